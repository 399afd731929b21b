package net.zennelia.admin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The six-digit e-mail code field of the e-mail login check; tells its listener each change.
 */
public class EmailCodeInputView extends FrameLayout {

    public static final int CODE_LENGTH = 6;

    public interface OnCodeChangedListener {
        void onCodeChanged(String code);
    }

    private final EditText editText;
    private OnCodeChangedListener onCodeChangedListener;

    public EmailCodeInputView(Context context) {
        this(context, null);
    }

    public EmailCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setLetterSpacing(0.5f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onCodeChangedListener != null) {
                    onCodeChangedListener.onCodeChanged(s.toString());
                }
            }
        });
    }

    public void setOnCodeChangedListener(OnCodeChangedListener listener) {
        this.onCodeChangedListener = listener;
    }

    public String getCode() {
        return editText.getText().toString();
    }

    public void clearCode() {
        editText.setText("");
    }

    public void requestInputFocus() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
