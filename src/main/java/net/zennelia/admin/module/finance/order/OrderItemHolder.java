/*
 * Holds the views of one order row and fills them from an Order. setOrder does the binding:
 * payment and shipping progress bars, number and time, customer or staff name, quantity and price,
 * status badges, colored tag bars, shop id, attachment and print marks, address, remark, VAT icon
 * and transfer summary. Views are looked up once in the constructor. Because the holder is reused
 * for other orders, setOrder sets the visibility of most views on every call, which overwrites
 * what the previous order left. Several choices read app-wide state: AppTypeUtils.isForeign,
 * DataManager, ConfigCenterManager and DataCenterManager user settings.
 */
package net.zennelia.admin.module.finance.order;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.ClientAddressInfoBean;
import net.zennelia.lib.core.bean.Order;

public class OrderItemHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressRed;
    public ProgressBar progressBlue;
    public TextView orderId;
    public TextView timeoutMark;
    public TextView lockMark;
    public TextView tvAfterSaleMark;
    public TextView tvTransferMark;
    public TextView warehouseSendToStore;
    public TextView warehouseSendToMultiStore;
    public TextView relatedMark;
    public TextView reserveMark;
    public TextView reserveComplete;
    public TextView inventoryMark;
    public TextView tvDeclaration;
    public ImageView imgDebt;
    public TextView shopId;
    public ImageView imgFrom;
    public TextView time;
    public TextView customerName;
    public TextView number;
    public TextView totalPrice;
    public LinearLayout transferOrderSummaryLayout;
    public TextView shopOutTextView;
    public TextView shopInTextView;
    public LinearLayout tags;
    public FrescoImageView mIvPrintMark;
    public FrescoImageView mIvPrintMarkTwo;
    public TextView mTvAddressInfo;
    public RadioButton radioButton;
    public TextView mTvRemark;
    public ImageView taxImage;
    public FrescoImageView mIvAttachMentMark;
    /**
     * Hidden for transfer orders, when transferOrderSummaryLayout takes its place.
     */
    LinearLayout leftDesLayout;
    /**
     * These codes are compared with String.valueOf(order.getFrom()), so the match is done on text.
     */
    public static final String FROM_SALE = "0";//来自销售
    public static final String FROM_WAREHOUSE_SEND_TO_STORE = "7";//来自仓库向分店叫货
    public static final String FROM_WAREHOUSE_SEND_TO_MULTI_STORE = "6";//来自仓库向多个分店叫货

    /**
     * Each id must exist in the inflated row layout; findViewById returns null for ids it cannot
     * find.
     */
    public OrderItemHolder(View itemView) {
        super(itemView);
        warehouseSendToStore = itemView.findViewById(R.id.tv_warehouse_send_to_store);
        warehouseSendToMultiStore = itemView.findViewById(R.id.tv_warehouse_send_to_multi_store);
        progressRed = itemView.findViewById(R.id.progress_red);
        progressBlue = itemView.findViewById(R.id.progress_blue);
        imgDebt = itemView.findViewById(R.id.img_debt);
        orderId = itemView.findViewById(R.id.order_id);
        timeoutMark = itemView.findViewById(R.id.timeout_mark);
        lockMark = itemView.findViewById(R.id.lock_mark);
        tvTransferMark = itemView.findViewById(R.id.tv_transfer_mark);
        tvAfterSaleMark = itemView.findViewById(R.id.tv_after_sale_mark);
        relatedMark = itemView.findViewById(R.id.related_mark);
        reserveMark = itemView.findViewById(R.id.reserve_mark);
        reserveComplete = itemView.findViewById(R.id.reserve_complete);
        inventoryMark = itemView.findViewById(R.id.inventory_mark);
        tvDeclaration = itemView.findViewById(R.id.tv_declaration);
        time = itemView.findViewById(R.id.time);
        customerName = itemView.findViewById(R.id.customer_name);
        number = itemView.findViewById(R.id.number);
        totalPrice = itemView.findViewById(R.id.total_price);
        tags = itemView.findViewById(R.id.tags);
        shopId = itemView.findViewById(R.id.shop_id);
        mIvPrintMark = itemView.findViewById(R.id.iv_print_mark);
        mIvPrintMarkTwo = itemView.findViewById(R.id.iv_print_mark_two);
        mTvAddressInfo = itemView.findViewById(R.id.tv_address_info);
        radioButton = itemView.findViewById(R.id.radio);
        mTvRemark = itemView.findViewById(R.id.tv_remark);
        taxImage = itemView.findViewById(R.id.taxImage);
        transferOrderSummaryLayout = itemView.findViewById(R.id.layout_transfer_order_summary);
        shopOutTextView = itemView.findViewById(R.id.tv_shop_out);
        shopInTextView = itemView.findViewById(R.id.tv_shop_in);
        mIvAttachMentMark = itemView.findViewById(R.id.iv_attachment_mark);
        imgFrom = itemView.findViewById(R.id.img_from);
        leftDesLayout = itemView.findViewById(R.id.layout_des_left);
    }

    /**
     * Draws one 16x4 dp colored bar per comma-separated tag code, each with a 4 dp left margin.
     * For example, "3,15,20" gives three bars colored tag_3, tag_15 and tag_default. Old bars are
     * removed first so a reused row does not pile them up, and an empty tag hides the strip.
     */
    public void addTagView(LinearLayout mTag, Order order) {
        if (mTag == null || order == null) {
            return;
        }
        Context context = mTag.getContext();
        String tag = order.getTag();
        mTag.removeAllViews();
        if (TextUtils.isEmpty(tag)) {
            mTag.setVisibility(View.GONE);
            return;
        }
        mTag.setVisibility(View.VISIBLE);
        String[] tagNums = tag.split(",");
        List<String> list = Arrays.asList(tagNums);
        for (int i = 0; i < list.size(); i++) {
            // Only the first 16 codes are drawn; the loop still runs over the rest.
            if (i < 16) {
                String tmp = list.get(i);
                View v = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 4));
                layoutParams.setMargins(DensityUtil.dip2px(context, 4), 0, 0, 0);
                v.setLayoutParams(layoutParams);
                v.setBackgroundColor(context.getResources().getColor(getTagColor(tmp)));
                mTag.addView(v);
            }
        }
    }

    /**
     * Exact text match on "1" to "15". Since split does not trim, a code such as " 2" from "1, 2"
     * falls to tag_default.
     */
    private int getTagColor(String color) {
        switch (color) {
            case "1":
                return R.color.tag_1;
            case "2":
                return R.color.tag_2;
            case "3":
                return R.color.tag_3;
            case "4":
                return R.color.tag_4;
            case "5":
                return R.color.tag_5;
            case "6":
                return R.color.tag_6;
            case "7":
                return R.color.tag_7;
            case "8":
                return R.color.tag_8;
            case "9":
                return R.color.tag_9;
            case "10":
                return R.color.tag_10;
            case "11":
                return R.color.tag_11;
            case "12":
                return R.color.tag_12;
            case "13":
                return R.color.tag_13;
            case "14":
                return R.color.tag_14;
            case "15":
                return R.color.tag_15;
            default:
                return R.color.tag_default;
        }
    }

    /**
     * Uses the customer name, not the staff name.
     */
    public void setOrder(Order order, boolean showShopId) {
        setOrder(order, showShopId, false);
    }

    public void setOrder(Order order, boolean showShopId, boolean tradeHistory) {
        int progressRedProgress;
        // A negative pack quantity on any order but an inventory order switches both bars to the
        // brown and gray drawables.
        if (BigDecimalUtils.stringToDoubleNoLimit(order.getOrderQuantityPack()) < 0 && order.getType() != Order.TYPE_INVENTORY) {
            progressRed.setProgressDrawable(ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_brown));
            progressBlue.setProgressDrawable(ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_gray));
        } else {
            progressRed.setProgressDrawable(ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_red));
            progressBlue.setProgressDrawable(ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_blue));
        }

        // PAY_ALL gives 100 and PAY_NOT gives 0. Otherwise the value is paid divided by the
        // absolute calc price, times 100, truncated by intValue. For example, paid "30" and calc
        // "-120" give 0.25, which yields 25. BigDecimal.ONE is the fallback divisor here.
        if (order.getPayStatus() == Order.PAY_ALL) {
            progressRedProgress = 100;
        } else if (order.getPayStatus() == Order.PAY_NOT) {
            progressRedProgress = 0;
        } else {
            progressRedProgress = BigDecimalUtils.safeMultiply(BigDecimalUtils.safeDivide(PrecisionStrategyHelper.stringToBigDecimal(order.getPaidPrice(), BigDecimal.ZERO), PrecisionStrategyHelper.stringToBigDecimal(order.getCalcPrice(), BigDecimal.ONE).abs()), BigDecimalUtils.doubleToBigDecimal(100D)).intValue();
        }
        // Runs after the pay-status branch, so a zero calc price forces a full bar whatever the
        // pay status. The fallback here is ZERO, not ONE.
        if (BigDecimalUtils.equalZero(PrecisionStrategyHelper.stringToBigDecimal(order.getCalcPrice(), BigDecimal.ZERO))) {
            progressRedProgress = 100;
        }
        progressRed.setProgress(progressRedProgress);
        // Shipping status SHIP_NOT maps to 0, SHIP_PART maps to 50 and any other value maps to 100.
        progressBlue.setProgress(order.getShippingStatus() == Order.SHIP_NOT ? 0 : (order.getShippingStatus() == Order.SHIP_PART ? 50 : 100));

        // For example, number 105 shows as "#105".
        orderId.setText(String.format("#%s", order.getNumber()));
        // ctime is in seconds; appending "000" as text turns it into milliseconds before parsing.
        // For example, 12 becomes 12000.
        time.setText(DateUtils.getTodayInterval(Long.parseLong(order.getCtime() + "000"), AppTypeUtils.isForeign()));

        // Trade-history rows show the "name" field of the staffInfo JSON object in place of the
        // customer name.
        if (tradeHistory) {
            customerName.setText(order.getStaffInfo().get("name").getAsString());
        } else {
            customerName.setText(order.getCustomerName());
        }

        // TYPE_CASH rows count the pos payment entries; a missing or non-array value counts as 0.
        if (order.getType() == Order.TYPE_CASH) {
            if (order.getPosPayment() != null && order.getPosPayment().isJsonArray()) {
                number.setText(String.valueOf(order.getPosPayment().getAsJsonArray().size()));
            } else {
                number.setText(String.valueOf(0));
            }
        } else {
            String goodsNum;
            // A config flag picks the x1 quantity or the plain goods quantity. Either is formatted
            // with the quantity precision strategy and a zero fallback.
            if (ConfigCenterManager.INSTANCE.getConfig().isOrderListNumShowX1()) {
                goodsNum = order.getGoods_quantity_x1();
            } else {
                goodsNum = order.getGoodsQuantity();
            }
            number.setText(PrecisionStrategyHelper.stringToString(goodsNum, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        }

        // TYPE_CASH shows the paid price instead of the calc price.
        if (order.getType() == Order.TYPE_CASH) {
            totalPrice.setText(PrecisionStrategyHelper.stringToString(order.getPaidPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        } else {
            totalPrice.setText(PrecisionStrategyHelper.stringToString(order.getCalcPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        }
        // INVISIBLE rather than GONE keeps the price column's space when purchase prices are
        // hidden for TYPE_PURCHASE and TYPE_RETURN_FACTORY.
        if ((order.getType() == Order.TYPE_PURCHASE || order.getType() == Order.TYPE_RETURN_FACTORY) && !DataManager.getInstance().getEnvironment().purchaseEnable()) {
            totalPrice.setVisibility(View.INVISIBLE);
        } else {
            totalPrice.setVisibility(View.VISIBLE);
        }
        //仓库叫货到多个分店
        if (DataManager.getInstance().isPluginEnable(228)) {
            if (order.isTransferOrder()) {
                //来自于仓库叫货到单个分店
                if (FROM_WAREHOUSE_SEND_TO_STORE.equals(String.valueOf(order.getFrom()))) {
                    warehouseSendToStore.setVisibility(View.VISIBLE);
                    warehouseSendToMultiStore.setVisibility(View.GONE);
                } else if (FROM_WAREHOUSE_SEND_TO_MULTI_STORE.equals(String.valueOf(order.getFrom()))) {
                    //来自于仓库叫货到多个分店
                    warehouseSendToStore.setVisibility(View.GONE);
                    warehouseSendToMultiStore.setVisibility(View.VISIBLE);
                } else {
                    warehouseSendToStore.setVisibility(View.GONE);
                    warehouseSendToMultiStore.setVisibility(View.GONE);
                }
            } else {
                warehouseSendToStore.setVisibility(View.GONE);
                warehouseSendToMultiStore.setVisibility(View.GONE);
            }
        } else {
            warehouseSendToStore.setVisibility(View.GONE);
            warehouseSendToMultiStore.setVisibility(View.GONE);
        }
        lockMark.setVisibility(order.isLocked() ? View.VISIBLE : View.GONE);
        tvAfterSaleMark.setVisibility(order.isApply() ? View.VISIBLE : View.GONE);
        tvTransferMark.setVisibility(order.isTransferOrder() ? View.VISIBLE : View.GONE);

        reserveMark.setVisibility(order.getType() == Order.TYPE_ADVANCE ? View.VISIBLE : View.GONE);
        // The text follows the transfer direction, while the mark's visibility depends only on
        // isTransferOrder.
        tvTransferMark.setText(order.isTransferInOrder() ? R.string.transfer_in_order : R.string.tansfer_out);
        // The completion mark can appear only on TYPE_ADVANCE orders.
        reserveComplete.setVisibility((order.getType() == Order.TYPE_ADVANCE) && order.isReserveComplete() ? View.VISIBLE : View.GONE);
        if (order.getType() == Order.TYPE_ADVANCE) {
            // Client type 1 and client type 2 get different texts; any other client type leaves
            // the mark's current text unchanged.
            if (order.getClientType() == 1) {
                reserveMark.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_presaleOrder));
            } else if (order.getClientType() == 2) {
                reserveMark.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_bookStatus));
            }
        }
        timeoutMark.setVisibility(order.timeOut() ? View.VISIBLE : View.GONE);
        // A non-zero reserve id shows the related mark.
        relatedMark.setVisibility(order.getReserveId() != 0 ? View.VISIBLE : View.GONE);
        inventoryMark.setVisibility(order.getType() == Order.TYPE_INVENTORY ? View.VISIBLE : View.GONE);
        tvDeclaration.setVisibility(order.isShowDeclaration() ? View.VISIBLE : View.GONE);

        addTagView(tags, order);
        // The adapter's flag and a non-zero shop id must both hold; the text is set even while the
        // view is hidden.
        shopId.setVisibility(showShopId && order.getShopId() != 0 ? View.VISIBLE : View.GONE);
        shopId.setText(String.valueOf(order.getShopId()));

        showAttachMentMark(order);
        showPrintMark(order);
        showMultiAddress(order);
        // An empty or null remark hides the line; otherwise the line shows the localized
        // "Order_remarked" label, a colon and the remark.
        String mRemark = order.getRemark();
        if (TextUtils.isEmpty(mRemark)) {
            mTvRemark.setVisibility(View.GONE);
        } else {
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(String.format(LanguageManager.getString("Order_remarked") + ": %s", mRemark));
        }

        // The VAT icon appears only in the foreign app type.
        taxImage.setVisibility(AppTypeUtils.isForeign() && order.isVat() ? View.VISIBLE : View.GONE);

        // Transfer rows swap the left description block for the shop-to-shop summary. For a
        // transfer-in order the customer is the sending side and the own shop is the receiving
        // side; a transfer-out order reverses this.
        leftDesLayout.setVisibility(order.isTransferOrder() ? View.GONE : View.VISIBLE);
        transferOrderSummaryLayout.setVisibility(order.isTransferOrder() ? View.VISIBLE : View.GONE);
        if (order.isTransferOrder()) {
            if (order.isTransferInOrder()) {
                shopOutTextView.setText(order.getCustomerName());
                shopInTextView.setText(order.getShopName());
            } else {
                shopOutTextView.setText(order.getShopName());
                shopInTextView.setText(order.getCustomerName());
            }
        }
    }

    /**
     * 多地址提示
     *
     * @param order
     */
    public void showMultiAddress(Order order) {
        // Only TYPE_DEFAULT, TYPE_PURCHASE, TYPE_RETURN, TYPE_RETURN_FACTORY and TYPE_ADVANCE show
        // the line, and it stays visible but empty when no address is set.
        if (order.getType() == Order.TYPE_DEFAULT || order.getType() == Order.TYPE_PURCHASE ||
                order.getType() == Order.TYPE_RETURN || order.getType() == Order.TYPE_RETURN_FACTORY || order.getType() == Order.TYPE_ADVANCE) {
            mTvAddressInfo.setVisibility(View.VISIBLE);
        } else {
            mTvAddressInfo.setVisibility(View.GONE);
            return;
        }
        // Text is built only when an address is present, as company, phone and address joined by
        // single spaces, with null parts left empty. For example, a null company, phone "123" and
        // address "X" give " 123 X".
        ClientAddressInfoBean infoBean = order.getClientAddressInfoBean();
        StringBuilder builder = new StringBuilder();
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getAddress())) {
            builder.append(infoBean.getCompanyName() == null ? "" : infoBean.getCompanyName());
            builder.append(" ");
            builder.append(infoBean.getPhone() == null ? "" : infoBean.getPhone());
            builder.append(" ");
            builder.append(infoBean.getAddress() == null ? "" : infoBean.getAddress());
        }
        // With no address the line stays visible but its text is empty.
        mTvAddressInfo.setText(builder.toString());
    }

    /**
     * In the foreign app type, the invoice and picking marks each need their own user setting and
     * printed flag. Otherwise one mark, behind the "show_print_mark_pic" setting, picks its image
     * from isPrinted. The non-foreign branch leaves mIvPrintMarkTwo's visibility as it was.
     */
    private void showPrintMark(Order order) {
        if (AppTypeUtils.isForeign()) {
            boolean showInvoiceMark = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_print_tagInvoice") && order.isInvoicePrinted();
            boolean showPickingMark = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_print_tagPicking") && order.isDistributionPrinted();
            if (showInvoiceMark) {
                mIvPrintMark.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse("res:///2131624242");
                mIvPrintMark.loadView(uri);
            } else {
                mIvPrintMark.setVisibility(View.GONE);
            }
            if (showPickingMark) {
                mIvPrintMarkTwo.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse("res:///2131624259");
                mIvPrintMarkTwo.loadView(uri);
            } else {
                mIvPrintMarkTwo.setVisibility(View.GONE);
            }
        } else {
            if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_print_mark_pic")) {
                mIvPrintMark.setVisibility(View.VISIBLE);
                // 已打印，待打印
                Uri uri = Uri.parse(order.isPrinted() ? "res:///2131624263" : "res:///2131624321");
                mIvPrintMark.loadView(uri);
            } else {
                mIvPrintMark.setVisibility(View.GONE);
            }
        }
    }

    private void showAttachMentMark(Order order) {
        // Only the value 1 shows the attachment mark; any other value hides it.
        if (order.getShowAttachmentTag() == 1) {
            Uri uri = Uri.parse("res:///2131624166");
            mIvAttachMentMark.loadView(uri);
            mIvAttachMentMark.setVisibility(View.VISIBLE);
        } else {
            mIvAttachMentMark.setVisibility(View.GONE);
        }
    }

}
