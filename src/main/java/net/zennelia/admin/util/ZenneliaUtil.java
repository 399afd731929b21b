/*
 * Static helpers for showing and converting product discounts, plus image addresses, date
 * differences, tag drawables and version checks. Every discount method branches on
 * AppTypeUtils.isForeign(). That flag changes the arithmetic: several foreign paths take one minus
 * the value, or divide typed digits by a hundred. It also changes the suffix, "%" versus a
 * localized abbreviation. Two static fields are shared by all callers: a lazily made
 * DecimalFormat, and one temporary object slot written by setTempObject and read by getTempObject.
 */
package net.zennelia.admin.util;

import android.net.Uri;
import android.text.TextUtils;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;

public class ZenneliaUtil {

    private static DecimalFormat decimalFormat;

    /**
     * A single process-wide slot for handing one object between callers; each set overwrites the
     * previous value and nothing here clears it.
     */
    private static Object tempObj;

    /**
     * Built once with "#,##0.00", which gives grouped thousands and two decimals in the default
     * locale's symbols, e.g. 1234.5 becomes 1,234.50.
     */
    public static DecimalFormat decimalFormat() {
        if (null == decimalFormat) {
            decimalFormat = new DecimalFormat("#,##0.00");
        }
        return decimalFormat;
    }

    /**
     * 获取两时间的相差天数
     *
     * @param oldTime 小的时间
     * @param newTime 大的时间
     * @return
     */
    public static int differentDays(Date oldTime, Date newTime) {

        Calendar calendarOld = Calendar.getInstance();
        calendarOld.setTime(oldTime);


        Calendar calendarNew = Calendar.getInstance();
        calendarNew.setTime(newTime);

        // 先判断是否同年
        int oldDay = calendarOld.get(Calendar.DAY_OF_YEAR);
        // Works on day-of-year values, so the time of day is ignored.
        int newDay = calendarNew.get(Calendar.DAY_OF_YEAR);

        int oldYear = calendarOld.get(Calendar.YEAR);
        int newYear = calendarNew.get(Calendar.YEAR);
        // Crossing years adds each full year's length from oldYear up to newYear - 1, then the
        // day-of-year difference: 2019-12-31 (day 365) to 2020-01-01 (day 1) is 365 + (1 - 365) =
        // 1.
        if (oldYear != newYear) {
            int timeDistance = 0;
            for (int i = oldYear; i < newYear; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {  // 闰年
                    timeDistance += 366;
                } else  // 不是闰年
                {
                    timeDistance += 365;
                }
            }
            return timeDistance + (newDay - oldDay);
        } else  // 同年
        {
            return newDay - oldDay;
        }

    }

    /**
     * Compares year, month and day of month in the default time zone, reusing one Calendar for
     * both dates.
     */
    private static boolean sameDay(Date preDate, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(preDate);
        int cY = calendar.get(Calendar.YEAR);
        int cM = calendar.get(Calendar.MONTH);
        int cD = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(date);
        int newY = calendar.get(Calendar.YEAR);
        int newM = calendar.get(Calendar.MONTH);
        int newD = calendar.get(Calendar.DAY_OF_MONTH);
        return cY == newY && cM == newM && cD == newD;
    }

    private static boolean sameYear(Date preDate, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(preDate);
        int cY = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        int newY = calendar.get(Calendar.YEAR);
        return cY == newY;
    }


    /**
     * Foreign mode flips between the share paid and the share taken off, so 0.15 becomes 0.85 and
     * back.
     */
    public static BigDecimal dispatchDiscountBigDecimal(BigDecimal discount) {
        if (AppTypeUtils.isForeign()) {
            return BigDecimal.ONE.subtract(discount);
        }
        return discount;
    }

    /**
     * 读取数据，传入值 95 的时候会被读取为0.95
     *
     * @param discountStr
     * @return
     */
    public static BigDecimal dispatchDiscountDivide(String discountStr) {
        // Only empty text is special-cased; a null argument fails at isEmpty.
        if (discountStr.isEmpty()) {
            return BigDecimal.ZERO;
        }
        BigDecimal discount = new BigDecimal(discountStr);
        if (AppTypeUtils.isForeign()) {
            // In foreign mode the digits are a percent off, so "15" gives 1 - 0.15 = 0.85.
            return BigDecimal.ONE.subtract(discount.divide(BigDecimal.valueOf(100)));
        }
        // Divides by ten to the power of the text length, so "95" gives 0.95 and "8" gives 0.8.
        // Dividing by a power of ten always terminates, so divide needs no rounding mode.
        return discount.divide(BigDecimal.valueOf(Math.pow(10, discountStr.length())));
    }

    public static String dispatchDiscountString(BigDecimal discount) {
        if (discount == null) {
            return "";
        }
        if (AppTypeUtils.isForeign()) {
            return BigDecimal.ONE.subtract(discount).toPlainString();
        }
        return discount.toPlainString();
    }

    public static String dispatchDiscountString(String discountStr) {
        if (discountStr == null) {
            return "";
        }
        // Empty or non-numeric text is not caught here and makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal discount = new BigDecimal(discountStr);
        if (AppTypeUtils.isForeign()) {
            return BigDecimal.ONE.subtract(discount.divide(BigDecimal.valueOf(100))).toPlainString();
        }
        return discount.divide(BigDecimal.valueOf(Math.pow(10, discountStr.length()))).toPlainString();
    }

    /**
     * Appends resize parameters with the given height and width to an image address, followed by a
     * suffix from DataManager.
     */
    private static String getCropString(int w, int h) {
        return "?x-oss-process=image/resize,m_lfit,h_" + h + ",w_" + w + DataManager.getInstance().getImageFormatSuffix();
    }

    public static String getDiscountDesc(BigDecimal discount, String str) {
        // Only a suffix is appended to str. That suffix is the no-discount text for null or one,
        // the zero-discount text for zero, and otherwise "%" or the domestic abbreviation. The
        // number itself is not written here.
        StringBuffer sb = new StringBuffer(str);
        if (discount == null) {
            sb.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_noDiscount));
            return sb.toString();
        }
        if (discount.compareTo(BigDecimal.ONE) == 0) {
            sb.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_noDiscount));
            return sb.toString();
        }
        if (discount.compareTo(BigDecimal.ZERO) == 0) {
            sb.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.zero_discount));
            return sb.toString();
        }
        if (AppTypeUtils.isForeign()) {
            sb.append("%");
        } else {
            sb.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.product_discount_abbr));
        }
        return sb.toString();
    }

    /**
     * 获取折扣显示，折扣*100后显示
     *
     * @param discount
     * @return
     */
    public static String getDiscountTitle(BigDecimal discount) {
        if (AppTypeUtils.isForeign()) {
            // equals also compares scale, so 0.00 falls through to the formatted branch
            // here. The ONE check and the domestic branch use compareTo instead.
            if (discount == null || BigDecimal.ONE.compareTo(discount) == 0) {
                return "";
            } else if (discount.equals(BigDecimal.ZERO)) {
                return "";
            }
            // Foreign mode scales the value as given, so 0.15 becomes 15, without taking it from
            // one.
            return trimZero(NumberFormatUtils.formatDiscount(discount.multiply(BigDecimal.valueOf(100))));
        } else {
            if (discount == null || BigDecimal.ONE.compareTo(discount) == 0) {
                return "";
            } else if (BigDecimal.ZERO.compareTo(discount) == 0) {
                // Unlike the foreign branch, a domestic zero of any scale shows "0".
                return "0";
            }
            // 0.85 times 100 gives 85 before formatting and trailing-zero trimming.
            return trimZero(NumberFormatUtils.formatDiscount(discount.multiply(BigDecimal.valueOf(100))));
        }
    }

    public static String getDiscountTitleHasDrsc(BigDecimal discount) {

        if (discount == null) {
            return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_noDiscount);
        }
        if (discount.compareTo(BigDecimal.ONE) == 0) {
            return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_noDiscount);
        }
        if (discount.compareTo(BigDecimal.ZERO) == 0) {
            return ConstantKeyManager.INSTANCE.getKeyText(R.string.zero_discount);
        }
        if (AppTypeUtils.isForeign()) {
            // Foreign mode shows the share taken off: 0.85 gives (1 - 0.85) * 100 = 15 and then
            // "15%", with grouping commas removed.
            return (trimZero(NumberFormatUtils.format(BigDecimal.ONE.subtract(discount).multiply(BigDecimal.valueOf(100)))) + "%").replaceAll(",", "");
        } else {
            // Scales by ten and then deletes every point, so a formatted 8.5 becomes "85" followed
            // by the abbreviation.
            return (trimZero(NumberFormatUtils.format(discount.multiply(BigDecimal.TEN))) + ConstantKeyManager.INSTANCE.getKeyText(R.string.product_discount_abbr)).replaceAll("\\.", "");
        }
    }

    public static String getDiscountTitleNoDesc(BigDecimal discount) {
        // Only values passing both moreThan checks are formatted; any other value gives an empty
        // string.
        if (BigDecimalUtils.moreThan(BigDecimal.ONE, discount) && BigDecimalUtils.moreThan(discount, BigDecimal.ZERO)) {
            // Rounded to four places half up before scaling; foreign 0.85 gives (1 - 0.85) * 100 =
            // 15, domestic 0.85 gives 8.5.
            BigDecimal amount = discount.setScale(4, BigDecimal.ROUND_HALF_UP);
            if (AppTypeUtils.isForeign()) {
                return trimZero(NumberFormatUtils.formatDiscount(BigDecimal.ONE.subtract(amount).multiply(BigDecimal.valueOf(100))));
            } else {
                return trimZero(NumberFormatUtils.formatDiscount(amount.multiply(BigDecimal.valueOf(10))));
            }
        } else {
            return "";
        }
    }

    public static Uri getFixedImageUri(String url, boolean isCrop) {
        // Empty or null input yields an empty Uri instead of a bare domain.
        if (TextUtils.isEmpty(url)) {
            return Uri.parse("");
        }
        // Cropping always requests a 300 by 300 fit.
        String cropString = getCropString(300, 300);
        String absoluteUrl;
        // Anything starting with "http", https included, is kept as it is. Other text is treated
        // as a path under the picture domain, so "a/b.jpg" becomes domain + "/a/b.jpg".
        if (url.startsWith("http")) {
            if (isCrop) {
                absoluteUrl = url + cropString;
            } else {
                absoluteUrl = url;
            }
        } else {
            if (isCrop) {
                absoluteUrl = DataManager.getInstance().getEnvironment().getPicDomain() + "/" + url + cropString;
            } else {
                absoluteUrl = DataManager.getInstance().getEnvironment().getPicDomain() + "/" + url;
            }
        }
        return Uri.parse(absoluteUrl);
    }

    public static String getFormatForeignDiscount(BigDecimal discount) {
        if (BigDecimalUtils.moreThan(BigDecimal.ONE, discount) && BigDecimalUtils.moreThan(discount, BigDecimal.ZERO)) {
            BigDecimal amount = discount.setScale(4, BigDecimal.ROUND_HALF_UP);

            if (AppTypeUtils.isForeign()) {
                // Unlike getDiscountTitleNoDesc, the foreign branch scales the rounded value
                // itself, so 0.15 gives 15.
                return trimZero(NumberFormatUtils.formatDiscount(amount.multiply(BigDecimal.valueOf(100))));
            } else {
                return trimZero(NumberFormatUtils.formatDiscount(amount.multiply(BigDecimal.valueOf(10))));
            }
        } else {
            return "";
        }
    }

    /**
     * An empty, zero or unparsable value means no discount: ZERO in foreign mode, ONE otherwise.
     */
    public static BigDecimal getNormalDiscount(String discount) {
        if (discount == null || discount.trim().length() == 0) {
            return AppTypeUtils.isForeign() ? BigDecimal.ZERO : BigDecimal.ONE;
        } else {
            try {
                discount = NumberFormatUtils.douToStr(discount);
                BigDecimal dout = new BigDecimal(discount);
                // douToStr always gives a scale ("0.0"), so zero is compared by value.
                if (dout.compareTo(BigDecimal.ZERO) == 0) {
                    return AppTypeUtils.isForeign() ? BigDecimal.ZERO : BigDecimal.ONE;
                }

                dout = dout.setScale(4, BigDecimal.ROUND_HALF_UP);

                BigDecimal n100 = BigDecimal.valueOf(100d);
                // "8.5" has integer part 8, a single digit, so 8.5 / 10 = 0.85; "85" has two
                // digits, so 85 / 100 = 0.85. In foreign mode "15" gives 0.15.
                int intAmount = dout.intValue();

                // 国内一位整数的折扣按 /10 处理，其余按 /100 处理
                return dout.divide(
                        (!AppTypeUtils.isForeign() && String.valueOf(intAmount).length() < 2)
                                ? BigDecimal.valueOf(10d)
                                : n100);
            } catch (NumberFormatException e) {
                // A NumberFormatException while parsing falls back to the same no-discount value.
                return AppTypeUtils.isForeign() ? BigDecimal.ZERO : BigDecimal.ONE;
            }

        }
    }


    /**
     * Maps tag ids 1 to 15 to their background drawables and returns a drawable resource id, not a
     * color; any other id gets bg_tag_no.
     */
    public static int getTagColor(long tagId) {
        int tag;
        if (tagId == 1) {
            tag = R.drawable.bg_tag_1;
        } else if (tagId == 2) {
            tag = R.drawable.bg_tag_2;
        } else if (tagId == 3) {
            tag = R.drawable.bg_tag_3;
        } else if (tagId == 4) {
            tag = R.drawable.bg_tag_4;
        } else if (tagId == 5) {
            tag = R.drawable.bg_tag_5;
        } else if (tagId == 6) {
            tag = R.drawable.bg_tag_6;
        } else if (tagId == 7) {
            tag = R.drawable.bg_tag_7;
        } else if (tagId == 8) {
            tag = R.drawable.bg_tag_8;
        } else if (tagId == 9) {
            tag = R.drawable.bg_tag_9;
        } else if (tagId == 10) {
            tag = R.drawable.bg_tag_10;
        } else if (tagId == 11) {
            tag = R.drawable.bg_tag_11;
        } else if (tagId == 12) {
            tag = R.drawable.bg_tag_12;
        } else if (tagId == 13) {
            tag = R.drawable.bg_tag_13;
        } else if (tagId == 14) {
            tag = R.drawable.bg_tag_14;
        } else if (tagId == 15) {
            tag = R.drawable.bg_tag_15;
        } else {
            tag = R.drawable.bg_tag_no;
        }
        return tag;
    }

    public static Object getTempObject() {
        return tempObj;
    }

    public static boolean isNewVersion(String versionCode) {
        // True only when versionCode is strictly newer than the fixed reference; an equal,
        // unparsable or null input gives false.
        return versionCompare(versionCode, "2.82.1") > 0;
    }

    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so the empty string counts as numeric, while signs,
        // points and spaces do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static BigDecimal parseDiscount(String discount) {

        // Null, blank, zero and unparsable text all mean no discount and return one in both modes.
        if (discount == null || discount.trim().length() == 0) {
            return BigDecimal.ONE;
        } else {
            try {
                BigDecimal dout = new BigDecimal(discount);
                if (dout.compareTo(BigDecimal.ZERO) == 0) return BigDecimal.ONE;
                dout = dout.setScale(4, BigDecimal.ROUND_HALF_UP);
                BigDecimal radix = BigDecimal.valueOf(100D);

                int intAmount = dout.intValue();
                // 国内一位整数的折扣按 /10 处理
                if (!AppTypeUtils.isForeign() && String.valueOf(intAmount).length() < 2) {
                    radix = BigDecimal.valueOf(10D);
                }

                // Foreign digits are a percent off, so "15" gives (100 - 15) / 100 = 0.85.
                // Domestic "8" gives 8 / 10 = 0.8 and "85" gives 0.85.
                if (AppTypeUtils.isForeign()) {
                    return BigDecimalUtils.safeSubtract(radix, dout).divide(radix);
                }
                return dout.divide(radix);
            } catch (NumberFormatException e) {
                return BigDecimal.ONE;
            }
        }
    }

    public static void setTempObject(Object temp) {
        tempObj = temp;
    }

    /**
     * 去掉小数点后面末尾的零
     *
     * @param value
     * @return
     */
    public static String trimZero(String value) {
        // "8.50" becomes "8.5", and "8.00" becomes "8." and then "8". A trailing comma left after
        // stripping is removed too.
        value = value.replaceAll("0+$", "");
        if (value.endsWith(".") || value.endsWith(",")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public static int versionCompare(String verName1, String verName2) {
        // 两版本都存在
        if (verName1 != null && verName2 != null) {
            try {
                // 取出版本号，以"."分割，例如2.3.1分割成{"2","3","1"}
                String[] v1Arr = verName1.split("\\.");
                String[] v2Arr = verName2.split("\\.");
                // 循环比较版本号每一位的大小
                int pos = 0;
                // Skips the leading parts that are textually equal; pos then marks the first
                // difference or the end of the shorter list.
                while (pos < v1Arr.length && pos < v2Arr.length && v1Arr[pos].equals(v2Arr[pos])) {
                    pos++;
                }
                // 当其中一个版本号已经到真实位数末尾，直接比较位数，例如2.3.1版本大于2.3
                if (pos >= v1Arr.length || pos >= v2Arr.length) {
                    // When all shared parts are equal, the version with more parts wins, so
                    // "2.3.1" beats "2.3" and identical versions give 0.
                    return Integer.signum(v1Arr.length - v2Arr.length);
                } else {
                    // 否则按位比较两者的大小，例如2.10和2.2，第一位相同，第二位是10大于2
                    return Integer.signum(Integer.valueOf(v1Arr[pos]).compareTo(Integer.valueOf(v2Arr[pos])));
                }
            } catch (NumberFormatException e) {
                // A non-numeric part such as "1a" makes the comparison fall through to 0, as does
                // a null version.
                e.printStackTrace();
            }
        }
        return 0;
    }

}
