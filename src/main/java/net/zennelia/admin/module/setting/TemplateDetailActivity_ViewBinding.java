/*
 * Finds the template detail screen's views in a root view, stores them in the activity's fields
 * and sends taps on four of them (badge, printer number row, template type row, QR code row) to
 * the activity's handler methods. The one-argument constructor uses the activity's window as the
 * root, so the layout must already be inflated. Lookups fail fast with an exception if an id is
 * missing or has the wrong type. The four clickable views are also kept here so that unbind, which
 * may be called once, can detach their listeners after clearing the activity's fields.
 */
package net.zennelia.admin.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.WithoutScrollListView;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class TemplateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings have been cleared.
   */
  private TemplateDetailActivity target;

  /**
   * The clickable views are held apart from the activity's fields so unbind can still reach them
   * after those fields are nulled.
   */
  private View badgeView;

  private View printerNumView;

  private View templateTypeView;

  private View qrcodeView;

  @UiThread
  public TemplateDetailActivity_ViewBinding(TemplateDetailActivity target) {
    // The decor view is the top of the window's hierarchy, so every id below is searched across
    // the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateDetailActivity_ViewBinding(final TemplateDetailActivity target, View source) {
    this.target = target;

    // The quoted text only feeds the exception message thrown when the id is absent or the view is
    // not of the given class.
    target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etLine1 = Utils.findRequiredViewAsType(source, R.id.et_line1, "field 'etLine1'", EditText.class);
    target.etLine2 = Utils.findRequiredViewAsType(source, R.id.et_line2, "field 'etLine2'", EditText.class);
    View view;
    // The view is looked up once and then cast, because the same instance is both stored as a
    // field and wired as a click source.
    view = Utils.findRequiredView(source, R.id.badge, "field 'badge' and method 'onBadgeClick'");
    target.badge = Utils.castView(view, R.id.badge, "field 'badge'", TextView.class);
    badgeView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one quick double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBadgeClick();
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.etPrinterNum = Utils.findRequiredViewAsType(source, R.id.et_printer_num, "field 'etPrinterNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_printer_num, "field 'layoutPrinterNum' and method 'onPrinterNumberClick'");
    target.layoutPrinterNum = Utils.castView(view, R.id.layout_printer_num, "field 'layoutPrinterNum'", LinearLayout.class);
    printerNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrinterNumberClick();
      }
    });
    target.etTemplateType = Utils.findRequiredViewAsType(source, R.id.et_template_type, "field 'etTemplateType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_template_type, "field 'layoutTemplateType' and method 'onTemplateTypeClick'");
    target.layoutTemplateType = Utils.castView(view, R.id.layout_template_type, "field 'layoutTemplateType'", LinearLayout.class);
    templateTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTemplateTypeClick();
      }
    });
    target.settingList = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'settingList'", WithoutScrollListView.class);
    // Stored as a plain View, so no type check is done for this one.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    view = Utils.findRequiredView(source, R.id.layout_qrcode, "field 'layoutQrcode' and method 'onQrcodeClick'");
    target.layoutQrcode = Utils.castView(view, R.id.layout_qrcode, "field 'layoutQrcode'", LinearLayout.class);
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrcodeClick();
      }
    });
    target.rvQrCode = Utils.findRequiredViewAsType(source, R.id.qrcode_recyclerView, "field 'rvQrCode'", RecyclerView.class);
    target.mFlowItem = Utils.findRequiredViewAsType(source, R.id.flow_item, "field 'mFlowItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateDetailActivity target = this.target;
    // A second unbind call ends here with an exception, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mDKToolbar = null;
    target.etTitle = null;
    target.etLine1 = null;
    target.etLine2 = null;
    target.badge = null;
    target.content = null;
    target.etPrinterNum = null;
    target.layoutPrinterNum = null;
    target.etTemplateType = null;
    target.layoutTemplateType = null;
    target.settingList = null;
    target.bottomLine = null;
    target.layoutQrcode = null;
    target.rvQrCode = null;
    target.mFlowItem = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    badgeView.setOnClickListener(null);
    badgeView = null;
    printerNumView.setOnClickListener(null);
    printerNumView = null;
    templateTypeView.setOnClickListener(null);
    templateTypeView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
