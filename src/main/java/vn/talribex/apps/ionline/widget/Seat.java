package vn.talribex.apps.ionline.widget;

import android.graphics.Point;
import android.view.View;

import java.util.Map;
import java.util.Vector;

import vn.talribex.apps.ionline.model.CardValue;

/**
 * One place at the table, keyed by its layout index. It holds the player sitting there (if any),
 * the cards the board state gave the player, and the cards dealt to it.
 */
public class Seat {

    public final Info info;
    public final Anchor anchor = new Anchor();
    /** Cards dealt to the seat with their own views (PokerLayout.dealCards). */
    public final Vector<Card> cards = new Vector<Card>();
    /** The player's cards from the board state. */
    public final Vector<CardValue> hand = new Vector<CardValue>();
    private SeatView seatView;

    public Seat(int index) {
        info = new Info(index);
    }

    public SeatView getSeatView() {
        return seatView;
    }

    void setSeatView(SeatView seatView) {
        this.seatView = seatView;
        anchor.view = seatView;
    }

    public static final class Info {
        private final int index;
        /** The player's params from the board state; null while the seat is empty. */
        public Map<String, String> params;
        public boolean local;

        Info(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public boolean isEmpty() {
            return params == null;
        }

        public boolean isLocalPlayer() {
            return local;
        }
    }

    /** The view the seat's cards and floating texts are placed around. */
    public static final class Anchor {
        public View view;

        /** Centre of the view in window coordinates. */
        public Point getCenter() {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
        }
    }
}
