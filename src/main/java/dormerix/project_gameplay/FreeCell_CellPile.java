/*
 * A free cell that holds at most one card and accepts a single card only when empty. A double tap
 * sends its card to the first suit pile that accepts it. Otherwise select lifts the card into
 * Board.handPile, with this cell recorded as its home. canMakeMove reports whether the card could
 * go to any suit pile or table pile.
 */
package dormerix.project_gameplay;

class FreeCell_CellPile extends CardPile {
	FreeCell_CellPile(int posX, int posY)
	{
		super(posX, posY);
	}

	public boolean canTake(CardPile hand) 
	{
		if (hand.size() != 1) return false;

		return isEmpty();
	}

	public void select(int x, int y) 
	{	
		if (isEmpty())
			return;

		if (isDoubleTap())
		{
			boolean b = false;

			// canTake expects a pile, so the card is wrapped in a temporary one-card pile.
			CardPile checkPile = new CardPile(0, 0);
			checkPile.addCard(top());
			for(int i = 0; i < Board.freecell_suit_piles; i++)
			{
				if(Board.FreeCellSuitPile[i].canTake(checkPile))
				{
					b = true;
					// SaveState runs before the card leaves, so it records the board as it was
					// before the move.
					Board.SaveState();
					// Passing the cell's position makes the card slide from here to the suit pile.
					Board.FreeCellSuitPile[i].addCard(popTop(), this.x, this.y);
					CGSoundSystem.Play(3, false);
					break;
				}
			}
			if(b)
				return;
		}

		// single top->last instead of advanced grab from bottom
		Board.handPile.addCard(popTop());
		Board.handPile.setHomePile(this);
		CGSoundSystem.Play(2, false);
	}

	public boolean canMakeMove() 
	{
		if(isEmpty())
			return false;

		CardPile checkPile = new CardPile(0, 0);
		checkPile.addCard(top());
		for(int i = 0; i < Board.freecell_suit_piles; i++)
		{
			if(Board.FreeCellSuitPile[i].canTake(checkPile))
			{
				return true;
			}
		}

		for(int i = 0; i < Board.freecell_table_piles; i++)
		{
			if(Board.FreeCellTablePile[i].canTake(checkPile))
			{
				return true;
			}
		}

		return false;
	}
} // class FreeCell_CellPile
