package vn.talribex.apps.ionline.layout;

import vn.talribex.apps.ionline.callbacks.CardDealCallback;
import vn.talribex.apps.ionline.callbacks.DealCallback;
import vn.talribex.apps.ionline.callbacks.DismissCallback;
import vn.talribex.apps.ionline.widget.Card;

/**
 * One table card being collected. The first collection also clears the seats' cards and counts as
 * a deal start; each collected card is recycled, and the last one ends the dismissal.
 */
final class DismissAnimationCallback implements CardDealCallback {

    private final PokerLayout layout;
    private final boolean first;
    private final DismissCallback dismissCallback;
    private final boolean passCallback;
    private final DealCallback dealCallback;
    private final boolean last;

    DismissAnimationCallback(PokerLayout layout, boolean first, DismissCallback dismissCallback,
            boolean passCallback, DealCallback dealCallback, boolean last) {
        this.layout = layout;
        this.first = first;
        this.dismissCallback = dismissCallback;
        this.passCallback = passCallback;
        this.dealCallback = dealCallback;
        this.last = last;
    }

    @Override
    public void onCardStart(Card card) {
        if (first) {
            layout.clearHands();
            if (passCallback) {
                dealCallback.onDealStart();
            }
        }
    }

    @Override
    public void onCardEnd(Card card) {
        card.recycle();
        if (last && dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }
}
