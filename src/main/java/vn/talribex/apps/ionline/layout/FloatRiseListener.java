/*
 * Links the rise to the hold: the text, made INVISIBLE by createFontView, appears only when the
 * rise starts, and the hold animation starts on the same view once the rise ends, so the two run
 * back to back.
 */
package vn.talribex.apps.ionline.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import vn.talribex.apps.ionline.widget.FontView;

/**
 * Shows the text as it starts rising and holds it once it has risen.
 */
final class FloatRiseListener implements Animation.AnimationListener {

    private final FontView floatText;
    private final TranslateAnimation holdAnimation;

    FloatRiseListener(FloatTextTask task, FontView floatText, TranslateAnimation holdAnimation) {
        this.floatText = floatText;
        this.holdAnimation = holdAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        floatText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting the hold here replaces the finished rise on the view.
        floatText.startAnimation(holdAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
