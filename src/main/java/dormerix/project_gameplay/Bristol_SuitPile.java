/*
 * Bristol foundation. It starts with an ace and builds upward one rank at a time, with suit
 * ignored, so any 2 fits on any ace.
 */
package dormerix.project_gameplay;

class Bristol_SuitPile extends CardPile
{
    Bristol_SuitPile(int _x, int _y)
    {
        super(_x, _y);
    }

    public boolean canTake(CardPile pile)
    {
        if (pile.size() != 1)
            return false;
        
        if (isEmpty())
            return (pile.bottom().isAce());
        Card c = top();
        return (pile.bottom().rank() == c.rank() + 1);
    }

    public void Render()
    {
        if (cardList.isEmpty())
            Board.RenderSuit(x, y);
        else
        {
            // The card beneath the top card is drawn first, so it shows while the top card slides
            // in from prevX/prevY.
            if (size() > 1) // render card under top
                peek(size() - 2).Render(x, y);
            else
                Board.RenderEmpty(x, y);

            top().Render(x * (1.0f - animTime / Card.defaultAnimTime) + prevX * animTime / Card.defaultAnimTime,
                    y * (1.0f - animTime / Card.defaultAnimTime) + prevY * animTime / Card.defaultAnimTime,
                    0);
        }
    }
}
