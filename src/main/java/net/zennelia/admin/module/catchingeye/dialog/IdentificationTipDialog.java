/*
 * A dialog of photo-taking advice in the EyeDialog style that closes only through its tip_know
 * button handler or the default cancel behaviour. Unlike the result dialogs, it leaves cancelable
 * and gravity at their defaults.
 */
package net.zennelia.admin.module.catchingeye.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import net.zennelia.admin.R;

/**
 * How to take a photo for 1688 identification; closed with its button.
 */
public class IdentificationTipDialog extends Dialog {

    public IdentificationTipDialog(@NonNull Context context) {
        super(context, R.style.EyeDialog);
        setContentView(R.layout.dialog_identification_tip);
        findViewById(R.id.tip_know).setOnClickListener(v -> dismiss());
    }
}
