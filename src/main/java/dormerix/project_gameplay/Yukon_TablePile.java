/*
 * Tableau column for the Yukon layout: dealt from the Yukon deck with up to five top cards turned
 * up, and touched and drawn with half spacing for face-down cards. A tap lifts any face-up card
 * with everything above it into the hand pile, and a double tap on the top card first tries
 * makeMove to a suit pile. canMakeMove searches from the top down for a run that fits another
 * table pile, leaving hintY and hintCropped on the card it finds.
 */
package dormerix.project_gameplay;

//-----------------------------------------------------------------------------
class Yukon_TablePile extends CardPile
{
	static final int ydist = 20;
	
	Yukon_TablePile(int x, int y, int cards)
	{
		super(x,y);
		// The deck must hold that many cards, and at least one must be dealt.
		for (int i = 0; i < cards; i++)
			addCard(Board.YukonDeckPile.popTop());
		// Turns up the top min(5, size()) cards, passing 350 for the top card up to 550 for the
		// fifth from the top.
		for (int i = 1; i < 6; i++) 
			if (i <= size())
				peek(size()-i).flip(i*50.0f+300.0f);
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
		
		for (int i = 0; i < Board.yukon_suit_piles; i++)
			if (Board.YukonSuitPile[i].canTake(tmp))
			{
				Board.SaveState();
				// Arguments are evaluated left to right, so size() is read after popTop() and
				// gives the removed card's former drawn offset as the start of its slide.
				Board.YukonSuitPile[i].addCard(popTop(), x, y + size()*ydist - faceDownCount()*ydist/2);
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
		
		for (int i = 0; i < Board.yukon_suit_piles; i++)
			if (Board.YukonSuitPile[i].canTake(tmp))
				return true;
		
		tmp.popTop();
		
		// Walks from the top card down to the lowest face-up card; each addCardBottom puts peek(i)
		// under the cards already taken, so tmp holds the run from i to the top.
		for (int i = size()-1; i > faceDownCount()-1; i--)
		{
			// Matches Render's offset for a face-up card: with 3 face-down cards, card 4 is drawn
			// at y + 3*10 + 1*20 = y + 4*20 - 3*10 = y + 50.
			hintY = y + i*ydist - faceDownCount()*ydist/2;
			tmp.addCardBottom(peek(i));
			
			for (int j = 0; j < Board.yukon_table_piles; j++)
			{
				if (Board.YukonTablePile[j] == this)
					continue;
				
				if (Board.YukonTablePile[j].canTake(tmp))
				{
					if (Board.YukonTablePile[j].isEmpty() && i == 0)
						continue; //don't consider moving a whole pile from the table to an empty area
					hintCropped = i != size()-1;
					return true;
				}
			}
		}
		
		return false;		
	}
}
