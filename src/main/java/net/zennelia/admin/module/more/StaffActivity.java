/*
 * Shows one employee or administrator account, lets the user rename it and flip its permission
 * switches, and sends each change to the server through StaffPresenter. onCreate takes a Staff
 * from the intent and asks the presenter for the ordered section keys. It builds the header and
 * the power list through setupDetail, then requests fresh details; their result replaces the Staff
 * and rebuilds the list. Each section key builds exactly one child of powerList, so a key's
 * position in the list used to build it is also its child index, and onSwitch and
 * setStaffWorkTimeText rely on that. A switch change updates the Staff and posts its whole
 * permission set; the result writes the Staff back into the DataManager caches, and back
 * navigation saves a changed name before finishing.
 */
package net.zennelia.admin.module.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.wansir.lib.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.more.presenter.StaffPresenter;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.Staff;
import net.zennelia.lib.core.bean.StaffDetailResponse;
import net.zennelia.lib.core.bean.WorkTimeBean;

/**
 * Implements OnSwitchChangeListener so every permission row reports to onSwitch, and
 * StaffPresenter.StaffView so the presenter can hand back detail, unbind and save results.
 */
public class StaffActivity extends MvpBaseActivity<StaffPresenter> implements OnSwitchChangeListener, StaffPresenter.StaffView {
    /**
     * Marks a divider entry in the section lists; setupDetail turns it into a line view. It is not
     * part of SECTION, so it never reaches addSection or onSwitch.
     */
    public static final String LINE = "LINE";                        //分割线

    /**
     * The string values below are the keys the presenter puts in the section lists, and
     * setupDetail, addSection and onSwitch all switch on them, so a value changed here must match
     * what the presenter returns.
     */
    public static final String PERMISSION_SETTING_ENABLE = "PERMISSION_SETTING_ENABLE";        //员工管理权限 boolean
    public static final String MODIFY = "MODIFY";
    public static final String PROFIT = "PROFIT";
    public static final String PURCHASE = "PURCHASE";

    public static final String HIDE_PRICE_IN = "HIDE_PRICE_IN";                        //隐藏进货价 boolean
    public static final String SHOW_CUSTOMER_PRICE = "SHOW_CUSTOMER_PRICE";               //允许查看客户商品价格 boolean

    public static final String CHECK_OUT = "CHECK_OUT";
    public static final String INVENTORY_CONFIRM = "INVENTORY_CONFIRM";
    public static final String INVENTORY = "INVENTORY";                              //允许盘点 boolean
    public static final String PERSONAL_CENTER = "PERSONAL_CENTER";
    public static final String SHOW_CUSTOMER_INFO = "SHOW_CUSTOMER_INFO";
    public static final String READ_CUSTOMER_DETAIL = "READ_CUSTOMER_DETAIL";              //允许查看客户详情 boolean
    public static final String SHOW_ORDER_STATISTICS = "SHOW_ORDER_STATISTICS";             //显示单据合计 boolean
    public static final String VIEW_ALL = "VIEW_ALL";


    public static final String ENABLE_MODIFY_ORDER = "ENABLE_MODIFY_ORDER";             //是否可以修改下单之后的单据 boolean
    public static final String MODIFY_ORDER_MANAGER = "MODIFY_ORDER_MANAGER";           //修改单据 boolean
    public static final String MODIFY_GOODS_INFO = "MODIFY_GOODS_INFO";               //是否可以修改商品信息 boolean
    public static final String MODIFY_CLIENT_INFO = "MODIFY_CLIENT_INFO";              //是否可以修改客户信息 boolean
    public static final String MODIFY_CLIENT_POINT = "MODIFY_CLIENT_POINT";             //是否可以修改客户积分 boolean


    public static final String HIDE_SOLD_PRICE = "HIDE_SOLD_PRICE";
    public static final String CUSTOM_PRICE = "CUSTOM_PRICE";
    public static final String MODIFY_ORDER_PRICE = "MODIFY_ORDER_PRICE";              //是否允许修改单据单价 boolean

    public static final String SHIP = "SHIP";                                   //允许发货 boolean
    public static final String CHARGE_OFF = "CHARGE_OFF";                           //允许手动结账 boolean
    public static final String DELETE_CUSTOMER = "DELETE_CUSTOMER";                    //删除客户 boolean
    public static final String DELETE_SUPPLIER = "DELETE_SUPPLIER";                    //删除供应商 boolean
    public static final String DELETE_GOODS = "DELETE_GOODS";                      //删除商品 boolean
    public static final String DELETE_ORDER = "DELETE_ORDER";                      //删除单据 boolean
    public static final String DELETE_FLOW = "DELETE_FLOW";                        //删除流水 boolean
    public static final String VIEW_STOCK = "VIEW_STOCK";

    public static final String DELETE = "DELETE";
    public static final String RETURN_OF_GOODS = "RETURN_OF_GOODS";
    public static final String CLIENT_CONSUMPTION_DATA = "CLIENT_CONSUMPTION_DATA";        //允许查看客户消费 boolean
    public static final String MODIFY_ORDER_CREATE_TIME = "MODIFY_ORDER_CREATE_TIME";     //是否允许修改单据时间 boolean

    /**
     * Of the keys from here on, PURCHASE_POWER, ORDER_POWER, POWER_MANAGE, PERSONAL_CENTER_POWER,
     * MPLOYEE_CHECKLIST, PLACE_AN_ORDER_POWER, MODIFY_PRICE, CHECK_POWER, PERFORMANCE_MANAGE,
     * STOCK_POWER and WORK_TIME_SETTING become block headings through addBlock; the rest are
     * switch or navigation rows.
     */
    public static final String PURCHASE_POWER = "PURCHASE_POWER";                      //进货管理
    public static final String ORDER_POWER = "ORDER_POWER";                         //订单管理
    public static final String POWER_MANAGE = "POWER_MANAGE";                        //权限管理
    public static final String PERSONAL_CENTER_POWER = "PERSONAL_CENTER_POWER";                //个人中心
    public static final String MPLOYEE_CHECKLIST = "MPLOYEE_CHECKLIST";                    //员工核对清单
    public static final String PLACE_AN_ORDER_POWER = "PLACE_AN_ORDER_POWER";               //接单管理
    public static final String MODIFY_PRICE = "MODIFY_PRICE";                         //改价管理
    public static final String CHECK_POWER = "CHECK_POWER";                          //收款管理
    public static final String PERFORMANCE_MANAGE = "PERFORMANCE_MANAGE";                   //业绩管理
    public static final String STOCK_POWER = "STOCK_POWER";                          //库存管理
    public static final String GOODS_TRANSACTION_RECORD = "GOODS_TRANSACTION_RECORD";         //查看商品交易记录
    public static final String MERCHANT_ADMIN_LOGIN = "MERCHANT_ADMIN_LOGIN";              //允许登录老板设置中心
    public static final String ADD_COLOR = "ADD_COLOR";                           //新建颜色
    public static final String ADD_SUPPLIER = "ADD_SUPPLIER";                        //新建供应商
    public static final String ALLOW_ADD_ADDRESS = "ALLOW_ADD_ADDRESS";                  //允许增加客户的地址

    public static final String CLEAR_STAFF_PERFORMANCE = "CLEAR_STAFF_PERFORMANCE";          //清除员工业绩

    public static final String STAFF_WORK_TIME = "STAFF_WORK_TIME";                      //员工工作时间
    public static final String WORK_TIME_SETTING = "WORK_TIME_SETTING";                    //工作时间设置
    public static final String MPLOYEE_CHECKLIST_DAY = "MPLOYEE_CHECKLIST_DAY";               //核对单据
    /**
     * Its value is lower case, unlike its name and the other keys, so it only matches when
     * compared through the constant and never as the upper-case name.
     */
    public static final String CREATE_GOODS = "create_goods";                              //允许创建商品
    public static final String OTHER_SHOP_ORDER = "OTHER_SHOP_ORDER";                     //其他门店下的订单

    public static final String MODIFY_GOODS_IMAGE = "MODIFY_GOODS_IMAGE";                  //允许编辑商品图片




    /**
     * Source-retained string set, so only lint checks the arguments of methods marked with
     * SECTION; nothing is enforced at run time, and LINE is deliberately outside the set.
     */
    @StringDef(value = {
            PERMISSION_SETTING_ENABLE, MODIFY, PROFIT, PURCHASE,
            HIDE_PRICE_IN, CHECK_OUT, INVENTORY_CONFIRM, INVENTORY, PERSONAL_CENTER, SHOW_CUSTOMER_INFO,
            READ_CUSTOMER_DETAIL, SHOW_ORDER_STATISTICS, VIEW_ALL, ENABLE_MODIFY_ORDER, MODIFY_GOODS_INFO,
            MODIFY_CLIENT_INFO, MODIFY_CLIENT_POINT, HIDE_SOLD_PRICE, CUSTOM_PRICE, MODIFY_ORDER_PRICE,
            SHIP, CHARGE_OFF, DELETE_CUSTOMER, DELETE_SUPPLIER, DELETE_GOODS, VIEW_STOCK, SHOW_CUSTOMER_PRICE,
            DELETE, RETURN_OF_GOODS, CLIENT_CONSUMPTION_DATA, MODIFY_ORDER_CREATE_TIME, PURCHASE_POWER,
            ORDER_POWER, POWER_MANAGE, PERSONAL_CENTER_POWER, MPLOYEE_CHECKLIST, PLACE_AN_ORDER_POWER,
            MODIFY_PRICE, CHECK_POWER, PERFORMANCE_MANAGE, STOCK_POWER, GOODS_TRANSACTION_RECORD, MERCHANT_ADMIN_LOGIN,
            ADD_COLOR, ADD_SUPPLIER, CLEAR_STAFF_PERFORMANCE, STAFF_WORK_TIME, WORK_TIME_SETTING, MPLOYEE_CHECKLIST_DAY,
            CREATE_GOODS, ALLOW_ADD_ADDRESS, OTHER_SHOP_ORDER, MODIFY_GOODS_IMAGE, DELETE_FLOW
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SECTION {

    }


    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.image)
    FrescoImageView mImage;


    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.btn_unbind)
    Button btnUnbind;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.tv_bind_info)
    TextView tvBindInfo;
    /**
     * Holds one child per entry of the section list used to build it, in the same order; index
     * arithmetic in onSwitch, childShow, setShowItem and setStaffWorkTimeText breaks if a builder
     * method ever adds zero or two views.
     */
    @BindView(R.id.power_list)
    LinearLayout powerList;

    @BindView(R.id.activity_bind)
    LinearLayout activityBind;

    @BindView(R.id.layout_qrcode)
    LinearLayout layoutQrcode;

    /**
     * Shown only for a bound non-admin manager in setupDetail; clicks on it are wired only when
     * the logged-in account is the main account.
     */
    @BindView(R.id.layout_power)
    LinearLayout layoutPower;
    /**
     * Opens the shop picker through toShopManager, although initStatus sets it to GONE in every
     * case.
     */
    @BindView(R.id.layout_shop_manager)
    LinearLayout layoutShopManager;

    /**
     * Both lists are filled once in initData from the Staff received in the intent and are not
     * recomputed when refreshDetailResult swaps in a new Staff.
     */
    private List<String> sectionsStaff;
    private List<String> sectionsManager;


    /**
     * The object every switch reads from and writes to; refreshDetailResult replaces it with the
     * server copy, and applyStaffChange sends it, so all edits must go through this field.
     */
    private Staff staff;
    private OnRxViewCallback<TextViewAfterTextChangeEvent> onRxViewCallback;

    /**
     * Comes from the "product.manager" extra, defaults to false, and selects the manager section
     * list and the two extra trade-view parameters in applyStaffChange.
     */
    private boolean fromGoodsManager;
    /**
     * A single LayoutParams with a 20dp left margin, shared by every indented sub-option label; it
     * must exist before setupDetail runs because addSection applies it.
     */
    private LinearLayout.LayoutParams leftMarginParams;

    /**
     * Returns the layout that ButterKnife binds the fields above against.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    /**
     * The steps run in a fixed order: the Staff must be read before initData uses it, the section
     * lists must exist before initViews builds rows from them, and refreshDetail then fetches
     * newer data that rebuilds the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        staff = getIntent().getParcelableExtra("staffModify");
        // An intent without this extra counts as false, which chooses the non-goods-manager
        // section list.
        fromGoodsManager = getIntent().getBooleanExtra("product.manager", false);

        initData();
        initViews();
        refreshDetail();
        // The toolbar's back arrow takes the same save-then-finish path as the hardware back key.
        mDKToolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNameAndFinish();
            }
        });
    }



    @Override
    public void onReceiveEvent(int tag, @NonNull BaseEvent event) {
        // 136: work time of the staff changed
        if (tag == 136) {
            // The event's data is cast without a type check, so this tag must only ever carry a
            // WorkTimeBean or null; null is ignored.
            WorkTimeBean item = (WorkTimeBean) event.getData();
            if (item != null) {
                // Stored as a JsonObject on the Staff, so the STAFF_WORK_TIME row can both show
                // the on or off text and pass the value on to StaffWorkTimeActivity.
                staff.setWorkTime(GsonUtils.getInstance().beanToJsonObject(item));
                setStaffWorkTimeText();
            }
        }
    }



    /**
     * The staff list depends on the Staff itself, while the manager list depends only on whether
     * the screen was opened from goods management.
     */
    private void initData() {
        sectionsStaff = mPresenter.getSectionListStaff(staff);
        sectionsManager = mPresenter.getSectionListManager(fromGoodsManager);
    }

    /**
     * Creates the indent params before setupDetail, because addSection uses them while building
     * rows.
     */
    private void initViews() {
        leftMarginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // DensityUtil converts 20dp to pixels, so the indent keeps the same visual size across
        // screen densities.
        int marginLeft = DensityUtil.dip2px(mContext, 20);
        leftMarginParams.setMargins(marginLeft, 0, 0, 0);
        setupDetail();
        // Only the main account gets a click handler on the role row, and the handler it installs,
        // chooseShopType, has an empty body.
        if (DataManager.getInstance().getEnvironment().isMainAccount()) {
            layoutPower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseShopType();
                }
            });
        }
        initStatus();

        layoutShopManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShopManager();
            }
        });
    }

    /**
     * The result of isShopManage is discarded, so the only lasting effect is that the shop-manager
     * row is hidden.
     */
    private void initStatus() {
        if (DataManager.getInstance().getEnvironment().isMainAccount()) {
            staff.isShopManage();
        }
        layoutShopManager.setVisibility(View.GONE);
    }

    private void chooseShopType() {
    }

    /**
     * Request code 0x61 is the one onActivityResult matches to read the chosen list back.
     */
    private void toShopManager() {
        Intent intent = new Intent(StaffActivity.this, ManagerShopActivity.class);
        startActivityForResult(intent, 0x61);
    }

    /**
     * Called at start-up and again after each refresh, so it must be able to rebuild the whole
     * screen from the current Staff; it fills the binding state first and then the role-specific
     * power list.
     */
    private void setupDetail() {
        setEtName();
        // A bound account shows the unbind button and hides the QR code; an unbound one shows the
        // QR code so the account can be linked.
        if (staff.isUsed()) {
            tvBind.setText(getString(R.string.Option_staff_binded));
            layoutQrcode.setVisibility(View.GONE);
            btnUnbind.setVisibility(View.VISIBLE);
        } else {
            tvBind.setText(getString(R.string.Option_manage_noBinding));
            layoutQrcode.setVisibility(View.VISIBLE);
            btnUnbind.setVisibility(View.GONE);
            String QRCodeImg = staff.getQRCodeImg();
            // A missing QR image URL leaves the image view as it is instead of loading anything.
            if (QRCodeImg != null) {
                mImage.loadView(Uri.parse(QRCodeImg));
            }
        }
        // Overrides both binding branches above: when binding is not allowed, the QR area is
        // hidden and the label says binding is disabled, whatever isUsed returned.
        if (!staff.allowBind()) {
            layoutQrcode.setVisibility(View.GONE);
            tvBind.setText(getString(R.string.disable_bind));
        }
        // Clearing first lets a refresh rebuild rows from scratch, which keeps child indexes
        // aligned with the section list.
        powerList.removeAllViews();
        // Four roles are handled in order: plain staff, product manager, micro store, and the
        // remaining admin or shop-manager accounts.
        if (staff.isStaff()) {
            tvBindInfo.setText("");
            layoutPower.setVisibility(View.GONE);
            tvNotice.setText(R.string.Option_manage_saleAleartMsg);
            // An unbound staff account shows no permission rows at all, so nothing is built and
            // later index lookups find no children.
            if (!staff.isUsed()) {
                powerList.setVisibility(View.GONE);
                return;
            }
            powerList.setVisibility(View.VISIBLE);
            if (powerList.getChildCount() != 0) {//已经初始化过了 更新部分
                setStaffWorkTimeText();
            } else {
                // Each key maps to exactly one builder call: block keys get a heading, LINE gets a
                // divider, the three navigation keys get a clickable row, and every other key gets
                // a switch row.
                for (String s : sectionsStaff) {
                    switch (s) {
                        case STOCK_POWER:
                        case PERFORMANCE_MANAGE:
                        case MPLOYEE_CHECKLIST:
                        case PLACE_AN_ORDER_POWER:
                        case PERSONAL_CENTER_POWER:
                        case MODIFY_PRICE:
                        case CHECK_POWER:
                        case WORK_TIME_SETTING:
                        case PURCHASE_POWER:
                        case ORDER_POWER:
                            addBlock(s);
                            break;
                        case LINE:
                            addLine(s);
                            break;
                        // Listed on its own but handled the same way as the default branch.
                        case SHOW_CUSTOMER_PRICE:
                            addSection(s);
                            break;
                        case STAFF_WORK_TIME:
                        case MPLOYEE_CHECKLIST_DAY:
                        case CLEAR_STAFF_PERFORMANCE:
                            addSectionOne(s);
                            break;
                        default:
                            addSection(s);
                            break;
                    }
                }
            }
        } else if (staff.isProductManager()) {
            // Shows the bound phone number through a formatted string, or an empty line when the
            // account info object is absent.
            JsonObject accountInfo = staff.getAccountInfo();
            String phone = accountInfo != null ? String.format(getString(R.string.Option_manage_zenneliaNumber), accountInfo.get("phone").getAsString()) : "";
            tvBindInfo.setText(phone);
            layoutPower.setVisibility(View.GONE);
            tvNotice.setText(R.string.Option_manage_adminAleartMsg);
            tvPower.setText(getString(R.string.Option_goods_keeper));
            if (!staff.isUsed()) {
                powerList.setVisibility(View.GONE);
                return;
            }
            powerList.setVisibility(View.VISIBLE);
            // Product managers reuse the manager section list, with POWER_MANAGE as the only
            // heading key.
            if (powerList.getChildCount() == 0) {
                for (String s : sectionsManager) {
                    switch (s) {
                        case POWER_MANAGE:
                            addBlock(s);
                            break;
                        case LINE:
                            addLine(s);
                            break;
                        default:
                            addSection(s);
                    }
                }
            }
        } else if (staff.isMicroStore()) {
            // Micro-store accounts get the bound number and notice text but never a power list.
            JsonObject accountInfo = staff.getAccountInfo();
            String phone = accountInfo != null ? String.format(getString(R.string.Option_manage_zenneliaNumber), accountInfo.get("phone").getAsString()) : "";
            tvBindInfo.setText(phone);
            layoutPower.setVisibility(View.GONE);
            tvNotice.setText(R.string.Option_manage_adminAleartMsg);
            powerList.setVisibility(View.GONE);
        } else {
            JsonObject accountInfo = staff.getAccountInfo();
            String phone = accountInfo != null ? String.format(getString(R.string.Option_manage_zenneliaNumber), accountInfo.get("phone").getAsString()) : "";
            tvBindInfo.setText(phone);
            // The role label switches between shop owner and administrator according to
            // isShopManage.
            tvPower.setText(getString(staff.isShopManage() ? R.string.Option_manage_Shopowner : R.string.Login_Apply_admin));
            tvNotice.setText(R.string.Option_manage_adminAleartMsg);
            // Full admins and unbound accounts show no switches, so the method stops before the
            // role row and list are made visible.
            if (staff.isAdmin() || !staff.isUsed()) {
                powerList.setVisibility(View.GONE);
                return;
            }
            // Only this branch makes the role row visible; the other branches hide it.
            layoutPower.setVisibility(View.VISIBLE);
            powerList.setVisibility(View.VISIBLE);
            if (powerList.getChildCount() == 0) {
                for (String s : sectionsManager) {
                    switch (s) {
                        case POWER_MANAGE:
                            addBlock(s);
                            break;
                        case LINE:
                            addLine(s);
                            break;
                        default:
                            addSection(s);
                    }
                }
            }
        }
    }

    /**
     * The key argument is unused; every divider is the same line layout, added so it takes exactly
     * one child slot.
     */
    private void addLine(String s) {
        View view = getLayoutInflater().inflate(R.layout.line, powerList, false);
        powerList.addView(view);
    }

    /**
     * Builds a two-text navigation row instead of a switch for work time, checking days and
     * clearing performance.
     */
    private void addSectionOne(@SECTION String s) {
        if ("CLEAR_STAFF_PERFORMANCE".equals(s)) {

        }
        // Inflated with powerList as parent but not attached, so the row picks up the parent's
        // layout params and is added once at the end.
        View view = getLayoutInflater().inflate(R.layout.item_simple_list_3, powerList, false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv_text = (TextView) view.findViewById(R.id.text);
        TextView tv_text1 = (TextView) view.findViewById(R.id.text1);
        switch (s) {
            case STAFF_WORK_TIME:
                // Only the work-time row shows a status text; setStaffWorkTimeText later rewrites
                // this same text1 view when the work time changes.
                tv_text1.setText(staff.workTimeIsEnable() ? R.string.Option_opened : R.string.Option_closed);
                tv_text.setText(R.string.Staff_workTimeLine);
                break;
            case MPLOYEE_CHECKLIST_DAY:
                tv_text.setText(R.string.Staff_checkDays);
                break;
            case CLEAR_STAFF_PERFORMANCE:
                tv_text.setText(R.string.Option_manage_clearStaffAchievement);
                break;
        }
        // Clicks go through RxViewUtils.clicks with an interval argument of 500, so repeated taps
        // within that window do not open several screens.
        RxViewUtils.clicks(view, 500)
                .subscribe(new OnRxViewCallback<Object>() {

                    @Override
                    public void onResponse(Object data) {
                        switch (s) {
                            case STAFF_WORK_TIME:
                                // Without a stored work time there is nothing to edit, so the tap
                                // is ignored.
                                if (staff.getWorkTime() == null) {
                                    return;
                                }
                                Intent intent = new Intent(StaffActivity.this, StaffWorkTimeActivity.class);
                                intent.putExtra("staff_work_time", staff.getWorkTime());
                                // Child screens receive the staff id under "staffModify", while
                                // this screen reads a whole Staff object under the same key from
                                // its own intent.
                                intent.putExtra("staffModify", staff.getId());
                                startActivity(intent);
                                break;
                            case MPLOYEE_CHECKLIST_DAY://核对单据
                                Intent checkOrderIntent = new Intent(StaffActivity.this, StaffCheckOrderActivity.class);
                                checkOrderIntent.putExtra("staffModify", staff.getId());
                                startActivity(checkOrderIntent);
                                break;
                            case CLEAR_STAFF_PERFORMANCE://清除员工业绩
                                Intent clearPerformanceIntent = new Intent(StaffActivity.this, ClearStaffPerformanceActivity.class);
                                clearPerformanceIntent.putExtra("staffModify", staff.getId());
                                startActivity(clearPerformanceIntent);
                                break;
                        }
                    }
                });
        powerList.addView(view);
    }

    /**
     * Builds one switch row: it sets the label and initial state for the key, then wires the
     * listener, adds the row, and finally hides sub-options whose parent permission is off.
     */
    private void addSection(@StaffActivity.SECTION String s) {
        View view = getLayoutInflater().inflate(R.layout.item_power_list, powerList, false);
        // Binds the text and switch views inside the inflated row through ButterKnife.
        ViewHolder vh = new ViewHolder(view);
        switch (s) {
            case PERMISSION_SETTING_ENABLE:
                vh.text.setText(getString(R.string.Option_manageStaffPower));
                vh.switcher.setChecked(staff.getSettingsEnable());
                break;
            case MODIFY:
                vh.text.setText(getString(R.string.Option_manage_modifyPower));
                vh.switcher.setChecked(staff.modifyEnable());
                break;
            case PROFIT:
                vh.text.setText(getString(R.string.Option_manage_profitPower));
                // PROFIT reads the same purchase flag as PURCHASE, so both rows start in the same
                // state.
                vh.switcher.setChecked(staff.purchaseEnable());
                break;
            case PURCHASE:
                vh.text.setText(getString(R.string.Option_manage_allowGetGoods));
                vh.switcher.setChecked(staff.purchaseEnable());
                break;
            case HIDE_PRICE_IN:
                // Indented rows are sub-options of another switch and are shown or hidden when
                // that parent switch changes.
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_hiddenGetGoodPrice));
                // The switch is inverted relative to the stored flag: checked means "hide", so it
                // is on when showPriceInEnable is false, and onSwitch stores the negation back.
                vh.switcher.setChecked(!staff.showPriceInEnable());
                // A hidden sub-row still takes its child slot, which keeps the indexes used by
                // PURCHASE in onSwitch valid.
                if (!staff.purchaseEnable()) {
                    view.setVisibility(View.GONE);
                }
                break;
            case CHECK_OUT:
                vh.text.setText(getString(R.string.Option_manage_allowGetMoney));
                vh.switcher.setChecked(staff.checkOutEnable());
                break;
            case INVENTORY_CONFIRM:
                vh.text.setText(getString(R.string.Option_manage_InventoryConfirm));
                vh.switcher.setChecked(staff.inventoryConfirmEnable());
                break;
            case INVENTORY:
                vh.text.setText(getString(R.string.Option_manage_allowStocktaking));
                vh.switcher.setChecked(staff.inventoryEnable());
                break;
            case PERSONAL_CENTER:
                vh.text.setText(getString(R.string.Option_manage_member_des));
                vh.switcher.setChecked(staff.showStaffCenterEnable());
                break;
            case SHOW_CUSTOMER_INFO:
                vh.text.setText(getString(R.string.Option_lookClientData));
                vh.switcher.setChecked(staff.showCustomerInfoEnable());
                break;
            case READ_CUSTOMER_DETAIL:
                vh.text.setText(getString(R.string.Option_manage_checkCustomer));
                // Several flags are stored as integers where 1 means allowed, so the switch is on
                // only for exactly 1.
                vh.switcher.setChecked(staff.getViewClientInfo() == 1);
                break;
            case SHOW_ORDER_STATISTICS:
                vh.text.setText(getString(R.string.Option_showOrderTotal));
                vh.switcher.setChecked(staff.showOrderStatisticsEnable());
                break;
            case VIEW_ALL:
                vh.text.setText(getString(R.string.Option_manage_allowLookAllOrder));
                vh.switcher.setChecked(staff.viewAllEnable());
                break;
            case ENABLE_MODIFY_ORDER:
                vh.text.setText(getString(R.string.Option_allowEditOrder));
                vh.switcher.setChecked(staff.editOrderEnable());
                break;
            case MODIFY_ORDER_MANAGER:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_orderEdit).trim());
                vh.switcher.setChecked(staff.editOrderEnable());
                break;
            case MODIFY_GOODS_INFO:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_productEdit).trim());
                vh.switcher.setChecked(staff.getEditGoodsInfo() == 1);
                break;
            case MODIFY_CLIENT_INFO:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_customerEdit).trim());
                vh.switcher.setChecked(staff.getEditClientInfo() == 1);
                break;
            case MODIFY_CLIENT_POINT:
                vh.text.setText(getString(R.string.Option_manage_scoreEdit));
                vh.switcher.setChecked(staff.getEditClientPoint() == 1);
                break;
            case MODIFY_ORDER_CREATE_TIME:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.enable_modify_order_create_time).trim());
                vh.switcher.setChecked(staff.updateDocCtimeEnable());
                break;
            case HIDE_SOLD_PRICE:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_hideSalePrice));
                // Checked means hide, so the switch is on when the sell-price view flag is 0 and
                // off for any other value.
                vh.switcher.setChecked(staff.getViewSellPrice() == 0);
                if (!staff.purchaseEnable()) {
                    view.setVisibility(View.GONE);
                }
                break;
            case CUSTOM_PRICE:
                vh.text.setText(getString(R.string.Option_manage_allowCustomPrice));
                vh.switcher.setChecked(staff.customPriceEnable());
                break;
            case MODIFY_ORDER_PRICE:
                vh.text.setText(getString(R.string.Option_manage_editOrderPrice));
                vh.switcher.setChecked(staff.getModifyOrderPrice() == 1);
                break;
            case SHIP:
                vh.text.setText(getString(R.string.Option_DeliverGoods));
                vh.switcher.setChecked(staff.shippingEnable());
                break;
            case CHARGE_OFF:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_allowManualAccount));
                vh.switcher.setChecked(staff.chargeOffEnable());
                // Manual settlement only makes sense with check-out allowed, so the row starts
                // hidden when check-out is off; CHECK_OUT in onSwitch shows it again.
                if (!staff.checkOutEnable()) {
                    view.setVisibility(View.GONE);
                }
                break;
            case DELETE_CUSTOMER:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_deleteClient).trim());
                vh.switcher.setChecked(staff.isDeleteCustomer());
                break;
            case DELETE_SUPPLIER:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_delete_supplier).trim());
                vh.switcher.setChecked(staff.isDeleteSupplier());
                break;
            case DELETE_GOODS:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_deleteProduct).trim());
                vh.switcher.setChecked(staff.isDeleteGoods());
                break;
            case DELETE_ORDER:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_deleteOrder).trim());
                vh.switcher.setChecked(staff.isDeleteOrder());
                break;
            case DELETE_FLOW:
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_delete_turnover).trim());
                vh.switcher.setChecked(staff.isDeleteFlow());
                break;
            case VIEW_STOCK:
                vh.text.setText(getString(R.string.Public_allowViewStock));
                vh.switcher.setChecked(staff.getViewStock() == 1);
                break;
            case SHOW_CUSTOMER_PRICE:
                vh.text.setText(getString(R.string.Option_manage_showClienrPrice));
                vh.switcher.setChecked(staff.showCustomerPriceEnable());
                break;
            case DELETE://删除权限
                vh.text.setText(getString(R.string.Option_manage_deletePower));
                vh.switcher.setChecked(staff.deleteEnable());
                break;
            case RETURN_OF_GOODS://退货
                vh.text.setText(getString(R.string.Option_manage_allowReturn));
                vh.switcher.setChecked(staff.showReturnOfGoodsEnable());
                break;
            case CLIENT_CONSUMPTION_DATA://消费记录
                vh.text.setText(getString(R.string.Option_manage_viewClientAnalysis));
                vh.switcher.setChecked(staff.getClientConData());
                break;
            case GOODS_TRANSACTION_RECORD://查看商品交易记录
                vh.text.setText(getString(R.string.Option_manage_viewGoodsTrade));
                vh.switcher.setChecked(staff.getGoodsTranRecord());
                break;
            case MERCHANT_ADMIN_LOGIN://允许登录老板设置中心
                vh.text.setText(getString(R.string.Option_manage_loginAdmin));
                vh.switcher.setChecked(staff.getMerchantAdminLogin() == 1);
                break;
            case ADD_COLOR://新建颜色
                vh.text.setText(getString(R.string.Option_manage_creatColor));
                vh.switcher.setChecked(staff.addColorEnable());
                break;
            case ADD_SUPPLIER://新建供应商
                vh.text.setLayoutParams(leftMarginParams);
                vh.text.setText(getString(R.string.Option_manage_creatSupplier));
                vh.switcher.setChecked(staff.addSupplierEnable());
                if (!staff.purchaseEnable()) {
                    view.setVisibility(View.GONE);
                }
                break;
            case ALLOW_ADD_ADDRESS:
                vh.text.setText(getString(R.string.allow_add_customer_address));
                vh.switcher.setChecked(staff.isAllowAddCustomerAddress());
                break;
            case CREATE_GOODS:
                vh.text.setText(getString(R.string.option_sale_allow_create_product));
                vh.switcher.setChecked(staff.addGoodsEnable());
                break;
            case OTHER_SHOP_ORDER:
                vh.text.setText(getString(R.string.Option_otherShopOrder));
                vh.switcher.setChecked(staff.getOtherShopOrder() == 1);
                break;
            case MODIFY_GOODS_IMAGE:
                vh.text.setText(getString(R.string.Staff_allowEditGoodsImg));
                vh.switcher.setChecked(staff.isEditGoodsImgEnable());
                break;
        }

        // Switches can only be changed when the environment type is not 0 and DataManager reports
        // settings as enabled; otherwise the rows are read-only.
        vh.switcher.setEnabled(DataManager.getInstance().getEnvironment().getType() != 0 && DataManager.getInstance().isSettingEnable());

        // The listener is attached after the initial setChecked above, so building the row never
        // calls onSwitch; any later setChecked that changes the state does, and that sends an
        // update.
        vh.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The lambda reads the key the row was built with, so each row always reports its
                // own key.
                StaffActivity.this.onSwitch(s, b);
            }
        });

        // Added before the visibility checks below, so hiding a row never changes how many
        // children the list has.
        powerList.addView(view);

        // Edit sub-options appear only while the general modify permission is on, matching how
        // MODIFY in onSwitch toggles them.
        switch (s) {
            case MODIFY_ORDER_MANAGER:
            case MODIFY_GOODS_INFO:
            case MODIFY_CLIENT_INFO:
            case MODIFY_ORDER_CREATE_TIME:
                boolean enable = staff.modifyEnable();
                view.setVisibility(enable ? View.VISIBLE : View.GONE);
                break;
        }

        // Delete sub-options appear only while the general delete permission is on, matching the
        // DELETE case in onSwitch.
        switch (s) {
            case DELETE_GOODS:
            case DELETE_CUSTOMER:
            case DELETE_SUPPLIER:
            case DELETE_ORDER:
            case DELETE_FLOW:
                boolean enable = staff.deleteEnable();
                view.setVisibility(enable ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Adds a non-interactive heading row; a key with no case here gets an empty title but still
     * takes one child slot.
     */
    private void addBlock(@StaffActivity.SECTION String s) {
        LayoutInflater inflater = getLayoutInflater();
        View block = inflater.inflate(R.layout.item_power_list_block, powerList, false);
        TextView blockTitle = (TextView) block.findViewById(R.id.tv_power_list_block);
        String blockName = "";
        switch (s) {
            case STOCK_POWER:
                blockName = getString(R.string.Option_manage_stockManage);
                break;
            case PURCHASE_POWER:
                blockName = getString(R.string.Option_manage_replenishManage);
                break;
            case ORDER_POWER:
                blockName = getString(R.string.Option_manage_orderManage);
                break;
            case PLACE_AN_ORDER_POWER:
                blockName = getString(R.string.Option_manage_takeOrderManage);
                break;
            case PERSONAL_CENTER_POWER:
                blockName = getString(R.string.Option_manage_member);
                break;
            case MODIFY_PRICE:
                blockName = getString(R.string.Option_manage_priceManage);
                break;
            case POWER_MANAGE:
                blockName = getString(R.string.Option_manage_powerManage);
                break;
            case CHECK_POWER:
                blockName = getString(R.string.Option_manage_paymentManage);
                break;
            case PERFORMANCE_MANAGE:
                blockName = getString(R.string.Option_manage_achievementManage);
                break;
            case MPLOYEE_CHECKLIST:
                blockName = getString(R.string.Option_checkOrder);
                break;
            case WORK_TIME_SETTING:
                blockName = getString(R.string.Option_workTimeSet);
                break;
        }
        // The heading text is set even when empty, so an unknown key shows a blank heading instead
        // of the layout's default text.
        blockTitle.setText(blockName);
        powerList.addView(block);
    }

    /**
     * An empty or unchanged name finishes at once without a request; a new name is sent and the
     * screen closes only after applyStaffChangeResult arrives.
     */
    private void saveNameAndFinish() {
        String name = etName.getText().toString().trim();
        // The name is trimmed for this check, so whitespace-only input counts as empty and never
        // replaces the stored name.
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, staff.getName())) {
            finish();
            return;
        }
        applyStaffChange(true);
    }

    /**
     * Requests current details by staff id; refreshDetailResult then replaces the Staff and
     * rebuilds the rows.
     */
    private void refreshDetail() {
        ParamsBuilder params = new ParamsBuilder();
        params.put("staff_id", staff.getId());
        mPresenter.refreshDetail(params.build());
    }

    private void setEtName() {
        etName.setText(staff.getName());
    }

    /**
     * Sets the switch at child i and shows or hides that row together with child i + 1; callers
     * pass indexes that step by two, so each call handles one switch row and the divider after it.
     */
    private void childShow(int i, boolean checked, boolean show) {
        View child1 = powerList.getChildAt(i);
        View child2 = powerList.getChildAt(i + 1);
        // If either child is missing, for example because the list was never built for an unbound
        // account, nothing is changed.
        if (child1 == null || child2 == null) {
            return;
        }
        SwitchCompat sc = (SwitchCompat) child1.findViewById(R.id.switcher);
        if (sc != null) {
            // The listener fires when this changes the state, so the change goes back through
            // onSwitch and sends its own update.
            sc.setChecked(checked);
        }
        child1.setVisibility(show ? View.VISIBLE : View.GONE);
        child2.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the whole permission set for the account's role, not just the changed flag, so the
     * server copy always matches the local Staff after a save.
     */
    private void applyStaffChange(boolean finish) {
        // The name is taken from the edit field on every call, so a switch change also saves any
        // name typed so far.
        staff.setName(etName.getText().toString());
        ParamsBuilder params = new ParamsBuilder();
        params.put("staff_id", staff.getId())
                .put("name", staff.getName());
        // Plain staff and manager accounts send different field sets; a flag missing from a branch
        // is not saved for that role even if a switch changed it locally.
        if (staff.isStaff()) {
            params.put("purchase", staff.getPurchase())
                    .put("inventory", staff.getInventory())
                    .put("view_all_doc", staff.getViewAllDoc())
                    .put("manual_pay", staff.getManualPay())
                    .put("price_modify", staff.getPriceModify())
                    .put("add_color", staff.add_color)
                    .put("add_supplier", staff.add_supplier)
                    .put("shipping", staff.shipping)
                    .put("allow_add_goods", staff.allow_add_goods)
                    .put("show_customer", staff.show_customer)
                    .put("show_doc_summary", staff.getShowDocSummary())
                    .put("view_sell_price", staff.getViewSellPrice())
                    .put("view_stock", staff.getViewStock())
                    .put("edit_doc", staff.edit_doc)
                    .put("show_staff_center", staff.getShowStaffCenter())
                    .put("allow_doc_return", staff.getReturnOfGoodsEnable())
                    .put("edit_goods_img", staff.getEditGoodsImage())
                    .put("edit_doc_sale", staff.getModifyOrderPrice())
                    .put("other_shop_order", staff.getOtherShopOrder())
                    .put("add_customer_address",staff.getAllowAddCustomerAddress());
        } else {

            params.put("delete", staff.getDelete())
                    .put("delete_goods", staff.getDeleteGoods())
                    .put("delete_customer", staff.getDeleteCustomer())
                    .put("delete_supplier", staff.getDeleteSupplier())
                    .put("delete_doc", staff.getDeleteOrder())
                    .put("delete_payment", staff.getDeleteFlow())

                    .put("modify", staff.getModify())
                    .put("purchase", staff.getPurchase())
                    .put("update_doc_ctime", staff.getUpdateDocCtime())
                    .put("inventory_confirm", staff.getInventoryConfirm())

                    .put("merchant_admin_login", staff.getMerchantAdminLogin())
                    .put("edit_client_point", staff.getEditClientPoint())
                    .put("view_client_info", staff.getViewClientInfo())
                    .put("edit_client_info", staff.getEditClientInfo())
                    .put("edit_goods_info", staff.getEditGoodsInfo())
                    .put("edit_doc", staff.edit_doc)
                    .put("settings", staff.getSettings())
                    .put("manual_pay", staff.getManualPay());
            // The two trade-view flags are only sent when the screen was opened from goods
            // management.
            if (fromGoodsManager) {
                params.put("view_goods_trade", staff.isGoodsTranRecord())
                        .put("view_customer_trade", staff.isClientConData());
            }
        }
        // The finish flag is passed through so the result callback knows whether to close the
        // screen.
        mPresenter.applyStaffChange(params.build(), finish);
    }

    /**
     * index is the child index. The row's switch is unchecked whether the row is being shown or
     * hidden.
     */
    public void setShowItem(int index, boolean show) {
        View child = powerList.getChildAt(index);
        if (child != null) {
            // Both branches set the same visibility; only a LinearLayout row has its switch reset
            // to unchecked.
            if (child instanceof LinearLayout) {
                SwitchCompat sc = (SwitchCompat) child.findViewById(R.id.switcher);
                if (sc != null) {
                    sc.setChecked(false);
                }
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Updates the Staff for the toggled key, adjusts any dependent rows by child index, and then
     * saves; every key that reaches the end sends a full update, while a missing dependent key
     * returns before saving.
     */
    @Override
    public void onSwitch(@SECTION String section, boolean checked) {
        Logger.i("onSwitch " + section);
        int i, j;
        // Keys that index into the list use sectionsManager for manager-only toggles and
        // sectionsStaff for staff-only toggles, matching the list setupDetail used to build
        // powerList.
        switch (section) {
            case PERMISSION_SETTING_ENABLE:
                staff.setSettings(checked);
                break;
            case MODIFY:
                staff.setModify(checked);
                // Turning the modify permission on or off resets all four edit sub-flags to false,
                // so each must be switched on again on its own.
                staff.setEditOrderEnable(false);
                staff.setUpdateDocCtime(false);
                staff.setEditGoodsInfo(false);
                staff.setEditClientInfo(false);
                // If MODIFY_ORDER_MANAGER is missing from the manager list, the method returns
                // before applyStaffChange, so the MODIFY change is not sent here.
                i = sectionsManager.indexOf(MODIFY_ORDER_MANAGER);
                if (i == -1) {
                    return;
                }
                // The four edit rows are expected at i, i + 2, i + 4 and i + 6, each followed by a
                // divider; with i = 6, rows 6, 8, 10 and 12 and dividers 7 to 13 are shown or
                // hidden.
                childShow(i, staff.editOrderEnable(), checked);
                childShow(i + 2, staff.updateDocCtimeEnable(), checked);
                childShow(i + 4, staff.getEditGoodsInfo() == 1, checked);
                childShow(i + 6, staff.getEditClientInfo() == 1, checked);
                break;
            case PROFIT:
                staff.setPurchaseEnable(checked);
                break;
            case PURCHASE:
                staff.setPurchaseEnable(checked);
                // The purchase sub-rows run from HIDE_PRICE_IN to HIDE_SOLD_PRICE in the staff
                // list; if either is absent the change is not saved.
                i = sectionsStaff.indexOf(HIDE_PRICE_IN);
                j = sectionsStaff.indexOf(HIDE_SOLD_PRICE);
                if (i == -1 || j == -1) {
                    return;
                }
                // Steps by two to skip dividers; with i = 5 and j = 9 it updates rows 5, 7 and 9,
                // and setShowItem also unchecks each switch, which saves each one through
                // onSwitch.
                for (int k = i; k <= j; k += 2) {
                    setShowItem(k, staff.purchaseEnable());
                }
                break;
            case HIDE_PRICE_IN:
                staff.setShowPriceInEnable(!checked);
                break;
            case CHECK_OUT:
                staff.setCheckOutEnable(checked);
                if (staff.isStaff()) {
                    // For plain staff, the manual-settlement row is found in the staff list and
                    // handled directly instead of through childShow.
                    i = sectionsStaff.indexOf(CHARGE_OFF);
                    if (i == -1) {
                        return;
                    }
                    View child1 = powerList.getChildAt(i);
                    View child2 = powerList.getChildAt(i + 1);
                    if (child1 == null || child2 == null) {
                        break;
                    }
                    // If the found child is a LinearLayout, its switch and visibility are updated;
                    // otherwise only the next child's visibility follows the check-out state.
                    if (child1 instanceof LinearLayout) {
                        SwitchCompat sc = (SwitchCompat) child1.findViewById(R.id.switcher);
                        if (sc != null) {
                            sc.setChecked(staff.chargeOffEnable());
                        }
                        child1.setVisibility(staff.checkOutEnable() ? View.VISIBLE : View.GONE);
                    } else {
                        child2.setVisibility(staff.checkOutEnable() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // Managers use childShow, so the settlement row and its divider follow the new
                    // check-out state together.
                    i = sectionsManager.indexOf(CHARGE_OFF);
                    if (i == -1) {
                        return;
                    }
                    childShow(i, staff.chargeOffEnable(), checked);
                }

                break;
            case INVENTORY_CONFIRM:
                staff.setInventoryConfirm(checked);
                break;
            case INVENTORY:
                staff.setInventoryEnable(checked);
                break;
            case PERSONAL_CENTER:
                staff.setShowStaffCenterEnable(checked);
                break;
            case SHOW_CUSTOMER_INFO:
                staff.setshowCustomerInfoEnable(checked);
                break;
            case READ_CUSTOMER_DETAIL:
                staff.setViewClientInfo(checked);
                break;
            case SHOW_ORDER_STATISTICS:
                staff.setOrderStatisticsEnable(checked);
                break;
            case VIEW_ALL:
                staff.setViewAllEnable(checked);
                break;
            case ENABLE_MODIFY_ORDER:
                staff.setEditOrderEnable(checked);
                break;
            case MODIFY_ORDER_MANAGER:
                staff.setEditOrderEnable(checked);
                break;
            case MODIFY_GOODS_INFO:
                staff.setEditGoodsInfo(checked);
                break;
            case MODIFY_CLIENT_INFO:
                staff.setEditClientInfo(checked);
                break;
            case MODIFY_CLIENT_POINT:
                staff.setEditClientPoint(checked);
                break;
            case MODIFY_ORDER_CREATE_TIME:
                staff.setUpdateDocCtime(checked);
                break;
            case HIDE_SOLD_PRICE:
                staff.setHideSoldPrice(checked);
                break;
            case CUSTOM_PRICE:
                staff.setCustomPriceEnable(checked);
                break;
            case MODIFY_ORDER_PRICE:
                staff.setModifyOrderPriceEnable(checked);
                break;
            case SHIP:
                staff.setShippingEnable(checked);
                break;
            case CHARGE_OFF:
                staff.setChargeOffEnable(checked);
                break;
            case DELETE_CUSTOMER:
                staff.setDeleteCustomerEnable(checked);
                break;
            case DELETE_SUPPLIER:
                staff.setDeleteSupplierEnable(checked);
                break;
            case DELETE_FLOW:
                staff.setDeleteFlowEnable(checked);
                break;
            case DELETE_GOODS:
                staff.setDeleteGoodsEnable(checked);
                break;
            case DELETE_ORDER:
                staff.setDeleteOrderEnable(checked);
                break;
            case VIEW_STOCK:
                staff.setHideStock(!checked);
                break;
            case SHOW_CUSTOMER_PRICE:
                staff.setShowCustomerPriceEnable(checked);
                break;
            // Turning the delete permission on or off sets all five delete sub-flags to the same
            // value before the rows are updated.
            case DELETE:
                staff.setDelete(checked);
                staff.setDeleteGoodsEnable(checked);
                staff.setDeleteCustomerEnable(checked);
                staff.setDeleteSupplierEnable(checked);
                staff.setDeleteOrderEnable(checked);
                staff.setDeleteFlowEnable(checked);
                // The sub-rows are expected every second child from DELETE_GOODS; with i = 10 that
                // is rows 10, 12, 14, 16 and 18.
                i = sectionsManager.indexOf(DELETE_GOODS);
                if (i == -1) {
                    return;
                }
                childShow(i, staff.isDeleteGoods(), checked);
                childShow(i + 2, staff.isDeleteCustomer(), checked);
                childShow(i + 4, staff.isDeleteSupplier(), checked);
                childShow(i + 6, staff.isDeleteOrder(), checked);
                childShow(i + 8, staff.isDeleteFlow(), checked);
                break;
            case RETURN_OF_GOODS:
                staff.setReturnOfGoodsEnable(checked);
                break;
            case CLIENT_CONSUMPTION_DATA:
                staff.setClientConData(checked);
                break;
            case GOODS_TRANSACTION_RECORD:
                staff.setGoodsTranRecord(checked);
                break;
            case MERCHANT_ADMIN_LOGIN:
                staff.setMerchantAdminLogin(checked);
                break;
            case ADD_COLOR:
                staff.setAddColorEnable(checked);
                break;
            case ADD_SUPPLIER:
                staff.setAddSupplierEnable(checked);
                break;
            case ALLOW_ADD_ADDRESS:
                staff.setAllowAddCustomerAddress(checked);
                break;
            case CREATE_GOODS:
                staff.setAddGoodsEnable(checked);
                break;
            case OTHER_SHOP_ORDER:
                // This setter takes an int, so the switch state is stored as 1 or 0.
                staff.setOtherShopOrder(checked ? 1 : 0);
                break;
            case MODIFY_GOODS_IMAGE:
                staff.setEditGoodsImgEnable(checked);
                break;
        }
        // Sent without finishing, so the screen stays open and the user can keep toggling.
        applyStaffChange(false);
    }

    /**
     * The presenter sends the unbind request, and unBindResult closes the screen.
     */
    @OnClick(R.id.btn_unbind)
    public void onUnbindClick() {
        mPresenter.unBind(staff);
    }

    /**
     * Joins the names with commas and removes the trailing one; two entries named "A" and "B" give
     * "A,B", while null or an empty list gives "".
     */
    private String getStaffStr(List<Staff> data) {
        String staffStr = "";
        if (data != null && data.size() > 0) {
            for (Staff member : data) {
                staffStr += member.getName() + ",";
            }
            // The size check above guarantees at least one trailing comma, so cutting one
            // character never goes out of range.
            staffStr = staffStr.substring(0, staffStr.length() - 1);
        }
        return staffStr;
    }

    /**
     * Only a successful 0x61 result is handled; that result must carry an intent, because its
     * extras are read without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x61:
                    // The picked entries arrive under "start_date" and are shown as a
                    // comma-separated name list.
                    ArrayList<Staff> startDate = data.getParcelableArrayListExtra("start_date");
                    tvShop.setText(getStaffStr(startDate));
                    break;
            }
        }
    }

    /**
     * The system back key goes through the same name-saving path as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        saveNameAndFinish();
    }


    /**
     * The server copy replaces the local Staff, and setupDetail clears and rebuilds the rows so
     * they match it.
     */
    @Override
    public void refreshDetailResult(StaffDetailResponse response) {
        staff = response.getInfo();
        setupDetail();
    }

    @Override
    public void unBindResult(Response response) {
        finish();
    }

    /**
     * Writes the saved Staff back into the shared caches so other screens see the change, then
     * closes the screen only when the save came from leaving it.
     */
    @Override
    public void applyStaffChangeResult(Response response, boolean finish) {
        List<Staff> staffs = DataManager.getInstance().getStaffs();
        List<Staff> admins = DataManager.getInstance().getAdmins();
        List<Staff> microStore = DataManager.getInstance().getMicroStore();
        List<Staff> productManager = DataManager.getInstance().getProductManager();
        boolean found = false;
        // Replaces the cached entry at the same position by id, so list order is kept; only the
        // first match is replaced.
        for (int i = 0; i < staffs.size(); i++) {
            Staff cached = staffs.get(i);
            if (staff.getId() == cached.getId()) {
                staffs.remove(i);
                staffs.add(i, staff);
                found = true;
                break;
            }
        }
        // admins are only searched when the staff list has no match
        if (!found) {
            // Admins are searched the same way; the micro-store and product-manager lists are
            // passed to onStaffSync unchanged.
            for (int i = 0; i < admins.size(); i++) {
                Staff cached = admins.get(i);
                if (staff.getId() == cached.getId()) {
                    admins.remove(i);
                    admins.add(i, staff);
                    break;
                }
            }
        }
        // Passes all four lists, changed or not, so DataManager receives a complete set in one
        // call.
        DataManager.getInstance().onStaffSync(staffs, admins, microStore, productManager);
        if (finish) finish();
    }

    /**
     * Holds the label and switch of one item_power_list row; it is bound once per row in
     * addSection and not kept afterwards.
     */
    public static class ViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.switcher)
        SwitchCompat switcher;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Refreshes only the status text of the work-time row after an event, instead of rebuilding
     * the whole list.
     */
    private void setStaffWorkTimeText() {

        Logger.e("powerListSize:" + powerList.getChildCount() + " STAFF_WORK_TIME:" + STAFF_WORK_TIME);
        // Uses the key's position in the staff list as the child index; if the key is absent or
        // the row was never built, nothing changes.
        int i = sectionsStaff.indexOf(STAFF_WORK_TIME);
        if (i != -1) {
            View child = powerList.getChildAt(i);
            if (child == null) {
                return;
            }
            TextView textView = (TextView) child.findViewById(R.id.text1);
            if (textView != null) {
                textView.setText(staff.workTimeIsEnable() ? R.string.Option_opened : R.string.Option_closed);
            }
        }
    }

}
