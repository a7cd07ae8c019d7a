package vn.talribex.apps.ionline.widget;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vn.talribex.apps.ionline.callbacks.CardDealCallback;
import vn.talribex.apps.ionline.data.source.CardSource;
import vn.talribex.apps.ionline.layout.InGameLayout;
import vn.talribex.apps.ionline.model.CardValue;

/**
 * A card view on the table. Its tag is the CardValue it shows; the deck it flies from and back to
 * is the top centre of the screen.
 */
public class Card extends ImageView {

    private final CardSource source;
    private boolean dealt;
    private boolean onTable;
    private boolean dimmed;
    private float rotationAngle;

    public Card(InGameLayout layout, CardSource source) {
        super(layout.getContext());
        this.source = source;
        setScaleType(ScaleType.FIT_XY);
        setOnTouchListener(layout);
        showBack();
    }

    public Bitmap loadImage(String name) {
        return source.getImage(name);
    }

    public void setImage(Bitmap image) {
        setImageBitmap(image);
    }

    public void showBack() {
        setImage(loadImage(CardSource.BACK));
    }

    public void showFace(int type, int value) {
        setImage(loadImage(CardSource.faceName(type, value)));
    }

    /** Draws the face ahead of time but keeps the back shown. */
    public void prepareFace(int type, int value) {
        loadImage(CardSource.faceName(type, value));
        showBack();
    }

    public int getCardId() {
        Object tag = getTag();
        return tag instanceof CardValue ? ((CardValue) tag).getValue() : -1;
    }

    public boolean isDealt() {
        return dealt;
    }

    public void setDealt(boolean dealt) {
        this.dealt = dealt;
    }

    public boolean isOnTable() {
        return onTable;
    }

    public boolean isDimmed() {
        return dimmed;
    }

    public void dim() {
        dimmed = true;
        setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
    }

    public void undim() {
        dimmed = false;
        clearColorFilter();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /** Resets the card and takes it off the table. */
    public void recycle() {
        reset();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    protected final void reset() {
        clearAnimation();
        dealt = false;
        onTable = false;
        undim();
        setTag(null);
        showBack();
    }

    /** Flies a table card from the deck to its place after `delay` ms. */
    public void animateDeal(long delay, long duration, CardDealCallback callback) {
        onTable = true;
        fly(true, delay, duration, callback);
    }

    /** Flies the card from the deck to its seat; a remote seat's card arrives face down. */
    public void animateToSeat(boolean remote, CardDealCallback callback) {
        if (remote) {
            showBack();
        }
        fly(true, 0, 400, callback);
    }

    /** Flies the card back to the deck, where it is hidden. */
    public void animateCollect(long delay, long duration, boolean faceUp, CardDealCallback callback) {
        if (!faceUp) {
            showBack();
        }
        fly(false, delay, duration, callback);
    }

    private void fly(final boolean in, long delay, long duration, final CardDealCallback callback) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        float dx = (source.getScreenWidth() - params.width) / 2f - params.leftMargin;
        float dy = -params.topMargin - params.height;
        TranslateAnimation animation = in ? new TranslateAnimation(dx, 0, dy, 0)
                : new TranslateAnimation(0, dx, 0, dy);
        animation.setStartOffset(delay);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onCardStart(Card.this);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dealt = in;
                if (!in) {
                    setVisibility(View.INVISIBLE);
                }
                // Posted, as the callback may take the view out while it is being drawn.
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCardEnd(Card.this);
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}
