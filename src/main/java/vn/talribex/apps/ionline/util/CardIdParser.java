package vn.talribex.apps.ionline.util;

import android.graphics.Bitmap;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.base.Application;

/**
 * Parsing and formatting of the values the server sends as text: numbers, money, dates, card id
 * lists; and the icons for VIP and star levels.
 */
public final class CardIdParser {
    private CardIdParser() {
    }

    /** fallback for null or non-numeric text. */
    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** 0 for null or non-numeric text. */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Card ids in the order given, read from digits separated by anything else ("3,17,40"). */
    public static List<Integer> parse(String cardValue) {
        List<Integer> ids = new ArrayList<>();
        for (String part : cardValue.split("[^0-9]+")) {
            if (part.length() > 0) {
                ids.add(Integer.valueOf(part));
            }
        }
        return ids;
    }

    /**
     * full gives every digit ("1.250.000 Xu"); otherwise amounts from 1000 up are cut to K, M or B
     * with up to two decimals ("1,25M Xu").
     */
    public static String formatMoney(long amount, boolean full, String unit) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        long magnitude = Math.abs(amount);
        String text;
        if (full || magnitude < 1000) {
            text = new DecimalFormat("#,##0", symbols).format(amount);
        } else {
            int step = magnitude >= 1000000000L ? 2 : magnitude >= 1000000L ? 1 : 0;
            text = new DecimalFormat("#,##0.##", symbols).format(amount / Math.pow(1000, step + 1)) + "KMB".charAt(step);
        }
        return unit == null ? text : text + " " + unit;
    }

    /** -1 for a level without an icon. */
    public static int vipIconRes(int vipLevel) {
        switch (vipLevel) {
            case 1:
                return R.drawable.vip_bac2;
            case 2:
                return R.drawable.vip_vang2;
            case 3:
                return R.drawable.vip_kim_cuong2;
            default:
                return -1;
        }
    }

    /** The drawable small_star_N or large_star_N for level N; the zero-star one when there is none. */
    public static int starIconRes(int level, boolean large) {
        String prefix = large ? "large_star_" : "small_star_";
        Application app = Application.getInstance();
        int id = app.getResources().getIdentifier(prefix + level, "drawable", app.getPackageName());
        return id != 0 ? id : large ? R.drawable.large_star_0 : R.drawable.small_star_0;
    }

    /** The centred square of the image. */
    public static Bitmap processAvatar(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int side = Math.min(width, height);
        return Bitmap.createBitmap(image, (width - side) / 2, (height - side) / 2, side, side);
    }

    /** Birthdays as written by the profile form, "dd-MM-yyyy". */
    public static Date parseDate(String text) throws ParseException {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(text);
    }

    /** Puts args[i] in place of each "{i}". */
    public static String formatMessage(String pattern, String[] args) {
        for (int i = 0; i < args.length; i++) {
            pattern = pattern.replace("{" + i + "}", args[i]);
        }
        return pattern;
    }
}
