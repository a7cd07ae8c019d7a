package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.Map;
import java.util.Vector;

import vn.talribex.apps.ionline.callbacks.SeatAction;
import vn.talribex.apps.ionline.layout.InGameLayout;
import vn.talribex.apps.ionline.protocol.ConfigKeys;

/**
 * A seat's box on the table (name, money and a status line) at the seat's position, and the seat's
 * card slots beside it. An empty seat's box is hidden.
 */
public class SeatView extends TextView {

    public final Vector<Card> cards = new Vector<Card>();
    private final InGameLayout layout;
    private final Seat seat;
    private final RotationPolicy policy;
    private final Point position;
    private final int size;
    /** Cards go below the box for the opponent of a two-player table, above it otherwise. */
    private final boolean cardsBelow;

    public SeatView(Context context, InGameLayout layout, final Seat seat, final TableListener listener,
            boolean twoPlayer, SparseArray<Point> positions, RotationPolicy policy) {
        super(context);
        this.layout = layout;
        this.seat = seat;
        this.policy = policy;
        position = positions.get(seat.info.getIndex());
        size = 2 * layout.getDimension(R.dimen.layx45);
        cardsBelow = twoPlayer && !seat.info.isLocalPlayer();
        seat.setSeatView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = position.x;
        params.topMargin = position.y;
        layout.addView(this, params);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setVisibility(seat.info.isEmpty() ? INVISIBLE : VISIBLE);
        if (listener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSeatClick(seat);
                }
            });
        }
        setAction(null);
        showText(null);
    }

    public void setAction(SeatAction action) {
        setBackgroundColor(action == SeatAction.HIGHLIGHT ? 0xCCFFA000 : 0x99000000);
        setAlpha(action == SeatAction.DIM ? 0.4f : 1f);
    }

    /** Shows the name and money, and `status` below them unless it is null. */
    public void showText(String status) {
        if (seat.info.isEmpty()) {
            return;
        }
        Map<String, String> params = seat.info.params;
        String text = params.get(ConfigKeys.getInstance().get(27)) + "\n" + params.get(ConfigKeys.getInstance().get(90));
        setText(status == null ? text : text + "\n" + status);
    }

    /**
     * Adds a hidden card in the next slot. Without params the slots overlap by half a card from
     * the box's left edge, each one `offset` away from the box and tilted by the policy.
     */
    public void addCard(Card card, int width, int height, RelativeLayout.LayoutParams params) {
        int index = cards.size();
        if (params == null) {
            int offset = policy == null ? 0 : policy.getOffset();
            params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = position.x + index * width / 2;
            params.topMargin = cardsBelow ? position.y + size + offset : position.y - height - offset;
        }
        if (policy != null) {
            card.setRotationAngle(policy.getRotation(seat, index));
        }
        card.setVisibility(INVISIBLE);
        layout.addView(card, params);
        cards.add(card);
    }

    /** Flies slot `index` in from the top centre of the table, tilting it; null for no such slot. */
    public Animation createDealAnimation(Seat seat, int index, long duration) {
        if (index >= cards.size()) {
            return null;
        }
        Card card = cards.get(index);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
        AnimationSet set = new AnimationSet(true);
        if (policy != null) {
            set.addAnimation(policy.createRotateAnimation(card.getRotationAngle()));
        }
        set.addAnimation(new TranslateAnimation((layout.getWidth() - params.width) / 2f - params.leftMargin, 0,
                -params.topMargin - params.height, 0));
        set.setFillAfter(true);
        set.setDuration(duration);
        return set;
    }
}
