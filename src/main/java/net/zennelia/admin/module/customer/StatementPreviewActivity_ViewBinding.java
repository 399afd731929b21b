/*
 * ButterKnife view binding for StatementPreviewActivity that looks up its five annotated views by
 * id under a root view and assigns them to the activity's fields, then sets those fields back to
 * null on unbind.
 */
package net.zennelia.admin.module.customer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class StatementPreviewActivity_ViewBinding implements Unbinder {
  private StatementPreviewActivity target;

  @UiThread
  public StatementPreviewActivity_ViewBinding(StatementPreviewActivity target) {
    // With no explicit root, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementPreviewActivity_ViewBinding(StatementPreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, using the
    // quoted field text in the message.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'pdfView'", WebView.class);
    target.imgElectronicContract = Utils.findRequiredViewAsType(source, R.id.img_electronic_contract, "field 'imgElectronicContract'", ImageView.class);
    target.closeLayout = Utils.findRequiredViewAsType(source, R.id.layout_close, "field 'closeLayout'", FrameLayout.class);
    target.electronicContractLayout = Utils.findRequiredViewAsType(source, R.id.layout_electronic_contract, "field 'electronicContractLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementPreviewActivity target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDKToolbar = null;
    target.pdfView = null;
    target.imgElectronicContract = null;
    target.closeLayout = null;
    target.electronicContractLayout = null;
  }
}
