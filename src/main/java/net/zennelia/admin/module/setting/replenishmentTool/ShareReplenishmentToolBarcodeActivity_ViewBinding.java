/*
 * Binds the share activity's image view and share layout by id and routes clicks on the layout to
 * onShareClick; unbind releases both fields and the listener.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class ShareReplenishmentToolBarcodeActivity_ViewBinding implements Unbinder {
  private ShareReplenishmentToolBarcodeActivity target;

  private View layoutShareView;

  @UiThread
  public ShareReplenishmentToolBarcodeActivity_ViewBinding(ShareReplenishmentToolBarcodeActivity target) {
    // With no source given, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareReplenishmentToolBarcodeActivity_ViewBinding(final ShareReplenishmentToolBarcodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'shareImg'", ImageView.class);
    // One view serves as both the layoutShare field and the click target, so it is looked up once
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onShareClick'");
    target.layoutShare = Utils.castView(view, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    layoutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareReplenishmentToolBarcodeActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareImg = null;
    target.layoutShare = null;

    layoutShareView.setOnClickListener(null);
    layoutShareView = null;
  }
}
