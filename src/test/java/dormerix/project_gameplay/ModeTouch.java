package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GameHost;

import dormerix.project_gui.MainMenuScreen;

/**
 * Test helper for the Pyramid, Black Hole and Monte Carlo tests: starts a mode from the main
 * menu, lays cards on a mode's own piles, and waits for a result screen.
 */
class ModeTouch
{
	static final int HINT_X = 760, HINT_Y = 322, UNDO_X = 760, UNDO_Y = 384;

	/** Main menu: the carousel arrows to the mode, then Play, until the HUD shows the deal. */
	static GameHost play(int mode)
	{
		GameHost host = GameHost.launch();
		while (MainMenuScreen.currItem != mode)
		{
			host.tap(MainMenuScreen.currItem < mode ? 755 : 45, 220);
			host.frames(5);
		}
		host.frames(100);
		host.tap(400, 275);
		assertTrue(GameHost.screenName(), host.framesUntil("HudScreen", 300));
		assertEquals(mode, CGEngine.m_nCurrentMode);
		host.frames(10);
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

	/** The game's end: not at once, then the named result screen after the 1000 ms delay. */
	static void expectResult(GameHost host, String screen)
	{
		assertTrue(CGEngine.m_bGameOver);
		host.frames(15);
		assertEquals("HudScreen", GameHost.screenName());
		assertTrue(host.framesUntil(screen, 40));
	}

	/** The best time of the mode, as stored (read back from the career store). */
	static int storedBest(int mode)
	{
		CGUserCareer.Load();
		return CGUserCareer.m_arrLevelScore[mode];
	}
}
