/*
 * Centered confirm dialog for the app-lock action: cancel dismisses it, and confirm runs the
 * listener the caller passed in.
 */
package net.zennelia.admin.module.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennelia.camera.util.Utils;

import net.zennelia.admin.R;

public class AppLockDialog extends Dialog {
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.cancel)
    TextView cancel;
    /**
     * Supplied by the caller; the dialog does not dismiss itself when confirm is pressed, so the
     * listener must do so if needed.
     */
    private View.OnClickListener mListener;

    public AppLockDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.SpecialDialogStyle);
        mListener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_lock);
        getWindow().setGravity(Gravity.CENTER);
        // Width is screen width minus 80 dp in pixels; for example a 1080 px screen at density 3
        // gives 1080 - 240 = 840 px, and height wraps content.
        getWindow().setLayout(Utils.getScreenW(getContext()) - Utils.dip2px(getContext(), 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must follow setContentView, and the listeners below need the bound views, so
        // this order cannot change.
        ButterKnife.bind(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirm.setOnClickListener(mListener);
    }
}
