package com.dormerix.solitaire11in1;

import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the phone that hosts the game: starts the program under Robolectric through
 * GameHost, draws frames at a steady 30 per second, and reads typed commands from standard input:
 * down X Y, move X Y, up X Y, tap X Y (pixels on the 800x480 surface), back, pause, resume,
 * wait MS, quit. It prints the name of the current screen each time it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner
{
	private static final long FRAME_MS = 33;

	public static void main(String[] args)
	{
		JUnitCore.runClasses(GameRunner.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
		// Robolectric's main thread outlives the run, and exec:java would wait for it.
		System.exit(0);
	}

	@Test
	public void run() throws Exception
	{
		LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in)))
			{
				for (String line; (line = in.readLine()) != null; )
					commands.add(line.trim());
			}
			catch (Exception e)
			{
			}
			commands.add("quit");
		});
		reader.setDaemon(true);
		reader.start();

		GameHost host = new GameHost();
		String shown = null;
		long waitUntil = 0;
		while (true)
		{
			long start = System.currentTimeMillis();
			host.frame();
			if (host.activity.isFinishing())
				return;
			String screen = GameHost.screenName();
			if (!screen.equals(shown))
				System.out.println("screen: " + (shown = screen));
			if (start >= waitUntil)
			{
				String command = commands.poll();
				if (command != null && !command.isEmpty())
				{
					String[] w = command.split("\\s+");
					switch (w[0])
					{
						case "down": host.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
						case "move": host.touch(MotionEvent.ACTION_MOVE, Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
						case "up": host.touch(MotionEvent.ACTION_UP, Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
						case "tap": host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
						case "back": host.back(); break;
						case "pause": host.pause(); break;
						case "resume": host.resume(); break;
						case "wait": waitUntil = start + Long.parseLong(w[1]); break;
						case "quit": return;
						default: System.out.println("unknown command: " + command);
					}
				}
			}
			Thread.sleep(Math.max(1, FRAME_MS - (System.currentTimeMillis() - start)));
		}
	}
}
