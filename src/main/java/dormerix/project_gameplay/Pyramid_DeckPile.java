/*
 * Stock for the pyramid game: built and shuffled at construction, it deals one card onto each
 * discard pile per tap.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class Pyramid_DeckPile extends CardPile 
{
	Pyramid_DeckPile(int x, int y) 
	{
		super(x, y);
		LoadRandom();
	}
	
	void LoadRandom() 
	{

		CardPile temp_deck = new CardPile(0,0);

		// Four suits times every rank up to Card.king; drawing random indices out of the temporary
		// pile shuffles them into this one.
		for (int i=0;i<4;i++)
		for (int j=0;j<=Card.king; j++)
		temp_deck.addCard( new Card(i,j) );

		while(!temp_deck.isEmpty()) 
			addCard( temp_deck.pop(RandSync.nextInt(temp_deck.size())) );
	}

	public void select(int tx, int ty) 
	{
		if(isEmpty()) return;

		Board.SaveState();

		for(int i=0;i<Board.pyramid_discard_piles;i++)
		if(!isEmpty())
		{
			// The discard pile's previous card is dropped so each discard shows only the newly
			// dealt card.
			if(!Board.PyramidDiscardPile[i].isEmpty()) Board.PyramidDiscardPile[i].popTop();

			Board.PyramidDiscardPile[i].addCard(popTop(),x,y);
		}

		CGSoundSystem.Play( 3, false );
	}

	public boolean canMakeMove()
	{
		if(isEmpty())
			return(false);
		else
			return(true);
	}
	
	public void Render() 
	{
		if(cardList.isEmpty()) 
		{
			Board.RenderEmpty(x,y);
		}
		else
		{
			// Draws the top card once per remaining card, each 6 units further left, so the
			// stack's width shows its size.
			for(int i=size()-1;i>=0;i--) 
				top().Render(x-i*6.0f, y);
		}
	}

}
