package dormerix.project_gameplay;

import dormerix.core.RandSync;

class MonteCarlo_DeckPile extends CardPile
{
	//constructor
	MonteCarlo_DeckPile(int x1,int y1)
	{
		super(x1,y1);
		
		//load random configuration
		LoadRandom();
	}
    //load random cards
    void LoadRandom()
    {
    	// Builds 4×9 = 36 cards, then takes a random remaining card each step, so this pile ends
    	// up with all 36 in shuffled order.
    	int i,j;
    	//first load in temporary deck
    	CardPile tempDeck = new CardPile(0,0);
    	for (i=0;i<4;i++)
    		for (j=1;j<=9;j++)
    			tempDeck.addCard(new Card(i,j)); //4 colors, 9 ranks
    	
        //then distribute to the piles in random order      
    	while (!tempDeck.isEmpty())
    		addCard(tempDeck.pop(RandSync.nextInt(tempDeck.size())));
    }
    
    //select the deck
    public void select(int x1, int y1)
    {
		//check if move is possible
		if (!canMakeMove()) return;
		
		Board.SaveState();
		//deal the cards
		int i,j;
		boolean bChange=false;
		// Compacts the 20 slots. Each empty slot takes the top card of the next non-empty slot
		// after it, or a deck card if none is left. Cards carry their source position so they
		// animate from there.
		for (i=0;i<20;i++)
			if (Board.MonteCarloTablePile[i].isEmpty())
			{
				// Slot 19 has nothing after it. With cards in the deck it is dealt directly; with
				// an empty deck it stays empty.
				if (i!=19 || isEmpty())
				{
					boolean bFound=false;
					//search for a contiguous pile with card(s)
					for (j=i+1;j<20;j++)
						if (!Board.MonteCarloTablePile[j].isEmpty())
						{
							Board.MonteCarloTablePile[i].addCard(Board.MonteCarloTablePile[j].popTop(),
									Board.MonteCarloTablePile[j].x,Board.MonteCarloTablePile[j].y);
							bFound=true;
							break;
						}
						else
							//reached end of table with an empty pile/slot ?
							//take a card from the deck
							if (j==19 && !isEmpty())
							{
								Board.MonteCarloTablePile[i].addCard(popTop(),x,y);
								bChange=true;
							}
					if (bFound)
						bChange=true;
				}
				else
				{
					//the last slot takes a card straight from the deck
					Board.MonteCarloTablePile[i].addCard(popTop(),x,y);
					bChange=true;
				}
			}
		
		//play sound
		if (bChange) CGSoundSystem.Play(3,false);
    }
    //check if move is possible
    public boolean canMakeMove()
    {
    	// True if an empty slot has a card after it, or if a slot is empty while the deck still
    	// holds cards.
    	for (int i=0;i<20;i++)
    		if (Board.MonteCarloTablePile[i].isEmpty())
    		{
    			for (int j=i;j<20;j++)
    				if (!Board.MonteCarloTablePile[j].isEmpty() || !isEmpty()) return true;
    		}
    	return false;
    }
    //render the deck
    public void Render()
    {
    	//if empty, show a special shuffle icon
    	if (cardList.isEmpty())
    	{
    		Board.RenderShuffle(x,y);    		
    	}
    	else
    	{
    		//show at most 5 cards in the stack
        	int nRenderCards=size();
        	// The top card is drawn up to 5 times, 2 units apart. For example, 3 cards give
        	// offsets 4, 2 and 0.
        	if (nRenderCards>5)
        		nRenderCards=5;
        	//show from bottom to top
    		for (int i=nRenderCards-1;i>=0;i--)
    			top().Render(x,y-i*2.0f);
    	}
    }
}
