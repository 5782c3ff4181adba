/*
 * Tableau column for the Russian game, dealt from Board.RussianDeckPile with up to its top five
 * cards turned face up. It draws face-down cards half a step apart and face-up ones a full ydist
 * apart. It uses the same spacing for touch tests, the auto-move target and hints. Any face-up
 * card can be grabbed along with all cards above it. A double tap on the top card first tries
 * sending it to a foundation.
 */
package dormerix.project_gameplay;

class Russian_TablePile extends CardPile
{
	static final int ydist = 20;
	
	Russian_TablePile( int xx, int yy, int count )
	{
		super( xx, yy );

		for ( int i=0; i<count; i++ )
			addCard( Board.RussianDeckPile.popTop() );

		// Turns the top card and up to four beneath it, with the flip value growing by 50 per card
		// further down.
		for ( int i=1; i<6; i++ )
			if ( i <= size() )
				peek( size() - i ).flip( 300.0f + i*50.0f );
	}

	// returns true if moving 'pile' to this is legal move
	public boolean canTake( CardPile pile )
	{
		// An empty column accepts only a group whose bottom card is a king; otherwise the group's
		// bottom must match the top card's suit and be one rank lower, with no limit on group
		// size.
		if(isEmpty()) return( pile.bottom().isKing() );

		Card top = top();
		if(!top.faceUp()) return(false);

		if(pile.bottom().suit()==top.suit())
		if(pile.bottom().rank()==top.rank()-1)
		return(true);

		return(false);
	}

	public boolean includes(int tx, int ty)
	{
		// The hit box is 72 wide and runs from the top card edge down past the last card,
		// shortened by half a step per face-down card to match Render.
		return(	tx >= x - 36 && 
				tx <= x + 36 && 
				ty >= y - 51 && 
				ty <= y + 51 + (size()-1)*ydist - faceDownCount()*ydist/2 );
	}

	public void select(int xx, int yy) 
	{
		if(isEmpty()) return;

		int index, ypos;

		// Walks down from the top edge, a half step per face-down card and a full step per face-up
		// one, stopping at the first card whose step passes the touch; if none does, index ends on
		// the top card.
		ypos = y - 51;
		for(index = 0; index < size()-1; index++)
		{
			if ( index < faceDownCount() )
				ypos += ydist/2;
			else
				ypos += ydist;

			if(ypos>yy) break;
		}

		if(!peek(index).faceUp()) return;			

		if ( isDoubleTap() && index == size()-1 )
		{
			boolean result = makeMove();
			if ( result )
				return;
		}
		
		// pop(index) removes the card at index each time, so the grabbed card and everything above
		// it move to the hand in their order.
		while(size()>index)
			Board.handPile.addCard(pop(index));

		Board.handPile.setHomePile(this);

		CGSoundSystem.Play( 2, false );
	}

	public void Render()
	{
		if ( cardList.isEmpty() )
			Board.RenderEmpty( x, y );
		else
		{
			int y_ = y;
			Card card;

			for(int i=0;i<size();i++) 
			{
				card = peek(i);
				card.Render( x, y_, angle[i] );
				if ( card.faceup )
					y_ += ydist;
				else
					y_ += ydist/2;
			}
		}
	}

	public void checkFlip()
	{
		if ( !isEmpty() && !top().faceUp() )
		{
			// Turning up a newly exposed card scores 5.
			CGLevelStats.m_nScore += 5;
			top().flip( 300 );
		}
	}

	public boolean checkSorted()
	{
		if ( isEmpty() ) 
			return true;

		// Sorted means no face-down cards and each card one rank below the one under it, in the
		// same suit.
		if ( faceDownCount() > 0 )
			return false;

		if ( size() > 1 )
		{
			for ( int i=0; i<size()-1; i++ )
				if ( peek(i+1).suit()!=peek(i).suit() || peek(i+1).rank()!=peek(i).rank()-1 )
					return false;
		}

		return true;
	}

	public int faceDownCount()
	{
		int i = 0;
		// Counts only the face-down cards at the bottom of the column, stopping at the first
		// face-up card.
		while ( i < size() && !peek(i).faceUp() )
			i++;
		return i;
	}
	
	public boolean makeMove()
	{
		if ( isEmpty() )
			return false;
			
		CardPile temp_pile = new CardPile(0,0);
		temp_pile.addCard( top() );
		for ( int i=0; i<Board.russian_suit_piles; i++ )
			if ( Board.RussianSuitPile[i].canTake(temp_pile) )
			{
				Board.SaveState();
				// The arguments are evaluated left to right, so popTop runs before size(), and the
				// start point is where the removed card was drawn: y + (remaining cards)*ydist -
				// faceDown*ydist/2.
				Board.RussianSuitPile[i].addCard( popTop(), x, y + size()*ydist - faceDownCount()*ydist/2 );
				CGSoundSystem.Play( 3, false );
				// A card sent to a foundation scores 10.
				CGLevelStats.m_nScore += 10;
				return true;
			}
		
		return false;
	}

	public boolean canMakeMove()
	{
		if ( isEmpty() )
			return false;
		
		// hintY and hintCropped describe where the hint should point and whether it covers only
		// part of the column.
		hintY = y + (size()-1)*ydist - faceDownCount()*ydist/2;
		hintCropped = false;
			
		CardPile temp_pile = new CardPile(0,0);
		temp_pile.addCard( top() );
		for ( int i=0; i<Board.russian_suit_piles; i++ )
			if ( Board.RussianSuitPile[i].canTake(temp_pile) )
				return true;

		temp_pile.popTop();		
		// Builds face-up groups from the top card downward by adding each card at the bottom, and
		// checks each group against the other columns.
		for ( int i=size()-1; i>faceDownCount()-1; i-- )
		{
			hintY = y + i*ydist - faceDownCount()*ydist/2;
			temp_pile.addCardBottom( peek(i) );
			for ( int j=0; j<Board.russian_table_piles; j++ )
				if ( Board.RussianTablePile[j] != this && Board.RussianTablePile[j].canTake(temp_pile) )
				if ( !(Board.RussianTablePile[j].isEmpty() && i == 0) )
				{
					hintCropped = (i != size()-1);
					return true;
				}
		}
		
		return false;
	}
}
