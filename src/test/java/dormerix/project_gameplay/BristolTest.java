/*
 * Plays Bristol through GameHost taps, drags and double taps from the main menu, setting piles
 * with the ModeTouch and PileTouch helpers. In the card strings a trailing "*" marks a face-down
 * card, and D is the step between cards in a column that cardY and topY use to find a card's y.
 * The tests cover the deal, a win by autocomplete with best-time storage, the column and
 * foundation rules, dealing from the stock with undo, and a loss when no move is left.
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
 * Bristol (mode 8) played by touch from the main menu: stock and three waste piles below, four
 * foundations on the left, eight columns fanned 18 apart.
 */
@RunWith(RobolectricTestRunner.class)
public class BristolTest
{
	static final int D = 18;

	@Test
	public void dealsThreeCardsAColumnWithKingsUnderAndTheStockDealsOneCardToEachWaste()
	{
		GameHost host = play(8);
		Set<String> seen = new HashSet<String>();
		// Every stock card must be face down and distinct from every other card.
		for (String c : cards(Board.BristolDeckPile).split(" "))
			assertTrue(c.endsWith("*") && seen.add(c.substring(0, c.length() - 1)));
		for (CardPile t : Board.BristolTablePile)
		{
			assertEquals(3, t.size());
			for (int i = 0; i < 3; i++)
			{
				assertTrue(t.peek(i).faceup && seen.add(cards(t).split(" ")[i]));
				// A king may only be the bottom card or lie on another king, so kings end up under
				// the other cards.
				assertTrue(!t.peek(i).isKing() || i == 0 || t.peek(i - 1).isKing());
			}
		}
		assertEquals(52, seen.size());
		String stock = cards(Board.BristolDeckPile);
		host.tap(Board.BristolDeckPile.x, Board.BristolDeckPile.y);
		// 24 cards sit in the columns and 28 in the stock; one tap deals 3, leaving 25.
		assertEquals(25, Board.BristolDeckPile.size());
		for (int k = 0; k < 3; k++)
			assertEquals(stock.split(" ")[27 - k].replace("*", ""), cards(Board.BristolDiscardPile[k]));
	}

	@Test
	public void wonByAutocompleteShowsTheTimeAndKeepsTheLowerBest()
	{
		GameHost host = play(8);
		CGUserCareer.m_arrLevelScore[8] = 5999;
		CardPile[] t = Board.BristolTablePile, w = Board.BristolDiscardPile, s = Board.BristolSuitPile;
		set(Board.BristolDeckPile, "");
		setAll(w, "Qd");
		setAll(s, run('h', "J"), run('s', "10"), run('d', "J"), run('c', "K"));
		setAll(t, "Ks Qh", "Kh Qs Js", "Kd");
		host.frames(30);
		// Dragging the waste's Qd onto Kd leaves only moves that autocomplete can finish.
		host.drag(w[0].x, w[0].y, t[2].x, t[2].y);
		assertEquals("Kd Qd", cards(t[2]));
		assertTrue(Board.canAutocomplete);
		host.tap(AUTO_X, AUTO_Y);
		result(host, "TimeScreen");
		// The first three foundations end with 39 cards, which is 13 more than the 26 the
		// assertion subtracts.
		assertEquals(13, s[0].size() + s[1].size() + s[2].size() - 26);
		int time = (int) Board.timerTotal;
		// Any time from 1 to 5998 beats the stored 5999, so it is saved; Reset and Load show it
		// was written out.
		assertTrue(time >= 1 && time < 5999);
		assertEquals(time, CGUserCareer.m_arrLevelScore[8]);
		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(time, CGUserCareer.m_arrLevelScore[8]);
	}

	@Test
	public void columnsTakeOnlyATopCardOneRankLowerAndFoundationsBuildUpInAnySuit()
	{
		GameHost host = play(8);
		CardPile[] t = Board.BristolTablePile, s = Board.BristolSuitPile;
		set(Board.BristolDeckPile, "2h*");
		setAll(Board.BristolDiscardPile);
		setAll(s);
		setAll(t, "Kh 5s 4d", "5h", "Kc", "", "Ad", "Qh 9h", "Qs 2c", "Qd");
		// a touch on a lower card still takes only the top one; any suit one rank lower fits
		host.drag(t[0].x, cardY(t[0], D, 1), t[1].x, t[1].y);
		assertEquals("Kh 5s", cards(t[0]));
		assertEquals("5h 4d", cards(t[1]));
		// other ranks and an empty column refuse
		host.drag(t[0].x, topY(t[0], D), t[2].x, t[2].y);
		host.drag(t[0].x, topY(t[0], D), t[3].x, t[3].y);
		assertEquals("Kh 5s", cards(t[0]));
		assertEquals("", cards(t[3]));
		// a foundation takes an ace, then the next rank whatever its suit; it gives nothing back
		host.drag(t[1].x, topY(t[1], D), s[0].x, s[0].y);
		host.drag(t[4].x, topY(t[4], D), s[0].x, s[0].y);
		host.drag(t[1].x, topY(t[1], D), s[0].x, s[0].y);
		host.drag(t[6].x, topY(t[6], D), s[0].x, s[0].y);
		assertEquals("Ad 2c", cards(s[0]));
		assertEquals("5h 4d", cards(t[1]));
		host.drag(s[0].x, s[0].y, t[2].x, t[2].y);
		assertEquals("Ad 2c", cards(s[0]));
		assertEquals("Kc", cards(t[2]));
		// a double tap sends a column's top card home, sliding from where it was drawn
		doubleTap(host, t[0].x, topY(t[0], D));
		assertEquals("Kh 5s", cards(t[0]));
		set(t[7], "Qd 3s");
		doubleTap(host, t[7].x, topY(t[7], D));
		assertEquals("Ad 2c 3s", cards(s[0]));
		// The 3s was drawn second in its column, at t[7].y + D, and prevY records that starting
		// point of the slide.
		assertEquals(t[7].y + D, s[0].prevY);
	}

	@Test
	public void theStockDealsToTheWastesUntilEmptyWithoutRedealAndUndoTakesADealBack()
	{
		GameHost host = play(8);
		CardPile d = Board.BristolDeckPile;
		CardPile[] w = Board.BristolDiscardPile, t = Board.BristolTablePile;
		set(d, "3s* 8c* 7c* 6c*");
		setAll(w);
		setAll(Board.BristolSuitPile, "As 2s");
		setAll(t, "Qh 9h", "Qs", "Qd", "Qc", "Jh", "Js", "Jd", "Jc");
		host.tap(d.x, d.y);
		assertEquals("6c 7c 8c", cards(w[0]) + " " + cards(w[1]) + " " + cards(w[2]));
		host.tap(UNDO_X, UNDO_Y);
		assertEquals("3s* 8c* 7c* 6c*", cards(d));
		assertEquals("", cards(w[0]) + cards(w[1]) + cards(w[2]));
		// The second tap deals only the last card, the 3s, onto waste 0. The third tap, on the
		// empty stock, deals nothing and does not redeal.
		host.tap(d.x, d.y);
		host.tap(d.x, d.y);
		assertEquals("6c 3s", cards(w[0]));
		assertEquals("", cards(d));
		host.tap(d.x, d.y);
		assertEquals("6c 3s 7c 8c", cards(w[0]) + " " + cards(w[1]) + " " + cards(w[2]));
		// waste tops go onto columns by drag and home by double tap
		host.drag(w[2].x, w[2].y, t[0].x, t[0].y);
		assertEquals("Qh 9h 8c", cards(t[0]));
		doubleTap(host, w[0].x, w[0].y);
		assertEquals("As 2s 3s", cards(Board.BristolSuitPile[0]));
		assertEquals("6c", cards(w[0]));
	}

	@Test
	public void withTheStockEmptyAndNoMoveLeftTheGameIsLostAndTheBestKept()
	{
		GameHost host = play(8);
		CGUserCareer.m_arrLevelScore[8] = 321;
		set(Board.BristolDeckPile, "");
		setAll(Board.BristolDiscardPile, "4c");
		setAll(Board.BristolSuitPile);
		setAll(Board.BristolTablePile, "9h 5s", "9d", "9s", "9c", "Jh", "Jd", "Js", "Jc");
		CardPile t0 = Board.BristolTablePile[0], w0 = Board.BristolDiscardPile[0];
		// Only waste 0 is hinted, since its 4c fits on the 5s.
		host.tap(HINT_X, HINT_Y);
		for (int i = 0; i < Board.no_card_piles; i++)
			assertEquals("pile " + i, Board.allPiles[i] == w0, Board.hint[i]);
		// After this move the stock is empty and no move is left, so the game is lost and the
		// stored 321 stays.
		host.drag(w0.x, w0.y, t0.x, t0.y);
		assertEquals("9h 5s 4c", cards(t0));
		result(host, "LostScreen");
		assertEquals(321, CGUserCareer.m_arrLevelScore[8]);
		assertFalse(Board.canAutocomplete);
	}
}
