/*
 * Static helpers that read millisecond timestamps in the device's default time zone and locale.
 */
package cn.misatix.data.http.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * 两个毫秒时间（字符串）是否同一天
     */
    public static boolean isSameData(String millisA, String millisB) {
        try {
            Calendar a = Calendar.getInstance();
            a.setTimeInMillis(Long.parseLong(millisA));
            Calendar b = Calendar.getInstance();
            b.setTimeInMillis(Long.parseLong(millisB));
            // Year and day of year are compared in the default zone. In UTC+8, "0" is 08:00 on 1
            // Jan and "86399999" is 07:59 on 2 Jan, so they are different days, though in UTC both
            // fall on 1 Jan.
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                    && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            // A null, empty or non-numeric string ends up here, so the answer is false rather than
            // an exception.
            return false;
        }
    }

    /**
     * 毫秒 -> yyyy-MM-dd HH:mm
     */
    public static String switchFomatTime(long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and these
        // helpers are static. In UTC+8, a value of 0 gives 1970-01-01 08:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 毫秒 -> yyyy-MM-dd
     */
    public static String switchFomatTime3(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
