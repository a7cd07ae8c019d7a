/*
 * Draws a round progress indicator: a faint full ring, a yellow arc over it for progress out of
 * maxProgress, and centred text. Each setter only stores its value and calls invalidate, so onDraw
 * works everything out from the fields on every draw.
 */
package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, drawn clockwise from the top, shows progress out of maxProgress (100 unless
 * set), with a text in the middle.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int maxProgress = 100;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Rim and bar share the stroke style and a 4dp width, so the bar lies exactly over the
        // rim.
        for (Paint paint : new Paint[] {rimPaint, barPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
        }
        rimPaint.setColor(0x55ffffff);
        barPaint.setColor(Color.YELLOW);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by one stroke width keeps the stroke, which is centred on the oval's edge,
        // inside the view.
        float inset = barPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Progress is clamped to 0..maxProgress, and a max of zero or less gives no arc. Example:
        // 25 of 100 gives 0.25, a 90 degree sweep; 150 of 100 gives a full circle.
        float share = maxProgress > 0 ? Math.max(0, Math.min(progress, maxProgress)) / (float) maxProgress : 0;
        canvas.drawArc(bounds, -90, 360 * share, false, barPaint);
        // Ascent is negative, so taking half of descent plus ascent from the middle centres the
        // glyphs rather than putting their baseline there.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
