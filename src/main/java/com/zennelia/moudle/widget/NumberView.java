/*
 * Wraps a single EditText that parses its text as a whole number, discount, discount adjustment,
 * price or decimal. setInputType both configures the keyboard and filters and records which parser
 * parseInternal will use. Every public getter goes through parseInternal. When the text is empty
 * and hintValueEnable is set, the hint is parsed in its place. Parse failures are logged and give
 * the type's default: 0 for numbers, prices and decimals, and 1 for both discount types.
 */
package com.zennelia.moudle.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.zennelia.moudle.product.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

public class NumberView extends LinearLayout {
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_PRICE = 3;
    public static final int TYPE_DECIMAL_NUMBER = 5;
    public static final int TYPE_DISCOUNT_ADJUST = 4;
    /**
     * Stored and returned only; no parser in this class reads precision.
     */
    private static final int DEFAULT_PRECISION = -1;
    EditText etNumber;
    private int precision = DEFAULT_PRECISION;
    private boolean negativeEnable;
    private boolean hintValueEnable;
    private int inputType;
    private InputFilter customInputFilter;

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
        inflate(getContext(), R.layout.widget_number, this);
        etNumber = findViewById(R.id.et_number);
    }

    public BigDecimal getDiscount() {
        return parseInternal();
    }

    public BigDecimal getDiscountAdjust() {
        return parseInternal();
    }

    public EditText getEditText() {
        return etNumber;
    }

    public int getNumber() {
        // Unboxes an Integer, so it expects TYPE_NUMBER; with no input type set, parseInternal
        // returns null.
        return parseInternal();
    }

    public int getPrecision() {
        return precision;
    }

    public BigDecimal getPrecisionNumber() {
        return parseInternal();
    }

    public BigDecimal getPrice() {
        return parseInternal();
    }

    public boolean isHintValueEnable() {
        return hintValueEnable;
    }

    public boolean isNegativeEnable() {
        return negativeEnable;
    }

    /**
     * Takes effect only when set before setInputType, which then replaces every filter of the
     * chosen type with this one.
     */
    public void setCustomInputFilter(InputFilter customInputFilter) {
        this.customInputFilter = customInputFilter;
    }

    public void setHint(CharSequence hint) {
        etNumber.setHint(hint);
    }

    public void setHintValueEnable(boolean hintValueEnable) {
        this.hintValueEnable = hintValueEnable;
    }

    public void setInputType(@INPUT_TYPE int inputType) {
        this.inputType = inputType;
        // TYPE_DECIMAL_NUMBER matches no branch, so it only records the parser and leaves the
        // field's current input type and filters unchanged.
        if (inputType == TYPE_NUMBER) {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (inputType == TYPE_DISCOUNT) {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Two digits at most, which parseTypeDiscount reads as a fraction of 10 to the text
            // length.
            etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        } else if (inputType == TYPE_DISCOUNT_ADJUST) {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Three digits at most, which parseTypeDiscountAdjust reads as a percentage capped at
            // 100.
            etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else if (inputType == TYPE_PRICE) {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etNumber.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The candidate is the text the field would hold after the edit, with source
                    // inserted in place of dstart..dend. So the leading-character check sees the
                    // resulting first character.
                    String text = dest.subSequence(0, dstart).toString()
                            + source.subSequence(start, end)
                            + dest.subSequence(dend, dest.length());
                    // Returning an empty string rejects the whole edit, so a leading minus is
                    // refused unless negativeEnable is set at the time of typing.
                    if (text.startsWith("-") && !negativeEnable) {
                        return "";
                    }
                    // Rejects any edit that would leave the text starting with a point; typing "."
                    // into an empty field gives ".", so it is dropped.
                    if (text.startsWith(".")) {
                        return "";
                    }

                    return source;
                }
            }});
        }

        if (customInputFilter != null) {
            etNumber.setFilters(new InputFilter[]{customInputFilter});
        }
    }

    public void setNegativeEnable(boolean negativeEnable) {
        this.negativeEnable = negativeEnable;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setText(CharSequence text) {
        etNumber.setText(text);
        // Puts the cursor after the new text, or at 0 when the text is empty.
        etNumber.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
    }

    @SuppressWarnings("unchecked")
    private <T extends Number> T parseInternal() {
        T result = null;
        String s = etNumber.getText().toString();
        String hintText = etNumber.getHint() == null ? "" : etNumber.getHint().toString();
        if (inputType == TYPE_NUMBER) {
            result = (T) parseTypeNumber(s, hintText);
        } else if (inputType == TYPE_DISCOUNT) {
            result = (T) parseTypeDiscount(s, hintText);
        } else if (inputType == TYPE_PRICE) {
            result = (T) parseTypePrice(s, hintText);
        } else if (inputType == TYPE_DECIMAL_NUMBER) {
            result = (T) parseTypeDecimalNumber(s, hintText);
        } else if (inputType == TYPE_DISCOUNT_ADJUST) {
            result = (T) parseTypeDiscountAdjust(s, hintText);
        }
        return result;
    }

    private BigDecimal parseTypeDecimalNumber(String text, String hintText) {
        // An empty field without hint fallback, or unparseable text, gives zero.
        BigDecimal bigDecimal = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(text)) {
            try {
                double parseDouble = Double.parseDouble(text);
                bigDecimal = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (hintValueEnable) {
            try {
                double parseDouble = Double.parseDouble(hintText);
                bigDecimal = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return bigDecimal;
    }

    private BigDecimal parseTypeDiscount(String text, String hintText) {
        BigDecimal bigDecimal = BigDecimal.ONE;
        if (!TextUtils.isEmpty(text)) {
            try {
                double parseDouble = Double.parseDouble(text);
                // Divides by 10 to the digit count, so "85" becomes 0.85 and "8" becomes 0.8.
                // Empty input without hint fallback stays 1.
                parseDouble = parseDouble / Math.pow(10, text.length());
                bigDecimal = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (hintValueEnable) {
            try {
                double parseDouble = Double.parseDouble(hintText);
                // The hint gets the same scaling by its own length, so a hint of "9" gives 0.9.
                parseDouble = parseDouble / Math.pow(10, hintText.length());
                bigDecimal = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return bigDecimal;
    }

    private BigDecimal parseTypeDiscountAdjust(String text, String hintText) {
        BigDecimal bigDecimal = BigDecimal.ONE;
        if (!TextUtils.isEmpty(text)) {
            try {
                double parseDouble = Double.parseDouble(text);
                parseDouble = parseDouble / 100.0d;
                // Reads the text as a percentage and caps it at 1: "85" gives 0.85 and "120" gives
                // 1.0.
                parseDouble = parseDouble > 1 ? 1.0d : parseDouble;
                bigDecimal = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (hintValueEnable) {
            try {
                double parseDouble = Double.parseDouble(hintText);
                parseDouble = parseDouble / 100.0d;
                parseDouble = parseDouble > 1 ? 1.0d : parseDouble;
                bigDecimal = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return bigDecimal;
    }

    private Integer parseTypeNumber(String text, String hintText) {
        // Minus signs are stripped only for the digit check. "-12" passes and Integer.valueOf
        // keeps the sign, giving -12. Text that is not all digits falls through to the hint
        // branch.
        String unsignedText = text.replace("-", "");
        Integer result = 0;
        if (!text.isEmpty() && TextUtils.isDigitsOnly(unsignedText)) {
            try {
                // A value outside the int range, or a minus sign that is not leading, throws here
                // and leaves the result at 0.
                result = Integer.valueOf(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (hintValueEnable) {
            try {
                // Used for empty or non-digit text when hintValueEnable is set; a hint that is not
                // an integer leaves 0.
                result = Integer.valueOf(hintText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private BigDecimal parseTypePrice(String text, String hintText) {
        BigDecimal result = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(text)) {
            try {
                // Parsing goes through double, so BigDecimal.valueOf gives the double's shortest
                // decimal form: "19.90" becomes 19.9.
                double parseDouble = Double.parseDouble(text);
                result = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (hintValueEnable) {
            try {
                double parseDouble = Double.parseDouble(hintText);
                result = BigDecimal.valueOf(parseDouble);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @IntDef({TYPE_NUMBER, TYPE_DISCOUNT, TYPE_PRICE, TYPE_DECIMAL_NUMBER, TYPE_DISCOUNT_ADJUST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface INPUT_TYPE {
    }
}
