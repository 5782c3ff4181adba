package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GameHost;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gui.MainMenuScreen;

/**
 * What the FreeCell, Baker's Game, Bristol and Aces Up tests share: starting a mode from the main
 * menu, laying cards on a pile, naming a pile's cards and touching a card where it is drawn.
 */
class PileTouch
{
	static final int HINT_X = 760, HINT_Y = 322, UNDO_X = 760, UNDO_Y = 384, AUTO_X = 760, AUTO_Y = 446;
	static final String SUITS = "hsdc";

	/** Starts the program, brings the mode's page of the main menu up and taps its Play. */
	static GameHost play(int mode)
	{
		GameHost host = GameHost.launch();
		while (MainMenuScreen.currItem != mode)
		{
			host.tap(MainMenuScreen.currItem < mode ? 755 : 45, 220);
			host.frames(18);
		}
		host.tap(400, 275);
		assertTrue(host.framesUntil("HudScreen", 300));
		assertEquals(mode, CGEngine.m_nCurrentMode);
		host.frames(10);
		return host;
	}

	/** Lays the cards, bottom first, e.g. "Kc 10h As*" (a star marks a face-down card). */
	static void set(CardPile pile, String cards)
	{
		pile.cardList.clear();
		for (String c : cards.split(" "))
			if (!c.isEmpty())
			{
				boolean down = c.endsWith("*");
				String n = down ? c.substring(0, c.length() - 1) : c;
				Card card = new Card(SUITS.indexOf(n.charAt(n.length() - 1)),
						java.util.Arrays.asList(Card.names).indexOf(n.substring(0, n.length() - 1)));
				card.faceup = !down;
				pile.cardList.add(card);
			}
	}

	static void setAll(CardPile[] piles, String... cards)
	{
		for (int i = 0; i < piles.length; i++)
			set(piles[i], i < cards.length ? cards[i] : "");
	}

	/** A foundation holding ace up to the given rank of one suit, e.g. run('h', "10"). */
	static String run(char suit, String upTo)
	{
		StringBuilder b = new StringBuilder();
		for (int r = 0; r <= java.util.Arrays.asList(Card.names).indexOf(upTo); r++)
			b.append(Card.names[r]).append(suit).append(' ');
		return b.toString();
	}

	static String cards(CardPile pile)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < pile.size(); i++)
			b.append(i == 0 ? "" : " ").append(Card.names[pile.peek(i).rank]).append(SUITS.charAt(pile.peek(i).suit))
					.append(pile.peek(i).faceup ? "" : "*");
		return b.toString();
	}

	/** The y of card i in a pile fanned ydist apart, inside the strip it shows. */
	static int cardY(CardPile pile, int ydist, int i)
	{
		return pile.y - 51 + ydist * i + ydist / 2;
	}

	static int topY(CardPile pile, int ydist)
	{
		return cardY(pile, ydist, Math.max(0, pile.size() - 1));
	}

	/** Two taps on the same spot, well within the double-tap time. */
	static void doubleTap(GameHost host, int x, int y)
	{
		host.tap(x, y);
		host.tap(x, y);
	}

	/** Waits for the game to end, then for the result screen it opens after its delay; the clock stands. */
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
}
