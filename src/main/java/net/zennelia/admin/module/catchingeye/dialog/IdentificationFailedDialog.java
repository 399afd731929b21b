/*
 * A bottom-anchored dialog reporting that identification found nothing. setData writes the elapsed
 * time and shows it. Its one button calls the listener's reCatching and then always dismisses;
 * with no listener set, the tap only dismisses. The button reads re_choose when the dialog is
 * built for 3D and re_catching otherwise.
 */
package net.zennelia.admin.module.catchingeye.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.zennelia.admin.R;

/**
 * The identification found nothing: shows the time it took and offers to take (or, from 3D,
 * choose) the photo again.
 */
public class IdentificationFailedDialog extends Dialog {
    private final TextView time;
    private onFailedDialogListener listener;

    public IdentificationFailedDialog(@NonNull Context context, boolean from3D) {
        super(context, R.style.EyeDialog);
        setContentView(R.layout.dialog_identification_failed);
        // Back and outside taps do nothing, so the button is the only way to close the dialog.
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        time = findViewById(R.id.time);
        TextView reCatching = findViewById(R.id.re_catching);
        reCatching.setText(from3D ? R.string.re_choose : R.string.re_catching);
        reCatching.setOnClickListener(v -> {
            if (listener != null) {
                listener.reCatching();
            }
            dismiss();
        });
    }

    public void setData(String time) {
        this.time.setText(time);
        show();
    }

    public void setListener(onFailedDialogListener listener) {
        this.listener = listener;
    }

    public interface onFailedDialogListener {
        void reCatching();
    }
}
