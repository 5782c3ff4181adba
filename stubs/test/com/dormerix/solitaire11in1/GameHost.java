package com.dormerix.solitaire11in1;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.LoadingMenuScreen;
import dormerix.system.Platform;
import dormerix.system.OpenGLRenderer;

/**
 * Stand-in for the host's part that a phone's GL thread plays: it starts AppActivity, creates
 * the surface at 800x480 with the GL stand-in, draws frames, and delivers touches in pixels
 * through the view's touch listener, Back, pause and resume. It also gives Robolectric's
 * MediaPlayer the media it plays: any source is a ten-minute clip, ready at once.
 */
public class GameHost
{
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	public final ActivityController<AppActivity> controller;
	public final AppActivity activity;
	public final OpenGLRenderer view;
	private final GL11 gl = GLStandIn.create();

	public GameHost()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		view = (OpenGLRenderer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/**
	 * Starts the program as a test needs it: fixed 33 ms frames, at the main menu. The first
	 * start in a process goes through the logo and splash screens; a later one is a new activity
	 * in the living process, which goes back to the menu the program's own way.
	 */
	public static GameHost launch()
	{
		boolean running = ApplicationData.game != null;
		Platform.STEP_DELTA_TIME_IN_MS = 33;
		GameHost host = new GameHost();
		if (running)
		{
			UIScreen.SetNextScreen(null);
			UIScreen.SetCurrentScreen(new LoadingMenuScreen(true));
		}
		if (!host.framesUntil("MainMenuScreen", 1000))
			throw new IllegalStateException("no main menu, at " + screenName());
		host.frames(10);
		return host;
	}

	/**
	 * Draws frames until the named screen is current, at most max of them.
	 */
	public boolean framesUntil(String screen, int max)
	{
		for (int i = 0; i < max && !screenName().equals(screen); i++)
			frame();
		return screenName().equals(screen);
	}

	public void frame()
	{
		view.onDrawFrame(gl);
	}

	public void frames(int n)
	{
		for (int i = 0; i < n; i++)
			frame();
	}

	public void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void drag(int x0, int y0, int x1, int y1)
	{
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		frame();
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		frame();
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		frame();
		touch(MotionEvent.ACTION_UP, x1, y1);
		frame();
	}

	public void back()
	{
		activity.onBackPressed();
	}

	public void pause()
	{
		controller.pause();
	}

	public void resume()
	{
		controller.resume();
	}

	public static String screenName()
	{
		UIScreen screen = UIScreen.GetCurrentScreen();
		return screen == null ? "none" : screen.getClass().getSimpleName();
	}
}
