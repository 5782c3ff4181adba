/*
 * Foundation pile for the Russian game: starts with an ace and grows by the same suit, one rank
 * up.
 */
package dormerix.project_gameplay;

class Russian_SuitPile extends CardPile
{
	Russian_SuitPile( int xx, int yy )
	{
		super(xx, yy);
	}
	
	public boolean canTake(CardPile pile)
	{
	if(pile.size()!=1) 	return(false);
	
	// An empty pile accepts only an ace.
	if(isEmpty()) return(pile.bottom().isAce());
	
	Card topCard = top();
	if(pile.bottom().suit()==topCard.suit())
	if(pile.bottom().rank()==topCard.rank()+1)
	return(true);
	
	return(false);
	}
	
	public void select(int xx, int yy) 
	{
		if(isEmpty()) return;

		Board.handPile.addCard(popTop());
		Board.handPile.setHomePile(this);

		CGSoundSystem.Play( 2, false );
	}
	
	public boolean canMakeMove()
	{
		if(isEmpty()) return(false);
		
		// move cards into table piles
		CardPile temp_pile = new CardPile(0,0);
		temp_pile.addCard(top());
		for(int i=0;i<Board.russian_table_piles; i++)
			if (Board.RussianTablePile[i].canTake(temp_pile))
				return (true);
		
		return (false);
	}

	public void Render()
	{
		if ( cardList.isEmpty() )
			Board.RenderSuit( x, y );
		else
		{
			if ( size() > 1 )
				peek(size()-2).Render( x, y );
			else
				Board.RenderEmpty( x, y );
			// Moves the top card along a straight line from prevX, prevY toward x, y: with
			// animTime equal to Card.defaultAnimTime it sits at the previous spot, at half that it
			// is midway, and at 0 it rests on the pile.
			top().Render( x*(1.0f-animTime/Card.defaultAnimTime) + prevX*animTime/Card.defaultAnimTime, y*(1.0f-animTime/Card.defaultAnimTime) + prevY*animTime/Card.defaultAnimTime, 0 );
		}
	}
}
