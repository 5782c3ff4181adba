package dormerix.project_gameplay;

import static dormerix.project_gameplay.ModeTouch.*;
import static dormerix.project_gameplay.PileTouch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dormerix.solitaire11in1.GameHost;

/**
 * Aces Up (mode 10) played by touch from the main menu: the stock on the left, four columns
 * fanned 26 apart, every move a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class AcesUpTest
{
	static final int D = 26;

	static void tapTop(GameHost host, CardPile p)
	{
		host.tap(p.x, topY(p, D));
	}

	@Test
	public void dealsOneCardAColumnAndTheStockDealsOneOntoEachColumn()
	{
		GameHost host = play(10);
		CardPile[] t = Board.AcesUpTablePile;
		Set<String> seen = new HashSet<String>();
		for (String c : cards(Board.AcesUpDeckPile).split(" "))
			assertTrue(c.endsWith("*") && seen.add(c.replace("*", "")));
		for (CardPile p : t)
			assertTrue(p.size() == 1 && seen.add(cards(p)));
		assertEquals(52, seen.size());
		String[] stock = cards(Board.AcesUpDeckPile).replace("*", "").split(" ");
		host.tap(Board.AcesUpDeckPile.x, Board.AcesUpDeckPile.y);
		assertEquals(44, Board.AcesUpDeckPile.size());
		for (int k = 0; k < 4; k++)
			assertTrue(cards(t[k]).endsWith(" " + stock[47 - k]));
	}

	@Test
	public void discardingTheLastCardThatCanGoWinsAndStoresAHigherBestScore()
	{
		GameHost host = play(10);
		CGUserCareer.m_arrLevelScore[10] = 50;
		CardPile[] t = Board.AcesUpTablePile;
		set(Board.AcesUpDeckPile, "");
		setAll(t, "Ah", "As", "Ad 5h", "Ac");
		host.frames(30);
		tapTop(host, t[2]);
		assertEquals("Ad", cards(t[2]));
		assertEquals(100, CGLevelStats.m_nScore);
		result(host, "ScoreScreen");
		assertEquals(100, CGUserCareer.m_arrLevelScore[10]);
		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(100, CGUserCareer.m_arrLevelScore[10]);
	}

	@Test
	public void aTopCardGoesWhenItsSuitShowsHigherAcesHighAcesStayUndoRestoresTheScoreAndTheStockRunsOut()
	{
		GameHost host = play(10);
		CardPile[] t = Board.AcesUpTablePile;
		set(Board.AcesUpDeckPile, "7c* 8c*");
		setAll(t, "3h 9h", "Kh", "2s", "Qd As");
		host.tap(HINT_X, HINT_Y);
		assertEquals("[true, true, false, true, false]", java.util.Arrays.toString(Board.hint));
		// no higher heart shows and no column is empty: the king stays
		tapTop(host, t[1]);
		assertEquals("Kh", cards(t[1]));
		tapTop(host, t[0]);
		assertEquals("3h", cards(t[0]));
		assertEquals(100, CGLevelStats.m_nScore);
		tapTop(host, t[2]);
		assertEquals("", cards(t[2]));
		assertEquals(200, CGLevelStats.m_nScore);
		host.frame();
		assertTrue(hudEndsWith(201, " 200"));
		host.tap(UNDO_X, UNDO_Y);
		assertEquals("2s", cards(t[2]));
		assertEquals(100, CGLevelStats.m_nScore);
		tapTop(host, t[2]);
		// an ace is never discarded; with nothing to pair it moves to the first empty column
		tapTop(host, t[3]);
		assertEquals("As", cards(t[2]));
		assertEquals("Qd", cards(t[3]));
		assertEquals(200, CGLevelStats.m_nScore);
		// the last two stock cards go to the first two columns; an empty stock deals nothing more
		CardPile d = Board.AcesUpDeckPile;
		host.tap(d.x, d.y);
		host.tap(d.x, d.y);
		assertEquals("3h 8c|Kh 7c|As|Qd", cards(t[0]) + "|" + cards(t[1]) + "|" + cards(t[2]) + "|" + cards(t[3]));
	}
}
