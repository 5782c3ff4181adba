/*
 * Builds all 52 cards in order at construction, then shuffles them by drawing random indexes from
 * a temporary pile; table piles are later dealt from its top.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class FreeCell_DeckPile extends CardPile {
	FreeCell_DeckPile(int posX, int posY)
	{
		super(posX, posY);

		LoadRandom();
	}

	void LoadRandom() 
	{
		CardPile pile = new CardPile(0, 0);

		for (int suit = 0; suit < 4; suit++)
			for (int face = 0; face <= Card.king; face++)
				pile.addCard(new Card(suit, face));

		while (!pile.isEmpty())
		       addCard(pile.pop(RandSync.nextInt(pile.size())));
	}
} // class FreeCell_DeckPile
