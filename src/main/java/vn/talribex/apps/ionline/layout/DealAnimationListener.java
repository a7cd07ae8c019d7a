package vn.talribex.apps.ionline.layout;

import android.view.View;
import android.view.animation.Animation;

import vn.talribex.apps.ionline.callbacks.DealCallback;
import vn.talribex.apps.ionline.model.CardValue;
import vn.talribex.apps.ionline.widget.Card;
import vn.talribex.apps.ionline.widget.Seat;

/**
 * One card dealt into its seat slot: shown when the flight starts, turned face up on landing when
 * its face was only prepared, and, for the seat's last card, the end of the seat's deal.
 */
final class DealAnimationListener implements Animation.AnimationListener {

    private final PokerLayout layout;
    private final boolean revealOnEnd;
    private final CardValue cardValue;
    private final Card card;
    private final Seat seat;
    private final boolean morePlayer;
    private final String label;
    private final DealCallback dealCallback;

    DealAnimationListener(PokerLayout layout, boolean revealOnEnd, CardValue cardValue, Card card, Seat seat,
            boolean morePlayer, String label, DealCallback dealCallback) {
        this.layout = layout;
        this.revealOnEnd = revealOnEnd;
        this.cardValue = cardValue;
        this.card = card;
        this.seat = seat;
        this.morePlayer = morePlayer;
        this.label = label;
        this.dealCallback = dealCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        card.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        card.setDealt(true);
        if (revealOnEnd && cardValue.isRevealed()) {
            card.showFace(layout.game.type, cardValue.getValue());
        }
        if (morePlayer) {
            layout.onSeatDealt(seat, label, dealCallback);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
