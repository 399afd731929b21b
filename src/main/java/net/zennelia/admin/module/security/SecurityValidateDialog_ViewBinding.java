/*
 * Binds SecurityValidateDialog's edit text, two buttons, content container and title to views
 * found under a source view. It also wires the cancel and confirm buttons to the dialog's
 * onCancelClick and onConfirmClick through debounced listeners. unbind nulls those fields and
 * removes both click listeners. It throws if the bindings were already cleared, so it can succeed
 * only once.
 */
package net.zennelia.admin.module.security;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class SecurityValidateDialog_ViewBinding implements Unbinder {
  private SecurityValidateDialog target;

  /**
   * Both button views are kept so unbind can detach their listeners.
   */
  private View btnCancelView;

  private View btnConfirmView;

  @UiThread
  public SecurityValidateDialog_ViewBinding(SecurityValidateDialog target) {
    // The one-argument form uses the dialog window's decor view as the root, so the dialog's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityValidateDialog_ViewBinding(final SecurityValidateDialog target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    // Each button is fetched as a plain View first so the same object is cast into its field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // The content and title views are only looked up and cast, with no listeners attached.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityValidateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.content = null;
    target.title = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the cleared dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
