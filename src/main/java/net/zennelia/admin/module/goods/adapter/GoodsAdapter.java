/*
 * A RecyclerView adapter that renders one list mixing goods rows and summary total rows, and
 * tracks multi-selection of goods by id. getItemViewType marks TotalBean entries as type 2 and
 * everything else as type 1; onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * sends each row to renderGoodsItem or renderGoodsItemTotal. The current GoodsSpinnerFilterType,
 * shared by both renderers, decides which quantity, date or amount columns appear. Selection is
 * stored as the allSelect flag plus checkList, a list of exceptions to that flag. setData,
 * setGoodsSpinnerFilterType and resetShowGroupId do not call notify, so the caller must refresh
 * the list afterwards for the change to show.
 */
package net.zennelia.admin.module.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.module.goods.GoodsItemHolder;
import net.zennelia.admin.module.goods.GoodsItemTotalHolder;
import net.zennelia.admin.module.goods.IBaseGoodsCusAdapter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.FactoryTagDisplayHelper;
import net.zennelia.admin.util.QuantityFormatUtils;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.GoodsSpinnerFilterType;
import net.zennelia.lib.core.bean.PriceRange;
import net.zennelia.lib.core.bean.TotalBean;

import org.jetbrains.annotations.NotNull;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IBaseGoodsCusAdapter {
    /**
     * Both colours are resolved once in the constructor, so each bind reuses them instead of
     * looking up resources again.
     */
    private final int redColor;
    private final int grayColor;
    private LayoutInflater inflater;
    private OnGoodsClickListener listener;
    /**
     * Mixed rows: any element that is not a TotalBean is cast to GoodsBean during binding, so the
     * list may hold only these two types.
     */
    private List<Object> array;
    private boolean isMultiSelectMode = false;
    /**
     * Ids that differ from the allSelect default. When allSelect is false they are the selected
     * goods; when it is true they are the deselected goods.
     */
    private List<String> checkList = new ArrayList<>();
    private boolean allSelect = false;
    private boolean showShopId;
    private GoodsSpinnerFilterType goodsSpinnerFilterType = GoodsSpinnerFilterType.LAST_CREATE;
    /**
     * Read once at construction, so a later change to the shelf setting affects only adapters
     * created afterwards.
     */
    private final boolean goodsShelfEnable;

    public GoodsAdapter(Context context, List<Object> array, OnGoodsClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.array = array;
        this.listener = listener;
        redColor = ContextCompat.getColor(context, R.color.red);
        grayColor = ContextCompat.getColor(context, R.color.gray_9b);
        goodsShelfEnable = EnableHelper.INSTANCE.isShowGoodsShelf();
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Total rows get type 2; onCreateViewHolder and onBindViewHolder both branch on this
        // value, so the three methods must agree on it.
        if (array.get(position) instanceof TotalBean) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            GoodsBean goodsBean = (GoodsBean) array.get(position);
            // Sets the foreign flag on the bean itself at every bind, so the flag follows the
            // current app type even for beans that were loaded earlier.
            goodsBean.setForeign(AppTypeUtils.isForeign());
            renderGoodsItem((GoodsItemHolder) holder, position, goodsBean);
        } else {
            TotalBean totalBean = (TotalBean) array.get(position);
            renderGoodsItemTotal((GoodsItemTotalHolder) holder, totalBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_goods, parent, false);
            return new GoodsItemHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_goods_total, parent, false);
            return new GoodsItemTotalHolder(itemView);
        }
    }

    private void renderGoodsItem(final GoodsItemHolder holder, final int poisition, final GoodsBean goodsBean) {
        holder.radio.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);
        final String id = goodsBean.getId();

        if (isMultiSelectMode) {
            // The expression is an XOR of allSelect and membership. For example, with allSelect
            // true and the id in checkList, the goods is an exception and shows as unchecked.
            holder.radio.setChecked(allSelect && !checkList.contains(id) || !allSelect && checkList.contains(id));
        }

        // Only the first shop id in the array is shown as the tag, and only when resetShowGroupId
        // has turned showShopId on.
        JsonArray shopIds = goodsBean.getGoodsShopId().getAsJsonArray();

        if (shopIds != null && showShopId) {
            holder.shopId.setVisibility(View.VISIBLE);
            holder.shopId.setTagRadius(4);
            holder.shopId.setTag(shopIds.get(0).getAsString());
        } else {
            holder.shopId.setVisibility(View.GONE);
        }
        holder.image.setImageURI(ZenneliaUtil.getFixedImageUri(goodsBean.getPicUrl(), true));
        StringBuilder colorAndSize = new StringBuilder();
        if (goodsBean.colorNameNotNull()) {
            colorAndSize.append(goodsBean.getColorName());
        }
        if (!TextUtils.isEmpty(goodsBean.getSizeName())) {
            if (colorAndSize.length() > 0) {
                colorAndSize.append(" ");
            }
            colorAndSize.append(goodsBean.getSizeName());
        }
        // With colour "Red" and size "XL", the reference reads "REF (Red XL)". With neither
        // present, only the reference is shown. In both cases the factory tag may be appended.
        if (TextUtils.isEmpty(colorAndSize.toString())) {
            holder.itemRef.setText(FactoryTagDisplayHelper.appendFactoryTag(holder.itemRef.getContext(), goodsBean.getItemRef(), goodsBean.isShowFactoryTag()));
        } else {
            holder.itemRef.setText(FactoryTagDisplayHelper.appendFactoryTag(holder.itemRef.getContext(), String.format("%s (%s)", goodsBean.getItemRef(), colorAndSize.toString()), goodsBean.isShowFactoryTag()));
        }
        PriceRange range = goodsBean.getPrice_range();

        // Price display has three branches. With plugin 243 and a price range, the range is shown.
        // Otherwise, with plugin 247, a positive price_5 is shown as a promotion. In every other
        // case the plain price is shown in gray.
        if (DataManager.getInstance().isPluginEnable(243) && range != null) {
            if (range.isPromotionPrice()) {
                holder.imgPromotion.setVisibility(View.VISIBLE);
                holder.tv1.setTextColor(redColor);
            } else {
                holder.imgPromotion.setVisibility(View.GONE);
                holder.tv1.setTextColor(grayColor);
            }
            // A range whose two ends are equal shows a single value; otherwise it shows
            // "low~high", each end formatted with the original-price precision.
            if (range.isSamePrice()) {
                holder.tv1.setText(PrecisionStrategyHelper.stringToString(range.getPriceRange().get_1().toString(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), true));
            } else {
                holder.tv1.setText(PrecisionStrategyHelper.stringToString(range.getPriceRange().get_1().toString(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), true) + "~" + PrecisionStrategyHelper.stringToString(range.getPriceRange().get_2().toString(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), true));
            }
        } else if (DataManager.getInstance().isPluginEnable(247)) {
            // A price_5 that is missing or zero falls back to BigDecimal.ZERO and fails this
            // check, so the regular price is shown without the promotion icon.
            if (BigDecimalUtils.moreThanZero(PrecisionStrategyHelper.stringToBigDecimal(goodsBean.getPrice_5(), BigDecimal.ZERO))) {
                holder.imgPromotion.setVisibility(View.VISIBLE);
                holder.tv1.setTextColor(redColor);
                holder.tv1.setText(PrecisionStrategyHelper.stringToString(goodsBean.getPrice_5(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), true));
            } else {
                holder.imgPromotion.setVisibility(View.GONE);
                holder.tv1.setTextColor(grayColor);
                holder.tv1.setText(PrecisionStrategyHelper.stringToString(goodsBean.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), true));
            }
        } else {
            holder.imgPromotion.setVisibility(View.GONE);
            holder.tv1.setTextColor(grayColor);
            holder.tv1.setText(PrecisionStrategyHelper.stringToString(goodsBean.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), true));
        }

        // Holders are recycled, so tv2 and tv3 are hidden first and each filter branch below shows
        // only the views it fills.
        holder.tv2.setVisibility(View.GONE);
        holder.tv3.setVisibility(View.GONE);

        L.i("goodsSpinnerFilterType = " + goodsSpinnerFilterType);

        // The purchase quantity column appears only in the two purchase-sale-stock modes. Each
        // quantity is formatted from its single-unit count, pack count and unit number.
        if (GoodsSpinnerFilterType.PURCHASE_SALE_STOCK_SALE == goodsSpinnerFilterType || GoodsSpinnerFilterType.PURCHASE_SALE_STOCK_PURCHASE == goodsSpinnerFilterType) {
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv2.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(goodsBean.getPurchaseOneNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getPurchaseNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getUnitNumber()), false));
        }

        // Sales quantity is coloured by the sign of the sales number: negative red, positive
        // green, zero gray.
        if (GoodsSpinnerFilterType.WORST_SELLING == goodsSpinnerFilterType || GoodsSpinnerFilterType.BEST_NUMBER_SALE == goodsSpinnerFilterType || GoodsSpinnerFilterType.PURCHASE_SALE_STOCK_SALE == goodsSpinnerFilterType || GoodsSpinnerFilterType.PURCHASE_SALE_STOCK_PURCHASE == goodsSpinnerFilterType) {
            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv3.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(goodsBean.getSalesOneNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getSalesNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getUnitNumber()), false));
            int textColor;
            double salesNum = BigDecimalUtils.stringToDoubleNoLimit(goodsBean.getSalesNum());
            if (salesNum < 0) {
                textColor = Color.rgb(255, 23, 68);
            } else if (salesNum > 0) {
                textColor = Color.rgb(100, 221, 23);
            } else {
                textColor = Color.rgb(155, 155, 155);
            }
            holder.tv3.setTextColor(textColor);
        } else if (GoodsSpinnerFilterType.RETURN_MOST == goodsSpinnerFilterType) {
            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv3.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(goodsBean.getReturnOneNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getReturnNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getUnitNumber()), false));
        } else if (GoodsSpinnerFilterType.LAST_CREATE == goodsSpinnerFilterType || GoodsSpinnerFilterType.EARLIEST_CREATE == goodsSpinnerFilterType) {
            holder.tv3.setVisibility(View.VISIBLE);
            // createTime is in seconds and is multiplied by 1000 to get the milliseconds that
            // formatDate takes.
            holder.tv3.setText(DateUtils.formatDate(goodsBean.getCreateTime() * 1000L));
            holder.tv3.setTextColor(Color.rgb(155, 155, 155));
        } else if (GoodsSpinnerFilterType.TIME_WARN == goodsSpinnerFilterType) {
            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv3.setText(goodsBean.getLeftDays());
        }

        holder.tv4.setVisibility(View.VISIBLE);

        // tv4 is always visible. BEST_TOTAL_SALE shows the sales amount at PRICE precision,
        // coloured by its sign with the same rule as tv3. Every other filter shows the stock
        // quantity in black.
        switch (goodsSpinnerFilterType) {
            case BEST_TOTAL_SALE:
                double salesPrice = BigDecimalUtils.stringToDoubleNoLimit(goodsBean.getSalesPrice());
                holder.tv4.setText(PrecisionStrategyHelper.stringToString(goodsBean.getSalesPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
                int priceColor;
                if (salesPrice < 0) {
                    priceColor = Color.rgb(255, 23, 68);
                } else if (salesPrice > 0) {
                    priceColor = Color.rgb(100, 221, 23);
                } else {
                    priceColor = Color.rgb(155, 155, 155);
                }
                holder.tv4.setTextColor(priceColor);
                break;
            default:
                holder.tv4.setTextColor(ContextCompat.getColor(holder.tv4.getContext(), R.color.black));
                holder.tv4.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(goodsBean.getOneNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getPackNum()), BigDecimalUtils.stringToBigdecimal(goodsBean.getUnitNumber()), false));
                break;
        }

        // Listeners are replaced on every bind, so each one captures the bean and holder of the
        // current binding rather than those of an earlier row.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(goodsBean.getPicUrl(), holder.image, goodsBean.getItemRef());
                }
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onImageLongClick(goodsBean.getPicUrl(), holder.image);
                }
                return true;
            }
        });
        setHotIcon(holder, goodsBean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMultiSelectMode) {
                    // The radio state is derived from hasCheck as it was before the toggle. For
                    // example, with allSelect false and the id absent, the id is added and the
                    // radio becomes checked.
                    boolean hasCheck = checkList.contains(id);

                    if (hasCheck) {
                        checkList.remove(id);
                    } else {
                        checkList.add(id);
                    }

                    holder.radio.setChecked(allSelect && hasCheck || !allSelect && !hasCheck);
                }
                // The goods-click callback fires in both modes, after the selection toggle when
                // multi-select is on.
                if (listener != null) {
                    listener.onGoodsClick(goodsBean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false in multi-select mode leaves the long press unconsumed and skips
                // the listener callback.
                if (isMultiSelectMode) {
                    return false;
                }
                if (listener != null) {
                    // The position passed is the one captured when this row was bound.
                    listener.onGoodsLongClick(v, goodsBean, poisition);
                }
                return true;
            }
        });
    }

    private void renderGoodsItemTotal(GoodsItemTotalHolder holder, TotalBean totalBean) {
        // When plugin 207 is enabled, totals use the single-unit sums; otherwise they use the pack
        // sums.
        boolean packageEnable = DataManager.getInstance().isPluginEnable(207);
        // Only textView2 and textView3 are reset. textView4 keeps its visibility, and keeps its
        // text for filters that no case below handles.
        holder.textView2.setVisibility(View.GONE);
        holder.textView3.setVisibility(View.GONE);

        switch (goodsSpinnerFilterType) {
            case PURCHASE_SALE_STOCK_PURCHASE:
            case PURCHASE_SALE_STOCK_SALE:
                holder.textView2.setVisibility(View.VISIBLE);
                // Each count total is formatted with the same fixed PrecisionAndStrategy(1, 12)
                // and falls back to zero.
                holder.textView2.setText(PrecisionStrategyHelper.stringToString(totalBean.getPurchaseOneNumTotal(), BigDecimal.ZERO, new PrecisionAndStrategy(1, 12), true));
                holder.textView3.setVisibility(View.VISIBLE);
                holder.textView3.setText(PrecisionStrategyHelper.stringToString(packageEnable ? totalBean.getSalesOneNumTotal() : totalBean.getSalesNumTotal(), BigDecimal.ZERO, new PrecisionAndStrategy(1, 12), true));
                holder.textView4.setText(PrecisionStrategyHelper.stringToString(packageEnable ? totalBean.getOneNumTotal() : totalBean.getPackNumTotal(), BigDecimal.ZERO, new PrecisionAndStrategy(1, 12), true));
                break;
            case BEST_NUMBER_SALE:
                holder.textView3.setVisibility(View.VISIBLE);
                holder.textView3.setText(PrecisionStrategyHelper.stringToString(packageEnable ? totalBean.getSalesOneNumTotal() : totalBean.getSalesNumTotal(), BigDecimal.ZERO, new PrecisionAndStrategy(1, 12), true));
                holder.textView4.setText(PrecisionStrategyHelper.stringToString(packageEnable ? totalBean.getOneNumTotal() : totalBean.getPackNumTotal(), BigDecimal.ZERO, new PrecisionAndStrategy(1, 12), true));
                break;
            case BEST_TOTAL_SALE:
                // The sales amount total is shown as the raw string, without precision formatting.
                holder.textView4.setText(totalBean.getSalasPriceTotal());
                break;
            // Filters with no case here, such as LAST_CREATE, only hide textView2 and textView3.
            case RETURN_MOST:
                holder.textView3.setVisibility(View.VISIBLE);
                holder.textView3.setText(PrecisionStrategyHelper.stringToString(totalBean.getReturnNumTotal(), BigDecimal.ZERO, new PrecisionAndStrategy(1, 12), true));
                holder.textView4.setText(PrecisionStrategyHelper.stringToString(packageEnable ? totalBean.getOneNumTotal() : totalBean.getPackNumTotal(), BigDecimal.ZERO, new PrecisionAndStrategy(1, 12), true));
                break;
        }
    }

    /**
     * Swaps the list reference without notifying; the caller must trigger a refresh.
     */
    public void setData(List<Object> array) {
        this.array = array;
    }

    @Override
    public void setMultiSelectMode(boolean multiSelect) {
        // Leaving multi-select clears the exception list but leaves allSelect as it was, and it
        // does not rebind the rows.
        isMultiSelectMode = multiSelect;
        if (!multiSelect) {
            checkList.clear();
        }
    }

    public void setGoodsSpinnerFilterType(GoodsSpinnerFilterType goodsSpinnerFilterType) {
        this.goodsSpinnerFilterType = goodsSpinnerFilterType;
    }

    @Override
    public void setAllSelect(boolean allSelect) {
        // When the value is unchanged the call does nothing, so the current exceptions in
        // checkList survive.
        if (allSelect == this.allSelect) {
            return;
        }
        this.allSelect = allSelect;
        // Flipping allSelect reverses what checkList means, so the old exceptions are dropped and
        // all rows are rebound to show the new state.
        checkList.clear();
        notifyDataSetChanged();
    }

    @Override
    @NotNull
    public List<String> getCheckList() {
        // Returns the live list. Callers must read it together with isAllSelect to know whether
        // the ids are selected or excluded.
        return checkList;
    }

    @Override
    public boolean isAllSelect() {
        return allSelect;
    }

    /**
     * 多店模式中，显示门店id标签
     */
    public void resetShowGroupId() {
        // Reads the multi-shop setting from the current environment; the tag appears or disappears
        // when rows are next bound.
        this.showShopId = DataManager.getInstance().getEnvironment().isMoreShopGoods();
    }

    /**
     * 货品的热销标、下架标、停用标及生产中标
     */
    private void setHotIcon(GoodsItemHolder itemHolder, GoodsBean goodsBean) {
        // Four flags drive the marks. The unshelf mark also requires goods shelves to be enabled.
        boolean isHot = goodsBean.showHot();
        boolean unShelf = goodsBean.showUnshelf() && goodsShelfEnable;
        boolean disabled = goodsBean.showDisable();
        boolean inProduction = goodsBean.isInProduction();

        // With no flag set, the whole mark group becomes INVISIBLE rather than GONE, so it still
        // keeps its space in the row.
        if (!disabled && !isHot && !unShelf && !inProduction) {
            itemHolder.marks.setVisibility(View.INVISIBLE);
            return;
        }
        itemHolder.marks.setVisibility(View.VISIBLE);

        if (unShelf) {
            itemHolder.hotMark.setImageResource(R.mipmap.ic_rec_unvisible_tag);
        }

        // Hot is applied after unshelf, so when both are set the single hotMark view shows the hot
        // icon.
        if (isHot) {
            itemHolder.hotMark.setImageResource(R.mipmap.ic_rec_hot);
        }

        itemHolder.hotMark.setVisibility((unShelf || isHot) ? View.VISIBLE : View.GONE);
        // unshelfMark actually shows the disable icon, visible only for disabled goods.
        itemHolder.unshelfMark.setImageResource(R.mipmap.ic_rec_disable);
        itemHolder.unshelfMark.setVisibility(disabled ? View.VISIBLE : View.GONE);
        // In-production goods get the text mark in non-foreign apps and the image mark in foreign
        // apps; at most one of the two is visible.
        itemHolder.inProductionMark.setVisibility(inProduction && !AppTypeUtils.isForeign() ? View.VISIBLE : View.GONE);
        itemHolder.inProductionImageMark.setVisibility(inProduction && AppTypeUtils.isForeign() ? View.VISIBLE : View.GONE);
    }

    /**
     * Callbacks for the row and image clicks above. It also extends OnCreateContextMenuListener,
     * so an implementation must supply context-menu creation as well.
     */
    public interface OnGoodsClickListener extends View.OnCreateContextMenuListener {
        void onGoodsClick(GoodsBean bean);

        void onGoodsLongClick(View view, GoodsBean bean, int position);

        void onImageClick(String url, FrescoImageView imgView, String title);

        void onImageLongClick(String url, FrescoImageView imgView);
    }
}
