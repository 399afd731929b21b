/*
 * Static helpers that build AppCompat alert dialogs, using shared cancel and confirm labels from
 * string resources. Most helpers call show() and return the visible dialog. The overloads of
 * showAlertDialog and showAlertDialogWithInputType each lead to one full version, which fills in
 * defaults for labels, hint, title and cancelability. The input variant embeds a NumberView and
 * passes the dialog and the view to the caller's OnClickListener. It hides the soft keyboard both
 * on confirm and on any dismissal.
 */
package net.zennelia.admin.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.NumberView;

public class AlertDialogHelper {
    public static AlertDialog showDefaultAlertDialog(Context context, String text, DialogInterface.OnClickListener yes) {
        // Passes an empty title.
        return showDefaultAlertDialog(context, "", text, yes);
    }

    public static AlertDialog showDefaultAlertDialog(Context context, String title,
                                                     String message, DialogInterface.OnClickListener yes) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(R.string.Option_pay_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.Login_Yes, yes).show();
    }

    public static AlertDialog showNonCancelableConfirmAlertDialog(Context context, String title,
                                                     String message, DialogInterface.OnClickListener yes) {
        // Uses create() instead of show() so that the outside-touch setting can be applied before
        // the dialog appears. setCancelable(false) blocks the back key, and the next line blocks
        // outside touches.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.Login_Yes, yes).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showOnlyConfirmAlertDialog(Context context, String title,
                                                     String message, DialogInterface.OnClickListener yes) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.Login_Yes, yes).show();
    }

    public static AlertDialog showAlertDialog(Context context, String title,
                                              String message, DialogInterface.OnClickListener no,
                                              DialogInterface.OnClickListener yes, Boolean cancelable) {
        // Fills in the default cancel and confirm labels and passes cancelable through. The next
        // overload also fixes cancelable to TRUE.
        return showAlertDialog(context, title, message, context.getString(R.string.Option_pay_cancel),
                context.getString(R.string.Login_Yes), no, yes, cancelable);
    }

    public static AlertDialog showAlertDialog(Context context, String title,
                                              String message, DialogInterface.OnClickListener no,
                                              DialogInterface.OnClickListener yes) {
        return showAlertDialog(context, title, message, context.getString(R.string.Option_pay_cancel),
                context.getString(R.string.Login_Yes), no, yes, Boolean.TRUE);
    }

    /**
     * The label negativeText goes on the negative button, paired with no, and positiveText goes on
     * the positive button, paired with yes.
     */
    public static AlertDialog showAlertDialog(Context context, String title,
                                              String message, String negativeText, String positiveText,
                                              DialogInterface.OnClickListener no,
                                              DialogInterface.OnClickListener yes, Boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(message);
        // When no is null, no negative button is added and the dialog shows only the positive
        // button.
        if (no != null) {
            builder.setNegativeButton(negativeText, no);
        }
        builder.setPositiveButton(positiveText, yes);
        return builder.show();
    }

    public static AlertDialog showAlertDialogWithInputType(Context context, int inputType, String message, OnClickListener confirmListener) {
        // Passes an empty hint and title. An empty hint is still set on the view, since only null
        // skips setHint.
        return showAlertDialogWithInputType(context, inputType, message, "", "", confirmListener);
    }

    public static AlertDialog showAlertDialogWithInputType(Context context, int inputType, String message, String hint, String title, OnClickListener confirmListener) {
        NumberView numberView = new NumberView(context);
        numberView.setInputType(inputType);
        // A null hint leaves the NumberView's own hint in place.
        if (hint != null) {
            numberView.setHint(hint);
        }
        return showAlertDialogWithInputType(context, numberView, message, title, confirmListener);
    }

    public static AlertDialog showAlertDialogWithInputType(Context context, final NumberView numberView, final String message, String title, final OnClickListener confirmListener) {
        // A null view gives a bare dialog with no title, message or buttons, and confirmListener
        // is never called.
        if(numberView == null) {
            return new AlertDialog.Builder(context).show();
        }
        // The keyboard is requested before the dialog is built, through the delayed SystemUtils
        // call.
        SystemUtils.showKeyBoardWidthDelay(numberView.getEditText());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The cancel action sits on the neutral button, not the negative one.
        builder.setTitle(title).setMessage(message).setView(numberView).setNeutralButton(R.string.Option_pay_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.Login_Yes, null);
        final AlertDialog alertDialog = builder.show();
        // getButton only returns buttons once the dialog has been shown, which is why this step
        // comes after builder.show().
        if(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.hideKeyBoard(numberView);
                    if(confirmListener != null) {
                        confirmListener.onClick(alertDialog, numberView);
                    }
                }
            });
        }
        // Runs on every route that dismisses the dialog, such as the cancel button, back, an
        // outside touch or a dismiss() from confirmListener, so the keyboard never stays up.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SystemUtils.hideKeyBoard(numberView);
            }
        });
        return alertDialog;
    }

    /**
     * Receives the dialog so the implementer can read and check the NumberView, then dismiss the
     * dialog itself.
     */
    public interface OnClickListener {
        public void onClick(AlertDialog alertDialog, NumberView numberView);
    }

    /**
     * Returns the builder without showing it, so the caller must call show(). setItems reports the
     * tapped index as which and closes the list on a tap.
     */
    public static AlertDialog.Builder showAlertDialogWithMultiSelect(Context context, CharSequence[] all,
                                                                     DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setItems(all, listener);
    }
}
