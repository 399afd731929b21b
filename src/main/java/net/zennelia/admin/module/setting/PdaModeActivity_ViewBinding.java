/*
 * Binds the switcher view of PdaModeActivity to its switchCompat field and clears that field on
 * unbind. The one-argument constructor looks the view up under the window's decor view.
 */
package net.zennelia.admin.module.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public final class PdaModeActivity_ViewBinding implements Unbinder {
  private PdaModeActivity target;

  @UiThread
  public PdaModeActivity_ViewBinding(PdaModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdaModeActivity_ViewBinding(PdaModeActivity target, View source) {
    this.target = target;

    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switchCompat'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PdaModeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCompat = null;
  }
}
