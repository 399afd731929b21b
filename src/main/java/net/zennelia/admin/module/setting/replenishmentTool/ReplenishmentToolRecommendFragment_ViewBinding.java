/*
 * Binds the promotion fragment's buy button, trial button and image to its fields, and routes the
 * two buttons' clicks through debouncing listeners to onBuyClick and onFreeTrialClick. unbind
 * clears the fields and both listeners, and it may run only once.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

/**
 * 补货包试用
 *
 */
public class ReplenishmentToolRecommendFragment_ViewBinding implements Unbinder {
  /**
   * Only a constructor with an explicit source view exists here, so the caller must supply the
   * fragment's root view to search.
   */
  private ReplenishmentToolRecommendFragment target;

  private View viewBtnBuy;

  private View viewBtnTrial;

  @UiThread
  public ReplenishmentToolRecommendFragment_ViewBinding(final ReplenishmentToolRecommendFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onBuyClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClick();
      }
    });
    // The shared view variable is reused for the second button once the first is stored in
    // viewBtnBuy.
    view = Utils.findRequiredView(source, R.id.btn_trial, "field 'btnTrial' and method 'onFreeTrialClick'");
    target.btnTrial = Utils.castView(view, R.id.btn_trial, "field 'btnTrial'", Button.class);
    viewBtnTrial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFreeTrialClick();
      }
    });
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", FrescoImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplenishmentToolRecommendFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBuy = null;
    target.btnTrial = null;
    target.mImg = null;

    // Both listeners are detached, so neither button keeps a path to the fragment after unbind.
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewBtnTrial.setOnClickListener(null);
    viewBtnTrial = null;
  }
}
