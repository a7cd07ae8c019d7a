package vn.talribex.apps.ionline.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.HashMap;
import java.util.Map;

import vn.talribex.apps.ionline.model.CardValue;
import vn.talribex.apps.ionline.widget.Card;
import vn.talribex.apps.ionline.widget.Seat;
import vn.talribex.apps.ionline.widget.SeatView;

/**
 * Table for the Vietnamese shedding games: four seats (bottom, right, top, left), the player's
 * own hand face up along the bottom and a card count on every other seat. A tap lifts or lowers a
 * card of the hand. A player's notice flag (param 185) shows the notice view mapped under the seat
 * digit followed by the flag.
 */
public class VnThirteenLayout extends InGameLayout {

    private final SparseArray<Point> positions = new SparseArray<Point>(4);
    private final Map<String, View> notifyViews = new HashMap<String, View>();

    public VnThirteenLayout(Context context) {
        super(context);
    }

    public VnThirteenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VnThirteenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        view.setTranslationY(view.getTranslationY() == 0 ? -view.getHeight() / 4f : 0);
        return true;
    }

    @Override
    protected int[] getSeatIndices() {
        return new int[] {0, 1, 2, 3};
    }

    @Override
    public void setupSeatPositions() {
        super.setupSeatPositions();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int size = 2 * getDimension(R.dimen.layx45);
        positions.put(0, new Point(0, height - size));
        positions.put(1, new Point(width - size, (height - size) / 2));
        positions.put(2, new Point((width - size) / 2, 0));
        positions.put(3, new Point(0, (height - size) / 2));
    }

    /** Thirteen itself has no seat notices; games with notices map their views here. */
    protected void mapNotifyViews(Map<String, View> views) {
    }

    @Override
    public void populateSeats() {
        inflate(getContext(), R.layout.table_notify, this);
        notifyViews.clear();
        mapNotifyViews(notifyViews);
        for (int index : getSeatIndices()) {
            Seat seat = game.getSeat(index);
            new SeatView(getContext(), this, seat, null, false, positions, null);
            if (seat.info.isEmpty()) {
                continue;
            }
            View notice = notifyViews.get(index + seat.info.params.get(key(185)));
            if (notice != null) {
                notice.setVisibility(VISIBLE);
            }
            if (seat.info.isLocalPlayer()) {
                showHand(seat);
            } else {
                showSeatText(seat, String.valueOf(seat.hand.size()));
            }
        }
    }

    /** Lays the hand out in a centred row along the bottom, each card overlapping half the last. */
    private void showHand(Seat seat) {
        int width = cardSource.getCardWidth();
        int height = cardSource.getCardHeight();
        int left = (cardSource.getScreenWidth() - width - width / 2 * (seat.hand.size() - 1)) / 2;
        for (CardValue value : seat.hand) {
            Card card = createCard(value);
            card.setTag(value);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.bottomMargin = getDimension(R.dimen.layy40);
            params.addRule(ALIGN_PARENT_BOTTOM);
            card.setLayoutParams(params);
            card.setDealt(true);
            seat.cards.add(card);
            left += width / 2;
        }
    }
}
