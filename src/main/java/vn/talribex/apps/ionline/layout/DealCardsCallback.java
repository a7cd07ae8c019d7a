/*
 * Per-card deal callback: on the first card's start it calls onDealStart, and on the last card's
 * end it passes the seat, label and callback to layout.onSeatDealt, which shows the label on the
 * seat and calls onDealEnd.
 */
package vn.talribex.apps.ionline.layout;

import vn.talribex.apps.ionline.callbacks.CardDealCallback;
import vn.talribex.apps.ionline.callbacks.DealCallback;
import vn.talribex.apps.ionline.widget.Card;
import vn.talribex.apps.ionline.widget.Seat;

/**
 * One card of PokerLayout.dealCards: the first card's start is the deal's start, and the last
 * card's landing ends the seat's deal.
 */
final class DealCardsCallback implements CardDealCallback {

    private final PokerLayout layout;
    private final boolean first;
    private final DealCallback dealCallback;
    private final boolean last;
    private final Seat seat;
    private final String label;

    DealCardsCallback(PokerLayout layout, boolean first, DealCallback dealCallback, boolean last, Seat seat,
            String label) {
        this.layout = layout;
        this.first = first;
        this.dealCallback = dealCallback;
        this.last = last;
        this.seat = seat;
        this.label = label;
    }

    @Override
    public void onCardStart(Card card) {
        // A null callback only skips this notice; onSeatDealt checks for null again at the end.
        if (first && dealCallback != null) {
            dealCallback.onDealStart();
        }
    }

    @Override
    public void onCardEnd(Card card) {
        // In a one-card deal first and last are both true, so that card reports both the start and
        // the end.
        if (last) {
            layout.onSeatDealt(seat, label, dealCallback);
        }
    }
}
