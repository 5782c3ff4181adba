/*
 * Builds four suits times every rank up to Card.king and shuffles them into this pile by drawing
 * random indices.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class Russian_DeckPile extends CardPile
{
	Russian_DeckPile( int xx, int yy )
	{
		super( xx, yy );
		LoadRandom();
	}
	
	void LoadRandom()
	{
	
		CardPile temp_deck = new CardPile(0,0);
		
		for (int i=0;i<4;i++)
		for (int j=0;j<=Card.king; j++)
		temp_deck.addCard(new Card(i,j));
		
		while(!temp_deck.isEmpty())
		addCard(temp_deck.pop( RandSync.nextInt(temp_deck.size())));
		
	}

}
