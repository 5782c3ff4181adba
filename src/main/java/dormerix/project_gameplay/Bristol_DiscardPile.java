/*
 * Bristol discard pile, which turns every incoming card face up. A tap puts the top card into the
 * hand pile; a double tap first tries to play it to a suit pile. canMakeMove reports whether the
 * top card fits any suit pile or table pile.
 */
package dormerix.project_gameplay;

class Bristol_DiscardPile extends CardPile
{
    Bristol_DiscardPile(int _x, int _y)
    {
        super(_x, _y);	
    }

    /**
     * Both addCard overloads flip face-down cards, so every card lands face up whichever overload
     * adds it.
     */
    public void addCard(Card c)
    {
        if (!c.faceUp())
            c.flip(300);
        super.addCard(c);
    }

    public void addCard(Card c, int x0, int y0)
    {
        if (!c.faceUp())
            c.flip(300);
        super.addCard(c, x0, y0);
    }
    
    public void select(int tx, int ty)
    {
        if (isEmpty())
            return;

        if (isDoubleTap())
        {
            // A one-card scratch pile lets canTake test the top card without removing it.
            CardPile safe = new CardPile(0, 0);
            safe.addCard(top());

            for (int i = 0; i < Board.bristol_suit_piles; ++i)
                if (Board.BristolSuitPile[i].canTake(safe))
                {
                    Board.SaveState();
                    Board.BristolSuitPile[i].addCard(popTop(), x, y);
                    CGSoundSystem.Play(3, false);
                    return;
                }
        }

        // no double tap, or couldn't play home
        Board.handPile.addCard(popTop());
        // The hand pile is told where the card came from.
        Board.handPile.setHomePile(this);
        CGSoundSystem.Play(2, false);
    }

    public boolean canMakeMove()
    {
        if (isEmpty())
            return false;

	// suit piles
        CardPile c = new CardPile(0, 0);
        // The same scratch pile is tested against every suit pile and then every table pile; the
        // first fit returns true.
        c.addCard(top());
        for (int i = 0; i < Board.bristol_suit_piles; ++i)
            if (Board.BristolSuitPile[i].canTake(c))
                return true;
        
        // table piles
        for (int i = 0; i < Board.bristol_table_piles; ++i)
            if (Board.BristolTablePile[i].canTake(c))
                return true;

        return false;
    }
}
