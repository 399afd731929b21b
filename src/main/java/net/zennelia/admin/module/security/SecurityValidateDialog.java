/*
 * The dialog is built around a Listener and made non-cancelable, so only its two buttons can close
 * it. onCreate inflates the layout, sizes the window and binds the views with ButterKnife; the
 * click handlers depend on that binding having run. The typed password is checked by DataManager,
 * and only a match dismisses the dialog with pass.
 */
package net.zennelia.admin.module.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;

/**
 * Asks for the security password before a locked action (a delete, or turning a lock off). The
 * right password passes; a wrong one shakes the dialog and clears the field for another try;
 * cancel fails. It cannot be dismissed any other way, so the listener always hears one answer.
 */
public class SecurityValidateDialog extends Dialog {

    public interface Listener {
        void pass();

        void fail();
    }

    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.title)
    TextView title;

    private final Listener listener;

    public SecurityValidateDialog(Context context, Listener listener) {
        super(context, R.style.SpecialDialogStyle);
        this.listener = listener;
        // This blocks Back and outside taps, so every close goes through onCancelClick or a
        // correct onConfirmClick.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_security_validate);
        // The gravity and size are set after setContentView, while getWindow() is available.
        getWindow().setGravity(Gravity.CENTER);
        // Screen width less 40dp on each side, as AppLockDialog.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // This subtracts 80dp from the screen width. For example, on a 1080px-wide screen at
        // density 3 the width is 1080 - 240 = 840px, and the height wraps the content.
        getWindow().setLayout(metrics.widthPixels - (int) (80 * metrics.density), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding has to follow setContentView so that the @BindView fields resolve, and the lines
        // below use them.
        ButterKnife.bind(this);
        title.setText(R.string.Option_setPsw_enterPsw);
        // This masks the input as a password whatever the layout sets.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        // The dialog closes before the listener is told, so a listener that opens another dialog
        // does not stack on this one.
        dismiss();
        listener.fail();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick() {
        // Only a match with the stored security password passes; an empty field is checked like
        // any other text.
        if (DataManager.getInstance().validateSecurityPassword(editText.getText().toString())) {
            dismiss();
            listener.pass();
            return;
        }
        Toast.makeText(getContext(), R.string.current_password_error, Toast.LENGTH_SHORT).show();
        // The shake runs on the content layout rather than the window, and the dialog stays open
        // for another try.
        content.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        // The field is cleared so the next attempt starts empty; there is no limit on the number
        // of tries.
        editText.setText("");
    }
}
