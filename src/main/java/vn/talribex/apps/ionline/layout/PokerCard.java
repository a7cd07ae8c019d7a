package vn.talribex.apps.ionline.layout;

import vn.talribex.apps.ionline.data.source.CardSource;
import vn.talribex.apps.ionline.widget.Card;

/**
 * A seat's card slot. populateSeats makes the slots once and every hand reuses them, so recycling
 * only hides the card.
 */
final class PokerCard extends Card {

    PokerCard(PokerLayout layout, CardSource cardSource) {
        super(layout, cardSource);
    }

    @Override
    public void recycle() {
        reset();
        setVisibility(INVISIBLE);
    }
}
