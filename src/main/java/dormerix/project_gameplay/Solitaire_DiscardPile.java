/*
 * Keeps the discard pile face up and lets the player take its top card: a tap lifts it into the
 * shared hand pile, a double tap first offers it to the suit piles, and canMakeMove tests it
 * against every suit and table pile.
 */
package dormerix.project_gameplay;

//-----------------------------------------------------------------------------
class Solitaire_DiscardPile extends CardPile
{
	Solitaire_DiscardPile(int x, int y)
	{
		super(x,y);
	}
	
	public void addCard(Card card)
	{
		if (!card.faceUp())
			card.flip(300.0f);
		super.addCard(card);
	}
	
	public void addCard(Card card, int x, int y) //overridden, so that it can give the flip animation
	{
		if (!card.faceUp())
			card.flip(300.0f);
		super.addCard(card, x, y);
	}
	
	public void select(int x, int y)
	{
		if (isEmpty())
			return;

		if (isDoubleTap())
		{
			// Suit piles are tried in index order and the first one that accepts takes the card;
			// if none does, the card still goes to the hand below.
			CardPile tmp = new CardPile(0,0);
			tmp.addCard(top());
			for (int i = 0; i < Board.solitaire_suit_piles; i++)
			{
				if (Board.SolitaireSuitPile[i].canTake(tmp))
				{
					Board.SaveState();
					Board.SolitaireSuitPile[i].addCard(popTop(), this.x, this.y);
					CGSoundSystem.Play(3, false);
					CGLevelStats.m_nScore += 10;
					return;
				}
			}
		}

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
		
		for (int i = 0; i < Board.solitaire_suit_piles; i++)
			if (Board.SolitaireSuitPile[i].canTake(tmp))
				return true;

		for (int i = 0; i < Board.solitaire_table_piles; i++)
			if (Board.SolitaireTablePile[i].canTake(tmp))
				return true;
		
		return false;
	}
}
