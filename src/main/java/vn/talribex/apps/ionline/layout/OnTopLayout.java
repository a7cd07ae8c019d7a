package vn.talribex.apps.ionline.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.Vector;

import vn.talribex.apps.ionline.widget.FontView;
import vn.talribex.apps.ionline.widget.Seat;
import vn.talribex.apps.ionline.widget.SeatView;

/**
 * The table's top layer: texts floating up from seats and a chip moving between seats. Floating
 * and moving views sit at the layout's origin, so their animations run in layout coordinates.
 */
public class OnTopLayout extends RelativeLayout {

    /** The rising texts of each seat index, in the order they were queued. */
    final SparseArray<Vector<TranslateAnimation>> floatingAnimations = new SparseArray<Vector<TranslateAnimation>>();
    private View moveView;

    public OnTopLayout(Context context) {
        super(context);
    }

    public OnTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getDimension(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /** Floats `text`, such as an amount won or lost, up from the seat. */
    public void floatText(Seat seat, String text) {
        post(new FloatTextTask(this, seat, text, seat.info.isLocalPlayer()));
    }

    /**
     * Moves the chip from one seat to another (a null seat is the table centre), showing `text`
     * at the source seat at the start and `label` at the target seat at the end.
     */
    public void moveView(Seat fromSeat, Seat toSeat, String text, String label) {
        post(new MoveAnimationTask(this, fromSeat, toSeat, text, label));
    }

    /** Centre of the seat's box in layout coordinates; the table centre for a null seat. */
    Point getSeatPoint(Seat seat) {
        if (seat == null) {
            return new Point(getWidth() / 2, getHeight() / 2);
        }
        View view = seat.anchor.view;
        return new Point(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2);
    }

    FontView createFontView(byte fontType) {
        FontView view = new FontView(getContext(), fontType);
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    View getMoveView() {
        if (moveView == null || moveView.getParent() == null) {
            int size = 2 * getDimension(R.dimen.layx45);
            GradientDrawable chip = new GradientDrawable();
            chip.setShape(GradientDrawable.OVAL);
            chip.setColor(0xFFFFC107);
            moveView = new View(getContext());
            moveView.setBackground(chip);
            moveView.setVisibility(INVISIBLE);
            addView(moveView, new LayoutParams(size, size));
        }
        return moveView;
    }

    void showSeatText(Seat seat, String text) {
        SeatView view = seat == null ? null : seat.getSeatView();
        if (view != null) {
            view.showText(text);
        }
    }
}
