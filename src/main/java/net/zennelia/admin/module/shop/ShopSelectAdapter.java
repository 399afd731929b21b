/*
 * Renders each ShopItem row with its name and an optional right-hand text chosen by the screen's
 * action. Inventory check shows the pending count as a white badge, debt history shows the debt in
 * red, and any other or empty action shows the description in gray. Empty text hides the
 * right-hand view, and hiding also resets its color and background, so no badge styling stays on
 * the view.
 */
package net.zennelia.admin.module.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;

/**
 * Shop select item
 *
 */
public class ShopSelectAdapter extends MBaseAdapter<ShopItem, ShopSelectAdapter.ViewHolder> {
  private final String action;

  public ShopSelectAdapter(List<ShopItem> dataSet, Context context, String action) {
    super(dataSet, context, R.layout.item_simple_list_2);
    this.action = action;
  }

  @Override public ViewHolder getHolder(View v, int viewType) {
    return new ViewHolder(v);
  }

  @Override public void getItemView(ViewHolder holder, ShopItem item) {
    holder.text.setText(item.getName());
    // A null or empty action goes straight to the gray description, since switching on a null
    // string would throw.
    if (!TextUtils.isEmpty(action)){
      switch (action) {
        case "inventory_check":
          bindInventoryNeedConfirmCount(holder, item);
          break;
        case "debt.history":
          bindDebt(holder, item);
          break;
        default:
          bindDefaultDesc(holder, item);
          break;
      }
    }else {
      bindDefaultDesc(holder, item);
    }
  }

  private void bindInventoryNeedConfirmCount(ViewHolder holder, ShopItem item) {
    // The badge needs both the flag and some text; if either is missing, the right-hand text is
    // hidden.
    if (item.isBadge() && !TextUtils.isEmpty(item.getDesc())){
      holder.tvRightText.setVisibility(View.VISIBLE);
      holder.tvRightText.setText(item.getDesc());
      holder.tvRightText.setTextColor(ContextCompat.getColor(mContext,R.color.white));
      holder.tvRightText.setBackgroundResource(R.drawable.bg_inventory_need_confirm_badge);
    }else {
      hideRightText(holder);
    }
  }

  private void bindDebt(ViewHolder holder, ShopItem item) {
    bindRightText(holder, item.getDebt(), R.color.red_normal);
  }

  private void bindDefaultDesc(ViewHolder holder, ShopItem item) {
    bindRightText(holder, item.getDesc(), R.color.gray9b);
  }

  /**
   * The background is cleared, so a view that last showed a badge shows plain colored text
   * instead.
   */
  private void bindRightText(ViewHolder holder, String text, @ColorRes int textColorRes) {
    if (TextUtils.isEmpty(text)) {
      hideRightText(holder);
    } else {
      holder.tvRightText.setVisibility(View.VISIBLE);
      holder.tvRightText.setText(text);
      holder.tvRightText.setTextColor(ContextCompat.getColor(mContext, textColorRes));
      holder.tvRightText.setBackground(null);
    }
  }

  /**
   * Restores the gray color along with hiding, so the view holds no badge styling when it is next
   * shown.
   */
  private void hideRightText(ViewHolder holder) {
    holder.tvRightText.setVisibility(View.GONE);
    holder.tvRightText.setTextColor(ContextCompat.getColor(mContext, R.color.gray9b));
    holder.tvRightText.setBackground(null);
  }

  public static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.text) TextView text;
    @BindView(R.id.tv_right_text) TextView tvRightText;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
