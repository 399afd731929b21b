/*
 * A confirm dialog for printing. The message shows time through print_printed_times_tip, and
 * confirming passes nextPrintTimes to the listener.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.zennelia.admin.R;

/**
 * Asked before printing a document again: it says how many times it was printed already and, on
 * confirm, hands the number of the next print to the listener.
 */
public class PrintDialog extends AlertDialog {

    public interface OnPrintNextListener {
        void onNext(int nextPrintTimes);
    }

    /**
     * nextPrintTimes is passed on as given; time is only shown in the message.
     */
    public PrintDialog(Context context, final int nextPrintTimes, int time, final OnPrintNextListener listener) {
        super(context);
        setMessage(context.getString(R.string.print_printed_times_tip, time));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> dismiss());
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.print_confirm),
                (dialog, which) -> {
                    // Dismisses before calling back; with a null listener, confirm just closes the
                    // dialog.
                    dismiss();
                    if (listener != null) {
                        listener.onNext(nextPrintTimes);
                    }
                });
    }
}
