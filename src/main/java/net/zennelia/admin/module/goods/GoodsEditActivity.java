/*
 * Runs the screen that creates, edits or copies one goods record, together with its colors, sizes,
 * per-warehouse stock, prices, discounts and SKU images. The `action` extra picks the mode, and
 * all work edits the single `goods` bean in place, mainly its `sku` JsonArray. That array holds
 * one JSON object per color and size, carrying `num_<warehouseId>`-style keys for every warehouse.
 * Adding or removing colors, picking sizes, scanning barcodes and receiving photos all rewrite
 * that array and then refresh the stock pages. Saving validates the bean, uploads local images,
 * builds request parameters and hands them to the presenter. The presenter answers through the
 * view callbacks `goodsAddResult`, `goodsUpdateResult` and `goodsGetResult`.
 */
package net.zennelia.admin.module.goods;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.zennelia.domain.model.TemplateType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.FileUtils;
import com.solriro.zennelia.common.utils.JsonUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.SystemUtils;
import com.wansir.lib.logger.Logger;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.module.catchingeye.EyeCatchingActivity;
import net.zennelia.admin.module.customer.SupplierSelectActivity;
import net.zennelia.admin.module.goods.adapter.SectionAdapter;
import net.zennelia.admin.module.goods.adapter.SimplePageAdapter;
import net.zennelia.admin.module.goods.adapter.SimpleStockAdapter;
import net.zennelia.admin.module.goods.goodsInterface.StockInterface;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.goods.presenter.GoodsEditPresenter;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.module.helper.PrecisionHelper;
import net.zennelia.admin.module.setting.DiscountSettingActivity;
import net.zennelia.admin.upload.UploadManager;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.PictureFileUtils;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ImagePickerHelper;
import net.zennelia.admin.util.MatisseHelper;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.CustomTabView;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.PanTollbarLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.BrandBean;
import net.zennelia.lib.core.bean.CatInfoBean;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.Color;
import net.zennelia.lib.core.bean.ColorResponse;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.GoodsCreateResponse;
import net.zennelia.lib.core.bean.GoodsInfoResponse;
import net.zennelia.lib.core.bean.IdentifyPicCreateData;
import net.zennelia.lib.core.bean.MCategoryBean;
import net.zennelia.lib.core.bean.MutableStockPluginSetting;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SeasonBean;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.Warehouse;
import net.zennelia.lib.core.bean.YearBean;

public class GoodsEditActivity extends MvpBaseActivity<GoodsEditPresenter> implements GoodsEditPresenter.GoodsEditView, SectionAdapter.OnItemRefCheckListener, StockInterface {

    /**
     * The mode is kept in `action` and tested only through `isCreate`, `isEdit` and `isCopy`. Both
     * copy actions count as copy, and a null action makes all three tests false.
     */
    public static final String ACTION_CREATE = "action_create";
    public static final String ACTION_EDIT = "action_edit";
    public static final String ACTION_COPY = "action_copy";
    public static final String ACTION_COPY_WITH_SKU = "action_copy_with_sku";
    /**
     * These values match the `good_pic_option` choices that `singleClick` reads: 1 opens the
     * camera and 2 opens the album picker.
     */
    public static final int CAMERA = 1;
    public static final int ALBUM = 2;
    @BindView(R.id.tabs)
    CustomTabView tabs;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.indicator)
    RadioGroup indicator;
    @BindView(R.id.pages)
    ViewPager pages;
    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;
    @BindView(R.id.ib_sort)
    ImageButton mIbSort;
    @BindView(R.id.btn_add_color)
    TextView btnAddColor;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.add_color_container)
    RelativeLayout mAddColorContainer;
    @BindView(R.id.ll_root)
    LinearLayout mLLRoot;
    @BindView(R.id.pan_container)
    PanTollbarLayout mPanContainer;
    @BindView(R.id.tab2)
    LinearLayout tab2;
    /**
     * This is the one mutable goods bean. The section list, the stock pages and every color, size,
     * price and image method read and write it, and the adapters get this reference, so replacing
     * it needs `setGoodsData` or a fresh `initViews`.
     */
    private GoodsBean goods;
    private SectionAdapter sectionAdapter;
    /**
     * It receives the loaded goods as its origin in `goodsGetResult` and the current goods in
     * `onSaveClick`, where it filters or strips SKU properties before the request is sent.
     */
    private GoodsInfoDeal goodsInfoDeal;
    /**
     * Group the goods belong to. It defaults to -2 when the intent carries no `goods_group_id`, it
     * is sent as `goods_group_id` on create, and it is used for the item-ref uniqueness check.
     */
    private long goodsGroupId;
    /**
     * `setupShopIndicator` fills this with the warehouses of the current shop group, sorted by id.
     * There is one stock page per warehouse, and every SKU gets its own stock keys for each entry.
     */
    private List<Warehouse> warehouseList;
    private SimplePageAdapter simplePageAdapter;
    /**
     * Selected colors in display order. An ArrayList because it is passed as a parcelable list to
     * the sort screen; `addColor` and `removeColor` keep it in step with the SKU array.
     */
    private ArrayList<Color> colors;
    /**
     * Null means no size choice has been made yet, and `onSaveClick` then refuses to save. An
     * empty list means colors are stocked without sizes, which gives one SKU per color.
     */
    private List<String> sizes;
    private IdentifyPicCreateData identifyPicCreateData;
    private File captureFile;
    private String action = ACTION_CREATE;
    /**
     * Local image Uris chosen for each color id. A non-empty map is what makes `uploadImages` run,
     * and an entry overrides the SKU's own `imgs` in `isSinglePhoto` and `multiOption`.
     */
    private HashMap<Long, List<Uri>> skuMap = new HashMap<>();
    /**
     * Color whose images the photo callbacks (`onPhotoReceiver`, `replaceLocalImages`,
     * `multiOption`) act on. It has to be set through `setSelectColorId` before an image flow
     * starts.
     */
    public long selectColorId;
    public boolean modifyEnable;
    private LinearLayoutManager layoutManager;

    /**
     * Stock of removed SKUs, so re-adding a color restores it. Key is "colorId_trimmedSize_numKey"
     * and the value is (SKU id, stock text). For example, color 5, size "M" and warehouse 3 give
     * "5_M_num_3", and a SKU without size gives "5__num_3".
     */
    private Map<String, Tuple2<JsonElement, String>> removeSkuStockMap = new HashMap<>();
    /**
     * Images of removed SKUs, keyed by color id and the joined size list, e.g. "5_S/M/". The value
     * is (pic_url, imgs), and `addColor` puts them back on the new SKUs.
     */
    private Map<String, Tuple2<String, JsonArray>> removeImgMap = new HashMap<>();
    /**
     * Uris passed to the uploader with its delete flag set. Camera captures are added here, and
     * the multi-image screen replaces the whole list through `EVENT_SKU_IMAGE_URLS`.
     */
    private List<Uri> deleteImgList = new ArrayList<>();
    /**
     * Template code of the goods. While it is `UnKnow`, non-edit flows add the default mixed
     * color; value 11 blocks adding and deleting colors.
     */
    private int goodsFrom = TemplateType.UnKnow.getCode();
    /**
     * Set in `afterOnCreate` when the identify data reports the Basic, Standard or Beautifully
     * template. After saving, `goodsResult` then opens `EyeCatchingActivity` instead of resetting
     * or finishing.
     */
    private boolean isCatchingEye = false;
    /**
     * Decides whether `initData` keeps the current colors and sizes and rebuilds fresh SKUs for
     * them (true), or clears colors, sizes and local images (false).
     */
    private boolean isCopyWithSku = false;
    /**
     * Passed to the presenter to decide whether the pack-related section is built into the
     * basic-info list.
     */
    private boolean showStockPacket = true;
    private Context mContext;
    /**
     * Read from the intent on a fresh start. Value 3 makes `initGuide` show the
     * replenishment-category guide once after the goods loads.
     */
    private int guideMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_edit;
    }

    /**
     * Calls `afterOnCreate` right after the base `onCreate`, so all setup below runs within
     * activity creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    @Override
    public void afterOnCreate(Bundle instance) {
        super.afterOnCreate(instance);
        receiveEvent();
        // The mode comes from the intent on every start. On a restore it is read again from the
        // bundle below, which wins.
        action = getIntent().getStringExtra("goods_action");
        mIbSort.setEnabled(false);
        modifyEnable = ConfigCenterManager.INSTANCE.getPermission().isModifyEnable();
        mContext = this;

        // With plugin 168 on, the add button is labelled with the "standard" wording;
        // `onAddColorClick` makes the same switch for the picker title.
        if (DataManager.getInstance().isPluginEnable(168)) {
            btnAddColor.setText(R.string.Product_addStandard);
        }
        if (identifyPicCreateData != null) {
            goodsFrom = identifyPicCreateData.getGoodsFrom();
            // Only these three template codes switch the screen into the identify-picture flow;
            // any other code leaves `isCatchingEye` false.
            if (goodsFrom == TemplateType.Basic.getCode() || goodsFrom == TemplateType.Standard.getCode() || goodsFrom == TemplateType.Beautifully.getCode()) {
                isCatchingEye = true;
            }
        }
        goodsInfoDeal = new GoodsInfoDeal();
        // A null bundle means a fresh start, so lists are created empty here. Otherwise every
        // field is rebuilt from the JSON strings written in `onSaveInstanceState`.
        if (instance == null) {
            colors = new ArrayList<>();
            warehouseList = new ArrayList<>();
            String goodsId = getIntent().getStringExtra("goods_id");
            guideMode = getIntent().getIntExtra("guide_mode", 0);
            // A goods id means edit or copy. The record loads asynchronously, and `initViews` runs
            // later in `goodsGetResult` rather than here.
            if (goodsId != null) {
                if (isEdit()) {
                    // In edit mode the add-color row is shown only for foreign app types.
                    mAddColorContainer.setVisibility(AppTypeUtils.isForeign() ? View.VISIBLE : View.GONE);
                } else {
                    // For both copy actions a placeholder bean carries the target group id until
                    // `goodsGetResult` replaces `goods` with the loaded record.
                    goods = new GoodsBean();
                    goodsGroupId = getIntent().getLongExtra("goods_group_id", -2);
                    goods.setGoodsShopId(new JsonPrimitive(String.valueOf(goodsGroupId)));
                    mAddColorContainer.setVisibility(View.VISIBLE);
                    isCopyWithSku = ACTION_COPY_WITH_SKU.equals(action);
                }
                loadData(goodsId);
            } else {
                mAddColorContainer.setVisibility(View.VISIBLE);
                goods = new GoodsBean();
                // Identify-picture flow: the presenter copies the recognised data into the bean,
                // and the group is taken from the first shop when any shop exists. Otherwise
                // `goodsGroupId` keeps its initial 0.
                if (isCatchingEye) {
                    mPresenter.setGoodsInfo(goods, identifyPicCreateData);

                    List<Shop> shops = DataManager.getInstance().getShops();
                    if (shops != null && shops.size() > 0) {
                        goodsGroupId = shops.get(0).getGoodsGroupId();
                    }
                } else {
                    goodsGroupId = getIntent().getLongExtra("goods_group_id", -2);
                }
                goods.setGoodsShopId(new JsonPrimitive(String.valueOf(goodsGroupId)));
                // These defaults are one piece per pack, status "2" and hot "0". In create mode
                // `initViews` then overwrites `num_per_pack` with the user's `new_product_packet`
                // setting.
                goods.setNum_per_pack("1");
                goods.setStatus("2");
                goods.setHot("0");

                // In basic-replenishment mode the customer chosen earlier is preselected as the
                // single client category. `goodsResult` writes it back after each create.
                if (DataManager.getInstance().isBasicReplenishment()) {
                    Category customer = DataManager.getInstance().getChooseAuthorizationCustomer();
                    if (customer != null) {
                        List<Category> replenishmentList = new ArrayList<>();
                        replenishmentList.add(customer);
                        goods.setClientCat5(replenishmentList);
                    }
                }

                // With plugin 188 on, the first four entries of the plugin's `sale` array seed
                // `sale_1`..`sale_4`, and `sale` copies `sale_1`. The setting therefore has to
                // hold at least four numbers.
                if (DataManager.getInstance().isPluginEnable(188)) {
                    Plugin plugin = DataManager.getInstance().getPlugin(188);
                    BigDecimal price1 = plugin.getSetting().getAsJsonObject().get("sale").getAsJsonArray().get(0).getAsBigDecimal();
                    BigDecimal price2 = plugin.getSetting().getAsJsonObject().get("sale").getAsJsonArray().get(1).getAsBigDecimal();
                    BigDecimal price3 = plugin.getSetting().getAsJsonObject().get("sale").getAsJsonArray().get(2).getAsBigDecimal();
                    BigDecimal price4 = plugin.getSetting().getAsJsonObject().get("sale").getAsJsonArray().get(3).getAsBigDecimal();

                    goods.setSale(price1.toPlainString());
                    goods.setSale_1(price1.toPlainString());
                    goods.setSale_2(price2.toPlainString());
                    goods.setSale_3(price3.toPlainString());
                    goods.setSale_4(price4.toPlainString());

                }

                initViews();
            }
        } else {
            // Restores goods, action, capture file, colors, warehouses and sizes in the same keys
            // `onSaveInstanceState` writes, then rebuilds the views from them.
            String goodsJson = instance.getString("goods");
            goods = GsonUtils.getInstance().jsonToBean(goodsJson, GoodsBean.class);
            action = instance.getString("goods_action");
            String path = instance.getString("captureFile");
            if (path != null) captureFile = new File(path);
            String colorJson = instance.getString("colors");
            colors = (ArrayList<Color>) GsonUtils.getInstance().jsonToBean(colorJson, new TypeToken<List<Color>>() {
            }.getType());
            String shopJson = instance.getString("warehouseList");
            warehouseList = (List<Warehouse>) GsonUtils.getInstance().jsonToBean(shopJson, new TypeToken<List<Warehouse>>() {
            }.getType());
            String sizeJson = instance.getString("sizes");
            sizes = (List<String>) GsonUtils.getInstance().jsonToBean(sizeJson, new TypeToken<List<String>>() {
            }.getType());
            initViews();
        }
        // Runs in every case, so the close, save and copy icons are wired even while an edit or
        // copy is still loading.
        initToolbar();
    }

    /**
     * Left icon closes, right icon saves in place, and the second right icon (hidden in edit mode)
     * saves as a copy. RuntimeExceptions thrown by saving are caught and reported instead of
     * crashing the screen.
     */
    private void initToolbar() throws RuntimeException {

        mDKToolbar.setLeftIconListener(view -> onCloseClick());

        mDKToolbar.setRightIconListener(view -> {
            try {
                onSaveClick(false);
            } catch (RuntimeException e) {
                e.printStackTrace();
                CrashReportUtil.recErrorMsg(e);
            }
        });

        mDKToolbar.setRightSecondIconVisible(!isEdit());
        mDKToolbar.setRightSecondIconListener(view -> {
            try {
                // When the only entry is the default mixed color and no sizes are set, there are
                // no SKUs worth copying, so the choice dialog is skipped and the copy drops stock.
                if (isOnlyHaveMixedColor()) {  // 混色
                    isCopyWithSku = false;
                    onSaveClick(true);
                } else {
                    // Item 0 copies with SKUs and item 1 copies without. The flag must be set
                    // before `onSaveClick(true)`, because `goodsResult` and `initData` read it
                    // after the add succeeds.
                    new AlertDialog.Builder(mContext)
                            .setItems(new String[]{getString(R.string.copy_sku_together), getString(R.string.ignore_the_sku_when_copying)},
                                    (dialog, which) -> {
                                        switch (which) {
                                            case 0:
                                                isCopyWithSku = true;
                                                break;
                                            case 1:
                                                isCopyWithSku = false;
                                                break;
                                        }
                                        dialog.dismiss();
                                        onSaveClick(true);
                                    })
                            .setNegativeButton(R.string.cancel, null).show();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                CrashReportUtil.recErrorMsg(e);
            }

        });
    }

    /**
     * True only for exactly one color with id -1 (the id `addMixdColors` uses) and null or empty
     * sizes.
     */
    private boolean isOnlyHaveMixedColor() {
        if (colors.size() == 1 && colors.get(0).getId() == -1 && (sizes == null || sizes.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * In edit mode, once SKUs exist, this forces the per-piece (x1) display through the pan
     * container and then locks its number toggle.
     */
    public void panContainerPerformShowX1() {
        if (goods != null && goods.getSku() != null && isEdit()) {
            mPanContainer.decimalPerformClick(true);
            mPanContainer.setNumberEnable(false);
        }
    }

    /**
     * The presenter gives the list position of the replenishment-category row, or -1 when the row
     * is absent. The list is scrolled there first, and the 500 ms delay gives the row time to lay
     * out, since `findViewByPosition` returns a view only for laid-out rows.
     */
    private void guideProductSetCat5() {
        L.i("getBhbCatItemPosition  " + mPresenter.getBhbCatItemPosition());

        if (mPresenter.getBhbCatItemPosition() == -1) {
            return;
        }
        list.scrollToPosition(mPresenter.getBhbCatItemPosition());
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                Builder builder = NewbieGuide.with(GoodsEditActivity.this)
                        .setLabel("guideProductSetCat")
                        .alwaysShow(true);
                Controller controller = builder.build();
                builder.addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(
                                layoutManager.findViewByPosition(mPresenter.getBhbCatItemPosition()),
                                HighLight.Shape.RECTANGLE,
                                new HighlightOptions.Builder()
                                        .setRelativeGuide(new RelativeGuide(R.layout.layout_guide_product_set_cat5_choose, Gravity.TOP))
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The guide is removed before opening the
                                                // replenishment picker, so the overlay does not stay
                                                // on top of the result.
                                                controller.remove();
                                                onReplenishmentClick();
                                            }
                                        }).build())
                        .setLayoutRes(R.layout.layout_guide_cancel, R.id.img_cancel)
                        .setEverywhereCancelable(false));
                controller.show();
            }
        }, 500);
    }

    /**
     * Builds the right-hand toolbar view for the shared color search page. Its two icons post bus
     * events, so whoever listens to those events handles add and sort.
     */
    private View initRightView() {

        View view = View.inflate(mContext, R.layout.toolbar_right_view_goods_edit_add_color, null);
        view.findViewById(R.id.iv_add_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(new BaseEvent<String>(Event.EVENT_COLOR_ADD_IC_CLICK));
            }
        });
        view.findViewById(R.id.iv_color_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(new BaseEvent<String>(Event.EVENT_COLOR_SORT_IC_CLICK));
            }
        });
        return view;
    }

    /**
     * Configures the `SearchDataManager` singleton that `GoodsEditAddColorActivity` reads, so it
     * must run before that activity starts. Rows toggle `selectedItem` directly on the passed
     * `Color` objects, and result 72 reads those flags back from `supportColors`.
     */
    private void initSearchConfig(List list, String title) {
        SearchConfig searchConfig = new SearchConfig.Builder<Color>()
                .setLayoutId(R.layout.item_color_add) //设置item布局
                .showSearchView(true) //设置显示搜索框
                .setSearchHint(getString(R.string.Search)) //设置搜索框提示文字
                .setTitle(title) //设置title
                .setSearchItemFinish(false) //设置二级页面点击item后自动关闭页面
                .setSearchDetailItemFinish(false) //设置三级页面点击item后自动关闭页面
                .setInitData(list)
                .showSideBar(true) //设置显示侧边字母快速导航
                .canRefresh(false) //是否可以下拉刷新
                .canLoadMore(false) //是否可以加载更多
                .setToolBarRightView(initRightView())
                .setShowLableFirstLetter(true) //设置显示组名为首个字母
                .addComparator(new NormalColorComparator()) //添加自定义排序规则
                .setMultiSelectMode(true)
                .setSearchViewBackground(R.color.white)
                .setToolbarTitleTextColor(R.color.white)
                .setToolbarBackgroundColor(R.color.gray_nav_bar)
                .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
                .setListener(new SearchListener<Color>() {
                    @Override
                    public void setItemView(final View container, final Color color, int position, String from, final boolean doExtra, BaseAdapter baseAdapter) {

                        if (container == null || color == null) {
                            return;
                        }
                        final TextView titleView = container.findViewById(R.id.tv_color_name);
                        final ImageView img = container.findViewById(R.id.iv_color_right);

                        container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Selecting takes effect at once. Deselecting only takes effect
                                // after the delete-confirmation dialog, so cancelling leaves the
                                // row and the Color selected.
                                final boolean newStatus = !v.isSelected();
                                if (newStatus) {
                                    img.setSelected(newStatus);
                                    titleView.setSelected(newStatus);
                                    color.setSelectedItem(newStatus);
                                    v.setSelected(newStatus);
                                } else {
                                    Context context = container.getContext();
                                    new AlertDialog.Builder(context).setMessage(context.getString(R.string.delete_color_tip))
                                            .setNegativeButton(context.getString(R.string.Cancel), null)
                                            .setPositiveButton(context.getString(R.string.Option_detail_delete), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    img.setSelected(newStatus);
                                                    titleView.setSelected(newStatus);
                                                    color.setSelectedItem(newStatus);
                                                    v.setSelected(newStatus);
                                                }
                                            })
                                            .show();
                                }
                            }
                        });
                        Logger.e("initSearchConfig setItemView title text" + color.getName() + " orderTagBean.getId():" + color.getId());
                        // Rows show the name followed by the color's num in brackets, e.g.
                        // "Red(12)".
                        titleView.setText(String.format("%s(%s)", color.getName(), color.getNum()));
                        img.setSelected(color.isSelectedItem());
                        titleView.setSelected(color.isSelectedItem());
                        container.setSelected(color.isSelectedItem());

                    }

                    @Override
                    public void onItemClick(Color orderTagBean, boolean showCheckBox, int selectedNum) {

                    }

                    @Override
                    public String sortBy(Color item) {
                        return item.getName();
                    }

                    @Override
                    public String checkedUniqueness(Color color) {
                        // Ids decide uniqueness, so two colors with the same name but different
                        // ids stay separate rows.
                        return String.valueOf(color.getId());
                    }
                })
                .build();

        SearchDataManager.getInstance().setConfig(searchConfig);

    }

    /**
     * Called after every color or image change. It refreshes the attached stock pages and shows
     * the warehouse indicator only with at least one color and more than one warehouse. Removing
     * the last color resets `sizes` to null, so the next color added prompts for sizes again.
     */
    public void onColorChange() {
        refreshStock();

        if (!colors.isEmpty() && warehouseList.size() > 1) {
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        if (colors.isEmpty()) {
            sizes = null;
        }

    }

    /**
     * Binds the basic-info list, tabs, stock pages and pack toggle to the current `goods`. It runs
     * for new goods, on restore, and again in `goodsGetResult` after a load replaces the bean.
     */
    private void initViews() {
        mDKToolbar.setRightIconVisible(true);
        if (isCreate()) {
            mDKToolbar.setTitle(getString(R.string.create_goods));
            goods.setNum_per_pack(DataCenterManager.INSTANCE.getUserSettingObject().get("new_product_packet"));
        } else {
            String itemRef = goods.getItemRef();
            if (itemRef != null) {
                mDKToolbar.setTitle(itemRef);
            }
            // Non-create modes keep save disabled here. `goodsGetResult` re-enables it after
            // calling `initViews`, so that order matters.
            mDKToolbar.setRightIconEnable(false);
        }
        // In edit mode the save icon is shown only when the user has modify permission.
        mDKToolbar.setRightIconVisible(!isEdit() || modifyEnable);

        // Tab 0 shows the basic-info list and tab 1 the warehouse stock pages. The first visit to
        // stock in a non-edit flow, while sizes is null and the default mixed color is enabled,
        // opens the size picker.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int selectPage) {
                mPanContainer.setCurrentTab(selectPage);
                mPanContainer.showContainer(false);
                SystemUtils.hideKeyBoard(tabs);
                if (selectPage == 0) {
                    list.setVisibility(View.VISIBLE);
                    tab2.setVisibility(View.GONE);
                } else {
                    list.setVisibility(View.GONE);
                    tab2.setVisibility(View.VISIBLE);
                    if (sizes == null && !isEdit() && EnableHelper.getPluginDetail().isAddDefaultMixedColorEnable()) {
                        showSizePicker(true);
                    }
                }
            }
        });

        tabs.setAdapter(new CustomTabView.TabAdapter() {
            String[] titles = new String[]{getString(R.string.Option_color), getString(R.string.Product_stock)};

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public String getItem(int position) {
                return titles[position];
            }
        });

        // This reduces to: the goods-unit environment flag, or edit mode with `num_per_pack` other
        // than "1". In create or copy without the unit flag it is false.
        showStockPacket = DataManager.getInstance().getEnvironment().canUseGoodUnit() || isEdit() && (!isEdit() || !"1".equals(goods.getNum_per_pack()));

        list.addItemDecoration(new LineDivider(GoodsEditActivity.this, LinearLayoutManager.VERTICAL));
        // The presenter picks the basic-info sections from whether this is a new record and
        // whether the pack row is shown; the adapter edits `goods` directly.
        sectionAdapter = new SectionAdapter(GoodsEditActivity.this, mPresenter.getSections(!isEdit(), showStockPacket), goods, this);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(sectionAdapter);
        setupShopIndicator();
        // The page adapter gets the same warehouse list, color list and bean references, so later
        // in-place changes appear after `refreshStock` notifies it.
        simplePageAdapter = new SimplePageAdapter(this, this, warehouseList, colors, goods);
        pages.setAdapter(simplePageAdapter);
        // Create and copy flows without a template start with the default mixed color already
        // added.
        if (!isEdit() && goodsFrom == TemplateType.UnKnow.getCode()) {
            addMixdColors();
        }
        mPanContainer.addOnLayoutChangeLis(mLLRoot);
        // Toggling between per-piece and per-pack display rewrites every SKU's shown counts from
        // its base values. `one_num_X` feeds `num_X` and `one_store_stock_X` feeds
        // `store_stock_X`, either as-is (showX1, or one piece per pack) or divided into whole
        // packs by `calculateShowStock`. For example, `one_num_3` = 25 with 12 per pack gives
        // `num_3` = 2.
        mPanContainer.numberClick(new PanTollbarLayout.OnNumClickListener() {
            @Override
            public void onClick(View v, boolean showX1) {
                L.i("showX1:" + showX1);
                goods.setShowX1(showX1);
                for (JsonElement skuJson : goods.getSku()) {
                    JsonObject skuJsonObj = skuJson.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : skuJsonObj.entrySet()) {
                        String key = entry.getKey();
                        if (key.contains("one_num_")) {
                            BigDecimal value = entry.getValue().getAsBigDecimal();
                            String keyLast = key.substring("one_num_".length());
                            int per_pack = NumberFormatUtils.strToInt(goods.getNum_per_pack());
                            if (showX1 || per_pack == 1) {
                                skuJsonObj.addProperty(String.format("num_%s", keyLast), value);
                            } else {
                                skuJsonObj.addProperty(String.format("num_%s", keyLast), String.valueOf(calculateShowStock(value, per_pack)));
                            }

                        }
                        if (key.contains("one_store_stock_")) {
                            BigDecimal value = entry.getValue().getAsBigDecimal();
                            String keyLast = key.substring("one_store_stock_".length());
                            int per_pack = NumberFormatUtils.strToInt(goods.getNum_per_pack());
                            if (showX1 || per_pack == 1) {
                                skuJsonObj.addProperty(String.format("store_stock_%s", keyLast), value);
                            } else {
                                skuJsonObj.addProperty(String.format("store_stock_%s", keyLast), String.valueOf(calculateShowStock(value, per_pack)));
                            }

                        }

                    }
                }
                onNumberPerPackChange();
            }

            @Override
            public void onChangePlusStatus() {
                notifyPlusChange();
            }

        });

        // Loaded goods that were stored without the x1 flag get the decimal toggle pressed to
        // match the environment's decimal-precision setting.
        if (goods != null && goods.getSku() != null && !goods.getShowX1()) {
            mPanContainer.decimalPerformClick(DataManager.getInstance().getEnvironment().isDecimalPrecision());
        }

        // Edit mode hides tabs the user may not edit and, under decimal precision, forces the
        // per-piece display.
        if (isEdit()) {
            editPerformanceWithPermission();
            if (DataManager.getInstance().getEnvironment().isDecimalPrecision()) {
                panContainerPerformShowX1();
            }
        }
    }

    /**
     * Basic-only permission fixes the screen on the info tab and stock-only fixes it on the stock
     * tab, both with the tab bar hidden. Having both permissions or neither leaves the bar
     * visible.
     */
    private void editPerformanceWithPermission() {
        ConfigCenterManager manager = ConfigCenterManager.INSTANCE;
        if (manager.getPermission().isEditGoodsBasicEnable() && !manager.getPermission().isEditGoodsStockEnable()) {
            // 只能编辑基础信息
            tabs.setVisibility(View.GONE);
            tabs.check(tabs.getChildAt(0).getId());
        } else if (!manager.getPermission().isEditGoodsBasicEnable() && manager.getPermission().isEditGoodsStockEnable()) {
            // 只能编辑库存
            tabs.setVisibility(View.GONE);
            tabs.check(tabs.getChildAt(1).getId());
        } else {
            tabs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mixed color uses id -1, which is what `isOnlyHaveMixedColor` looks for. It is added only
     * when the default-mixed-color option is on, and `addColor` ignores it if already present.
     */
    private void addMixdColors() {
        if (EnableHelper.getPluginDetail().isAddDefaultMixedColorEnable()) {
            addColor(new Color(-1, getString(R.string.Product_colorMix)));
        }
    }

    /**
     * 按每包数量计算显示库存
     */
    private int calculateShowStock(BigDecimal value, int perPack) {
        // The remainder is taken first so that the division is exact. For example, 25 with 12 per
        // pack gives remainder 1, then (25 - 1) / 12 = 2 packs. A negative remainder lowers the
        // result by one more pack.
        BigDecimal suffix = BigDecimalUtils.safeRem(value, BigDecimalUtils.intToBigDecimal(perPack));
        int result = BigDecimalUtils.bigDecimalToInt(BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(value, suffix), BigDecimalUtils.intToBigDecimal(perPack)));
        if (BigDecimalUtils.equalZero(suffix) || BigDecimalUtils.moreEqualZero(suffix)) {
            return result;
        } else {
            result--;
        }
        return result;
    }

    /**
     * Sorts colors by descending num. For o1.num = 3 and o2.num = 7 the result is 4, so o2 is
     * placed first.
     */
    public static class NormalColorComparator implements Comparator<SortModel<Color>> {
        @Override
        public int compare(SortModel<Color> o1, SortModel<Color> o2) {
            Color orderTagBean = o1.getData();
            Color anotherOrderTagBean = o2.getData();
            return anotherOrderTagBean.getNum() - orderTagBean.getNum();
        }
    }

    /**
     * A pack-size change needs only a page refresh, because the counts are recalculated when the
     * pages bind.
     */
    private void onNumberPerPackChange() {
        refreshStock();
    }

    /**
     * Copy modes load the source record as a copy; the presenter answers through `goodsGetResult`.
     */
    private void loadData(String goodId) {
        mPresenter.loadData(goodId, isCopy());
    }

    /**
     * `sizes` becomes an empty list before the dialog shows, so even Cancel leaves colors without
     * sizes instead of null. Choice i takes `sizeGroup.get(i)`, so the group list and the name
     * list must line up index by index. The dialog cannot be dismissed except through its buttons.
     */
    private void showSizePicker(boolean addMixdColors) {
        sizes = new ArrayList<>();
        List sizeGroup = DataManager.getInstance().getSizeGroup();
        List<String> sizeNames = DataManager.getInstance().getAppendSizeGroup();
        if (sizeNames != null && sizeNames.size() > 0) {
            String[] items = new String[sizeNames.size()];
            sizeNames.toArray(items);
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setItems(items, (dialogInterface, i) -> {
                        // Existing SKUs were built without these sizes, so they are dropped, and
                        // `reAddColors` then rebuilds one SKU per color and size.
                        goods.setSku(null);
                        sizes = (List<String>) sizeGroup.get(i);
                        initSizeList();
                        // Runs while the color list can still be empty, so in the identify flow
                        // the first rebuilt color can receive the recognised image.
                        setStockFirstItemImage(colors.isEmpty());
                        reAddColors();
                        if (addMixdColors) {
                            addMixdColors();
                        }

                        if (goods != null && goods.getSku() != null) {
                            mPanContainer.decimalPerformClick(DataManager.getInstance().getEnvironment().isDecimalPrecision());
                        }

                    })
                    .setNegativeButton(R.string.Cancel, (dialogInterface, i) -> {
                        setStockFirstItemImage(colors.isEmpty());
                        if (addMixdColors) {
                            addMixdColors();
                        }

                        if (goods != null && goods.getSku() != null) {
                            mPanContainer.decimalPerformClick(DataManager.getInstance().getEnvironment().isDecimalPrecision());
                        }

                    })
                    .show();
        }
    }

    /**
     * Only in the identify-picture flow, and only when the caller saw no colors before: selects
     * the first color and asks the presenter to attach the recognised image to it.
     */
    private void setStockFirstItemImage(boolean imageEmpty) {
        if (imageEmpty && !colors.isEmpty() && isCatchingEye) {
            setSelectColorId(colors.get(0).getId());
            mPresenter.setStockFirstItemImage(identifyPicCreateData, true);
        }
    }

    /**
     * Rebuilds colors from the flags set in the color picker. Selected colors get fresh SKUs for
     * the current sizes; unselected ones reach `removeColor`, which returns early because the list
     * was just cleared. If the picker never opened, `supportColors` is null and nothing is
     * re-added.
     */
    private void reAddColors() {
        colors.clear();
        if (supportColors != null) {
            for (int i = 0; i < supportColors.size(); ++i) {
                final Color color = supportColors.get(i);
                if (color.isSelectedItem()) {
                    addColor(color);
                } else {
                    removeColor(color);
                }
            }
            setSortButtonClickable();
        }
    }

    /**
     * Writes the chosen sizes as `{"size_name": name}` objects into the bean. `getSizeNames` later
     * joins them to key the removed-image cache.
     */
    private void initSizeList() {
        if (sizes != null) {
            List<JsonElement> sizeList = new ArrayList<>();
            for (String name : sizes) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("size_name", name);
                sizeList.add(jsonObj);
            }
            goods.setSizeList(sizeList);
        }
    }

    /**
     * `goodsShopId` is either a single number or an array whose first entry is used. Each shop in
     * that group contributes its warehouse, and plugin 259 also adds the first defective
     * warehouse. The HashSet drops duplicates before the list is sorted.
     */
    private void setupShopIndicator() {
        List<Shop> shops = DataManager.getInstance().getShops();
        JsonElement shopIds = goods.getGoodsShopId();
        long shopId = shopIds instanceof JsonPrimitive ? shopIds.getAsLong() : shopIds.getAsJsonArray().get(0).getAsLong();
        Set<Warehouse> warehouseAvailable = new HashSet<>();
        List<Warehouse> allShops = DataManager.getInstance().getWarehouses();
        for (final Shop shop : shops) {
            if (shop.getGoodsGroupId() == shopId) {
                long warehouseId = shop.warehouse_id;
                for (Warehouse warehouse : allShops) {
                    if (warehouse.getId() == warehouseId) {
                        warehouseAvailable.add(warehouse);
                        break;
                    }
                }

            }
        }
        if (DataManager.getInstance().isPluginEnable(259)) {
            for (Warehouse warehouse : allShops) {
                if (warehouse.isDefective()) {
                    warehouseAvailable.add(warehouse);
                    break;
                }
            }
        }
        warehouseList.addAll(warehouseAvailable);
        Collections.sort(warehouseList, new Comparator<Warehouse>() {
            @Override
            public int compare(Warehouse o1, Warehouse o2) {
                // Ascending by id; for example ids 3 and 10 compare as -7, so 3 comes first.
                return (int) (o1.getId() - o2.getId());
            }
        });
        if (warehouseList.size() > 1) {
            if (!colors.isEmpty()) {
                indicatorLayout.setVisibility(View.VISIBLE);
            } else {
                indicatorLayout.setVisibility(View.GONE);
            }
            // With more than one warehouse, one non-clickable dot is added per page, spaced by 8
            // dp except after the last dot.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            for (int index = 0; index < warehouseList.size(); index++) {
                RadioButton button = new RadioButton(this);
                button.setClickable(false);
                // Dot ids equal page indexes, so `indicator.check(position)` in the page listener
                // selects the matching dot.
                button.setId(index);
                button.setPadding(0, 0, index == warehouseList.size() - 1 ? 0 : padding, 0);
                button.setButtonDrawable(R.drawable.round_indicator_selector);
                indicator.addView(button);
            }
            indicator.check(pages.getCurrentItem());
            shopName.setText(warehouseList.get(pages.getCurrentItem()).getName());
            pages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    shopName.setText(warehouseList.get(position).getName());
                    indicator.check(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields shared by create and update into the given builder and returns that same
     * builder. Optional text fields are sent only when non-empty, while item ref, pack size,
     * brand, year, season, status and the supplier id (as "" when absent) are always sent.
     */
    public ParamsBuilder getParamsBuilder(ParamsBuilder builder) {
        builder.put("item_ref", goods.getItemRef());
        if (goods.getName() != null) builder.put("name", goods.getName());
        if (!TextUtils.isEmpty(goods.getCat_id())) builder.put("cat_id", goods.getCat_id());
        if (!TextUtils.isEmpty(goods.getPrice())) builder.put("price", goods.getPrice());
        if (!TextUtils.isEmpty(goods.getPrice_1())) builder.put("price_1", goods.getPrice_1());
        if (!TextUtils.isEmpty(goods.getPrice_2())) builder.put("price_2", goods.getPrice_2());
        if (!TextUtils.isEmpty(goods.getPrice_3())) builder.put("price_3", goods.getPrice_3());
        if (!TextUtils.isEmpty(goods.getPrice_4())) builder.put("price_4", goods.getPrice_4());
        if (!TextUtils.isEmpty(goods.getPrice_5())) builder.put("price_5", goods.getPrice_5());
        if (!TextUtils.isEmpty(goods.getPrice_in()))
            builder.put("price_in", goods.getPrice_in());
        if (!TextUtils.isEmpty(goods.getPrice_sell_min()))
            builder.put("price_sell_min", goods.getPrice_sell_min());

        builder.put("num_per_pack", goods.getNum_per_pack());
        if (goods.getDesc() != null) builder.put("desc", goods.getDesc());
        if (!TextUtils.isEmpty(goods.getSale())) builder.put("sale", goods.getSale());

        if (!TextUtils.isEmpty(goods.getRemark_package()))
            builder.put("remark_package", goods.getRemark_package());
        if (goods.getRemark_material() != null)
            builder.put("remark_material", goods.getRemark_material());
        builder.put("brand_id", goods.getBrandId());
        builder.put("year_id", goods.getYearId());
        builder.put("season_id", goods.getSeason_id());
        // Client categories are sent as a JSON list of their ids, e.g. "[4,9]", or "[]" when there
        // are none.
        builder.put("client_cat5_ids", JsonUtils.toJson(getClientCat5Ids(goods.getClientCat5())));
        builder.put("hot", goods.getHot());
        if (!TextUtils.isEmpty(goods.getBox1())) builder.put("box1", goods.getBox1());
        if (!TextUtils.isEmpty(goods.getBox2())) builder.put("box2", goods.getBox2());
        if (!TextUtils.isEmpty(goods.getBox3())) builder.put("box3", goods.getBox3());
        builder.put("status", goods.getStatus());
        // `newStockWarning` returns null when no warning changed, so the key may carry null.
        builder.put("stock_warn_list", newStockWarning());
        builder.put("supplier_id", TextUtils.isEmpty(goods.getSupplierId()) ? "" : goods.getSupplierId());
        builder.put("specification_piece_name", goods.getPieceName());
        builder.put("specification_pack_name", goods.getPackName());
        if (!TextUtils.isEmpty(goods.getWeight()))
            builder.put("weight", goods.getWeight());
        if (goods.getPosition_name() != null)
            builder.put("position_name", goods.getPosition_name());
        return builder;
    }

    /**
     * Collects the ids in list order. A null or empty list gives an empty list, never null.
     */
    private List<Long> getClientCat5Ids(List<Category> replenishmentList) {
        List<Long> ids = new ArrayList<>();
        if (replenishmentList != null && replenishmentList.size() > 0) {
            for (Category category : replenishmentList) {
                ids.add(category.getId());
            }
        }
        return ids;
    }

    /**
     * Color catalogue the picker edits. The `selectedItem` flags on these objects are the channel
     * between the search page and this screen, read back in result 72 and in `reAddColors`.
     */
    private List<Color> supportColors;

    /**
     * Goods from template 11 may not gain colors. Otherwise each catalogue color is marked
     * selected when `colors` already contains it (Color equality), so the picker opens with
     * current choices ticked. Result code 72 handles the return.
     */
    @OnClick(R.id.btn_add_color)
    public void onAddColorClick() {
        supportColors = DataManager.getInstance().getColors();
        if (goodsFrom == 11) {
            AlertDialogHelper.showAlertDialog(this, "", getString(R.string.Product_goodsForm11CanNotAddColor), null, null);
        } else {
            for (int index = 0; index < supportColors.size(); ++index) {
                final Color color = supportColors.get(index);
                color.setSelectedItem(colors.contains(color));
            }
            String title = DataManager.getInstance().isPluginEnable(168) ? getString(R.string.Option_standard) : getString(R.string.Color);
            initSearchConfig(supportColors, title);
            startActivityForResult(new Intent(mContext, GoodsEditAddColorActivity.class), 72);
        }

    }

    /**
     * The sort screen receives the current colors and returns them reordered under the same key,
     * handled as request 73.
     */
    @OnClick(R.id.ib_sort)
    public void onColorSortClick() {
        Intent intent = new Intent(this, ColorMoveSortManagementActivity.class);
        intent.putParcelableArrayListExtra("colors", colors);
        startActivityForResult(intent, 73);
    }

    /**
     * Reorders SKUs to follow the new color order. For each color in turn, all its SKUs are taken
     * in their old relative order; SKUs whose color is missing from the list are dropped. For
     * example, colors [B, A] with SKUs [A-S, A-M, B-S] give [B-S, A-S, A-M].
     */
    private void goodsEditSort(ArrayList<Color> newColor) {
        ArrayList<Color> colorArrayList = newColor;
        for (int i = 0; i < colorArrayList.size(); i++) {
            Logger.e("data:" + colorArrayList.get(i).getName());
        }

        JsonArray jsonArray = goods.getSku();
        JsonArray items = new JsonArray();

        for (int i = 0; i < colorArrayList.size(); i++) {
            long colorId = colorArrayList.get(i).getId();
            for (int j = 0; j < jsonArray.size(); j++) {
                JsonElement jsonElement = jsonArray.get(j);
                // Every SKU object must carry `color_id`; a missing key would throw here.
                if (jsonElement != null && jsonElement.isJsonObject() && jsonElement.getAsJsonObject().get("color_id").getAsLong() == colorId) {
                    items.add(jsonElement);
                }
            }
        }
        colors.clear();
        colors.addAll(colorArrayList);
        goods.setSku(items);
        onColorChange();
    }

    /**
     * Stores the screen state as JSON strings, in the keys `afterOnCreate` reads back on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        if (captureFile != null) {
            outBundle.putString("captureFile", captureFile.getPath());
        }
        outBundle.putString("goods_action", action);
        outBundle.putString("goods", GsonUtils.getInstance().beanToJson(goods));
        outBundle.putString("warehouseList", GsonUtils.getInstance().beanToJson(warehouseList, new TypeToken<List<Shop>>() {
        }.getType()));
        outBundle.putString("colors", GsonUtils.getInstance().beanToJson(colors, new TypeToken<List<Color>>() {
        }.getType()));
        outBundle.putString("sizes", GsonUtils.getInstance().beanToJson(sizes, new TypeToken<List<String>>() {
        }.getType()));
    }

    /**
     * Only RESULT_OK results are handled. Each request code matches a launch in this class, except
     * 11111, which is passed to `MatisseHelper.takePhoto`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            JsonArray skus;
            switch (requestCode) {
                case 11111:
                    // A camera capture is queued for upload with the delete flag, because its Uri
                    // is added to `deleteImgList` before the photo is applied.
                    List<Uri> selected = Matisse.obtainResult(data);
                    if (fromCamera) {
                        deleteImgList.addAll(selected);
                    }
                    onPhotoReceiver(selected);
                    break;
                // Category picker started by `onCategoryClick`. A missing type falls back to 6,
                // which `refreshCatType` stores as the material remark.
                case 96:
                    if (data != null) {
                        String catInfoJson = data.getStringExtra("category");
                        CatInfoBean catBean = GsonUtils.getInstance().jsonToBean(catInfoJson, CatInfoBean.class);
                        int type = data.getIntExtra("type", 6);
                        refreshCatType(type, catBean);
                    }
                    break;
                // The price screen returns five prices. `price` and `price_1` both take the first
                // one, and every existing SKU gets the same five so stock rows show matching
                // prices.
                case 33:
                    if (data != null) {
                        double[] prices = data.getDoubleArrayExtra("prices");
                        goods.setPrice(String.valueOf(prices[0]));
                        goods.setPrice_1(String.valueOf(prices[0]));
                        goods.setPrice_2(String.valueOf(prices[1]));
                        goods.setPrice_3(String.valueOf(prices[2]));
                        goods.setPrice_4(String.valueOf(prices[3]));
                        goods.setPrice_5(String.valueOf(prices[4]));

                        JsonElement skusJson = goods.getSku();
                        if (skusJson != null) {
                            for (JsonElement skuJson : skusJson.getAsJsonArray()) {
                                JsonObject skuJsonObj = skuJson.getAsJsonObject();
                                skuJsonObj.addProperty("price_1", String.valueOf(prices[0]));
                                skuJsonObj.addProperty("price_2", String.valueOf(prices[1]));
                                skuJsonObj.addProperty("price_3", String.valueOf(prices[2]));
                                skuJsonObj.addProperty("price_4", String.valueOf(prices[3]));
                                skuJsonObj.addProperty("price_5", String.valueOf(prices[4]));
                            }
                        }
                        sectionAdapter.notifyDataSetChanged();
                    }
                    break;
                // The discount screen returns four values. `sale` and `sale_1` both take the first
                // one, formatted by `dispatchDiscountString`.
                case 71:
                    if (data != null) {
                        List<BigDecimal> discounts = (List<BigDecimal>) data.getSerializableExtra("discounts");
                        goods.setSale(ZenneliaUtil.dispatchDiscountString(discounts.get(0)));

                        goods.setSale_1(ZenneliaUtil.dispatchDiscountString(discounts.get(0)));
                        goods.setSale_2(ZenneliaUtil.dispatchDiscountString(discounts.get(1)));
                        goods.setSale_3(ZenneliaUtil.dispatchDiscountString(discounts.get(2)));
                        goods.setSale_4(ZenneliaUtil.dispatchDiscountString(discounts.get(3)));

                        sectionAdapter.notifyDataSetChanged();
                    }
                    break;
                // Applies the picker's selection flags: selected colors are added and unselected
                // ones removed. The first selection made while sizes is still null opens the size
                // picker, without adding the mixed color.
                case 72:
                    if (supportColors != null) {
                        boolean hasSelected = false;
                        for (int i = 0; i < supportColors.size(); i++) {
                            Color color = supportColors.get(i);
                            if (color.isSelectedItem()) {
                                addColor(color);
                                hasSelected = true;
                            } else {
                                removeColor(color);
                            }
                        }
                        setSortButtonClickable();
                        if (sizes == null && hasSelected) {
                            showSizePicker(false);
                        }
                    }
                    break;
                // The sort screen must return data, since the list is read without a null check.
                case 73:
                    goodsEditSort(data.getParcelableArrayListExtra("colors"));
                    break;
                // Finds the first SKU of the scanned color. The loop nulls `sku` at the end of
                // each non-matching pass, so after the loop it is either the match or null, and
                // only a match gets the barcode.
                case 68:           /*扫描单个条码*/
                    String sku_barcode = data.getStringExtra("SKU_BARCODE");
                    long colorId = data.getLongExtra("EXTRA_COLORID", -1);
                    data.getIntExtra("EXTRA_POSITION", -1);
                    skus = goods.getSku().getAsJsonArray();
                    JsonObject sku = null;
                    for (JsonElement jsonObj : skus) {
                        sku = jsonObj.getAsJsonObject();
                        if (sku.get("color_id") != null) {
                            if (sku.get("color_id").getAsLong() == colorId) {
                                break;
                            }
                        }
                        sku = null;
                    }

                    if (sku != null) {
                        sku.addProperty("goods_sn", sku_barcode);
                    }
                    onNumberPerPackChange();
                    break;
                // Collects this color's SKUs in `sizes` order and assigns barcodes by that index.
                // For sizes [S, M, L] all present, barcodes[0] goes to S and barcodes[2] to L. The
                // array must hold at least as many codes as SKUs found.
                case 67:/*扫描多个条码*/
                    colorId = data.getLongExtra("EXTRA_COLORID", -1);
                    data.getIntExtra("EXTRA_POSITION", -1);
                    String[] barcodes = data.getStringArrayExtra("SKU_BARCODE");
                    skus = goods.getSku();
                    JsonArray items = new JsonArray();
                    for (int sizeIndex = 0; sizeIndex < sizes.size(); sizeIndex++) {
                        sku = null;
                        for (JsonElement jsonObj : skus.getAsJsonArray()) {
                            sku = jsonObj.getAsJsonObject();
                            if (sku.get("color_id") != null && sku.get("size_name") != null) {
                                if (sku.get("color_id").getAsLong() == colorId && sku.get("size_name").getAsString().equals(sizes.get(sizeIndex))) {
                                    break;
                                }
                            }
                            sku = null;
                        }
                        if (sku != null) {
                            items.add(sku);
                        }
                    }

                    for (int index = 0; index < items.size(); index++) {
                        items.get(index).getAsJsonObject().addProperty("goods_sn", barcodes[index]);
                    }
                    onNumberPerPackChange();
                    break;
                // The picker returns the chosen categories as a JSON list, which replaces the
                // client categories entirely.
                case 86:
                    String replenishmentResult = data.getStringExtra("SELECT_REPLENISHMENT");
                    List<Category> replenishmentList = GsonUtils.getInstance().json2ObList(replenishmentResult, Category.class);
                    goods.setClientCat5(replenishmentList);
                    sectionAdapter.notifyDataSetChanged();
                    break;
                // No data clears the supplier. Otherwise the id is stored as text, with 0 when the
                // extra is missing.
                case 87:
                    if (data == null) {
                        goods.setSupplierName("");
                        goods.setSupplierId("");
                    } else {
                        String customerName = data.getStringExtra("customer_name");
                        long supplierId = data.getLongExtra("customer_id", 0);
                        goods.setSupplierName(customerName);
                        goods.setSupplierId(String.valueOf(supplierId));
                    }
                    sectionAdapter.notifyDataSetChanged();
                    break;
                // Request 101 is the code passed to `jumpGoodsCreateSuccess` in `goodsAddResult`.
                // Its extras carry a map under "ActivityResult" whose "event" key picks the next
                // step; missing data or an unknown event does nothing.
                case 101:

                    HashMap<String, Object> result = null;
                    if (data != null && data.getExtras() != null) {
                        result = (HashMap<String, Object>) data.getExtras().getSerializable("ActivityResult");
                        L.i("onActivityResult flutter交互: " + GsonUtils.getInstance().beanToJson(result));
                    }

                    if (result == null || result.isEmpty() || !result.containsKey("event")) {
                        break;
                    }

                    String event = result.get("event").toString();
                    switch (event) {
                        // "copy" and "copy_sku" reset the form keeping item ref and prices (the
                        // third argument true), differing only in whether colors and sizes are
                        // kept. "create" clears those fields too. "close" announces success and
                        // leaves.
                        case "copy":
                            isCopyWithSku = false;
                            goodsResult("", true, true);
                            break;
                        case "create":
                            goodsResult("", true, false);
                            break;
                        case "copy_sku":
                            isCopyWithSku = true;
                            goodsResult("", true, true);
                            break;
                        case "close":
                            RxBus.getDefault().post(new BaseEvent<String>(Event.EVENT_CREATE_PRODUCT_SUCCESS));
                            finish();
                            break;
                    }

                    break;
            }

        }
    }

    public void onCloseClick() {
        finish();
    }

    /**
     * Removes the sticky `BaseEventSticky` that `onReceiveStickyEvent` reads the identify data
     * from.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().removeStickyEvent(BaseEventSticky.class);

    }

    @Override
    public void itemRefIsRepeat(boolean isRepeat) {
        // The presenter's uniqueness answer is kept on the bean for the info list to read.
        goods.setRepeatItemRef(isRepeat);
    }

    /**
     * Called by the section adapter when an item ref is entered. The check runs against
     * `goodsGroupId`, and failures are only printed.
     */
    @Override
    public void onItemRefCheckListener(String itemRef) {
        try {
            if (mPresenter != null) {
                mPresenter.checkItemRef(itemRef, goodsGroupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `reset` is the copy flag from `onSaveClick`. A plain create whose helper check (given
     * whether any SKU has stock) asks for it opens the success screen with request 101 and waits.
     * Otherwise success is announced and `goodsResult` either resets the form or finishes.
     */
    @Override
    public void goodsAddResult(final GoodsCreateResponse response, boolean reset) {
        if (!reset && EnableHelper.INSTANCE.isNeedShowCreateProductSuccess(isAnySkuHasStock())) {
            FlutterJumpHelper.jumpGoodsCreateSuccess(mContext, String.valueOf(goodsGroupId), null,
                    response.getId(), goods.getItemRef(), goods.isOnlyMixedColor() ? "1" : "0", 101);

        } else {
            RxBus.getDefault().post(new BaseEvent<String>(Event.EVENT_CREATE_PRODUCT_SUCCESS));
            // The message text matters only when `goodsResult` finishes; with needReset true it is
            // not shown.
            goodsResult(response == null ? "" : response.getMessage(), true, reset);
            showMessage(getString(R.string.Option_Successed));
        }
    }

    /**
     * The identify flow always opens `EyeCatchingActivity` and returns without resetting or
     * finishing. With needReset, `initData(hasSkus)` clears the form for another goods. Without
     * it, the message shows and the screen closes with RESULT_OK.
     */
    private void goodsResult(final String message, boolean needReset, boolean hasSkus) {
        if (isCatchingEye) {
            startActivity(new Intent(this, EyeCatchingActivity.class));
            return;
        }

        if (!isEdit() && DataManager.getInstance().isBasicReplenishment()) {
            //基础补货添加商品之后，将选择的分类设置为 选择的客户,商品第一个分类
            Category customer = goods.getClientCat5().size() > 0 ? goods.getClientCat5().get(0) : null;
            DataManager.getInstance().setChooseAuthorizationCustomer(customer);
        }

        if (needReset) {
            if (hasSkus) {
                mDKToolbar.setTitle(getString(R.string.create_goods));
            }
            initData(hasSkus);
        } else {
            showMessage(message);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * True as soon as any SKU has a `num_` key with an integer value above 0; null values are
     * skipped, and missing or empty SKUs give false.
     */
    private boolean isAnySkuHasStock() {
        JsonArray sku = goods.getSku();
        if (sku != null && sku.size() != 0) {

            for (JsonElement jsonElement : sku) {
                JsonObject skuJson = jsonElement.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : skuJson.entrySet()) {
                    if (entry.getKey().startsWith("num_")) {
                        JsonElement value = entry.getValue();
                        if (value != null && !value.isJsonNull() && value.getAsInt() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void goodsUpdateResult(Response callBack) {
        // Updates never reset, so this always shows the message and finishes with RESULT_OK.
        goodsResult(callBack.getMessage(), false, false);
    }

    /**
     * Replaces the bean with the loaded record and rebuilds colors and sizes from its SKUs. The
     * order matters: `initViews` must see the new bean, and save is enabled only after it. Copy
     * then hands over to `initData`; edit refreshes the pages in place.
     */
    @Override
    public void goodsGetResult(GoodsInfoResponse callBack, boolean isCopy) {
        CrashReportUtil.putUserData(this, TAG + ":goodsGetResult", GsonUtils.getInstance().beanToJson(callBack));
        goods = callBack.getInfo();
        // A zero discount is treated as none and shown as "1.00". `getSale` must hold a parseable
        // number here.
        if (0.0 == Double.parseDouble(goods.getSale())) {
            goods.setSale("1.00");
        }
        // Keeps the loaded record as the baseline that `goodsInfoDeal` compares against when
        // building the update.
        goodsInfoDeal.setOriginGoods(goods);
        goodsFrom = goods.getGoodsFrom();
        initViews();
        mDKToolbar.setRightIconEnable(true);
        if (sectionAdapter != null) {
            sectionAdapter.setGoodsData(goods);
        }
        // Copy with SKUs rebuilds colors and sizes from the source so `initData(true)` can
        // regenerate fresh SKUs for them. Copy without SKUs lets `initData` clear them.
        if (isCopy) {
            if (isCopyWithSku) {
                // A loaded record's `goodsShopId` is an array, and its first id becomes the group.
                goodsGroupId = Long.valueOf(goods.getGoodsShopId().getAsJsonArray().get(0).getAsString());
                JsonArray items = goods.getSku();
                colors.clear();
                sizes = new ArrayList<>();
                for (JsonElement size : goods.getSizeList()) {
                    sizes.add(size.getAsJsonObject().get("size_name").getAsString());
                }
                for (JsonElement jsonElement : items) {
                    JsonElement size = jsonElement.getAsJsonObject().get("size_name");
                    if (size != null && !sizes.contains(size.getAsString())) {

                    }
                    // SKUs without a `size_name` key carry the name in `color_name`; sized SKUs
                    // use `color_name_not_size`, presumably because `color_name` there includes
                    // the size.
                    String colorName = jsonElement.getAsJsonObject().get(size == null ? "color_name" : "color_name_not_size").getAsString();
                    long colorId = jsonElement.getAsJsonObject().get("color_id").getAsLong();
                    Color color = new Color(colorId, colorName);
                    // Several SKUs share one color, one per size, so `contains` keeps each color
                    // once, in first-seen order.
                    if (!colors.contains(color)) {
                        colors.add(color);
                    }
                }

            }
            initData(true);
        } else {
            // Edit rebuilds colors and sizes the same way but keeps the loaded SKUs, ids and stock
            // as they are.
            goodsGroupId = Long.valueOf(goods.getGoodsShopId().getAsJsonArray().get(0).getAsString());
            JsonArray items = goods.getSku();
            colors.clear();
            sizes = new ArrayList<>();
            for (JsonElement size : goods.getSizeList()) {
                sizes.add(size.getAsJsonObject().get("size_name").getAsString());
            }
            boolean giveMeDiscount = true;
            boolean isOpenDiscountPlan = DataManager.getInstance().isPluginEnable(188);
            for (JsonElement jsonElement : items) {
                JsonElement size = jsonElement.getAsJsonObject().get("size_name");
                if (size != null && !sizes.contains(size.getAsString())) {

                }
                String colorName = jsonElement.getAsJsonObject().get(size == null ? "color_name" : "color_name_not_size").getAsString();
                long colorId = jsonElement.getAsJsonObject().get("color_id").getAsLong();
                Color color = new Color(colorId, colorName);
                if (!colors.contains(color)) {
                    colors.add(color);
                }
                // With plugin 188 on, only the first SKU's `sale_1`..`sale_4` are copied to the
                // goods, each defaulting to 1 when absent or null, and `sale` follows `sale_1`.
                if (isOpenDiscountPlan && giveMeDiscount) {
                    BigDecimal originPrice = BigDecimal.ONE;
                    BigDecimal price1 = originPrice;
                    JsonElement sale_1 = jsonElement.getAsJsonObject().get("sale_1");
                    if (sale_1 != null && !sale_1.isJsonNull()) {
                        price1 = sale_1.getAsBigDecimal();
                    }

                    BigDecimal price2 = originPrice;
                    JsonElement sale_2 = jsonElement.getAsJsonObject().get("sale_2");
                    if (sale_2 != null && !sale_2.isJsonNull()) {
                        price2 = sale_2.getAsBigDecimal();
                    }

                    BigDecimal price3 = originPrice;
                    JsonElement sale_3 = jsonElement.getAsJsonObject().get("sale_3");
                    if (sale_3 != null && !sale_3.isJsonNull()) {
                        price3 = sale_3.getAsBigDecimal();
                    }

                    BigDecimal price4 = originPrice;
                    JsonElement sale_4 = jsonElement.getAsJsonObject().get("sale_4");
                    if (sale_4 != null && !sale_4.isJsonNull()) {
                        price4 = sale_4.getAsBigDecimal();
                    }

                    goods.setSale(price1.toPlainString());
                    goods.setSale_1(price1.toPlainString());
                    goods.setSale_2(price2.toPlainString());
                    goods.setSale_3(price3.toPlainString());
                    goods.setSale_4(price4.toPlainString());
                    giveMeDiscount = false;
                }
            }
            list.invalidate();
            setSortButtonClickable();
            onColorChange();
        }
        sectionAdapter.notifyDataSetChanged();

        // Callers that pass a "from" extra land directly on the stock tab.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            tabs.check(tabs.getChildAt(1).getId());
        }

        initGuide();

    }

    /**
     * Guide mode 3 shows the replenishment-category guide. The mode is then cleared, so later
     * reloads on this screen do not show it again.
     */
    private void initGuide() {

        if (guideMode == 3) {
            guideProductSetCat5();
        }

        guideMode = 0;

    }

    /**
     * Readies the screen for the next goods. It selects the color tab and, when hasSkus is false,
     * clears item ref, prices, discounts and unit fields. Removed-stock and image caches and the
     * SKU array are always cleared. Kept colors are re-added with fresh zero-stock SKUs, since the
     * stock cache was just cleared; otherwise colors, sizes and local images are dropped.
     */
    private void initData(boolean hasSkus) {
        RadioButton colorTab = (RadioButton) tabs.getChildAt(0);
        if (colorTab != null) {
            colorTab.setChecked(true);
        }
        if (!hasSkus) {
            goods.setItemRef(null);
            goods.setPrice(null);
            goods.setPrice_1(null);
            goods.setPrice_2(null);
            goods.setPrice_3(null);
            goods.setPrice_4(null);
            goods.setPrice_5(null);
            goods.setPrice_in(null);
            goods.setSale(null);
            goods.setSale_1(null);
            goods.setSale_2(null);
            goods.setSale_3(null);
            goods.setSale_4(null);
            goods.setSale_5(null);
            goods.setPackName("");
            goods.setPieceName("");
            goods.setWeight("");
        }
        removeSkuStockMap.clear();
        removeImgMap.clear();
        deleteImgList.clear();
        goods.setSku(null);
        if (isCopyWithSku) {
            // `addColor` skips colors already in the list, so the list is copied and cleared first
            // to force SKUs for each one.
            List<Color> oldColors = new ArrayList<>(colors);
            colors.clear();
            for (Color color : oldColors) {
                addColor(color);
            }
        } else {
            sizes = null;
            skuMap.clear();
            colors.clear();
        }
        //init mix color
        if (!isEdit() && goodsFrom == TemplateType.UnKnow.getCode()) {
            addMixdColors();
        }
        sectionAdapter.notifyDataSetChanged();
        refreshStock();
    }

    /**
     * Only the pages the ViewPager currently holds as children are notified; other pages bind
     * fresh data when they are created.
     */
    private void refreshStock() {
        for (int pageIndex = 0; pageIndex < pages.getChildCount(); pageIndex++) {
            View view = pages.getChildAt(pageIndex);
            if (view instanceof RecyclerView) {
                RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The category picker's type picks the field: 5 package remark, 6 material, 7 category, 8
     * brand, 9 year, 10 season, 19 M category. For brand, year and season an empty id clears the
     * object but still stores the empty id; otherwise the id must parse as a long.
     */
    private void refreshCatType(int n, CatInfoBean catBean) {
        switch (n) {
            case 5:
                goods.setRemark_package(catBean.getName());
                break;
            case 6:
                goods.setRemark_material(catBean.getName());
                break;
            case 7:
                // An empty category id or "-1" is stored as "0".
                if (TextUtils.isEmpty(catBean.getId()) || "-1".equals(catBean.getId())) {
                    catBean.setId("0");
                }
                goods.setCatInfo(catBean);
                goods.setCat_id(catBean.getId());
                break;
            case 8:
                if (TextUtils.isEmpty(catBean.getId())) {
                    goods.setBrand(null);
                } else {
                    BrandBean brand = new BrandBean();
                    brand.setName(catBean.getName());
                    brand.setId(Long.valueOf(catBean.getId()));
                    goods.setBrand(brand);
                }
                goods.setBrandId(catBean.getId());
                break;
            case 9:
                if (TextUtils.isEmpty(catBean.getId())) {
                    goods.setYear(null);
                } else {
                    YearBean year = new YearBean();
                    year.setName(catBean.getName());
                    year.setId(Long.valueOf(catBean.getId()));
                    goods.setYear(year);
                }
                goods.setYearId(catBean.getId());
                break;
            case 10:
                if (TextUtils.isEmpty(catBean.getId())) {
                    goods.setSeason(null);
                } else {
                    SeasonBean season = new SeasonBean();
                    season.setName(catBean.getName());
                    season.setId(Long.valueOf(catBean.getId()));
                    goods.setSeason(season);
                }
                goods.setSeason_id(catBean.getId());
                break;
            case 19:
                MCategoryBean mCategoryBean = new MCategoryBean();
                mCategoryBean.setName(catBean.getName());
                mCategoryBean.setId(catBean.getId());
                goods.setMCategory(mCategoryBean);
                goods.setMCatId(catBean.getId());
                break;
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The server created the color. It is appended to the shared catalogue and synced, and the
     * first returned color is added to this goods. The recognised image goes to it only if the
     * goods had no colors before.
     */
    @Override
    public void userSaveColorResult(final ColorResponse callBack) {
        List<Color> oldColors = DataManager.getInstance().getColors();
        oldColors.addAll(callBack.getColors());
        DataManager.getInstance().onColorSync(oldColors);
        boolean nonColor = colors.isEmpty();
        addColor(callBack.getColors().get(0));
        setStockFirstItemImage(nonColor);
    }

    /**
     * Sorting needs at least two colors, so the button is enabled only above one.
     */
    private void setSortButtonClickable() {
        boolean enent = colors != null && colors.size() > 1;
        mIbSort.setEnabled(enent);
    }

    /**
     * Drops every SKU of the color and keeps enough to undo. Each `num_*` stock is cached with the
     * SKU id, the server id goes into `del_id`, and pic_url and imgs are cached by color and size
     * list. `addColor` reads these caches back, taking the id out of `del_id` again.
     */
    private void removeColor(final Color color) {
        if (!colors.contains(color)) {
            return;
        }
        colors.remove(color);
        JsonArray skus = goods.getSku();
        if (skus != null) {
            JsonElement id = null;
            String picUrl = "";
            JsonArray imgs = null;
            String sizeNames = "";
            List<String> delIds = goods.getDel_id();
            for (int skuIndex = 0; skuIndex < skus.size(); skuIndex++) {
                JsonObject sku = skus.get(skuIndex).getAsJsonObject();
                id = sku.get("id");
                if (sku.get("color_id").getAsLong() == color.getId()) {
                    if (sku.get("size_name") == null || sku.get("size_name").isJsonNull()) {
                        sizeNames = "";
                    } else {
                        sizeNames = sku.get("size_name").getAsString();
                    }
                    for (Map.Entry<String, JsonElement> entry : GsonUtils.getInstance().beanToJsonObject(sku).entrySet()) {
                        if (entry.getKey().startsWith("num_")) {
                            // Null stock is cached as "0". The size is trimmed so the key matches
                            // the one `addColor` builds.
                            String stock = entry.getValue() == null || entry.getValue().isJsonNull() ? "0" : entry.getValue().getAsString();
                            if (sizeNames != null) {
                                sizeNames = sizeNames.trim();
                            }
                            removeSkuStockMap.put(String.format("%s_%s_%s", color.getId(), sizeNames, entry.getKey()), new Tuple2<>(id, stock));
                        }
                    }
                    // Stepping the index back after removal keeps the loop from skipping the SKU
                    // that slid into this slot.
                    skus.remove(skuIndex);
                    skuIndex--;
                    if (id != null) {
                        // A string id's JSON text includes quotes, e.g. `"88"` in quotes becomes
                        // 88, so they are stripped to match the plain ids in `del_id`.
                        delIds.add(id.toString().replace("\"", ""));
                    }
                    if (sku.get("pic_url") != null) {
                        picUrl = sku.get("pic_url").getAsString();
                    }
                    if (sku.get("imgs") != null) {
                        imgs = sku.get("imgs").getAsJsonArray();
                    }
                    // The key uses the whole size list, not this SKU's size, so all SKUs of one
                    // color share one entry and the last one processed wins.
                    removeImgMap.put(String.format("%s_%s", color.getId(), getSizeNames(goods.getSizeList())), new Tuple2<String, JsonArray>(picUrl, imgs));

                }
            }
            goods.setDel_id(delIds);
        }
        onColorChange();
    }

    /**
     * Joins the sizes with a trailing slash, e.g. S and M give "S/M/". An empty list gives "", and
     * entries without `size_name` are skipped.
     */
    private String getSizeNames(List<JsonElement> sizes) {
        StringBuilder sizeNames = new StringBuilder();
        if (!sizes.isEmpty()) {
            for (JsonElement size : sizes) {
                JsonObject sizeObj = size.getAsJsonObject();
                JsonElement element = sizeObj.get("size_name");
                if (element != null) sizeNames.append(element.getAsString()).append("/");
            }
        }
        return sizeNames.toString();
    }

    /**
     * Compares the adapter's warnings with those already stored on the goods. Entries equal to
     * their stored value are removed from the map returned by `getStockWarningHashMap`, and
     * changed ones are also written into the stored object. Whatever remains is returned as a new
     * object; null means nothing new or changed.
     */
    private JsonObject newStockWarning() {
        HashMap<String, StockWarning> newWarningHashMap = sectionAdapter.getStockWarningHashMap();
        JsonElement old = goods.getStock_warn();
        if (old != null && newWarningHashMap != null && newWarningHashMap.size() > 0) {
            for (Map.Entry<String, JsonElement> entry : old.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonObject()) {
                    JsonObject stockWarnInfo = value.getAsJsonObject();
                    String goodsCordon = stockWarnInfo.get("goods_cordon").getAsString();
                    String skuCordon = stockWarnInfo.get("sku_cordon").getAsString();
                    // Stored warnings use "1" for open; any other text reads as closed.
                    boolean operation = stockWarnInfo.get("operation").getAsString().equals("1");
                    StockWarning oldStock = new StockWarning(operation, goodsCordon, skuCordon);
                    StockWarning newWaring = newWarningHashMap.get(entry.getKey());
                    if (newWaring.equals(oldStock)) {
                        newWarningHashMap.remove(entry.getKey());
                    } else {
                        stockWarnInfo.addProperty("goods_cordon", newWarningHashMap.get(entry.getKey()).getLimitStockQuantity());
                        stockWarnInfo.addProperty("sku_cordon", newWarningHashMap.get(entry.getKey()).getLimitSingleStockQuantity());
                        stockWarnInfo.addProperty("operation", newWarningHashMap.get(entry.getKey()).isOpen() ? "1" : "0");
                    }
                }
            }
        }
        if (newWarningHashMap != null && newWarningHashMap.size() > 0) {
            JsonObject newStockWarn = new JsonObject();
            for (Map.Entry<String, StockWarning> entry : newWarningHashMap.entrySet()) {
                JsonObject stockWarn = new JsonObject();
                StockWarning warning = entry.getValue();
                stockWarn.addProperty("goods_cordon", warning.getLimitStockQuantity());
                stockWarn.addProperty("sku_cordon", warning.getLimitSingleStockQuantity());
                stockWarn.addProperty("operation", warning.isOpen() ? "1" : "0");
                newStockWarn.add(entry.getKey(), stockWarn);
            }
            return newStockWarn;
        } else {
            return null;
        }
    }

    @Override
    public void onColorDelete(final int position) {
        // Goods from template 11 cannot lose colors. Otherwise, after confirmation, the color at
        // this position in `colors` is removed along with its SKUs.
        if (goodsFrom == 11) {
            AlertDialogHelper.showAlertDialog(this, "", getString(R.string.Product_goodsForm11CanNotDel), null, null);
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.Product_hotAleart).setMessage(R.string.Product_deleteAleart).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Color color = colors.get(position);
                    removeColor(color);
                    setSortButtonClickable();
                }
            }).setNegativeButton(R.string.Cancel, null).show();
        }
    }

    /**
     * Sends a one-entry add request of the form `data=[{"op":"add","name":name}]`; the reply
     * arrives in `userSaveColorResult`.
     */
    private void createColor(String name) {
        ParamsBuilder builder = new ParamsBuilder();
        JsonArray colors = new JsonArray();
        JsonObject color = new JsonObject();
        color.addProperty("op", "add");
        color.addProperty("name", name);
        colors.add(color);
        builder.put("data", colors);
        mPresenter.userSaveColor(builder.build());
    }

    /**
     * `needAddImg` is captured before the dialog opens, so it reflects whether the goods had no
     * colors when the user started.
     */
    private void createColor() {
        View editView = getLayoutInflater().inflate(R.layout.alert_edit_layout, null);
        final EditText editText = editView.findViewById(R.id.edit_text);
        final boolean needAddImg = colors.isEmpty();
        new AlertDialog.Builder(this).setView(editView).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    List<Color> sync_Colors = DataManager.getInstance().getColors();
                    // A name already in the catalogue reuses that color locally, with a notice,
                    // and no request is sent. Names are compared exactly.
                    for (Color color : sync_Colors) {
                        if (color.getName().equals(name)) {
                            toast(getString(R.string.color_exits));
                            addColor(color);
                            setStockFirstItemImage(needAddImg);
                            return;
                        }
                    }
                    createColor(name);
                }

            }
        }).setTitle(R.string.Product_addColor).setNegativeButton(R.string.Cancel, null).show();
    }

    /**
     * Checks run in order and stop at the first failure. Plugin 209 with goods units needs both
     * piece and pack names or neither. Then come item ref, then price (which opens the price
     * editor), then at least one SKU and a size decision (both switch to the stock tab), then a
     * pack size above 0. Images are uploaded before the SKU JSON is serialised, because
     * `uploadImages` rewrites each SKU's `imgs`.
     */
    public void onSaveClick(boolean copy) throws RuntimeException {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        if (DataManager.getInstance().isPluginEnable(209)
                && DataManager.getInstance().getEnvironment().canUseGoodUnit()
                && (TextUtils.isEmpty(goods.getPieceName()) && !TextUtils.isEmpty(goods.getPackName())
                || (!TextUtils.isEmpty(goods.getPieceName()) && TextUtils.isEmpty(goods.getPackName())))) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.Product_specificationNotComplete)
                    .setPositiveButton(R.string.Public_okay, null)
                    .show();
            return;
        }

        if (TextUtils.isEmpty(goods.getItemRef())) {
            toast(getString(R.string.Product_enterNumber));
            return;
        }

        if (TextUtils.isEmpty(goods.getPrice())) {
            toast(getString(R.string.Product_enterGoodsPrice));
            onPriceClick();
            return;
        }

        RadioButton stockTab = (RadioButton) tabs.getChildAt(1);
        JsonArray skus = goods.getSku();
        if (skus == null || skus.size() == 0) {
            if (stockTab != null) {
                stockTab.setChecked(true);
            }
            toast(getString(R.string.Product_addLeastOneColor));
            return;
        }

        if (sizes == null) {
            if (stockTab != null) {
                stockTab.setChecked(true);
            }
            return;
        }
        String num_per_pack = goods.getNum_per_pack();
        if (TextUtils.isEmpty(num_per_pack) || NumberFormatUtils.strToInt(num_per_pack) <= 0) {
            toast(getString(R.string.Product_enterQuantity));
            return;
        }

        uploadImages();
        MutableStockPluginSetting stockPluginSetting = PluginManager.getMutableStockPluginSetting();
        // Create and both copy modes send a new goods. SKU ids are stripped so the server creates
        // new SKUs, and goods-level prices and discounts are copied into every SKU.
        if (!isEdit()) {  /*其他模式(创建同款、创建同款带库存、创建商品)*/
            Logger.json(goods.toString());
            goods.removeOrderBy();
            ParamsBuilder builder = getParamsBuilder(new ParamsBuilder());

            for (JsonElement skuJsonEle : skus) {
                JsonObject skuJsonObj = skuJsonEle.getAsJsonObject();
                skuJsonObj.remove("id");

                if (!TextUtils.isEmpty(goods.getPrice())) skuJsonObj.addProperty("price", goods.getPrice());
                if (!TextUtils.isEmpty(goods.getPrice_1())) skuJsonObj.addProperty("price_1", goods.getPrice_1());
                if (!TextUtils.isEmpty(goods.getPrice_2())) skuJsonObj.addProperty("price_2", goods.getPrice_2());
                if (!TextUtils.isEmpty(goods.getPrice_3())) skuJsonObj.addProperty("price_3", goods.getPrice_3());
                if (!TextUtils.isEmpty(goods.getPrice_4())) skuJsonObj.addProperty("price_4", goods.getPrice_4());
                if (!TextUtils.isEmpty(goods.getPrice_5())) skuJsonObj.addProperty("price_5", goods.getPrice_5());
                if (!TextUtils.isEmpty(goods.getPrice_in())) skuJsonObj.addProperty("price_in", goods.getPrice_in());
                if (!TextUtils.isEmpty(goods.getSale())) skuJsonObj.addProperty("sale", goods.getSale());
                if (!TextUtils.isEmpty(goods.getSale_1())) skuJsonObj.addProperty("sale_1", goods.getSale_1());
                if (!TextUtils.isEmpty(goods.getSale_2())) skuJsonObj.addProperty("sale_2", goods.getSale_2());
                if (!TextUtils.isEmpty(goods.getSale_3())) skuJsonObj.addProperty("sale_3", goods.getSale_3());
                if (!TextUtils.isEmpty(goods.getSale_4())) skuJsonObj.addProperty("sale_4", goods.getSale_4());
            }
            goodsInfoDeal.setGoodsBean(goods);
            goodsInfoDeal.filterSkuUselessData();
            builder.put("sku", goods.getSku().toString());
            builder.put("goods_from", goods.getGoodsFrom());
            if (!TextUtils.isEmpty(goods.getMCatId()))
                builder.put("m_cat_id", goods.getMCatId());
            if (!TextUtils.isEmpty(goods.getStcRecogniseId()))
                builder.put("stc_recogniseID", goods.getStcRecogniseId());
            builder.put("goods_group_id", goodsGroupId);

            // The stock field is `store_stock` when the mutable-stock setting enables part
            // shipping, otherwise `saleable_stock`; the edit branch makes the same choice.
            if (stockPluginSetting != null && stockPluginSetting.isPartShippingEanble()) {
                builder.put("stock_is", "store_stock");
            } else {
                builder.put("stock_is", "saleable_stock");
            }

            mPresenter.goodsAdd(builder.build(), copy);
        } else {  /*编辑模式*/
            ParamsBuilder addbuilder = new ParamsBuilder();
            addbuilder.put("id", goods.getId());
            ParamsBuilder updateBuilder = getParamsBuilder(addbuilder);
            for (JsonElement skuJsonEle : skus) {
                JsonObject skuJsonObj = skuJsonEle.getAsJsonObject();
                if (!TextUtils.isEmpty(goods.getPrice())) skuJsonObj.addProperty("price", goods.getPrice());
                if (!TextUtils.isEmpty(goods.getPrice_1())) skuJsonObj.addProperty("price_1", goods.getPrice_1());
                if (!TextUtils.isEmpty(goods.getPrice_2())) skuJsonObj.addProperty("price_2", goods.getPrice_2());
                if (!TextUtils.isEmpty(goods.getPrice_3())) skuJsonObj.addProperty("price_3", goods.getPrice_3());
                if (!TextUtils.isEmpty(goods.getPrice_4())) skuJsonObj.addProperty("price_4", goods.getPrice_4());
                if (!TextUtils.isEmpty(goods.getPrice_5())) skuJsonObj.addProperty("price_5", goods.getPrice_5());
                if (!TextUtils.isEmpty(goods.getPrice_in())) skuJsonObj.addProperty("price_in", goods.getPrice_in());
                if (!TextUtils.isEmpty(goods.getSale())) skuJsonObj.addProperty("sale", goods.getSale());
                if (!TextUtils.isEmpty(goods.getSale_1())) skuJsonObj.addProperty("sale_1", goods.getSale_1());
                if (!TextUtils.isEmpty(goods.getSale_2())) skuJsonObj.addProperty("sale_2", goods.getSale_2());
                if (!TextUtils.isEmpty(goods.getSale_3())) skuJsonObj.addProperty("sale_3", goods.getSale_3());
                if (!TextUtils.isEmpty(goods.getSale_4())) skuJsonObj.addProperty("sale_4", goods.getSale_4());
            }

            for (JsonElement skuJsonEle : skus) {
                JsonObject skuJsonObj = skuJsonEle.getAsJsonObject();
                List<String> toDels = new ArrayList<>();
                for (Map.Entry<String, JsonElement> entry : skuJsonObj.entrySet()) {
                    // Every key starting with "num" is removed from every SKU, so edit requests
                    // carry no `num_<warehouseId>` counts; the `stock_` and `one_` keys stay.
                    if (entry.getKey().startsWith("num")) {
                        toDels.add(entry.getKey());
                    }
                }
                for (String key : toDels) {
                    skuJsonObj.remove(key);
                }
            }

            // Server ids of SKUs removed during this edit, sent as a JSON list of strings.
            updateBuilder.put("del_id", GsonUtils.getInstance().beanToJson(goods.getDel_id(), new TypeToken<List<String>>() {
            }.getType()));
            updateBuilder.put("new_order", 1);
            goodsInfoDeal.setGoodsBean(goods);
            goodsInfoDeal.initData();
            goodsInfoDeal.removeSkuProperty(updateBuilder);

            updateBuilder.put("sku", goods.getSku());
            Logger.t("SKUS").json(SimpleGson.getInstance().toJson(goods.getSku()));

            if (stockPluginSetting != null && stockPluginSetting.isPartShippingEanble()) {
                updateBuilder.put("stock_is", "store_stock");
            } else {
                updateBuilder.put("stock_is", "saleable_stock");
            }

            mPresenter.goodsUpdate(updateBuilder.build());
        }
    }

    /**
     * Opens the replenishment-category picker with the current ids and mode 2; result 86 replaces
     * the list.
     */
    public void onReplenishmentClick() {
        Intent intent = ReplenishmentTypeActivity.viewUrl(
                this,
                DataManager.getInstance().getReplenishmentCatUrl(),
                2,
                JsonUtils.toJson(getClientCat5Ids(goods.getClientCat5())));
        startActivityForResult(intent, 86);
    }

    /**
     * Without plugin 188 a single discount is typed in. Clear nulls `sale` only, while empty input
     * or zero stores "1" in `sale` and `sale_1`. With the plugin, `same_sale` = 1 only shows a
     * notice; otherwise the four current discounts (1 when empty) go to the discount screen,
     * returning as request 71.
     */
    public void onDiscountClick() {

        if (!DataManager.getInstance().isPluginEnable(188)) {
            FrameLayout layout = new FrameLayout(this);
            final EditText edit_text = new EditText(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) AndroidUtil.dip2px(this, 16), 0, (int) AndroidUtil.dip2px(this, 16), 0);
            edit_text.setLayoutParams(layoutParams);
            layout.addView(edit_text);
            edit_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edit_text.setHint(R.string.Product_discount);
            new AlertDialog.Builder(this).setTitle(R.string.Product_enterDiscountTips).setView(layout).setNeutralButton(R.string.Product_clear, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goods.setSale(null);
                    sectionAdapter.notifyDataSetChanged();
                }
            }).setNegativeButton(R.string.Cancel, null).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String inputText = edit_text.getText().toString();
                    if (!inputText.isEmpty()) {
                        if (new BigDecimal(inputText).equals(BigDecimal.ZERO)) {
                            goods.setSale("1");
                            goods.setSale_1("1");
                        } else {
                            goods.setSale(ZenneliaUtil.parseDiscount(inputText).toString());
                            goods.setSale_1(ZenneliaUtil.parseDiscount(inputText).toString());
                        }
                    } else {
                        goods.setSale("1");
                        goods.setSale_1("1");
                    }
                    sectionAdapter.notifyDataSetChanged();
                }
            }).show();
            // The input filter is attached after `show()`, once the dialog has been built around
            // the field.
            EditControlHelper.discountEditTextFilter(edit_text);
            // The keyboard is requested 100 ms later, giving the dialog's field time to attach and
            // take focus.
            edit_text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.showKeyBoard(edit_text, 0);
                }
            }, 100);
        } else {
            Plugin plugin = DataManager.getInstance().getPlugin(188);
            try {
                int showSamePrie = plugin.getSetting().getAsJsonObject().get("same_sale").getAsInt();
                if (showSamePrie == 1) {
                    new AlertDialog.Builder(this).setTitle(R.string.Product_hotAleart).setMessage(R.string.Product_discountAleart).setPositiveButton(R.string.Option_know, null).show();
                } else {
                    List<BigDecimal> discounts = new ArrayList<>();
                    discounts.add(getDiscountFromGoodsSale(goods.getSale_1()));
                    discounts.add(getDiscountFromGoodsSale(goods.getSale_2()));
                    discounts.add(getDiscountFromGoodsSale(goods.getSale_3()));
                    discounts.add(getDiscountFromGoodsSale(goods.getSale_4()));
                    Intent intent = new Intent(this, DiscountSettingActivity.class);
                    intent.putExtra("discounts", new ArrayList<BigDecimal>(discounts));
                    intent.putExtra("SHOW_SAME_DISCOUNT", false);
                    startActivityForResult(intent, 71);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportUtil.recErrorMsg(e);
            }
        }
    }

    /**
     * Empty or null text counts as 1. Text that is not a number makes `new BigDecimal` throw
     * NumberFormatException, which the caller's try block reports.
     */
    @NonNull
    private BigDecimal getDiscountFromGoodsSale(String sale) {
        BigDecimal discount = BigDecimal.ONE;
        if (!TextUtils.isEmpty(sale)) {
            discount = new BigDecimal(sale);
        }
        return discount;
    }

    /**
     * The current supplier id is passed so the picker can mark it; it must parse as a long.
     */
    public void onSupplierClick() {
        Intent intent = new Intent(this, SupplierSelectActivity.class);
        if (!TextUtils.isEmpty(goods.getSupplierId())) {
            intent.putExtra("customer_id", Long.valueOf(goods.getSupplierId()));
        }
        startActivityForResult(intent, 87);
    }

    /**
     * With plugin 135, the price screen gets all five prices, with nulls as 0, and returns through
     * request 33. Otherwise one typed price is written to `price` and `price_1`..`price_4`,
     * `price_5` is left alone, and empty input changes nothing.
     */
    public void onPriceClick() {
        if (DataManager.getInstance().isPluginEnable(135)) {
            Intent intent = new Intent(this, PriceSettingActivity.class);
            intent.putExtra("prices", new double[]{goods.getPrice_1() == null ? 0 : NumberFormatUtils.strToDou(goods.getPrice_1()), goods.getPrice_2() == null ? 0 : NumberFormatUtils.strToDou(goods.getPrice_2()), goods.getPrice_3() == null ? 0 : NumberFormatUtils.strToDou(goods.getPrice_3()), goods.getPrice_4() == null ? 0 : NumberFormatUtils.strToDou(goods.getPrice_4()), goods.getPrice_5() == null ? 0 : NumberFormatUtils.strToDou(goods.getPrice_5())});
            startActivityForResult(intent, 33);
        } else {
            FrameLayout layout = new FrameLayout(this);
            final EditText edit_text = new EditText(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) AndroidUtil.dip2px(this, 16), 0, (int) AndroidUtil.dip2px(this, 16), 0);
            edit_text.setLayoutParams(layoutParams);
            layout.addView(edit_text);
            edit_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The field's input is held to the common precision helper's setting, with 15 passed
            // as its argument.
            EditControlHelper.editTextWrapper(false, true, edit_text, PrecisionHelper.getCommonPrecision(15));
            edit_text.setHint(R.string.Price);
            new AlertDialog.Builder(this).setTitle(R.string.Product_enterGoodsPrice).setView(layout).setNegativeButton(R.string.Cancel, null).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String price = edit_text.getText().toString();
                    if (!price.isEmpty()) {
                        BigDecimal dprice = new BigDecimal(price);
                        goods.setPrice(dprice.toPlainString());
                        goods.setPrice_1(dprice.toPlainString());
                        goods.setPrice_2(dprice.toPlainString());
                        goods.setPrice_3(dprice.toPlainString());
                        goods.setPrice_4(dprice.toPlainString());
                        sectionAdapter.notifyDataSetChanged();
                    }
                }
            }).show();
            edit_text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.showKeyBoard(edit_text, 0);
                }
            }, 100);
        }
    }

    /**
     * The picker shows "1" to "36" over indexes 0 to 35, so the index is the pack size minus one.
     * For example, a stored "12" opens on index 11, and choosing index 11 stores "12" again.
     */
    public void onPackageNumberClick() {
        final String[] numberList = new String[36];
        for (int index = 0; index < numberList.length; index++) {
            numberList[index] = String.valueOf(index + 1);
        }
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setDisplayedValues(numberList);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(numberList.length - 1);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        String number = goods.getNum_per_pack();
        if (number != null) {
            numberPicker.setValue(NumberFormatUtils.strToInt(number) - 1);
        }
        new AlertDialog.Builder(this).setView(numberPicker).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int num = numberPicker.getValue() + 1;
                goods.setNum_per_pack(String.valueOf(num));
                sectionAdapter.notifyDataSetChanged();
                onNumberPerPackChange();
                // Without decimal precision, a changed pack size in edit mode forces the per-piece
                // display so counts are not shown in packs.
                if (!DataManager.getInstance().getEnvironment().isDecimalPrecision()) {
                    panContainerPerformShowX1();
                }
            }
        }).show();
    }

    /**
     * Opens the category search for one field; the result returns as request 96 with the same
     * type, which `refreshCatType` uses to pick the field.
     */
    public void onCategoryClick(int type, String catId, String title) {
        Intent intent = new Intent(this, GoodCategorySearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("product.cat.id", catId);
        intent.putExtra("title", title);
        startActivityForResult(intent, 96);
    }

    @Override
    public List<String> getSizes() {
        return sizes;
    }

    @Override
    public void setSizes(List<String> sizes) {
        this.sizes = sizes;
    }

    /**
     * Follows the saved `good_pic_option`: 1 opens the camera and 2 the picker. Any other value
     * does nothing, and `showOptionDialog` is the way to set one.
     */
    @Override
    public void singleClick() {
        int choice = DataCenterManager.INSTANCE.getUserSettingObject().getInt("good_pic_option");
        switch (choice) {
            case 1:
                toCamera();
                break;
            case 2:
                toMatisse();
                break;
        }
    }

    /**
     * Offers camera, album and multi-image, plus a red remove entry only when the SKU already has
     * an image. Choosing camera or album also saves it as the default `singleClick` uses. Remove
     * clears the selected color's image through an empty list.
     */
    @Override
    public void showOptionDialog(final JsonObject sku) {
        CharSequence[] items;
        if (isEmptyImage(sku)) {
            items = new CharSequence[3];
        } else {
            items = new CharSequence[4];
        }
        items[0] = ConstantKeyManager.INSTANCE.getKeyText(R.string.Camera);
        items[1] = ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_albumsImport);
        items[2] = ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_multi_photo_mode);
        if (!isEmptyImage(sku)) {
            items[3] = SpanUtils.setForeground(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_remove), ContextCompat.getColor(this, R.color.light_red));
        }

        new AlertDialog.Builder(this).setTitle(getString(R.string.Product_switchMode)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //camera
                        toast(getString(R.string.has_swith_mode));
                        DataCenterManager.INSTANCE.getUserSettingObject().set("good_pic_option", String.valueOf(1));
                        singleClick();
                        break;
                    case 1: //相册
                        toast(getString(R.string.has_swith_mode));
                        DataCenterManager.INSTANCE.getUserSettingObject().set("good_pic_option", String.valueOf(2));
                        singleClick();
                        break;
                    case 2: //多图池
                        multiOption(sku);
                        break;
                    case 3: //移除图片
                        onPhotoReceiver(new ArrayList<Uri>());
                        break;
                }
            }
        }).show();
    }

    @Override
    public boolean isCreate() {
        return ACTION_CREATE.equals(action);
    }

    @Override
    public boolean isEdit() {
        return ACTION_EDIT.equals(action);
    }

    @Override
    public boolean isCopy() {
        return ACTION_COPY.equals(action) || ACTION_COPY_WITH_SKU.equals(action);
    }

    @Override
    public boolean isModifyEnable() {
        return modifyEnable;
    }

    /**
     * A local Uri list for the color takes precedence over the SKU's stored `imgs`. Either way,
     * zero or one image counts as single, and a SKU without `imgs` counts as single too.
     */
    @Override
    @NonNull
    public boolean isSinglePhoto(JsonObject sku) {
        long colorId = sku.get("color_id").getAsLong();
        List<Uri> uriList = skuMap.get(colorId);
        if (uriList == null) {
            JsonElement imagePaths = sku.get("imgs");
            if (imagePaths == null) return true;
            int selectSize = imagePaths.getAsJsonArray().size();
            return selectSize <= 1;
        } else {
            int selectSize = uriList.size();
            return selectSize <= 1;
        }
    }

    /**
     * Empty means no `pic_url` (absent or blank) and at most one local Uri for the color.
     */
    private boolean isEmptyImage(JsonObject sku) {
        long colorId = sku.get("color_id").getAsLong();
        List<Uri> uriList = skuMap.get(colorId);
        return (sku.get("pic_url") == null ||
                TextUtils.isEmpty(sku.get("pic_url").getAsString()))
                && (uriList == null || uriList.size() <= 1);
    }

    @Override
    public void setSelectColorId(long colorId) {
        selectColorId = colorId;
    }

    /**
     * Replaces the selected color's local list in place. An empty selection stays as an empty
     * entry, so `uploadImages` later writes an empty `imgs` for that color.
     */
    private void replaceLocalImages(List<Uri> selected) {
        List<Uri> uris = skuMap.get(selectColorId);
        if (uris == null) {
            uris = new ArrayList<>();
        }
        uris.clear();
        uris.addAll(selected);
        skuMap.put(selectColorId, uris);
    }

    /**
     * sku图片上传
     */
    private void uploadImages() throws RuntimeException {
        //上传图片
        if (skuMap.isEmpty()) return;
        Map<Long, List<String>> imageMap = new HashMap<>();
        UploadManager uploadManager = UploadManager.getInstance();

        boolean isNew = DataManager.getInstance().getEnvironment().isNewImageUpload();
        if (isNew) {
            goods.getTempImgMap().clear();
        }
        for (Map.Entry<Long, List<Uri>> entry : skuMap.entrySet()) {
            List<String> netImages = new ArrayList<>();

            List<Uri> uris = entry.getValue();
            for (int index = 0; index < uris.size(); ++index) {
                Uri uri = uris.get(index);
                if (uri == null) {
                    continue;
                }
                // When no real path resolves from the Uri, it is tried as a capture file path.
                String path = PictureFileUtils.getRealPathFromUri(mContext, uri);
                if (TextUtils.isEmpty(path)) {
                    path = PictureFileUtils.getMatisseCaptureFilePath(mContext, uri);
                }
                // Hashing the path with the current time gives each upload a fresh remote name,
                // even for the same file chosen twice.
                String remotePath = FileUtils.md5(path + System.currentTimeMillis()) + "." + DataCenterManager.INSTANCE.getUploadFileObject().getImgFormat();

                if (!uri.toString().startsWith("http")) {
                    if (DataManager.getInstance().getEnvironment().isNewImageUpload()) {
                        goods.getTempImgMap().put(remotePath, path);
                    } else {
                        uploadManager.addUploadTaskByPath("image/*", path, remotePath, deleteImgList.contains(uri));
                    }
                    netImages.add(remotePath);
                } else {
                    netImages.add(uri.toString());
                }
            }
            imageMap.put(entry.getKey(), netImages);
        }

        if (imageMap.size() > 0) {
            for (JsonElement skusJsonEle : goods.getSku()) {
                JsonObject skusJsonObj = skusJsonEle.getAsJsonObject();
                if (imageMap.containsKey(skusJsonObj.get("color_id").getAsLong())) {
                    List<String> stringList = imageMap.get(skusJsonObj.get("color_id").getAsLong());
                    JsonArray imgArray = new JsonArray();
                    if (!stringList.isEmpty()) {
                        for (String img : stringList) {
                            imgArray.add(img);
                        }
                    }
                    skusJsonObj.getAsJsonObject().add("imgs", imgArray);
                }
            }
            if (isNew) {
                if (goods.getTempImgMap().size() > 0) {
                    FlutterMethodHandlerHelper.INSTANCE.getFlutterImageMethodHandler().uploadLater(goods.getTempImgMap(), true);
                    FlutterMethodHandlerHelper.INSTANCE.getFlutterImageMethodHandler().uploadLaterTrigger();
                }
            } else {
                uploadManager.startService();
            }
        }
    }

    /**
     * Adds a color and its SKUs. With sizes, there is one SKU per size; with null or empty sizes,
     * one SKU without `size_name`. Each SKU gets stock keys for every warehouse, with stock and
     * server id restored from `removeSkuStockMap` when the same color, size and warehouse was
     * removed earlier. The restored id leaves `del_id`, so the server updates that SKU instead of
     * deleting it. For example, sizes S and M with warehouses 3 and 4 give two SKUs, each holding
     * `num_3` and `num_4`.
     */
    @Override
    public void addColor(Color color) {
        if (colors.contains(color)) {
            return;
        }
        colors.add(color);
        JsonElement skusJson = goods.getSku();
        JsonArray skus;
        if (skusJson == null) {
            skus = new JsonArray();
            goods.setSku(skus);
        } else {
            skus = skusJson.getAsJsonArray();
        }

        // Cached images are looked up by color and the current size list, so they come back only
        // if the size list is unchanged since removal.
        Tuple2<String, JsonArray> pairs = removeImgMap.get(String.format("%s_%s", color.getId(), getSizeNames(goods.getSizeList())));
        String pic_url = "";
        JsonArray imgs = null;
        if (pairs != null) {
            pic_url = TextUtils.isEmpty(pairs._1) ? "" : pairs._1;
            imgs = pairs._2;
        }

        if (sizes != null && !sizes.isEmpty()) {
            for (String size : sizes) {
                JsonObject sku = new JsonObject();
                sku.addProperty("color_id", color.getId());
                sku.addProperty("color_name", color.getName());
                sku.addProperty("size_name", size);
                if (warehouseList.size() == 1) {
                    Warehouse warehouse = warehouseList.get(0);
                    String sizeName = size;
                    if (size != null) {
                        sizeName = sizeName.trim();
                    }
                    final Tuple2<JsonElement, String> removedStock = removeSkuStockMap.get(String.format("%s_%s_%s", color.getId(), sizeName, String.format("num_%s", warehouse.getId())));
                    BigDecimal num = removedStock == null ? null : BigDecimalUtils.stringToBigdecimal(removedStock._2);
                    JsonElement id = removedStock == null ? null : removedStock._1;
                    if (num == null) {
                        num = BigDecimal.ZERO;
                    }
                    if (id != null) {
                        sku.addProperty("id", id.getAsLong());
                        List<String> delIds = goods.getDel_id();
                        for (String del : delIds) {
                            if (del.equals(id.toString().replace("\"", ""))) {
                                delIds.remove(del);
                                break;
                            }
                        }
                    }
                    sku.addProperty("pic_url", pic_url);
                    if (imgs != null) {
                        sku.add("imgs", imgs);
                    }
                    updateSkuProperty(sku, warehouse, num);
                } else {
                    // With several warehouses, every warehouse writes into the same SKU object, so
                    // one SKU holds the stock of all of them.
                    for (Warehouse warehouse : warehouseList) {
                        String sizeName = size;
                        if (size != null) {
                            sizeName = sizeName.trim();
                        }
                        final Tuple2<JsonElement, String> removedStock = removeSkuStockMap.get(String.format("%s_%s_%s", color.getId(), sizeName, String.format("num_%s", warehouse.getId())));
                        BigDecimal num = removedStock == null ? null : BigDecimalUtils.stringToBigdecimal(removedStock._2);
                        JsonElement id = removedStock == null ? null : removedStock._1;
                        if (num == null) {
                            num = BigDecimal.ZERO;
                        }
                        if (id != null) {
                            sku.addProperty("id", id.getAsLong());
                            List<String> delIds = goods.getDel_id();
                            for (String del : delIds) {
                                if (del.equals(id.toString().replace("\"", ""))) {
                                    delIds.remove(del);
                                    break;
                                }
                            }
                        }
                        sku.addProperty("pic_url", pic_url);
                        if (imgs != null) {
                            sku.add("imgs", imgs);
                        }
                        updateSkuProperty(sku, warehouse, num);
                    }
                }
                skus.add(sku);
            }
        } else {
            // Without sizes there is a single SKU for the color, and its removed-stock key uses an
            // empty size, e.g. "5__num_3".
            JsonObject sku = new JsonObject();
            sku.addProperty("color_id", color.getId());
            sku.addProperty("color_name", color.getName());
            if (warehouseList.size() == 1) {
                Warehouse warehouse = warehouseList.get(0);
                final Tuple2<JsonElement, String> removedStock = removeSkuStockMap.get(String.format("%s_%s_%s", color.getId(), "", String.format("num_%s", warehouse.getId())));
                BigDecimal num = removedStock == null ? null : BigDecimalUtils.stringToBigdecimal(removedStock._2);
                JsonElement id = removedStock == null ? null : removedStock._1;
                if (num == null) {
                    num = BigDecimal.ZERO;
                }
                if (id != null) {
                    sku.addProperty("id", id.getAsLong());
                    List<String> delIds = goods.getDel_id();
                    for (String del : delIds) {
                        if (del.equals(id.toString().replace("\"", ""))) {
                            delIds.remove(del);
                            break;
                        }
                    }
                }
                sku.addProperty("pic_url", pic_url);
                if (imgs != null) {
                    sku.add("imgs", imgs);
                }
                updateSkuProperty(sku, warehouse, num);
            } else {
                for (Warehouse warehouse : warehouseList) {
                    final Tuple2<JsonElement, String> removedStock = removeSkuStockMap.get(String.format("%s_%s_%s", color.getId(), "", String.format("num_%s", warehouse.getId())));
                    BigDecimal num = removedStock == null ? null : BigDecimalUtils.stringToBigdecimal(removedStock._2, BigDecimal.ONE);
                    JsonElement id = removedStock == null ? null : removedStock._1;
                    if (num == null) {
                        num = BigDecimal.ZERO;
                    }
                    if (id != null) {
                        sku.addProperty("id", id.getAsLong());
                        List<String> delIds = goods.getDel_id();
                        for (String del : delIds) {
                            if (del.equals(id.toString().replace("\"", ""))) {
                                delIds.remove(del);
                                break;
                            }
                        }
                    }
                    sku.addProperty("pic_url", pic_url);
                    if (imgs != null) {
                        sku.add("imgs", imgs);
                    }
                    updateSkuProperty(sku, warehouse, num);
                }
            }

            skus.add(sku);
        }
        onColorChange();

    }

    /**
     * `num` is the count in packs, and the `one_` and `stock_` keys hold pieces: num times the
     * pack size, which defaults to 1. For example, num 2 with 12 per pack in warehouse 3 gives
     * `num_3` = 2, `store_stock_3` = 2, and `stock_3` = `one_num_3` = `one_store_stock_3` = 24.
     */
    private void updateSkuProperty(JsonObject sku, Warehouse warehouse, BigDecimal num) {
        BigDecimal oneNum = BigDecimalUtils.safeMultiply(num, BigDecimalUtils.stringToBigdecimal(goods.getNum_per_pack(), BigDecimal.ONE));
        sku.addProperty(String.format("stock_%s", warehouse.getId()), oneNum);
        sku.addProperty(String.format("num_%s", warehouse.getId()), num);
        sku.addProperty(String.format("one_num_%s", warehouse.getId()), oneNum);

        sku.addProperty(String.format("store_stock_%s", warehouse.getId()), num);
        sku.addProperty(String.format("one_store_stock_%s", warehouse.getId()), oneNum);
    }

    /**
     * Set true by `toCamera`, so result 11111 queues the captured images with the delete flag.
     */
    private boolean fromCamera;

    /**
     * Stores the list as the selected color's local images and sets `pic_url` on all that color's
     * SKUs to the first Uri, or "" for an empty list. Without any SKUs it only reports the error
     * and returns.
     */
    @Override
    public void onPhotoReceiver(List<Uri> list) {
        replaceLocalImages(list);
        JsonArray skuJsonArr = goods.getSku();
        if (skuJsonArr == null) {
            CrashReportUtil.recErrorMsg(new RuntimeException("onPhotoReceiver skus == null"));
            return;
        }
        for (JsonElement skuJsonEle : skuJsonArr) {
            JsonObject skuJsonObj = skuJsonEle.getAsJsonObject();
            if (skuJsonObj.get("color_id").getAsLong() == selectColorId) {
                if (list.size() > 0) {
                    skuJsonObj.addProperty("pic_url", list.get(0).toString());
                } else {
                    skuJsonObj.addProperty("pic_url", "");
                }
            }
        }
        onColorChange();
    }

    /**
     * The multi-image screen posts a pair: the chosen Uris, and the Uris to delete after upload,
     * which replace `deleteImgList`.
     */
    @Override
    public void onReceiveEvent(int action, final BaseEvent event) {
        super.onReceiveEvent(action, event);
        if (action == Event.EVENT_SKU_IMAGE_URLS) {
            Tuple2<List<Uri>, List<Uri>> tuple2 = (Tuple2<List<Uri>, List<Uri>>) event.getData();
            this.deleteImgList = tuple2._2;
            onPhotoReceiver(tuple2._1);
        }
    }

    /**
     * The identify-picture data arrives as a sticky event and is read in `afterOnCreate` to decide
     * `isCatchingEye`.
     */
    @Override
    public void onReceiveStickyEvent(int action, BaseEventSticky event) {
        super.onReceiveStickyEvent(action, event);
        if (action == Event.EVENT_EYE_TO_CREATE_GOODS) {
            identifyPicCreateData = (IdentifyPicCreateData) event.getData();
        }
    }

    /**
     * Album picks started in `toMatisse` arrive here and are applied to the selected color.
     */
    @Override
    public void imagePickerResult(List<Uri> resultList) {
        super.imagePickerResult(resultList);
        onPhotoReceiver(resultList);
    }

    /**
     * Every exit slides the screen down with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Back always leaves at once, without confirming unsaved edits.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Null when the row at that position is not laid out.
     */
    public RecyclerView.ViewHolder getHolder(int position) {
        return list.findViewHolderForLayoutPosition(position);
    }

    /**
     * The capture returns through `onActivityResult` as request 11111.
     */
    private void toCamera() {
        fromCamera = true;
        MatisseHelper.takePhoto(this, 11111);
    }

    /**
     * Requests permission and opens the picker through the inherited `imagePickerManager`; picks
     * arrive in `imagePickerResult`.
     */
    private void toMatisse() {
        ImagePickerHelper.INSTANCE.requestPermissionAndPickImages(mContext, imagePickerManager, false);
    }

    public long getGoodsGroupId() {
        return goodsGroupId;
    }

    @Override
    public void onDataNotFound(String message) {
        // The dialog cannot be dismissed; confirming closes the screen.
        AlertDialogHelper.showNonCancelableConfirmAlertDialog(this, "", message, (dialog, which) -> finish());
    }


    /**
     * Uses the ViewPager child at the current item's index and, if it is a list backed by a
     * `SimpleStockAdapter`, tells that adapter the plus setting changed.
     */
    private void notifyPlusChange() {
        View currentView = pages.getChildAt(pages.getCurrentItem());
        if (currentView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) currentView).getAdapter();
            if (adapter instanceof SimpleStockAdapter) {
                ((SimpleStockAdapter) adapter).notifyPlusChange();
            }
        }
    }

    /**
     * Ensures the SKU has an `imgs` array. When the selected color has no local list yet, it seeds
     * one from the stored image strings, skipping empty ones. The multi-image screen gets the
     * selection and the pending-delete list, and its result returns through
     * `EVENT_SKU_IMAGE_URLS`.
     */
    @Override
    public void multiOption(JsonObject sku) {
        if (sku.get("imgs") == null) {
            sku.add("imgs", new JsonArray());
        }
        JsonArray items = sku.get("imgs").getAsJsonArray();
        List<Uri> list = skuMap.get(selectColorId);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement jsonElement : items) {
                String uriTemp = jsonElement.getAsString();
                if (!TextUtils.isEmpty(uriTemp)) {
                    list.add(ZenneliaUtil.getFixedImageUri(uriTemp, false));
                }
            }
        }
        Intent intent = new Intent(this, MultiImageActivity.class);
        intent.putParcelableArrayListExtra("extra_result_selection", (ArrayList<Uri>) list);
        intent.putParcelableArrayListExtra("extra_result_selection_delete", (ArrayList<Uri>) deleteImgList);
        startActivity(intent);
    }
}
