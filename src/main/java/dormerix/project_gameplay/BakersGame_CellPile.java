package dormerix.project_gameplay;

class BakersGame_CellPile extends CardPile
{
    BakersGame_CellPile(int _x, int _y)
    {
        super(_x, _y);
    }

    /**
     * A cell holds at most one card, so it accepts only a single-card pile, and only while empty.
     */
    public boolean canTake(CardPile pile)
    {
        if (pile.size() != 1)
            return false;

        // a single card fits only into an empty cell
        return (isEmpty());
    }
    
    public void select(int tx, int ty)
    {
        if (isEmpty())
            return;

        // Double tap wraps the top card in a one-card pile, because canTake tests piles. The first
        // suit pile that accepts it gets the card.
        if (isDoubleTap()) // try to move the card home
        {
            CardPile safe = new CardPile(0, 0);
            safe.addCard(top());

            for (int i = 0; i < Board.bakers_suit_piles; ++i)
                if (Board.BakersSuitPile[i].canTake(safe))
                {
                    Board.SaveState();
                    Board.BakersSuitPile[i].addCard(popTop(), x, y);
                    CGSoundSystem.Play(3, false);
                    return;
                }
        }

        // no double tap, or couldn't play home
        Board.handPile.addCard(popTop());
        Board.handPile.setHomePile(this);
        CGSoundSystem.Play(2, false);
    }
    
    /**
     * True when the cell's card fits a suit pile or a table pile.
     */
    public boolean canMakeMove()
    {
        if (isEmpty())
            return false;

        // suit piles
        CardPile safe = new CardPile(0, 0);
        safe.addCard(top());
        
        for (int i = 0; i < Board.bakers_suit_piles; ++i) // in suit piles
            if (Board.BakersSuitPile[i].canTake(safe))
                return true;

        for (int i = 0; i < Board.bakers_table_piles; ++i) // or in table piles
            if (Board.BakersTablePile[i].canTake(safe))
                return true;

        return false;
    }
}
