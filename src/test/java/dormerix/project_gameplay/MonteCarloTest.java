/*
 * Plays Monte Carlo through the launched app. Tests lay ranks on the twenty slots and the stock,
 * tap slots, the stock and the HUD buttons, and compare the grid (one rank per slot, -1 when
 * empty) before and after. They check the deal, which slots pair, closing gaps from the stock,
 * undo, hint, and the won and lost endings.
 */
package dormerix.project_gameplay;

import static dormerix.project_gameplay.ModeTouch.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GameHost;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Monte Carlo (mode 5) played by taps. Slot id (1..20) lies at (203 + 82 * c, 59 + 112 * r) with
 * r, c = (id - 1) / 5, (id - 1) % 5; the stock at (633, 227).
 */
@RunWith(RobolectricTestRunner.class)
public class MonteCarloTest
{
	static MonteCarlo_TablePile slot(int id)
	{
		// Slot ids run from 1 to 20; the array starts at 0.
		return Board.MonteCarloTablePile[id - 1];
	}

	static void tapSlot(GameHost host, int id)
	{
		host.tap(slot(id).x, slot(id).y);
	}

	/** Rank per slot, no two neighbours alike; -1 leaves the slot empty. */
	static int[] noPairs()
	{
		int[] r = new int[20];
		// With c = k % 5 and row = k / 5, side neighbours differ by 1, vertical ones by 3 and
		// diagonal ones by 2 or 4 (mod 9), never 0. Row 0 reads 1 2 3 4 5 and row 1 reads 4 5 6 7
		// 8.
		for (int k = 0; k < 20; k++)
			r[k] = 1 + (k % 5 + 3 * (k / 5)) % 9;
		return r;
	}

	static void layGrid(int[] r)
	{
		for (int k = 0; k < 20; k++)
			if (r[k] < 0)
				lay(slot(k + 1));
			else
				lay(slot(k + 1), r[k]);
	}

	static int[] grid()
	{
		int[] r = new int[20];
		for (int k = 0; k < 20; k++)
			r[k] = slot(k + 1).isEmpty() ? -1 : slot(k + 1).top().rank;
		return r;
	}

	@Test
	public void dealsTwentyOfThirtySixAndATapTakesAPairOfNeighbours()
	{
		GameHost host = play(5);
		HashSet<Integer> cards = new HashSet<Integer>();
		for (int id = 1; id <= 20; id++)
		{
			assertEquals(1, slot(id).size());
			// suit * 13 + rank is distinct for each card because ranks are below 13, so 36 entries
			// mean no card repeats; c % 13 gives the rank back.
			cards.add(slot(id).top().suit * 13 + slot(id).top().rank);
		}
		assertEquals(16, Board.MonteCarloDeckPile.size());
		for (int i = 0; i < 16; i++)
			cards.add(Board.MonteCarloDeckPile.peek(i).suit * 13 + Board.MonteCarloDeckPile.peek(i).rank);
		assertEquals(36, cards.size());
		for (int c : cards)
			assertTrue(c % 13 >= 1 && c % 13 <= 9);

		// Finds the first slot with a pair; if none turns up by id 20, slot 19, its left neighbour
		// in the last row, gets id 20's rank.
		int id = 1;
		while (id < 20 && !slot(id).canMakeMove())
			id++;
		if (!slot(id).canMakeMove())
			lay(slot(id - 1), slot(id).top().rank);
		int rank = slot(id).top().rank;
		int[] before = grid();
		tapSlot(host, id);
		int[] after = grid();
		int gone = 0;
		for (int k = 0; k < 20; k++)
			if (after[k] != before[k])
			{
				assertEquals(-1, after[k]);
				assertEquals(rank, before[k]);
				gone++;
			}
		assertEquals(2, gone);
	}

	@Test
	public void takingTheLastPairWinsAndStoresTheBestTime()
	{
		GameHost host = play(5);
		int[] r = new int[20];
		java.util.Arrays.fill(r, -1);
		// Indices 13 and 18 are ids 14 and 19, one above the other in column 3.
		r[13] = 4;
		r[18] = 4;
		layGrid(r);
		lay(Board.MonteCarloDeckPile);
		CGUserCareer.m_arrLevelScore[5] = 0;
		Board.timerTotal = 47.9f;

		tapSlot(host, 19);
		assertTrue(slot(14).isEmpty() && slot(19).isEmpty());
		result(host, "TimeScreen");
		// 47.9 seconds is stored as 47.
		seeStoredBest(5, 47);
	}

	@Test
	public void pairsAreNeighboursOnlyAndTheStockClosesTheGapsUntilUndone()
	{
		GameHost host = play(5);
		int[] r = noPairs();
		// Indices 4 and 5 end row 0 and start row 1; indices 7, 12 and 17 run down column 2.
		r[4] = r[5] = 3;
		r[7] = r[12] = r[17] = 9;
		layGrid(r);
		lay(Board.MonteCarloDeckPile, 6, 6);
		Board.SaveState();

		// nothing to close up: the stock does nothing
		host.tap(633, 227);
		assertEquals(2, Board.MonteCarloDeckPile.size());
		assertFalse(Board.CanUndo());
		// ids 5 and 6 follow each other but are no neighbours
		tapSlot(host, 5);
		tapSlot(host, 6);
		assertArrayEquals(r, grid());

		// id 13 has two nines around it: only the first one in reading order goes with it
		tapSlot(host, 13);
		assertEquals(-1, grid()[7]);
		assertEquals(-1, grid()[12]);
		assertEquals(9, grid()[17]);

		int[] gaps = grid();
		host.tap(633, 227);
		int[] closed = new int[20];
		for (int k = 0, n = 0; k < 20; k++)
			if (gaps[k] >= 0)
				closed[n++] = gaps[k];
		// After the gaps close in reading order, 18 cards remain, and the stock's two sixes fill
		// the last two slots.
		closed[18] = closed[19] = 6;
		assertArrayEquals(closed, grid());
		assertTrue(Board.MonteCarloDeckPile.isEmpty());
		assertFalse(CGEngine.m_bGameOver);

		host.tap(UNDO_X, UNDO_Y);
		assertArrayEquals(gaps, grid());
		assertArrayEquals(new int[] { 6, 6 }, ranks(Board.MonteCarloDeckPile));
	}

	@Test
	public void hintShowsThePairAndNoPairWithNothingToCloseUpLoses()
	{
		GameHost host = play(5);
		int[] r = noPairs();
		r[18] = r[19] = 6;
		layGrid(r);
		lay(Board.MonteCarloDeckPile);

		host.tap(HINT_X, HINT_Y);
		// Exactly entries 19 and 20 of the hint array are expected on.
		for (int i = 0; i < Board.no_card_piles; i++)
			assertEquals("pile " + i, i == 19 || i == 20, Board.hint[i]);

		tapSlot(host, 20);
		assertTrue(slot(19).isEmpty() && slot(20).isEmpty());
		// With the sixes gone, noPairs leaves no pair and the empty stock can close nothing, so
		// the game is lost.
		result(host, "LostScreen");
	}
}
