/*
 * Edits the goods price configuration: customer price or discount mode, the four history price and
 * discount follow settings, the clear and pre-document switches, and whether history prices are
 * used by default. onCreate asks the presenter for the config, and pluginGetGoodsPriceConfigResult
 * copies it into the fields and builds cellTypes, a list of sections of row type ids. DataSource
 * turns cellTypes into rows and cells. Taps in Delegate and the switch listeners change the fields
 * and rebuild cellTypes, while two sub-screens return their edits through onActivityResult and an
 * RxBus event. onSaveClick sends every field back in one presenter call, and only once the config
 * has loaded.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.wansir.lib.ui.widget.IconTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.CustomerPriceDetailSettingActivity;
import net.zennelia.admin.module.setting.presenter.CustomerPriceSettingPresenter;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.tableview.GMTableViewDelegate;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.CustomerPriceSetting;
import net.zennelia.lib.core.bean.GoodsPriceConfigResponse;
import net.zennelia.lib.core.bean.StartupResponse;

/**
 * Serves as the presenter's view, receiving the loaded config and the result that closes the
 * screen.
 */
public class CustomerPriceSettingActivity extends MvpBaseActivity<CustomerPriceSettingPresenter> implements CustomerPriceSettingPresenter.CustomerPriceSettingView {
    /**
     * Row type ids stored in cellTypes, not row positions. viewTypeForRowAtIndexPath maps them to
     * four layouts, and renderForRowAtIndexPath and didSelectRowAtIndexPath both switch on them,
     * so a new row type needs a case in each.
     */
    private static final int CUSTOMER_PRICE = 1;
    private static final int CUSTOMER_DISCOUNT = 2;
    private static final int DISCOUNT_SETTING = 3; //设置折扣
    private static final int HISTORY_PRICE_PRIORITY = 4;
    private static final int HISTORY_PRICE = 5;//售价
    private static final int HISTORY_DISCOUNT = 6;//折扣
    private static final int HISTORY_PURCHASE_PRICE = 7;//进价
    private static final int HISTORY_PURCHASE_DISCOUNT = 8;//进价折扣
    private static final int HISTORY_PRICE_DISCOUNT_ON = 9; // 历史价格开关开
    private static final int HISTORY_PRICE_DISCOUNT_OFF = 10; // 历史价格开关关
    private static final int SALE_PRICE_CHANGE_CLEAR_HISTORY = 11; // 改动商品销售价后清空历史价格开关
    private static final int PURCHASE_PRICE_CHANGE_CLEAR_HISTORY = 12; // 改动商品进货价后清空历史进货价开关
    private static final int PRE_SELL_DOC_AFFECT = 13; // 预销售单影响历史折扣开关
    private static final int PRE_BUY_DOC_AFFECT = 14; // 预进货单影响历史进货开关

    // 折扣设置页面的请求码
    private static final int REQUEST_CODE_DISCOUNT_SETTING = 71;

    /**
     * Read from the config's sale field, replaced when the discount screen returns, and sent back
     * as JSON under the key sale; null until the config loads.
     */
    private List<BigDecimal> discounts; //折扣
    /**
     * Holds the same four objects as the history fields below, so changes made through this list
     * in onReceiveEvent show up in the fields that onSaveClick reads; null until the config loads.
     */
    private ArrayList<CustomerPriceSetting> settings;
    private CustomerPriceSetting historyPrice;
    private CustomerPriceSetting historyDiscount;
    private CustomerPriceSetting historyPurchasePrice;
    private CustomerPriceSetting historyPurchaseDiscount;
    @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
    @BindView(R.id.tableview) GMTableView tableview;
    @BindView(R.id.tv_add_desc) TextView addDescTextView;
    /**
     * One inner list per table section, each holding row type ids in display order; empty until
     * the config arrives, so the table shows no sections before then.
     */
    private List<List<Integer>> cellTypes = new ArrayList<>(3);

    /**
     * Local copies of the server's on/off flags. Each is set true when its field equals 1 and is
     * sent back as 1 or 0, and each keeps the default shown here until the config loads.
     */
    private boolean customerPriceSwitch = false;
    private boolean customerDiscountSwitch = false;
    private boolean removeHistoryPriceSwitch = false;
    private boolean removeHistoryPriceInSwitch = false;
    private boolean preSellDocAffectSwitch = false;
    private boolean preBuyDocAffectSwitch = false;
    private boolean historyPriceSwitch = true;
    private boolean sameDiscount = false;
    /**
     * True only while a row is being rendered; updateCellTypes checks it to skip
     * notifyDataSetChanged at that time.
     */
    private boolean onBindView = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_price_setting;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return is handled, so a cancelled discount screen leaves discounts and
        // sameDiscount as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DISCOUNT_SETTING:
                    List<BigDecimal> newDiscounts = new ArrayList<>();
                    List<BigDecimal> returnedDiscounts = (List<BigDecimal>) data.getSerializableExtra("discounts");
                    // In foreign builds each returned value is stored as one minus itself, e.g.
                    // 0.2 becomes 0.8; other builds keep the values as returned. This conversion
                    // is done only on this return path.
                    if (AppTypeUtils.isForeign()) {
                        for (BigDecimal d : returnedDiscounts) {
                            newDiscounts.add(BigDecimal.ONE.subtract(d));
                        }
                    } else {
                        newDiscounts.addAll(returnedDiscounts);
                    }
                    discounts = newDiscounts;
                    // A missing flag reads as false.
                    sameDiscount = data.getBooleanExtra("same.discounts", false);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        receiveEvent();
        // Data source and delegate are attached before the config request, so the table is already
        // wired while cellTypes is still empty.
        tableview.setDataSource(new DataSource());
        tableview.setDelegate(new Delegate());
        getSubscriptions().add(RxView.clicks(addDescTextView)
                .subscribe(v -> {
                    String url = DataManager.getInstance().getEnvironment().getWebUrl().getPriceDescription().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        startActivity(NWebActivity.viewUrl(CustomerPriceSettingActivity.this, "", url, "2"));
                    } else {
                        toast(getString(R.string.data_error));
                    }
                }));
        // The config arrives later through pluginGetGoodsPriceConfigResult, which fills the fields
        // and gives the table its first rows.
        mPresenter.pluginGetGoodsPriceConfig();
    }

    @Override
    public void onReceiveEvent(int event, BaseEvent eventData) {
        super.onReceiveEvent(event, eventData);
        // The detail screen sends back the edited setting in this event. It is matched to the
        // stored setting by name, and its follow property and enable flag are copied in, with true
        // stored as 1 and false as 0.
        if (event == Event.EVENT_CUSTOMER_PRICE_SETTING_RETURN) {
            CustomerPriceSetting setting = (CustomerPriceSetting) eventData.getData();
            // Events that come before the config loads, or that carry no data, are ignored.
            if (setting != null && settings != null) {
                for (CustomerPriceSetting s : settings) {
                    if (s.getName().equals(setting.getName())) {
                        s.setProperty(setting.getProperty());
                        s.setEnable(setting.getEnable() ? 1 : 0);
                        // The table is refreshed once for each entry whose name matches; if no
                        // name matches, nothing changes.
                        tableview.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds the four history settings from the result's switch and follow field pairs. Each one
     * is named with the same localized text that its row shows, and getStatues later inspects that
     * name.
     */
    private void initCustomerPriceSetting(GoodsPriceConfigResponse.Result result) {
        historyPrice = new CustomerPriceSetting(result.switch_history_price, result.history_price_follow, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice));
        historyDiscount = new CustomerPriceSetting(result.switch_history_sale, result.history_sale_follow, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyDiscount));
        historyPurchasePrice = new CustomerPriceSetting(result.switch_history_price_in, result.history_price_in_follow, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPurchasePrice));
        historyPurchaseDiscount
            = new CustomerPriceSetting(result.switch_history_sale_in, result.history_sale_in_follow, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPurchaseDiscount));
        settings = new ArrayList<>();
        settings.add(historyPrice);
        settings.add(historyDiscount);
        settings.add(historyPurchasePrice);
        settings.add(historyPurchaseDiscount);
    }

    private void initToolbar() {
        // The toolbar's right text acts as the save button.
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick();
            }
        });
    }

    /**
     * Posts the whole config in one call. The null check stops a save made before the config has
     * loaded, because the history fields would still be null and their getEnable calls would
     * throw.
     */
    public void onSaveClick() {
        if (settings == null) {
            return;
        }
        ParamsBuilder builder = new ParamsBuilder();
        // Boolean state goes out as the strings 1 or 0, and the four follow properties go out as
        // the strings held in the settings.
        builder.put("abcd_price", customerPriceSwitch ? "1" : "0");
        builder.put("abcd_sale", customerDiscountSwitch ? "1" : "0");
        builder.put("switch_history_price", historyPrice.getEnable() ? "1" : "0");
        builder.put("switch_history_sale", historyDiscount.getEnable() ? "1" : "0");
        builder.put("switch_history_price_in", historyPurchasePrice.getEnable() ? "1" : "0");
        builder.put("switch_history_sale_in", historyPurchaseDiscount.getEnable() ? "1" : "0");
        builder.put("same_sale", sameDiscount ? "1" : "0");
        builder.put("history_price_follow", historyPrice.getProperty());
        builder.put("history_sale_follow", historyDiscount.getProperty());
        builder.put("history_price_in_follow", historyPurchasePrice.getProperty());
        builder.put("history_sale_in_follow", historyPurchaseDiscount.getProperty());
        // The discount list is sent as JSON text built by SimpleGson.
        builder.put("sale", SimpleGson.getInstance().toJson(discounts));
        builder.put("use_history", historyPriceSwitch ? "1" : "0");
        builder.put("switch_remove_history_price", removeHistoryPriceSwitch ? "1" : "0");
        builder.put("switch_remove_history_price_in", removeHistoryPriceInSwitch ? "1" : "0");
        builder.put("pre_sell_doc_affect", preSellDocAffectSwitch ? "1" : "0");
        builder.put("pre_buy_doc_affect", preBuyDocAffectSwitch ? "1" : "0");
        mPresenter.pluginSetGoodsPriceConfig(builder.build());
    }

    @Override
    public void pluginGetGoodsPriceConfigResult(GoodsPriceConfigResponse response) {
        initCustomerPriceSetting(response.getResult());
        customerPriceSwitch = response.getResult().abcd_price == 1;
        customerDiscountSwitch = response.getResult().abcd_sale == 1;
        removeHistoryPriceSwitch = response.getResult().switch_remove_history_price == 1;
        removeHistoryPriceInSwitch = response.getResult().switch_remove_history_price_in == 1;
        historyPriceSwitch = response.getResult().use_history == 1;
        preSellDocAffectSwitch = 1 == response.getResult().pre_sell_doc_affect;
        preBuyDocAffectSwitch = 1 == response.getResult().pre_buy_doc_affect;
        sameDiscount = response.getResult().same_sale == 1;
        discounts = response.getResult().sale;

        // Rebuilding cellTypes here gives the table its rows, since cellTypes was empty until now.
        updateCellTypes();
    }

    /**
     * Rebuilds all seven sections from scratch so rows can appear or disappear, but only section 0
     * depends on state. With customerDiscountSwitch true, section 0 holds CUSTOMER_PRICE,
     * CUSTOMER_DISCOUNT and DISCOUNT_SETTING, three rows; with it false, only the first two.
     */
    private void updateCellTypes() {
        cellTypes.clear();

        List<Integer> priceSection = new ArrayList<>(3);

        List<Integer> historyPriceSection = new ArrayList<>(2);
        List<Integer> historyPriceClearSaleSection = new ArrayList<>(1);

        List<Integer> purchasePriceSection = new ArrayList<>(2);
        List<Integer> historyPriceClearPurchaseSection = new ArrayList<>(1);

        List<Integer> historyPriceUseDefaultSection = new ArrayList<>(2);
        List<Integer> docAffectSwitchSection = new ArrayList<>(2);

        priceSection.add(CUSTOMER_PRICE);
        priceSection.add(CUSTOMER_DISCOUNT);
        if (customerDiscountSwitch) {
            priceSection.add(DISCOUNT_SETTING);
        }

        historyPriceSection.add(HISTORY_PRICE);
        historyPriceSection.add(HISTORY_DISCOUNT);

        historyPriceClearSaleSection.add(SALE_PRICE_CHANGE_CLEAR_HISTORY);

        purchasePriceSection.add(HISTORY_PURCHASE_PRICE);
        purchasePriceSection.add(HISTORY_PURCHASE_DISCOUNT);

        historyPriceClearPurchaseSection.add(PURCHASE_PRICE_CHANGE_CLEAR_HISTORY);

        historyPriceUseDefaultSection.add(HISTORY_PRICE_DISCOUNT_ON);
        historyPriceUseDefaultSection.add(HISTORY_PRICE_DISCOUNT_OFF);

        docAffectSwitchSection.add(PRE_SELL_DOC_AFFECT);
        docAffectSwitchSection.add(PRE_BUY_DOC_AFFECT);

        // The order of these adds fixes the section indexes 0 to 6, and titleForHeaderInSection
        // relies on those indexes.
        cellTypes.add(priceSection);
        cellTypes.add(historyPriceSection);
        cellTypes.add(historyPriceClearSaleSection);
        cellTypes.add(purchasePriceSection);
        cellTypes.add(historyPriceClearPurchaseSection);
        cellTypes.add(historyPriceUseDefaultSection);
        cellTypes.add(docAffectSwitchSection);

        if (!onBindView) {
            tableview.notifyDataSetChanged();
        }
    }

    @Override
    public void userStartUpResult(StartupResponse response) {
        finish();
    }

    /**
     * Reads cellTypes for the section counts, the row counts and each row's type, so any change in
     * rows has to go through updateCellTypes.
     */
    public class DataSource extends GMTableViewDataSource {

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return cellTypes.size();
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return cellTypes.get(section).size();
        }

        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
            // Groups row types by layout: 3 for the four history rows that show a value text, 2
            // for the discount setting row, 4 for the four switch rows, and 1 for the check mark
            // rows, which are customer price, customer discount and the default history on/off
            // pair.
            final int viewType;
            switch (cellTypes.get(indexPath.section).get(indexPath.row)) {
                case HISTORY_PRICE:
                case HISTORY_DISCOUNT:
                case HISTORY_PURCHASE_PRICE:
                case HISTORY_PURCHASE_DISCOUNT:
                    viewType = 3;
                    break;
                case DISCOUNT_SETTING://discountSetting
                    viewType = 2;
                    break;
                case SALE_PRICE_CHANGE_CLEAR_HISTORY:
                case PURCHASE_PRICE_CHANGE_CLEAR_HISTORY:
                case PRE_SELL_DOC_AFFECT:
                case PRE_BUY_DOC_AFFECT:
                    viewType = 4;
                    break;
                default:
                    viewType = 1;
                    break;
            }
            return viewType;
        }

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            GMTableViewCell cell;
            switch (viewType) {
                case 1:
                    cell = new GMTableViewCell(getLayoutInflater().inflate(R.layout.cell_type_3, tableView, false));
                    break;
                case 2:
                    cell = new GMTableViewCell(getLayoutInflater().inflate(R.layout.cell_customer_price_discount_setting, tableView, false));
                    break;
                case 3:
                    cell = new GMTableViewCell(getLayoutInflater().inflate(R.layout.item_simple_list_6, tableView, false));
                    break;
                case 4:
                    cell = new GMTableViewCell(getLayoutInflater().inflate(R.layout.cell_type_1, tableView, false));
                    break;

                default:
                    cell = null;
                    break;
            }
            return cell;
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {
            // The flag is raised for the whole bind so that any listener fired during it cannot
            // start a nested refresh. Such a listener calls
            // refreshCellTypes, and the flag stops updateCellTypes from calling
            // notifyDataSetChanged in the middle of this render.
            onBindView = true;
            int cellType = cellTypes.get(indexPath.section).get(indexPath.row);
            // DISCOUNT_SETTING has no case here, so its row keeps its layout exactly as inflated.
            switch (cellType) {
                case CUSTOMER_PRICE:
                    renderCheckedCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_clientPrice), getCustomerPriceSwitch());
                    break;
                case CUSTOMER_DISCOUNT:
                    renderCheckedCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_clientDiscount), getCustomerDiscountSwitch());
                    break;
                case HISTORY_PRICE_DISCOUNT_ON:
                    // The on and off rows read the same flag, one of them negated, so exactly one
                    // of the pair carries the check mark.
                    renderCheckedCell(cell, getResources().getString(R.string.history_price_used_default), getHistoryPriceSwitch());
                    break;
                case HISTORY_PRICE_DISCOUNT_OFF:
                    renderCheckedCell(cell, getResources().getString(R.string.history_price_not_used_default), !getHistoryPriceSwitch());
                    break;
                case HISTORY_PRICE:
                    renderClickCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice), getStatues(getHistoryPrice()));
                    break;
                case HISTORY_DISCOUNT:
                    renderClickCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyDiscount), getStatues(getHistoryDiscount()));
                    break;
                case HISTORY_PURCHASE_PRICE:
                    renderClickCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPurchasePrice), getStatues(getHistoryPurchasePrice()));
                    break;
                case HISTORY_PURCHASE_DISCOUNT:
                    renderClickCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPurchaseDiscount), getStatues(getHistoryPurchaseDiscount()));
                    break;
                case SALE_PRICE_CHANGE_CLEAR_HISTORY:
                    // Each switch listener stores the new state and rebuilds cellTypes. Because
                    // renderSwitchCell attaches it after setChecked, it runs only when the user
                    // flips the switch.
                    renderSwitchCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.clear_historical_sell_price_after_the_sale_price_mod), getRemoveHistoryPriceSwitch(),
                        (buttonView, isChecked) -> {
                            removeHistoryPriceSwitch = isChecked;
                            refreshCellTypes();
                        });
                    break;
                case PURCHASE_PRICE_CHANGE_CLEAR_HISTORY:
                    renderSwitchCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.clear_historical_purchase_price_after_the_sale_price_mod), getRemoveHistoryPriceInSwitch(),
                        (buttonView, isChecked) -> {
                            removeHistoryPriceInSwitch = isChecked;
                            refreshCellTypes();
                        });
                    break;
                case PRE_SELL_DOC_AFFECT:
                    renderSwitchCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.pre_sell_doc_influence_history_price_discount), getPreSellDocAffectSwitch(), (buttonView, isChecked) -> {
                        preSellDocAffectSwitch = isChecked;
                        refreshCellTypes();
                    });
                    break;
                case PRE_BUY_DOC_AFFECT:
                    renderSwitchCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.pre_buy_doc_influence_history_price_discount), getPreBuyDocAffectSwitch(), (buttonView, isChecked) -> {
                        preBuyDocAffectSwitch = isChecked;
                        refreshCellTypes();
                    });
                    break;
                default:
                    break;
            }
            onBindView = false;
        }

        @Override
        public String titleForHeaderInSection(GMTableView tableView, int section) {
            // Header titles by section index as built in updateCellTypes. Sections 1, 3 and 6 get
            // an empty string, section 5 gets the history price limit tip, and sections 0, 2 and 4
            // get null.
            switch (section) {
                case 1:
                case 3:
                case 6:
                    return "";
                case 5:
                    return ConstantKeyManager.INSTANCE.getKeyText(R.string.history_price_limit_tips);
                default:
                    return null;
            }
        }

        /**
         * Binds a switch row of the cell_type_1 layout; the listener passed in is what writes the
         * row's new state back to its field.
         */
        private void renderSwitchCell(GMTableViewCell cell, String title, boolean isSelect, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            ((TextView) cell.findViewById(R.id.title)).setText(title);
            SwitchCompat switchCompat = cell.findViewById(R.id.switcher);
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(isSelect);
            // Set after setChecked, so the change made here fires no listener, neither the
            // cell's earlier one nor this one.
            switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        /**
         * Binds a history row: it hides the icon and shows the value text, which here is the
         * status text from getStatues.
         */
        private void renderClickCell(GMTableViewCell cell, String title, String content) {
            TextView titleTv = cell.findViewById(R.id.title);
            TextView contentTv = cell.findViewById(R.id.value);
            IconTextView icon = cell.findViewById(R.id.icon);
            icon.setVisibility(View.GONE);
            titleTv.setText(title);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        /**
         * Binds a check mark row; an unselected row gets no image at all.
         */
        private void renderCheckedCell(GMTableViewCell cell, String title, boolean isSelect) {
            TextView titleTv = cell.findViewById(R.id.title);
            ImageView checkBox = cell.findViewById(R.id.checkbox);
            titleTv.setText(title);
            checkBox.setImageDrawable(isSelect ? getResources().getDrawable(R.mipmap.checked_blue) : null);
        }

        /**
         * Turns a history setting into its status text. It is Closed when the setting is null, has
         * an empty property, is disabled, or has a property other than sku or goods. For sku or
         * goods, the price wording is used when the setting's name contains the lowercased
         * localized Price text, and the discount wording otherwise.
         */
        private String getStatues(CustomerPriceSetting setting) {
            String title;
            if (setting == null || TextUtils.isEmpty(setting.getProperty()) || !setting.getEnable()) {
                title = ConstantKeyManager.INSTANCE.getKeyText(R.string.Closed);
            } else {
                switch (setting.getProperty()) {
                    case "sku":
                        title = setting.getName().contains(ConstantKeyManager.INSTANCE.getKeyText(R.string.Price).toLowerCase()) ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice_followSku) : ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyDiscount_followSku);
                        break;
                    case "goods":
                        title = setting.getName().contains(ConstantKeyManager.INSTANCE.getKeyText(R.string.Price).toLowerCase()) ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice_followGoods) : ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyDiscount_followGoods);
                        break;
                    default:
                        title = ConstantKeyManager.INSTANCE.getKeyText(R.string.Closed);
                        break;
                }
            }
            return title;
        }

    }

    /**
     * The one entry point that Delegate and the switch listeners use to rebuild the table after a
     * field changes.
     */
    private void refreshCellTypes() {
        updateCellTypes();
    }

    /**
     * Plain getters over the fields; the inner classes read state through them.
     */
    private boolean getCustomerPriceSwitch() {
        return customerPriceSwitch;
    }

    private boolean getCustomerDiscountSwitch() {
        return customerDiscountSwitch;
    }

    private boolean getRemoveHistoryPriceSwitch() {
        return removeHistoryPriceSwitch;
    }

    private boolean getRemoveHistoryPriceInSwitch() {
        return removeHistoryPriceInSwitch;
    }

    private boolean getPreSellDocAffectSwitch() {
        return preSellDocAffectSwitch;
    }

    private boolean getPreBuyDocAffectSwitch() {
        return preBuyDocAffectSwitch;
    }

    private boolean getHistoryPriceSwitch() {
        return historyPriceSwitch;
    }

    private boolean getSameDiscount() {
        return sameDiscount;
    }

    private List<BigDecimal> getDiscounts() {
        return discounts;
    }

    private CustomerPriceSetting getHistoryPrice() {
        return historyPrice;
    }

    private CustomerPriceSetting getHistoryDiscount() {
        return historyDiscount;
    }

    private CustomerPriceSetting getHistoryPurchasePrice() {
        return historyPurchasePrice;
    }

    private CustomerPriceSetting getHistoryPurchaseDiscount() {
        return historyPurchaseDiscount;
    }

    /**
     * Handles row taps. Switch rows have no case here because their switches change state on their
     * own.
     */
    public class Delegate extends GMTableViewDelegate {

        @Override
        public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            switch (cellTypes.get(indexPath.section).get(indexPath.row)) {
                case CUSTOMER_PRICE://客户价格
                    // Price mode and discount mode exclude each other: turning one on turns the
                    // other off, and tapping the one that is already on leaves both off. For
                    // example, with price on, tapping discount turns price off and discount on,
                    // and the rebuild adds the DISCOUNT_SETTING row.
                    customerPriceSwitch = !getCustomerPriceSwitch();
                    customerDiscountSwitch = false;
                    refreshCellTypes();
                    break;
                case CUSTOMER_DISCOUNT://客户折扣
                    customerDiscountSwitch = !getCustomerDiscountSwitch();
                    customerPriceSwitch = false;
                    refreshCellTypes();
                    break;
                case DISCOUNT_SETTING://设置折扣
                    Intent intent = new Intent(CustomerPriceSettingActivity.this, DiscountSettingActivity.class);
                    // The list is passed as a new ArrayList, which is Serializable, or as null
                    // before it has loaded; the result comes back in onActivityResult under the
                    // same request code.
                    intent.putExtra("discounts", getDiscounts() == null ? null : new ArrayList<>(getDiscounts()));
                    intent.putExtra("same.discounts", getSameDiscount());
                    startActivityForResult(intent, REQUEST_CODE_DISCOUNT_SETTING);
                    break;
                case HISTORY_PRICE://售价
                    // Each history row opens the same detail screen and posts its setting as a
                    // sticky event for that screen to pick up; the edit comes back through
                    // onReceiveEvent.
                    startActivity(new Intent(CustomerPriceSettingActivity.this, CustomerPriceDetailSettingActivity.class));
                    RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_CUSTOMER_PRICE_SETTING, getHistoryPrice()));
                    break;
                case HISTORY_DISCOUNT://折扣
                    startActivity(new Intent(CustomerPriceSettingActivity.this, CustomerPriceDetailSettingActivity.class));
                    RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_CUSTOMER_PRICE_SETTING, getHistoryDiscount()));
                    break;
                case HISTORY_PURCHASE_PRICE:
                    startActivity(new Intent(CustomerPriceSettingActivity.this, CustomerPriceDetailSettingActivity.class));
                    RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_CUSTOMER_PRICE_SETTING, getHistoryPurchasePrice()));
                    break;
                case HISTORY_PURCHASE_DISCOUNT:
                    startActivity(new Intent(CustomerPriceSettingActivity.this, CustomerPriceDetailSettingActivity.class));
                    RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_CUSTOMER_PRICE_SETTING, getHistoryPurchaseDiscount()));
                    break;
                case HISTORY_PRICE_DISCOUNT_ON:
                case HISTORY_PRICE_DISCOUNT_OFF:
                    // Either row of the pair flips the flag. Tapping the row that is already
                    // checked therefore moves the check mark to the other row: with the flag true,
                    // tapping the on row sets it false.
                    historyPriceSwitch = !getHistoryPriceSwitch();
                    refreshCellTypes();
                    break;
            }
        }
    }
}
