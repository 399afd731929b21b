/*
 * Shows a bottom-anchored dialog whose grid lists the actions available for an order, each as an
 * Option with a label, icon and code, handed to OptionAdapter together with the click listener.
 * The listener-only constructor builds a short fixed menu for statement orders. The order
 * constructor builds the menu from the order's type, state and operations, plugin switches,
 * permissions and whether the app is the foreign edition. onCreate must run first to inflate the
 * layout, bind rvOption and read the edit permission, and only then does initViews fill and attach
 * the list. The order in which options are added is the order they appear in the grid.
 */
package net.zennelia.admin.module.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.module.more.adapter.OptionAdapter;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.lib.core.bean.MutableStockPluginSetting;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.OrderOperation;

public class BottomSheet extends Dialog {
    public interface OnOptionClickListener {
        void onOptionClick(boolean abort, Option value);
    }

    private List<Option> options;
    private OnOptionClickListener listener;
    /**
     * Filled by ButterKnife.bind in onCreate and null before that, so initViews may only run
     * afterwards.
     */
    @BindView(R.id.rv_option)
    RecyclerView rvOption;

    private OrderBean order;
    /**
     * True only when the listener-only constructor is used; it selects the fixed statement-order
     * menu instead of the order-driven one.
     */
    private boolean fromStatementOrder;
    /**
     * Read from the config permission in onCreate just before initViews, and required for the edit
     * option to appear.
     */
    private boolean editDocEnable;

    public BottomSheet(Context context, OnOptionClickListener listener) {
        super(context, R.style.BottomSheet);
        this.listener = listener;
        fromStatementOrder = true;
    }

    public BottomSheet(Context context, OnOptionClickListener listener, OrderBean order) {
        super(context, R.style.BottomSheet);
        this.listener = listener;
        this.order = order;
    }

    private void initViews() {
        options = new ArrayList<>();
        GridLayoutManager mLayoutManager;
        // The statement menu always offers remark, delete, print and multi-share, and adds the
        // attachment option when plugin 221 is enabled.
        if (fromStatementOrder) {
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_modifyRemark), R.mipmap.order_remark, 5));
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Login_Admin_delete), R.mipmap.order_delete, 13));
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_printOrder), R.mipmap.order_print, 4));
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_multiShareOrder), R.mipmap.order_share, 17));
            if (DataManager.getInstance().isPluginEnable(221)) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.add_picture_annex), R.mipmap.order_acttchment, 18));
            }
        } else {
            // Without an order the method returns before the grid and adapter are attached,
            // leaving the list empty.
            if (order==null) return;
            // An order counts as reserved when its reserve id is anything other than 0 or -1;
            // reserved orders cannot be edited and get the cancel-relation option.
            boolean isReserved = order.getReserveId() != 0 && order.getReserveId() != -1;//预约单
            if (DataManager.getInstance().isPluginEnable(165)) {
                //预约单
            }

            // Advance orders get a complete option whose label depends on state: cancel-complete
            // once complete, otherwise complete-sale when the customer type is 1 and
            // complete-purchase for any other type.
            if (order.typeIsAdvance()) {
                String reserveOption;
                if (order.isReserveComplete()) {
                    reserveOption = ConstantKeyManager.INSTANCE.getKeyText(R.string.order_cancelComplete);
                } else {
                    boolean isReserveSale = 1 == (order.getCustomer().getType());
                    int strId = isReserveSale ?
                            R.string.order_completeReserveSale :
                            R.string.order_completeReservePurchase;
                    reserveOption = ConstantKeyManager.INSTANCE.getKeyText(strId);
                }
                options.add(new Option(reserveOption, R.mipmap.order_complete, 11));
                //关联单据
                if (!order.isReserveComplete()) {
                    int StrId;
                    boolean isReserveSale = 1 == (order.getCustomer().getType());
                    if (isReserveSale) {
                        StrId = R.string.order_option_associate_preorder;
                        reserveOption = ConstantKeyManager.INSTANCE.getKeyText(StrId);
                        options.add(new Option(reserveOption, R.mipmap.order_relevance, 23));
                    } else {
                        StrId = R.string.order_option_associate_bookorder;
                        reserveOption = ConstantKeyManager.INSTANCE.getKeyText(StrId);
                        options.add(new Option(reserveOption, R.mipmap.order_relevance, 24));
                    }
                }
            }

            String vipSystemEditDoc = DataManager.getInstance().getEnvironment().getVipSystemEditDoc();
            // An environment setting of "2" turns editing off outright; "3" only blocks it for
            // default-type orders further down.
            boolean vipEditDocOff = TextUtils.equals("2", vipSystemEditDoc);
            boolean canEdit = !vipEditDocOff;
            boolean typeIsCash = order.typeIsCash();
            double totalPrice =NumberFormatUtils.strToDou(order.getTotalPrice());
            // Editing needs all of these: the setting is not "2", the order is not cash, not
            // payment-locked, not past the edit time, passes checkAdvance, is not an inventory
            // order, is not reserved, and is not the "3" plus default-type case. For example a
            // default order with setting "1" and all checks passing can be edited, but the same
            // order with setting "3" cannot.
            if (vipEditDocOff || typeIsCash) {
                canEdit = false;
            } else {//vipEditDocOff = false
                boolean isPayLock = order.isPayLock();//支付中，不能编辑
                boolean nonOrder = order.isEditTimeOut();
                boolean advance = order.checkAdvance();
                boolean isInventory = order.typeIsInventory();//盘点单
                canEdit = !isPayLock && !nonOrder && advance && !isInventory && !isReserved;
                if(TextUtils.equals("3",vipSystemEditDoc) && order.typeIsDefault()){
                    canEdit = false;
                }
            }
            long customerId = order.getCustomer().getId();
            //收款
            if (canEdit && DataManager.getInstance().isPluginEnable(156)
                    && !order.typeIsTransfer() && DataManager.getInstance().getEnvironment().isAllowOrderCash()) {
                int paymentEdit = R.string.order_editPayment;
                int paymentHint = R.string.public_Payment;
                int cashEdit = R.string.order_EditCashier;//已经收款通知：收银编辑
                int cashHint = R.string.public_cashier;//未收款：收银
                int iconId = R.mipmap.order_cash;
                int ID = cashHint;

                boolean hasPosPayment = order.hasPosPayment();
                // The label flips between payment and cashier wording by order type and by the
                // sign of the total, and the edit variant is used when a POS payment already
                // exists. Type 2 and non-customer type 6 orders use payment wording for totals of
                // zero or more; other types, and customer type 6, use cashier wording. For example
                // a type 2 order with total "-5" and a POS payment gets the cashier-edit label.
                switch (order.getType()) {
                    case 2:
                        if (totalPrice >= 0) {
                            ID = hasPosPayment ? paymentEdit : paymentHint;
                        } else {
                            ID = hasPosPayment ? cashEdit : cashHint;
                        }
                        break;
                    case 6:
                        if (order.isCustomer()) {
                            if (totalPrice >= 0) {
                                ID = hasPosPayment ? cashEdit : cashHint;
                            } else {
                                ID = hasPosPayment ? paymentEdit : paymentHint;
                            }

                        } else {
                            if (totalPrice >= 0) {
                                ID = hasPosPayment ? paymentEdit : paymentHint;
                            } else {
                                ID = hasPosPayment ? cashEdit : cashHint;
                            }

                        }
                        break;
                    default:
                        if (totalPrice >= 0) {
                            ID = hasPosPayment ? cashEdit : cashHint;
                        } else {
                            ID = hasPosPayment ? paymentEdit : paymentHint;
                        }
                        break;

                }
                options.add(new Option(getContext().getString(ID), iconId, 2));
            }

            //标记发货(预约单不能标记发货)
            if (!order.typeIsAdvance() && !typeIsCash && !order.typeIsInventory()) {
                boolean isPurchaseOption = order.typeIsPurchase();//采购单
                int optionId = isPurchaseOption ? R.string.Order_getGoodsState : R.string.Order_deliverGoodsState;
                String optionTag = getContext().getString(optionId);
                options.add(new Option(optionTag, R.mipmap.order_ship, 7));
            }
            //编辑订单
            final MutableStockPluginSetting stockSetting = PluginManager.getMutableStockPluginSetting();
            // A null stock plugin setting adds no restriction; otherwise it must allow editing
            // this order.
            boolean isEditOder = canEdit && editDocEnable && (stockSetting == null || stockSetting.isEditOder(order));
            if (isEditOder) {
                // Orders showing a declaration are editable only if the declaration is, except
                // that a complete order that is shipping becomes editable again.
                if (order.isShowDeclaration()) {//有税金单
                    isEditOder = order.isDeclarationEditable();
                }
                if (!isEditOder && order.isShowDeclaration() && order.isReserveComplete() && order.isShipping()) {
                    isEditOder = true;
                }
                // Even when editable, the edit option only appears if the user may see document
                // prices.
                boolean showsDocAmount = ConfigCenterManager.INSTANCE.getPermission().isShowDocPrice();
                if (isEditOder && showsDocAmount) {
                    String keyText = ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_modifyOrder);
                    options.add(new Option(keyText, R.mipmap.order_edit, 1));
                }
            }
            //订单标签
            if (DataManager.getInstance().isPluginEnable(124) && !typeIsCash && !order.typeIsInventory()) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_setLabel), R.mipmap.order_tag, 10));
            }
            options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_modifyRemark), R.mipmap.order_remark, 5));//备注

            //修改分配时间
            ConfigCenterManager configManger = ConfigCenterManager.INSTANCE;
            // Changing the allocation time needs both the modify and the update-create-time
            // permissions and is not offered for cash or inventory orders.
            boolean canUpdateCreateTime =
                    !typeIsCash &&
                            configManger.getPermission().isModifyEnable() &&
                            configManger.getPermission().isUpdateDocCTimeEnable() &&
                            !order.typeIsInventory();
            if (canUpdateCreateTime) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_modifyAllocTime), R.mipmap.order_create_time, 8));
            }
            EnableHelper enableHelper = EnableHelper.INSTANCE;
            //取消关联
            if (isReserved) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_cancelRelation), R.mipmap.order_cancel_relevance, 9));
            }
            //微信分享
            boolean isSupportShare = enableHelper.isSupportShare(order);
            // Domestic builds offer the WeChat share; foreign builds offer the generic share only
            // when plugin 196 is enabled.
            if (isSupportShare) {
                if (!AppTypeUtils.isForeign()) {
                    options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_WXShareOrder), R.mipmap.order_share_wx, 6));
                } else if (AppTypeUtils.isForeign() && DataManager.getInstance().isPluginEnable(196)) {
                    options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_shareOrder), R.mipmap.order_share, 17));
                }
            }

            //分享PDF

            if(enableHelper.isSupportSharePdf(order)){
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.share_order_pdf),R.mipmap.share_order_pdf,21));
            }

            //分享Excel
            if(enableHelper.isSupportOrderShareExcel(order)){
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.share_excel),R.mipmap.share_order_excel,22));
            }

            //删除
            if (!order.typeIsInventory() && !order.isShowDeclaration() && order.isNotBefore()) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Login_Admin_delete), R.mipmap.order_delete, 13));
            }
            boolean is_show_print_mark = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_print_mark");//已打印标记
            //打印普通订单
            if (!AppTypeUtils.isForeign() || (AppTypeUtils.isForeign() && PrintTypeHelper.printMCEnable(order.getType()))) {
                //中国版打印
                String printCode = ConstantKeyManager.INSTANCE.getKeyText((is_show_print_mark && order.isPrinted()) ? R.string.Order_printedOrder : R.string.Order_printOrder);
                options.add(new Option(printCode, R.mipmap.order_print, 4));
            }
            //物流单打印
            if (order.typeIsDefault()) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.print_logistics_order), R.mipmap.order_stiker_logistics, 14));
            }
            //分享长图
            if(enableHelper.isSupportShareLongPic(order)){
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.share_long_pic),R.mipmap.order_share_long_pic,20));
            }
            //多人分享
            if (!AppTypeUtils.isForeign() && isSupportShare) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_multiShareOrder), R.mipmap.order_share, 17));
            }
            // 单据添加附件入口
            boolean isSupportAttachment = enableHelper.isSupportAddAttachment(order.getType());
            if (isSupportAttachment) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.add_picture_annex), R.mipmap.order_acttchment, 18));
            }
            //分享拣货单
            if(enableHelper.isSupportSharePickList(order)){
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.share_picking_list), R.mipmap.share_picking_list, 25));
            }

            //电子合同
            if(enableHelper.isSupportOperationByContract(order)){
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.start_electronic_contract),R.mipmap.order_electronic_contract,26));
            }
            //结束调拨单据
            if(order.typeIsTransfer()){
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.end_transfer_out_order),R.mipmap.order_complete,27));
            }
            //解锁钱包支付
            if (supportUnlockBalancePayment(order)) {
                options.add(new Option(ConstantKeyManager.INSTANCE.getKeyText(R.string.unlock_balance_payment), R.mipmap.order_unlock_pay, 28));
            }
        }
        // Foreign builds use four columns and domestic builds five; for example seven options on a
        // domestic build fill one row of five and a second row of two.
        int spanCount = AppTypeUtils.isForeign() ? 4 : 5;
        mLayoutManager = new GridLayoutManager(getContext(), spanCount);
        rvOption.setLayoutManager(mLayoutManager);

        OptionAdapter adapter = new OptionAdapter(getContext(), options, listener, this);
        rvOption.setAdapter(adapter);
    }


    /**
     * True for purchase orders whose trans id is non-empty and not "0".
     */
    private boolean isTransferInOrder(OrderBean order){
        return order.typeIsPurchase() && !TextUtils.isEmpty(order.getTransId()) &&  !"0".equals(order.getTransId());
    }

    /**
     * Scans the order's operations for the "unlock_pay" code: a null list gives false, null
     * entries are skipped, any matching entry turns the result on, and a matching entry whose show
     * value equals 0 forces false and stops the scan. For example entries with show 1 then show 0
     * give false, while a single entry with a null show gives true.
     */
    private boolean supportUnlockBalancePayment(OrderBean order) {
        List<OrderOperation> orderOperations = order.getOperations();
        if (orderOperations == null) {
            return false;
        }
        boolean isSupportUnlockPayment = false;
        for (OrderOperation orderOperation : orderOperations) {
            if (orderOperation == null) {
                continue;
            }

            if ("unlock_pay".equals(orderOperation.getCode())) {
                isSupportUnlockPayment = true;
                if (Integer.valueOf(0).equals(orderOperation.getShow())) {
                    isSupportUnlockPayment = false;
                    break;
                }
            }
        }

        return isSupportUnlockPayment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bottom_sheet);

        // Stretching the window to full width and pinning it to the bottom makes the dialog appear
        // as a bottom sheet.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Binding must come after setContentView, since rvOption is looked up in the inflated
        // layout, and before initViews, which uses it.
        ButterKnife.bind(this);

        editDocEnable = ConfigCenterManager.INSTANCE.getPermission().isAllowEditOrder();
        initViews();
    }
}
