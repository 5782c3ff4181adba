/*
 * Foundation pile for the Yukon layout, built up in one suit from the ace; canMakeMove checks only
 * whether its top card fits a Yukon table pile, and Render slides the top card in over the one
 * below.
 */
package dormerix.project_gameplay;

//-----------------------------------------------------------------------------
class Yukon_SuitPile extends CardPile
{
	Yukon_SuitPile(int x, int y)
	{
		super(x,y);
	}
	
	public boolean canTake(CardPile pile)
	{
		if (pile.size() != 1)
			return false;

		if (isEmpty())
		{
			return pile.bottom().isAce();
		}
		else
		{
			Card c = top();
			return pile.bottom().suit() == c.suit() && pile.bottom().rank() == c.rank() + 1;
		}
	}
	
	public void select(int x, int y)
	{
		if (isEmpty())
			return;

		Board.handPile.addCard(popTop());
		Board.handPile.setHomePile(this);
		CGSoundSystem.Play(2, false);
	}
	
	public boolean canMakeMove()
	{
		if (isEmpty())
			return false;
		
		CardPile tmp = new CardPile(0,0);
		tmp.addCard(top());
		
		for (int i = 0; i < Board.yukon_table_piles; i++)
			if (Board.YukonTablePile[i].canTake(tmp))
				return true;

		return false;		
	}
	
	public void Render()
	{
		if (cardList.isEmpty())
			Board.RenderSuit(x,y);
		else
		{
			if (size() > 1)
				peek(size()-2).Render(x, y);
			else
				Board.RenderEmpty(x,y);
			// At animTime/Card.defaultAnimTime = 0.25 the card is drawn at 0.75*x + 0.25*prevX
			// (likewise for y); at 0 it rests on x, y.
			top().Render(x * (1.0f-animTime/Card.defaultAnimTime) + prevX * animTime/Card.defaultAnimTime, y * (1.0f-animTime/Card.defaultAnimTime) + prevY * animTime/Card.defaultAnimTime, 0);
		}
	}

}
