/*
 * Listener for the chip's flight between seats: the chip, created INVISIBLE by getMoveView, is
 * shown while it moves and hidden again on landing, when the label, if any, goes to the target
 * seat through showSeatText.
 */
package vn.talribex.apps.ionline.layout;

import android.view.View;
import android.view.animation.Animation;

import vn.talribex.apps.ionline.widget.Seat;

/**
 * Shows the moving view for the flight, then hides it and shows the label at the target seat.
 */
final class MoveAnimationListener implements Animation.AnimationListener {

    private final MoveAnimationTask task;
    private final Seat toSeat;
    private final String label;
    private final View view;

    MoveAnimationListener(MoveAnimationTask task, Seat toSeat, String label, View view) {
        this.task = task;
        this.toSeat = toSeat;
        this.label = label;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the chip attached, so getMoveView reuses it for the next move.
        view.setVisibility(View.INVISIBLE);
        if (label != null) {
            task.layout.showSeatText(toSeat, label);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
