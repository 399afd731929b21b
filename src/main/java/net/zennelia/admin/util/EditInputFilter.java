/*
 * Restricts typed input to a number no larger than maxValue with at most pointLength digits after
 * the point. Returning null accepts an edit, and returning the replaced span of dest cancels it.
 */
package net.zennelia.admin.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {
    //最大数值
    private int maxValue;
    //指定小数点位数
    private int pointLength;
    private Pattern pattern;

    public EditInputFilter(int maxValue, int digits) {
        this.maxValue = maxValue;
        this.pointLength = digits;
        pattern = Pattern.compile("[0-9]*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destText = dest.toString();
        String sourceText = source.toString();
        if ("".equals(sourceText)) return null;

        Matcher matcher = pattern.matcher(source);
        if (destText.contains(".")) {
            if (!matcher.matches()) return dest.subSequence(dstart, dend);
        } else {
            // Before any point exists, a lone "." passes only when pointLength is above zero.
            if (!matcher.matches() && !(sourceText.equals(".") && pointLength > 0)) return dest.subSequence(dstart, dend);
        }

        if (!source.toString().equals("")) {
            // Source is treated as appended at the end, so dest "12" plus "." parses "012." as
            // 12.0.
            double sumText = Double.parseDouble("0" + destText + source.toString());
            if (sumText > maxValue) return dest.subSequence(dstart, dend);

            if (sumText == maxValue) {
                if (source.toString().equals(".")) return dest.subSequence(dstart, dend);
            }
        }

        // 已经输入小数点的情况下，只能输入小数点后 pointLength 位数字
        if (destText.contains(".")) {
            // With dest "1.23", pointLength 2 and the cursor at the end, 4 minus index 1 is 3,
            // above 2, so the digit is refused.
            if (dend - destText.indexOf(".") > pointLength) {
                return dest.subSequence(dstart, dend);
            }
        }

        return null;
    }
}
