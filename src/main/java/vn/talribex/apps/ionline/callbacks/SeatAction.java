package vn.talribex.apps.ionline.callbacks;

/**
 * What a seat shows: highlighted (the seat in play) or dimmed (out of the hand). A null action
 * shows the seat plainly.
 */
public enum SeatAction {
    HIGHLIGHT, DIM
}
