package vn.talribex.apps.ionline.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line label in one of the table's fonts: 4 for a loss, 5 for a gain, 6 for the player's
 * own amount.
 */
public class FontView extends TextView {

    private static final int[] COLORS = {0xFFFF4040, 0xFFFFD700, 0xFFFFFFFF};

    public FontView(Context context, byte type) {
        super(context);
        setTextColor(COLORS[type - 4]);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTypeface(Typeface.DEFAULT_BOLD);
        setSingleLine();
    }

    public void setLabel(String label) {
        setText(label);
    }

    public float getLabelWidth() {
        return getPaint().measureText(getText().toString());
    }

    public float getLabelHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
