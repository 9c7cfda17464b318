/*
 * Converts between epoch timestamps and fixed-pattern date strings with SimpleDateFormat, using
 * one method per pattern. Each call builds its own formatter with the default locale and time
 * zone, so output follows device settings and no formatter is shared between threads. All
 * formatting methods take milliseconds, except parseSecondsToDateTime, which takes a seconds
 * string; formatDate, formatTime and format only delegate to formatDay or formatDateTime. The
 * three parse methods mirror formatDay, formatDateTime and formatCompactDay and return 0 when the
 * text does not parse.
 */
package app.picker.filter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
    
    /**
     * 将时间戳（秒）转换为日期时间格式 yyyy-MM-dd HH:mm
     * @param timestampSeconds 时间戳（秒）
     * @return 格式化后的日期时间字符串
     */
    public static String parseSecondsToDateTime(String timestampSeconds) {
        try {
            // Any failure, including a null or non-numeric string, lands in the catch and yields
            // an empty string; e.g. "90" becomes 90000 ms, which is then formatted in local time.
            long timestamp = Long.parseLong(timestampSeconds);
            // The multiplication is done in long, so seconds up to Long.MAX_VALUE / 1000 convert
            // without overflow.
            Date date = new Date(timestamp * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * 将时间戳（毫秒）转换为月日时分格式 MM-dd HH:mm:ss
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatMonthDayTime(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date newsBetweenDate = new Date(timestamp);
        return dateFormat.format(newsBetweenDate);
    }
    
    /**
     * 将时间戳（毫秒）转换为日期时间格式 yyyy-MM-dd HH:mm
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的日期时间字符串
     */
    public static String formatMinute(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date newsBetweenDate = new Date(timestamp);
        return dateFormat.format(newsBetweenDate);
    }

    /**
     * 将时间戳（毫秒）转换为日期格式 yyyy-MM-dd
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的日期字符串
     */
    public static String formatDay(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }
    
    /**
     * 将时间戳（毫秒）转换为日期格式 yyyy-MM-dd（时间筛选、重命名默认名）
     */
    public static String formatDate(long timestamp) {
        return formatDay(timestamp);
    }

    /**
     * 将时间戳（毫秒）转换为日期格式 yyyy-MM-dd（日期选择、创建时间）
     */
    public static String formatTime(long timestamp) {
        return formatDay(timestamp);
    }

    /**
     * 将时间戳（毫秒）转换为完整日期时间格式 yyyy-MM-dd HH:mm:ss（文件列表时间）
     */
    public static String format(long timestamp) {
        return formatDateTime(timestamp);
    }

    /**
     * 将时间戳（毫秒）转换为日期格式字符串 yyyyMMdd
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的日期字符串
     */
    public static String formatCompactDay(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }
    
    /**
     * 将时间戳（毫秒）转换为年月格式 yyyy-MM
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的年月字符串
     */
    public static String formatYearMonth(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 将时间戳（毫秒）转换为时间格式 MMdd_HHmmss
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatFileStamp(long timestamp) {
        // The pattern has no colons or spaces, so the result can sit in a file name; the year is
        // dropped, so the same stamp can recur.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd_HHmmss");
        Date newsBetweenDate = new Date(timestamp);
        return dateFormat.format(newsBetweenDate);
    }
    
    /**
     * 将时间戳（毫秒）转换为月日时分秒格式 MM-dd HH:mm:ss
     * @param timeStamp 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatMonthDaySeconds(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(timeStamp));
    }
    
    /**
     * 将时间戳（毫秒）转换为月日时分秒格式 MM-dd HH_mm_ss
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatMonthDayUnderscore(long timestamp) {
        // Underscores replace the time colons but the space before the hour stays; the year is
        // dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH_mm_ss");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }
    
    /**
     * 将时间戳（毫秒）转换为秒数
     * @param timeStamp 时间戳（毫秒）
     * @return 秒数
     */
    public static int toSeconds(long timeStamp) {
        // Integer division truncates toward zero, e.g. 1999 ms gives 1 and -1999 gives -1;
        // quotients beyond int range wrap when cast.
        return (int) (timeStamp / 1000);
    }
    
    /**
     * 将时间戳（毫秒）转换为完整日期时间格式 yyyy-MM-dd HH:mm:ss
     * @param streamTime 时间戳（毫秒）
     * @return 格式化后的完整日期时间字符串
     */
    public static String formatDateTime(long streamTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(streamTime));
    }

    /**
     * 将日期字符串（yyyy-MM-dd）解析为时间戳（毫秒）
     */
    public static long parseDay(String timeText) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Starts at 0, so after a ParseException prints its stack trace the method returns 0, the
        // same value as the epoch itself.
        long time = 0L;
        try {
            DateFormat newFormat = format;
            // Default lenient parsing rolls out-of-range fields over, e.g. month 13 becomes
            // January of the next year, and parse reads only the leading text that matches.
            Date date = newFormat.parse(timeText);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将日期字符串（yyyy-MM-dd HH:mm:ss）解析为时间戳（毫秒）
     */
    public static long parseDateTime(String timeText) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same flow as parseDay: 0 is returned when the text does not match the full date-time
        // pattern.
        long time = 0L;
        try {
            DateFormat newFormat = format;
            Date date = newFormat.parse(timeText);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将日期字符串（yyyyMMdd）解析为时间戳（毫秒）
     */
    public static long parseCompactDay(String timeText) {
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Same flow as parseDay for the eight-digit form with no separators.
        long time = 0L;
        try {
            DateFormat newFormat = format;
            Date date = newFormat.parse(timeText);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}
