package dormerix.project_gameplay;

import static dormerix.project_gameplay.KlondikeFamilyTest.*;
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
 * Golf (mode 1), played from the main menu by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class GolfTest
{
	/** Taps the top card of a column. */
	static void tapTop(GameHost host, Golf_TablePile column)
	{
		host.tap(column.x, column.y + (column.size() - 1) * Golf_TablePile.ydist);
	}

	@Test
	public void golfDealsAndItsStockDealsByTap()
	{
		GameHost host = play(1);
		for (Golf_TablePile column : Board.GolfTablePile)
		{
			assertEquals(5, column.size());
			assertEquals(0, faceDown(column));
		}
		assertEquals(1, Board.GolfDiscardPile.size());
		assertTrue(Board.GolfDiscardPile.top().faceup);
		assertEquals(16, Board.GolfDeckPile.size());
		assertEquals(16, faceDown(Board.GolfDeckPile));

		Card next = Board.GolfDeckPile.top();
		host.tap(Board.GolfDeckPile.x, Board.GolfDeckPile.y);
		assertEquals(15, Board.GolfDeckPile.size());
		assertSame(next, Board.GolfDiscardPile.top());
		assertTrue(next.faceup);
		assertTrue(Board.CanUndo());
	}

	@Test
	public void golfWinOpensTheTimeScreenAndStoresTheLowerTime()
	{
		GameHost host = play(1);
		clear(Board.GolfTablePile);
		set(Board.GolfTablePile[6], c(C, 4, true));
		set(Board.GolfDiscardPile, c(H, 3, true));
		CGUserCareer.m_arrLevelScore[1] = 50;
		Board.timerTotal = 42;

		tapTop(host, Board.GolfTablePile[6]);
		assertTrue(Board.GolfTablePile[6].isEmpty());
		result(host, "TimeScreen");
		seeStoredBest(1, 42);
	}

	/**
	 * A column gives its top card only, and only one rank above or below the waste's top, king
	 * and ace being neighbours; the stock has no redeal; undo takes a move back; with the stock out and no column fitting,
	 * the game is lost.
	 */
	@Test
	public void golfTakesNeighbouringRanksAndLosesWhenNothingFits()
	{
		GameHost host = play(1);
		Golf_TablePile[] t = Board.GolfTablePile;
		Golf_DiscardPile waste = Board.GolfDiscardPile;
		clear(t);
		clear(Board.GolfDeckPile);
		set(waste, c(S, 12, true));
		set(t[0], c(C, 2, true), c(H, 0, true));
		set(t[1], c(D, 12, true));
		set(t[2], c(C, 10, true));
		set(t[3], c(H, 11, true));
		set(t[4], c(C, 11, true), c(S, 8, true));
		int best = CGUserCareer.m_arrLevelScore[1];
		ready();

		host.tap(HINT_X, HINT_Y);
		assertTrue(Board.hint[1] && Board.hint[4]);
		assertFalse(Board.hint[0] || Board.hint[2] || Board.hint[3] || Board.hint[5]);

		host.tap(Board.GolfDeckPile.x, Board.GolfDeckPile.y); // no redeal
		host.tap(t[4].x, 20); // the queen under the top card
		tapTop(host, t[2]); // a jack on a king
		assertEquals(2, t[4].size());
		assertEquals(1, t[2].size());
		assertEquals(1, waste.size());

		tapTop(host, t[0]);
		assertTrue(is(waste.top(), H, 0));
		tapTop(host, t[1]);
		assertTrue(is(waste.top(), D, 12));
		host.tap(UNDO_X, UNDO_Y);
		assertTrue(is(waste.top(), H, 0));
		assertEquals(1, t[1].size());
		tapTop(host, t[1]);
		tapTop(host, t[3]);
		assertTrue(is(waste.top(), H, 11));
		assertFalse(CGEngine.m_bGameOver);

		tapTop(host, t[2]);
		assertTrue(is(waste.top(), C, 10));
		result(host, "LostScreen");
		assertEquals(best, CGUserCareer.m_arrLevelScore[1]);
	}
}
