package vn.talribex.apps.ionline.widget;

import android.view.animation.RotateAnimation;

/**
 * How a seat fans its cards: the tilt of each card slot, the gap between the seat and its cards,
 * and the animation that tilts a card.
 */
public interface RotationPolicy {

    float getRotation(Seat seat, int slot);

    int getOffset();

    RotateAnimation createRotateAnimation(float rotation);
}
