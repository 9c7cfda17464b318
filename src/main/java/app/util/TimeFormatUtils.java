/*
 * Converts durations in milliseconds or seconds into clock-style or unit-suffixed text, and
 * converts between epoch milliseconds and date strings via SimpleDateFormat. Duration methods
 * split the total with integer division and remainder, so fractional seconds are truncated and the
 * largest unit shown is not capped; methods without an hour field show 3725 seconds as 62 minutes.
 * Numeric formatting uses Locale.CHINA, while the date methods build a fresh formatter per call
 * with the default locale and time zone.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具类
 */
public class TimeFormatUtils {

    /**
     * 毫秒拆分为 {时, 分, 秒, 毫秒}
     *
     * @param totalms
     * @return
     */
    public static int[] splitMillis(int totalms) {
        // For example, 3723456 ms gives 3723 s, which is hour 1 with a remainder of 123 s, so the
        // result is {1, 2, 3, 456}.
        int totalseconds = totalms / 1000;
        int hour = totalseconds / 3600;
        int rest = totalseconds % 3600;
        return new int[]{hour, rest / 60, rest % 60, totalms % 1000};
    }

    /**
     * 毫秒值转分秒  使用 ：
     *
     * @param ms
     * @return
     */
    public static String formatMinSecFromMillis(long ms) {
        // Minutes are uncapped and only padded to two digits; 3723456 ms gives 62:03, and
        // milliseconds below a second are dropped.
        long s = ms / 1000;

        String strMi;
        String strSec;
        long l1 = s / 60;
        long l = s - l1 * 60;
        if (l1 < 10) {
            strMi = "0" + l1;
        } else {
            strMi = l1 + "";
        }
        if (l < 10) {
            strSec = "0" + l;
        } else {
            strSec = l + "";
        }

        return strMi + ":" + strSec;
    }

    /**
     * 秒转成时分秒的数据
     *
     * @param seconds
     * @return
     */
    public static String formatSecondsAsHms(int seconds) {
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        // %02d pads but does not truncate, so 360000 s prints 100:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 秒转成分秒的数据
     *
     * @param seconds
     * @return
     */
    public static String formatSecondsAsMinSec(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 秒转成分秒的数据(冒号两侧带空格)
     *
     * @param seconds
     * @return
     */
    public static String formatSecondsAsMinSecSpaced(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        // Same values as formatSecondsAsMinSec with spaces around the colon; for example, 65 gives
        // 01 : 05.
        return String.format(Locale.CHINA, "%02d : %02d", minute, second);
    }

    /**
     * 毫秒转成时分秒
     *
     * @param totalms
     * @return
     */
    public static String formatMillisAsHms(int totalms) {
        // Partial seconds are truncated, so 1999 ms prints 00:00:01.
        int totalseconds = totalms / 1000;
        int hour = totalseconds / 3600;
        int minute = (totalseconds % 3600) / 60;
        int second = totalseconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 毫秒转成时分秒(加上毫秒数)
     *
     * @param totalms
     * @return
     */
    public static String formatMillisAsHmsWithMillis(int totalms) {
        int totalseconds = totalms / 1000;
        int hour = totalseconds / 3600;
        int minute = (totalseconds % 3600) / 60;
        int second = totalseconds % 60;
        String str = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        int millis = totalms % 1000;
        // Pads the millisecond part to three digits: 45 becomes .045, so 3723045 ms prints
        // 01:02:03.045.
        if (millis < 10) {
            str = str + ".00" + millis;
        } else if (millis < 100) {
            str = str + ".0" + millis;
        } else {
            str = str + "." + millis;
        }
        return str;
    }


    /**
     * 自动获取当前显示的时间  毫秒值转时分秒
     *
     * @param totalms
     * @return
     */
    public static String formatMillisAsAuto(int totalms) {
        // Switches format at exactly one hour: 3600000 ms prints 01:00:00, while 3599999 ms prints
        // 59:59.
        if (totalms >= 60 * 60 * 1000) {
            int totalseconds = totalms / 1000;
            int hour = totalseconds / 3600;
            int minute = (totalseconds % 3600) / 60;
            int second = totalseconds % 60;
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        } else {
            int totalseconds = totalms / 1000;
            int minute = (totalseconds) / 60;
            int second = totalseconds % 60;
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
    }


    /**
     * 毫秒转成分秒(加上毫秒数)
     *
     * @param totalms
     * @return
     */
    public static String formatMillisAsMinSecWithMillis(int totalms) {
        int totalseconds = totalms / 1000;
        int millis = totalms % 1000;

        int minute = (totalseconds) / 60;
        int second = totalseconds % 60;

        String str = String.format(Locale.CHINA, "%02d:%02d", minute, second);

        // Uses the same three-digit padding; 65005 ms prints 01:05.005.
        if (millis < 10) {
            str = str + ".00" + millis;
        } else if (millis < 100) {
            str = str + ".0" + millis;
        } else {
            str = str + "." + millis;
        }

        return str;
    }


    /**
     * 秒转成时分秒(不足补零)
     *
     * @param seconds
     * @return
     */
    public static String formatSecondsAsHmsPadded(int seconds) {
        // Produces the same text as formatSecondsAsHms for any input.
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }


    /**
     * 秒转成中文时间(时分秒)
     *
     * @param time
     * @return
     */
    public static String formatSecondsAsChinese(int time) {

        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";

        // Each unit is appended only when non-zero, so 3605 s yields the hour and second parts
        // with no minute part, and 0 yields an empty string.
        if (time / 3600 > 0) {
            hourStr = String.valueOf(time / 3600) + "\u5c0f\u65f6";
            // Reduce to the remainder below one hour before the minute step.
            time = time - (time / 3600) * 3600;
        }

        if (time / 60 > 0) {
            minuteStr = String.valueOf(time / 60) + "\u5206";
            time = time - (time / 60) * 60;
        }

        if (time > 0) {
            secondStr = String.valueOf(time) + "\u79d2";
        }

        return String.format(Locale.CHINA, "%s%s%s", hourStr, minuteStr, secondStr);
    }

    /**
     * 根据时间来取显示时间
     * 秒转时分秒
     *
     * @return
     */
    public static String formatSecondsAsAuto(int seconds) {
        // The threshold is 3600 s; below it, non-negative input keeps minutes under 60, so the
        // two-field form loses nothing.
        if (seconds >= 60 * 60) {
            int hour = seconds / 3600;
            int minute = (seconds % 3600) / 60;
            int second = seconds % 60;
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        } else {
            int minute = seconds / 60;
            int second = seconds % 60;
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
    }


    /**
     * 秒转成中文时间(分秒)
     *
     * @param time
     * @return
     */
    public static String formatSecondsAsMinSecChinese(int time) {

        String minuteStr = "";
        String secondStr = "";

        // There is no hour unit here, so 3725 s gives 62 minutes and 5 seconds; a zero remainder
        // drops the seconds part.
        if (time / 60 > 0) {
            minuteStr = String.valueOf(time / 60) + "\u5206";
            time = time - (time / 60) * 60;
        }

        if (time > 0) {
            secondStr = String.valueOf(time) + "\u79d2";
        }

        return String.format(Locale.CHINA, "%s%s", minuteStr, secondStr);
    }


    /**
     * 毫秒转小时
     *
     * @param milliseconds
     * @return
     */
    public static String formatMillisAsHoursChinese(long milliseconds) {

        long hour = milliseconds / 1000 / 60 / 60;

        String hourStr = "";

        // Whole hours are truncated, but any positive amount under an hour reports 1; for example,
        // 1 ms gives 1, 5400000 ms (1.5 h) gives 1, and 0 gives 0.
        if (milliseconds > 0 && hour == 0) {
            hour = hour + 1;
        }

        hourStr = hourStr + hour;

        hourStr = hourStr + "\u5c0f\u65f6";

        return hourStr;
    }

    /**
     * 毫秒值格式化为 yyyy-MM-dd
     *
     * @param timestamp
     * @return
     */
    public static String formatDateFromMillis(long timestamp) {
        // Uses the default time zone, so the same timestamp can print as a different day on
        // devices in other zones.
        String dateStr = "yyyy-MM-dd";
        return formatDate(new Date(timestamp), dateStr);
    }

    /**
     * 数据格式化
     *
     * @param timestamp
     * @return
     */
    public static String formatDateWithPattern(long timestamp, String dateStr) {
        // The pattern is passed straight to SimpleDateFormat, which throws
        // IllegalArgumentException for an invalid one.
        return formatDate(new Date(timestamp), dateStr);
    }

    /**
     * 秒数转换为 分:秒
     *
     * @param seconds
     * @return
     */
    public static String formatSecondsAsMinSecSimple(int seconds) {

        // Gives the same text as formatSecondsAsMinSec for non-negative input; for example, 6000
        // gives 100:00.
        int minu = seconds / 60;
        int sec = seconds - minu * 60;

        String minuStr;
        String secStr;

        if (minu < 10) {
            minuStr = "0" + minu;
        } else {
            minuStr = minu + "";
        }
        if (sec < 10) {
            secStr = "0" + sec;
        } else {
            secStr = sec + "";
        }

        return minuStr + ":" + secStr;
    }

    /**
     * 格式化时间
     *
     * @param date
     * @param format
     * @return
     */
    public static String formatDate(Date date, String format) {
        // A new formatter is built per call, so no instance is shared between threads; the default
        // locale and time zone apply.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 时间字符串转毫秒值
     *
     * @param strDate
     */
    public static long parseDateToMillis(String strDate, String formatStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        Date date = new Date();
        try {
            // On ParseException the date keeps its initial value, the current time, so unparsable
            // text returns the current time in milliseconds instead of failing.
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


}
