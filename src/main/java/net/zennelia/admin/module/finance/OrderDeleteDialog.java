/*
 * Builds and immediately shows a confirmation dialog for deleting an order, and the user cannot
 * dismiss it except through its two buttons. The message is three string resources joined around
 * the order number. Up to two coupon options appear as styled check boxes, and each is visible and
 * pre-checked only when its flag is true. The red delete button reports both check box states to
 * the listener, and the blue cancel button calls onCancel.
 */
package net.zennelia.admin.module.finance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.SmoothCheckBox;

public class OrderDeleteDialog {

    private Context context;

    /**
     * Kept after construction, but the dialog is shown once and nothing here dismisses or reuses
     * it.
     */
    private AlertDialog dialog;

    /**
     * May be null, in which case both buttons just close the dialog.
     */
    private OnOrderDeleteDialogListener listener;


    public interface OnOrderDeleteDialogListener {
        void delete(boolean isReturnUsedCoupon, boolean isReturnGiveCoupon);

        void onCancel();
    }

    public OrderDeleteDialog(Context context, String orderNo, boolean isUsedCoupon, boolean isGiveCoupon, OnOrderDeleteDialogListener listener) {
        this.context = context;
        this.listener = listener;
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.alert_delete_order_warning, null);
        RelativeLayout layoutReturnUsedCoupon = view.findViewById(R.id.layout_return_used_coupon);
        layoutReturnUsedCoupon.setVisibility(isUsedCoupon ? View.VISIBLE : View.GONE);
        SmoothCheckBox checkBox = view.findViewById(R.id.check_box_return_used_coupon);
        // A hidden option's check box is still styled and its state still goes to delete, so a
        // hidden box must read as unchecked for a coupon to be kept.
        initCheckBox(checkBox);
        // It is forced on only when its row is visible, so deleting with default choices returns
        // every coupon that was shown.
        if (isUsedCoupon) {
            checkBox.setChecked(true);
        }
        RelativeLayout layoutReturnGiveCoupon = view.findViewById(R.id.layout_return_give_coupon);
        layoutReturnGiveCoupon.setVisibility(isGiveCoupon ? View.VISIBLE : View.GONE);
        SmoothCheckBox checkBoxGiveCoupon = view.findViewById(R.id.check_box_return_give_coupon);
        initCheckBox(checkBoxGiveCoupon);
        if (isGiveCoupon) {
            checkBoxGiveCoupon.setChecked(true);
        }
        StringBuffer message = new StringBuffer(context.getString(R.string.about_to_delete));
        message.append(context.getString(R.string.Order_bills)).append(orderNo)
                .append(context.getResources().getString(R.string.public_delete_order_tip));

        // The buttons' slots and labels don't match: the negative slot carries the delete label
        // and calls delete, and the positive slot carries the cancel label.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message.toString())
                .setView(view)
                .setNegativeButton(R.string.Login_Admin_delete, (dialog1, which) -> {
                    if (listener != null) {
                        // Reads both boxes at click time, so any toggling the user did before
                        // pressing delete is included.
                        listener.delete(checkBox.IsChecked(), checkBoxGiveCoupon.IsChecked());
                    }
                })
                .setPositiveButton(R.string.public_cancel, (dialog1, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        // Back presses and outside taps won't close the dialog, so a non-null listener always gets
        // exactly one of delete or onCancel.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        // AlertDialog buttons exist only after the dialog is shown, so the colors must be set
        // after show().
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.dark_red));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.primaryBlue));
    }

    /**
     * Applies the shared style to both coupon boxes: stroke enabled, gray unchecked fill, blue
     * checked fill and a min scale of 1.
     */
    private void initCheckBox(SmoothCheckBox checkBox) {
        checkBox.setEnableStroke(true);
        checkBox.setBackgroundUnCheckedColor(context.getResources().getColor(R.color.grayEA));
        checkBox.setMinScale(1f);
        checkBox.setBackgroundCheckedColor(context.getResources().getColor(R.color.primaryBlue));
    }

    /**
     * Plain lookup of a string resource through the dialog's context.
     */
    public String getKeyText(@StringRes int res) {
        return context.getResources().getString(res);
    }
}
