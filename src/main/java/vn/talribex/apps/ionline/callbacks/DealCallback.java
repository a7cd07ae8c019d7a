package vn.talribex.apps.ionline.callbacks;

import vn.talribex.apps.ionline.widget.Seat;

public interface DealCallback {

    /** A card has started to move. */
    void onDealStart();

    /** The card flagged as the last one for the seat has landed. */
    void onDealEnd(Seat seat);
}
