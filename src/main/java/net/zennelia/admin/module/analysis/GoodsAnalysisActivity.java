/*
 * Shows the sales, purchase, stock and related analysis for one product, with its header, toolbar
 * actions and attachment handling. onCreate reads the product from the JSON query of the intent's
 * data URI and asks the presenter for its detail; each detail response comes back through
 * onDataRefresh. onDataRefresh fills the header, publishes the product through sticky RxBus events
 * and GoodsManager, and on the first response builds the shop indicator, tab list, pager fragments
 * and TabHost in that order; later responses only update them. Tab i of the TabHost, page i of the
 * pager and entry i of frags always name the same tab, and each tab's tag is its TabEnum value as
 * a string. onActivityResult routes results from the edit, create, copy and success screens, and a
 * Flutter method channel handles attachment binding and deletion.
 */
package net.zennelia.admin.module.analysis;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.zennelia.multilanguage.utils.MenuStringSetHelper;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.alivideo.manager.OnOperationListener;
import com.solriro.alivideo.manager.VideoManager;
import com.solriro.common.floatBox.FloatBoxView;
import com.solriro.common.floatBox.MaskFloatConfigBuilder;
import com.solriro.common.floatBox.MaskFloatingBoxProcess;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.wansir.lib.logger.Logger;
import com.wansir.lib.ui.widget.IconTextView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.App;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.base.pagerAdapter.BaseUpdatableStatePagerAdapter;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.event.DateChangeEventSticky;
import net.zennelia.admin.event.GoodsSendEventSticky;
import net.zennelia.admin.helper.CheckHelper;
import net.zennelia.admin.helper.CheckListener;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.analysis.widget.TabCheckItem;
import net.zennelia.admin.module.analysis.widget.TableChangeDialog;
import net.zennelia.admin.module.flutter.base.FlutterCloseAction;
import net.zennelia.admin.module.goods.GoodsEditActivity;
import net.zennelia.admin.module.goods.GoodsManager;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.FactoryTagDisplayHelper;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ImageUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.ABCDTextView;
import net.zennelia.admin.widget.NoScrollViewPager;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AnnexBean;
import net.zennelia.lib.core.bean.AttachmentBean;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.CatInfoBean;
import net.zennelia.lib.core.bean.GoodsAnalysisXResponse;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.GoodsOperation;
import net.zennelia.lib.core.bean.MaskSku;
import net.zennelia.lib.core.bean.Operation;
import net.zennelia.lib.core.bean.PriceRange;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.SixStockSku;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter-backed activity that also serves as the date range listener, TabHost tab listener and
 * pager listener. Its state is shared between the callbacks: goods is replaced by every detail
 * response; tabCheckItems and frags describe the visible tabs; currentShop follows the selected
 * indicator button.
 */
public class GoodsAnalysisActivity extends MvpBaseActivity<GoodsAnalysisPresenter> implements OnChartValueSelectedListener, GoodsAnalysisPresenter.PullRefreshView, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, DateRangeChooseListener {
    public static String SHOP_POSITION = "shop_position";
    public static String TAB_POSITION = "tab_position";
    public static String SHOPS = "shops";
    private static final String TAG = "GAA";
    /**
     * One fragment per analysis tab, all of the same class and told apart by the tab symbol.
     * initFragment creates one for every candidate tab, checked or not, so that updateFragment can
     * later add a tab back without creating it again.
     */
    GoodsAnalysisSaleFragment fragmentSale;
    GoodsAnalysisSaleFragment fragmentStaff;
    GoodsAnalysisSaleFragment fragmentPurchase;
    GoodsAnalysisSaleFragment fragmentClient;
    GoodsAnalysisSaleFragment fragmentSupplier;
    GoodsAnalysisSaleFragment fragmentStock;
    GoodsAnalysisSaleFragment fragmentTranslate;
    /**
     * Match fragment, built from the product id. Results for request code 117 are forwarded to it.
     */
    private GoodsAnalysisMatchFragment fragmentMatch;
    /**
     * Screen width in pixels, measured once in onCreate and public for other code to read.
     */
    public int screenWidth;

    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.iv_six_stock_use_tip)
    ImageView mIvSixStockUseTip;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_id)
    TextView shopId;
    @BindView(R.id.pages)
    NoScrollViewPager pages;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(android.R.id.tabhost)
    TabHost tabhost;
    @BindView(R.id.indicator)
    RadioGroup indicator;
    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.position_name)
    TextView positionName;
    @BindView(R.id.corner_view_shop_group_id)
    ABCDTextView goodGroupId;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.tv_create_time)
    TextView createTimeTextView;
    @BindView(R.id.profit)
    TextView profit;
    @BindView(R.id.hot_mark)
    IconTextView hotMark;
    @BindView(R.id.img_promotion)
    ImageView imgPromotion;
    @BindView(R.id.purchase_price)
    TextView purchasePrice;
    @BindView(R.id.image)
    FrescoImageView mImage;
    @BindView(R.id.btn_detail)
    IconTextView btnDetail;

    @BindView(R.id.profit_layout)
    LinearLayout profitLayout;
    @BindView(R.id.stream_layout)
    LinearLayout streamLayout;
    @BindView(R.id.float_box)
    FloatBoxView floatBoxView;
    @BindView(R.id.dateRangeChooser)
    DateRangeChooser mDateRangeChooser;
    /**
     * Fragments for the checked tabs in tab order. The index in this list is the pager page and
     * the TabHost tab index, so adding or removing an entry must be matched in both.
     */
    private List<Fragment> frags;
    /**
     * Tab index last accepted by doSomethingAfterChooseTab. When the supplier permission check
     * fails, the TabHost is set back to this index.
     */
    private int currentCheckPosition;
    /**
     * False until the first detail response has built the views; after that, responses go through
     * updateViews instead of initViews.
     */
    private boolean hasInitView;
    /**
     * Starts as the bean parsed from the intent query. Each onDataRefresh replaces it with the
     * product from the response, so later clicks read the latest data.
     */
    private GoodsBean goods;
    /**
     * Shop whose figures are shown. It defaults to the total entry with id 0 and changes when an
     * indicator button is checked; stock jumps send its id.
     */
    private Shop currentShop;
    /**
     * Read only by the deprecated getSegment. Nothing in this class assigns it, so it stays "all".
     */
    private String segment = "all";
    private PluginCheckHelper pluginCheckHelper;
    /**
     * Read from the "guide_mode" intent extra. Value 3 starts the edit guide. The value is passed
     * on to the edit screens and set to 0 once the guide has been used.
     */
    private int guideMode;

    /**
     * True only when the product's group belongs to more than one shop. The indicator row is then
     * shown again on every non-match tab.
     */
    private boolean isShouldShowIndicator = false;
    /**
     * Set when a video upload finishes. The next onGetAttachmentSuccess then clears it and skips
     * opening the attachment page once.
     */
    private boolean insideTakePhoto = false;
    /**
     * True when the matching shops span more than one warehouse. Written by initIndicator and read
     * by initCheckTabs, so the indicator must be built before the tab list.
     */
    private boolean hasMoreWarehouse;

    private int uploadImgFre = 0;
    /**
     * Every candidate tab in display order, each with a checked flag. The tab-change dialog edits
     * these flags in place, and updateCheckTabs overwrites them from the stored tab set.
     */
    List<TabCheckItem> tabCheckItems;

    /**
     * Payload for the mask web pages. initTopLayout and initFloatBox each clear it and fill it
     * with different keys, so the stream layout click sends whichever set was written last.
     */
    private HashMap<String, Object> maskMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_analysis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is set up first. From here on, mPresenter and the bound views used below
        // are expected to be available.
        super.onCreate(savedInstanceState);
        receiveEvent();
        initToolbar();
        pluginCheckHelper = new PluginCheckHelper();
        screenWidth = AndroidUtil.getScreenWidth(App.getContext());
        // The product comes in as a JSON GoodsBean in the query of the intent's data URI, so the
        // intent must carry a data URI.
        String queryString = getIntent().getData().getQuery();
        guideMode = getIntent().getIntExtra("guide_mode", 0);

        // With an empty query, goods stays null and nothing is loaded; the date range and
        // listeners below are never set up either.
        if (TextUtils.isEmpty(queryString)) {
            return;
        }
        goods = GsonUtils.getInstance().jsonToBean(queryString, GoodsBean.class);
        // The chooser must be configured before getReqParams is read on the next lines.
        initDateRange();
        // The staff tab flag comes from the stored tab set. The detail request asks for staff data
        // only when that tab was chosen.
        mPresenter.getGoodsDetail(goods.getId(), "all", goods.getSku_id(), isShowStaffTab() ? "1" : "0");
        // Posted as sticky so that fragments created later, after the first detail response, still
        // receive the current date params and title.
        RxBus.getDefault().postSticky(new DateChangeEventSticky<>(Event.EVENT_GOODS_ANALYSIS_DATE_CHANGE, new Tuple2(mDateRangeChooser.getReqParams(new HashMap()), mDateRangeChooser.getDateTitle())));
        // GoodsManager keeps the same date params and title for code that reads them directly
        // instead of through the event.
        GoodsManager.getInstance().setDate(mDateRangeChooser.getReqParams(new HashMap()));
        GoodsManager.getInstance().setDateTitle(mDateRangeChooser.getDateTitle());


        RxViewUtils.clicks(mIvSixStockUseTip).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                startActivity(new Intent(GoodsAnalysisActivity.this, SixStockUseTipActivity.class));
                overridePendingTransition(R.anim.fade_in_300, R.anim.fade_out_300);
            }
        });
        // The purchase price shows only when the environment enables purchasing. Tapping it flips
        // the persisted "show_purchase" user setting and redraws the label at once.
        if (DataManager.getInstance().getEnvironment().purchaseEnable()) {
            purchasePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isEnable = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_purchase");
                    DataCenterManager.INSTANCE.getUserSettingObject().setOpen("show_purchase", !isEnable);
                    purchaseHideOrShow(!isEnable);
                }
            });
            purchasePrice.setVisibility(View.VISIBLE);
        } else {
            purchasePrice.setVisibility(View.GONE);
        }
        // Opens the downstream mask page with maskMap serialized to JSON. initTopLayout shows this
        // layout only when mask SKUs exist.
        streamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NWebActivity.viewMask(GoodsAnalysisActivity.this, "https://web.example/mask-erp.html#/ds-trace", GsonUtils.getInstance().beanToJson(maskMap)));
            }
        });
        // Flutter calls that arrive on the annex channel. "delete" needs an "id"; "bind" needs
        // "type", a "url" list and "index", which becomes the reference id. Other methods are
        // ignored without replying on result.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodHandler().bindAnnex(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                switch (call.method) {
                    case "delete":
                        HashMap<String, Object> deleteArguments = (HashMap<String, Object>) call.arguments;
                        flutterDelAnnex(deleteArguments.get("id").toString(), result);
                        break;
                    case "bind":
                        HashMap<String, Object> bindArguments = (HashMap<String, Object>) call.arguments;
                        flutterUpload(bindArguments.get("type").toString(), (List<String>) bindArguments.get("url"), bindArguments.get("index").toString(), result);
                        break;
                    default:
                        break;
                }
            }
        });


        // Video callbacks. An expired mask token triggers a token fetch, and getMaskTokenSuccess
        // hands the new token back. A finished upload confirms the binding and forwards the video
        // id to the Flutter annex page.
        VideoManager.INSTANCE.setOperationListener(new OnOperationListener() {
            @Override
            public void maskTokenOverdue() {
                mPresenter.getMaskToken();
            }

            @Override
            public void onVideoUpLoad(@NotNull String s, boolean b) {
                L.e("s" + s + " b: " + b);
                // Set before the id is forwarded, so the attachment reload this triggers does not
                // open the annex page a second time.
                insideTakePhoto = true;
                VideoManager.INSTANCE.notifyBindSuccess();
                FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodHandler().sendVideoId(s);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // GoodsManager holds one product for the whole app. If it now holds a different id from
        // this screen's product, this screen writes its own product back and re-posts both sticky
        // events so its fragments see the right data again.
        if (goods != null && GoodsManager.getInstance().getGoods() != null) {
            String currentId = goods.getId();
            String globalId = GoodsManager.getInstance().getGoods().getId();
            if (!currentId.equals(globalId)) {
                L.i("\u68c0\u6d4b\u5230\u5546\u54c1\u6570\u636e\u4e0d\u4e00\u81f4\uff0c\u5f53\u524d\u5546\u54c1ID: "
                        + currentId + ", \u5168\u5c40\u5546\u54c1ID: " + globalId
                        + ", \u6b63\u5728\u6062\u590d\u6b63\u786e\u6570\u636e...");
                GoodsManager.getInstance().setGoods(goods);
                RxBus.getDefault().postSticky(new GoodsSendEventSticky<>(Event.EVENT_GOODS_ANALYSIS_SEND_GOODS, goods));
                RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_GOODS_ANALYSIS_SEND_GOODS));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the sticky product events so a later subscriber does not receive this screen's
        // product. The sticky date event is left in place.
        super.onDestroy();
        RxBus.getDefault().removeStickyEvent(GoodsSendEventSticky.class);
        RxBus.getDefault().removeStickyEvent(BaseEventSticky.class);
    }

    private void initToolbar() {
        // The toolbar's left icon closes the screen.
        mDKToolbar.setLeftIconListener(v -> onBackClick());
    }

    public void onBackClick() {
        finish();
    }

    /**
     * Sets the chooser's view type and hides custom day ranges, then registers this activity to
     * receive each new range in onChange.
     */
    private void initDateRange() {
        mDateRangeChooser.setViewType(6);
        mDateRangeChooser.hideCustomDays(true);
        mDateRangeChooser.setOnDateRangeChooseListener(this);
    }

    @Override
    public void onChange(int type, @Nullable Date startDate, @Nullable Date endDate) {
        // The chosen range is turned into params twice: once into a plain map for GoodsManager and
        // the sticky event, and once into the ParamsBuilder for the request, which also gets the
        // product id and the staff tab flag.
        Map reqParams = mDateRangeChooser.getReqParams(new HashMap());
        GoodsManager.getInstance().setDate(reqParams);
        GoodsManager.getInstance().setDateTitle(mDateRangeChooser.getDateTitle());
        ParamsBuilder params = new ParamsBuilder();
        mDateRangeChooser.getReqParams(params);
        params.put("id", goods.getId());
        params.put("show_staff_tab", isShowStaffTab() ? "1" : "0");
        mPresenter.getGoodsDetail(params, false);
        // The date event is posted after the request has started, so subscribers see the new range
        // while the new detail is still loading.
        RxBus.getDefault().postSticky(new DateChangeEventSticky<>(Event.EVENT_GOODS_ANALYSIS_DATE_CHANGE, new Tuple2(reqParams, mDateRangeChooser.getDateTitle())));
    }

    @Override
    public void onDataNotFound(String message) {
        // The dialog can't be cancelled. Confirming it finishes the activity, because there is no
        // product to show.
        AlertDialogHelper.showNonCancelableConfirmAlertDialog(this, "", message, (dialog, which) -> finish());
    }

    @Override
    public void onReceiveStickyEvent(int code, BaseEventSticky msg) {
        super.onReceiveStickyEvent(code, msg);
        // The event data is the index of a shop in the indicator. Radio button ids equal their
        // list indices, so checking that id selects the same shop.
        if (code == Event.EVENT_GOODS_ANALYSIS_SET_INDICATOR) {
            int shopPosition = (Integer) msg.getData();
            indicator.check(shopPosition);
        }
    }

    @Override
    public void onReceiveEvent(int code, @NonNull BaseEvent msg) {
        super.onReceiveEvent(code, msg);
        switch (code) {
            // A finished upload triggers a new attachment list request for this product.
            case Event.EVENT_UPLOAD_FINISH:
                mPresenter.getListData(goods.getId());
                break;
            case Event.EVENT_SHOPS_GROUPS_CLICK:
                HashMap params = (HashMap) msg.getData();
                // Acts only while a copy is in progress and the group was picked for the
                // "goods_detail" tag, which is the tag copy() passes. The product's colour mode
                // decides which copy flow runs, and goods_group_id must be numeric.
                if (DataManager.getInstance().isCopyProduct() && "goods_detail".equals(DataManager.getInstance().getGroupSelectTag())) {
                    if (goods.isOnlyMixedColor()) {
                        new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, DataManager.getInstance().getCopyProductId(), Long.parseLong(params.get("goods_group_id").toString()), params.get("name").toString(), false);
                    } else {
                        new PluginCheckHelper().gotoCopyProduct(mContext, DataManager.getInstance().getCopyProductId(), Long.parseLong(params.get("goods_group_id").toString()), params.get("name").toString());
                    }
                }
                break;
            // Event code 241 opens the native editor with "toEditGoods" as its source.
            case 241:
                nativeEditGoods("toEditGoods");
                break;
            default:
                break;
        }
    }

    public void onModifyClick() {
        pluginCheckHelper.onGoodModifyClick(mContext, goods.getId(), goods.isGoodsFromTheMask());
    }

    @Deprecated
    public void onGoodPurchaseClick() {
    }

    @Deprecated
    public void onGoodsSaleDetailClick() {
    }

    public void onGoodsStockClick() {
        // Shows stock details for the current shop and the whole product; the SKU variant below
        // passes a SKU id instead of the product id.
        FlutterJumpHelper.jumpInventoryDetails(this, currentShop.getId(), goods.getId(), null);
    }

    public void onGoodsStockSkuClick(SixStockSku sixStockSku) {
        // A null SKU does nothing.
        if (sixStockSku == null) {
            return;
        }
        FlutterJumpHelper.jumpInventoryDetails(this, currentShop.getId(), null, sixStockSku.getId());
    }

    @Deprecated
    public void onCustomerDetailClick() {
    }

    @OnClick(R.id.tv_profit_desc)
    public void onProfitClick() {
        // The profit history page is the base domain followed by a path that ends in the product
        // id.
        String url = String.format("%spluginsWeb/profitHistory/%s", DataManager.getInstance().getBaseDomain(), goods.getId());
        startActivity(NWebActivity.viewUrl(this, getString(R.string.Product_profitability), url));
    }

    @Deprecated
    public void onSegmentClick() {

    }

    /**
     * When shown, the label is the title plus the purchase price formatted with the original-price
     * precision. When hidden, or before goods is loaded, it shows only the title plus an eye icon.
     * A null drawable removes the icon in the shown state.
     */
    private void purchaseHideOrShow(boolean show) {
        Drawable drawable = null;
        if (show && goods != null) {
            purchasePrice.setText(getString(R.string.Product_purchasePriceTitle) + "  " + PrecisionStrategyHelper.stringToString(goods.getPrice_in(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
        } else {
            purchasePrice.setText(getString(R.string.Product_purchasePriceTitle));
            drawable = getResources().getDrawable(R.mipmap.ic_blue_eyes);
        }
        purchasePrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void initFragment() {
        // Builds a new list for the first response only; later changes go through updateFragment,
        // which reuses these fragment instances.
        frags = new ArrayList<>();
        // Every candidate gets a fragment, but only checked ones enter frags. For example, with
        // SALE, PURCHASE and STOCK checked and STAFF unchecked, frags holds three fragments and
        // the staff fragment waits unused.
        for (TabCheckItem item : tabCheckItems) {
            switch (item.getSymbol()) {
                case TabEnum.TAB_SALE:
                    fragmentSale = (GoodsAnalysisSaleFragment) GoodsAnalysisSaleFragment.newInstance(item.getSymbol(), pages);
                    if (item.isCheck()) {
                        frags.add(fragmentSale);
                    }
                    break;
                case TabEnum.TAB_STAFF:
                    fragmentStaff = (GoodsAnalysisSaleFragment) GoodsAnalysisSaleFragment.newInstance(item.getSymbol(), pages);
                    if (item.isCheck()) {
                        frags.add(fragmentStaff);
                    }
                    break;
                case TabEnum.TAB_PURCHASE:
                    fragmentPurchase = (GoodsAnalysisSaleFragment) GoodsAnalysisSaleFragment.newInstance(item.getSymbol(), pages);
                    if (item.isCheck()) {
                        frags.add(fragmentPurchase);
                    }
                    break;
                case TabEnum.TAB_CLIENT:
                    fragmentClient = (GoodsAnalysisSaleFragment) GoodsAnalysisSaleFragment.newInstance(item.getSymbol(), pages);
                    if (item.isCheck()) {
                        frags.add(fragmentClient);
                    }
                    break;
                case TabEnum.TAB_SUPPLIER:
                    fragmentSupplier = (GoodsAnalysisSaleFragment) GoodsAnalysisSaleFragment.newInstance(item.getSymbol(), pages);
                    if (item.isCheck()) {
                        frags.add(fragmentSupplier);
                    }
                    break;
                case TabEnum.TAB_STOCK:
                    fragmentStock = (GoodsAnalysisSaleFragment) GoodsAnalysisSaleFragment.newInstance(item.getSymbol(), pages);
                    if (item.isCheck()) {
                        frags.add(fragmentStock);
                    }
                    break;
                case TabEnum.TAB_TRANSLATE:
                    fragmentTranslate = (GoodsAnalysisSaleFragment) GoodsAnalysisSaleFragment.newInstance(item.getSymbol(), pages);
                    if (item.isCheck()) {
                        frags.add(fragmentTranslate);
                    }
                    break;
                case TabEnum.TAB_MATCH:
                    fragmentMatch = (GoodsAnalysisMatchFragment) GoodsAnalysisMatchFragment.newInstance(goods.getId());
                    if (item.isCheck()) {
                        frags.add(fragmentMatch);
                    }
                    break;
                default:
                    break;
            }
        }
        // Each analysis fragment is given its index in frags, which is also its pager page. The
        // match fragment is not of this type and gets no index.
        for (int i = 0; i < frags.size(); i++) {
            if (frags.get(i) instanceof GoodsAnalysisSaleFragment) {
                ((GoodsAnalysisSaleFragment) frags.get(i)).setPosition(i);
            }
        }
        BaseUpdatableStatePagerAdapter adapter = new BaseUpdatableStatePagerAdapter(getSupportFragmentManager(), frags, null);
        pages.setAdapter(adapter);
        // The offscreen limit equals the number of pages, so every tab's fragment stays alive
        // while the user switches tabs.
        pages.setOffscreenPageLimit(frags.size());
    }

    @Override
    public void onDataRefresh(GoodsAnalysisXResponse response, Boolean isChangeShop) {
        // The response replaces the product from the intent; every step below reads this new bean.
        goods = response.getGoods();
        // Profit shows only when the response has a profit value and the environment is not
        // goods-manager. For example, a profit of "12.5" gives a green block, while "0" or a
        // negative value gives a grey one.
        if (!TextUtils.isEmpty(goods.getProfit()) && !DataManager.getInstance().getEnvironment().isGoodsManager()) {
            double profitDouble = NumberFormatUtils.strToDou(goods.getProfit());
            profitLayout.setVisibility(View.VISIBLE);
            profit.setText(PrecisionStrategyHelper.stringToString(goods.getProfit(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE()));
            if (profitDouble > 0) {
                profitLayout.setBackgroundColor(Color.rgb(88, 214, 106));
            } else {
                profitLayout.setBackgroundColor(Color.rgb(155, 155, 155));
            }
        } else {
            profitLayout.setVisibility(View.GONE);
        }
        // Must run before initFloatBox would, because both rebuild maskMap.
        initTopLayout();
        // The product is published sticky and stored in GoodsManager before the views are built,
        // so fragments created in initViews can already read it.
        RxBus.getDefault().postSticky(new GoodsSendEventSticky<>(Event.EVENT_GOODS_ANALYSIS_SEND_GOODS, goods));
        GoodsManager.getInstance().setGoods(goods);
        RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_GOODS_ANALYSIS_SEND_GOODS));
        // The first response builds the indicator, tabs and fragments; later ones, such as date
        // changes or refreshes after an edit, only update them.
        if (!hasInitView) {
            initViews();
            hasInitView = true;
        } else {
            updateViews(isChangeShop);
        }
        initImageClick();

        /**
         * 隐藏遮罩
         */
        floatBoxView.setVisibility(View.GONE);
        // Re-applies the tab-specific visibility of the date chooser, indicator and stock tip for
        // the tab that is selected now. This needs the tabs that initViews or updateViews have
        // just set up.
        onTabChanged(tabhost.getCurrentTabTag());
        // The purchase label follows the persisted setting, so a choice made earlier still holds
        // after a refresh.
        final boolean purchaseShow = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_purchase");
        purchaseHideOrShow(purchaseShow);
        initGuide();
    }

    private void initViews() {
        initIndicator();
        initCheckTabs();
        initFragment();
        refreshGoodsInfo();
        refreshTabs();
    }

    private void initImageClick() {
        // The listeners read goods when tapped, so setting them again after each response makes
        // them use the latest images. A tap browses all product images from the first one.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterJumpHelper.jumpImageBrowser(GoodsAnalysisActivity.this, getGoodsAllImgsComplete(), goods.getItemRef(), 0);
            }
        });
        mImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press is consumed only when the product has a picture URL; otherwise it
                // is passed on.
                if (!TextUtils.isEmpty(goods.getPicUrl())) {
                    ImageUtil.getInstance().longClick(GoodsAnalysisActivity.this, goods.getPicUrl());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 商品详情引导
     */
    private void initGuide() {
        // Only guide mode 3 shows the guide; other values, including the default 0, skip it.
        if (guideMode != 3) {
            return;
        }
        guideProductSetCat5();
    }

    private void guideProductSetCat5() {
        // The guide highlights the toolbar's first right text button. It can't be dismissed by
        // tapping anywhere, only through the layout's cancel image or its fake highlight.
        NewbieGuide.with(this).setLabel("guideProductSetCat5").alwaysShow(true).
                addGuidePage(
                        GuidePage.newInstance().addHighLight(mDKToolbar.getRightTextView(), HighLight.Shape.ROUND_RECTANGLE, 0).setLayoutRes(R.layout.layout_guide_product_set_cat5_change, R.id.img_cancel).setEverywhereCancelable(false)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        view.findViewById(R.id.view_fake_hign_light).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // editGoodsInfo runs before guideMode is reset, so
                                                // the edit screen still receives mode 3. Later edits
                                                // receive 0.
                                                controller.remove();
                                                editGoodsInfo();
                                                guideMode = 0;
                                            }
                                        });
                                    }
                                })
                ).show();
    }

    private void initTopLayout() {
        // The stream layout is hidden first and shown again only when the mask check below passes,
        // so the result of a previous response never carries over.
        streamLayout.setVisibility(View.GONE);
        if (goods != null) {
            maskMap.clear();
            Object[] maskSkus = getMaskSku();
            maskMap.put("skus", maskSkus);
            maskMap.put("itemRef", goods.getItemRef());
            maskMap.put("id", goods.getId());
            // Requires plugin 202, downstream stats to be enabled, and at least one SKU with a
            // mask code. A product whose SKUs all lack mask codes gets an empty array, and that
            // fails the check.
            boolean showMask = DataManager.getInstance().isPluginEnable(202) && DataManager.getInstance().showDownStreamStat() && (maskSkus != null && maskSkus.length > 0);

            // The top block hides only when there is neither a profit value nor mask data to show.
            if (TextUtils.isEmpty(goods.getProfit()) && !showMask) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }

            if (showMask) {
                streamLayout.setVisibility(View.VISIBLE);
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    private void initFloatBox() {
        // Replaces the payload written by initTopLayout with the SKU codes and the product name
        // under the keys this float box uses.
        maskMap.clear();
        Object[] maskSkuCodes = getMaskSkuCode();
        maskMap.put("skuCode", maskSkuCodes);
        maskMap.put("goodsName", goods.getItemRef());
        // The float box shows only with plugin 202, mask mode open, and at least one SKU code.
        boolean showFloatBox = DataManager.getInstance().isPluginEnable(202) && DataManager.getInstance().isMaskOpen() && maskSkuCodes != null && maskSkuCodes.length > 0;
        floatBoxView.setVisibility(showFloatBox ? View.VISIBLE : View.GONE);
        if (showFloatBox) {
            MaskFloatingBoxProcess.getInstance().initFloatBox(new MaskFloatConfigBuilder.Builder().setFloatBoxView(floatBoxView).setMaskFloatBean(null).setMaskType(5).build(), new MaskFloatingBoxProcess.MaskFloatingBoxListener() {
                @Override
                public void actionUrlClick(String url) {
                    startActivity(NWebActivity.viewMask(GoodsAnalysisActivity.this, url, GsonUtils.getInstance().beanToJson(maskMap)));
                }
            });
        }
    }

    /**
     * Turns the product's SKU JSON array into MaskSku objects, keeping only SKUs with a non-empty
     * mask_sku_code. It returns null when there is no SKU array or the array is empty, and an
     * empty array when no SKU qualifies; callers treat both as no mask. The SKU value must be a
     * JSON array, since Gson's getAsJsonArray throws on anything else.
     */
    private Object[] getMaskSku() {
        JsonElement sku = goods.getSku();
        if (sku != null) {
            JsonArray skuArray = sku.getAsJsonArray();
            if (skuArray != null && skuArray.size() > 0) {
                List<MaskSku> maskSkus = new ArrayList<>();
                for (JsonElement element : skuArray) {
                    JsonObject skuObject = element.getAsJsonObject();
                    if (skuObject.get("mask_sku_code") != null) {
                        String maskSkuCode = skuObject.get("mask_sku_code").getAsString();
                        if (!TextUtils.isEmpty(maskSkuCode)) {
                            maskSkus.add(getMaskSkuObj(skuObject, maskSkuCode));
                        }
                    }
                }
                return maskSkus.toArray();
            }
        }
        return null;
    }

    /**
     * Same walk as getMaskSku, but it collects only the code strings. Unlike getMaskSku it reads
     * mask_sku_code from every element without a presence check, so each SKU object must carry
     * that field.
     */
    private Object[] getMaskSkuCode() {
        JsonElement sku = goods.getSku();
        if (sku != null) {
            JsonArray skuArray = sku.getAsJsonArray();
            if (skuArray != null && skuArray.size() > 0) {
                List<String> maskSkuCodes = new ArrayList<>();
                for (JsonElement element : skuArray) {
                    String maskSkuCode = element.getAsJsonObject().get("mask_sku_code").getAsString();
                    if (!TextUtils.isEmpty(maskSkuCode)) {
                        maskSkuCodes.add(maskSkuCode);
                    }
                }
                return maskSkuCodes.toArray();
            }
        }
        return null;
    }

    /**
     * Missing name, size or id fields become empty strings, so a MaskSku is built even from a
     * sparse SKU object.
     */
    private MaskSku getMaskSkuObj(JsonObject skuObject, String maskSkuCode) {
        String nameNotSize = skuObject.get("name_not_size") != null ? skuObject.get("name_not_size").getAsString() : "";
        String sizeName = skuObject.get("size_name") != null ? skuObject.get("size_name").getAsString() : "";
        String skuId = skuObject.get("id") != null ? skuObject.get("id").getAsString() : "";
        return new MaskSku(nameNotSize, sizeName, skuId, maskSkuCode);
    }

    private void refreshGoodsInfo() {
        // The name may get a factory tag added, depending on the product's flag.
        name.setText(FactoryTagDisplayHelper.appendFactoryTag(this, goods.getItemRef(), goods.isShowFactoryTag()));
        CatInfoBean catInfoBean = goods.getCatInfo();
        category.setText(catInfoBean == null ? "" : catInfoBean.getName());
        // The shelf position line is filled in only when plugin 208 is enabled.
        if (DataManager.getInstance().isPluginEnable(208)) {
            positionName.setText(getString(R.string.product_position) + ":" + goods.getPosition_name());
        }
        // With a non-empty group id array in a multi-shop environment, the corner view shows and
        // keeps the first group id as its tag.
        if (goods.getGoodsShopId() != null) {
            JsonArray jsonArray = goods.getGoodsShopId().getAsJsonArray();
            if (jsonArray != null && jsonArray.size() > 0 && DataManager.getInstance().getEnvironment().isMoreShopGoods()) {
                goodGroupId.setVisibility(View.VISIBLE);
                goodGroupId.setTag(jsonArray.get(0).getAsString());
            }
        }
        PriceRange priceRange = goods.getPrice_range();
        // Price display has three branches. Plugin 243 with a price range shows one value when
        // both ends match, otherwise "low~high"; for example, ends of 10 and 15 give the two
        // formatted values joined by "~". Promotion prices are shown in red.
        if (DataManager.getInstance().isPluginEnable(243) && priceRange != null) {
            if (priceRange.isPromotionPrice()) {
                imgPromotion.setVisibility(View.VISIBLE);
                price.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else {
                imgPromotion.setVisibility(View.GONE);
                price.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9b));
            }
            if (priceRange.isSamePrice()) {
                price.setText(PrecisionStrategyHelper.stringToString(priceRange.getPriceRange().get_1().toString(),
                        BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(),
                        true));
            } else {
                price.setText(PrecisionStrategyHelper.stringToString(priceRange.getPriceRange().get_1().toString(),
                        BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(),
                        true) + "~" +
                        PrecisionStrategyHelper.stringToString(priceRange.getPriceRange().get_2().toString(),
                                BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(),
                                true));
            }
        } else if (DataManager.getInstance().isPluginEnable(247)) {
            if (BigDecimalUtils.moreThanZero(PrecisionStrategyHelper.stringToBigDecimal(goods.getPrice_5(), BigDecimal.ZERO))) {
                imgPromotion.setVisibility(View.VISIBLE);
                price.setText(PrecisionStrategyHelper.stringToString(goods.getPrice_5(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
            } else {
                imgPromotion.setVisibility(View.GONE);
                price.setText(PrecisionStrategyHelper.stringToString(goods.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
            }
        } else {
            imgPromotion.setVisibility(View.GONE);
            price.setText(PrecisionStrategyHelper.stringToString(goods.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
        }
        // The create time is in seconds and is converted to milliseconds for formatting; for
        // example, 1 becomes 1000.
        createTimeTextView.setText(DateUtils.formatDate(goods.getCreateTime() * 1000L));
        mImage.loadView(ZenneliaUtil.getFixedImageUri(goods.getPicUrl(), true));
        showHot();
        // The toolbar depends on the product's disabled state, so it is rebuilt with every product
        // refresh.
        refreshToolBar();
    }

    private void editGoodsInfo() {
        // The Flutter editor reports back under request code 101 and the native editor under 34.
        // onActivityResult handles both.
        if (PluginCheckHelper.shouldUseFlutterProduct()) {
            FlutterJumpHelper.jumpGoodsEdit(mContext, goods.getId(), 101, guideMode);
        } else {
            nativeEditGoods("");
        }
    }

    private void nativeEditGoods(String from) {
        // A source tag is added only when one is given. The guide mode always goes along. Request
        // code 34 leads to currentRefresh, but only when the editor returns RESULT_OK with an
        // "ActivityResult" map in its extras.
        Intent intent = new Intent(mContext, GoodsEditActivity.class);
        intent.putExtra("goods_id", goods.getId());
        if (!TextUtils.isEmpty(from))
            intent.putExtra("from", from);
        intent.putExtra("guide_mode", guideMode);
        intent.putExtra("goods_action", "action_edit");
        startActivityForResult(intent, 34);
    }

    /**
     * Later checks win: disabled beats hot, and hot beats unshelved. For example, a product that
     * is both hot and disabled shows the disabled mark. With none of them, the mark is hidden.
     */
    private void showHot() {
        int hotDrawable = 0;
        boolean show = false;
        if (goods.showUnshelf() && EnableHelper.INSTANCE.isShowGoodsShelf()) {
            hotDrawable = R.mipmap.ic_rec_unvisible_tag;
            show = true;
        }
        if (goods.showHot()) {
            hotDrawable = R.mipmap.ic_rec_hot;
            show = true;
        }
        if (goods.showDisable()) {
            hotDrawable = R.mipmap.ic_rec_disable;
            show = true;
        }
        hotMark.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            hotMark.setBackgroundResource(hotDrawable);
        }
    }


    /**
     * Candidate tabs in display order, which is also the order of frags and of the TabHost. Sale
     * and client depend on the trade record permission, supplier on supplier access, translate on
     * hasMoreWarehouse, and staff on a non-goods-manager environment.
     */
    private void initCheckTabs() {
        ConfigCenterManager manager = ConfigCenterManager.INSTANCE;
        boolean auth = manager.getPermission().isViewGoodsTradeRecordEnable();
        tabCheckItems = new ArrayList<>();
        if (auth) {
            tabCheckItems.add(new TabCheckItem(getString(R.string.Product_goodsSale), TabEnum.TAB_SALE, true, true));
        }
        EnableHelper enableHelper = EnableHelper.INSTANCE;

        if (enableHelper.isGoodsMatchEnable()) {
            tabCheckItems.add(new TabCheckItem(getString(R.string.match_sale), TabEnum.TAB_MATCH, true, true));
        }

        if (!DataManager.getInstance().getEnvironment().isGoodsManager()) {
            tabCheckItems.add(new TabCheckItem(getString(R.string.Option_staff_staffAchievement), TabEnum.TAB_STAFF, false, true));
        }

        tabCheckItems.add(new TabCheckItem(getString(R.string.Product_goodsPurchase), TabEnum.TAB_PURCHASE, true, true));
        if (auth) {
            tabCheckItems.add(new TabCheckItem(getString(R.string.Product_buyClient), TabEnum.TAB_CLIENT, true, true));
        }
        if (manager.getPermission().isAllowAccessSupplierInfo()) {
            tabCheckItems.add(new TabCheckItem(getString(R.string.Client_supplierClient), TabEnum.TAB_SUPPLIER, true, true));
        }

        if (hasMoreWarehouse) {
            tabCheckItems.add(new TabCheckItem(getString(R.string.transfer_goods_quantity), TabEnum.TAB_TRANSLATE, false, true));
        }
        tabCheckItems.add(new TabCheckItem(getString(R.string.Product_stockNumber), TabEnum.TAB_STOCK, true, true));

        // With no stored tab set, a default set is saved: sale, match when enabled, purchase,
        // client, supplier and stock, but never staff or translate. In that case the items keep
        // the checked flags they were built with. A stored set instead overrides each flag.
        if (DataManager.getInstance().getGoodsDetailTab().isEmpty()) {
            Set<String> tabs = new HashSet<>();

            tabs.add(String.valueOf(TabEnum.TAB_SALE));
            if (enableHelper.isGoodsMatchEnable()) {
                tabs.add(String.valueOf(TabEnum.TAB_MATCH));
            }
            tabs.add(String.valueOf(TabEnum.TAB_PURCHASE));
            tabs.add(String.valueOf(TabEnum.TAB_CLIENT));
            tabs.add(String.valueOf(TabEnum.TAB_SUPPLIER));
            tabs.add(String.valueOf(TabEnum.TAB_STOCK));

            DataManager.getInstance().setGoodsDetailTab(tabs);
        } else {
            updateCheckTabs();
        }
    }

    @Override
    public void onTabChanged(final String tabId) {
        // The tab id is the tag from refreshTabs, which is the tab's TabEnum value as a string.
        com.aliyun.common.utils.L.e("onTabChanged   " + tabhost.getCurrentTabTag());
        final int symbol = Integer.valueOf(tabId);
        // The supplier tab needs an asynchronous access check. If it is denied, the TabHost goes
        // back to the last accepted tab, which runs this listener again for that tab.
        if (TabEnum.TAB_SUPPLIER == symbol) {
            new CheckHelper().checkAllowAccessSupplierInfo(mContext, new CheckListener() {
                @Override
                public void checkResult(boolean result) {
                    if (result) {
                        doSomethingAfterChooseTab(symbol);
                    } else {
                        tabhost.setCurrentTab(currentCheckPosition);
                    }
                }
            });
        } else {
            doSomethingAfterChooseTab(symbol);
        }
    }

    private void doSomethingAfterChooseTab(int symbol) {
        // Records the accepted tab, then moves the pager to the same index, since tab and page
        // indices match.
        currentCheckPosition = tabhost.getCurrentTab();
        pages.setCurrentItem(tabhost.getCurrentTab(), false);
        // The analysis fragment is told which shop is selected; the checked radio id is the shop's
        // index.
        Fragment fragment = frags.get(tabhost.getCurrentTab());
        if (fragment instanceof GoodsAnalysisSaleFragment) {
            ((GoodsAnalysisSaleFragment) fragment).setCurrentPage(indicator.getCheckedRadioButtonId());
        }

        // The date chooser is hidden on the stock, translate and match tabs and shown on all
        // others.
        if (TabEnum.TAB_STOCK != symbol && TabEnum.TAB_TRANSLATE != symbol && TabEnum.TAB_MATCH != symbol) {
            mDateRangeChooser.setVisibility(View.VISIBLE);
        } else {
            mDateRangeChooser.setVisibility(View.GONE);
        }

        // Match always hides the indicator row. Other tabs show it only when there are several
        // shops; otherwise it stays as initIndicator left it.
        if (TabEnum.TAB_MATCH == symbol) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            if (isShouldShowIndicator) {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        }

        // INVISIBLE rather than GONE keeps the tip's space reserved, so the layout does not shift
        // when switching tabs.
        if (symbol == TabEnum.TAB_STOCK && goods.showNewStockView()) {
            mIvSixStockUseTip.setVisibility(View.VISIBLE);
        } else {
            mIvSixStockUseTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetAttachmentSuccess(AttachmentResponse attachmentResponse) {
        List<AttachmentBean> attachmentBeans = attachmentResponse.getList();
        AnnexBean annexBean = new AnnexBean(attachmentBeans);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        // The private segment is always offered. The public segment and video capture or choice
        // are added only in the domestic app type.
        segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        if (!AppTypeUtils.isForeign()) {
            segments.add(new AnnexBean.Segment("public", getResources().getString(R.string.public_public)));
        }
        annexBean.setSegments(segments).setShowTakeVideo(!AppTypeUtils.isForeign() ? 1 : 0).setShowSave(1).setShowChooseVideo(!AppTypeUtils.isForeign() ? 1 : 0);
        // The bean is turned into JSON with Gson and parsed back into a map with fastjson, because
        // the Flutter jump takes a plain map.
        HashMap<String, Object> map = JSON.parseObject(GsonUtils.getInstance().beanToJson(annexBean), HashMap.class);
        // After a video upload only the flag is consumed and no page opens, so the annex page is
        // not pushed a second time.
        if (insideTakePhoto) {
            insideTakePhoto = false;
            return;
        }
        FlutterJumpHelper.jumpAnnex(this, map);
    }

    @Override
    public void onGetAttachmentSuccessNotJump(AttachmentResponse attachmentResponse, MethodChannel.Result result) {
        List<AttachmentBean> attachmentBeans = attachmentResponse.getList();
        String mapString = GsonUtils.getInstance().beanToJson(new AnnexBean(attachmentBeans));
        HashMap<String, Object> map = JSON.parseObject(mapString, HashMap.class);
        HashMap<String, Object> returnResult = new HashMap<>();
        returnResult.put("code", attachmentBeans.size() > 0 ? 0 : 1);
        returnResult.put("list", map.get("list"));
        result.success(returnResult);
    }

    @Override
    public void getMaskTokenSuccess(String token) {
        // Completes the token refresh that maskTokenOverdue started in onCreate.
        VideoManager.INSTANCE.setMaskTokenAndNotifyKeepOn(token);
    }

    @Override
    public void addAttachmentSuccess(String id) {
        // Asks the presenter to load the attachment list again after an attachment was added.
        mPresenter.getListData(goods.getId());
    }

    @Override
    public void addAttachmentSuccessNotJump(String id, MethodChannel.Result result) {
        // Passes the Flutter result along so the reloaded list is returned to Flutter instead of
        // opening a page.
        mPresenter.getListDataNotJump(goods.getId(), result);
    }

    @Override
    public void delAttachmentSuccess(String id, MethodChannel.Result result) {
        HashMap<String, Object> map = new HashMap<>();
        // An empty id is reported as code 1 and any other id as code 0, together with the id.
        map.put("code", "".equals(id) ? 1 : 0);
        map.put("id", id);
        result.success(map);
    }

    @Deprecated
    public String getSegment() {
        // Maps the segment key to its label; unknown keys fall back to the all-time label.
        switch (segment) {
            case "today":
                return getString(R.string.Order_todaySky);
            case "yesterday":
                return getString(R.string.Order_yesterday);
            case "this_week":
                return getString(R.string.Order_thisWeek);
            case "this_month":
                return getString(R.string.Order_thisMonth);
            case "three_month":
                return getString(R.string.Order_lat3Months);
            case "all":
                return getString(R.string.Product_allTime);
            default:
                return getString(R.string.Product_allTime);
        }
    }

    @Override
    public void onNothingSelected() {
        Logger.i("PieChart", "nothing selected");
    }

    @Override
    public void onChangeStatusSuccess() {
        // After the status change, the detail is loaded again with the current date range so the
        // toolbar and marks match the new state.
        currentRefresh();
    }

    private List<String> getGoodsAllImgsComplete() {
        // Empty paths are skipped, and each remaining path is expanded to a full image URI for the
        // browser.
        List<String> paths = new ArrayList<>();
        for (String path : goods.getGoodsAllImgs()) {
            if (!path.isEmpty()) {
                paths.add(ZenneliaUtil.getFixedImageUri(path, false).toString());
            }
        }
        return paths;
    }

    public Shop currentShop() {
        // The checked radio id is used as the index into GoodsManager's shop list, which
        // initIndicator filled. When there are several shops, index 0 is the total entry.
        return GoodsManager.getInstance().getShops().get(indicator.getCheckedRadioButtonId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("onActivityResult: requestCode " + requestCode + " resultCode " + resultCode);
        // Request 117 goes to the match fragment whatever the result code. All other codes need
        // RESULT_OK and an "ActivityResult" map in the extras; without the map nothing happens.
        if (requestCode == 117) {
            if (fragmentMatch != null) {
                fragmentMatch.onActivityResult(requestCode, resultCode, data);
            }
        } else if (Activity.RESULT_OK == resultCode) {
            HashMap<String, Object> activityResult = null;
            if (null != data && null != data.getExtras()) {
                activityResult = (HashMap<String, Object>) data.getExtras().getSerializable("ActivityResult");
                L.i("onActivityResult FlutterActivityLaunchConfigs.ACTIVITY_RESULT_KEY: " + GsonUtils.getInstance().beanToJson(activityResult));
            }
            if (activityResult == null) return;
            final Object methodObj = activityResult.get("event");
            // The "event" entry names what the returning screen did; it becomes an empty string
            // when absent and is used by the 114 branch.
            final String method = methodObj != null ? methodObj.toString() : "";
            // Codes 34 (native edit) and 81 reload the detail without looking at the map's
            // content.
            if (requestCode == 34 || requestCode == 81) {
                currentRefresh();
            } else if (requestCode == 101) {
                final Object errObj = activityResult.get("err");
                if (errObj != null) {
                    final String err = errObj.toString();
                    if ("0".equals(err)) {
                        final Object eventObj = activityResult.get("event");
                        if (eventObj != null) {
                            final String event = eventObj.toString();
                            if (FlutterCloseAction.PRODUCT_CREATE.getAction().equals(event)) {
                                //Flutter新建商品
                                Map params = (Map) activityResult.get("params");
                                if (params == null) return;
                                Map extra = (Map) params.get("extra");
                                if (extra == null) return;
                                Object showCreateGoodsSucceed = params.get("show_create_goods_succeed");
                                Object goodsGroupId = extra.get("goods_group_id");
                                Object goodsGroupName = extra.get("name");
                                // With show_create_goods_succeed "1", the success page opens under
                                // code 114, but only when group id, group name, product id and
                                // item ref are all present; ignore_copy defaults to "0". Without
                                // that flag but with a group id, the create screen opens again.
                                // Otherwise only the create success event is posted.
                                if (params.containsKey("show_create_goods_succeed") && showCreateGoodsSucceed != null && "1".equals(showCreateGoodsSucceed.toString())) {
                                    Object goodsId = params.get("id");
                                    Object itemRef = params.get("item_ref");
                                    Object ignoreCopy = params.get("ignore_copy");
                                    Object existedColorSize = (ignoreCopy != null) ? ignoreCopy : "0";
                                    if (goodsGroupId != null && goodsGroupName != null && goodsId != null && itemRef != null) {
                                        FlutterJumpHelper.jumpGoodsCreateSuccess(mContext,
                                                goodsGroupId.toString(),
                                                goodsGroupName.toString(),
                                                goodsId.toString(),
                                                itemRef.toString(),
                                                existedColorSize.toString(),
                                                114);
                                    }
                                } else if (goodsGroupId != null) {
                                    FlutterJumpHelper.jumpGoodsCreate(mContext, Long.parseLong(goodsGroupId.toString()),
                                            (goodsGroupName == null) ? "" : goodsGroupName.toString(), 101);
                                } else {
                                    RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_CREATE_PRODUCT_SUCCESS));
                                }
                            } else if (FlutterCloseAction.PRODUCT_COPY.getAction().equals(event)
                                    || FlutterCloseAction.PRODUCT_COPY_WITH_SKU.getAction().equals(event)) {
                                //Flutter复制
                                Map params = (Map) activityResult.get("params");
                                if (params == null) return;
                                Map extra = (Map) params.get("extra");
                                if (extra == null) return;
                                Object copySkuId = params.get("id");
                                Object copyGoodsGroupId = extra.get("goods_group_id");
                                // The copy starts only with both a SKU id and a group id. The SKU
                                // variant of the event is passed as the flag for copying with
                                // SKUs.
                                if (copySkuId != null && copyGoodsGroupId != null) {
                                    new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, copySkuId.toString(), Long.parseLong(copyGoodsGroupId.toString()), (extra.get("name") == null) ? "" : extra.get("name").toString(),
                                            FlutterCloseAction.PRODUCT_COPY_WITH_SKU.getAction().equals(event));
                                }
                            } else if (FlutterCloseAction.PRODUCT_EDIT.getAction().equals(event)) {
                                // After a Flutter edit, the detail is reloaded. The edit success
                                // event is posted only in the domestic app type.
                                currentRefresh();
                                if (!AppTypeUtils.isForeign()) {
                                    RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_EDIT_PRODUCT_SUCCESS));
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 114) {
                Map params = (Map) activityResult.get("params");
                if (params == null) return;
                Map extra = (Map) params.get("extra");
                // only "close" and unknown events may go on without extra
                if (extra == null && ("create".equals(method) || "copy_sku".equals(method) || "copy".equals(method))) return;
                switch (method) {
                    case "create":
                        //Flutter新建商品
                        Object goodsGroupId = extra.get("goods_group_id");
                        if (goodsGroupId != null) {
                            FlutterJumpHelper.jumpGoodsCreate(mContext, Long.parseLong(goodsGroupId.toString()),
                                    (extra.get("name") == null) ? "" : extra.get("name").toString(), 101);
                        }
                        break;
                    case "copy_sku":
                        Object copySkuIdSku = params.get("id");
                        Object copyGoodsGroupIdSku = extra.get("goods_group_id");
                        Object copyNameSku = params.get("item_ref");
                        // Both copy cases need the SKU id, group id and item ref, and differ only
                        // in the SKU flag: true for "copy_sku", false for "copy".
                        if (copySkuIdSku != null && copyGoodsGroupIdSku != null && copyNameSku != null) {
                            new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, copySkuIdSku.toString(), Long.parseLong(copyGoodsGroupIdSku.toString()), copyNameSku.toString(), true);
                        }
                        break;
                    case "copy":
                        //Flutter复制
                        Object copySkuId = params.get("id");
                        Object copyGoodsGroupId = extra.get("goods_group_id");
                        Object copyName = params.get("item_ref");
                        if (copySkuId != null && copyGoodsGroupId != null && copyName != null) {
                            new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, copySkuId.toString(), Long.parseLong(copyGoodsGroupId.toString()), copyName.toString(), false);
                        }
                        break;
                    case "close":
                        // Closing the success page counts as a finished creation for subscribers.
                        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_CREATE_PRODUCT_SUCCESS));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 刷新
     */
    private void currentRefresh() {
        // Builds the same request as onChange, with the product id, the current date range and the
        // staff tab flag, but passes true as the second argument.
        ParamsBuilder params = new ParamsBuilder();
        params.put("id", goods.getId());
        mDateRangeChooser.getReqParams(params);
        params.put("show_staff_tab", isShowStaffTab() ? "1" : "0");
        mPresenter.getGoodsDetail(params, true);
    }

    private void viewProductPlan() {
        try {
            // Nothing happens without tex info. When no app on the device can open the plan URL,
            // the error is logged and shown as a toast instead of crashing.
            if (goods.getTexInfo() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(goods.getTexInfo().getViewProductionPlansUrl()));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            L.e("jump MCTEX APP " + e.getMessage());
            ToastUtils.showShort(mContext, "jump MCTEX APP error: " + e.getMessage());
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Chart selections are only logged; a null entry is ignored.
        if (e == null) {
            return;
        }
        Logger.i("VAL SELECTED", "Value: " + e.getY() + ", index: " + h.getX() + ", DataSet index: " + h.getDataSetIndex());
    }

    private void updateViews(boolean isChangeShop) {
        // The indicator is rebuilt on every refresh, because the product's group and so its shops
        // can change.
        initIndicator();

        // Tab flags are re-read from the stored set before updateFragment reads them. The TabHost
        // is rebuilt only when the shop changed; otherwise the existing tabs stay.
        if (isChangeShop) {
            updateCheckTabs();
        }
        updateFragment();

        refreshGoodsInfo();

        if (isChangeShop) {
            refreshTabs();
        }
    }

    private void refreshToolBar() {
        if (goods == null) {
            return;
        }

        // A disabled product shows only the enable button, in the first slot. All other slots are
        // hidden.
        if (goods.showDisable()) {
            clearToolbarButtons();
            mDKToolbar.setRightText(R.string.Product_stateUse);
            mDKToolbar.setRightTextListener(v -> changeStatus());
            return;
        }

        // The first three operations go to the text slots. For example, EDIT, COPY, ATTACHMENT,
        // DISABLE and PRODUCTION_DATA fill the three slots, and the last two go into the more
        // menu.
        List<GoodsOperation> mainOperations = buildOperationList();
        displayMainOperations(mainOperations);
        // 在第4，5个菜单，放在 more 菜单中
        if (mainOperations.size() > 3) {
            setupMoreOperationsMenu(mainOperations);
        } else {
            mDKToolbar.setRightFourthText(R.string.Product_stopUse);
            mDKToolbar.setRightFourthTextListener(v -> changeStatus());
        }

    }

    private void refreshTabs() {
        // One empty-view factory serves every tab, because the pager, not the TabHost, shows the
        // tab content.
        TabHost.TabContentFactory factory = new EmptyContentFactory();
        // Old tabs are cleared before setup, so a rebuild after a tab change does not add
        // duplicates.
        if (tabhost.getTabWidget() != null) {
            tabhost.clearAllTabs();
        }
        tabhost.setup();

        // Only checked items become tabs, each tagged with its TabEnum value as a string, so tab
        // indices line up with frags.
        for (TabCheckItem tabItem : tabCheckItems) {
            if (tabItem.isCheck()){
                if (tabItem.getSymbol() == TabEnum.TAB_PURCHASE){
                    tabhost.addTab(tabhost.newTabSpec(String.valueOf(tabItem.getSymbol())).
                            setIndicator(createIndicator(tabItem.getSymbol())).
                            setContent(factory));
                }else {
                    tabhost.addTab(tabhost.newTabSpec(String.valueOf(tabItem.getSymbol())).
                            setIndicator(createIndicator(tabItem.getSymbol()))
                            .setContent(factory));
                }
            }
        }

        tabhost.setOnTabChangedListener(this);
        pages.addOnPageChangeListener(this);

        // Selects the first checked item, which is tab 0.
        for (TabCheckItem tabItem : tabCheckItems) {
            if (tabItem.isCheck()) {
                tabhost.setCurrentTabByTag(String.valueOf(tabItem.getSymbol()));
                break;
            }
        }
        for (int i = 0; i < tabhost.getTabWidget().getTabCount(); i++) {
            // A long press on any tab opens a dialog that edits the checked flags of tabCheckItems
            // in place.
            tabhost.getTabWidget().getChildAt(i).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Dialog dialog = TableChangeDialog.INSTANCE.showChangeTabDialog(mContext, tabCheckItems);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // On dismiss, the checked ids are collected and compared with the
                            // stored set before it is overwritten. The detail is fetched again
                            // only when the sets differ; the staff flag is read after the new set
                            // has been stored.
                            Set<String> datas = new HashSet<>();
                            for (TabCheckItem item : tabCheckItems) {
                                String tabId = String.valueOf(item.getSymbol());
                                if (item.isCheck()) {
                                    datas.add(tabId);
                                }
                            }
                            boolean setEqual = isSetEqual(datas, DataManager.getInstance().getGoodsDetailTab());
                            DataManager.getInstance().setGoodsDetailTab(datas);
                            if (!setEqual) {
                                mPresenter.getGoodsDetail(goods.getId(), "all", goods.getSku_id(), isShowStaffTab() ? "1" : "0");
                            }
                        }
                    });
                    dialog.show();
                    return true;
                }
            });
        }
    }

    /**
     * Returns true as soon as any operation in the list has the given type; an empty list gives
     * false.
     */
    private boolean isContainsOperation(List<GoodsOperation> goodsOperations, Operation operation) {
        final boolean[] contains = {false};
        for (GoodsOperation goodsOperation : goodsOperations) {
            if (goodsOperation.getOperation() == operation) {
                contains[0] = true;
                break;
            }
        }
        return contains[0];
    }

    /**
     * Order is fixed, and the position decides the slot. COPY is always at index 1 or lower and
     * ATTACHMENT at 2 or lower, so only DISABLE and the operations after it can reach the more
     * menu.
     */
    private List<GoodsOperation> buildOperationList() {
        List<GoodsOperation> operations = new ArrayList<>();
        if (ConfigCenterManager.INSTANCE.getPermission().isEditGoodsInfo()) {
            operations.add(new GoodsOperation(Operation.EDIT, getString(R.string.Login_Apply_Modify)));
        }
        operations.add(new GoodsOperation(Operation.COPY, getString(R.string.order_copyOrder)));
        if (DataManager.getInstance().isPluginEnable(213)) {
            operations.add(new GoodsOperation(Operation.ATTACHMENT, getString(R.string.Product_attachment)));
        }
        operations.add(new GoodsOperation(Operation.DISABLE, getString(R.string.Product_stopUse)));
        if (DataManager.getInstance().isPluginEnable(244)) {
            operations.add(new GoodsOperation(Operation.PRODUCTION_DATA, getString(R.string.production_data)));
        }
        if (shouldShowMctexAppLink()) {
            operations.add(new GoodsOperation(Operation.MCTEX_APP_LINK, getString(R.string.view_production_plans)));
        }
        if (goods.isShowPurchaseSalesAnalysis()) {
            operations.add(new GoodsOperation(Operation.SALE_PURCHASE_DETAIL, getString(R.string.inventory_sales_management_details)));
        }
        return operations;
    }

    private void setupMoreOperationsMenu(List<GoodsOperation> operations) {
        mDKToolbar.setRightFourthIconResource(R.mipmap.ic_more);
        mDKToolbar.setRightFourthIconVisible(true);
        // subList gives the operations from index 3 on, the ones displayMainOperations did not
        // place.
        List<GoodsOperation> moreOperations = operations.subList(3, operations.size());
        // A new popup is built on every tap of the more icon. The full menu resource is inflated,
        // and items for absent operations are removed.
        mDKToolbar.setRightFourthIconListener(v -> {
            androidx.appcompat.widget.PopupMenu moreMenu = new androidx.appcompat.widget.PopupMenu(mContext, mDKToolbar.getMIvRightFourth());
            moreMenu.inflate(R.menu.goods_more_menu);
            setupMoreOperationsMenuItems(moreMenu, moreOperations);
            moreMenu.setOnMenuItemClickListener(item -> {
                handleMoreOperationsMenuClick(item);
                // The click is handled above; returning false leaves the event unconsumed.
                return false;
            });
            moreMenu.show();
        });
    }

    private void clearToolbarButtons() {
        // Hides all five right-hand slots, so only the button set after this call shows.
        mDKToolbar.setRightTextVisible(false);
        mDKToolbar.setRightSecondTextVisible(false);
        mDKToolbar.setRightThirdTextVisible(false);
        mDKToolbar.setRightFourthIconVisible(false);
        mDKToolbar.setRightFourthTextVisible(false);
    }

    private void displayMainOperations(List<GoodsOperation> operations) {
        // At most three operations are placed; index 0, 1 and 2 map to the first, second and third
        // right text slots.
        for (int i = 0; i < Math.min(operations.size(), 3); i++) {
            GoodsOperation operation = operations.get(i);
            switch (i) {
                case 0:
                    mDKToolbar.setRightText(operation.getName());
                    // Each lambda captures its own operation, so each slot starts the action it
                    // shows.
                    mDKToolbar.setRightTextListener(v -> onOperationClick(operation.getOperation()));
                    break;
                case 1:
                    mDKToolbar.setRightSecondText(operation.getName());
                    mDKToolbar.setRightSecondTextListener(v -> onOperationClick(operation.getOperation()));
                    break;
                case 2:
                    mDKToolbar.setRightThirdText(operation.getName());
                    mDKToolbar.setRightThirdTextListener(v -> onOperationClick(operation.getOperation()));
                    break;
                default:
                    break;
            }
        }
    }

    private void onOperationClick(Operation operation) {
        switch (operation) {
            case EDIT:
                onModifyClick();
                break;
            case COPY:
                copy();
                break;
            case ATTACHMENT:
                attachmentClick();
                break;
            case DISABLE:
            // Enable and disable share one path; changeStatus chooses its message from the
            // product's current state.
            case ENABLE:
                changeStatus();
                break;
            case PRODUCTION_DATA:
                // Opens the configured factory data page with the product id added as a query
                // parameter.
                FlutterJumpHelper.jumpBrowser(mContext, DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("factory_data") + "?goodsId=" + goods.getId());
                break;
            case MCTEX_APP_LINK:
                viewProductPlan();
                break;
            case SALE_PURCHASE_DETAIL: {
                String url = DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("purchase_sales_analysis");
                // The purchase and sales page opens only when a URL is configured for it.
                if (!url.isEmpty()) {
                    FlutterJumpHelper.jumpBrowser(mContext, url + "?goodsId=" + goods.getId());
                }
                break;
            }
        }
    }

    private boolean handleMoreOperationsMenuClick(MenuItem menuItem) {
        // Handles exactly the four operations that can land in the overflow; any other item is
        // ignored.
        switch (menuItem.getItemId()) {
            case R.id.action_disable:
                changeStatus();
                break;
            case R.id.action_view_production_plans:
                viewProductPlan();
                break;
            case R.id.action_production_data:
                // Unlike the toolbar button path, the menu opens the factory page only when a URL
                // is configured.
                String url = DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("factory_data");
                if (!url.isEmpty()) {
                    FlutterJumpHelper.jumpBrowser(mContext, url + "?goodsId=" + goods.getId());
                }
                break;
            case R.id.action_sale_purchase_detail:
                String saleDetailUrl = DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("purchase_sales_analysis");
                if (!saleDetailUrl.isEmpty()) {
                    FlutterJumpHelper.jumpBrowser(mContext, saleDetailUrl + "?goodsId=" + goods.getId());
                }
                break;
            default:
                return true;
        }
        return true;
    }

    private void setupMoreOperationsMenuItems(androidx.appcompat.widget.PopupMenu moreMenu, List<GoodsOperation> operations) {
        // Removes menu items whose operation is not in the overflow list and collects a title for
        // each one kept, in the same order the items are checked. The titles array is then applied
        // to the menu.
        Menu menu = moreMenu.getMenu();
        List<String> names = new ArrayList<>();
        // 停用，仅在启用时显示
        if (!isContainsOperation(operations, Operation.DISABLE)) {
            menu.removeItem(R.id.action_disable);
        } else {
            names.add(getString(R.string.Product_stopUse));
        }

        // 插件控制的操作入口，仅在可用时显示
        if (!isContainsOperation(operations, Operation.PRODUCTION_DATA)) {
            menu.removeItem(R.id.action_production_data);
        } else {
            names.add(getString(R.string.production_data));
        }

        if (!isContainsOperation(operations, Operation.MCTEX_APP_LINK)) {
            menu.removeItem(R.id.action_view_production_plans);
        } else {
            names.add(getString(R.string.view_production_plans));
        }
        if (!isContainsOperation(operations, Operation.SALE_PURCHASE_DETAIL)) {
            menu.removeItem(R.id.action_sale_purchase_detail);
        } else {
            names.add(getString(R.string.inventory_sales_management_details));
        }

        MenuStringSetHelper.setStringByArray(menu, names.toArray(new String[0]));
    }

    private boolean shouldShowMctexAppLink() {
        // The production plan link needs plugin 246, tex info, and a non-empty plan URL.
        return DataManager.getInstance().isPluginEnable(246) && goods.getTexInfo() != null && !TextUtils.isEmpty(goods.getTexInfo().getViewProductionPlansUrl());
    }

    private void changeStatus() {
        // The confirmation text depends on the current state: enabling tips for a disabled
        // product, disabling tips otherwise.
        String msg = getString(goods.showDisable() ? R.string.Product_enableGoodsTips : R.string.Product_disableGoodsTips);

        new AlertDialog.Builder(mContext).setMessage(msg).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the product id together with its current disabled flag. After success,
                // onChangeStatusSuccess reloads the detail.
                mPresenter.changeStatus(goods.getId(), goods.showDisable());
            }
        }).setNegativeButton(R.string.public_cancel, null).show();
    }

    private void attachmentClick() {
        // Goes through the permission flow before any attachment data is requested.
        getAttachmentData();
    }

    private void askPermission() {
        // On Android 11 and later, in the domestic app type, when external storage access still
        // needs granting, the user is sent to system settings and the request stops. Permissions
        // are not asked for in this case.
        if (!AppTypeUtils.isForeign() && RxPermissionUtil.INSTANCE.isNeedRequestExternalStorage() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new AlertDialog.Builder(mContext).setMessage(getString(R.string.public_permission_storage)).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RxPermissionUtil.INSTANCE.goSystemSetting(mContext);
                }
            }).setNegativeButton(R.string.public_cancel, null).create().show();
            return;
        }

        // Otherwise camera, audio and storage permissions are requested with a reason. Only when
        // they are granted is the attachment list loaded; a denial does nothing.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(this, getString(R.string.public_permission_camera), new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... params) {
                mPresenter.getListData(goods.getId());
            }

            @Override
            public void doAfterDenied(@NonNull String... params) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void getAttachmentData() {
        askPermission();
    }

    private void copy() {
        // The "goods_detail" tag is the same one onReceiveEvent checks when a group is picked for
        // the copy.
        pluginCheckHelper.onGoodCopyClick(mContext, goods.getId(), "goods_detail", goods.isOnlyMixedColor());
    }

    private View createIndicator(int symbol) {
        TextView tab = new TextView(this);
        tab.setGravity(Gravity.CENTER);
        // Text is light when the tab is selected and dark gray otherwise.
        tab.setTextColor(new ColorStateList(
                new int[][]
                        {
                                new int[]{android.R.attr.state_selected},
                                new int[]{}
                        },
                new int[]
                        {
                                Color.rgb(245, 245, 245),
                                Color.rgb(81, 81, 81)
                        }
        ));
        // Sale gets the left-end background and stock the right-end one, since sale is the first
        // candidate and stock the last in initCheckTabs. An unknown symbol gives a plain view with
        // no text.
        switch (symbol) {
            case TabEnum.TAB_SALE:
                tab.setBackgroundResource(R.drawable.tab_left_selector);
                tab.setText(R.string.Client_saleer);
                break;
            case TabEnum.TAB_STAFF:
                tab.setBackgroundResource(R.drawable.tab_center_selector);
                tab.setText(R.string.Order_search_staff);
                break;
            case TabEnum.TAB_PURCHASE:
                tab.setText(R.string.Product_purchaseTitle);
                tab.setBackgroundResource(R.drawable.tab_center_selector);
                break;
            case TabEnum.TAB_CLIENT:
                tab.setText(R.string.Client);
                tab.setBackgroundResource(R.drawable.tab_center_selector);
                break;
            case TabEnum.TAB_SUPPLIER:
                tab.setText(R.string.Client_supplierClient);
                tab.setBackgroundResource(R.drawable.tab_center_selector);
                break;
            case TabEnum.TAB_STOCK:
                tab.setText(R.string.Product_stock);
                tab.setBackgroundResource(R.drawable.tab_right_selector);
                break;
            case TabEnum.TAB_TRANSLATE:
                tab.setBackgroundResource(R.drawable.tab_center_selector);
                tab.setText(R.string.transfer_goods);
                break;
            case TabEnum.TAB_MATCH:
                tab.setText(R.string.match_sale);
                tab.setBackgroundResource(R.drawable.tab_center_selector);
                break;
        }
        return tab;
    }

    /**
     * True when the stored tab set contains the staff tab. Entries are parsed as integers, so the
     * set must hold only the numeric strings this class writes.
     */
    private Boolean isShowStaffTab() {

        Set<String> tabList = DataManager.getInstance().getGoodsDetailTab();
        boolean isShowStaffTab = false;
        if (!tabList.isEmpty()) {
            for (String tabStr : tabList) {
                if (Integer.parseInt(tabStr) == TabEnum.TAB_STAFF) {
                    isShowStaffTab = true;
                }
            }
        }
        return isShowStaffTab;
    }


    private Boolean isShowTranslateTab() {

        Set<String> tabList = DataManager.getInstance().getGoodsDetailTab();
        boolean isShowTranslateTab = false;
        if (!tabList.isEmpty()) {
            for (String tabStr : tabList) {
                if (Integer.parseInt(tabStr) == TabEnum.TAB_TRANSLATE) {
                    isShowTranslateTab = true;
                }
            }
        }
        return isShowTranslateTab;
    }


    private void initIndicator() {
        // The indicator is cleared and rebuilt on every response.
        indicator.removeAllViews();
        List<Shop> allShops = DataManager.getInstance().getAllShops();

        //商城商品存在于多个库存中
        long firstShopGroupId = -1L;

        // The first group id of the product picks the shops. With no group ids, -1 is used and is
        // matched against each shop's group id list. The product must have a group id array, since
        // it is read without a null check.
        JsonArray goodsGroup = goods.getGoodsShopId().getAsJsonArray();
        if (goodsGroup != null && goodsGroup.size() > 0)
            firstShopGroupId = goodsGroup.get(0).getAsLong();

        Set<Long> warehouseIds = new HashSet<>();
        ArrayList<Shop> mallExpandShops = new ArrayList<>();
        for (Shop shop : allShops) {
            // A shop is added once even if it matches again. Its warehouse is counted in a set, so
            // three shops in two warehouses make hasMoreWarehouse true.
            if (shop.getGoods_group_ids().contains(String.valueOf(firstShopGroupId))) {
                warehouseIds.add(shop.warehouse_id);
                if (!mallExpandShops.contains(shop)) {
                    mallExpandShops.add(shop);
                }
            }
        }

        int mallExpandSize = mallExpandShops.size();
        int mallSize = allShops.size();
        hasMoreWarehouse = warehouseIds.size() > 1 ? true : false;

        currentShop = new Shop(0, getString(R.string.shop_total));
        // With several shops, a total entry is placed at index 0 and selected. For example, three
        // matching shops give four buttons with ids 0 to 3.
        if (mallExpandSize > 1) {
            mallExpandShops.add(0, new Shop(0, getString(R.string.shop_total)));
            currentShop = mallExpandShops.get(0);
            indicatorLayout.setVisibility(View.VISIBLE);
            isShouldShowIndicator = true;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics());
            for (int i = 0; i < mallExpandShops.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                // Button id equals list index; selectShop, currentShop() and the sticky indicator
                // event rely on this.
                radioButton.setId(i);
                radioButton.setPadding(0, 0, i == mallExpandShops.size() - 1 ? 0 : margin, 0);
                radioButton.setButtonDrawable(R.drawable.round_indicator_selector);
                indicator.addView(radioButton);
                // The buttons are display-only; the shop is changed through the shop name dialog
                // or the sticky indicator event.
                radioButton.setClickable(false);
            }
            indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    currentShop = mallExpandShops.get(checkedId);
                    shopName.setText(currentShop.getName());
                }
            });
            // Checking index 0 runs the listener above, which sets currentShop and the shop name
            // to the total entry.
            indicator.check(0);
        } else {
            // With exactly one matching shop, that shop is used without an indicator. With none,
            // the total entry stays current.
            if (mallExpandSize == 1) {
                currentShop = mallExpandShops.get(0);
            }
            isShouldShowIndicator = false;
            indicatorLayout.setVisibility(View.GONE);

        }

        RxViewUtils.clicks(shopName).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                selectShop(mallExpandShops);
            }
        });
        // GoodsManager receives the same list, including the total entry when there are several
        // shops, so the indices it uses match the radio ids.
        GoodsManager.getInstance().setShops(mallExpandShops);
    }


    private void selectShop(final List<Shop> mallExpandShops) {
        // An empty shop list opens no dialog.
        if (mallExpandShops.size() > 0) {
            String[] shopStrings = new String[mallExpandShops.size()];
            for (int i = 0; i < mallExpandShops.size(); i++) {
                shopStrings[i] = mallExpandShops.get(i).getName();
            }
            new AlertDialog.Builder(mContext).setItems(shopStrings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen index is also the radio id, so checking it runs the indicator
                    // listener. The current analysis fragment is then moved to the same shop.
                    indicator.check(which);
                    if (frags != null && tabhost != null && frags.get(tabhost.getCurrentTab()) instanceof GoodsAnalysisSaleFragment) {
                        ((GoodsAnalysisSaleFragment) frags.get(tabhost.getCurrentTab())).setCurrentPage(which);
                    }
                }
            }).show();
        }
    }


    public void updateCheckTabs() {
        // Each candidate is checked exactly when its symbol is in the stored set, so both agree
        // before tabs or fragments are rebuilt.
        Set<String> tabIds = DataManager.getInstance().getGoodsDetailTab();
        for (TabCheckItem item : tabCheckItems) {
            if (tabIds.contains(String.valueOf(item.getSymbol()))) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
        }
    }

    private void updateFragment() {
        // frags is cleared and refilled rather than replaced, then the adapter is notified.
        frags.clear();

        for (TabCheckItem item : tabCheckItems) {
            // Only fragments created in initFragment can return. For example, if translate was not
            // a candidate at first build, its fragment is null and its tab gets no page.
            switch (item.getSymbol()) {
                case TabEnum.TAB_SALE:
                    if (item.isCheck() && fragmentSale != null) {
                        frags.add(fragmentSale);
                    }
                    break;
                case TabEnum.TAB_STAFF:
                    if (item.isCheck() && fragmentStaff != null) {
                        frags.add(fragmentStaff);
                    }
                    break;
                case TabEnum.TAB_PURCHASE:
                    if (item.isCheck() && fragmentPurchase != null) {
                        frags.add(fragmentPurchase);
                    }
                    break;
                case TabEnum.TAB_CLIENT:
                    if (item.isCheck() && fragmentClient != null) {
                        frags.add(fragmentClient);
                    }
                    break;
                case TabEnum.TAB_SUPPLIER:
                    if (item.isCheck() && fragmentSupplier != null) {
                        frags.add(fragmentSupplier);
                    }
                    break;
                case TabEnum.TAB_STOCK:
                    if (item.isCheck() && fragmentStock != null) {
                        frags.add(fragmentStock);
                    }
                    break;
                case TabEnum.TAB_TRANSLATE:
                    if (item.isCheck() && fragmentTranslate != null) {
                        frags.add(fragmentTranslate);
                    }
                    break;
                case TabEnum.TAB_MATCH:
                    if (item.isCheck() && fragmentMatch != null) {
                        frags.add(fragmentMatch);
                    }
                    break;
                default:
                    break;
            }
        }

        pages.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public boolean isSetEqual(Set set1, Set set2) {
        // 添加flag为true表示字符串在set1中, 初始化flag为false,匹配元素是否能在set2中找到
        if (set1 == null && set2 == null) {
            return true; // 两Set均为空  
        }
        // A null, a size mismatch or an empty set gives false, so two empty sets count as
        // different. For example, {"0","2"} and {"2","0"} are equal, while {} and {} are not.
        if (set1 == null || set2 == null || set1.size() != set2.size() || set1.size() == 0 || set2.size() == 0) {
            return false;
        }

        for (Object s1 : set1) {
            boolean flag = false;
            for (Object s2 : set2) {
                if (s2.equals(s1)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    public void flutterUpload(String type, List<String> urlList, String refId, MethodChannel.Result result) {
        // Binds the uploaded URLs to this product. The Flutter "index" argument is the reference
        // id, and result is passed on so the reply reaches Flutter.
        mPresenter.attachment(type, goods.getId(), urlList, refId, result);
    }

    public void flutterDelAnnex(String id, MethodChannel.Result result) {
        // Deletes the attachment by id. delAttachmentSuccess replies on the given result.
        mPresenter.delAttachment(id, result);
    }

    /**
     * Source-only annotation that holds the tab symbols. The values are used as TabHost tags, as
     * entries of the stored tab set, and as the symbols passed to the analysis fragments.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabEnum {
        //销售
        int TAB_SALE = 0;
        //销售员
        int TAB_STAFF = 1;
        //采购
        int TAB_PURCHASE = 2;
        //销往客户
        int TAB_CLIENT = 3;
        //供应商
        int TAB_SUPPLIER = 4;
        //库存
        int TAB_STOCK = 5;
        //转货
        int TAB_TRANSLATE = 6;
        //匹配销售
        int TAB_MATCH = 7;
    }

    /**
     * Gives every TabHost tab a blank view, because only the tab headers are used and the pager
     * shows the content.
     */
    public class EmptyContentFactory implements TabHost.TabContentFactory {

        @Override
        public View createTabContent(String tag) {
            return new View(GoodsAnalysisActivity.this);
        }
    }
}
