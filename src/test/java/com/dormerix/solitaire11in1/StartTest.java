/*
 * Robolectric tests that drive the app through GameHost: launching to the main menu, tapping Play
 * into a game, blocking Play once the trial time is used up, keeping played time across a restart,
 * pausing and resuming, and posting a notification from its receiver. Each test starts its own
 * host with launch, then advances the app by taps and frame counts. Shared statics such as
 * Options, Game and CGEngine flags are read after those frames to check what the app did.
 */
package com.dormerix.solitaire11in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dormerix.core.NotificationPublisher;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.Options;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * Layout position of the main menu's first Play button (1101), as UIScreenTest places it,
	 * tapped as given.
	 */
	static final int PLAY_X = 400, PLAY_Y = 275;

	@Test
	public void startReachesTheMainMenuAndPlayDealsAGame()
	{
		// launch fails unless Logo1, Logo2 and Splash lead to the main menu
		GameHost host = GameHost.launch();
		host.tap(PLAY_X, PLAY_Y);
		// Fails unless the HUD screen becomes current within 300 frames of the tap.
		assertTrue(host.framesUntil("HudScreen", 300));
		assertTrue(CGEngine.m_bGameActive);
	}

	@Test
	public void withTheTrialUsedUpPlayAsksForPaymentAndStartsNoGame()
	{
		GameHost host = GameHost.launch();
		// Marks the whole trial time as already played; commit writes synchronously, so the value
		// is stored before CanPlay is asked.
		host.activity.getSharedPreferences("trial", Context.MODE_PRIVATE).edit()
				.putLong("playedMs", AppActivity.TRIAL_PLAY_TIME_MS).commit();
		// Snapshot of the purchase-flow counter, so the test can require exactly one new flow from
		// the tap.
		int flows = BillingService.m_nPurchaseFlows;
		assertFalse(host.activity.CanPlay());

		host.tap(PLAY_X, PLAY_Y);
		host.frames(60);
		// The tap leaves the main menu current instead of opening the HUD.
		assertEquals("MainMenuScreen", GameHost.screenName());
		assertEquals(flows + 1, BillingService.m_nPurchaseFlows);
	}

	@Test
	public void playTimeSurvivesARestart() throws Exception
	{
		GameHost host = GameHost.launch();
		host.tap(PLAY_X, PLAY_Y);
		assertTrue(host.framesUntil("HudScreen", 300));
		// Lets at least 30 ms of play pass before the pause, which the check on the played time
		// below depends on.
		Thread.sleep(30);
		host.pause();
		long played = host.activity.GetPlayedTime();
		assertTrue(played >= 30);
		// Ends the first activity entirely, so the next host sees only what survived the restart.
		host.controller.stop().destroy();

		// Built directly rather than through launch; only its activity's played time is compared.
		GameHost again = new GameHost();
		assertEquals(played, again.activity.GetPlayedTime());
	}

	@Test
	public void pauseAndResumePauseTheGameAndSaveTheOptions()
	{
		GameHost host = GameHost.launch();
		host.tap(PLAY_X, PLAY_Y);
		assertTrue(host.framesUntil("HudScreen", 300));
		// Set before the pause so the stored options can be told apart from the in-memory value
		// afterwards.
		Options.SoundOnOff = false;

		host.pause();
		host.frames(5);
		assertTrue(Game.m_bPause);
		assertEquals("LevelPauseScreen", GameHost.screenName());
		// Flipped back in memory, so reading the store proves the pause saved false.
		Options.SoundOnOff = true;
		Options.readConfigurationFromStore();
		assertFalse(Options.SoundOnOff);

		host.resume();
		host.frames(5);
		// Resuming does not leave the pause screen on its own; the player must close it.
		assertEquals("LevelPauseScreen", GameHost.screenName());
		assertTrue(UIScreen.GetCurrentScreen() != null);
	}

	@Test
	public void notificationReceiverPostsItsNotification()
	{
		GameHost host = GameHost.launch();
		Intent intent = new Intent(host.activity, NotificationPublisher.class);
		intent.putExtra(NotificationPublisher.NOTIFICATION_ID, 7);
		intent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, "Daily game");
		intent.putExtra(NotificationPublisher.NOTIFICATION_TEXT, "A new deal is waiting");
		// Called directly with the application context, the way a broadcast would deliver the
		// intent.
		new NotificationPublisher().onReceive(RuntimeEnvironment.getApplication(), intent);

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The Robolectric shadow keeps posted notifications by id, so id 7 from the intent finds
		// it.
		Notification posted = shadowOf(manager).getNotification(7);
		assertEquals("Daily game", shadowOf(posted).getContentTitle().toString());
		assertEquals("A new deal is waiting", shadowOf(posted).getContentText().toString());
		// The channel named by NOTIFICATION_CHANNEL must exist once the notification has been
		// posted.
		assertTrue(manager.getNotificationChannel(NotificationPublisher.NOTIFICATION_CHANNEL) != null);
	}
}
