/*
 * Formats and parses dates for display, mostly with China-locale patterns, and converts day
 * strings to yyyyMMdd integers. Shared SimpleDateFormat constants hold most of the patterns, and
 * the format and parse methods either use them or build a fresh formatter per call.
 * getCurrentTime, getCurrentDate, dateToInt, both format overloads and formatTime only forward to
 * other methods here. When parsing fails, parseDay, parseSecond and toDayInt fall back to the
 * current time or day instead of throwing.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static int toDayInt(String str) {
        try {
            // A "yyyy-MM-dd" string loses its dashes and parses as the yyyyMMdd integer. Null,
            // empty or non-numeric input yields today's value instead.
            if (str == null || str.isEmpty()) return Integer.parseInt(today());
            if (str.contains("-")) str = str.replace("-", "");
            return Integer.parseInt(str);
        } catch (Exception E) {
            E.printStackTrace();
            return Integer.parseInt(today());
        }
    }

    public static String formatDate(long time) {
        return formatRelativeDay(new Date(time));
    }

    public static String formatDateString(String str) {
        return formatRelativeDay(parseSecond(str));
    }

    private static String formatRelativeDay(Date date) {
        try {
            // Today's year and day-of-year are read before setTime overwrites this same Calendar
            // with the target date.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int all_days = calendar.get(Calendar.DAY_OF_YEAR);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            calendar.setTime(date);
            if (year == calendar.get(Calendar.YEAR)) {
                // Within the same year, a difference of 0 gives "今天" (today) and 1 gives "昨天"
                // (yesterday). Any other difference, including a future day, gives month and day.
                // A date in another year always gets the year-qualified pattern.
                int difference = all_days - calendar.get(Calendar.DAY_OF_YEAR);
                switch (difference) {
                    case 0:
                        return "今天";
                    case 1:
                        return "昨天";
                    default:
                        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date);
                }
            } else {
                return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date);
            }

        } catch (Exception E) {
            // A failure is printed, and the method then returns an empty string.
            E.printStackTrace();
        }
        return "";
    }

    public static String formatRelativeTime(long time) {
        Date date = new Date(time);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);  //24小时制
        // Counts elapsed seconds: under 60 gives "刚刚", and under 3600 gives whole minutes, e.g.
        // 150 s gives "2分钟前". A future time gives a negative count and also reads "刚刚".
        long secondF = (System.currentTimeMillis() - time) / 1000;
        long hourRest = secondF / 3600;
        long minuteF = secondF - hourRest * 3600;

        long minuteRest = minuteF / 60;
        if (secondF < 60) {
            return "刚刚";
        } else if (secondF < 3600) {//分钟 60-3600
            return minuteRest + "分钟前";
        } else if (secondF < 3600 * hour) { //1小时-天内
            return timeFormat.format(date);
        } else {
            return dayFormat.format(date);
        }
    }





    public static String formatDay(long time) {
        return formatDayDate(new Date(time));
    }


    private static String formatDayDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String today() {
        Date date = new Date(System.currentTimeMillis());
        // This yyyyMMdd string is also the fallback that toDayInt and dayIntFromTimestamp parse
        // into an int.
        return compactDayFormat.format(date);
    }

    public static String now() {
        Date date = new Date(System.currentTimeMillis());
        return secondFormat.format(date);
    }

    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static String formatDayLong(long time) {
        return formatWith(time, dayFormat);
    }





    public static final SimpleDateFormat compactDayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public static int dayIntFromTimestamp(String timeStamp) {
        // Only a 19-character "yyyy-MM-dd HH:mm:ss" string is used: its first 10 characters are
        // the day, which toDayInt converts. Any other length yields today.
        if (timeStamp.length() == 19) {
            String subStr = timeStamp.substring(0, 10);
            return toDayInt(subStr);
        } else {
            return Integer.parseInt(today());
        }
    }

    public static String dayAfter(int i) { //自定义向后日期
        Calendar calendar = Calendar.getInstance();
        // A negative i goes backwards, and the Calendar rolls months and years over as needed.
        calendar.add(Calendar.DATE, i);
        Date date = calendar.getTime();
        return compactDayFormat.format(date);
    }

    public static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat compactSecondFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat secondMsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S", Locale.CHINA);

    public static final SimpleDateFormat millisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);

    public static String getCurrentTime() {
        return now();
    }

    public static String getCurrentDate() {
        return today();
    }

    public static int dateToInt(String str) {
        return toDayInt(str);
    }

    public static String format(long time) {
        return formatDate(time);
    }

    public static String format(String str) {
        return formatDateString(str);
    }

    /**
     * The day of a "yyyy-MM-dd HH:mm:ss" time as yyyyMMdd.
     */
    public static int formatTime(String timeStamp) {
        return dayIntFromTimestamp(timeStamp);
    }

    public static String currentTime() {

        Date date = new Date(System.currentTimeMillis());
        return timeFormat.format(date);
    }

    public static String formatWith(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static String formatSecond(long time) {
        return formatWith(time, secondFormat);
    }

    public static Date parseDay(String dayStr) {
        try {
            // Unparseable input is printed and replaced by the current time, so callers always get
            // a Date back.
            return dayFormat.parse(dayStr);
        } catch (Exception E) {
            E.printStackTrace();
        }
        return new Date();
    }

    public static Date parseSecond(String dayStr) {
        try {
            return secondFormat.parse(dayStr);
        } catch (Exception E) {
            E.printStackTrace();
        }
         return new Date();
    }
}
