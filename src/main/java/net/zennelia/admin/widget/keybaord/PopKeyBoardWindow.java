// PopKeyBoardWindow: a popup at the bottom of the screen with an amount field (MoneyView: title, text field,
// confirm button) and a number pad (KeyboardView) that types into the field.
package net.zennelia.admin.widget.keybaord;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Everything is built in the constructor. Callers set up the title, confirm action and keys
 * through getMoneyView and getKeyboardView, then call show.
 */
public class PopKeyBoardWindow extends PopupWindow {

    private final MoneyView moneyView;
    private final KeyboardView keyboardView;

    public PopKeyBoardWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        moneyView = new MoneyView(context);
        // The keyboard is handed the amount field, so moneyView has to be created first.
        keyboardView = new KeyboardView(context, moneyView.getEditText());
        root.addView(moneyView);
        root.addView(keyboardView);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the amount field inside the popup can take focus and the popup receives
        // key events.
        setFocusable(true);
        // The background drawable is transparent, so only the white root is seen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public MoneyView getMoneyView() {
        return moneyView;
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    /** Shows the popup at the bottom of the window that anchor is in. */
    public void show(View anchor) {
        // Zero offsets with BOTTOM gravity; anchor is only used to find the window to show in.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** The amount row: a title, the field typed into, and a confirm button. */
    public static class MoneyView extends LinearLayout {
        private final TextView titleView;
        private final EditText editText;
        private final Button confirmButton;

        public MoneyView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            titleView = new TextView(context);
            editText = new EditText(context);
            // Declares a signed decimal number for the field. The on-screen pad below inserts text
            // directly and does not depend on this.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            // Keeps the system keyboard from opening on focus, so the number pad is the only
            // on-screen input.
            editText.setShowSoftInputOnFocus(false);
            confirmButton = new Button(context);
            confirmButton.setText(android.R.string.ok);
            addView(titleView);
            // Zero width with weight 1 makes the field take all the space left between the title
            // and the button.
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(confirmButton);
        }

        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        public EditText getEditText() {
            return editText;
        }

        public void setOnConfirmListener(View.OnClickListener listener) {
            confirmButton.setOnClickListener(listener);
        }
    }

    /** A number pad typing into the amount field: digits, ".", "-" and delete. */
    public static class KeyboardView extends GridLayout {
        /**
         * Kept so setMinusDotVisibility can reach these two keys after construction.
         */
        private final Button minusKey;
        private final Button dotKey;

        public KeyboardView(Context context, final EditText target) {
            super(context);
            setColumnCount(3);
            // 13 keys in 3 columns make five rows. The last row holds only the delete key, which
            // shows the erase-to-left symbol.
            String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "-", "\u232B"};
            Button minus = null;
            Button dot = null;
            for (final String key : keys) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(v -> {
                    Editable text = target.getText();
                    // getSelectionStart is -1 when the field has no cursor; it is raised to 0, so
                    // typing then goes to the start.
                    int start = Math.max(0, target.getSelectionStart());
                    if ("\u232B".equals(key)) {
                        // Deletes the one character before the cursor and does nothing at the
                        // start of the text. A selected range is not removed as a whole, because
                        // only its start is read.
                        if (start > 0) text.delete(start - 1, start);
                    } else {
                        // Inserts the key's text at the cursor with no format check, so whether
                        // the result is a valid number is up to whoever reads the field.
                        text.insert(start, key);
                    }
                });
                addView(button);
                if ("-".equals(key)) minus = button;
                if (".".equals(key)) dot = button;
            }
            minusKey = minus;
            dotKey = dot;
        }

        /** Whether the "-" and "." keys are shown. */
        public void setMinusDotVisibility(boolean minusVisible, boolean dotVisible) {
            // INVISIBLE rather than GONE keeps the key's grid cell, so the other keys do not
            // shift.
            minusKey.setVisibility(minusVisible ? VISIBLE : INVISIBLE);
            dotKey.setVisibility(dotVisible ? VISIBLE : INVISIBLE);
        }
    }
}
