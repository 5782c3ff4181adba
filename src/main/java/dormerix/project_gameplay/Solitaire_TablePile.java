/*
 * Tableau column for the Solitaire layout: cards are dealt from the deck with the top one turned
 * up, face-down cards stack at half spacing, and a touch is mapped to a card by walking that same
 * spacing. A tap lifts the touched face-up card and every card above it into the shared hand pile.
 * A double tap on the top card first tries makeMove to a suit pile. canMakeMove leaves hintY and
 * hintCropped describing the first move it finds.
 */
package dormerix.project_gameplay;

//-----------------------------------------------------------------------------
class Solitaire_TablePile extends CardPile
{
	static final int ydist = 26;
	
	Solitaire_TablePile(int x, int y, int cards)
	{
		super(x,y);
		// The deck must still hold that many cards, and cards must be at least 1, or
		// top() has no card.
		for (int i = 0; i < cards; i++)
			addCard(Board.SolitaireDeckPile.popTop());
		top().flip(x+150.0f);
	}
	
	public boolean canTake(CardPile pile)
	{
		if (isEmpty())
		{
			return pile.bottom().isKing();
		}
		else
		{
			Card c = top();
			if (!c.faceUp())
				return false;
			return pile.bottom().color() != c.color() && pile.bottom().rank() == c.rank() - 1;
		}
	}

	public boolean includes(int touchX, int touchY)
	{
		// The bottom edge follows Render's spacing: with size 4 and 2 face-down cards the cards
		// sit at y, y+13, y+26 and y+52, so the last edge is y+51+78-26 = y+103.
		return touchX >= x - 36
				&& touchX <= x + 36
				&& touchY >= y - 51
				&& touchY <= y + 51
				+ (size()-1)*ydist - faceDownCount()*ydist/2;
	}
	
	public void select(int touchX, int touchY)
	{
		if (isEmpty())
			return;
		
		// find the touched card; falls back to the top card
		int y = this.y - 51;
		int i;
		// Each step adds one card's spacing to a running edge that starts at the first card's top;
		// e.g. this.y=100, 2 face-down, touch at 80: the edges are 62, 75, 101, so i stops at 2.
		for (i = 0; i < size()-1; i++)
		{
			if (i < faceDownCount())
				y += ydist/2;
			else
				y += ydist;
			
			if (y > touchY)
				break;
		}
		
		if (!peek(i).faceUp())
			return;
		
		if (isDoubleTap() && i == size()-1 && makeMove())
			return;
		
		// pop(i) always takes the card at index i, so size()-i cards move in their original order.
		for (int j = size(); j > i; j--)
			Board.handPile.addCard(pop(i));
		Board.handPile.setHomePile(this);
		CGSoundSystem.Play(2, false);
	}
	
	public void Render()
	{
		
		if (cardList.isEmpty())
			Board.RenderEmpty(x, y);
		else
		{
			int y = this.y;
			
			for (int i = 0; i < size(); i++)
			{				
				Card card = peek(i);
				
				card.Render(x, y, angle[i]);
				
				if (card.faceup)
					y += ydist;
				else
					y += ydist/2;
			}
		}
	}
	
	public void checkFlip() //checks whether the top card needs to be flipped over
	{
		if (!isEmpty())
			if (!top().faceUp())
			{
				CGLevelStats.m_nScore += 5;
				top().flip(300.0f);
			}
	}
	
	public boolean checkSorted() //checks whether this pile is sorted properly
	{
		if (isEmpty())
			return true;
		
		int i;
		
		i = faceDownCount();
		if (i > 0)
			return false;
		
		if (size() > 1)
			for (i = 0; i < size()-1; i++)
			{
				if (peek(i+1).color() == peek(i).color())
					return false;
				
				if (peek(i+1).rank() != peek(i).rank()-1)
					return false;
			}
		
		return true;
	}
	
	public int faceDownCount()
	{
		int i;
		for (i = 0; i < size(); i++)
			if (peek(i).faceUp())
				return i;
		return i;
	}
	
	public boolean makeMove()
	{
		if (isEmpty())
			return false;
		
		CardPile tmp = new CardPile(0,0);
		tmp.addCard(top());
		
		for (int i = 0; i < Board.solitaire_suit_piles; i++)
			if (Board.SolitaireSuitPile[i].canTake(tmp))
			{
				Board.SaveState();
				// popTop() runs before size() is read, so size()*ydist is the old top card's
				// offset and the card starts its slide from where it was drawn.
				Board.SolitaireSuitPile[i].addCard(popTop(), x, y + size()*ydist - faceDownCount()*ydist/2);
				CGSoundSystem.Play(3, false);
				CGLevelStats.m_nScore += 10;
				return true;
			}
		
		return false;
	}
	
	public boolean canMakeMove()
	{
		if (isEmpty())
			return false;

		hintY = y + (size()-1)*ydist - faceDownCount()*ydist/2;
		hintCropped = false;
		
		CardPile tmp = new CardPile(0,0);
		tmp.addCard(top());
		
		for (int i = 0; i < Board.solitaire_suit_piles; i++)
			if (Board.SolitaireSuitPile[i].canTake(tmp))
				return true;
		
		tmp.popTop();
		
		for (int i = 0; i < size(); i++)
		{
			if (peek(i).faceUp())
			{
				hintY = y + i*ydist - faceDownCount()*ydist/2;
				tmp.addCardBottom(peek(i));
				
				for (int j = 0; j < Board.solitaire_table_piles; j++)
				{
					if (Board.SolitaireTablePile[j].canTake(tmp))
					{
						if (Board.SolitaireTablePile[j].isEmpty() && i == 0)
							continue; //don't consider moving a whole pile from the table to an empty area
						hintCropped = i != size()-1;
						return true;
					}
				}
			}
		}
		
		return false;		
	}
}
