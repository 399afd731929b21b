/*
 * An AlertDialog built around a NumberPicker, with cancel and OK buttons. OK reads the picker and
 * calls the listener.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a number picker from min to max, starting at current; confirm hands the old and
 * the chosen number to the listener.
 */
public class NumberPickerDialog extends AlertDialog {

    /**
     * max comes before min in the parameter list.
     */
    public NumberPickerDialog(Context context, final NumberPicker.OnValueChangeListener listener,
                              int max, int min, final int current) {
        super(context);
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the starting value inside the range: min 1, max 10 and current 15 start at 10.
        picker.setValue(Math.max(min, Math.min(max, current)));
        picker.setWrapSelectorWheel(false);
        // Blocks focus from the picker's inner text field, so the number is not edited by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setView(picker);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> dismiss());
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> {
                    // The dialog is dismissed before the listener runs; with a null listener, OK
                    // just closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onValueChange(picker, current, picker.getValue());
                    }
                });
    }
}
