/*
 * A Black Hole fan with cards spread rightward by xdist. A tap moves the top card to the central
 * pile, but only when canMakeMove finds that the pile accepts it; undo state is saved first.
 */
package dormerix.project_gameplay;

class BlackHole_TablePile extends CardPile
{
    static final int xdist = 12;
    
    BlackHole_TablePile(int _x, int _y, int cards)
    {
        super(_x, _y);
        for (int i = 0; i < cards; ++i)
        {
            addCard(Board.BlackHoleDeckPile.popTop());
            // Only the third card gets a delay, which grows with the pile's position; every other
            // card flips with no delay.
            top().flip(i == 2 ? (_x + _y) / 2 + 150 : 0);
        }
    }
    
    public boolean includes(int tx, int ty)
    {
        // The hit area covers only the rightmost card, shifted xdist to the right for each card
        // beneath it.
        return (tx >= x - 36 + xdist * (size()-1)
             && tx <= x + 36 + xdist * (size()-1)
             && ty >= y - 51
             && ty <= y + 51);
    }

    public void select(int tx, int ty)
    {
        if (isEmpty())
            return;

        if (canMakeMove())
        {
            Board.SaveState();
            Board.BlackHoleDiscardPile.addCard(popTop());
            CGSoundSystem.Play(3, false);
        }
    }

    public void Render()
    {
        // An empty fan draws nothing, not even an empty slot.
        if (cardList.isEmpty())
            return;
        else
        {
            int sz = size();

            int xx = x;
            for (int i = 0; i < sz; i++)
            {
                peek(i).Render(xx, y, angle[i]);
		xx += xdist;
            }
        }
    }
        
    public boolean canMakeMove()
    {
        if (isEmpty())
            return false;
        
        CardPile c = new CardPile(0, 0);
        c.addCard(top());
        // The hint points at the rightmost card, the one that would move.
        hintX = x + (size() - 1) * xdist;
        return Board.BlackHoleDiscardPile.canTake(c);
    }
}
