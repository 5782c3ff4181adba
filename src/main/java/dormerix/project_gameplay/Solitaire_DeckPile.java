/*
 * Stock pile for the Solitaire game: shuffled at construction, it deals one card to
 * Board.SolitaireDiscardPile per tap. When it is empty, a tap gathers the discard pile back in for
 * a 100-point penalty. canMakeMove looks for any playable card in the stock or the discard pile.
 * Render and the hint both show at most five cards stacked 2 units apart.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class Solitaire_DeckPile extends CardPile
{
	Solitaire_DeckPile( int xx, int yy )
	{
		super( xx, yy );
		LoadRandom();
	}
	
	void LoadRandom()
	{
	
		CardPile temp_deck = new CardPile(0,0);
		
		// Four suits times every rank up to Card.king, shuffled by drawing random indices from the
		// temporary pile.
		for (int i=0;i<4;i++)
		for (int j=0;j<=Card.king; j++)
		temp_deck.addCard(new Card(i,j));
		
		while(!temp_deck.isEmpty())
		addCard(temp_deck.pop( RandSync.nextInt(temp_deck.size())));
		
	}
	
	public void select( int xx, int yy )
	{

	if(isEmpty() && !Board.SolitaireDiscardPile.isEmpty()) 
	{	// move discard pile back to the deck
		Board.SaveState();
		// Recycling costs 100 points, clamped so the score never goes below 0.
		CGLevelStats.m_nScore -= 100;
		if(CGLevelStats.m_nScore<0)
		CGLevelStats.m_nScore=0;
		while(!Board.SolitaireDiscardPile.isEmpty()) 
		{
			// Popping the discard top and adding it here puts the last discarded card at the
			// bottom, so the stock's deal order is restored.
			addCard(Board.SolitaireDiscardPile.popTop());
			top().flip(0);
		}
		CGSoundSystem.Play( 4, false );
		return;
	}

	if(isEmpty()) return;
	
	// move one card to discard pile
	Board.SaveState();
	Board.SolitaireDiscardPile.addCard(popTop(),x,y);
	CGSoundSystem.Play( 3, false );
	return;	


}
	
	public boolean canMakeMove()
	{
		int temp_size = size();
		int nshow = temp_size>5 ? 5:temp_size;
		// Matches Render's stacking: with 12 cards nshow is 5, so the hint points at y + 8.
		hintY = y + (nshow - 1)*2;
		
		CardPile temp_pile = new CardPile(0,0);
		// Each stock card is tried alone against every suit pile and every table pile, regardless
		// of its position in the stock.
		for(int i=0;i<size();i++) 
		{
			temp_pile.addCard(peek(i));
			for(int j=0;j<Board.solitaire_suit_piles;j++)
			if(Board.SolitaireSuitPile[j].canTake(temp_pile)) 
			return(true);

			for(int j=0;j<Board.solitaire_table_piles;j++)
			if(Board.SolitaireTablePile[j].canTake(temp_pile)) 
			return(true);

			temp_pile.popTop();
		}

		// Every discard card except the top one is tried the same way.
		for(int i=0;i<Board.SolitaireDiscardPile.size()-1;i++)
		{
			temp_pile.addCard(Board.SolitaireDiscardPile.peek(i));
			
			for(int j=0;j<Board.solitaire_suit_piles;j++)
			if(Board.SolitaireSuitPile[j].canTake(temp_pile)) 
			return(true);
			
			for(int j=0;j<Board.solitaire_table_piles;j++)
			if(Board.SolitaireTablePile[j].canTake(temp_pile)) 
			return(true);
			
			temp_pile.popTop();
		}
		
		return(false);
	}
	
	public void Render()
	{
		if ( cardList.isEmpty() )
			Board.RenderShuffle( x, y );
		else
		{
			int temp_size = size();
			int nshow = temp_size>5 ? 5:temp_size;

			// The top card is drawn up to five times, 2 units lower each time, to show stack
			// depth.
			for ( int i=0; i<nshow; i++ )
				top().Render( x, y+i*2.0f );
		}
	}
		

}
