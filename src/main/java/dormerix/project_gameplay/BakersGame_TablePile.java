/*
 * A Baker's Game column, fanned downward. A tap lifts the tapped card and every card above it into
 * the hand pile, provided they form a same-suit descending run no longer than the empty cells plus
 * one. A double tap on the top card first tries to send it to a foundation. canTake accepts a run
 * that continues our top card downward in suit, and canMakeMove checks whether any single card
 * near the top can go somewhere.
 */
package dormerix.project_gameplay;

class BakersGame_TablePile extends CardPile
{
    static final int ydist = 22;
    
    BakersGame_TablePile(int _x, int _y, int cards)
    {
        super(_x, _y);
        for (int i = 0; i < cards; ++i)
        {
            addCard(Board.BakersDeckPile.popTop());
            top().flip(i * 50 + 300); // delay, i-th card flips later
        }
    }

    public boolean includes(int tx, int ty)
    {
        return (tx >= x - 36
            && tx <= x + 36
            && ty >= y - 51
            && ty <= y + 51 + (size() - 1) * ydist);
    }

    public void select(int tx, int ty)
    {
        if (isEmpty())
            return;
        
        // how many cards can we move
        int free_cells = 1;
        // The movable run length is the number of empty cells plus one; for example, two empty
        // cells allow three cards.
        for (int i = 0; i < Board.bakers_cell_piles; ++i)
            if (Board.BakersCellPile[i].isEmpty())
                ++free_cells;
            
        // where exactly did we click ?
        int yp = y - 51;
        int idx;
        // Finds the tapped card. Each card owns a ydist-high strip starting at y - 51, and any tap
        // below the last strip selects the top card.
        for (idx = 0; idx < size() - 1; ++idx) 
        {
            yp += ydist;
            if (yp > ty)
                break;
        }
        
        if (size() - idx > free_cells) // we clicked, but couldn't move it (too many cards selected)
            return;

        if (isDoubleTap()) // try to move the top card home
            if (idx == size() - 1 && makeMove())
                return;
            
        for (int i = idx; i < size() - 1; ++i)
        {
            if (peek(i).suit() != peek(i + 1).suit()
                || peek(i).rank() != peek(i + 1).rank() + 1)			
			return; // cannot execute (incorrect cards on stack)
		}

        // Always pops at idx so the run keeps its order in the hand pile; this repeats size() -
        // idx times.
        for (int i = size(); i > idx; i--)
            Board.handPile.addCard(pop(idx));

	Board.handPile.setHomePile(this);
        CGSoundSystem.Play(2, false);
    }
    
    public void Render()
    {
        if (cardList.isEmpty())
            Board.RenderEmpty(x, y);
        else
        {
            int sz = size();

            int yy = y;
            for (int i = 0; i < sz; i++)
            {                
                peek(i).Render(x, yy, angle[i]);
                yy += ydist;
            }
        }
    }

    /**
     * An empty column takes any run. Otherwise the run's bottom card must share our top card's
     * suit and be one rank lower, for example the 9 of clubs on the 10 of clubs.
     */
    public boolean canTake(CardPile pile)
    {
        if (isEmpty()) return true;
        Card c = top();
        return (pile.bottom().suit() == c.suit()
                && pile.bottom().rank() == c.rank() - 1);
    }
    
    /**
     * True when each card is the same suit as the one beneath it and one rank lower; empty and
     * single-card columns count as sorted.
     */
    public boolean checkSorted()
    {
        if (isEmpty())
            return true;

        if (size() > 1)
            for (int i = 0; i < size() - 1; ++i)
                if (peek(i + 1).suit() != peek(i).suit()
                    || peek(i + 1).rank() != peek(i).rank() - 1)
                    return false;

        return true;
    }
    
    public boolean makeMove()
    {
        if (isEmpty())
            return false;

        CardPile safe = new CardPile(0, 0);
        safe.addCard(top());
        
        // suit
        for (int i = 0; i < Board.bakers_suit_piles; ++i)		
        {
            if (Board.BakersSuitPile[i].canTake(safe))
            {
                Board.SaveState();
                // After the pop, y + size()*ydist is where the card was drawn, so it slides from
                // there.
                Board.BakersSuitPile[i].addCard(popTop(), x, y + size() * ydist);
                CGSoundSystem.Play(3, false);
                return true;
            }
        }
        
        return false;
    }

    public boolean canMakeMove()
    {
        if (isEmpty())
            return false;

        hintY = y + (size() - 1) * ydist;			
        
        // home (or pull out cards) 
        // -- if top element can be saved in a suit pile
        CardPile safe = new CardPile(0, 0);
        
        // how many cards can we save ?
        int free_cells = 1;
        for (int i = 0; i < Board.bakers_cell_piles; ++i)
            if (Board.BakersCellPile[i].isEmpty())
                ++free_cells;
        
        // When there is at least one empty cell and the capacity exceeds the column size, every
        // card can be lifted out, so a move exists.
        if (free_cells > 1 && free_cells > size())
            return true; // if we have more free cells than the stack size, return because we can just save it
        
        // Caps the capacity at the column size so peek never goes below index 0.
        if (free_cells > size())
            free_cells = size();
        
        // Tests the top free_cells cards one by one. Each card is added to the scratch pile,
        // checked against the foundations and columns, and then removed by popTop, so the scratch
        // pile never holds more than one card.
        for (int i = 1; i <= free_cells; ++i)
        {
            safe.addCard(peek(size() - i));

            // suit
            for (int j = 0; j < Board.bakers_suit_piles; ++j)
                if (Board.BakersSuitPile[j].canTake(safe))
                    return true;

            // other table
            for (int j = 0; j < Board.bakers_table_piles; ++j)
                if (Board.BakersTablePile[j].canTake(safe))
                    return true;

            safe.popTop();
        }

        return false;
    }
}
