/*
 * Finds server date stamps inside free text and rewrites each one in the device's date and time
 * formats. A single instance is built from the application context, and its two formats are read
 * once at that point. format scans with the STAMP pattern and hands each match to formatStamp. A
 * stamp that does not parse is left unchanged.
 */
package vn.talribex.apps.ionline.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites the server's dates ("yyyy-MM-dd HH:mm", seconds optional) inside mail text in the
 * device's format: only the time for today, the date and time otherwise.
 */
public final class DateFormatter {
    /**
     * The optional seconds group makes a stamp 19 characters long instead of 16, which is how
     * formatStamp picks its pattern.
     */
    private static final Pattern STAMP = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?");
    private static DateFormatter instance;
    private final java.text.DateFormat dateFormat;
    private final java.text.DateFormat timeFormat;

    private DateFormatter(Context context) {
        dateFormat = DateFormat.getDateFormat(context);
        timeFormat = DateFormat.getTimeFormat(context);
    }

    public static synchronized DateFormatter getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared instance from holding on to an activity.
            instance = new DateFormatter(context.getApplicationContext());
        }
        return instance;
    }

    public CharSequence format(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = STAMP.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement is needed because appendReplacement treats '$' and '\' in the
            // replacement as group references and escapes.
            matcher.appendReplacement(result, Matcher.quoteReplacement(formatStamp(matcher.group())));
        }
        return matcher.appendTail(result).toString();
    }

    private String formatStamp(String stamp) {
        Date date;
        try {
            date = new SimpleDateFormat(stamp.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.US).parse(stamp);
        } catch (ParseException e) {
            return stamp;
        }
        Calendar day = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        day.setTime(date);
        // Both year and day of year must match, so the same calendar day in an earlier year is not
        // treated as today; both calendars use the default time zone.
        boolean today = day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        String time = timeFormat.format(date);
        return today ? time : dateFormat.format(date) + " " + time;
    }
}
