package dormerix.project_gameplay;

import com.dormerix.solitaire11in1.GameHost;

/**
 * Cards by name for the FreeCell, Baker's Game, Bristol and Aces Up tests: laying them on a pile,
 * naming a pile's cards, and touching a card where it is drawn.
 */
class PileTouch
{
	static final String SUITS = "hsdc";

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
}
