/*
 * Date formatting and parsing with Locale.CHINA in the default time zone, plus two-decimal number
 * text, colour spans, a numeric check and countdown text.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.net.cyratix.study.widget.TimeRunTextView;

public class StringUtils {
    public static String conversionTime(long millis, String pattern) {
        // Takes milliseconds; WalletAdapter multiplies its seconds by 1000 before calling.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Milliseconds of a date text in the given pattern; 0 when it does not parse. */
    public static long conversionTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String double2String(double value) {
        // Locale.US keeps '.' as the decimal point whatever the device locale is; 3.456 gives
        // "3.46".
        return String.format(Locale.US, "%.2f", value);
    }

    public static CharSequence changeColor(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // Unlike toColorSpan, the indices are not clamped, so an out-of-range start or end makes
        // setSpan throw.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean isNumeric(String text) {
        // An optional minus, digits, then an optional dot followed by digits: "-12.5" passes,
        // while "1.", ".5" and "+1" fail.
        return !TextUtils.isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
    }

    /** Milliseconds as "HH:mm:ss", or with TimeRunTextView.DHMS as "d天HH:mm:ss". */
    public static String longTimeToString(String type, long time) {
        // Negative times show as zero.
        long seconds = Math.max(time, 0) / 1000;
        long days = seconds / 86400;
        // 90061000 ms is 90061 s. DHMS gives 1 day, hours 90061 % 86400 / 3600 = 1, so
        // "1天01:01:01". Any other type gives hours 25, so "25:01:01".
        long hours = TimeRunTextView.DHMS.equals(type) ? seconds % 86400 / 3600 : seconds / 3600;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        return TimeRunTextView.DHMS.equals(type) ? days + "天" + hms : hms;
    }
}
