package vn.talribex.apps.ionline.layout;

import android.view.animation.RotateAnimation;

import danhbai.bigkool.tienlenmiennam.R;

import vn.talribex.apps.ionline.widget.RotationPolicy;
import vn.talribex.apps.ionline.widget.Seat;

final class PokerRotationPolicy implements RotationPolicy {
    
    final PokerLayout layout;
    
    PokerRotationPolicy(PokerLayout layout) {
        this.layout = layout;
    }

    /**
     * Tilt for the card in `slot`. Slot 0 uses -1 for the local player and -15 for others. Slot
     * 1 uses 15 for the local player and 5 for others. Slot 2 is always 15, and later slots are 0.
     */
    @Override
    public final float getRotation(Seat seat, int slot) {
        float rotation = 15;
        boolean isLocal = seat.info.isLocalPlayer();
        switch (slot) {
            case 0:
                rotation = isLocal ? -1 : -rotation;
                break;
            case 1:
                if (!isLocal) {
                    rotation = 5;
                }
                break;
            case 2:
                break;
            default:
                rotation = 0;
                break;
        }
        return rotation;
    }

    @Override
    public final int getOffset() {
        return layout.getDimension(R.dimen.layy6);
    }

    @Override
    public final RotateAnimation createRotateAnimation(float rotation) {
        // Pivots on the card's bottom-left corner, the same pivot the layout's rotations use.
        return new RotateAnimation(0, rotation, RotateAnimation.RELATIVE_TO_SELF, 0, RotateAnimation.RELATIVE_TO_SELF, 1);
    }
}
