/*
 * Drives FreeCell and Baker's Game through the launched app by drags, taps and frames, after
 * laying chosen cards on each mode's cells, columns and foundations. Each test starts its mode
 * from the menu with play and reads piles as text to check the deal, the move rules, hint, undo,
 * autocomplete, the end screens and the best time kept in the career.
 */
package dormerix.project_gameplay;

import static dormerix.project_gameplay.ModeTouch.*;
import static dormerix.project_gameplay.PileTouch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dormerix.solitaire11in1.GameHost;

/**
 * FreeCell (mode 2) and Baker's Game (mode 9), played by touch from the main menu: four cells,
 * eight columns fanned 22 apart, four foundations.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCellFamilyTest
{
	/**
	 * Distance between fanned cards in a column, passed to topY and cardY to aim at a card.
	 */
	static final int D = 22;

	static void dealtAndMovedToACell(GameHost host, CardPile[] table, CardPile[] cells)
	{
		// Set.add returns false on a repeat, so a card dealt twice fails the assertion.
		Set<String> seen = new HashSet<String>();
		for (int k = 0; k < 8; k++)
		{
			// Four columns of 7 and four of 6 hold 28 + 24 = 52 cards.
			assertEquals(k < 4 ? 7 : 6, table[k].size());
			for (String c : cards(table[k]).split(" "))
				assertTrue(c, !c.endsWith("*") && seen.add(c));
		}
		// Takes the text after the last space, which is the top card; on a one-card column
		// lastIndexOf gives -1 and the whole text is kept.
		String top = cards(table[0]).substring(cards(table[0]).lastIndexOf(' ') + 1);
		host.drag(table[0].x, topY(table[0], D), cells[1].x, cells[1].y);
		assertEquals(top, cards(cells[1]));
		assertEquals(6, table[0].size());
	}

	@Test
	public void freeCellDealsAllCardsFaceUpAndACardGoesToACellByDrag()
	{
		GameHost host = play(2);
		dealtAndMovedToACell(host, Board.FreeCellTablePile, Board.FreeCellCellPile);
	}

	@Test
	public void bakersGameDealsAllCardsFaceUpAndACardGoesToACellByDrag()
	{
		GameHost host = play(9);
		dealtAndMovedToACell(host, Board.BakersTablePile, Board.BakersCellPile);
	}

	@Test
	public void freeCellWonByAutocompleteShowsTheTimeAndKeepsTheLowerBest()
	{
		GameHost host = play(2);
		// An old best of 5999 lies above any time this win can produce, so the new time must
		// replace it.
		CGUserCareer.m_arrLevelScore[2] = 5999;
		CardPile[] s = Board.FreeCellSuitPile, t = Board.FreeCellTablePile, c = Board.FreeCellCellPile;
		// Hearts stop at the jack and spades at the ten, and diamonds and clubs are full, leaving
		// Qh, Kh, Js, Qs and Ks to place.
		setAll(s, run('h', "J"), run('s', "10"), run('d', "K"), run('c', "K"));
		setAll(t, "Ks Qh", "Kh Qs");
		setAll(c, "Js");
		host.frames(30);
		// Js goes from the cell onto Qh in column 0, which leaves every column one run and all
		// cells empty.
		host.drag(c[0].x, c[0].y, t[0].x, t[0].y);
		assertEquals("Ks Qh Js", cards(t[0]));
		// cells empty and every column one run: autocomplete is offered, undo is not
		assertTrue(Board.canAutocomplete);
		assertFalse(Board.CanUndo());
		host.tap(AUTO_X, AUTO_Y);
		// one card home per 150 ms (five frames), touches ignored meanwhile
		host.frames(5);
		assertEquals("Ks Qh", cards(t[0]));
		host.drag(t[1].x, topY(t[1], D), c[0].x, c[0].y);
		assertEquals("", cards(c[0]));
		result(host, "TimeScreen");
		// Hearts lacked Q and K and spades lacked J to K; 13 + 13 = 26 shows both were completed.
		assertEquals(26, s[0].size() + s[1].size());
		int time = (int) Board.timerTotal;
		assertTrue(time >= 1 && time < 5999);
		assertEquals(time, CGUserCareer.m_arrLevelScore[2]);
		CGUserCareer.Reset();
		// A reset and a fresh load check that the new best was written to storage and not only
		// kept in memory.
		CGUserCareer.Load();
		assertEquals(time, CGUserCareer.m_arrLevelScore[2]);
	}

	@Test
	public void bakersGameWonByDoubleTappingTheLastCardHomeShowsTheTimeAndStoresIt()
	{
		GameHost host = play(9);
		CGUserCareer.m_arrLevelScore[9] = 0;
		// Only Kc is missing from the clubs foundation, so it is the one movable card and the hint
		// must mark only its column.
		setAll(Board.BakersSuitPile, run('h', "K"), run('s', "K"), run('d', "K"), run('c', "Q"));
		setAll(Board.BakersTablePile, "Kc");
		setAll(Board.BakersCellPile);
		host.frames(30);
		CardPile t0 = Board.BakersTablePile[0];
		host.tap(HINT_X, HINT_Y);
		for (int i = 0; i < Board.no_card_piles; i++)
			assertEquals("pile " + i, Board.allPiles[i] == t0, Board.hint[i]);
		doubleTap(host, t0.x, topY(t0, D));
		assertEquals(13, Board.BakersSuitPile[3].size());
		// The slide home starts from the column's own y, where the single Kc lay.
		assertEquals(t0.y, Board.BakersSuitPile[3].prevY);
		result(host, "TimeScreen");
		int time = (int) Board.timerTotal;
		assertTrue(time >= 1);
		assertEquals(time, CGUserCareer.m_arrLevelScore[9]);
	}

	@Test
	public void freeCellColumnsCellsAndFoundationsTakeOnlyWhatTheRulesAllow()
	{
		GameHost host = play(2);
		CardPile[] t = Board.FreeCellTablePile, c = Board.FreeCellCellPile, s = Board.FreeCellSuitPile;
		setAll(c, "5d");
		// Cell 0 holds 5d and the other three cells are free; column 4 is empty.
		setAll(t, "Kc 9h 8s 7h 6s 5h", "9d", "4c 3s", "4s", "", "2h Ah", "Qd", "Jc");
		setAll(s);
		// three empty cells: a run of five is too long to pick up, a run of four goes
		host.drag(t[0].x, cardY(t[0], D, 1), t[1].x, t[1].y);
		assertEquals("Kc 9h 8s 7h 6s 5h", cards(t[0]));
		host.drag(t[0].x, cardY(t[0], D, 2), t[1].x, t[1].y);
		assertEquals("Kc 9h", cards(t[0]));
		assertEquals("9d 8s 7h 6s 5h", cards(t[1]));
		// a run not alternating in colour is not picked up; same colour, a full cell refuse
		host.drag(t[2].x, cardY(t[2], D, 0), t[4].x, t[4].y);
		host.drag(t[2].x, topY(t[2], D), t[3].x, t[3].y);
		host.drag(t[2].x, topY(t[2], D), c[0].x, c[0].y);
		assertEquals("4c 3s", cards(t[2]));
		assertEquals("4s", cards(t[3]));
		assertEquals("5d", cards(c[0]));
		// an empty column takes any card, an empty cell one
		host.drag(t[2].x, topY(t[2], D), t[4].x, t[4].y);
		assertEquals("3s", cards(t[4]));
		host.drag(t[6].x, topY(t[6], D), c[1].x, c[1].y);
		assertEquals("Qd", cards(c[1]));
		// a foundation starts with an ace and goes on in suit; its cards stay there
		host.drag(t[7].x, topY(t[7], D), s[0].x, s[0].y);
		host.drag(t[5].x, topY(t[5], D), s[0].x, s[0].y);
		host.drag(t[4].x, topY(t[4], D), s[0].x, s[0].y);
		host.drag(t[5].x, topY(t[5], D), s[1].x, s[1].y);
		assertEquals("Jc", cards(t[7]));
		assertEquals("3s", cards(t[4]));
		assertEquals("", cards(s[1]));
		host.drag(t[5].x, topY(t[5], D), s[0].x, s[0].y);
		assertEquals("Ah 2h", cards(s[0]));
		host.drag(s[0].x, s[0].y, t[4].x, t[4].y);
		assertEquals("Ah 2h", cards(s[0]));
		assertFalse(CGEngine.m_bGameOver);
	}

	@Test
	public void freeCellHintMarksMovablePilesDoubleTapSendsHomeAndUndoTakesItBack()
	{
		GameHost host = play(2);
		CardPile[] t = Board.FreeCellTablePile, s = Board.FreeCellSuitPile;
		// With all cells full and column tops Ah, 4s, 4c, 3c, 5s, 5c, 3s and 2c, no red card lies
		// free for a black one to build on, so Ah is the only card that can move.
		setAll(Board.FreeCellCellPile, "Ks", "Kc", "Qs", "Qc");
		setAll(t, "2h Ah", "9s 4s", "8s 4c", "7c 3c", "7s 5s", "6c 5c", "6s 3s", "Jc 2c");
		setAll(s);
		host.tap(HINT_X, HINT_Y);
		for (int i = 0; i < Board.no_card_piles; i++)
			assertEquals("pile " + i, Board.allPiles[i] == t[0], Board.hint[i]);
		doubleTap(host, t[0].x, topY(t[0], D));
		assertEquals("Ah", cards(s[0]));
		assertEquals("2h", cards(t[0]));
		assertFalse(Board.hint[4]);
		host.tap(UNDO_X, UNDO_Y);
		assertEquals("", cards(s[0]));
		assertEquals("2h Ah", cards(t[0]));
		// The single move was undone, so nothing is left to undo.
		assertFalse(Board.CanUndo());
	}

	@Test
	public void freeCellWithNoMoveLeftIsLostAndKeepsTheBest()
	{
		GameHost host = play(2);
		CGUserCareer.m_arrLevelScore[2] = 777;
		// Once Qs fills the last cell, every free card is a black spade or club and no ace is on
		// the board, so no move remains.
		setAll(Board.FreeCellCellPile, "2s", "3s", "4s");
		setAll(Board.FreeCellTablePile, "Kc 5s", "Qc 6s", "Jc 7s", "10c 8s", "9c 9s", "8c 10s", "7c Js", "6c Qs");
		setAll(Board.FreeCellSuitPile);
		CardPile t7 = Board.FreeCellTablePile[7], c3 = Board.FreeCellCellPile[3];
		host.drag(t7.x, topY(t7, D), c3.x, c3.y);
		assertEquals("Qs", cards(c3));
		result(host, "LostScreen");
		assertEquals(777, CGUserCareer.m_arrLevelScore[2]);
	}

	@Test
	public void bakersGameBuildsAndMovesRunsOnlyInSuitAndACellCardGoesHomeAndBack()
	{
		GameHost host = play(9);
		CardPile[] t = Board.BakersTablePile, c = Board.BakersCellPile;
		setAll(c, "Ah");
		setAll(t, "10h 9h 8s", "Kh Js 10s", "Qs", "9d", "", "5c 2d", "3d", "4d");
		setAll(Board.BakersSuitPile);
		// 9h 8s is no run in suit; 8s on the red 9d is refused here
		host.drag(t[0].x, cardY(t[0], D, 1), t[4].x, t[4].y);
		host.drag(t[0].x, topY(t[0], D), t[3].x, t[3].y);
		assertEquals("10h 9h 8s", cards(t[0]));
		assertEquals("9d", cards(t[3]));
		// a run in suit goes onto the next higher card of its suit, any card onto an empty column
		host.drag(t[1].x, cardY(t[1], D, 1), t[2].x, t[2].y);
		assertEquals("Qs Js 10s", cards(t[2]));
		assertEquals("Kh", cards(t[1]));
		host.drag(t[0].x, topY(t[0], D), t[4].x, t[4].y);
		assertEquals("8s", cards(t[4]));
		// A double tap sends the cell's Ah to the first foundation; undo then reverses only that
		// last move.
		doubleTap(host, c[0].x, c[0].y);
		assertEquals("Ah", cards(Board.BakersSuitPile[0]));
		assertEquals("", cards(c[0]));
		host.tap(UNDO_X, UNDO_Y);
		assertEquals("Ah", cards(c[0]));
		assertEquals("", cards(Board.BakersSuitPile[0]));
	}
}
