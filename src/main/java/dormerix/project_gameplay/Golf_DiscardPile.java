/*
 * The Golf waste pile, seeded with the stock's top card. Its addCard flips face-down cards with a
 * 300 ms delay and slides them in from the hand pile's position. canTake accepts one card one rank
 * above or below the top, with ace and king wrapping round.
 */
package dormerix.project_gameplay;

class Golf_DiscardPile extends CardPile {
	Golf_DiscardPile(int posX, int posY)
	{
		super(posX, posY);
		// super.addCard skips this class's own flip and slide; the flip follows explicitly.
		super.addCard(Board.GolfDeckPile.popTop());
		top().flip(300.0f);
	}

	public void addCard(Card card)
	{
		if(!card.faceUp())
			card.flip(300.0f);
		super.addCard(card, Board.handPile.x, Board.handPile.y);
	}

	public boolean canTake(CardPile hand)
	{		
		if (hand.size() != 1) 
			return false;

		// A king on top accepts a queen or an ace; an ace on top accepts a two or a king.
		if(top().isKing())
			return (hand.top().rank == top().rank - 1) || hand.top().isAce();
		else if(top().isAce())
			return (hand.top().rank == top().rank + 1) || hand.top().isKing();
		else
			return (hand.top().rank == top().rank - 1) || (hand.top().rank == top().rank + 1);
	}
	
} // class Golf_DiscardPile
