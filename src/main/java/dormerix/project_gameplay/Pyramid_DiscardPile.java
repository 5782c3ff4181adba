/*
 * Face-up discard slot of the pyramid game: it shows one card from the stock and clears it when a
 * card is dropped onto it whose rank adds up to 11 with it.
 */
package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

class Pyramid_DiscardPile extends CardPile 
{
	Pyramid_DiscardPile( int x, int y ) 
	{
		super( x, y );
	}
	
	/**
	 * When a card is dropped on a non-empty pile, both leave play: the held card is popped and the
	 * incoming card is never added.
	 */
	public void addCard( Card card ) 
	{
		if(!isEmpty())
		{
			popTop();
			CGDynamicObj.AddToCurrentDynamics( "card_pop.do", x, y, 0, 0 );
			return;
		}
		
		if(!card.faceUp()) card.flip( 300 );
		super.addCard( card );
	}

	/**
	 * Used when the stock deals here; unlike the one-argument overload it always adds the card,
	 * turning it face up.
	 */
	public void addCard( Card card, int tx, int ty ) 
	{
		if(!card.faceUp()) card.flip( 300 );
		super.addCard( card, tx, ty );
	}

	public void select( int tx, int ty ) 
	{
		if(isEmpty()) return;
		// Kings cannot be picked up from here.
		if(top().isKing()) return;

		Board.handPile.addCard(popTop());
		Board.handPile.setHomePile(this);

		CGSoundSystem.Play( 2, false );
	}
	
	public boolean canTake( CardPile pile ) 
	{
		if (pile.size() != 1)
			return (false);

		if (isEmpty()) return (false);

		// Rejects a card picked up from a discard pile, so two discards cannot be paired with each
		// other.
		if (Board.handPile.homePile instanceof Pyramid_DiscardPile) 
			return (false);

		if (pile.top().rank + top().rank == 11)
			return (true);
		
		return (false);
	}

	public boolean canMakeMove() 
	{
		if (isEmpty()) return (false);

		if (top().isKing()) return (false);

		// move cards into table piles
		CardPile tempCard = new CardPile(0, 0);
		tempCard.addCard(top());
		for (int i = 0; i < Board.pyramid_table_piles; i++)
			if (Board.PyramidTablePile[i].canTake(tempCard))
				return (true);

		// move cards into cell piles
		if (Board.PyramidCellPile.canTake(tempCard))
			return (true);

		return (false);
	}
}
