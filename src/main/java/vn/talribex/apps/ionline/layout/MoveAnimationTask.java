/*
 * Slides the layout's shared move view from one seat's point to another over 1000 ms, slowing as
 * it nears the end. Both endpoints are shifted by the same layx45 amount on each axis. Before the
 * slide it shows the text on the source seat when one is given. MoveAnimationListener receives the
 * destination seat, the label and the view for the end of the slide.
 */
package vn.talribex.apps.ionline.layout;

import android.graphics.Point;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import danhbai.bigkool.tienlenmiennam.R;

import vn.talribex.apps.ionline.widget.Seat;

final class MoveAnimationTask implements Runnable {
    
    final OnTopLayout layout;
    private final Seat fromSeat;
    private final Seat toSeat;
    private final String text;
    private final String label;
    
    MoveAnimationTask(OnTopLayout layout, Seat fromSeat, Seat toSeat, String text, String label) {
        this.layout = layout;
        this.fromSeat = fromSeat;
        this.toSeat = toSeat;
        this.text = text;
        this.label = label;
    }

    @Override
    public final void run() {
        try {
        Point fromPoint = layout.getSeatPoint(fromSeat);
        Point toPoint = layout.getSeatPoint(toSeat);
        View moveView = layout.getMoveView();
        // layx45 is subtracted from the y values as well as the x values, so the view moves up and
        // left by the same amount at both ends.
        TranslateAnimation translate = new TranslateAnimation(
            fromPoint.x - layout.getDimension(R.dimen.layx45), toPoint.x - layout.getDimension(R.dimen.layx45),
            fromPoint.y - layout.getDimension(R.dimen.layx45), toPoint.y - layout.getDimension(R.dimen.layx45)
        );
        translate.setDuration(1000);
        // A factor of 2 slows the motion more sharply near the destination than the default
        // deceleration does.
        translate.setInterpolator(new DecelerateInterpolator(2f));
        translate.setAnimationListener(new MoveAnimationListener(this, toSeat, label, moveView));
        // The seat text is skipped when there is no source seat, but the slide still runs.
        if (fromSeat != null) {
            layout.showSeatText(fromSeat, text);
        }
        moveView.startAnimation(translate);}
        catch(Exception e) {}
    }
}
