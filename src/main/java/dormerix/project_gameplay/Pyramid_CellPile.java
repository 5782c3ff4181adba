/*
 * A single holding cell for the pyramid game: it takes one card when empty, or pairs a card whose
 * rank adds up to 11 with the one it holds, and then clears both.
 */
package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

class Pyramid_CellPile extends CardPile 
{
	Pyramid_CellPile(int x, int y) 
	{
		super(x, y);
	}
	
	public boolean canTake(CardPile pile) 
	{
		if (pile.size() != 1)
			return (false);
		
		if(isEmpty()) return (true);
		
		// Example: a held card of rank 4 accepts a rank 7, since 4 + 7 = 11.
		if(pile.top().rank + top().rank == 11)
			return(true);
		return(false);
	}
	
	public void select(int tx, int ty) 
	{
		if(isEmpty()) return;
		
		Board.handPile.addCard(popTop());
		Board.handPile.setHomePile(this);

		CGSoundSystem.Play( 2, false );
	}
	
	public void addCard(Card card) 
	{
		super.addCard(card);
		
		// Two cards here can only be a matched pair accepted by canTake, so both are removed and
		// the pop effect plays at the cell.
		if(size()>1)
		{
			while(!isEmpty()) popTop();
			CGDynamicObj.AddToCurrentDynamics( "card_pop.do", x, y, 0, 0 );
		}
	}
	
	public boolean canMakeMove() 
	{
		// An empty cell reports a possible move.
		if(isEmpty()) return(true);

		// move cards into table piles
		CardPile tempCard = new CardPile(0,0);
		tempCard.addCard(top());
		for(int i=0;i<Board.pyramid_table_piles; i++)
		if (Board.PyramidTablePile[i].canTake(tempCard)) return(true);

		// move cards into discard piles
		for(int i=0;i<Board.pyramid_discard_piles; i++)
		if (Board.PyramidDiscardPile[i].canTake(tempCard)) return(true);

		return(false);
	}
}
