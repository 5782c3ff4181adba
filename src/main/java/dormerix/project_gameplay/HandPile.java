package dormerix.project_gameplay;

/**
 * Holds the cards being dragged; homePile is where they came from and where clearHand returns
 * them.
 */
class HandPile extends CardPile
{
	//the pile where the cards return when cancelled
	CardPile homePile;
	//stacking distance
	static int ydist;
	
	HandPile() 
	{
		super(0,0);
	}
	
	//set the position of the pile
	public void setPosition(int x1, int y1)
	{
		x=x1;
		y=y1;
	}
	
	//set the home pile
	public void setHomePile(CardPile pile)
	{
		homePile=pile;
	}
    
	//put the cards on another pile
    public void putDown(CardPile pile)
    {
    	
    	//do nothing if empty
    	if (isEmpty())
    		return;
    	
    	//put back the cards
		if (pile!=homePile && pile.canTake(this)) 
		{
			// The cards go back onto homePile before SaveState so the snapshot shows them at their
			// origin. They are popped again right after. size() does not change in between, so
			// both loops cover the same count.
			int i,j;
			for (i=0;i<size();i++)
				homePile.addCard(peek(i));
			
			Board.SaveState();
			//remove the cards from home pile
			for (j=0;j<size();j++)
				homePile.popTop();
			// Scoring needs the origin pile, so it runs before the cards move to the target.
			Score(homePile, pile);
			while (!isEmpty())
				pile.addCard(popBottom());
			//play sound
			CGSoundSystem.Play(2,false);				
		}
    }
    /**
     * Solitaire scoring: suit to table is -15, any other pile to suit is +10 (suit to suit gives
     * nothing), discard to table is +5. The Yukon and Russian checks run independently afterwards.
     */
    public void Score(CardPile firstPile, CardPile secondPile){
    	if(firstPile instanceof Solitaire_SuitPile){
    		if(secondPile instanceof Solitaire_TablePile)
    			CGLevelStats.m_nScore -= 15;
    	}
    	else if(secondPile instanceof Solitaire_SuitPile){
    		CGLevelStats.m_nScore += 10;
    	}
    	else if(firstPile instanceof Solitaire_DiscardPile && secondPile instanceof Solitaire_TablePile ){
    		CGLevelStats.m_nScore += 5;
    	}
    	
    	if(firstPile instanceof Yukon_SuitPile){
    		if(secondPile instanceof Yukon_TablePile)
    			CGLevelStats.m_nScore -= 15;
    	}
    	else if(secondPile instanceof Yukon_SuitPile){
    		CGLevelStats.m_nScore += 10;
    	}
    	
    	if(firstPile instanceof Russian_SuitPile){
    		if(secondPile instanceof Russian_TablePile)
    			CGLevelStats.m_nScore -= 15;
    	}
    	else if(secondPile instanceof Russian_SuitPile){
    		CGLevelStats.m_nScore += 10;
    	}
    	
    	//the score never goes below zero
    	if(CGLevelStats.m_nScore < 0)
    		CGLevelStats.m_nScore = 0;
    }
    
    //clear hand
    public void clearHand()
    {
		while (!isEmpty())
			homePile.addCard(popBottom());
    }
    
    public void Render()
    {
    	
    	if(size() > 0)
    	    Card.RenderShadow(x-72,y-51,x+18,y+51+ydist*size());
    	int vy=y;
		// Cards past 480+ydist*i/(size()-1) are pulled up, so the last card sits no lower than
		// 480+ydist. For example, with ydist 20 and 5 cards that limit is 500.
		for (int i=0;i<size();i++)
		{
			//if cards too many, start compressing...
			if (size()>1 && vy>480+ydist*i/(size()-1))
				vy=480+ydist*i/(size()-1);
			
			peek(i).Render(x,vy);
			vy+=ydist;
		}
    }
}
