/*
 * A Golf column dealt face up from Board.GolfDeckPile when built. Only its last card can be
 * touched. Selecting plays that card to the discard pile when it is one rank away, saving the
 * board first. canMakeMove also moves hintY to the top card.
 */
package dormerix.project_gameplay;

class Golf_TablePile extends CardPile {
	Golf_TablePile(int posX, int posY, int cards)
	{
		super(posX, posY);
		for (int i = 0 ; i < cards ; i++)
		{
			addCard(Board.GolfDeckPile.popTop());
			// Flip delays of 300, 350, 400 ms turn the dealt cards over in sequence.
			top().flip(i*50.0f + 300);
		}
	}

	static final int ydist = 28;

	public boolean includes(int mx, int my)
	{
		// The hit box covers only the last card, shifted down by (size-1)*28, so a five-card
		// column is hit 112 pixels below y.
		return (mx >= x-(Card.width/2) && mx <= x+(Card.width/2)) && (my >= y-(Card.height/2) + ((size()-1)*ydist) && my <= y+(Card.height/2) + ((size()-1)*ydist));
	}

	public void select(int mx, int my)
	{
		if(isEmpty())
			return;

		if(canMakeMove())
		{
			Board.SaveState();

			Board.GolfDiscardPile.addCard(popTop());
			CGSoundSystem.Play(3, false);
		}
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

	public boolean canMakeMove() 
	{
		if(isEmpty())
			return false;

		CardPile checkPile = new CardPile(0, 0);
		checkPile.addCard(top());

		hintY = y+((size()-1)*ydist);
		if(Board.GolfDiscardPile.canTake(checkPile))
		{
			return true;
		}

		return false;
	}

} // class Golf_TablePile
