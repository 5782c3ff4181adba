package com.dormerix.solitaire11in1;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dormerix.core_gui.UIScreen;
import dormerix.system.OpenGLRenderer;

/**
 * Stand-in for the host's part that a phone's GL thread plays: it starts AppActivity, creates
 * the surface at 800x480 with the GL stand-in, draws frames, and delivers touches in pixels
 * through the view's touch listener, Back, pause and resume.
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
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		view = (OpenGLRenderer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, WIDTH, HEIGHT);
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
		touch(MotionEvent.ACTION_UP, x, y);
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
