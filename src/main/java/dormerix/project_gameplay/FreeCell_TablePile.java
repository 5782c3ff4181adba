/*
 * A FreeCell column dealt from Board.FreeCellDeckPile when built, with cards fanned down by ydist.
 * select finds the touched card from the touch height and limits the run to one more card than
 * there are empty free cells. The run must alternate colours while descending before it moves into
 * the hand pile. A double tap on the top card tries makeMove first. canMakeMove looks for any
 * legal move of the top cards, to drive hints.
 */
package dormerix.project_gameplay;

class FreeCell_TablePile extends CardPile {
	FreeCell_TablePile(int posX, int posY, int cards) 
	{
		super(posX, posY);
		for (int i = 0 ; i < cards ; i++)
		{
			addCard(Board.FreeCellDeckPile.popTop());
			// New cards start face down, and these delays of 300, 350, 400 ms turn them over one
			// after another.
			top().flip(i*50.0f + 300.0f);
		}
	}
	
	static final int ydist  = 22;

	public boolean includes(int x, int y) 
	{
		// The hit box reaches down by (size-1)*ydist to cover the fanned cards, so five cards add
		// 88 pixels.
		return x >= this.x-(Card.width/2) && x <= this.x+(Card.width/2) && y >= this.y-(Card.height/2) && y <= this.y+(Card.height/2) + (size()-1)*ydist;
	}

	public boolean canTake(CardPile hand)
	{
		// An empty column accepts any run.
		if (isEmpty())
			return true;
		Card tablePileCard = top();
		return hand.bottom().color() != tablePileCard.color() && hand.bottom().rank() == tablePileCard.rank() - 1;
	}

	public void select(int x, int y) 
	{	
		if(isEmpty())
			return;

		// The limit is one plus the number of empty free cells, so two empty cells allow three
		// cards.
		int hcount = 1;
		for(int i = 0; i < Board.freecell_cell_piles; i++)
		{
			CardPile tpFreeCellCellPile = Board.FreeCellCellPile[i];
			if(tpFreeCellCellPile.isEmpty())
				hcount++;
		}

		int topcard = 0;
		int ypos = this.y-(Card.height/2);
		// Card i's top edge is at y-51+22i. A touch at the pile's centre in a five-card column
		// stops at index 2, because card 3 starts 15 pixels lower.
		while (topcard < size()-1 && ypos + ydist <= y) {
			ypos += ydist;
			topcard++;
		}
		
		// no more cards can be moved than free cells allow
		if ((size()-topcard) > hcount)
			return;

		// If no suit pile takes the top card, the tap falls through to a normal pick-up.
		if (isDoubleTap() && topcard==size()-1 && makeMove())
			return;

		for (int i = topcard ; i < size()-1 ; i++) // not the last card here, we need cards only
		{
			// Any break in the alternating, descending order cancels the pick-up.
			if (peek(i).color() == peek(i+1).color() || peek(i).rank() != peek(i+1).rank() + 1)
				return;
		}

		// Popping at the same index repeatedly moves the run into the hand in its bottom-to-top
		// order.
		while(size() > topcard)
			Board.handPile.addCard(pop(topcard));
		Board.handPile.setHomePile(this);
		CGSoundSystem.Play(2, false);
	}
	
	public void Render() 
	{
		if (cardList.isEmpty())
			Board.RenderEmpty(x, y);
		else
		{
			int ypos = y;
			for(int i = 0; i < size(); i++)
			{	
				peek(i).Render(x, ypos, angle[i]);
				ypos += ydist;
			}
		}
	} 
	
	/**
	 * True when the whole column is one valid run; an empty column counts as sorted.
	 */
	public boolean checkSorted() 
	{
		if(isEmpty())
			return true;

		if(size() > 1)
			for (int i = 0 ; i < size()-1 ; i++) // not the last card here, we need cards only
			{
				if (peek(i+1).color() == peek(i).color() || peek(i+1).rank() != peek(i).rank() - 1)
					return false;
			}

		return true;
	}
	
	public boolean makeMove()
	{
		if(isEmpty())
			return false;

		CardPile checkPile = new CardPile(0, 0);
		checkPile.addCard(top());
	
		for(int i = 0; i < Board.freecell_suit_piles; i++)
		{
			if(Board.FreeCellSuitPile[i].canTake(checkPile))
			{
				Board.SaveState();
				Board.FreeCellSuitPile[i].addCard(popTop(), x, y+((size()-1)*ydist));
				CGSoundSystem.Play(3, false);
				return true;
			}
		}

		return false;
	}

	public boolean canMakeMove()
	{
		if(isEmpty())
			return false;
		
		// hintY is moved to the top card's drawn height even when the method returns false.
		hintY = y+((size()-1)*ydist);
		CardPile checkPile = new CardPile(0, 0);
		int hcount = 1;
		for(int i = 0; i < Board.freecell_cell_piles; i++)
		{
			CardPile tpFreeCellCellPile = Board.FreeCellCellPile[i];
			if(tpFreeCellCellPile.isEmpty())
				hcount ++;
		}

		// With one or more empty cells, a column shorter than the limit can move as a whole; for
		// example, two empty cells and a two-card column return true.
		if(hcount > 1 && hcount > size())
		{
			return true;
		}
		else 
		{
			if(hcount > size())
				hcount = size();

			for(int i = 1; i < (hcount+1); i++)
			{
				checkPile.addCard(peek(size()-i));
				for(int j = 0; j < Board.freecell_suit_piles; j++)
				{
					if(Board.FreeCellSuitPile[j].canTake(checkPile))
					{
						return true;
					}
				}

				for(int j = 0; j < Board.freecell_table_piles; j++)
				{
					if(Board.FreeCellTablePile[j].canTake(checkPile))
					{
						return true;
					}
				}

				// Removing the card just added means each pass tests one card alone, first the top
				// card and then each card below it, down to hcount cards deep.
				checkPile.popTop();
			}
		}

		return false;
	}
} // class FreeCell_TablePile
