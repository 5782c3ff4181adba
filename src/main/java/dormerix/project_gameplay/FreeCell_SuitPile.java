/*
 * A suit pile built up in one suit from ace to king. It takes single cards only: an ace when
 * empty, otherwise the same suit one rank higher. When empty it draws the suit placeholder instead
 * of an empty slot.
 */
package dormerix.project_gameplay;

class FreeCell_SuitPile extends CardPile {
	FreeCell_SuitPile(int posX, int posY)
	{
		super(posX, posY);
	}

	public boolean canTake(CardPile hand) 
	{
		if (hand.size() != 1) return false;

		if (isEmpty()) return hand.bottom().isAce();
		Card card = top();
		// With the 5 of hearts (rank 4) on top, only the 6 of hearts (rank 5) is accepted.
		return hand.bottom().suit() == card.suit() && hand.bottom().rank() == card.rank() + 1;
	}

	public void Render() 
	{
		if (cardList.isEmpty())
			Board.RenderSuit(x, y);
		else {
			if (size() > 1)
				peek(size() - 2).Render(x, y);
			else
				Board.RenderEmpty(x, y);

			top().Render(x*(1-animTime/Card.defaultAnimTime)+prevX*animTime/Card.defaultAnimTime, y*(1-animTime/Card.defaultAnimTime)+prevY*animTime/Card.defaultAnimTime, 0);
		}
	}
} // class FreeCell_SuitPile
