package net.zennelia.admin.module.customer;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

//监听文本输入框输入的金额
public class MoneyValueFilter extends DigitsKeyListener {
    private static final String TAG = "MoneyValueFilter";
    private int digits = 2;//小数的位数

    public MoneyValueFilter() {
        super(false, true);//允许包含"."小数点
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The superclass drops anything other than digits and a dot. If it changed the input, its
        // result replaces the source from here on.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        // A dot typed at the start becomes "0.", so "" plus "." gives "0.".
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }

        //第一位不能是小数点，如果第一位是0，第二位也不能输入数字
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        int destLen = dest.length();
        // a dot already before the insertion point: limit the decimals after it
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // Decimals already after the dot plus the inserted length must not exceed digits.
                // For example, "12.3" plus one char gives 4-3+1=2, which is allowed, while "12.34"
                // plus one gives 3, which is rejected.
                if (destLen - (i + 1) + len > digits) {
                    return "";
                }
                return new SpannableStringBuilder(source, start, end);
            }
        }

        // find the dot position in the inserted text
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                // When the inserted text carries the dot, its digits after the dot plus the text
                // after dend must fit. For example, pasting ".456" at the end of "123" gives
                // 0+3=3, which is over 2 and rejected.
                if (destLen - dend + (end - (i + 1)) > digits) {
                    return "";
                }
                break;
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }

    /**
     * Returns this so the call can be chained at construction.
     */
    public MoneyValueFilter setDecimal(int decimal) {
        digits = decimal;
        return this;
    }
}
