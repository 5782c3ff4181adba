/*
 * Deals and shows one Bristol tableau column. The constructor pulls its cards from
 * Board.BristolDeckPile. select turns a tap into picking up the top card or, on a double tap,
 * sending it to a suit pile. canTake accepts a card one rank below the face-up top card. makeMove
 * and canMakeMove both put the top card in a throwaway CardPile so they can ask other piles
 * through canTake. Cards are drawn ydist apart going down, and includes and select use the same
 * spacing.
 */
package dormerix.project_gameplay;

class Bristol_TablePile extends CardPile {
    static final int ydist = 18;

    Bristol_TablePile(int x, int y, int size) {
        super(x, y);
        for (int i = 0; i < size; i++) {
            Card c = Board.BristolDeckPile.popTop();
            // Kings are put under the cards already dealt, so they end up at the lowest indexes.
            if (c.isKing()) {
                addCardBottom(c);
            } else {
                addCard(c);
            }
        }
        for (int i = 0; i < size; i++) {
            // Each card gets its own flip argument: 300 for the first card and 50 more for each
            // card after it.
            peek(i).flip(300 + i * 50.0f);
        }
    }

    @Override
    public boolean includes(int x, int y) {
        // The box is 72 wide around x and runs from 51 above y to 51 below the last card's offset;
        // with 3 cards it ends at y + 87.
        return x >= this.x - 36 && x <= this.x + 36 && y >= this.y - 51 &&
            y <= this.y + 51 + (size() - 1) * ydist;
    }

    @Override
    public void select(int x, int y) {
        if (isEmpty()) return;

        int ytest = this.y - 51;
        int index = 0;
        // Walks down in ydist steps, so card i is chosen once y is at least i*18 below the top
        // edge, and the last card takes everything below that. Example: y = this.y - 30 passes the
        // first step (this.y - 33) and stops at the next one, giving index 1.
        while (index < size() - 1) {
            ytest += ydist;
            if (ytest > y) {
                break;
            }
            index++;
        }

        if (!peek(index).faceUp()) return;

        if (isDoubleTap() && index == size() - 1) {
            if (makeMove()) return;
        }

        // Whatever index was hit, the card moved to the hand is the top one, and the hand keeps
        // this pile as its home.
        Board.handPile.addCard(popTop());
        Board.handPile.setHomePile(this);
        CGSoundSystem.Play(2, false);
    }

    @Override
    public void Render() {
        if (cardList.isEmpty()) {
            Board.RenderEmpty(x, y);
            return;
        }
        int ty = y;
        for (int i = 0; i < size(); i++) {
            peek(i).Render(x, ty, angle[i]);
            ty += ydist;
        }
    }

    public boolean checkSorted() {
        if (isEmpty()) return true;
        if (size() > 1) {
            for (int i = 0; i < size() - 1; i++) {
                // Each card must be exactly one rank below the card before it: 9,8,7 passes and
                // 9,7 fails, while empty and single-card piles pass.
                if ((peek(i + 1).rank()) != (peek(i).rank() - 1))
                    return false;
            }
        }
        return true;
    }

    public boolean makeMove() {
        if (isEmpty())
            return false;
        CardPile cp = new CardPile(0,0);
        cp.addCard(top());

        int i;
        for (i = 0; i < Board.bristol_suit_piles; i++) {
            if (Board.BristolSuitPile[i].canTake(cp)) {
                // State is saved only once a suit pile accepts, so a failed attempt records
                // nothing.
                Board.SaveState();
                // popTop is evaluated before size() is read, so the start point is where the
                // removed card was drawn.
                Board.BristolSuitPile[i].addCard(popTop(), x, y + size() * ydist);
                CGSoundSystem.Play(3, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canMakeMove() {
        if (isEmpty())
            return false;
        // hintY marks where the top card is drawn.
        hintY = y + (size() - 1) * ydist;
        CardPile cp = new CardPile(0,0);
        cp.addCard(top());
// check suit pile
        int i;
        for (i = 0; i < Board.bristol_suit_piles; i++) {
            if (Board.BristolSuitPile[i].canTake(cp)) {
                return true;
            }
        }
        cp.popTop();
// check table piles
        int j;
        for (i = 0; i < size(); i++) {
            cp.addCardBottom(top());
            for (j = 0; j < Board.bristol_table_piles; j++) {
                if (Board.BristolTablePile[j].canTake(cp)) {
                    if (!Board.BristolTablePile[j].isEmpty() || (i != 0))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean canTake(CardPile cp) {
        // An empty column refuses everything, a king included.
        if (isEmpty())
            return false;
        Card card = top();
        if (!card.faceUp()) return false;
        // Example: a face-up 8 on top accepts a pile whose bottom card is a 7.
        if (cp.bottom().rank() == (card.rank() - 1)) {
            return true;
        }
        return false;
    }
}
