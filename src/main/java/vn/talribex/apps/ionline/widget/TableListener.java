/*
 * Receives clicks on a seat's box, with the clicked Seat.
 */
package vn.talribex.apps.ionline.widget;

public interface TableListener {

    void onSeatClick(Seat seat);
}
