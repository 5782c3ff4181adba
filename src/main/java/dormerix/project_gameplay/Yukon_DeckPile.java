/*
 * Fills the pile with a shuffled deck: four suits of ranks 0 to Card.king are built in order, then
 * drawn one at a time from random positions chosen by RandSync.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

//-----------------------------------------------------------------------------
class Yukon_DeckPile extends CardPile
{
	Yukon_DeckPile(int x, int y)
	{
		super(x,y);
		LoadRandom();
	}
	
	void LoadRandom()
	{
		CardPile pile = new CardPile(0,0);
		
		for (int i = 0; i < 4; i++)
			for (int j = 0; j <= Card.king; j++)
				pile.addCard(new Card(i,j));
		
		while (!pile.isEmpty())
			addCard(pile.pop(RandSync.nextInt(pile.size())));		
	}
}
