package dormerix.core_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GLStandIn;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.MsgManager;
import dormerix.core.TouchCommand;
import dormerix.gameplay.Game;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGCamera;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen stack as ApplicationData.Step swaps it, and touches in pixels reaching controls.
 */
@RunWith(RobolectricTestRunner.class)
public class UIScreenTest
{
	/** Records the actions and focus calls it gets. */
	static class TestScreen extends UIScreen
	{
		String log = "";
		boolean checkSeenOnDown;

		TestScreen(String layout, int modal)
		{
			loadFromFile(layout);
			m_nModalScreen = modal;
		}

		@Override
		public boolean onTouchDownAction(int id)
		{
			if (findByID(id) instanceof UICheckButton)
				checkSeenOnDown = ((UICheckButton) findByID(id)).getCheck();
			return true;
		}

		@Override
		public boolean onTouchUpAction(int id)
		{
			log += "up " + id + ";";
			return true;
		}

		@Override
		public void onFocusBack()
		{
			super.onFocusBack();
			log += "focus;";
		}
	}

	static class TestGame extends Game
	{
		int touches, keys;

		@Override
		public void SelectLanguage()
		{
		}

		@Override
		public void processKeyCommand(KeyCommand command)
		{
			keys++;
		}

		@Override
		public void processTouchCommand(TouchCommand command)
		{
			touches++;
		}
	}

	private TestGame game;

	@Before
	public void setUp()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();
		Platform.Set100Percent();
		Platform.STEP_DELTA_TIME_IN_MS = 40;
		TextureManager.Init();
		surface(800, 480);
		ApplicationData.loadFonts();
		ApplicationData.game = game = new TestGame();
		ApplicationData.setGameMode();
		UIScreen.SetCurrentScreen(null);
		UIScreen.SetNextScreen(null);
	}

	private static void surface(int width, int height)
	{
		ApplicationData.screenWidth = CGCamera.m_nViewDX = width;
		ApplicationData.screenHeight = CGCamera.m_nViewDY = height;
	}

	/** A press and a release, two touch commands. */
	private static void tap(int x, int y)
	{
		MsgManager.onTouch(x, y, 1);
		MsgManager.onTouch(x, y, 0);
		ApplicationData.Step();
	}

	/** Steps until the current screen is the one wanted; returns the steps taken. */
	private static int stepUntilCurrent(UIScreen wanted)
	{
		for (int i = 1; i <= 50; i++)
		{
			ApplicationData.Step();
			if (UIScreen.GetCurrentScreen() == wanted)
				return i;
		}
		throw new AssertionError("never became current");
	}

	@Test
	public void stepSwapsToNextScreenAndBackToParentWhileModalScreenKeepsTouches()
	{
		// A screen of modal level 0 (the HUD) passes touches that no control takes on to the game.
		TestScreen hud = new TestScreen("/hud_view.lrs", 0);
		UIScreen.SetCurrentScreen(hud);
		ApplicationData.Step();
		tap(400, 200);
		assertEquals(2, game.touches);

		// The HUD opens a dialog the way the screens do: queued as next, itself as parent.
		TestScreen dialog = new TestScreen("/yesno_view.lrs", 1);
		dialog.bDrawParent = true;
		UIScreen.SetNextScreen(dialog);
		dialog.setParent(hud);
		dialog.StartAnimationIn();
		hud.readyForClose = true;
		hud.StartAnimationOut();
		stepUntilCurrent(dialog);
		assertSame(null, UIScreen.GetNextScreen());

		// Wait for the dialog's In animation (300 ms) to bring the No button to its place.
		for (int i = 0; i < 10; i++)
			ApplicationData.Step();

		// The dialog keeps every touch: its own button fires, while a tap on the HUD's pause
		// button, which the dialog leaves uncovered, reaches neither the HUD nor the game.
		tap(520, 320);
		tap(760, 260);
		assertEquals("up 63;", dialog.log);
		assertEquals("", hud.log);
		assertEquals(2, game.touches);

		// Closing the dialog runs its Out animation (200 ms) before the parent comes back.
		dialog.readyForClose = true;
		dialog.StartAnimationOut();
		assertTrue(stepUntilCurrent(hud) > 1);
		assertEquals("focus;", hud.log);

		// The parent stays current and takes touches again.
		for (int i = 0; i < 5; i++)
			ApplicationData.Step();
		assertSame(hud, UIScreen.GetCurrentScreen());
		tap(760, 260);
		assertEquals("focus;up 100;", hud.log);
	}

	@Test
	public void commandsReachTheGameAfterTheLastScreenCloses()
	{
		// A screen with no parent and no next screen leaves no current screen when it closes.
		TestScreen hud = new TestScreen("/hud_view.lrs", 0);
		UIScreen.SetCurrentScreen(hud);
		ApplicationData.Step();
		hud.readyForClose = true;
		hud.StartAnimationOut();
		stepUntilCurrent(null);

		MsgManager.onKey(4, true);
		tap(400, 200);
		assertEquals(1, game.keys);
		assertEquals(2, game.touches);
	}

	@Test
	public void tapInPixelsReachesControlsOnScaledSurface()
	{
		// 1280x720: scale 1.5; the centred frame starts at x 40, the right-anchored one at 80.
		surface(1280, 720);
		TestScreen menu = new TestScreen("/main_menu_view.lrs", 1);
		UIScreen.SetCurrentScreen(menu);
		ApplicationData.Step();
		assertEquals(1.5f, UIScreen.m_fScreenScale, 0.0f);

		// right arrow 3101 at layout (755, 220)
		tap(40 + (int) (755 * 1.5f), (int) (220 * 1.5f));
		// exit 3064, anchored right and bottom, at layout (705, 445)
		tap(80 + (int) (705 * 1.5f), (int) (445 * 1.5f));
		// page 1 of the panel is shown, so Play of page 1 (1111) sits where page 0's Play (1101)
		// was, at layout (400, 275)
		UIPanel panel = (UIPanel) menu.findByID(1000);
		panel.SetOffsetX(800);
		assertEquals(800, panel.GetCurrentOffsetX(), 0.0f);
		tap(40 + (int) (400 * 1.5f), (int) (275 * 1.5f));
		assertEquals("up 3101;up 3064;up 1111;", menu.log);

		// An inactive button takes no touch.
		menu.findByID(1111).setActive(false);
		tap(40 + (int) (400 * 1.5f), (int) (275 * 1.5f));
		assertEquals("up 3101;up 3064;up 1111;", menu.log);

		// A check button toggles before onTouchDownAction reads it.
		UICheckButton music = (UICheckButton) menu.findByID(3501);
		assertFalse(music.getCheck());
		tap((int) (95 * 1.5f), (int) (35 * 1.5f));
		assertTrue(music.getCheck());
		assertTrue(menu.checkSeenOnDown);
	}
}
