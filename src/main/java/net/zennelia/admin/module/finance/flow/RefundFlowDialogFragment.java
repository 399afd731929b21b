/*
 * Dialog fragment asking the user to confirm a refund for one flow record. newInstance stores the
 * flow id in the arguments bundle, and onCreateDialog reads it back to build an alert. The
 * positive button goes through confirmRefund to confirm, which notifies any listener set by
 * setOnClickListener. The negative button only closes the dialog. The listener's callback receives
 * no id.
 */
package net.zennelia.admin.module.finance.flow;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.zennelia.admin.R;

public class RefundFlowDialogFragment extends DialogFragment {
    private static void confirmRefund(RefundFlowDialogFragment dialog, long flowId) {
        dialog.confirm(flowId);
    }

    /**
     * Kept only in this field, not in the arguments bundle, so a recreated fragment has no
     * listener until setOnClickListener is called again; confirm skips the call while it is null.
     */
    private OnDialogClickListener onDialogClickListener;

    private void confirm(long flowId) {
        if (onDialogClickListener != null) {
            onDialogClickListener.onConfrimClicked();
        }

    }

    public interface OnDialogClickListener {
        void onConfrimClicked();
    }

    public static RefundFlowDialogFragment newInstance(long flowId) {
        Bundle args = new Bundle();
        args.putLong("flowId", flowId);
        RefundFlowDialogFragment fragment = new RefundFlowDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the arguments bundle that newInstance sets; a fragment created without it has
        // no bundle to read here.
        final long flowId = getArguments().getLong("flowId");
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        getActivity().getLayoutInflater();
        builder.setTitle(R.string.Product_hotAleart)
                .setMessage(R.string.Client_refudCashier_des)
                .setCancelable(false)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The id captured when the dialog was built is passed on, but confirm does
                        // not forward it.
                        confirmRefund(RefundFlowDialogFragment.this, flowId);
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setOnClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
