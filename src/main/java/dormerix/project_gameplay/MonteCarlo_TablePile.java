package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

//a single pile of cards
class MonteCarlo_TablePile extends CardPile
{	
	int id;
	
	/**
	 * id runs 1..20 on a 5-wide grid and indexes Board.MonteCarloTablePile at id-1. The first card
	 * comes from Board.MonteCarloDeckPile, so the deck must exist first.
	 */
	MonteCarlo_TablePile(int x1,int y1,int id1)
	{
		super(x1,y1);
		id=id1;
		//a free card from the deck
		addCard(Board.MonteCarloDeckPile.popTop());
	}
	
    //process touch actions on the pile
    public void select(int x1, int y1)
    {
    	//nothing to do if pile is empty
    	if (isEmpty()) return;
    	
		int dof2;
		int dof1;
		// Visits up to 8 neighbours. Ids 1..5 have no row above, 16..20 none below, id%5==1 no
		// left column, id%5==0 no right. For example, id 7 checks 1,2,3,6,8,11,12,13. Only the
		// first pair found is removed.
		for (dof2=(id<6 ? 0:-5);dof2<=(id>15 ? 0:5);dof2+=5)
			for (dof1=(id%5==1 ? 0:-1);dof1<=(id%5==0 ? 0:1);dof1++)			
				//check if move is possible
				if (id+dof1+dof2!=id && 
					Board.MonteCarloTablePile[id+dof1+dof2-1].checkPair(top()))
				{
					Board.SaveState();
					//remove pairs
					Board.MonteCarloTablePile[id+dof1+dof2-1].popTop();
			    	//add explosion dynamic object
			    	CGDynamicObj.AddToCurrentDynamics("card_pop.do", Board.MonteCarloTablePile[id+dof1+dof2-1].x, 
			    			Board.MonteCarloTablePile[id+dof1+dof2-1].y, 0.0f, 0);

					popTop();
					//add explosion dynamic object
			    	CGDynamicObj.AddToCurrentDynamics("card_pop.do", x, 
			    			y, 0.0f, 0);

					//play sound
					CGSoundSystem.Play(2,false);
					return;
				}
    }
	public void addCard(Card iCard)
	{
		//face down card
		if (!iCard.faceUp())
			iCard.flip((id-2)*25.0f+150.0f);
		super.addCard(iCard);
	}
	public void addCard(Card iCard, int posx, int posy)
	{
		//face down card
		if (!iCard.faceUp())
			iCard.flip((id-2)*50.0f+150.0f);
		super.addCard(iCard,posx,posy);
	}
    //check pair mode
    public boolean checkPair(Card aCard)
    {
    	return !isEmpty() && aCard.rank==top().rank;
    }
    
    //render the table pile
    public void Render()
    {
    	//render the contents
    	if (!cardList.isEmpty())
    	{
    		// Moves from x,y at animTime 0 to prevX,prevY at 150.
    		float fx=x*(1.0f-animTime/Card.defaultAnimTime)+prevX*animTime/Card.defaultAnimTime;
    		float fy=y*(1.0f-animTime/Card.defaultAnimTime)+prevY*animTime/Card.defaultAnimTime;
       	
    		//show the original angle
    		top().Render(fx,fy,angle[0]);
    	}
    }
    public boolean canMakeMove()
    {
    	if (isEmpty()) return false;
    	//look for adjacent piles, starting from the top ones
		int dof2,dof1;
		for (dof2=(id<6 ? 0:-5);dof2<=(id>15 ? 0:5);dof2+=5)
			for (dof1=(id%5==1 ? 0:-1);dof1<=(id%5==0 ? 0:1);dof1++)
				if (id+dof1+dof2!=id && 
					Board.MonteCarloTablePile[id+dof1+dof2-1].checkPair(top()))
					return true;
    	return false;
    }

}
