package dormerix.project_gameplay;

import static dormerix.project_gameplay.ModeTouch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dormerix.solitaire11in1.GameHost;


/**
 * Klondike (mode 0), Yukon (6) and Russian (7), played from the main menu by touch.
 */
@RunWith(RobolectricTestRunner.class)
public class KlondikeFamilyTest
{
	static final int H = 0, S = 1, D = 2, C = 3;

	/** A card; up says whether it lies face up. */
	static Card c(int suit, int rank, boolean up)
	{
		Card card = new Card(suit, rank);
		card.faceup = up;
		return card;
	}

	/** Face-up cards of one suit from rank 'from' to rank 'to', in that order. */
	static Card[] run(int suit, int from, int to)
	{
		Card[] cards = new Card[Math.abs(to - from) + 1];
		for (int i = 0; i < cards.length; i++)
			cards[i] = c(suit, from + (to > from ? i : -i), true);
		return cards;
	}

	static void set(CardPile pile, Card... cards)
	{
		pile.cardList.clear();
		for (Card card : cards)
			pile.cardList.add(card);
	}

	/** The set-up board becomes the undo snapshot, as a dealt one is. */
	static void ready()
	{
		Board.SaveState();
	}

	static void clear(CardPile... piles)
	{
		for (CardPile pile : piles)
			pile.cardList.clear();
	}

	static int faceDown(CardPile pile)
	{
		int i = 0;
		while (i < pile.size() && !pile.peek(i).faceup)
			i++;
		return i;
	}

	/** A y that picks card j of a fanned table pile whose face-up cards lie ydist apart. */
	static int cardY(CardPile pile, int j, int ydist)
	{
		int y = pile.y - 51;
		for (int m = 0; m < j; m++)
			y += m < faceDown(pile) ? ydist / 2 : ydist;
		return y + 3;
	}

	static void drag(GameHost host, CardPile from, int j, int ydist, CardPile to)
	{
		host.drag(from.x, from.isEmpty() ? from.y : cardY(from, j, ydist), to.x, to.y);
	}

	/** Lets the double-tap time pass, so the next press on the same pile is a first one. */
	static void idle()
	{
		try
		{
			Thread.sleep(300);
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}

	static boolean is(Card card, int suit, int rank)
	{
		return card.suit == suit && card.rank == rank;
	}

	/**
	 * Deal checks for Yukon and Russian, then one legal move found on the dealt table and made by
	 * a drag.
	 */
	static void dealAndMove(GameHost host, CardPile[] table, CardPile[] suits, CardPile deck)
	{
		int[] sizes = { 1, 6, 7, 8, 9, 10, 11 };
		for (int k = 0; k < 7; k++)
		{
			assertEquals(sizes[k], table[k].size());
			assertEquals(Math.max(0, sizes[k] - 5), faceDown(table[k]));
			assertTrue(table[k].top().faceup);
		}
		assertTrue(deck.isEmpty());
		for (CardPile suit : suits)
			assertTrue(suit.isEmpty());

		for (CardPile from : table)
			for (int i = faceDown(from); i < from.size(); i++)
			{
				CardPile moved = new CardPile(0, 0);
				for (int m = i; m < from.size(); m++)
					moved.addCard(from.peek(m));
				for (CardPile to : Board.allPiles)
					if (to != from && to.canTake(moved))
					{
						int fromSize = from.size(), toSize = to.size();
						Card bottom = moved.bottom();
						drag(host, from, i, 20, to);
						assertEquals(fromSize - moved.size(), from.size());
						assertEquals(toSize + moved.size(), to.size());
						assertSame(bottom, to.peek(toSize));
						assertTrue(Board.CanUndo());
						idle();
						return;
					}
			}
		throw new AssertionError("no legal move found on the deal");
	}

	@Test
	public void klondikeDealsAndItsStockDealsAndRedealsByTap()
	{
		GameHost host = play(0);
		for (int k = 0; k < 7; k++)
		{
			assertEquals(k + 1, Board.SolitaireTablePile[k].size());
			assertEquals(k, faceDown(Board.SolitaireTablePile[k]));
		}
		Solitaire_DeckPile deck = Board.SolitaireDeckPile;
		Solitaire_DiscardPile waste = Board.SolitaireDiscardPile;
		assertEquals(24, deck.size());
		assertTrue(waste.isEmpty());
		assertEquals(0, CGLevelStats.m_nScore);
		float time = Board.timerTotal;
		host.frames(30);
		assertEquals(0.99f, Board.timerTotal - time, 0.01f);

		Card first = deck.top();
		host.tap(deck.x, deck.y);
		assertEquals(23, deck.size());
		assertSame(first, waste.top());
		assertTrue(first.faceup);

		// the stock empties onto the waste; a tap on the empty stock turns the waste back over
		for (int i = 0; i < 23; i++)
			host.tap(deck.x, deck.y);
		assertTrue(deck.isEmpty());
		assertEquals(24, waste.size());
		CGLevelStats.m_nScore = 150;
		host.tap(deck.x, deck.y);
		assertEquals(24, deck.size());
		assertTrue(waste.isEmpty());
		assertSame(first, deck.top());
		assertEquals(24, faceDown(deck));
		assertEquals(50, CGLevelStats.m_nScore);

		// undo by the HUD brings the waste back and the score with it
		host.tap(UNDO_X, UNDO_Y);
		assertEquals(24, waste.size());
		assertTrue(deck.isEmpty());
		assertEquals(150, CGLevelStats.m_nScore);
		assertFalse(Board.CanUndo());
		CGLevelStats.m_nScore = 30;
		host.tap(deck.x, deck.y);
		assertEquals(24, deck.size());
		assertEquals(0, CGLevelStats.m_nScore);
	}

	/**
	 * The last card to the waste offers autocomplete, which the HUD button runs to the win; the
	 * time bonus joins the score and the best is stored.
	 */
	@Test
	public void klondikeAutocompleteWinsAndStoresTheBest()
	{
		GameHost host = play(0);
		set(Board.SolitaireSuitPile[0], run(H, 0, 10));
		set(Board.SolitaireSuitPile[1], run(S, 0, 10));
		set(Board.SolitaireSuitPile[2], run(D, 0, 12));
		set(Board.SolitaireSuitPile[3], run(C, 0, 12));
		clear(Board.SolitaireTablePile);
		clear(Board.SolitaireDeckPile);
		set(Board.SolitaireTablePile[2], c(H, 12, true), c(S, 11, true));
		set(Board.SolitaireTablePile[5], c(S, 12, true));
		set(Board.SolitaireDiscardPile, c(H, 11, true));
		CGUserCareer.m_arrLevelScore[0] = 0;
		CGLevelStats.m_nScore = 0;
		ready();

		// hint marks the waste (queen to the king) and the column whose queen fits a foundation
		host.tap(HINT_X, HINT_Y);
		assertTrue(Board.hint[1] && Board.hint[4]);
		assertFalse(Board.hint[0] || Board.hint[2] || Board.hint[7] || Board.hint[10]);

		drag(host, Board.SolitaireDiscardPile, 0, 26, Board.SolitaireTablePile[5]);
		assertEquals(2, Board.SolitaireTablePile[5].size());
		assertEquals(5, CGLevelStats.m_nScore);
		assertTrue(Board.canAutocomplete);
		assertFalse(Board.CanUndo());
		Board.timerTotal = 100;

		host.tap(AUTO_X, AUTO_Y);
		host.frames(2);
		// touches wait while autocomplete runs
		host.drag(Board.SolitaireTablePile[5].x, Board.SolitaireTablePile[5].y, 400, 300);
		assertEquals(2, Board.SolitaireTablePile[5].size());
		for (int i = 0; i < 40 && !CGEngine.m_bGameOver; i++)
			host.frame();
		for (CardPile suit : Board.SolitaireSuitPile)
			assertEquals(13, suit.size());
		result(host, "ScoreScreen");
		assertEquals(45 + 7000, CGLevelStats.m_nScore);
		seeStoredBest(0, 7045);
	}

	/**
	 * Which cards the Klondike table and foundations take and refuse, the scores of the moves,
	 * the flip of an uncovered card, the double tap, and undo.
	 */
	@Test
	public void klondikeMovesFollowTheTableAndFoundationRules()
	{
		GameHost host = play(0);
		Solitaire_TablePile[] t = Board.SolitaireTablePile;
		Solitaire_SuitPile[] f = Board.SolitaireSuitPile;
		Solitaire_DiscardPile waste = Board.SolitaireDiscardPile;
		clear(f);
		clear(Board.SolitaireDeckPile);
		set(t[0], c(C, 2, false), c(S, 7, true));
		set(t[1], c(H, 6, true), c(C, 5, true));
		set(t[2], c(S, 6, true));
		set(t[3]);
		set(t[4], c(H, 11, true));
		set(t[5], c(S, 11, false), c(C, 12, true));
		set(t[6], c(H, 4, false), c(S, 2, true), c(D, 0, true));
		set(waste, c(D, 1, true), c(C, 10, true));
		CGLevelStats.m_nScore = 0;
		ready();

		drag(host, t[2], 0, 26, t[0]); // 7 on 8 of the same colour
		drag(host, t[2], 0, 26, t[4]); // 7 on a queen
		drag(host, t[2], 0, 26, t[3]); // not a king on the empty column
		drag(host, t[1], 0, 26, f[1]); // two cards to a foundation
		drag(host, t[2], 0, 26, f[1]); // not an ace to an empty foundation
		assertEquals(1, t[2].size());
		assertEquals(2, t[1].size());
		assertTrue(t[3].isEmpty() && f[1].isEmpty());
		assertFalse(Board.CanUndo());

		drag(host, t[1], 0, 26, t[0]);
		assertEquals(4, t[0].size());
		assertTrue(t[1].isEmpty());
		drag(host, t[5], 1, 26, t[3]);
		assertTrue(is(t[3].top(), C, 12));
		assertTrue(t[5].top().faceup);
		assertEquals(5, CGLevelStats.m_nScore);
		drag(host, waste, 0, 26, t[4]);
		assertTrue(is(t[4].top(), C, 10));
		assertEquals(10, CGLevelStats.m_nScore);
		host.tap(t[6].x, cardY(t[6], 2, 26));
		host.tap(t[6].x, cardY(t[6], 2, 26));
		assertTrue(is(f[0].top(), D, 0));
		assertEquals(t[6].y + 13 + 26, f[0].prevY); // it slides from where it was drawn
		assertEquals(20, CGLevelStats.m_nScore);
		host.tap(waste.x, waste.y);
		host.tap(waste.x, waste.y);
		assertTrue(waste.isEmpty());
		assertTrue(is(f[0].top(), D, 1));
		assertEquals(30, CGLevelStats.m_nScore);

		drag(host, f[0], 0, 26, t[6]);
		assertTrue(is(t[6].top(), D, 1));
		assertEquals(15, CGLevelStats.m_nScore);
		host.tap(UNDO_X, UNDO_Y);
		assertTrue(is(f[0].top(), D, 1));
		assertTrue(is(t[6].top(), S, 2));
		assertEquals(30, CGLevelStats.m_nScore);
		assertEquals("HudScreen", GameHost.screenName());
	}

	@Test
	public void yukonDealsAndMovesByDragAndWinsByDoubleTap()
	{
		GameHost host = play(6);
		dealAndMove(host, Board.YukonTablePile, Board.YukonSuitPile, Board.YukonDeckPile);

		clear(Board.YukonTablePile);
		set(Board.YukonSuitPile[0], run(H, 0, 12));
		set(Board.YukonSuitPile[1], run(S, 0, 11));
		set(Board.YukonSuitPile[2], run(D, 0, 12));
		set(Board.YukonSuitPile[3], run(C, 0, 12));
		set(Board.YukonTablePile[4], c(S, 12, true));
		CGUserCareer.m_arrLevelScore[6] = 0;
		CGLevelStats.m_nScore = 20;
		Board.timerTotal = 350;
		host.frames(10);

		Yukon_TablePile last = Board.YukonTablePile[4];
		host.tap(last.x, last.y);
		host.tap(last.x, last.y);
		assertTrue(last.isEmpty());
		assertEquals(last.y, Board.YukonSuitPile[1].prevY);
		result(host, "ScoreScreen");
		assertEquals(30 + 2000, CGLevelStats.m_nScore);
		seeStoredBest(6, 2030);
	}

	/**
	 * A Yukon column gives any face-up card with all above it, in sequence or not, onto an
	 * alternate colour one higher, a king-led group onto an empty column; foundation cards come
	 * back for -15.
	 */
	@Test
	public void yukonMovesAnyFaceUpGroup()
	{
		GameHost host = play(6);
		Yukon_TablePile[] t = Board.YukonTablePile;
		Yukon_SuitPile[] f = Board.YukonSuitPile;
		clear(f);
		set(t[0], c(H, 4, false), c(C, 8, true), c(D, 1, true), c(S, 12, true));
		set(t[1], c(H, 9, true));
		set(t[2], c(S, 2, false), c(D, 12, true), c(C, 11, true));
		set(t[3]);
		set(t[4]);
		set(t[5], c(H, 2, true));
		set(t[6], c(S, 9, true));
		set(f[0], c(S, 0, true), c(S, 1, true));
		CGLevelStats.m_nScore = 100;
		ready();

		drag(host, t[0], 0, 20, t[1]); // a face-down card is not picked
		drag(host, t[0], 1, 20, t[6]); // onto the same colour
		drag(host, t[0], 1, 20, t[3]); // not a king onto an empty column
		assertEquals(4, t[0].size());
		assertEquals(1, t[1].size());
		assertFalse(Board.CanUndo());

		drag(host, t[0], 1, 20, t[1]);
		assertEquals(4, t[1].size());
		assertTrue(is(t[1].top(), S, 12));
		assertTrue(t[0].top().faceup);
		assertEquals(105, CGLevelStats.m_nScore);
		drag(host, t[2], 1, 20, t[4]);
		assertEquals(2, t[4].size());
		assertTrue(t[2].top().faceup);
		assertEquals(110, CGLevelStats.m_nScore);
		drag(host, f[0], 0, 20, t[5]);
		assertTrue(is(t[5].top(), S, 1));
		assertEquals(95, CGLevelStats.m_nScore);
		drag(host, t[5], 1, 20, f[0]);
		assertEquals(105, CGLevelStats.m_nScore);
	}

	@Test
	public void russianDealsAndMovesByDragAndWinsByAutocomplete()
	{
		GameHost host = play(7);
		dealAndMove(host, Board.RussianTablePile, Board.RussianSuitPile, Board.RussianDeckPile);

		Russian_TablePile[] t = Board.RussianTablePile;
		clear(t);
		set(Board.RussianSuitPile[0], run(H, 0, 10));
		set(Board.RussianSuitPile[1], run(S, 0, 12));
		set(Board.RussianSuitPile[2], run(D, 0, 11));
		set(Board.RussianSuitPile[3], run(C, 0, 12));
		set(t[0], c(H, 12, true));
		set(t[3], c(H, 11, true));
		set(t[6], c(D, 12, true));
		CGUserCareer.m_arrLevelScore[7] = 0;
		CGLevelStats.m_nScore = 0;
		ready();

		drag(host, t[3], 0, 20, t[0]);
		assertEquals(2, t[0].size());
		assertTrue(Board.canAutocomplete);
		Board.timerTotal = 700;
		host.tap(AUTO_X, AUTO_Y);
		for (int i = 0; i < 40 && !CGEngine.m_bGameOver; i++)
			host.frame();
		result(host, "ScoreScreen");
		assertEquals(30 + 1000, CGLevelStats.m_nScore);
		seeStoredBest(7, 1030);
	}

	/**
	 * Russian sends a double-tapped card home, builds down in one suit, offers autocomplete only for same-suit columns, and a board
	 * left with no move is lost.
	 */
	@Test
	public void russianBuildsInSuitAndLosesWhenNoMoveIsLeft()
	{
		GameHost host = play(7);
		Russian_TablePile[] t = Board.RussianTablePile;
		clear(t);
		clear(Board.RussianSuitPile);
		set(t[0], c(C, 8, true), c(C, 7, true));
		set(t[1], c(S, 6, true));
		set(t[2], c(C, 6, true));
		set(t[3], c(H, 10, true), c(S, 9, true));
		set(t[4], c(H, 8, false), c(S, 5, true));
		set(t[5], c(C, 5, true));
		set(t[6], c(S, 0, true));
		CGUserCareer.m_arrLevelScore[7] = 0;
		CGLevelStats.m_nScore = 0;
		ready();

		host.tap(t[6].x, t[6].y);
		host.tap(t[6].x, t[6].y);
		assertTrue(t[6].isEmpty());
		assertEquals(t[6].y, Board.RussianSuitPile[0].prevY);
		assertEquals(10, CGLevelStats.m_nScore);

		drag(host, t[1], 0, 20, t[0]);
		assertEquals(2, t[0].size());
		drag(host, t[4], 1, 20, t[1]);
		assertEquals(2, t[1].size());
		assertTrue(t[4].top().faceup);
		assertEquals(15, CGLevelStats.m_nScore);
		drag(host, t[2], 0, 20, t[0]);
		assertEquals(3, t[0].size());
		assertFalse(Board.canAutocomplete);
		assertFalse(CGEngine.m_bGameOver);

		drag(host, t[5], 0, 20, t[0]);
		assertEquals(4, t[0].size());
		result(host, "LostScreen");
		assertEquals(0, CGUserCareer.m_arrLevelScore[7]);
	}
}
