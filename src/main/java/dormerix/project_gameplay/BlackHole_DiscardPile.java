/*
 * Black Hole's central pile, seeded face up with one card from the deck. It accepts a single card
 * one rank above or below its top card, and king and ace wrap to each other.
 */
package dormerix.project_gameplay;

class BlackHole_DiscardPile extends CardPile
{
    static final int ydist = 12; // used for displaying

    BlackHole_DiscardPile(int _x, int _y)
    {
        super(_x, _y);
        // Calls the base addCard directly, so the seed card skips this class's hand-pile start
        // position and gets its own flip.
        super.addCard(Board.BlackHoleDeckPile.popTop());
        top().flip(300);
    }

    public void addCard(Card c)
    {
        if (!c.faceUp())
            c.flip(300);

        // Each card arrives animated from the hand pile's position, whichever pile it came from.
        super.addCard(c, Board.handPile.x, Board.handPile.y);
    }

    public boolean canTake(CardPile pile)
    {
        if (pile.size() != 1)
            return false;

        // For example, a king accepts a queen or an ace, an ace accepts a 2 or a king, and a 7
        // accepts a 6 or an 8.
        if (top().isKing()) // top is K
        {
            // accepts Q or A
            return (pile.top().rank == top().rank - 1
                    || pile.top().isAce());
        }
        else if (top().isAce()) // top is A
        {
            // accepts 2 or K
            return (pile.top().rank == top().rank + 1
                    || pile.top().isKing());
        }
        else // other cards
            return (pile.top().rank == top().rank - 1 // lower rank
            || pile.top().rank == top().rank + 1); // upper rank
    }
    
    public boolean canMakeMove()
    {
        if (isEmpty())
            return false;

        CardPile c = new CardPile(0, 0);
        c.addCard(top());
        hintY = y + (size() - 1) * ydist;
        
        // Tests the top card against the central pile's own canTake.
        return Board.BlackHoleDiscardPile.canTake(c);
    }
}
