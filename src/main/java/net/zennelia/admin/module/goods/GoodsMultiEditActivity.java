/*
 * Runs a batch edit screen that applies one set of goods attributes to every item matched by a
 * filter. onCreate builds an ordered list of HolderData rows from plugin switches and DataManager
 * settings and hands it to GoodsMultiEditAdapter. Row clicks open sub-screens or dialogs, and
 * their results come back through onActivityResult, the stock-warning event or dialog callbacks.
 * Each result updates supplierTuple, specificationTuple, priceBean, saleBean or a row value, then
 * refreshes the adapter. onSaveClick reads the enabled rows into one attribute map and sends it
 * with the filter and item count through the presenter; goodsBatchSetAttrResult then closes the
 * screen.
 */
package net.zennelia.admin.module.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.SupplierSelectActivity;
import net.zennelia.admin.module.goods.adapter.GoodsMultiEditAdapter;
import net.zennelia.admin.module.goods.presenter.GoodsMultiEditPresenter;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.module.helper.PrecisionHelper;
import net.zennelia.admin.module.setting.DiscountSettingActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.PriceBean;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SaleBean;

/**
 * Implements the presenter's view interface so that the response to goodsBatchSetAttr comes back
 * to goodsBatchSetAttrResult.
 */
public class GoodsMultiEditActivity extends MvpBaseActivity<GoodsMultiEditPresenter> implements GoodsMultiEditPresenter.GoodsMultiEditView {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    /**
     * These constants serve as row type ids, and 0 and 1 also as row viewType values. Literals
     * used elsewhere share these values: type 1 is the goods category row, 3/4/5 are
     * brand/year/season and 6 is the stock warning row, which is how onSaveClick's literal cases
     * line up with onCreate.
     */
    public static final int PRODUCT_ATTR_TITLE = 0;
    public static final int PRODUCT_CATEGORY = 1;
    public static final int PRODUCT_DISCOUNT = 2;
    public static final int PRODUCT_MULTI_CATEGORY_1 = 3;
    public static final int PRODUCT_MULTI_CATEGORY_2 = 4;
    public static final int PRODUCT_MULTI_CATEGORY_3 = 5;
    public static final int PRODUCT_MULTI_CATEGORY_4 = 6;
    public static final int PRODUCT_STATUS_TITLE = 7;
    public static final int PRODUCT_REPLENISHMENT_ENABLED = 8;
    public static final int PRODUCT_REPLENISHMENT_HOT = 9;
    public static final int PRODUCT_SALE_1 = 10;
    public static final int PRODUCT_SALE_2 = 11;
    public static final int PRODUCT_SALE_3 = 12;
    public static final int SUPPLIER = 13;
    public static final int COMMODITY_SPECIFICATIONS = 14;
    public static final int PRODUCT_SALE_PRICE = 15;
    public static final int PRODUCT_PURCHASE_PRICE = 16;
    public static final int PRODUCT_SELL_MIN = 17;

    /**
     * Row list shared with the adapter. Handlers change a row's value or show flag in place and
     * then call notifyDataSetChanged instead of rebuilding the list.
     */
    GoodsMultiEditAdapter adapter;
    List<HolderData> data = new ArrayList<>();

    /**
     * Parsed from the "params" extra in onCreate and written back to JSON as the "filter"
     * parameter when saving, so the server applies the attributes to the same filtered goods.
     */
    Map<String, Object> filterParams;
    /**
     * Item count from the "num" extra (0 when absent), sent unchanged as "quantity" on save.
     */
    private int selectNum;

    /**
     * 统一编辑中, 供货商
     */
    private Tuple2<Long, String> supplierTuple = new Tuple2<>(0L, "");
    /**
     * 统一编辑中, 规格
     */
    private Tuple2<String, String> specificationTuple = new Tuple2<>("", "");

    /**
     * 存放价格参数
     */
    private PriceBean priceBean = new PriceBean();
    /**
     * 存放折扣参数
     */
    private SaleBean saleBean = new SaleBean();


    public void setTitleEnabled(boolean enable) {
        mDKToolbar.setTitleEnable(enable);
    }

    private void initToolbar() {

        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_goods_edit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        String title = getIntent().getStringExtra("title");
        selectNum = getIntent().getIntExtra("num", 0);
        mDKToolbar.setTitle(title);
        initToolbar();

        // The raw JSON string is kept as well, because the adapter receives it directly in
        // addition to the parsed map.
        String params = getIntent().getStringExtra("params");
        filterParams = SimpleGson.getInstance().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        // Rows are added in display order. Each optional row below appears only when its plugin or
        // data condition holds, so the list length varies.
        data.add(new HolderData(PRODUCT_ATTR_TITLE, 0, getString(R.string.Goods_attribute)));
        data.add(new HolderData(PRODUCT_CATEGORY, 1, getString(R.string.Product_goodsCategory)));

        //插件209开启且可使用多级单位时,添加商品规格
        if (DataManager.getInstance().isPluginEnable(209) && DataManager.getInstance().getEnvironment().canUseGoodUnit()) {
            // Kept in a field so the request-88 result can write the chosen specification text
            // into this row.
            goodSpeHolder = new HolderData(PRODUCT_CATEGORY, COMMODITY_SPECIFICATIONS, getString(R.string.Product_specifications));
            data.add(goodSpeHolder);
        }

        // The discount row exists only outside unit sale. onSaveClick checks the same condition
        // again before sending the four sale values.
        if (!DataManager.getInstance().unitSale()) {
            data.add(new HolderData(PRODUCT_CATEGORY, PRODUCT_DISCOUNT, getString(R.string.goods_discount), saleBean));
        }
        // Brand, year and season rows (types 3, 4, 5) are offered only when that category list has
        // entries. On save they become brand_id, year_id and season_id.
        if (!DataManager.getInstance().getCategories("brand").isEmpty()) {
            data.add(new HolderData(PRODUCT_CATEGORY, 3, DataManager.getInstance().getAlias("brand")));
        }
        if (!DataManager.getInstance().getCategories("year").isEmpty()) {
            data.add(new HolderData(PRODUCT_CATEGORY, 4, DataManager.getInstance().getAlias("year")));
        }
        if (!DataManager.getInstance().getCategories("season").isEmpty()) {
            data.add(new HolderData(PRODUCT_CATEGORY, 5, DataManager.getInstance().getAlias("season")));
        }

        // The supplier and stock warning rows are kept in fields so their handlers can set the
        // displayed value without searching the list.
        supplierData = new HolderData(PRODUCT_CATEGORY, SUPPLIER, getString(R.string.Client_supplierClient));
        data.add(supplierData);
        stockWarnData = new HolderData(PRODUCT_CATEGORY, 6, getString(R.string.Product_stockWaring));
        data.add(stockWarnData);
        //未开启插件201且可采购时,添加采购价
        if (!DataManager.getInstance().isPluginEnable(201) && DataManager.getInstance().getEnvironment().purchaseEnable()) {
            data.add(new HolderData(PRODUCT_CATEGORY, PRODUCT_PURCHASE_PRICE, getString(R.string.Product_purchasePriceTitle), priceBean));
        }
        data.add(new HolderData(PRODUCT_CATEGORY, PRODUCT_SALE_PRICE, getString(R.string.Producr_salePrice), priceBean));
        if (DataManager.getInstance().isPluginEnable(230)) {
            data.add(new HolderData(PRODUCT_CATEGORY, PRODUCT_SELL_MIN, getString(R.string.lowest_selling_price), priceBean));
        }
        // Status section header. It uses viewType 0 like the attribute title, so onSaveClick's
        // value and toggle blocks skip it.
        data.add(new HolderData(0, PRODUCT_STATUS_TITLE, getString(R.string.Goods_status)));
        boolean isSideAccount = DataManager.getInstance().isPluginEnable(191);
        // With plugin 191 the "enabled" row is a category selection row (viewType 1) saved as
        // client_cat5_ids. Otherwise it is an on/off row (viewType 2) saved as status. The
        // recommend row is created in both cases but hidden in the first.
        if (DataManager.getInstance().isPluginEnable(128) && (DataManager.getInstance().isRealWXshowEnable() || isSideAccount)) {
            int houseStringRes = R.string.Client_weixinHouse;
            if (isSideAccount) {
                data.add(new HolderData(PRODUCT_CATEGORY, PRODUCT_REPLENISHMENT_ENABLED, getString(R.string.Buhuobao_canViewCate)));
            } else {
                data.add(new HolderData(2, PRODUCT_REPLENISHMENT_ENABLED, getString(houseStringRes) + getString(R.string.Product_putaway)));
            }
            hotHolder = new HolderData(2, PRODUCT_REPLENISHMENT_HOT, (isSideAccount ? getString(R.string.Side_replenishmentBaby) : getString(houseStringRes)) + getString(R.string.Product_groom));
            //开启插件191时,推荐开关不显示
            hotHolder.setShow(!isSideAccount);
            data.add(hotHolder);

        }
        // The three box rows are always added as on/off rows, titled by the custom sale category
        // names for box1 to box3.
        data.add(new HolderData(2, PRODUCT_SALE_1, DataManager.getInstance().getCustomSaleCategoryDescName("box1")));
        data.add(new HolderData(2, PRODUCT_SALE_2, DataManager.getInstance().getCustomSaleCategoryDescName("box2")));
        data.add(new HolderData(2, PRODUCT_SALE_3, DataManager.getInstance().getCustomSaleCategoryDescName("box3")));
        list.addItemDecoration(new LineDivider(this, RecyclerView.VERTICAL));
        adapter = new GoodsMultiEditAdapter(this, data, params);
        list.setAdapter(adapter);
    }

    /**
     * When a stock warning arrives, its JSON is kept for saving and the row text is set. A row
     * value is needed because onSaveClick skips rows whose value is null, so this text is what
     * lets stock_warn_list be sent.
     */
    @Override
    public void onReceiveEvent(int requestCode, @NonNull BaseEvent event) {
        super.onReceiveEvent(requestCode, event);
        if (requestCode == Event.EVENT_MODIFY_STOCK_INFO) {
            StockWarning stockWarning = (StockWarning) event.getData();
            if (stockWarning != null) {
                newStockWarn = newStockWarning(stockWarning);
                if (stockWarnData != null) {
                    stockWarnData.value = getString(R.string.Setted);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private JsonObject newStockWarn;
    private HolderData stockWarnData;
    private HolderData hotHolder;
    private HolderData supplierData;
    private HolderData goodSpeHolder;
    private int hotIndex;

    /**
     * Builds an object keyed by the shop id, e.g. shop 12 with the warning open gives
     * {"12":{"goods_cordon":…,"sku_cordon":…,"operation":"1"}}. A closed warning gives "0" for
     * operation.
     */
    private JsonObject newStockWarning(StockWarning stockWarning) {
        JsonObject stockWarningSet = new JsonObject();
        JsonObject detailRef = new JsonObject();
        detailRef.addProperty("goods_cordon", stockWarning.getLimitStockQuantity());
        detailRef.addProperty("sku_cordon", stockWarning.getLimitSingleStockQuantity());
        detailRef.addProperty("operation", stockWarning.isOpen() ? "1" : "0");
        stockWarningSet.add(String.valueOf(stockWarning.getShopId()), detailRef);
        return stockWarningSet;
    }

    /**
     * Applies the slide-down exit animation on every close, including the one after a successful
     * save.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Only RESULT_OK results are handled; a cancelled sub-screen leaves every value as it was.
     * Inside this method "data" is the Intent, so the row list is reached as this.data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<Long> checked;
            switch (requestCode) {
                // Specification result. A non-empty piece name gives row text "piece/pack", e.g.
                // "pcs" and "carton" give "pcs/carton". An empty piece name sets the row value to
                // null, so onSaveClick leaves out the specification fields.
                case 88: {
                    specificationTuple._1 = data.getStringExtra("piece_name");
                    specificationTuple._2 = data.getStringExtra("pack_name");
                    if (goodSpeHolder != null) {
                        if (!TextUtils.isEmpty(specificationTuple._1)) {
                            goodSpeHolder.value = specificationTuple._1 + "/" + specificationTuple._2;
                        } else {
                            goodSpeHolder.value = null;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                // Supplier result. No intent or an empty name resets the id to 0 and the name to
                // null. The row value takes the name, and onSaveClick uses it to decide between
                // sending the id and sending "".
                case 87: {
                    if (data == null) {
                        supplierTuple._1 = 0L;
                        supplierTuple._2 = null;
                    } else {
                        String customerName = data.getStringExtra("customer_name");
                        long customerId = data.getLongExtra("customer_id", 0);
                        if (TextUtils.isEmpty(customerName)) {
                            supplierTuple._1 = 0L;
                            supplierTuple._2 = null;
                        } else {
                            supplierTuple._1 = customerId;
                            supplierTuple._2 = customerName;
                        }
                    }
                    if (supplierData != null) {
                        supplierData.value = supplierTuple._2;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                // Replenishment category result. The id list is stored as a JSON string on the
                // first replenishment row, and the recommend row is shown only while at least one
                // category is selected.
                case 86:
                    checked = GsonUtils.getInstance().json2ObList(data.getStringExtra("SELECT_REPLENISHMENT"), Long.class);
                    for (HolderData holderData : this.data) {
                        if (holderData.type == PRODUCT_REPLENISHMENT_ENABLED) {
                            holderData.value = JsonUtils.toJson(checked);
                            break;
                        }
                    }
                    if (hotHolder != null) {
                        hotHolder.setShow(checked.size() > 0);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Five-level sale price result. Array positions 0 to 4 map to price_1 to price_5
                // in order.
                case 33:
                    if (data != null) {
                        double[] prices = data.getDoubleArrayExtra("prices");
                        priceBean.setPrice_1(prices[0]);
                        priceBean.setPrice_2(prices[1]);
                        priceBean.setPrice_3(prices[2]);
                        priceBean.setPrice_4(prices[3]);
                        priceBean.setPrice_5(prices[4]);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Discount result. Each of the four BigDecimal values is turned into a discount
                // string and then parsed as a double for sale_1 to sale_4.
                case 71:
                    if (data != null) {
                        List<Object> discounts = (List<Object>) data.getSerializableExtra("discounts");
                        saleBean.setSale_1(Double.valueOf(ZenneliaUtil.dispatchDiscountString((BigDecimal) discounts.get(0))));
                        saleBean.setSale_2(Double.valueOf(ZenneliaUtil.dispatchDiscountString((BigDecimal) discounts.get(1))));
                        saleBean.setSale_3(Double.valueOf(ZenneliaUtil.dispatchDiscountString((BigDecimal) discounts.get(2))));
                        saleBean.setSale_4(Double.valueOf(ZenneliaUtil.dispatchDiscountString((BigDecimal) discounts.get(3))));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Purchase price result. A missing extra reads as 0, which onSaveClick treats as
                // unset.
                case 104: {
                    if (data != null) {
                        double purchasePrice = data.getDoubleExtra("purchase_price", 0);
                        priceBean.setPrice_in(purchasePrice);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 选择供货商
     */
    public void onSupplierClick(HolderData holderData) {
        // The current id is passed only while a supplier name is selected, so the picker is never
        // given the reset id 0 as a selection.
        Intent intent = new Intent(this, SupplierSelectActivity.class);
        if (!TextUtils.isEmpty(supplierTuple._2)) {
            intent.putExtra("customer_id", supplierTuple._1);
        }
        startActivityForResult(intent, 87);
    }


    /**
     * 进行商品规格设置
     */
    public void onSpecificationClick(HolderData holderData) {
        // Passes the current piece and pack names so the specification screen opens with them. The
        // answer comes back as request 88.
        Intent intent = new Intent(this, GoodSpecificationActivity.class);
        intent.putExtra("piece_name", specificationTuple._1);
        intent.putExtra("pack_name", specificationTuple._2);
        startActivityForResult(intent, 88);
    }

    public void onReplenishmentClick(HolderData holderData) {

        // The row value is the JSON id list stored by request 86, or "" before any selection. It
        // is passed back so the picker can show the current choice.
        String type = holderData.value != null ? (String) holderData.value : "";
        Intent intent = ReplenishmentTypeActivity.viewUrl(this, DataManager.getInstance().getReplenishmentCatUrl(), 4, type);
        startActivityForResult(intent, 86);

    }

    public void onSaveClick() {

        // The filter goes first, then one attribute entry for each enabled row that has something
        // to send. Three separate checks follow, and one row can match more than one.
        ParamsBuilder params = new ParamsBuilder();
        params.put("filter", SimpleGson.getInstance().toJson(filterParams));

        Map<String, Object> attribute = new HashMap<>();
        for (HolderData holderData : data) {
            // These two types are saved even when the row value is null: the side-account
            // replenishment row sends an empty id list, and the supplier row sends "". A set
            // supplier sends its id as a string, e.g. 42 becomes "42".
            if (holderData.viewType == PRODUCT_CATEGORY && holderData.enabled && (holderData.type == PRODUCT_REPLENISHMENT_ENABLED || holderData.type == SUPPLIER)) {
                switch (holderData.type) {
                    case PRODUCT_REPLENISHMENT_ENABLED:
                        List<Long> checked = new ArrayList<>();
                        if (holderData.value != null) {
                            checked = GsonUtils.getInstance().json2ObList((String) holderData.value, Long.class);
                        }
                        attribute.put("client_cat5_ids", checked);
                        break;
                    case SUPPLIER: {
                        attribute.put("supplier_id", holderData.value != null ? String.valueOf(supplierTuple._1) : "");
                        break;
                    }
                    default:
                        break;
                }
            }
            // Value rows are sent only when enabled and holding a value. The value is cast to
            // Category only when it is one, and the category cases (1, 3, 4, 5) read its id.
            if (holderData.viewType == PRODUCT_CATEGORY && holderData.enabled && holderData.value != null) {
                Category catId = null;
                if (holderData.value instanceof Category) {
                    catId = (Category) holderData.value;

                }
                switch (holderData.type) {
                    case 1:
                        attribute.put("cat_id", String.valueOf(catId.getId()));
                        break;
                    case PRODUCT_DISCOUNT: {
                        //如果不是单位售,提交折扣
                        if (!DataManager.getInstance().unitSale()) {
                            attribute.put("sale_1", saleBean.getSale_1());
                            attribute.put("sale_2", saleBean.getSale_2());
                            attribute.put("sale_3", saleBean.getSale_3());
                            attribute.put("sale_4", saleBean.getSale_4());
                        }

                    }
                    break;
                    case 3:
                        attribute.put("brand_id", String.valueOf(catId.getId()));
                        break;
                    case 4:
                        attribute.put("year_id", String.valueOf(catId.getId()));
                        break;
                    case 5:
                        attribute.put("season_id", String.valueOf(catId.getId()));
                        break;
                    case 6:
                        attribute.put("stock_warn_list", newStockWarn);
                        break;
                    case COMMODITY_SPECIFICATIONS: {
                        attribute.put("specification_piece_name", specificationTuple._1);
                        attribute.put("specification_pack_name", specificationTuple._2);
                        break;
                    }
                    case PRODUCT_PURCHASE_PRICE: {
                        // Prices of 0 are left out, so an unset price is not sent. As a result, 0
                        // itself cannot be sent as a batch price.
                        if (priceBean.getPrice_in() != 0) {
                            attribute.put("price_in", priceBean.getPrice_in());
                        }
                        break;
                    }
                    case PRODUCT_SALE_PRICE: {
                        if (priceBean.getPrice_1() != 0) {
                            attribute.put("price_1", priceBean.getPrice_1());
                        }
                        if (priceBean.getPrice_2() != 0) {
                            attribute.put("price_2", priceBean.getPrice_2());
                        }
                        if (priceBean.getPrice_3() != 0) {
                            attribute.put("price_3", priceBean.getPrice_3());
                        }
                        if (priceBean.getPrice_4() != 0) {
                            attribute.put("price_4", priceBean.getPrice_4());
                        }
                        if (priceBean.getPrice_5() != 0) {
                            attribute.put("price_5", priceBean.getPrice_5());
                        }
                        break;
                    }
                    case PRODUCT_SELL_MIN: {
                        if (priceBean.getPrice_sell_min() != 0) {
                            attribute.put("price_sell_min", priceBean.getPrice_sell_min());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // On/off rows treat a null value as off. Status uses "1"/"2", while recommend and the
            // box flags use "1"/"0".
            if (holderData.viewType == 2 && holderData.enabled) {
                Boolean enable = false;
                if (holderData.value != null) {
                    enable = (Boolean) holderData.value;

                }
                switch (holderData.type) {
                    case PRODUCT_REPLENISHMENT_ENABLED:
                        attribute.put("status", enable ? "1" : "2");
                        break;
                    case PRODUCT_REPLENISHMENT_HOT:
                        attribute.put("hot", enable ? "1" : "0");
                        break;
                    case PRODUCT_SALE_1:
                        attribute.put("box1", enable ? "1" : "0");
                        break;
                    case PRODUCT_SALE_2:
                        attribute.put("box2", enable ? "1" : "0");
                        break;
                    case PRODUCT_SALE_3:
                        attribute.put("box3", enable ? "1" : "0");
                        break;
                    default:
                        break;
                }

            }
        }

        // Count and attributes are added last. The attributes go as a JSON string, and the
        // presenter's answer arrives in goodsBatchSetAttrResult.
        params.put("quantity", selectNum);
        params.put("attribute", SimpleGson.getInstance().toJson(attribute));
        mPresenter.goodsBatchSetAttr(params.build());
    }

    @Override
    public void goodsBatchSetAttrResult(Response response) {
        showMessage(response.getMessage());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * One screen row. onSaveClick reads viewType 1 as a value row and 2 as an on/off row, and uses
     * type to pick the attribute key. enabled starts false, and rows that stay false are never
     * saved. value holds a Category, a String, a Boolean, the shared PriceBean or the SaleBean,
     * depending on the row.
     */
    public static class HolderData {
        public int viewType;
        public int type;
        public boolean enabled = false;
        public boolean show = true;
        public Object value;
        public String title;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public HolderData(int viewType, int type, String title) {
            this.viewType = viewType;
            this.type = type;
            this.title = title;
        }

        public HolderData(int viewType, int type, String title, Object value) {
            this.viewType = viewType;
            this.type = type;
            this.title = title;
            this.value = value;
        }
    }

    public void onPurchasePriceClick() {
        // Opens the purchase price screen with the current value and reads the answer under
        // request 104.
        Intent intent = new Intent(this, PurchasePriceSettingActivity.class);
        intent.putExtra("purchase_price", priceBean.getPrice_in());
        startActivityForResult(intent, 104);
    }

    public void onSalePriceClick() {
        // With plugin 135 all five price levels are edited on a separate screen (request 33).
        // Otherwise one dialog value is applied to price_1 to price_4.
        if (DataManager.getInstance().isPluginEnable(135)) {
            Intent intent = new Intent(this, PriceSettingActivity.class);
            intent.putExtra("prices", new double[]{priceBean.getPrice_1(), priceBean.getPrice_2(), priceBean.getPrice_3(), priceBean.getPrice_4(), priceBean.getPrice_5()});
            startActivityForResult(intent, 33);
        } else {
            setEditPrice(true);
        }
    }

    public void onSellMinClick() {

        setEditPrice(false);
    }

    /**
     * The EditText sits in a FrameLayout so it can have 16dp side margins inside the dialog. The
     * number of decimals allowed comes from PrecisionHelper.getCommonPrecision(15).
     */
    private void setEditPrice(boolean isSalePrice) {
        FrameLayout frameLayout = new FrameLayout(this);
        final EditText editText = new EditText(this);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutparams.setMargins((int) AndroidUtil.dip2px(GoodsMultiEditActivity.this, 16), 0, (int) AndroidUtil.dip2px(GoodsMultiEditActivity.this, 16), 0);
        editText.setLayoutParams(layoutparams);
        frameLayout.addView(editText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        int afterDecimal = PrecisionHelper.getCommonPrecision(15);
        EditControlHelper.editTextWrapper(false, true, editText, afterDecimal);
        editText.setHint(R.string.Price);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.Product_enterGoodsPrice)
                .setView(frameLayout)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String content = editText.getText().toString();
                        // Empty input leaves the prices unchanged. For example, entering "12.5" as
                        // a sale price sets price_1 to price_4 to 12.5 and leaves price_5 as it
                        // was.
                        if (!content.isEmpty()) {
                            BigDecimal price = new BigDecimal(content);

                            if (isSalePrice) {
                                priceBean.setPrice_1(price.doubleValue());
                                priceBean.setPrice_2(price.doubleValue());
                                priceBean.setPrice_3(price.doubleValue());
                                priceBean.setPrice_4(price.doubleValue());
                            } else {
                                priceBean.setPrice_sell_min(price.doubleValue());
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        builder.show();
        // The keyboard is requested 100 ms after the dialog is shown, once the EditText is
        // attached.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.showKeyBoard(editText, 0);
            }
        }, 100);
    }

    public void onDiscountClick() {
        //如果是新版折扣设置则跳折扣设置页,旧版显示弹框模式
        if (!DataManager.getInstance().isPluginEnable(188)) {
            FrameLayout frameLayout = new FrameLayout(this);
            final EditText editText = new EditText(this);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutparams.setMargins((int) AndroidUtil.dip2px(GoodsMultiEditActivity.this, 16), 0, (int) AndroidUtil.dip2px(GoodsMultiEditActivity.this, 16), 0);
            editText.setLayoutParams(layoutparams);
            frameLayout.addView(editText);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setHint(R.string.Product_discount);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.Product_enterDiscountTips)
                    .setView(frameLayout)
                    .setNeutralButton(R.string.Product_clear, new DialogInterface.OnClickListener() {
                        // Clearing sets sale_1 back to 1.0, the same value used for empty or zero
                        // input.
                        public void onClick(DialogInterface dialog, int which) {
                            saleBean.setSale_1(1.0);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(R.string.Cancel, null)
                    .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String content = editText.getText().toString();
                            if (!content.isEmpty()) {
                                BigDecimal value = new BigDecimal(content);
                                // BigDecimal.equals also compares scale, so only input written
                                // like "0" takes the reset branch. Input such as "0.0" goes
                                // through parseDiscount.
                                if (value.equals(BigDecimal.ZERO)) {
                                    saleBean.setSale_1(1.0);
                                } else {
                                    saleBean.setSale_1(Double.valueOf(ZenneliaUtil.parseDiscount(content).toString()));
                                }
                            } else {
                                saleBean.setSale_1(1.0);
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    });
            builder.show();
            // 在编辑区域 控制小数点后的位数和格式
            EditControlHelper.discountEditTextFilter(editText);
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.showKeyBoard(editText, 0);
                }
            }, 100);
        } else {
            // The four current sale values are sent as a list of BigDecimal with the same-discount
            // option turned off. The screen returns four values that request 71 maps back to
            // sale_1 to sale_4.
            List<BigDecimal> discounts = new ArrayList<>();
            discounts.add(BigDecimal.valueOf(saleBean.getSale_1()));
            discounts.add(BigDecimal.valueOf(saleBean.getSale_2()));
            discounts.add(BigDecimal.valueOf(saleBean.getSale_3()));
            discounts.add(BigDecimal.valueOf(saleBean.getSale_4()));
            Intent intent = new Intent(this, DiscountSettingActivity.class);
            intent.putExtra("discounts", new ArrayList<>(discounts));
            intent.putExtra("SHOW_SAME_DISCOUNT", false);
            startActivityForResult(intent, 71);

        }
    }
}
