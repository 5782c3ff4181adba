/*
 * One card of the pyramid, dealt face down from Board.PyramidDeckPile at construction and then
 * flipped. It can be touched, paired or cleared only while no other table pile covers it.
 * checkCovers keeps the cover state in step with the board. It compares the current cover indices
 * with the ones given at construction.
 */
package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

class Pyramid_TablePile extends CardPile 
{
	int cov1,cov2;	// cover cards from table piles. -1 if exposed
	/**
	 * Cover indices given at construction, kept so checkCovers can restore a cover once that pile
	 * has a card again.
	 */
	int _cov1,_cov2;

	Pyramid_TablePile(int x, int y, int cover1, int cover2) 
	{
		super(x,y);
		cov1=cover1;
		_cov1=cover1;
		cov2=cover2;
		_cov2=cover2;
		
		// Board.PyramidDeckPile must already exist and hold cards when table piles are built.
		addCard( Board.PyramidDeckPile.popTop() );
		top().flip( x + 150 );
	}
	
	public boolean includes( int tx, int ty) 
	{
		// Covered cards ignore touches.
		if(cov1!=-1||cov2!=-1) return (false);
		
		return( super.includes(tx,ty) );
	}
	
	public boolean canTake( CardPile pile ) 
	{
		if(pile.size()!=1) 					return(false);
		if(cov1!=-1 || cov2!=-1)   return(false);
		if(isEmpty()) 								return(false);

		if(pile.top().rank+top().rank==11)
			return(true);
		
		return(false);
	}

	public void select( int tx, int ty) 
	{
		if(isEmpty()) return;
		if(cov1!=-1 || cov2!=-1) return;

		// A king leaves play on its own, with the board saved first; any other card is picked up
		// into the hand.
		if ( top().isKing() )
		{
			Board.SaveState();
			popTop();
			CGDynamicObj.AddToCurrentDynamics( "card_pop.do", x, y, 0, 0 );
		}
		else
		{
			Board.handPile.addCard(popTop());
			Board.handPile.setHomePile(this);
		}
		
		CGSoundSystem.Play( 2, false );
	}

	public void addCard(Card card) 
	{
		super.addCard(card);

		// More than one card means a pair summing to 11 was accepted, so both are removed and the
		// pop effect plays.
		if(size()>1)
		{
			while(!isEmpty()) popTop();
			CGDynamicObj.AddToCurrentDynamics( "card_pop.do", x, y, 0, 0 );
		}

	}
	
	public void Render() 
	{
		if(!cardList.isEmpty()) 
		{
			top().Render( x, y, angle[0] );
		}
	}	
	
	/**
	 * Example: cov1 = 3 and pile 3 emptied gives cov1 = -1; if pile 3 later has a card again and
	 * _cov1 = 3, cov1 becomes 3 again.
	 */
	public void checkCovers() 
	{
		if(cov1 !=-1 && Board.PyramidTablePile[cov1].isEmpty())
		{
			cov1=-1;
		} 
		else if(_cov1!=-1 && !Board.PyramidTablePile[_cov1].isEmpty())
		{
			cov1=_cov1;
		}

		if(cov2 !=-1 && Board.PyramidTablePile[cov2].isEmpty())
		{
			cov2=-1;
		}							
		else if(_cov2!=-1 && !Board.PyramidTablePile[_cov2].isEmpty())
		{
			cov2=_cov2;
		}

	}
	
	public boolean canMakeMove() 
	{
		if(isEmpty())					return(false);
		if(cov1!=-1 || cov2!=-1)  return(false);

		// An exposed king can always be cleared, so it counts as a move.
		if(top().isKing())return(true);

		// move cards into table piles
		CardPile tempCard = new CardPile(0,0);
		tempCard.addCard(top());
		for(int i=0;i<Board.pyramid_table_piles; i++)
		if (Board.PyramidTablePile[i].canTake(tempCard)) return(true);

		// move cards into discard piles
		for(int i=0;i<Board.pyramid_discard_piles; i++)
		if (Board.PyramidDiscardPile[i].canTake(tempCard)) return(true);

		// move cards into cell piles
		if (Board.PyramidCellPile.canTake(tempCard)) return(true);

		return(false);
	}
}
