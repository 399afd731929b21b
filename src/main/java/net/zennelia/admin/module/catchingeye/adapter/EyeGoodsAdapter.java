/*
 * Lists EyeGood products with image, name, item reference, category, price and a shelf status
 * badge, and turns taps into actions driven by the product's getShelves_1688 flag. A tap on a
 * shelved product opens its detail page in NWebActivity, while a tap on an unshelved one asks
 * whether to put it on the shelf. A long press offers one action: delete for shelved products and
 * put away for the rest. Delete goes through a second confirmation. The changes themselves are not
 * made here but handed to the OnItemListener registered through setListener.
 */
package net.zennelia.admin.module.catchingeye.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.EyeGood;

public class EyeGoodsAdapter extends BasePageMRecyclerBaseAdapter<EyeGood, EyeGoodsAdapter.ViewHolder> {

  /**
   * Receives shelf and delete requests; while it is null, choosing an action in any dialog does
   * nothing.
   */
  private OnItemListener listener;

  public EyeGoodsAdapter(Context context, List list) {
    super(context, list);
  }

  @Override public int getLayoutId() {
    return R.layout.item_eye_goods;
  }

  public void setListener(OnItemListener listener) {
    this.listener = listener;
  }

  @Override public ViewHolder getHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  @Override public void getItemView(@NonNull ViewHolder holder, @NonNull EyeGood good, int position) {
    holder.image.setImageURI(ZenneliaUtil.getFixedImageUri(good.getImg(), true));
    // The itemRef view shows the name and goodsNumber shows the item reference; every field goes
    // through checkNull, so a null becomes an empty string.
    holder.itemRef.setText(checkNull(good.getName()));
    holder.goodsNumber.setText(checkNull(good.getItem_ref()));
    holder.goodsCategory.setText(checkNull(good.getCat_name()));
    holder.price.setText(checkNull(good.getPrice_1()));

    // The same flag picks both text and background, and it also decides what a tap or long press
    // does.
    holder.status.setText(mContext.getString(good.getShelves_1688() ? R.string.Product_hasPutaway : R.string.Product_hasNotPutaway));
    holder.status.setBackgroundResource(good.getShelves_1688() ? R.drawable.bg_supplier : R.drawable.bg_shop_id);
  }

  private String checkNull(String str) {
    // Maps both null and empty to an empty string, so setText never receives null from these
    // fields.
    return TextUtils.isEmpty(str) ? "" : str;
  }

  @Override public void onItemClick(@NonNull ViewHolder holder, @NonNull EyeGood item, int position) {
    super.onItemClick(holder, item, position);
    if (item.getShelves_1688()) {
      toGoodsDetail(item.getProductId());
    } else {
      new AlertDialog.Builder(mContext)
          .setTitle(R.string.Client_clientAleart)
          .setMessage(R.string.Category_1688PutAwayTips)
          .setPositiveButton(R.string.Product_putaway, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // This path only ever asks to put the product on the shelf, passing true with the
              // item's numeric id.
              if (listener != null) listener.shelf(true, item.getId());
            }
          })
          .setNegativeButton(R.string.Option_pay_cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
            }
          })
          .show();
    }
  }

  private void toGoodsDetail(String productId) {
    // The product id is appended without encoding; a null id becomes the text null through string
    // concatenation.
    final String url = "https://pages.example/eye-catching/1688-goods-detail.html?product_id=" +
        productId + "&font_scale=normal";
    Intent intent = NWebActivity.viewUrl(mContext, ConstantKeyManager.INSTANCE.getKeyText(R.string.pic_word_detail), url);
    mContext.startActivity(intent);
  }

  @Override public void onItemLongClick(ViewHolder holder, final EyeGood item, final int position) {
    super.onItemLongClick(holder, item, position);

    // Captured when the menu opens, so the chosen action matches the label that was shown.
    final boolean flag = item.getShelves_1688();

    final CharSequence actionLabel = ConstantKeyManager.INSTANCE.getKeyText(flag ? R.string.Login_Admin_delete : R.string.Product_putaway);
    new AlertDialog.Builder(mContext).setItems(new CharSequence[] { actionLabel }, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // The menu has a single entry, so index 0 is its only action; the dialog is dismissed
        // whatever was tapped.
        if (which == 0) {
          if (listener != null) {
            if (flag) {
              // Deleting asks for a second confirmation, while putting away does not.
              delete(item);
            } else {
              // flag is false in this branch, so this requests putting the product on the shelf.
              listener.shelf(!flag, item.getId());
            }
          }
        }
        dialog.dismiss();
      }
    }).show();
  }

  private void delete(final EyeGood item) {
    new AlertDialog.Builder(mContext).setTitle(R.string.Client_clientAleart)
        .setMessage(R.string.Category_1688DeleteTips)
        .setPositiveButton(R.string.Login_Admin_delete, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Only this confirmation reaches listener.delete, passing the item's id.
            if (listener != null) listener.delete(item.getId());
            dialog.dismiss();
          }
        }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    }).show();
  }

  public interface OnItemListener {
    /**
     * @param isShelves 是否上下架，true为上架，false为下架
     * @param ID        商品ID
     */
    void shelf(boolean isShelves, long ID);

    /**
     * 删除该商品
     *
     * @param ID 商品ID
     */
    void delete(long ID);
  }

  public static class ViewHolder extends BaseRViewHolder {
    @BindView(R.id.image) FrescoImageView image;
    @BindView(R.id.item_ref) TextView itemRef;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.goods_number) TextView goodsNumber;
    @BindView(R.id.goods_category) TextView goodsCategory;
    @BindView(R.id.status) TextView status;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
