/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding uses only a view's window
 * token, so any view in the window will do. Showing needs the EditText itself to hold focus first.
 */
package com.solriro.zennelia.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class SystemUtils {

    public static void hideKeyBoard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Does the same as hideKeyBoard but gets the service from the given context. Both return
     * quietly on null input or a missing service.
     */
    public static void closeSoftInputMethod(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the keyboard for it 200 ms later, once the view is laid out.
     */
    public static void showKeyBoardWidthDelay(final EditText editText) {
        if (editText == null) return;
        editText.postDelayed(() -> {
            // Focusability is set before requestFocus because a view that cannot take focus
            // refuses it, and showSoftInput only acts on the view that holds focus.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
}
