/*
 * Holds the shuffled Aces Up stock. The constructor fills it with all 52 cards in random order.
 * Each tap records one undo state and then deals one face-up card to each table pile in turn.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class AcesUp_DeckPile extends CardPile
{
    AcesUp_DeckPile(int _x, int _y)
    {
        super(_x, _y);
        LoadRandom();
    }
    
    void LoadRandom()
    {
        // Builds an ordered deck in a scratch pile: 4 suits, ranks 0 through Card.king. It then
        // pulls cards out at RandSync-chosen indices, so the order of this pile is a shuffle.
        CardPile test = new CardPile(0, 0);
        for (int s = 0; s < 4; ++s)
            for (int r = 0; r <= Card.king; ++r)
                test.addCard(new Card(s, r));

        while (!test.isEmpty())
            addCard(test.pop(RandSync.nextInt(test.size())));
    }

    public void select(int tx, int ty)
    {
        if (isEmpty())
            return;

        Board.SaveState();

        for (int i = 0; i < Board.acesUp_table_piles; ++i)
        {
            // If the stock runs out part way through a deal, the remaining piles get nothing.
            if (!isEmpty())
            {
                top().flip(350);
                Board.AcesUpTablePile[i].addCard(popTop(), x, y);
                CGSoundSystem.Play(3, false);
            }
        }
    }
    
    public boolean canMakeMove()
    {
        return !isEmpty();
    }
    
    public void Render()
    {
        if (cardList.isEmpty())
            Board.RenderEmpty(x, y);
        else
        {
            int sz = size();
            // Draws the stack as layers of the top card, each layer 3 pixels further left, so the
            // width of the stack shows how many cards remain.
            for (int i = sz - 1; i >= 0; i--)
                top().Render(x - 3.0f * i, y);
        }
    }
}
