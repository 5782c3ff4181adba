package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GameHost;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gui.MainMenuScreen;

/**
 * What the mode tests share: starting a mode from the main menu, the HUD's buttons, laying cards
 * on a mode's own piles, the result screen after the game's end and the stored best.
 */
class ModeTouch
{
	static final int HINT_X = 760, HINT_Y = 322, UNDO_X = 760, UNDO_Y = 384, AUTO_X = 760, AUTO_Y = 446;

	/** Main menu: the carousel arrows to the mode, then Play, until the HUD shows the deal. */
	static GameHost play(int mode)
	{
		GameHost host = GameHost.launch();
		while (MainMenuScreen.currItem != mode)
		{
			host.tap(MainMenuScreen.currItem < mode ? 755 : 45, 220);
			host.frames(20); // the panel scrolls a page in about 16 frames
		}
		host.tap(400, 275);
		assertTrue(GameHost.screenName(), host.framesUntil("HudScreen", 300));
		assertEquals(mode, CGEngine.m_nCurrentMode);
		host.frames(15);
		return host;
	}

	/** A face-up card; rank 0 is the Ace, 12 the King. */
	static Card card(int suit, int rank)
	{
		Card c = new Card(suit, rank);
		c.faceup = true;
		return c;
	}

	/** Replaces a pile's cards, bottom first; ranks are given, suits cycle. */
	static void lay(CardPile pile, int... ranks)
	{
		pile.cardList.clear();
		for (int i = 0; i < ranks.length; i++)
			pile.cardList.add(card(i % 4, ranks[i]));
	}

	static int[] ranks(CardPile pile)
	{
		int[] r = new int[pile.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = pile.peek(i).rank;
		return r;
	}

	/**
	 * Waits for the game to end, then for the result screen it opens after its delay; until then
	 * the board stays and its clock stands.
	 */
	static void result(GameHost host, String screen)
	{
		for (int i = 0; i < 60 && !CGEngine.m_bGameOver; i++)
			host.frame();
		assertTrue(CGEngine.m_bGameOver);
		float time = Board.timerTotal;
		host.frames(25);
		assertEquals("HudScreen", GameHost.screenName());
		assertEquals(time, Board.timerTotal, 0);
		int t = (int) time;
		assertTrue(hudEndsWith(200, String.format(" %02d:%02d", t / 60, t % 60)));
		assertTrue(host.framesUntil(screen, 20));
	}

	/** Whether the HUD's text (200 time, 201 score) ends with the given plain text. */
	static boolean hudEndsWith(int id, String text)
	{
		String shown = ((UIStaticText) UIScreen.GetCurrentScreen().findByID(id)).getText();
		return shown.endsWith(ApplicationData.defaultFont.encodeDynamicString(text));
	}

	/** The best result is stored: a fresh load of the career brings it back. */
	static void seeStoredBest(int mode, int best)
	{
		assertEquals(best, CGUserCareer.m_arrLevelScore[mode]);
		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(best, CGUserCareer.m_arrLevelScore[mode]);
	}
}
