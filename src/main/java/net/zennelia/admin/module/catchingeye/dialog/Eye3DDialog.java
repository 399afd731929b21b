/*
 * Shows a dialog that offers to buy the service that 3D-model identification needs, or to go on
 * once it is bought. Close dismisses the dialog itself; the other two buttons only call the
 * listener.
 */
package net.zennelia.admin.module.catchingeye.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import net.zennelia.admin.R;

/**
 * Identification from 3D models needs the 1688 service: buy it, or go on when it is bought.
 */
public class Eye3DDialog extends Dialog {
    /**
     * While no listener is set, the buy and has-bought buttons do nothing.
     */
    private Eye3DClickListener listener;

    public Eye3DDialog(@NonNull Context context) {
        super(context, R.style.EyeDialog);
        setContentView(R.layout.dialog_eye_3d);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        // The dialog is passed to the listener, so the listener decides whether to dismiss it.
        findViewById(R.id.buy).setOnClickListener(v -> {
            if (listener != null) {
                listener.buy(this);
            }
        });
        findViewById(R.id.has_buy).setOnClickListener(v -> {
            if (listener != null) {
                listener.hasBuy(this);
            }
        });
    }

    public void setListener(Eye3DClickListener listener) {
        this.listener = listener;
    }

    public interface Eye3DClickListener {
        void buy(Dialog dialog);

        void hasBuy(Dialog dialog);
    }
}
