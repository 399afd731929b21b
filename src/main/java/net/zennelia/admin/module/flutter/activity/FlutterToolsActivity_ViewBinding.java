/*
 * Attaches the activity's three layout views to its fields by id and clears them on unbind. The
 * one-argument constructor searches from the window's decor view, and the two-argument one
 * searches from any given root. Each lookup fails at once if the view is missing or has the wrong
 * type.
 */
package net.zennelia.admin.module.flutter.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class FlutterToolsActivity_ViewBinding implements Unbinder {
  private FlutterToolsActivity target;

  @UiThread
  public FlutterToolsActivity_ViewBinding(FlutterToolsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlutterToolsActivity_ViewBinding(FlutterToolsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.quickSwitchOverlaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_quick_switch_overlay, "field 'quickSwitchOverlaySwitch'", SwitchCompat.class);
    target.quickSwitchSettingsEntry = Utils.findRequiredView(source, R.id.layout_quick_switch_settings_entry, "field 'quickSwitchSettingsEntry'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlutterToolsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.quickSwitchOverlaySwitch = null;
    target.quickSwitchSettingsEntry = null;
  }
}
