/*
 * Floats a score-change label up from a seat, then holds it in place before it fades. The font
 * depends on whether the text belongs to the player, is a loss (leading "-") or is a gain. The
 * label is centred on the seat point and rises for 2000 ms, then holds for 1200 ms. Each seat
 * index keeps a vector of rise animations in the layout's shared floatingAnimations map, and how
 * many are in it sets how high the new label climbs. FloatRiseListener chains the rise into the
 * hold animation, and FloatFadeListener receives the same vector and rise animation.
 */
package vn.talribex.apps.ionline.layout;

import android.graphics.Point;
import android.view.animation.TranslateAnimation;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.Vector;

import vn.talribex.apps.ionline.widget.FontView;
import vn.talribex.apps.ionline.widget.Seat;

final class FloatTextTask implements Runnable {
    
    final OnTopLayout layout;
    private final Seat seat;
    private final String text;
    private final boolean isSelf;
    
    FloatTextTask(OnTopLayout layout, Seat seat, String text, boolean isSelf) {
        this.layout = layout;
        this.seat = seat;
        this.text = text;
        this.isSelf = isSelf;
    }

    @Override
    public final void run() {
        try {
        final int seatIdx = seat.info.getIndex();
        final Vector<TranslateAnimation> animations;
        // Create the seat's vector on first use, so the lookup below never yields null.
        if (layout.floatingAnimations.get(seatIdx) == null) {
            layout.floatingAnimations.put(seatIdx, new Vector<TranslateAnimation>());
        }
        animations = layout.floatingAnimations.get(seatIdx);
        Point point = layout.getSeatPoint(seat);
        
        // Any text beginning with a minus sign counts as a loss, whatever follows it.
        boolean isLoss = text.startsWith("-");
        byte fontType;
        if (isSelf) {
            fontType = 6;
        } else if (isLoss) {
            fontType = 4;
        } else {
            fontType = 5;
        }
        
        FontView floatText = layout.createFontView(fontType);
        // Only gains shown for other seats get an explicit "+"; the player's own text and losses
        // are shown exactly as given.
        floatText.setLabel(isSelf || isLoss ? text : "+" + text);
        Point fromPoint = new Point((int) (point.x - floatText.getLabelWidth() / 2f), point.y);
        // Each animation already in the vector lifts the target one more layy40 step. With two in
        // the vector, the label ends half its height plus three steps above the seat point, clear
        // of the earlier labels.
        Point toPoint = new Point((int) (point.x - floatText.getLabelWidth() / 2f), (int) (point.y - floatText.getLabelHeight() / 2f - layout.getDimension(R.dimen.layy40) * (animations.size() + 1)));
        
        TranslateAnimation translate = new TranslateAnimation(fromPoint.x, toPoint.x, fromPoint.y, toPoint.y);
        translate.setDuration(2000);
        // Added before the animation starts, so a task that runs right after this one already sees
        // the larger count and climbs higher.
        animations.add(translate);
        
        TranslateAnimation holdAnimation = new TranslateAnimation(toPoint.x, toPoint.x, toPoint.y, toPoint.y);
        holdAnimation.setDuration(1200);
        
        // The hold animation starts only from the rise listener, so the label stays at toPoint
        // after reaching it.
        translate.setAnimationListener(new FloatRiseListener(this, floatText, holdAnimation));
        holdAnimation.setAnimationListener(new FloatFadeListener(this, animations, translate, floatText));
        
        floatText.startAnimation(translate);}
        catch(Exception e) {}
    }

}
