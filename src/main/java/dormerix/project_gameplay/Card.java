/*
 * Models one playing card: a suit, a rank, whether it is face up, and a flip countdown. Initialize
 * loads the shared textures once, indexed by suit and rank, plus a shadow and a card back. It must
 * run before any Render call. flip toggles the face and sets a delay that UpdateAnims counts down.
 * The angled Render uses the time left to squeeze the back away and then widen the face.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

class Card {
	static final int width        = 72;
	static final int height       = 102;
	static final int heart        = 0;
	static final int spade        = 1;
	static final int diamond      = 2;
	static final int club         = 3;

	static final int black        = 1;
	static final int ace          = 0;
	static final int king         = 12;
	static final int red          = 0;
	static final String[] names  = {"A", "2", "3", "4", "5", "6", "7", "8","9", "10", "J", "Q", "K"};
	
	static final float defaultAnimTime = 150.0f; // in ms

	static CGTexture[][] cardTextures;
	static CGTexture     cardBackTexture;
	static CGTexture     cardShadowTexture;

	public static void Initialize()
	{
		// Indexed [suit][rank].
		cardTextures = new CGTexture[4][13];
		
		for (int rank = 0; rank < 13; rank++)
			cardTextures[heart][rank] = TextureManager.CreateTexture("/gameplay/cards/heart_" + names[rank] + ".png");
		for (int rank = 0; rank < 13; rank++)
			cardTextures[spade][rank] = TextureManager.CreateTexture("/gameplay/cards/spades_" + names[rank] + ".png");
		for (int rank = 0; rank < 13; rank++)
			cardTextures[diamond][rank] = TextureManager.CreateTexture("/gameplay/cards/diamond_" + names[rank] + ".png");
		for (int rank = 0; rank < 13; rank++)
			cardTextures[club][rank] = TextureManager.CreateTexture("/gameplay/cards/club_" + names[rank] + ".png");

		// The back image is chosen once, from the card back selected at this moment. Changing
		// m_nCurrentCardBack later has no effect until Initialize runs again.
		cardBackTexture = TextureManager.CreateTexture("/gameplay/back_" + CGUserCareer.m_nCurrentCardBack + ".png");
		cardShadowTexture = TextureManager.CreateTexture("/gameplay/shadow.png");
	}

	int suit, rank;
	boolean faceup;
	/**
	 * Milliseconds left before and during the flip animation. flip sets it and UpdateAnims brings
	 * it down to 0.
	 */
	float flipTime;

	Card(int pip, int face) 
	{ 
		suit = pip; 
		rank = face; 
		faceup = false; 
	}

	public int     rank() { return rank; }
	public int     suit() { return suit; }
	public boolean faceUp() { return faceup; }

	public void flip(float flipDelay)
	{
		faceup = (!faceup);
		flipTime = flipDelay;
	}
	
	public boolean isAce()  { return rank == ace; }
	public boolean isKing() { return rank == king; }
	/**
	 * Hearts and diamonds count as red; spades and clubs count as black.
	 */
	public int     color()  { return (suit() == heart | suit() == diamond) ? red : black; }
	
	public void UpdateAnims(int dt)
	{
		if(flipTime > 0)
		{
			flipTime -= dt;
		
			if(flipTime < 0)
			{
				flipTime = 0;
			}
		}
	}
	
	/**
	 * This version ignores flipTime and draws the current face at once.
	 */
	public void Render(float x, float y)
	{
		if (faceup)
			CGEngineRenderer.RenderTexture(cardTextures[suit][rank], x, y, width, height);
		else
			CGEngineRenderer.RenderTexture(cardBackTexture, x, y, width, height);
	}
 
	/**
	 * A face-down card shows its back straight away. For a face-up card, a flipTime above 300
	 * shows the full back as a delay. Between 150 and 300 the back narrows; at 225 its width is
	 * 72*75/150 = 36. Below 150 the face widens; at 75 its width is also 36.
	 */
	public void Render(float x, float y, float angle)
	{
		if (faceup==false || flipTime>(defaultAnimTime*2.0f))
		{			
			CGEngineRenderer.RenderTexture(cardBackTexture, x, y, width, height, angle, 1.0f);
		}
		else if(flipTime>defaultAnimTime)
			CGEngineRenderer.RenderTexture(cardBackTexture, x, y, width*(flipTime-defaultAnimTime)/defaultAnimTime, height, angle, 1.0f);
		else 
		{
			if(flipTime<defaultAnimTime)
				CGEngineRenderer.RenderTexture(cardTextures[suit][rank], x, y, width*(defaultAnimTime-flipTime)/defaultAnimTime, height, angle, 1.0f);
		}				
	}
	
	public static void RenderShadow(int touchX, int touchY, int x, int y)
	{
		// The shadow is centred midway between the touch point and the card, and sized by the gap
		// between them.
		CGEngineRenderer.RenderTexture(cardShadowTexture, (touchX+x)/2.0f, (touchY+y)/2.0f, x-touchX, y-touchY);
	}
}
