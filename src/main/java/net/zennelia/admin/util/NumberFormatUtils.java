/*
 * Parses numeric strings that may use a comma as the decimal separator and formats numbers with a
 * fixed count of decimals. The parsers replace every comma with a dot, return a default (0 unless
 * one is given) on empty or unparsable input, and report parse failures to CrashReportUtil. The
 * formatters share two static DecimalFormat instances created once in the static block.
 * formatDiscount turns any comma in its output into a dot.
 */
package net.zennelia.admin.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    private static DecimalFormat format;
    private static DecimalFormat formatDiscount;

    static
    {
        // "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 3.456 gives
        // "3.46" and 0.5 gives "0.50"; "#0.0000" turns 0.85 into "0.8500".
        format = new DecimalFormat("#0.00");
        formatDiscount = new DecimalFormat("#0.0000");
    }

    public static String formatCommon2Dot(String textPrice){
        // Only commas change, e.g. "1,5" becomes "1.5"; null throws NullPointerException.
        return textPrice.replace(",",".");
    }

    /**
     * Empty input gives "" and null throws from isEmpty; "2,5" gives "2.5", "3" gives "3.0", and
     * unparsable text is logged and gives "0.0".
     */
    public static String douToStr(String s) {

        if (s.isEmpty()) return "";
        double value = 0;
        try {
            value = Double.parseDouble(s.replaceAll(",", "."));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
        return douToStr(value);
    }

    public static String douToStr(double d) {
        return String.valueOf(d);
    }

    public static double strToDou(String s) {
        return strToDou(s, 0d);
    }

    public static double strToDou(String s, double defaultValue) {
        // TextUtils.isEmpty is also true for null, so null returns the default instead of
        // throwing.
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        } else {
            double result = 0;
            try {
                result = Double.valueOf(s.replaceAll(",", "."));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashReportUtil.recErrorMsg(e);
                return defaultValue;
            }
            return result;
        }
    }


    public static int strToInt(String s) {
        // replaceAll runs before the empty check, so null throws here; "12" gives 12, while "1,5"
        // becomes "1.5", which Integer parsing rejects, so the result is 0.
        return strToInt(s.replaceAll(",", "."), 0);
    }

    public static long strToLong(String s) {
        return strToLong(s, 0);
    }

    public static int strToInt(String s, int defaultValue) {
        if (!TextUtils.isEmpty(s)) {
            int result = 0;
            try {
                result = Integer.valueOf(s.replaceAll(",", "."));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashReportUtil.recErrorMsg(e);
                return defaultValue;
            }
            return result;
        } else {
            return defaultValue;
        }
    }

    public static long strToLong(String s, long defaultValue) {
        if (!TextUtils.isEmpty(s)) {
            long result = 0;
            try {
                // Same flow as strToInt: commas become dots before parsing, and any text Long
                // cannot parse returns defaultValue after logging.
                result = Long.valueOf(s.replaceAll(",", "."));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashReportUtil.recErrorMsg(e);
                return defaultValue;
            }
            return result;
        } else {
            return defaultValue;
        }
    }

    /**
     * null gives "0.00", with two decimals rather than four; a String goes through strToDou, so
     * "abc" gives "0.0000".
     */
    public static String formatDiscount(Object d) {
        if (d == null) return "0.00";
        if (d instanceof String) {
            return formatDiscount.format(strToDou((String) d)).replaceAll(",", ".");
        } else {
            return formatDiscount.format(d).replaceAll(",", ".");
        }
    }

    /**
     * A non-String goes straight to DecimalFormat.format(Object), which accepts Number values and
     * throws IllegalArgumentException for other types.
     */
    public static String format(Object d) {
        if (d == null) return "0.00";

        if (d instanceof String) {
            return format.format(strToDou((String) d));
        } else {
            return format.format(d);
        }
    }

    /**
     * There is no null or String handling here, e.g. 12.5 gives "12.50%", while a String or null
     * argument makes DecimalFormat throw.
     */
    public static String formatWithPercent(Object d) {
        return format.format(d) + "%";
    }
}
