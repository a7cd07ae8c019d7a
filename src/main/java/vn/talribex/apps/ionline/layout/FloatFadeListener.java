/*
 * Ends a floating text: when the animation it listens to finishes, it takes that text's translate
 * out of the shared vector, hides the view and posts the view's removal to the layout's queue.
 */
package vn.talribex.apps.ionline.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Vector;

import vn.talribex.apps.ionline.widget.FontView;

/**
 * After the hold, drops the text from its seat's queue, so later texts rise less, and removes it.
 */
final class FloatFadeListener implements Animation.AnimationListener {

    private final FloatTextTask task;
    private final Vector<TranslateAnimation> animations;
    private final TranslateAnimation translate;
    private final FontView floatText;

    FloatFadeListener(FloatTextTask task, Vector<TranslateAnimation> animations, TranslateAnimation translate,
            FontView floatText) {
        this.task = task;
        this.animations = animations;
        this.translate = translate;
        this.floatText = floatText;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animations.remove(translate);
        // GONE hides the text at once, because the posted removal runs only on a later pass of the
        // main thread.
        floatText.setVisibility(View.GONE);
        // The removal is posted so the layout's children are not changed inside the callback that
        // is still running for this view.
        task.layout.post(new Runnable() {
            @Override
            public void run() {
                task.layout.removeView(floatText);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
