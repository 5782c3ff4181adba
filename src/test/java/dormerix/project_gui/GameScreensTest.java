/*
 * Drives the in-game screens by tapping layout positions on a GameHost, using reach to wait until
 * the named screen is current. play selects a mode on the main menu and deals it, and pause opens
 * the pause menu. end finishes a deal directly by setting the timer and score statics and firing
 * CGEngine.EventWin or EventLost. Assertions then read board, career and billing statics, and the
 * texts of the current screen by control ID. useUpTrial writes the trial's played time so the
 * paths that depend on the trial can be checked.
 */
package dormerix.project_gui;

import static dormerix.project_gui.MenuScreensTest.enc;
import static dormerix.project_gui.MenuScreensTest.reach;
import static dormerix.project_gui.MenuScreensTest.screen;
import static dormerix.project_gui.MenuScreensTest.text;
import static dormerix.project_gui.MenuScreensTest.tr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.dormerix.solitaire11in1.AppActivity;
import com.dormerix.solitaire11in1.BillingService;
import com.dormerix.solitaire11in1.GameHost;
import com.dormerix.solitaire11in1.R;

import dormerix.gameplay.Game;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystemTest;
import dormerix.project_gameplay.CGUserCareer;

/**
 * The screens of a game: HUD, pause menu and its questions, and the result screens, driven by
 * taps at the layout positions of their controls (hud_view, pause_view, yesno_view, lvl_win_view).
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest
{
	/**
	 * Screen positions of controls. The pause-menu items share x = 400 and lie 100 apart in y.
	 */
	static final int PAUSE_X = 760, PAUSE_Y = 260;
	static final int MENU_X = 400, RESUME_Y = 85, RESTART_Y = 185, HELP_Y = 285, QUIT_Y = 385;
	static final int YES_X = 280, NO_X = 520, YESNO_Y = 320;
	static final int EXIT_X = 280, RETRY_X = 520, RESULT_Y = 397;

	/** A deal of the mode, reached from the start by Play on the mode's menu page. */
	static GameHost play(int mode)
	{
		// The menu opens on currItem, so Play at (400, 275) deals this mode; the engine's current
		// mode is checked to match.
		MainMenuScreen.currItem = mode;
		GameHost host = GameHost.launch();
		host.tap(400, 275);
		assertTrue(reach(host, "HudScreen"));
		assertEquals(mode, CGEngine.m_nCurrentMode);
		return host;
	}

	static void pause(GameHost host)
	{
		host.tap(PAUSE_X, PAUSE_Y);
		assertTrue(reach(host, "LevelPauseScreen"));
		assertTrue(Game.m_bPause);
	}

	/** Ends the deal as the board does on its last move, after the given seconds and points. */
	static void end(GameHost host, boolean won, int seconds, int score, String result)
	{
		// Timer and score are set before the event, so the result screen and the stored best are
		// worked out from these values.
		Board.timerTotal = seconds;
		CGLevelStats.m_nScore = score;
		if (won)
			CGEngine.EventWin();
		else
			CGEngine.EventLost();
		assertTrue(reach(host, result));
	}

	static void useUpTrial(GameHost host)
	{
		// Storing TRIAL_PLAY_TIME_MS as the played time uses up the trial.
		// lostSaysTryAgainAndRetryNeedsTheTrial clears the same preferences to give it back.
		host.activity.getSharedPreferences("trial", Context.MODE_PRIVATE).edit()
				.putLong("playedMs", AppActivity.TRIAL_PLAY_TIME_MS).commit();
	}

	@Test
	public void hudShowsScoreAndTimeAndPausesByButtonAndBack()
	{
		GameHost host = play(0);
		CGLevelStats.m_nScore = 15;
		// 31 frames after the deal, the HUD reads one second and shows the score set above.
		host.frames(31);
		assertEquals(tr("TID_TIME") + enc(" 00:01"), text(200));
		assertEquals(tr("TID_YOURSCORE") + enc(" 15"), text(201));

		pause(host);
		// While paused, the timer holds still over 30 frames; after Resume it runs again.
		float time = Board.timerTotal;
		host.frames(30);
		assertEquals(time, Board.timerTotal, 0);
		host.tap(MENU_X, RESUME_Y);
		assertTrue(reach(host, "HudScreen"));
		assertFalse(Game.m_bPause);
		assertTrue(Board.timerTotal > time);

		// Back opens the pause menu from the HUD and closes it again from there.
		host.back();
		assertTrue(reach(host, "LevelPauseScreen"));
		host.back();
		assertTrue(reach(host, "HudScreen"));
		assertFalse(Game.m_bPause);
	}

	@Test
	public void pauseMenuHelpGoesBackToThePauseMenu()
	{
		GameHost host = play(3);
		pause(host);
		host.tap(MENU_X, HELP_Y);
		assertTrue(reach(host, "Pyramid_HelpScreen"));
		host.tap(400, 442);
		assertTrue(reach(host, "LevelPauseScreen"));
		host.tap(MENU_X, RESUME_Y);
		assertTrue(reach(host, "HudScreen"));
	}

	@Test
	public void restartAsksThenDealsAgainUnlessTheTrialIsUsedUp() throws Exception
	{
		GameHost host = play(0);
		host.frames(40);
		pause(host);
		// Sounds played so far are cleared, so exactly one click is counted for the Restart tap.
		CGSoundSystemTest.sounds().clearPlayed();
		host.tap(MENU_X, RESTART_Y);
		assertTrue(reach(host, "RestartLevelScreen"));
		assertEquals(1, CGSoundSystemTest.sounds().getResourcePlaybacks(R.raw.sfx_click).size());
		assertEquals(tr("TID_SURE_RETRY"), text(60));
		host.tap(NO_X, YESNO_Y);
		assertTrue(reach(host, "LevelPauseScreen"));

		host.tap(MENU_X, RESTART_Y);
		assertTrue(reach(host, "RestartLevelScreen"));
		// Yes deals again: the timer restarts below one second and the game is not paused.
		host.tap(YES_X, YESNO_Y);
		assertTrue(reach(host, "HudScreen"));
		assertTrue(Board.timerTotal < 1);
		assertFalse(Game.m_bPause);

		// With the trial used up, Yes leaves the question on screen and starts one purchase flow
		// instead of a deal.
		useUpTrial(host);
		int flows = BillingService.m_nPurchaseFlows;
		pause(host);
		host.tap(MENU_X, RESTART_Y);
		assertTrue(reach(host, "RestartLevelScreen"));
		host.tap(YES_X, YESNO_Y);
		host.frames(30);
		assertEquals("RestartLevelScreen", GameHost.screenName());
		assertEquals(flows + 1, BillingService.m_nPurchaseFlows);
	}

	@Test
	public void quitAsksThenLeavesTheGameForTheMainMenu()
	{
		GameHost host = play(0);
		pause(host);
		host.tap(MENU_X, QUIT_Y);
		assertTrue(reach(host, "QuitLevelScreen"));
		assertEquals(tr("TID_SURE_QUIT_ANDROID"), text(60));
		// Back answers the quit question like No.
		host.back();
		assertTrue(reach(host, "LevelPauseScreen"));

		host.tap(MENU_X, QUIT_Y);
		assertTrue(reach(host, "QuitLevelScreen"));
		// Yes ends the game, and Play on the menu then starts a new deal.
		host.tap(YES_X, YESNO_Y);
		assertTrue(reach(host, "MainMenuScreen"));
		assertFalse(CGEngine.m_bGameActive);
		assertFalse(Game.m_bPause);
		host.tap(400, 275);
		assertTrue(reach(host, "HudScreen"));
	}

	@Test
	public void wonWithPointsAddsTheTimeBonusAndKeepsTheBest()
	{
		GameHost host = play(0);
		CGUserCareer.m_arrLevelScore[0] = 0;
		// At 100 seconds and 50 points, text 19 shows a time bonus of 7000 and the total is 7050.
		// Zeroing and reloading the career shows that 7050 was written to the store.
		end(host, true, 100, 50, "ScoreScreen");
		assertEquals(7050, CGLevelStats.m_nScore);
		assertEquals(enc("7000"), text(19));
		assertEquals(enc("7050"), text(23));
		CGUserCareer.m_arrLevelScore[0] = 0;
		CGUserCareer.Load();
		assertEquals(7050, CGUserCareer.m_arrLevelScore[0]);

		host.tap(RETRY_X, RESULT_Y);
		assertTrue(reach(host, "HudScreen"));
		// At 1000 seconds the bonus is 700 and no points are scored, so the total of 700 stays
		// below the best. The best of 7050 is still shown here and in menu text 1108 for mode 0.
		end(host, true, 1000, 0, "ScoreScreen");
		assertEquals(700, CGLevelStats.m_nScore);
		assertEquals(enc("7050"), text(23));
		host.tap(EXIT_X, RESULT_Y);
		assertTrue(reach(host, "MainMenuScreen"));
		assertEquals(enc("7050"), text(1108));

		// Aces Up counts points with no bonus: its screen shows the time instead
		host = play(10);
		end(host, true, 75, 300, "ScoreScreen");
		assertEquals(300, CGLevelStats.m_nScore);
		assertEquals(tr("TID_TIME"), text(18));
		assertEquals(enc("01:15"), text(19));
	}

	@Test
	public void wonByTimeKeepsTheFastest() throws Exception
	{
		GameHost host = play(1);
		// Mode 1 hides the score text of the HUD.
		assertFalse((Boolean) MenuScreensTest.field(screen().findByID(201), "isVisible"));
		// A best of 200 seconds is beaten by 90, and a later 120 does not replace it, so the lower
		// time is kept. The best survives Load and shows as 01:30 on the menu.
		CGUserCareer.m_arrLevelScore[1] = 200;
		end(host, true, 90, 0, "TimeScreen");
		assertEquals(90, CGUserCareer.m_arrLevelScore[1]);
		assertEquals(enc("01:30"), text(20));
		assertEquals(enc("01:30"), text(23));

		host.tap(RETRY_X, RESULT_Y);
		assertTrue(reach(host, "HudScreen"));
		end(host, true, 120, 0, "TimeScreen");
		assertEquals(90, CGUserCareer.m_arrLevelScore[1]);
		CGUserCareer.m_arrLevelScore[1] = 0;
		CGUserCareer.Load();
		assertEquals(90, CGUserCareer.m_arrLevelScore[1]);
		host.back();
		assertTrue(reach(host, "MainMenuScreen"));
		assertEquals(enc("01:30"), text(1118));
	}

	@Test
	public void lostSaysTryAgainAndRetryNeedsTheTrial()
	{
		GameHost host = play(0);
		CGUserCareer.m_arrLevelScore[0] = 0;
		// A loss writes no best: the zeroed score stays 0.
		end(host, false, 50, 40, "LostScreen");
		assertEquals(tr("TID_TRYAGAIN"), text(21));
		assertEquals(0, CGUserCareer.m_arrLevelScore[0]);

		useUpTrial(host);
		int flows = BillingService.m_nPurchaseFlows;
		host.tap(RETRY_X, RESULT_Y);
		host.frames(30);
		assertEquals("LostScreen", GameHost.screenName());
		assertEquals(flows + 1, BillingService.m_nPurchaseFlows);
		// Clearing the trial preferences lets Retry deal again.
		host.activity.getSharedPreferences("trial", Context.MODE_PRIVATE).edit().clear().commit();
		host.tap(RETRY_X, RESULT_Y);
		assertTrue(reach(host, "HudScreen"));
		end(host, false, 50, 40, "LostScreen");
		host.tap(EXIT_X, RESULT_Y);
		assertTrue(reach(host, "MainMenuScreen"));
	}

	@Test
	public void pauseOfTheActivityWritesCareerAndAchievements()
	{
		GameHost host = play(2);
		CGUserCareer.m_arrLevelScore[2] = 42;
		CGAchievements.completeAchievement(4);
		// host.pause pauses the activity. After zeroing and Reset, Load gives back what that pause
		// wrote.
		host.pause();
		CGUserCareer.m_arrLevelScore[2] = 0;
		CGAchievements.Reset();
		CGUserCareer.Load();
		CGAchievements.Load();
		assertEquals(42, CGUserCareer.m_arrLevelScore[2]);
		assertTrue(CGAchievements.isAchievementCompleted(4));

		// completing every other achievement completes the complete-all one
		for (int i = 0; i < CGAchievements.eAchi_CompleteAll; i++)
			CGAchievements.completeAchievement(i);
		assertTrue(CGAchievements.isAchievementCompleted(CGAchievements.eAchi_CompleteAll));
	}
}
