/*
 * Plays Pyramid through taps and drags on a GameHost and checks the board statics after each
 * gesture. Each test starts a deal with play(3), replaces chosen piles with lay, then drives the
 * stock, the waste piles, the cell and the pyramid by screen position, reading PyramidTablePile,
 * PyramidDeckPile, PyramidDiscardPile and PyramidCellPile to see what moved. Ranks are indices
 * from 0 for the ace to 12 for the king, so a pair sums to 11 by index and to 13 by face value.
 */
package dormerix.project_gameplay;

import static dormerix.project_gameplay.ModeTouch.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pyramid (mode 3) played by touch. Table pile t of the bottom row (t = 21..27) lies at
 * (136 + 88 * (t - 21), 271), row six (t = 15..20) at (180 + 88 * (t - 15), 237); the stock at
 * (312, 389), the waste piles at (400 + 88 * k, 389), the cell at (664, 67).
 */
@RunWith(RobolectricTestRunner.class)
public class PyramidTest
{
	static Pyramid_TablePile table(int t)
	{
		return Board.PyramidTablePile[t];
	}

	/**
	 * x of bottom-row pile t; for example t = 23 gives 136 + 176 = 312.
	 */
	static int rowSeven(int t)
	{
		return 136 + 88 * (t - 21);
	}

	@Test
	public void dealsAPyramidAndTheStockDealsOntoTheWasteUntilUndone()
	{
		GameHost host = play(3);
		// A fresh deal puts one card on each of the 28 pyramid piles and leaves the other 24 in
		// the stock.
		for (int t = 0; t < 28; t++)
			assertEquals(1, table(t).size());
		assertEquals(24, Board.PyramidDeckPile.size());
		int[] stock = ranks(Board.PyramidDeckPile);

		// One stock tap deals three cards, one to each waste pile, top of the stock first: waste k
		// gets stock[23 - k].
		host.tap(312, 389);
		assertEquals(21, Board.PyramidDeckPile.size());
		for (int k = 0; k < 3; k++)
		{
			assertEquals(stock[23 - k], Board.PyramidDiscardPile[k].top().rank);
			assertTrue(Board.PyramidDiscardPile[k].top().faceUp());
		}
		assertTrue(Board.CanUndo());

		// Undo puts the three cards back in their first order. No earlier move is left to undo, so
		// CanUndo turns false.
		host.tap(UNDO_X, UNDO_Y);
		assertArrayEquals(stock, ranks(Board.PyramidDeckPile));
		for (int k = 0; k < 3; k++)
			assertTrue(Board.PyramidDiscardPile[k].isEmpty());
		assertFalse(Board.CanUndo());
	}

	@Test
	public void clearingThePyramidWinsAndStoresTheBestTime()
	{
		GameHost host = play(3);
		// Every pile but the last is emptied, so the one pair left (ranks 5 and 6, faces 6 + 7 =
		// 13) clears the pyramid.
		for (int t = 0; t < 27; t++)
			lay(table(t));
		lay(table(27), 5);
		lay(Board.PyramidDiscardPile[0], 6);
		// The stored best is zeroed so the win has to write it; 83.4 seconds is expected to be
		// kept as 83.
		CGUserCareer.m_arrLevelScore[3] = 0;
		Board.timerTotal = 83.4f;

		host.drag(400, 389, rowSeven(27), 271);
		assertTrue(table(27).isEmpty());
		assertTrue(Board.PyramidDiscardPile[0].isEmpty());
		result(host, "TimeScreen");
		seeStoredBest(3, 83);
	}

	@Test
	public void onlyUncoveredCardsPairToThirteenKingsAlone()
	{
		GameHost host = play(3);
		lay(table(15), 3);
		// The bottom row by face is 5, 8, 9, K, A, A, Q, and pile 15, which lies over piles 21 and
		// 22, holds a 4.
		int[] row = { 4, 7, 8, 12, 0, 0, 11 };
		for (int t = 21; t < 28; t++)
			lay(table(t), row[t - 21]);
		// The hand-laid board is saved before any move, so the CanUndo check below shows that
		// refused drags record nothing.
		Board.SaveState();

		// a covered card does not react, though 4 + 9 would pair; 5 + 9 is no pair: home again
		host.drag(180, 200, rowSeven(23), 271);
		assertEquals(1, table(15).size());
		assertEquals(1, table(23).size());
		host.drag(rowSeven(21), 271, rowSeven(23), 271);
		assertArrayEquals(new int[] { 4 }, ranks(table(21)));
		assertArrayEquals(new int[] { 8 }, ranks(table(23)));
		assertFalse(Board.CanUndo());

		// 5 + 8: both go, and the four they covered is free
		host.drag(rowSeven(21), 271, rowSeven(22), 271);
		assertTrue(table(21).isEmpty() && table(22).isEmpty());
		host.tap(rowSeven(24), 271);
		assertTrue(table(24).isEmpty());

		// the cell holds one card, which pairs like the others
		host.drag(rowSeven(25), 271, 664, 67);
		assertArrayEquals(new int[] { 0 }, ranks(Board.PyramidCellPile));
		host.drag(rowSeven(26), 271, 664, 67);
		assertArrayEquals(new int[] { 0 }, ranks(table(26)));
		host.drag(664, 67, rowSeven(27), 271);
		assertTrue(Board.PyramidCellPile.isEmpty() && table(27).isEmpty());

		// waste onto waste is refused, a king on the waste stays, waste pairs with the pyramid
		lay(Board.PyramidDiscardPile[0], 8);
		lay(Board.PyramidDiscardPile[1], 3);
		lay(Board.PyramidDiscardPile[2], 12);
		host.drag(400, 389, 488, 389);
		host.drag(576, 389, 664, 67);
		assertEquals(1, Board.PyramidDiscardPile[0].size());
		assertEquals(1, Board.PyramidDiscardPile[1].size());
		assertEquals(1, Board.PyramidDiscardPile[2].size());
		assertTrue(Board.PyramidCellPile.isEmpty());
		// With piles 21 and 22 gone, the four on pile 15 is uncovered and pairs with the nine on
		// waste 0.
		host.drag(400, 389, 180, 237);
		assertTrue(table(15).isEmpty() && Board.PyramidDiscardPile[0].isEmpty());

		// One undo restores only the last pair, and the game goes on in the HUD.
		host.tap(UNDO_X, UNDO_Y);
		assertArrayEquals(new int[] { 3 }, ranks(table(15)));
		assertArrayEquals(new int[] { 8 }, ranks(Board.PyramidDiscardPile[0]));
		assertEquals("HudScreen", GameHost.screenName());
		assertFalse(CGEngine.m_bGameOver);
	}

	@Test
	public void hintShowsTheMovesAndTheLastStockDealWithoutAPairLoses()
	{
		GameHost host = play(3);
		// All piles are emptied, then piles 21 to 25 get faces A to 5, the cell an ace, the waste
		// 5, 5, 8 and the stock 3, 4, 2 bottom first.
		for (int t = 0; t < 28; t++)
			lay(table(t));
		for (int t = 21; t < 26; t++)
			lay(table(t), t - 21);
		lay(Board.PyramidCellPile, 0);
		lay(Board.PyramidDiscardPile[0], 4);
		lay(Board.PyramidDiscardPile[1], 4);
		lay(Board.PyramidDiscardPile[2], 7);
		lay(Board.PyramidDeckPile, 2, 3, 1);
		CGUserCareer.m_arrLevelScore[3] = 500;

		// Only the fives and the eight make 13 here. The flags expected are indices 0, 3 and 4 +
		// 25, and every other index must be false.
		host.tap(HINT_X, HINT_Y);
		for (int i = 0; i < Board.no_card_piles; i++)
			assertEquals("pile " + i, i == 0 || i == 3 || i == 4 + 25, Board.hint[i]);

		// the stock's last three cards replace the waste, and no pair is left
		host.tap(312, 389);
		assertTrue(Board.PyramidDeckPile.isEmpty());
		assertArrayEquals(new int[] { 1 }, ranks(Board.PyramidDiscardPile[0]));
		assertArrayEquals(new int[] { 3 }, ranks(Board.PyramidDiscardPile[1]));
		assertArrayEquals(new int[] { 2 }, ranks(Board.PyramidDiscardPile[2]));
		result(host, "LostScreen");
		assertEquals(500, CGUserCareer.m_arrLevelScore[3]);
	}
}
