/*
 * Base pile of cards held in a Vector from bottom to top, so the last element is the top card. It
 * also keeps a centre position, a hint position and a slide animation from prevX/prevY. Each
 * game's pile types override canTake, canMakeMove, select, Render and includes; the base versions
 * accept nothing. UpdateAnims counts down both the pile's slide and every card's flip. copyFrom
 * and isDifferent copy and compare piles by rank, suit and face.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;

import java.util.Vector;

class CardPile {
	protected boolean hintCropped;
	protected Vector cardList = null;
	/**
	 * The hint position starts equal to the centre; table piles move hintY down to their top card.
	 */
	protected int x, hintX;     // pile's center position
	protected int y, hintY;
	protected int prevX;        // previous card position in case of the animation
	protected int prevY;
	protected float animTime;   // in ms, 0 -> no animation
	/**
	 * One tilt per stack position, fixed when the pile is built, so a card keeps its tilt while it
	 * stays at the same depth.
	 */
	protected float[] angle = new float[52];

	CardPile(int xx, int yy)
	{
		x = xx;
		hintX = xx;
		prevX = xx;
		y = yy;
		hintY = yy;
		prevY = yy;
		
		cardList = new Vector();
		for (int i = 0; i < 52; i++)
			angle[i] = (RandSync.nextInt(11) - 5) / 150.0f;

		animTime = 0.0f;
	}

	public final boolean isEmpty() { return cardList.isEmpty(); }
	/**
	 * Vector.lastElement throws on an empty list, so callers check isEmpty first.
	 */
	public final Card    top()     { return (Card) cardList.lastElement(); }
	public final Card    bottom()  { return (Card) cardList.firstElement(); }
	public final Card    pop(int i){ return (Card) cardList.remove(i); }
	public final Card    peek(int i){ return (Card) cardList.elementAt(i); }
	public final Card popTop()     { return (Card) cardList.remove(cardList.size()-1); }
	public final Card popBottom()  { return (Card) cardList.remove(0); }

	public boolean includes(int mx, int my)
	{
		// The hit area is a card-sized box centred on the pile, edges included: with x = 100 it
		// spans 64 to 136.
		return (mx >= x - (Card.width/2) && mx <= x + (Card.width/2)) && (my >= y - (Card.height/2) && my <= y + (Card.height/2));
	}

	public boolean canTake(CardPile hand) 
	{ 
		return false; 
	}

	public boolean canMakeMove() 
	{ 
		return false; 
	}
	
	public void select(int x, int y) {}

	public void addCard(Card addedCard) 
	{ 
		cardList.add(addedCard);
	}
	
	/**
	 * The card slides from (px, py) to the pile over defaultAnimTime.
	 */
	public void addCard(Card addedCard, int px, int py) 
	{ 
		cardList.add(addedCard);
		prevX = px;
		prevY = py;
		animTime = Card.defaultAnimTime;
	}

	public void addCardBottom(Card addedCard)
	{
		cardList.add(0, addedCard);
	}
	
	public void UpdateAnims(int dt)
	{
		for(int i=0;i<cardList.size();i++){
			Card card = ((Card)cardList.elementAt(i));
			card.UpdateAnims(dt);
		}
		
		if(animTime > 0){
			animTime -= dt;
			if(animTime < 0)
				animTime = 0;
		}
	}
	
	public void Render() 
	{
		if (cardList.isEmpty())
			Board.RenderEmpty(x, y);
		else 
		{
			// The card second from the top is drawn underneath, so something shows in the pile's
			// place while the top card slides in.
			if (size() > 1)
				peek(size() - 2).Render(x, y);
			else
				Board.RenderEmpty(x, y);
			// With t = animTime/150 the top card is drawn at x*(1-t) + prevX*t. For x = 200 and
			// prevX = 100 at animTime 75, it is drawn at 150.
			top().Render(x*(1-animTime/Card.defaultAnimTime)+prevX*animTime/Card.defaultAnimTime, y*(1-animTime/Card.defaultAnimTime)+prevY*animTime/Card.defaultAnimTime, 0);
		}
	}

	public int size() 
	{ 
		return cardList.size(); 
	}

	/**
	 * Builds new Card objects with only rank, suit and face copied. flipTime stays 0, so the
	 * copies do not animate, and later changes to either pile's cards do not reach the other.
	 */
	public void copyFrom(CardPile pile)
	{
		cardList.clear();
		for(int i = 0; i < pile.size(); i++)
			cardList.add(new Card(0, 0));
		for(int i = 0; i < pile.size(); i++)
		{
			peek(i).rank = pile.peek(i).rank;
			peek(i).suit = pile.peek(i).suit;
			peek(i).faceup = pile.peek(i).faceup;
		}
	}

	/**
	 * Compares the same three fields as copyFrom and ignores flipTime.
	 */
	public boolean isDifferent(CardPile pile)
	{
		if(size() != pile.size())
			return true;

		for(int i = 0; i < pile.size(); i++)
		{
			if(peek(i).rank != pile.peek(i).rank ||
				peek(i).suit != pile.peek(i).suit ||
				peek(i).faceup != pile.peek(i).faceup)
				return true;
		}

		return false;
	}

	public boolean isDoubleTap()
	{
		// second touch on the same pile within 250 ms
		if(Board.prevTouchPile == this && ApplicationData.getAppTime() - Board.prevTouchTime < 250L)
			return true;
		return false;
	}

} // class CardPile
