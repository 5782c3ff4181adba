/*
 * Bristol stock holding 52 shuffled cards. Each tap deals one card to each discard pile in order
 * and stops early if the stock runs out. A tap records a single undo state and plays one sound,
 * however many cards it deals.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class Bristol_DeckPile extends CardPile
{
    Bristol_DeckPile(int _x, int _y)
    {
        super(_x, _y);
        LoadRandom();
    }
    
    void LoadRandom()
    {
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

        // The emptiness check inside the loop lets a short stock fill only the first piles.
        for (int i = 0; i < Board.bristol_discard_piles; ++i)
            if (!isEmpty())
                Board.BristolDiscardPile[i].addCard(popTop(), x, y);

        CGSoundSystem.Play(3, false);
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
            // Draws the top card sz times, each layer 2 pixels further left, so the width of the
            // stack reflects the number of cards left.
            for (int i = sz - 1; i >= 0; i--)
                top().Render(x - 2.0f * i, y);
        }
    }
}
