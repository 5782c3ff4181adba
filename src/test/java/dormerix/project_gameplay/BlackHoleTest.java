/*
 * Plays Black Hole through GameHost taps, with the ModeTouch helpers setting up piles and reading
 * outcomes. fan returns a table pile, and tapFan hits its top card, which lies 12 to the right for
 * each card under it. The tests cover the deal, a win that stores the best time, and the rule that
 * ranks must touch, along with undo and hint.
 */
package dormerix.project_gameplay;

import static dormerix.project_gameplay.ModeTouch.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GameHost;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Black Hole (mode 4) played by taps: a fan's top card lies 12 to the right per card under it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackHoleTest
{
	static BlackHole_TablePile fan(int f)
	{
		return Board.BlackHoleTablePile[f];
	}

	static void tapFan(GameHost host, int f)
	{
		// For a 3-card fan this taps x + 24.
		host.tap(fan(f).x + 12 * (fan(f).size() - 1), fan(f).y);
	}

	@Test
	public void dealsSeventeenFansAndATapSendsAFittingTopIntoTheHole()
	{
		GameHost host = play(4);
		HashSet<Integer> cards = new HashSet<Integer>();
		for (int f = 0; f < 17; f++)
		{
			assertEquals(3, fan(f).size());
			for (int i = 0; i < 3; i++)
				cards.add(fan(f).peek(i).suit * 13 + fan(f).peek(i).rank);
		}
		CardPile hole = Board.BlackHoleDiscardPile;
		assertEquals(1, hole.size());
		cards.add(hole.top().suit * 13 + hole.top().rank);
		assertEquals(52, cards.size());

		int f = 0;
		// Finds the first fan with a move. If none of the 17 has one, the hole is laid one rank
		// above that fan's top, and % 13 turns the top rank into 0, so a move exists.
		while (f < 16 && !fan(f).canMakeMove())
			f++;
		if (!fan(f).canMakeMove())
			lay(hole, (fan(f).top().rank + 1) % 13);
		Card top = fan(f).top();
		tapFan(host, f);
		assertEquals(2, fan(f).size());
		assertEquals(top, hole.top());
	}

	@Test
	public void emptyingTheFansWinsAndStoresTheBestTime()
	{
		GameHost host = play(4);
		for (int f = 0; f < 16; f++)
			lay(fan(f));
		lay(fan(16), 5);
		lay(Board.BlackHoleDiscardPile, 6);
		CGUserCareer.m_arrLevelScore[4] = 0;
		// A total of 61.2 seconds is stored as the whole number 61.
		Board.timerTotal = 61.2f;

		tapFan(host, 16);
		assertTrue(fan(16).isEmpty());
		result(host, "TimeScreen");
		seeStoredBest(4, 61);
	}

	@Test
	public void theHoleTakesOneRankUpOrDownKingAndAceTouchingUntilNoTopFits()
	{
		GameHost host = play(4);
		for (int f = 5; f < 17; f++)
			lay(fan(f));
		lay(fan(0), 0);
		lay(fan(1), 4, 11);
		lay(fan(2), 10);
		lay(fan(3), 12);
		lay(fan(4), 1);
		CardPile hole = Board.BlackHoleDiscardPile;
		lay(hole, 12);

		// With a king (12) in the hole, a 10 and a Jack-on-0 are refused, while the ace (0) and
		// then a king (12) are taken: kings and aces touch.
		tapFan(host, 2);
		tapFan(host, 0);
		tapFan(host, 1);
		tapFan(host, 3);
		assertArrayEquals(new int[] { 12, 0, 12 }, ranks(hole));
		assertEquals(1, fan(2).size());

		tapFan(host, 1);
		assertArrayEquals(new int[] { 12, 0, 12, 11 }, ranks(hole));
		host.tap(UNDO_X, UNDO_Y);
		assertArrayEquals(new int[] { 12, 0, 12 }, ranks(hole));
		assertArrayEquals(new int[] { 4, 11 }, ranks(fan(1)));

		host.tap(HINT_X, HINT_Y);
		for (int i = 0; i < Board.no_card_piles; i++)
			assertEquals("pile " + i, i == 1, Board.hint[i]);

		tapFan(host, 1);
		tapFan(host, 2);
		assertArrayEquals(new int[] { 12, 0, 12, 11, 10 }, ranks(hole));
		// The last tops are 4 and 1, and neither is next to 10, so no move is left.
		result(host, "LostScreen");
	}
}
