/*
 * One Aces Up column, fanned downward by ydist pixels per card. A tap first tries to discard the
 * top card: this works when another column's top card has the same suit and is higher, or is the
 * ace of that suit, and it scores 100. If no discard is possible, the top card moves to the first
 * empty column. canMakeMove runs the same two checks without changing anything and sets the hint
 * position.
 */
package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

class AcesUp_TablePile extends CardPile
{
    static final int ydist = 26;
    
    AcesUp_TablePile(int _x, int _y)
    {
        super(_x, _y);
        // Takes its first card from the deck pile, so the deck must exist before any table pile is
        // built; columns further right flip later.
        addCard(Board.AcesUpDeckPile.popTop());
        top().flip(_x + 150);
    }
    
    public void addCard(Card c, int x0, int y0)
    {
        if (!c.faceUp())
            c.flip(300);

	super.addCard(c, x0, y0);
    }
    
    public boolean includes(int tx, int ty)
    {
        // The hit area is the 72x102 card box plus one ydist step per extra card. For example, 3
        // cards reach down to y + 51 + 52.
        return (tx >= x - 36
             && tx <= x + 36
             && ty >= y - 51
             && ty <= y + 51 + (size() - 1) * ydist); 
    }

    public boolean checkPair(Card c)
    {
	// True when c shares our top card's suit and is lower, or when our top card is that suit's
	// ace; aces therefore count as highest.
	return (!isEmpty() && c.suit == top().suit 
	&& (c.rank < top().rank || top().isAce()));
    }

    public void select(int tx, int ty)
    {
        if (isEmpty())
            return;

        if (!top().isAce()) // an Ace never pairs up with other cards
            for (int i = 0; i < Board.acesUp_table_piles; ++i)
		if (Board.AcesUpTablePile[i] != this 
		    && Board.AcesUpTablePile[i].checkPair(top()))
		{
		    Board.SaveState();
                    
                    // The effect spawns at the top card's drawn position, which is computed before
                    // popTop shrinks the pile.
                    CGDynamicObj.AddToCurrentDynamics("card_pop.do", x, y + (size() - 1) * ydist, 0, 0);
                    
		    popTop();
            
                    CGLevelStats.m_nScore += 100;
                    CGSoundSystem.Play(2, false);
                    
		    return;
		}

        // This runs only when no discard was possible; the top card goes to the first empty
        // column.
        for (int i = 0; i < Board.acesUp_table_piles; ++i)
                if (Board.AcesUpTablePile[i] != this
                    && Board.AcesUpTablePile[i].isEmpty())
                {
                    Board.SaveState();		
                    Card c = popTop();
                    // After popTop, size()*ydist is the offset where the card was drawn, so it
                    // animates from there.
                    Board.AcesUpTablePile[i].addCard(c, x, y + size()*ydist);
                    return;
                }
    }

    public void Render()
    {
        if (cardList.isEmpty())
            Board.RenderEmpty(x, y);
        else
        {
            int sz = size();

            // A single card gets an empty slot drawn beneath it.
            if (sz > 1)
            {
                int yy = y;
                for (int i = 0; i < sz - 1; i++)
                {
                    peek(i).Render(x, yy, angle[i]);
                    yy += ydist;
                }
            }
            else
                Board.RenderEmpty(x, y);

            
            int yy = y + (size() - 1) * ydist;
            // The top card is blended between its resting place and prevX/prevY by
            // animTime/defaultAnimTime: a ratio of 0 draws it at rest and 1 at the previous spot.
            top().Render(x*(1.0f - animTime / Card.defaultAnimTime) + prevX*animTime / Card.defaultAnimTime,
                         yy*(1.0f - animTime / Card.defaultAnimTime) + prevY*animTime / Card.defaultAnimTime,
                         angle[sz - 1]);
        }
    }

    public boolean canMakeMove()
    {
        if (isEmpty())
            return false;

	hintY = y + (size() - 1) * ydist;

        if (!top().isAce()) // an Ace can't be removed by pairing
            for (int i = 0; i < Board.acesUp_table_piles; ++i)
            {
                if (Board.AcesUpTablePile[i] != this && Board.AcesUpTablePile[i].checkPair(top()))
                    return true;
            }

        // A lone card moving into an empty column changes nothing, so it does not count as a move.
        if (size() == 1)
            return false;

        for (int i = 0; i < Board.acesUp_table_piles; ++i)
            if (Board.AcesUpTablePile[i] != this && Board.AcesUpTablePile[i].isEmpty())
                return true;

        return false;
    }
}
