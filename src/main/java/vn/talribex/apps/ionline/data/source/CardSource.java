package vn.talribex.apps.ionline.data.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.talribex.apps.ionline.model.CardValue;
import vn.talribex.apps.ionline.util.CardIdParser;

/**
 * Card sizes and card images. Images are drawn once per name and kept: BACK for the back, and a
 * face name such as "10♥" for a face.
 */
public class CardSource {

    public static final String BACK = "bc";
    private static final String SUITS = "♠♣♦♥";

    private final int width;
    private final int height;
    private final int screenWidth;
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

    public CardSource(Context context) {
        width = context.getResources().getDimensionPixelSize(R.dimen.pk_card_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.pk_card_height);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getCardWidth() {
        return width;
    }

    public int getCardHeight() {
        return height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Card ids run rank by rank, four suits each, in the game's rank order: from 3 up to 2 for
     * Tien len (0) and Sam (2), from 2 up to A otherwise. For example 0 is "3♠" in Sam.
     */
    public static String faceName(int type, int value) {
        String ranks = type == 0 || type == 2 ? "3 4 5 6 7 8 9 10 J Q K A 2" : "2 3 4 5 6 7 8 9 10 J Q K A";
        return ranks.split(" ")[value / 4] + SUITS.charAt(value % 4);
    }

    /** The card ids of a board-state param (CardIdParser's format), all revealed or all hidden. */
    public static List<CardValue> toValues(String ids, boolean revealed) {
        List<CardValue> values = new ArrayList<CardValue>();
        if (!TextUtils.isEmpty(ids)) {
            for (int id : CardIdParser.parse(ids)) {
                values.add(new CardValue(id, revealed));
            }
        }
        return values;
    }

    public Bitmap getImage(String name) {
        Bitmap image = images.get(name);
        if (image == null) {
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            boolean back = BACK.equals(name);
            paint.setColor(back ? 0xFF1A4C9C : Color.WHITE);
            canvas.drawRoundRect(new RectF(0, 0, width, height), width / 8f, width / 8f, paint);
            if (!back) {
                paint.setColor(name.endsWith("♦") || name.endsWith("♥") ? Color.RED : Color.BLACK);
                paint.setTextSize(height / 4f);
                canvas.drawText(name, width / 10f, height / 4f, paint);
            }
            images.put(name, image);
        }
        return image;
    }
}
