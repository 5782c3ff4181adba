/*
 * The Golf stock: 52 cards shuffled at construction. Tapping it saves the board and moves the top
 * card to Board.GolfDiscardPile, which turns it face up. canMakeMove stays true while any card
 * remains.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class Golf_DeckPile extends CardPile {
	Golf_DeckPile(int posX, int posY)
	{
		super(posX, posY);

		LoadRandom();
	}

	void LoadRandom()
	{
		CardPile pile = new CardPile(0, 0);

		for (int suit = 0; suit < 4; suit++)
			for (int face = 0; face <= Card.king; face++)
				pile.addCard(new Card(suit, face));

		while (!pile.isEmpty())
		       addCard(pile.pop(RandSync.nextInt(pile.size())));

	}
	
	public void select(int x, int y)
	{
		if(!isEmpty())
		{
			Board.SaveState();

			Board.GolfDiscardPile.addCard(popTop());
			CGSoundSystem.Play(3, false);
		}
	}

	public boolean canMakeMove()
	{
		if(!isEmpty())
			return true;

		return false;
	}

	public void Render() 
	{
		if (cardList.isEmpty())
			Board.RenderEmpty(x, y);
		else
		{
			for(int i = size()-1; i >= 0; i--)
				top().Render(x-(i*6.0f), y);
		}
	}
} // class Golf_DeckPile
