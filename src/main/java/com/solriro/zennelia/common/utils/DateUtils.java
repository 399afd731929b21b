/*
 * Every format and parse call builds a fresh SimpleDateFormat in the default locale and time zone,
 * so no formatter is shared between threads. The foreign flag only swaps in the day-first
 * patterns. Formatters return "" for a null Date, but the parsers handle bad text differently:
 * formatStringByFormat throws, parseDate and stringToDate return null, and translateDateYMD2MD
 * echoes the input.
 */
package com.solriro.zennelia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. Dates read "yyyy-MM-dd" at home and "dd/MM/yyyy" abroad (foreign).
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_FOREIGN = "dd/MM/yyyy";
    private static final String MONTH_DAY = "MM-dd";
    private static final String MONTH_DAY_FOREIGN = "dd/MM";
    private static final String TIME = "HH:mm";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static String datePattern(boolean foreign) {
        return foreign ? DATE_FOREIGN : DATE;
    }

    /**
     * The long overloads never yield "": 0 is formatted as the epoch, like any other instant.
     */
    public static String formatDate(long millis) {
        return formatDate(new Date(millis), false);
    }

    public static String formatDate(long millis, boolean foreign) {
        return formatDate(new Date(millis), foreign);
    }

    public static String formatDate(Date date) {
        return formatDate(date, false);
    }

    public static String formatDate(Date date, boolean foreign) {
        if (date == null) {
            return "";
        }
        return format(date, datePattern(foreign));
    }

    public static String formatDateByFormat(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return format(date, pattern);
    }

    /**
     * Reads text written in pattern as a date; null for empty text. Text that does not match the
     * pattern throws.
     */
    public static Date formatStringByFormat(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Parsing is lenient and may stop before the end of the text, so trailing text is ignored
        // and out-of-range fields such as month 13 roll over.
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // The exception is wrapped as unchecked so callers need no catch block, and the
            // ParseException is kept as its cause.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Millis as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDataTime(long millis) {
        return format(new Date(millis), DATE_TIME);
    }

    /**
     * Millis as a foreign date "dd/MM/yyyy"; "" for 0.
     */
    public static String formatDataForeign(long millis) {
        // Negative millis are treated like 0 and also give "".
        if (millis <= 0) {
            return "";
        }
        return format(new Date(millis), DATE_FOREIGN);
    }

    public static String formatMouthDay(long millis, boolean foreign) {
        return format(new Date(millis), foreign ? MONTH_DAY_FOREIGN : MONTH_DAY);
    }

    /**
     * Two dates as "start ~ end", each "yyyy-MM-dd".
     */
    public static String formatDateWithYear(Date start, Date end) {
        // A null side prints as "", leaving only " ~ " next to the other date.
        return formatDate(start, false) + " ~ " + formatDate(end, false);
    }

    /**
     * "yyyy-MM-dd" to "MM-dd"; other text is returned as it is.
     */
    public static String translateDateYMD2MD(String ymd) {
        if (ymd == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(DATE, Locale.getDefault()).parse(ymd);
            return format(date, MONTH_DAY);
        } catch (ParseException e) {
            // Empty or non-matching text comes back unchanged, while only null becomes "".
            return ymd;
        }
    }

    /**
     * A time near now: "HH:mm" when it is today, else its date (with "HH:mm" when withTime).
     */
    public static String getTodayInterval(long millis, boolean foreign) {
        return getTodayInterval(millis, foreign, false);
    }

    public static String getTodayInterval(long millis, boolean foreign, boolean withTime) {
        Date date = new Date(millis);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Today means the same year and day of year in the default calendar. A later time today
        // therefore counts too, while yesterday at 23:59 shows its date.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        if (today) {
            return format(date, TIME);
        }
        if (withTime) {
            // The time is joined to the date with a space, for example "dd/MM/yyyy HH:mm" when
            // foreign.
            return format(date, datePattern(foreign) + " " + TIME);
        }
        return format(date, datePattern(foreign));
    }

    /**
     * Reads a date; null when the text is not one.
     */
    public static Date parseDate(String text, boolean foreign) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(datePattern(foreign), Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // Unlike formatStringByFormat, bad text gives null here rather than an exception.
            return null;
        }
    }

    /**
     * A timestamp in seconds (as text) to a Date; null when it is not a number.
     */
    public static Date stringToDate(String seconds) {
        try {
            // The text is whole seconds, trimmed and multiplied by 1000, so " 1500 " gives
            // 1,500,000 ms. Null input lands in the caught NullPointerException.
            return new Date(Long.parseLong(seconds.trim()) * 1000L);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd" to the seconds of that day's start; 0 when it does not parse.
     */
    public static long dateStringToSeconds(String ymd) {
        Date date = parseDate(ymd, false);
        // The result is the local start of that day divided by 1000 and truncated. Unparseable
        // text gives 0, which cannot be told apart from the epoch itself.
        return date == null ? 0L : date.getTime() / 1000L;
    }
}
