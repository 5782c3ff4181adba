/*
 * Source deck for Baker's Game. The constructor fills it with all 52 cards in a RandSync-driven
 * random order, and the table piles are dealt from it.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class BakersGame_DeckPile extends CardPile
{
    BakersGame_DeckPile(int _x, int _y)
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
}
