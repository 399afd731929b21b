/*
 * Wraps one inflated EditText and reads its text as a signed integer, a two-digit discount or a
 * decimal price, depending on the mode set with setInputType. setInputType sets the keyboard class
 * and the input filters for the mode. Each getter re-parses the current text through parseInternal
 * before returning its field, so values always come from the latest text. Text that fails to parse
 * leaves the earlier value in place.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

import net.zennelia.admin.R;

public class NumberView extends LinearLayout {
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_PRICE = 3;

    private int number;
    private BigDecimal discount;
    private BigDecimal price;
    /**
     * Stays 0 until setInputType is called. While it is 0, parseInternal matches no branch and the
     * getters return the defaults set in setup.
     */
    private int inputType;

    @BindView(R.id.et_number)
    EditText etNumber;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NUMBER, TYPE_DISCOUNT, TYPE_PRICE})
    public @interface INPUT_TYPE {

    }

    public int getNumber() {
        parseInternal();
        return number;
    }

    /**
     * Parses only into the field that matches the current mode; the other two fields keep their
     * last values. Empty text or a NumberFormatException also leaves the field as it was, and the
     * error is only printed.
     */
    private void parseInternal() {
        String text = etNumber.getText().toString();
        String unsignedText = text.replace("-", "");
        // Minus signs are removed before the digit check, so "-12" passes and parses to -12. "1-2"
        // also passes the check, but Integer.valueOf throws and number stays the same, as it does
        // for a value beyond the int range.
        if (inputType == TYPE_NUMBER && !text.isEmpty() && TextUtils.isDigitsOnly(unsignedText)) {
            try {
                number = Integer.valueOf(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (inputType == TYPE_DISCOUNT) {
            if (!TextUtils.isEmpty(text)) {
                try {
                    // The digits are read as a fraction below one: "85" gives 85 / 10^2 = 0.85,
                    // and "5" gives 5 / 10^1 = 0.5.
                    discount = BigDecimal.valueOf(Double.parseDouble(text) / Math.pow(10, text.length()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (inputType == TYPE_PRICE) {
            if (!TextUtils.isEmpty(text)) {
                try {
                    price = BigDecimal.valueOf(Double.parseDouble(text));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public EditText getEditText() {
        return etNumber;
    }

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        // These defaults are what getDiscount and getPrice return before any valid text has been
        // parsed: a discount of 1 and a price of 0.
        discount = BigDecimal.ONE;
        price = BigDecimal.ZERO;
        inflate(getContext(), R.layout.widget_number, this);
        ButterKnife.bind(this);
    }

    /**
     * 设置输入类型
     * 1.数量：可带负号的整数
     * 2.折扣：最多2位数字
     * 3.价格：小数，不能以"-"或"."开头
     */
    public void setInputType(@INPUT_TYPE int inputType) {
        // Only the discount and price branches replace the filter array; the number branch leaves
        // any filters already set.
        this.inputType = inputType;
        if (inputType == TYPE_NUMBER) {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (inputType == TYPE_DISCOUNT) {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        } else if (inputType == TYPE_PRICE) {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etNumber.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Checks the text as it would look after the edit, with source inserted in
                    // place of dstart..dend. Returning "" drops the insertion.
                    String text = dest.subSequence(0, dstart).toString()
                            + source.subSequence(start, end)
                            + dest.subSequence(dend, dest.length());
                    // Example: typing "." into an empty field builds the text ".", which is
                    // rejected. Deleting the "1" from "1.5" builds ".5", which is also rejected,
                    // so that character stays.
                    if (text.startsWith("-")) {
                        return "";
                    } else if (text.startsWith(".")) {
                        return "";
                    }
                    return source;
                }
            }});
        }
    }

    public void setHint(CharSequence hint) {
        etNumber.setHint(hint);
    }

    public void setText(CharSequence number) {
        etNumber.setText(number);
        // Puts the cursor after the last character, or at 0 when the text is null or empty.
        etNumber.setSelection(TextUtils.isEmpty(number) ? 0 : number.length());
    }

    public BigDecimal getDiscount() {
        parseInternal();
        return discount;
    }

    public BigDecimal getPrice() {
        parseInternal();
        return price;
    }
}
