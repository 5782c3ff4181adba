/*
 * Drives the main menu and its screens by tapping layout positions on a GameHost, then checks the
 * current screen's controls by ID and the statics of Options, CGUserCareer and CGAchievements.
 * reach waits for a named screen and its entry animation. text, tr and enc give a label's text and
 * the translated or font-encoded string it is compared with. field reads private framework fields
 * by reflection, for flags and texture names. Tests that change stored state close the activity or
 * reload from the store, to check that the state was written.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dormerix.solitaire11in1.GameHost;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

/**
 * The main menu and the screens reached from it, driven by taps at the layout positions of their
 * controls (main_menu_view, help_*_view, look_select_view, credits_view, yesno_view, console_view).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest
{
	static final int PLAY_X = 400, PLAY_Y = 275, HELP_X = 640, HELP_Y = 275;
	static final int LEFT_X = 45, RIGHT_X = 755, ARROW_Y = 220;
	static final int YES_X = 280, NO_X = 520, YESNO_Y = 320;

	/** The main menu at mode 0 (the selected mode is kept by the program across menus). */
	static GameHost start()
	{
		// currItem is static and the menu opens on it, so it is set to 0 before launch.
		MainMenuScreen.currItem = 0;
		return GameHost.launch();
	}

	/** Waits for the screen and for its dialog to have come in (a button is where it is drawn). */
	static boolean reach(GameHost host, String name)
	{
		// Allows up to 300 frames for the screen to become current, then runs 10 more so its
		// controls are where they are drawn. The result is false if the screen never came.
		boolean reached = host.framesUntil(name, 300);
		host.frames(10);
		return reached;
	}

	static UIScreen screen()
	{
		return UIScreen.GetCurrentScreen();
	}

	static String text(int id)
	{
		return ((UIStaticText) screen().findByID(id)).getText();
	}

	static String tr(String key)
	{
		return ApplicationData.lp.getTranslatedString(Options.languageID, key);
	}

	static String enc(String s)
	{
		return ApplicationData.defaultFont.encodeDynamicString(s);
	}

	static float offset()
	{
		// Panel 1000 is the sliding strip of pages; its x offset moves 800 per page.
		return ((UIPanel) screen().findByID(1000)).GetCurrentOffsetX();
	}

	/** A field the framework keeps to itself (isActive, isVisible, texture...). */
	static Object field(Object o, String name) throws Exception
	{
		// Starts at the object's class, or at the class itself when a Class is passed, and walks
		// up the superclasses until one declares the field. For a Class the field is read as a
		// static, with a null receiver.
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o instanceof Class ? null : o);
			}
			catch (NoSuchFieldException e)
			{
			}
		// No class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}

	static boolean flag(int id, String name) throws Exception
	{
		return (Boolean) field(screen().findByID(id), name);
	}

	static String textureName(Object texture) throws Exception
	{
		return (String) field(texture, "m_szName");
	}

	@Test
	public void carouselArrowsMoveThroughTheElevenModesWithTheirBests() throws Exception
	{
		GameHost host = start();
		CGUserCareer.m_arrLevelScore[0] = 1234;
		CGUserCareer.m_arrLevelScore[1] = 125;
		CGUserCareer.m_arrLevelScore[2] = 0;
		// the bests are written when a menu is built: Look and its Back build a new one
		host.tap(265, 445);
		assertTrue(reach(host, "SelectLookScreen"));
		host.tap(400, 425);
		assertTrue(reach(host, "MainMenuScreen"));
		// Each mode's best sits at 1108 + 10 * mode: 1234 points, 125 seconds shown as 02:05, and
		// 0 shown as a dash.
		assertEquals(enc("1234"), text(1108));
		assertEquals(enc("02:05"), text(1118));
		assertEquals(enc("-"), text(1128));
		assertEquals(tr("TID_ACESUP"), text(1205));

		for (int page = 0; page < 11; page++)
		{
			host.frames(20);
			assertEquals(page, MainMenuScreen.currItem);
			// Each page moves the strip by 800; page 3, for example, sits at 2400.
			assertEquals(page * 800f, offset(), 0.5f);
			for (int i = 0; i < 11; i++)
			{
				// Only the current page's controls 1101 + 10 * i and 1109 + 10 * i are active, and
				// only its dot at 3200 + i uses the selected texture.
				assertEquals(i == page, flag(1101 + 10 * i, "isActive"));
				assertEquals(i == page, flag(1109 + 10 * i, "isActive"));
				String dot = textureName(field(screen().findByID(3200 + i), "texture"));
				assertEquals(i == page, dot.endsWith("dot_s.png"));
			}
			// The left arrow hides on page 0 and the right one on page 10.
			assertEquals(page > 0, flag(3100, "isVisible"));
			assertEquals(page < 10, flag(3101, "isVisible"));
			host.tap(RIGHT_X, ARROW_Y);
		}
		// The last right tap came on page 10, where that arrow is hidden, so the carousel stayed
		// there and one left tap reaches page 9.
		host.tap(LEFT_X, ARROW_Y);
		host.frames(20);
		assertEquals(9, MainMenuScreen.currItem);
		assertEquals(9 * 800f, offset(), 0.5f);
	}

	@Test
	public void musicAndSoundChecksTurnTheOptionsOffAndOnAndAreKept()
	{
		GameHost host = start();
		Options.MusicOnOff = true;
		Options.SoundOnOff = true;
		assertTrue(CGSoundSystem.IsMusicPlayed());
		// (95, 35) toggles music and (265, 35) toggles sound; music playback follows the option at
		// once.
		host.tap(95, 35);
		assertFalse(Options.MusicOnOff);
		assertFalse(CGSoundSystem.IsMusicPlayed());
		host.tap(95, 35);
		assertTrue(Options.MusicOnOff);
		assertTrue(CGSoundSystem.IsMusicPlayed());
		host.tap(265, 35);
		assertFalse(Options.SoundOnOff);
		host.tap(95, 35);
		assertFalse(Options.MusicOnOff);

		// Destroying the activity writes the options. Reading them back after setting both to true
		// gives the stored false.
		host.controller.pause().stop().destroy();
		Options.MusicOnOff = true;
		Options.SoundOnOff = true;
		Options.readConfigurationFromStore();
		assertFalse(Options.MusicOnOff);
		assertFalse(Options.SoundOnOff);
		GameHost.launch();
		// After relaunch, both check buttons are checked while the options are off.
		assertTrue(((UICheckButton) screen().findByID(3501)).getCheck());
		assertTrue(((UICheckButton) screen().findByID(3502)).getCheck());
		Options.reset();
	}

	@Test
	public void eachModesHelpTurnsItsPagesAndGoesBackToTheMenu() throws Exception
	{
		GameHost host = start();
		String[] helps = { "Solitaire", "Golf", "FreeCell", "Pyramid", "BlackHole", "MonteCarlo", "Yukon",
				"Russian", "Bristol", "BakersGame", "AcesUp" };
		String[] names = { "TID_CLASSIC", "TID_GOLF", "TID_FREECELL", "TID_PYRAMID", "TID_BLACKHOLE",
				"TID_MONTECARLO", "TID_YUKON", "TID_RUSSIAN", "TID_BRISTOL", "TID_BAKERSGAME", "TID_ACESUP" };
		// Help pages per mode, in the same order as helps and names.
		int[] pages = { 7, 4, 6, 5, 3, 5, 4, 4, 4, 6, 4 };
		for (int mode = 0; mode < 11; mode++)
		{
			host.tap(HELP_X, HELP_Y);
			assertTrue(helps[mode], reach(host, helps[mode] + "_HelpScreen"));
			assertEquals(tr(names[mode]), text(101));
			// Taps once more than the page count needs. The extra tap on the last page must not
			// move past it, so the offset is (pages - 1) * 800 and right arrow 71 is hidden.
			for (int i = 0; i < pages[mode]; i++)
				host.tap(RIGHT_X, 225);
			host.frames(100);
			assertEquals((pages[mode] - 1) * 800f, offset(), 0.5f);
			assertFalse(flag(71, "isVisible"));
			// One left tap goes back one page and shows the arrow again; Solitaire, with 7 pages,
			// goes from 4800 to 4000.
			host.tap(LEFT_X, 225);
			host.frames(25);
			assertEquals((pages[mode] - 2) * 800f, offset(), 0.5f);
			assertTrue(flag(71, "isVisible"));

			// Even modes close by the button at (400, 442) and odd ones by Back. Both return to
			// the menu, whose right arrow then selects the next mode.
			if (mode % 2 == 0)
				host.tap(400, 442);
			else
				host.back();
			assertTrue(reach(host, "MainMenuScreen"));
			host.tap(RIGHT_X, ARROW_Y);
			host.frames(20);
		}
	}

	@Test
	public void lookScreenChoosesBoardAndBackForTheNextDealAndKeepsThem() throws Exception
	{
		GameHost host = start();
		host.tap(265, 445);
		assertTrue(reach(host, "SelectLookScreen"));
		// Board 2 at (600, 135) and card back 1 at (400, 310): their check buttons 72 and 51 turn
		// on and 70 turns off.
		host.tap(600, 135);
		host.tap(400, 310);
		assertEquals(2, CGUserCareer.m_nCurrentBoard);
		assertEquals(1, CGUserCareer.m_nCurrentCardBack);
		assertTrue(((UICheckButton) screen().findByID(72)).getCheck());
		assertFalse(((UICheckButton) screen().findByID(70)).getCheck());
		assertTrue(((UICheckButton) screen().findByID(51)).getCheck());
		host.back();
		assertTrue(reach(host, "MainMenuScreen"));

		host.tap(PLAY_X, PLAY_Y);
		assertTrue(reach(host, "HudScreen"));
		// The textures are static fields, read by class name; the next deal uses the chosen board
		// and back.
		Class<?> board = Class.forName("dormerix.project_gameplay.Board");
		Class<?> card = Class.forName("dormerix.project_gameplay.Card");
		assertTrue(textureName(field(board, "m_bgTexture")).endsWith("background_2.png"));
		assertTrue(textureName(field(card, "cardBackTexture")).endsWith("back_1.png"));

		// After destroy, zeroing the statics and calling Load brings the choice back from the
		// store.
		host.controller.pause().stop().destroy();
		CGUserCareer.m_nCurrentBoard = 0;
		CGUserCareer.m_nCurrentCardBack = 0;
		CGUserCareer.Load();
		assertEquals(2, CGUserCareer.m_nCurrentBoard);
		assertEquals(1, CGUserCareer.m_nCurrentCardBack);
	}

	@Test
	public void aboutScrollsTheCreditsAndGoesBack() throws Exception
	{
		GameHost host = start();
		// Kept to check that closing About returns to this same menu instance.
		UIScreen menu = screen();
		host.tap(95, 445);
		assertTrue(reach(host, "AboutScreen"));
		assertTrue(text(100).startsWith(tr("GAME_TITLE")));
		float first = (Float) field(screen().findByID(100), "m_fMultiLineOffset");
		host.frames(30);
		float moved = (Float) field(screen().findByID(100), "m_fMultiLineOffset") - first;
		// 30 frames are expected to scroll the credits by 30 * 33 * 30 / 1000 = 29.7, within 2.
		assertEquals(30 * 33 * 30 / 1000f, moved, 2f);
		host.tap(400, 435);
		assertTrue(reach(host, "MainMenuScreen"));
		assertSame(menu, screen());

		host.tap(95, 445);
		assertTrue(reach(host, "AboutScreen"));
		host.back();
		assertTrue(reach(host, "MainMenuScreen"));
	}

	@Test
	public void quitQuestionNoReturnsYesSavesAndFinishes()
	{
		GameHost host = start();
		host.back();
		assertTrue(reach(host, "AbortAppScreen"));
		assertEquals(tr("TID_SURE_EXIT"), text(60));
		host.tap(NO_X, YESNO_Y);
		assertTrue(reach(host, "MainMenuScreen"));

		// The button at (705, 445) asks the same question, and Back answers it like No.
		host.tap(705, 445);
		assertTrue(reach(host, "AbortAppScreen"));
		host.back();
		assertTrue(reach(host, "MainMenuScreen"));
		host.tap(705, 445);
		assertTrue(reach(host, "AbortAppScreen"));
		CGUserCareer.m_arrLevelScore[5] = 321;
		CGAchievements.completeAchievement(3);
		Options.SoundOnOff = false;
		// Yes saves career, achievements and options before the activity finishes. Each is zeroed,
		// reset and reloaded below to prove it was written.
		host.tap(YES_X, YESNO_Y);
		assertTrue(host.activity.isFinishing());

		CGUserCareer.m_arrLevelScore[5] = 0;
		CGAchievements.Reset();
		Options.SoundOnOff = true;
		CGUserCareer.Load();
		CGAchievements.Load();
		Options.readConfigurationFromStore();
		assertEquals(321, CGUserCareer.m_arrLevelScore[5]);
		assertTrue(CGAchievements.isAchievementCompleted(3));
		assertFalse(Options.SoundOnOff);
		Options.reset();
	}

	/** The program has no way in to these two screens: opened over the menu as a dialog is. */
	static void open(GameHost host, UIScreen dialog)
	{
		// The dialog is parented to the menu, so it draws over the menu and No or Yes return to
		// it.
		dialog.setParent(screen());
		dialog.StartAnimationIn();
		UIScreen.SetCurrentScreen(dialog);
		host.frames(10);
	}

	@Test
	public void resetProgressQuestionClearsTheCareerOnYesOnly()
	{
		GameHost host = start();
		CGUserCareer.m_arrLevelScore[0] = 500;
		CGUserCareer.m_nCurrentBoard = 1;
		CGAchievements.completeAchievement(2);
		// No leaves the career untouched.
		open(host, new ResetAppScreen());
		assertEquals(tr("TID_SURE_RESETGAME"), text(60));
		host.tap(NO_X, YESNO_Y);
		assertTrue(reach(host, "MainMenuScreen"));
		assertEquals(500, CGUserCareer.m_arrLevelScore[0]);

		open(host, new ResetAppScreen());
		// Yes clears the scores, the chosen board and the achievements.
		host.tap(YES_X, YESNO_Y);
		assertTrue(reach(host, "MainMenuScreen"));
		assertEquals(0, CGUserCareer.m_arrLevelScore[0]);
		assertEquals(0, CGUserCareer.m_nCurrentBoard);
		assertFalse(CGAchievements.isAchievementCompleted(2));
	}

	@Test
	public void codePadTogglesTheFrameCounterWith999AndGoesBack()
	{
		GameHost host = start();
		open(host, new ConsoleScreen());
		// Pad keys 0 to 9 are labels 200 to 209.
		for (int i = 0; i < 10; i++)
			assertEquals(enc("" + i), text(200 + i));
		int shown = ConsoleScreen.m_nShowFPS;
		// Three taps of the key at (500, 260) enter 999, which flips m_nShowFPS between 0 and 1.
		for (int i = 0; i < 3; i++)
			host.tap(500, 260);
		assertEquals(1 - shown, ConsoleScreen.m_nShowFPS);
		// (690, 430) leaves the pad for the menu.
		host.tap(690, 430);
		assertTrue(reach(host, "MainMenuScreen"));
	}
}
