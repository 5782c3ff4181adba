package com.dormerix.solitaire11in1;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import dormerix.core.ApplicationData;
import dormerix.core.NotificationPublisher;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.MyGame;
import dormerix.system.ExternalStorage;
import dormerix.system.FileManager;
import dormerix.system.InternalStorage;
import dormerix.system.OpenGLRenderer;

/**
 * The launcher: hands the game its contexts, shows the GL view, forwards pause, resume and Back,
 * and keeps the trial. Play is allowed while the full version is owned or trial play time remains;
 * the play time is kept in private storage. The timer methods are called on the GL thread.
 */
public class AppActivity extends Activity
{
	public static AppActivity instance;

	public static final long TRIAL_PLAY_TIME_MS = 60 * 60 * 1000L;

	private static final String TRIAL_STORE = "trial";
	private static final String TRIAL_PLAYED_MS = "playedMs";

	private OpenGLRenderer glView;
	private long m_nTimerStart = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;

		FileManager.m_Context = this;
		InternalStorage.m_Context = this;
		ExternalStorage.m_Context = this;
		ApplicationData.m_AppActivity = this;
		CGSoundSystem.m_AppActivity = this;
		// A new activity in a living process takes over the running game.
		if (ApplicationData.game == null)
			ApplicationData.game = new MyGame();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationChannel channel = new NotificationChannel(NotificationPublisher.NOTIFICATION_CHANNEL,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}

		glView = new OpenGLRenderer(this);
		setContentView(glView);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StopGmeplayTimer();
		ApplicationData.pauseApp();
		glView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		glView.onResume();
		ApplicationData.resumeApp();
	}

	@Override
	public void onBackPressed()
	{
		ApplicationData.backPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// After quitting, the process ends, so the next start initialises the game afresh.
		if (ApplicationData.m_bDestroyApp)
			android.os.Process.killProcess(android.os.Process.myPid());
	}

	private SharedPreferences TrialStore()
	{
		return getSharedPreferences(TRIAL_STORE, Context.MODE_PRIVATE);
	}

	public synchronized long GetPlayedTime()
	{
		long played = TrialStore().getLong(TRIAL_PLAYED_MS, 0);
		if (m_nTimerStart >= 0)
			played += System.currentTimeMillis() - m_nTimerStart;
		return played;
	}

	public boolean CanPlay()
	{
		return BillingService.IsFullVersionOwned() || GetPlayedTime() < TRIAL_PLAY_TIME_MS;
	}

	public boolean TryPayment()
	{
		return BillingService.PurchaseFullVersion();
	}

	public synchronized void StartGmeplayTimer()
	{
		if (m_nTimerStart < 0)
			m_nTimerStart = System.currentTimeMillis();
	}

	public synchronized void StopGmeplayTimer()
	{
		if (m_nTimerStart < 0)
			return;
		long played = GetPlayedTime();
		m_nTimerStart = -1;
		TrialStore().edit().putLong(TRIAL_PLAYED_MS, played).commit();
	}
}
