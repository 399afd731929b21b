/*
 * Binds each ReservationInfo into an ItemProductView row, filling the title, left, center, right
 * and "more" columns and their colors according to the action string fixed at construction.
 * Besides the action, getItemView reads state from setters (sort order, spinner position, package
 * count, type) on every bind, so those setters must run before rows are bound or refreshed.
 * Quantities go through QuantityFormatUtils with a unit number from getUnitNumber, and prices go
 * through PrecisionStrategyHelper or ShippingHistoryReturnHelper. Tapping the image opens a
 * Flutter image browser and a long press hands the URL to ImageUtil.
 */
package net.zennelia.admin.module.reservation.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.main.MainHelper;
import net.zennelia.admin.module.reservation.helper.ShippingHistoryReturnHelper;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.FactoryTagDisplayHelper;
import net.zennelia.admin.util.ImageUtil;
import net.zennelia.admin.util.QuantityFormatUtils;
import net.zennelia.admin.widget.ItemProductView;
import net.zennelia.lib.core.bean.ReservationInfo;

public class BaseReservationAdapter extends MBaseAdapter<ReservationInfo, BaseReservationAdapter.ViewHolder> {
     /**
      * Compared with "shipped_price" in isShowShippedPrice and passed to
      * ShippingHistoryReturnHelper.isReturnMode; while it is empty, isShowShippedPrice returns
      * false for "shipping.history".
      */
     private String shippingHistorySortOrder = "";
    private String action;
    /**
     * True only for "pre.sell.manage"; it decides whether the "more" column can show when return
     * mode is off.
     */
    private boolean isPreSell;
    /**
     * Starts at -1; only the value 1 is checked, in the default title branch, where it switches
     * the title to color and size only.
     */
    private int mType = -1;
    /**
     * Used twice: as the unit number when an item has none, and in pre-sell mode, where the "more"
     * column shows only when this is 0 or 1.
     */
    private int packageNum;
      /**
       * Read only for "part.shipping.manage", where positions 4 and 5 switch the center and right
       * columns from quantities to prices.
       */
      private int currentSpinnerPosition;

    public BaseReservationAdapter(List<ReservationInfo> datas, Context context, String action) {
        super(datas, context, R.layout.item_reservation_goods);
        this.action = action;
        // action must not be null: equals here and the string switches in getItemView would throw
        // NullPointerException.
        isPreSell = action.equals("pre.sell.manage");
    }

    public void setCurrentSpinnerPosition(int position) {
        this.currentSpinnerPosition = position;
    }

    /**
     * Decides between price and quantity for the center and right columns. Example:
     * "part.shipping.manage" on a non-foreign app with spinner position 5 gives true, and the same
     * setup on a foreign app gives false. Any action other than the two checked here gives false.
     */
    private boolean isShowShippedPrice() {
        if ("shipping.history".equals(action)) {
            return "shipped_price".equals(shippingHistorySortOrder);
        }
        if ("part.shipping.manage".equals(action)) {
            if (AppTypeUtils.isForeign()) {
                return false;
            }
            return currentSpinnerPosition == 4 || currentSpinnerPosition == 5;
        }
        return false;
    }

    public void setShippingHistorySortOrder(String sortOrder) {
        shippingHistorySortOrder = sortOrder;
    }

    /**
     * When true, the return-mode branches below override the center, right and "more" columns,
     * whatever the other checks say.
     */
    private boolean isShippingHistoryReturnMode() {
        return ShippingHistoryReturnHelper.isReturnMode(action, shippingHistorySortOrder);
    }

    @Override
    public ViewHolder getHolder(View view, int position) {
        return new ViewHolder(view);
    }

    /**
     * Steps run in a fixed order: title, left, center, colors, right text, then the return-mode or
     * pre-sell block, and last the push into the view. The return-mode block must come after the
     * right-text switch, because its setRightText replaces whatever that switch wrote.
     */
    @Override
    public void getItemView(final ViewHolder holder, final ReservationInfo item) {
        ItemProductView.Builder builder = new ItemProductView.Builder();
        // May be null. In that case no image URL is set and both image listeners below do nothing.
        Uri imgUrl = ZenneliaUtil.getFixedImageUri(item.getImgUrl(), false);
        if (imgUrl != null) {
            builder.setImageUrl(imgUrl.toString());
        }
        // For the two history actions, the SKU-dimension flag of the matching scene picks between
        // item ref plus color and size, or item ref alone. Both forms get the factory tag
        // appended.
        switch (action) {
            case "pre.buy.history":
                if (MainHelper.isSkuDimensions(SceneProtocol.SUPPLIER_BOOKING.getBiKey())) {
                    builder.setTitleCode(FactoryTagDisplayHelper.appendFactoryTag(mContext,item.getItemRef() + " " + item.getColorName() + " " + item.getSizeName(), item.isShowFactoryTag()));
                } else {
                    builder.setTitleCode(FactoryTagDisplayHelper.appendFactoryTag(mContext,item.getItemRef(), item.isShowFactoryTag()));
                }
                break;
            case "pre.sell.history":
                if (MainHelper.isSkuDimensions(SceneProtocol.CLIENT_PRESALE.getBiKey())) {
                    builder.setTitleCode(FactoryTagDisplayHelper.appendFactoryTag(mContext,item.getItemRef() + " " + item.getColorName() + " " + item.getSizeName(), item.isShowFactoryTag()));
                } else {
                    builder.setTitleCode(FactoryTagDisplayHelper.appendFactoryTag(mContext,item.getItemRef(), item.isShowFactoryTag()));
                }
                break;
            default:
                // With type 1, the title shows only color and size, with no item ref and no
                // factory tag.
                if (mType == 1) {
                    builder.setTitleCode(item.getColorName() + " " + item.getSizeName());
                } else {
                    builder.setTitleCode(FactoryTagDisplayHelper.appendFactoryTag(mContext,item.getItemRef(),item.isShowFactoryTag()));
                }
                break;

        }

        // The left column always shows the shipped quantity, built from the single-piece and
        // package quantities and the item's unit number.
        builder.setLeftText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getShippedOneQuantity()), BigDecimalUtils.stringToBigdecimal(item.getShippedQuantity()), getUnitNumber(item), true));

        // The center column has a fixed priority: return-mode average price and shipped price
        // first, then the shipped average price, and otherwise the unshipped quantity.
        if (isShippingHistoryReturnMode()) {
            builder.setAveragePriceVisibility(View.VISIBLE)
                    .setAveragePriceText(ShippingHistoryReturnHelper.getAveragePriceText(mContext, item.getShippedAvgPrice()))
                    .setCenterText(ShippingHistoryReturnHelper.formatPrice(item.getShippedPrice()));
        } else if (isShowShippedPrice()) {
            builder.setCenterText(PrecisionStrategyHelper.stringToString(item.getShippedAvgPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        } else {
            builder.setCenterText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getUnShippedOneQuantity()), BigDecimalUtils.stringToBigdecimal(item.getUnshippedQuantity()), getUnitNumber(item), true));
        }

        L.i("action :" + action);
        // Colors: receiving and buying actions, and any unknown action, use orange for both
        // default and center. The shipping and pre-sell group uses black by default. Its center is
        // black when a price is shown, orange when unshipped is above zero, and otherwise left at
        // the builder's default.
        switch (action) {

            case "part.receiving.manage":
                builder.setDefaultColor(R.color.orange);
                builder.setCenterColor(R.color.orange);
                break;
            case "pre.buy.manage":
                builder.setDefaultColor(R.color.orange);
                builder.setCenterColor(R.color.orange);
                break;
            case "receive.history":
                builder.setDefaultColor(R.color.orange);
                builder.setCenterColor(R.color.orange);
                break;
            case "shipping.history":
            case "pre.sell.manage":
            case "part.shipping.manage":
            case "pre.sell.history":
                builder.setDefaultColor(R.color.black);
                if (isShowShippedPrice()) {
                    builder.setCenterColor(R.color.black);
                } else if (BigDecimalUtils.moreThanZero(BigDecimalUtils.stringToBigdecimal(item.getUnshippedQuantity()))) {
                    builder.setCenterColor(R.color.orange);
                }
                break;
            case "pre.buy.history":
            default:
                builder.setDefaultColor(R.color.orange);
                builder.setCenterColor(R.color.orange);
                break;

        }
        // Actions not listed leave the right text unset. The three reservation actions share the
        // reserved-quantity branch through fall-through.
        switch (action) {
            case "part.receiving.manage":
                if (isShowShippedPrice()) {
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getShippedPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
                } else {
                    builder.setRightText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getOneNum()), BigDecimalUtils.stringToBigdecimal(item.getPackNum()), getUnitNumber(item), true));
                }
                break;
            case "pre.buy.manage":
                builder.setRightText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getReservationOne()), BigDecimalUtils.stringToBigdecimal(item.getReservation()), getUnitNumber(item), true));
                break;
            case "receive.history":
                if (isShowShippedPrice()) {
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getShippedPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
                } else {
                    builder.setRightText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getOneNum()), BigDecimalUtils.stringToBigdecimal(item.getPackNum()), getUnitNumber(item), true));
                }
                break;
            case "shipping.history":
                if (isShowShippedPrice()) {
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getShippedPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
                } else {
                    builder.setRightText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getOneNum()), BigDecimalUtils.stringToBigdecimal(item.getPackNum()), getUnitNumber(item), true));
                }
                break;
            case "pre.buy.history":
            case "pre.sell.manage":

            case "pre.sell.history":
                builder.setRightText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getReservationOne()), BigDecimalUtils.stringToBigdecimal(item.getReservation()), getUnitNumber(item), true));
                break;
            case "part.shipping.manage":
                if (isShowShippedPrice()) {
                    builder.setRightText(PrecisionStrategyHelper.stringToString(item.getShippedPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
                } else {
                    builder.setRightText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getOneNum()), BigDecimalUtils.stringToBigdecimal(item.getPackNum()), getUnitNumber(item), true));
                }
                break;
        }

        // The "more" column shows the return price and the right text becomes the return quantity
        // in return mode. In pre-sell mode it shows oneNum/packNum only when packageNum is 0 or 1.
        // Example: packageNum 6 hides it. It is hidden for every other action.
        if (isShippingHistoryReturnMode()) {
            builder.setRightText(ShippingHistoryReturnHelper.formatQuantity(item.getReturnOneQuantity(), item.getReturnQuantity(), getUnitNumber(item)))
                    .setMoreVisibility(View.VISIBLE)
                    .setMoreText(ShippingHistoryReturnHelper.formatPrice(item.getReturnPrice()));
        } else if (isPreSell) {
            if (1 != packageNum && packageNum != 0) {
                builder.setMoreVisibility(View.GONE);
            } else {
                builder.setMoreVisibility(View.VISIBLE)
                        .setMoreText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(item.getOneNum()), BigDecimalUtils.stringToBigdecimal(item.getPackNum()), getUnitNumber(item), true));
            }
        } else {
            builder.setMoreVisibility(View.GONE);
        }
        builder.setSpaceWeight(0);
        holder.itemProductView.setBuilder(builder);
        holder.itemProductView.updateData();
        // Listeners are set again on every bind, so a recycled row never acts on the previous
        // item's image.
        holder.itemProductView.getmImage().setOnClickListener(v -> {
            if (imgUrl != null) {
                List<String> urlList = new ArrayList<>();
                urlList.add(ZenneliaUtil.getFixedImageUri(item.getImgUrl(), false).toString());
                FlutterJumpHelper.jumpImageBrowser(mContext, urlList, "", 0);
            }
        });
        // Returns true to consume the long press only when there is an image; otherwise false lets
        // the event propagate.
        holder.itemProductView.getmImage().setOnLongClickListener(v -> {
            if (imgUrl != null) {
                ImageUtil.getInstance().longClick(mContext, imgUrl.toString());
                return true;
            }
            return false;
        });
    }

    /**
     * Uses the item's own unit number, parsed with ONE as the default, when it is present.
     * Example: "12" gives 12. When it is null, the value falls back to the adapter-wide
     * packageNum.
     */
    private BigDecimal getUnitNumber(ReservationInfo item) {
        if (item.getUnitNumber() == null) {
            return BigDecimalUtils.intToBigDecimal(packageNum, 1);
        }
        return BigDecimalUtils.stringToBigdecimal(item.getUnitNumber(), BigDecimal.ONE);
    }

    /**
     * The argument feeds both the unit-number fallback and the pre-sell "more" visibility check.
     */
    public void setPackageNum(int unitNumber) {
        this.packageNum = unitNumber;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Holds the single ItemProductView that getItemView rebuilds on each bind.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_product_view)
        ItemProductView itemProductView;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
