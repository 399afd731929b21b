/*
 * Shows one customer's or supplier's profile screen and the actions reachable from it. onCreate
 * reads a CustomerInfoBean from the "json" extra, builds the header, toolbar and section list
 * through initViews, and then starts a pull-down refresh. The presenter answers through the
 * CustomerInfoView callbacks: customerGetDashborad replaces the customer and rebuilds the views,
 * and onTradeTrendLoaded draws the yearly chart. Section taps, the cash and statement buttons,
 * avatar editing and attachment calls from Flutter each hand off to another screen or to the
 * presenter. When a child screen returns OK through onActivityResult, or the user comes back from
 * the authorization page (onResume), the data is refreshed again.
 */
package net.zennelia.admin.module.customer;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.common.floatBox.FloatBoxView;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.FileUtils;
import com.wansir.lib.ui.widget.IconTextView;
import com.zhihu.matisse.Matisse;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.customer.adapter.CustomerInfoSectionAdapter;
import net.zennelia.admin.module.customer.checkout.CheckoutActivity;
import net.zennelia.admin.module.customer.checkout.member.MemberSystemCheckoutActivity;
import net.zennelia.admin.module.customer.presenter.CustomerInfoPresenter;
import net.zennelia.admin.module.flutter.FlutterCashManager;
import net.zennelia.admin.module.flutter.base.NativePathHelper;
import net.zennelia.admin.module.flutter.methodHander.UpLoadImgListener;
import net.zennelia.admin.module.goods.ReplenishmentTypeActivity;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.reservation.ReceiveHistoryActivity;
import net.zennelia.admin.module.reservation.ReservationHistoryActivity;
import net.zennelia.admin.module.reservation.ShippingHistoryActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.upload.UploadManager;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.PictureFileUtils;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ImagePickerHelper;
import net.zennelia.admin.util.ImageUtil;
import net.zennelia.admin.util.MatisseHelper;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.ABCDTextView;
import net.zennelia.admin.widget.PrintDialog;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AnnexBean;
import net.zennelia.lib.core.bean.AttachmentBean;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.CustomerAddressUpload;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerInfoResponse;
import net.zennelia.lib.core.bean.CustomerTradeTrendResponse;
import net.zennelia.lib.core.bean.MutableStockPluginSetting;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.util.PluginUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Screen controller for a single customer or supplier. Every view is derived from the customer
 * field, and the customer is replaced on each dashboard reload, so any view state must be
 * re-derivable by initViews.
 */
public class CustomerInfoActivity extends MvpBaseActivity<CustomerInfoPresenter> implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        CustomerInfoPresenter.CustomerInfoView {


    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.float_box)
    FloatBoxView floatBoxView;
    @BindView(R.id.image)
    FrescoImageView mImage;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.corner_view_client_group_id)
    ABCDTextView clientGroupId;
    @BindView(R.id.shop_id)
    TextView shopId;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.btn_cash)
    Button btnCash;
    @BindView(R.id.btn_statement)
    AppCompatTextView btnStatement;
    @BindView(R.id.statement_space)
    Space statementSpace;
    @BindView(R.id.tv_create_time)
    TextView createTimeTextView;
    @BindView(R.id.img_buhuobao)
    ImageView imgBuhuobao;
    @BindView(R.id.vip_type)
    TextView vipType;
    @BindView(R.id.img_more)
    IconTextView moreImg;
    @BindView(R.id.buhuobao_layout)
    View buhuobaoLayout;
    @BindView(R.id.swipe_layout)
    RefreshContainer mRefreshContainer;
    @BindView(R.id.img_mark)
    ImageView imgMark;
    @BindView(R.id.trade_trend_layout)
    LinearLayout tradeTrendLayout;
    @BindView(R.id.rg_trade_trend_metric)
    RadioGroup tradeTrendMetricGroup;
    @BindView(R.id.trade_trend_chart)
    LineChart tradeTrendChart;
    @BindView(R.id.text_currency)
    TextView textCurrency;
    @BindView(R.id.vip)
    TextView vip;
    /**
     * Opens the customer edit screen from onModifyClick, receiving the current authId and
     * guideMode.
     */
    private PluginCheckHelper pluginCheckHelper;

    /**
     * Current customer. It is parsed from the intent in onCreate and replaced by
     * customerGetDashborad on every refresh. Most handlers dereference it without a null check, so
     * they depend on onCreate having got past its early returns.
     */
    private CustomerInfoBean customer;

    public CustomerInfoBean getCustomer() {
        return customer;
    }
    /**
     * Addresses parsed from customer.getAddress_info by initAddress. Each history screen gets it,
     * either as an intent extra or inside the sticky filter event. It stays null until initAddress
     * first runs with a non-null customer.
     */
    private ArrayList<CustomerAddressUpload> addressList;

    private CustomerInfoSectionAdapter adapter;

    /**
     * Optional "auth_id" extra, passed unchanged to the edit screen.
     */
    private String authId;

    /**
     * Cached plugin flag read once in onCreate. It makes goCustomerCash send customers to the
     * member checkout, and it is also passed to the section adapter.
     */
    private boolean brandChainEnable;

    /**
     * Records whether the image now being uploaded came from the camera (toCamera) or the picker
     * (toMatisse). uploadImage forwards it to UploadManager.
     */
    private boolean fromCamera;
    /**
     * Set when the authorization page is opened from setUpBuhuobaoLayout. onResume consumes it to
     * trigger exactly one refresh after the user returns.
     */
    private boolean clickMask;

    /**
     * Guide selector from the "guide_mode" extra: 1 shows the authorization guide, 2 shows the
     * edit guide, anything else shows none. The value is also passed on to the edit screen.
     */
    private int guideMode;
    private boolean statementEnable;
    private boolean showSaleHistoryAndStatement;
    /**
     * Computed in setupDetail and read in initViews to show or hide the statement button.
     * setupDetail therefore has to run before that check.
     */
    private boolean showStatement;
    /**
     * True when the chart plots net amounts and false when it plots transaction counts. It is
     * flipped by the radio group and read both when building entries and when scaling the Y axis.
     */
    private boolean trendMetricIsAmount = true;
    /**
     * Last trend response. Switching the metric redraws from it without a reload, and
     * refreshTradeTrend nulls it when the chart must not be shown.
     */
    private CustomerTradeTrendResponse tradeTrendData;
    /**
     * Ordered list of Section codes shown by the adapter. The same instance is cleared and
     * refilled on every setupDetail call instead of being replaced.
     */
    private List<Integer> sections;

    /**
     * Setup order matters here. The header row is attached and the views are bound before anything
     * reads the customer. If the "json" extra is empty or unparsable, the method returns before
     * initViews, the refresh and the guide, which leaves an empty screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        pluginCheckHelper = new PluginCheckHelper();
        final LayoutInflater layoutInflater = getLayoutInflater();
        // The header comes from a separate layout and is added as the list's first row. That is
        // why onItemClick subtracts one from each position.
        final View view = layoutInflater.inflate(R.layout.item_customer_detail_head, list, false);
        // The view is looked up directly because the @BindView fields are only filled by
        // ButterKnife.bind on the next lines.
        final ListView listView = findViewById(R.id.list);
        listView.addHeaderView(view);
        mUnbinder = ButterKnife.bind(this);
        String json = getIntent().getStringExtra("json");
        guideMode = getIntent().getIntExtra("guide_mode", 0);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        customer = GsonUtils.getInstance().jsonToBean(json, CustomerInfoBean.class);
        if (customer == null) {
            return;
        }
        authId = getIntent().getStringExtra("auth_id");
        brandChainEnable = DataManager.getInstance().isPluginEnable(165);
        statementEnable = DataManager.getInstance().isPluginEnable(194);
        // Assigned once from the supplier flag and the environment's manager and purchase
        // settings.
        showSaleHistoryAndStatement = customer.isSupplier() && DataManager.getInstance().getEnvironment().isManager() && !DataManager.getInstance().getEnvironment().purchaseEnable();
        initViews();
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_PULL_DOWN);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CustomerInfoActivity.this.onRefresh();
            }
        });
        // The first load is started about 100 ms after creation by triggering the refresh
        // animation. That animation calls onRefresh through the listener set above. The null check
        // covers the view field being cleared before the delayed call runs.
        mRefreshContainer.postDelayed(() -> {
            if (mRefreshContainer != null) {
                mRefreshContainer.startRefresh();
            }
        }, 100L);
        // Handles annex calls coming from Flutter, and each call keeps its Result until the
        // presenter replies. "bind" reads a URL list under "url". After success,
        // addAttachMentSuccess re-fetches the list and getAttachMentSuccess answers the call.
        // "delete" reads "id" and is answered by delAttachMentSuccess.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodHandler().bindAnnex(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                switch (call.method) {
                    case "bind":
                        final HashMap arg = (HashMap) call.arguments;
                        mPresenter.addAttachmentForPic(customer.getId().toString(), (List<String>) arg.get("url"), result);
                        break;
                    case "delete":
                        final HashMap deleteArgs = (HashMap) call.arguments;
                        mPresenter.delAttachMent(deleteArgs.get("id").toString(), result);
                        break;
                }

            }
        });
        initGuide();
    }

    /**
     * Picks the newbie guide from guideMode. Mode 2 highlights the toolbar edit text and mode 1
     * highlights the authorization row.
     */
    private void initGuide() {
        switch (guideMode) {
            case 2:
                setCat5Guide();
                break;
            case 1:
                guideAuth();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean useBindView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    /**
     * Shows a guide over the toolbar's right text. Tapping the fake highlight closes the guide and
     * opens the edit screen while guideMode is still 2, so the edit screen receives 2. Only then
     * is guideMode reset to 0.
     */
    private void setCat5Guide() {
        NewbieGuide.with(this)
                .setLabel("setCat5Guide")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mDKToolbar.getRightTextView(), HighLight.Shape.ROUND_RECTANGLE, 0)
                        .setLayoutRes(R.layout.layout_guide_client_set_cat5_change, R.id.img_cancel)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                view.findViewById(R.id.view_fake_hign_light).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                        onModifyClick();
                                        guideMode = 0;
                                    }
                                });
                            }
                        }))
                .show();
    }

    /**
     * Shows a guide over the authorization row. Tapping the fake highlight closes the guide and
     * calls performClick, which runs whatever listener setUpBuhuobaoLayout attached for the
     * current branch.
     */
    private void guideAuth() {
        NewbieGuide.with(this)
                .setLabel("guideAuth")
                .alwaysShow(true)

                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(buhuobaoLayout, HighLight.Shape.RECTANGLE, 0)
                        .setLayoutRes(R.layout.layout_guide_client_auth, R.id.img_cancel)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                view.findViewById(R.id.view_fake_hign_light).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                        buhuobaoLayout.performClick();
                                    }
                                });
                            }
                        }))
                .show();

    }

    /**
     * Called from onCreate and again after each dashboard load, so every step has to be safe to
     * repeat. setupDetail must come before the statement button check because it computes
     * showStatement. The button only shows for a saved customer, meaning an id greater than zero.
     */
    private void initViews() {
        setupToolBar();
        setupMask();
        setupDetail();
        initTradeTrendTabs();
        if (customer.getId() != null && customer.getId() > 0) {
            btnStatement.setVisibility(showStatement ? View.VISIBLE : View.GONE);
        } else {
            btnStatement.setVisibility(View.GONE);
        }
        if (customer.isSupplier()) {
            statementSpace.setVisibility(View.VISIBLE);
            btnCash.setText(R.string.Client_arrears_payMoney);
        } else {
            statementSpace.setVisibility(View.VISIBLE);
            btnCash.setText(R.string.Order_cash);
            // The cash button is disabled only for managers without the client cash permission,
            // and only for customers. The supplier branch changes the label and leaves the enabled
            // state untouched.
            if (DataManager.getInstance().getEnvironment().isManager() && !ConfigCenterManager.INSTANCE.getPermission().isAllowClientCash()) {
                btnCash.setEnabled(false);
            } else {
                btnCash.setEnabled(true);
            }
        }

        // Tapping the avatar opens the image browser when an avatar exists. If the resolved URI
        // string is empty, the list passed to the browser is empty. With no avatar, the tap offers
        // the two capture options instead.
        mImage.setOnClickListener(v -> {
            if (customer == null) {
                return;
            }
            if (!TextUtils.isEmpty(customer.getAvatar())) {
                ArrayList<String> imageList = new ArrayList<>();
                String imgUri = ZenneliaUtil.getFixedImageUri(customer.getAvatar(), false).toString();
                if (!imgUri.isEmpty()) {
                    imageList.add(imgUri);
                }
                FlutterJumpHelper.jumpImageBrowser(mContext, imageList, "", 0);
            } else if (customer != null) {
                showImageFunction(new CharSequence[]{getString(R.string.Camera), getString(R.string.Product_albumsImport)});
            }
        });
        // A long press always offers all four options. Their positions match the cases in
        // showImageFunction, so the short list shown on a plain tap can only reach camera and
        // album.
        mImage.setOnLongClickListener(v -> {
            if (customer != null) {
                showImageFunction(new CharSequence[]{getString(R.string.Camera), getString(R.string.Product_albumsImport),
                        getString(R.string.Public_saveImage), getString(R.string.delete_image)});
                return true;
            }
            return false;
        });
    }

    public static CustomerInfoBean getCustomer(CustomerInfoActivity instance) {
        return instance.customer;
    }

    private void setupDetail() {
        // A non-null id of zero or less marks a customer that has not been saved yet. Most
        // sections and the bottom buttons are hidden for it. A null id counts as saved here.
        boolean isCreatOrder = customer.getId() != null && customer.getId() <= 0;
        vip.setText(customer.getVipString());
        if (customer.isSupplier()) {
            vip.setBackgroundResource(R.drawable.bg_supplier);
        } else {
            vip.setBackgroundResource(R.drawable.bg_vip);
        }
        // The create time is stored in seconds, so it is multiplied by 1000 to get the
        // milliseconds that formatDate takes.
        createTimeTextView.setText(DateUtils.formatDate(customer.getCreateTime() * 1000L));
        setUpBuhuobaoLayout(isCreatOrder);
        textCurrency.setVisibility(TextUtils.isEmpty(customer.getCurrency()) ? View.GONE : View.VISIBLE);
        setCurrency();
        name.setText(customer.getName());
        shopId.setText(customer.getClientShopId());
        if (DataManager.getInstance().getEnvironment().isMoreShopClient()) {
            clientGroupId.setVisibility(View.VISIBLE);
            clientGroupId.setTag(customer.getClientShopId());
        }

        if (sections == null) {
            sections = new ArrayList<>();
        } else {
            sections.clear();
        }
        bottomLayout.setVisibility(isCreatOrder ? View.GONE : View.VISIBLE);

        // Section order follows insertion order. DEBT is always first, and the trade, cash and
        // goods histories are always present. For example, a saved type-1 customer with none of
        // the optional plugins and no view permission gets DEBT, TRADE_HISTORY, CASH_HISTORY,
        // GOODS_HISTORY, SHIPPING_HISTORY.
        sections.add(Section.DEBT);
        if (!isCreatOrder
                && DataManager.getInstance().isPluginEnable(224)
                && customer.isCustomer()) {
            sections.add(Section.POINT);
        }
        if (!isCreatOrder
                && DataManager.getInstance().isPluginEnable(251)
                && customer.isCustomer()) {
            sections.add(Section.COUPON);
        }
        if (!isCreatOrder && DataManager.getInstance().isPluginEnable(185)) {
            sections.add(Section.RETURN_MANUAL_DEDUCTION);
        }
        sections.add(Section.TRADE_HISTORY);
        sections.add(Section.CASH_HISTORY);
        sections.add(Section.GOODS_HISTORY);
        if (EnableHelper.INSTANCE.isDefectiveProductWarehouseEnable() && customer.isSupplier()) {
            sections.add(Section.DEFECTIVE_PRODUCT_HISTORY);
        }
        if (!TextUtils.isEmpty(customer.getRetail_purchaser_account()) && DataManager.getInstance().isPluginEnable(191)) {
            sections.add(Section.REPLENISHMENT_ANALYSIS);
        }
        // The statement is offered only for saved records with the statement plugin on, and then
        // either when purchasing is enabled or when the record is a customer.
        showStatement = !isCreatOrder
                && statementEnable
                && (DataManager.getInstance().getEnvironment().purchaseEnable() || customer.isCustomer());
        if (showStatement) {
            sections.add(Section.STATEMENT);
        }
        if (!isCreatOrder) {
            boolean preSellDocEnable = false;
            boolean preBuyDocEnable = false;
            final MutableStockPluginSetting mutableStockPluginSetting = PluginManager.getMutableStockPluginSetting();
            if (mutableStockPluginSetting != null) {
                mutableStockPluginSetting.isPartShippingEanble();
                preSellDocEnable = mutableStockPluginSetting.isPreSellDocEnable();
                preBuyDocEnable = mutableStockPluginSetting.isPreBuyDocEnable();
            }
            // Pre-sell and pre-buy are chosen with else-if, so at most one is added. Each also
            // needs its setting enabled and a matching type.
            Integer type = customer.getType();
            if (preSellDocEnable && type != null && type == 1) {
                sections.add(Section.PRE_SELL_HISTORY);
            } else if (preBuyDocEnable && type != null && type == 2) {
                sections.add(Section.PRE_BUY_HISTORY);
            }
            if (type != null && type == 1) {  // 1 客户  2 供应商
                sections.add(Section.SHIPPING_HISTORY);
            } else if (type != null && type == 2) {
                sections.add(Section.RECEIVE_HISTORY);
            }
        }
        if (!isCreatOrder && DataManager.getInstance().getEnvironment().getViewClientInfo()) {
            sections.add(Section.DETAIL);
        }

        // The adapter and the item listener are created only on the first call. Later calls refill
        // the same sections instance.
        if (adapter == null) {
            adapter = new CustomerInfoSectionAdapter(this, sections, customer, brandChainEnable);
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);
        }
    }

    private void setCurrency() {
        textCurrency.setText(DataManager.getInstance().getEnvironment().getCurrencySymbol(customer.getCurrency()));
    }

    /**
     * Fills the authorization or micro-store row. New records and suppliers return at once,
     * leaving the row as the layout defines it. The foreign build only shows premium status: the
     * row is disabled, gets no click listener, and the more arrow is hidden.
     */
    private void setUpBuhuobaoLayout(boolean isCreatOrder) {
        if (isCreatOrder || customer.isSupplier()) {
            return;
        }
        if (AppTypeUtils.isForeign()) {
            buhuobaoLayout.setVisibility(View.VISIBLE);
            buhuobaoLayout.setEnabled(false);
            imgBuhuobao.setImageResource(customer.isPremium() ? R.mipmap.microstore : R.mipmap.microstore_disable);
            vipType.setText(customer.isPremium() ? R.string.micro_client_activated : R.string.micro_client_unactivated);
            moreImg.setVisibility(View.GONE);
        } else if (DataManager.getInstance().isRealWXshowEnable()) {
            // The base domain and the key query are captured when the row is set up. The customer
            // id is read at click time, so the URL always uses the current customer.
            String baseUrl = DataManager.getInstance().getBaseDomain();
            buhuobaoLayout.setVisibility(View.VISIBLE);
            imgBuhuobao.setImageResource(customer.isPremium() ? R.mipmap.wechat_green_icon : R.mipmap.wechat_grey_icon);
            vipType.setText(R.string.Client_weixinHouse);
            String params = String.format("key=%s&lang=%s",
                    DataManager.getInstance().getUserKey(),
                    "chs");
            buhuobaoLayout.setOnClickListener(v -> {
                // Produces baseDomain + "pluginsWeb/WxShowSet/" + id + "?key=…&lang=chs" for
                // premium customers, and the WxShowOpen path otherwise. The page returns with
                // request code 70, which triggers a refresh.
                String url = String.format("%spluginsWeb/WxShowSet/%s?%s", baseUrl, customer.getId(), params);
                if (!customer.isPremium()) {
                    url = String.format("%spluginsWeb/WxShowOpen/%s?%s", baseUrl, customer.getId(), params);
                }
                startActivityForResult(NWebActivity.viewUrl(this, getString(R.string.Client_weixinHouse), url, "-1"), 70);
            });
        } else {
            buhuobaoLayout.setVisibility(View.VISIBLE);
            imgBuhuobao.setImageResource(customer.isMaskAuth() ? R.mipmap.icon_author : R.mipmap.icon_unauthor);
            vipType.setText(customer.isMaskAuth() ? R.string.client_features_authorized : R.string.client_features_unauthorized);
            buhuobaoLayout.setOnClickListener(v -> {
                // Builds the query at click time. It prefers the authorization phone and falls
                // back to the plain phone when that is empty, and a null name becomes an empty
                // string. The page opens with request code 70, and clickMask makes onResume
                // refresh once more when the user returns.
                String params = String.format("key=%s&lang=%s&client_id=%s&name=%s&phone=%s",
                        DataManager.getInstance().getUserKey(),
                        "chs",
                        customer.getId(),
                        customer.getName() == null ? "" : customer.getName(),
                        TextUtils.isEmpty(customer.getAuth_phone()) ? customer.getPhone() : customer.getAuth_phone());
                String url = DataManager.getInstance().getReplenishmentAuthorUrl() + params;
                clickMask = true;
                startActivityForResult(ReplenishmentTypeActivity.viewUrl(this, url, 1, ""), 70);
            });
        }
    }

    private void setupMask() {
        floatBoxView.setVisibility(View.GONE);
    }

    /**
     * Retail customers get no edit, attachment or status actions. Edit needs the environment's
     * edit permission, and the attachment action needs its plugin.
     */
    private void setupToolBar() {
        if (!customer.isRetailCustomer()) {
            if (DataManager.getInstance().getEnvironment().getEditClientInfo()) {
                mDKToolbar.setRightText(R.string.Login_Apply_Modify);
                mDKToolbar.setRightTextListener(v -> onModifyClick());
            }
        }
        if (DataManager.getInstance().isPluginEnable(220) && !customer.isRetailCustomer()) {
            mDKToolbar.setRightSecondText(R.string.Product_attachment);
            mDKToolbar.setRightSecondTextListener(view -> attachmentClick());
        }
        refreshStatus();
    }

    /**
     * Also runs after each status change. When the customer currently shows as disabled, the third
     * toolbar text offers re-enabling and the disabled mark is visible. Otherwise the text offers
     * disabling and the mark stays invisible but keeps its space.
     */
    private void refreshStatus() {
        if (customer.isRetailCustomer()) {
            return;
        }
        if (customer.showDisable()) {
            mDKToolbar.setRightThirdText(R.string.Product_stateUse);
        } else {
            mDKToolbar.setRightThirdText(R.string.Product_stopUse);
        }
        mDKToolbar.setRightThirdTextListener(v -> changeStatus());
        imgMark.setVisibility(customer.showDisable() ? View.VISIBLE : View.INVISIBLE);
    }

    private void changeStatus() {
        // Disabling asks for confirmation first, enabling happens right away
        if (!customer.showDisable()) {
            new AlertDialog.Builder(mContext)
                    .setMessage(getString(R.string.Product_disableGoodsTips))
                    .setPositiveButton(R.string.public_OK, (dialog, which) ->
                            mPresenter.changeStatus(String.valueOf(customer.getId()), customer.showDisable()))
                    .setNegativeButton(R.string.public_cancel, null)
                    .show();
            return;
        }
        // The current disabled flag is sent as is. onChangeStatusSuccess then flips it locally and
        // redraws the toolbar.
        mPresenter.changeStatus(String.valueOf(customer.getId()), customer.showDisable());
    }

    /**
     * Only the net sales button selects the amount metric, and any other checked button selects
     * counts. Switching redraws from the cached data without a network call.
     */
    private void initTradeTrendTabs() {
        tradeTrendChart.setNoDataText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_noMsg));
        tradeTrendChart.setNoDataTextColor(getResources().getColor(R.color.gray_9b));
        tradeTrendMetricGroup.setOnCheckedChangeListener((group, checkedId) -> {
            trendMetricIsAmount = checkedId == R.id.rb_net_sales;
            renderTradeTrend();
        });
    }

    @Override
    public void onTradeTrendLoaded(CustomerTradeTrendResponse response) {
        // Data is cached for later metric switches. The layout is shown here because
        // refreshTradeTrend hides it before each load.
        tradeTrendData = response;
        tradeTrendLayout.setVisibility(View.VISIBLE);
        renderTradeTrend();
    }

    /**
     * Draws at most the two most recent numeric years. The newest gets the primary blue line and
     * the next gets the light red line. A year with no usable points adds no line. If neither adds
     * a line, or there is no data, the chart is cleared and shows its no-data text.
     */
    private void renderTradeTrend() {
        if (tradeTrendData == null || tradeTrendData.getSeries().isEmpty()) {
            tradeTrendChart.clear();
            return;
        }
        Map<String, List<CustomerTradeTrendResponse.TradePoint>> series = tradeTrendData.getSeries();
        List<String> years = getTradeTrendYears(series);
        LineData lineData = new LineData();
        for (int index = 0; index < Math.min(years.size(), 2); index++) {
            String year = years.get(index);
            List<Entry> entries = buildTrendEntries(series.get(year));
            if (!entries.isEmpty()) {
                lineData.addDataSet(createTrendDataSet(entries, year, getResources().getColor(index == 0 ? R.color.primaryBlue : R.color.light_red)));
            }
        }
        if (lineData.getDataSetCount() == 0) {
            tradeTrendChart.clear();
            return;
        }
        setupTradeTrendChart(lineData);
        tradeTrendChart.setData(lineData);
        // The marker is rebuilt on every render so that it formats values for the metric currently
        // selected.
        MarkerView markerView = new CustomerTradeTrendMarkerView(this, trendMetricIsAmount);
        markerView.setChartView(tradeTrendChart);
        tradeTrendChart.setMarker(markerView);
        tradeTrendChart.invalidate();
    }

    /**
     * Keeps only keys that parse as integers and sorts them numerically, largest first. For
     * example, keys "9", "10" and "x" give ["10", "9"]. "x" is dropped, and "10" comes before "9",
     * unlike a string sort.
     */
    private List<String> getTradeTrendYears(Map<String, List<CustomerTradeTrendResponse.TradePoint>> series) {
        List<String> years = new ArrayList<>();
        for (String year : series.keySet()) {
            try {
                Integer.parseInt(year);
                years.add(year);
            } catch (NumberFormatException ignored) {
            }
        }
        years.sort((left, right) -> Integer.compare(Integer.parseInt(right), Integer.parseInt(left)));
        return years;
    }

    /**
     * Maps months 1–12 to x positions 0–11 to match the fixed X axis, and drops points outside
     * that range. In amount mode, blank or unparsable amounts are skipped, as are values whose
     * float conversion is not finite. The exact BigDecimal is kept as the entry's data alongside
     * the float. Count mode takes every in-range month's count.
     */
    private List<Entry> buildTrendEntries(List<CustomerTradeTrendResponse.TradePoint> tradePoints) {
        List<Entry> entries = new ArrayList<>();
        if (tradePoints == null) {
            return entries;
        }
        for (CustomerTradeTrendResponse.TradePoint tradePoint : tradePoints) {
            if (tradePoint == null || tradePoint.getMonth() < 1 || tradePoint.getMonth() > 12) {
                continue;
            }
            if (trendMetricIsAmount) {
                String amount = tradePoint.getNetAmount();
                if (TextUtils.isEmpty(amount)) {
                    continue;
                }
                try {
                    BigDecimal amountValue = new BigDecimal(amount.trim());
                    float value = amountValue.floatValue();
                    if (!Float.isInfinite(value) && !Float.isNaN(value)) {
                        entries.add(new Entry(tradePoint.getMonth() - 1, value, amountValue));
                    }
                } catch (NumberFormatException exception) {
                }
            } else {
                entries.add(new Entry(tradePoint.getMonth() - 1, tradePoint.getTxnCount()));
            }
        }
        return entries;
    }

    /**
     * Every line uses one colour for both its stroke and its point circles, and values are not
     * printed next to the points.
     */
    private LineDataSet createTrendDataSet(List<Entry> entries, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        return dataSet;
    }

    /**
     * The Y bounds, granularity and label count come from TradeTrendAxisScale. It receives the
     * data's minimum and maximum and a flag that is true for the count metric. The X axis is
     * always fixed at 12 slots labelled "1" to "12", whatever months are present.
     */
    private void setupTradeTrendChart(LineData lineData) {
        tradeTrendChart.getDescription().setEnabled(false);
        tradeTrendChart.setTouchEnabled(true);
        tradeTrendChart.setScaleEnabled(false);
        tradeTrendChart.setPinchZoom(false);
        tradeTrendChart.setDrawGridBackground(false);
        tradeTrendChart.getAxisRight().setEnabled(false);
        YAxis leftAxis = tradeTrendChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.LTGRAY);
        TradeTrendAxisScale axisScale = TradeTrendAxisScale.from(lineData.getYMin(), lineData.getYMax(), !trendMetricIsAmount);
        leftAxis.setAxisMinimum(axisScale.getMinimum());
        leftAxis.setAxisMaximum(axisScale.getMaximum());
        leftAxis.setGranularity(axisScale.getStep());
        leftAxis.setLabelCount(axisScale.getLabelCount(), true);
        XAxis xAxis = tradeTrendChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(11f);
        xAxis.setLabelCount(12, true);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}));
        Legend legend = tradeTrendChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    }

    @OnClick(R.id.btn_statement)
    public void onStatementClick() {
        // Statement-by-order mode and the foreign build open the native statement screen. There,
        // the client group id must parse as a long, otherwise Long.valueOf throws. Other setups
        // open the Flutter statement with the debt as text and the customer's ctime.
        if (PluginUtils.INSTANCE.isStatementByOrder() || AppTypeUtils.isForeign()) {
            Intent intent = new Intent(this, CustomerStatementActivity.class);
            intent.putExtra("customer_id", customer.getId());
            intent.putExtra("customer_name", customer.getName());
            intent.putExtra("is_supplier", customer.isSupplier());
            intent.putExtra("customer_client_group_id", Long.valueOf(customer.getClientShopId()));
            initAddress();
            startActivity(intent);
        } else {
            //new对账单
            FlutterJumpHelper.jumpStatementByTime(this,
                    String.valueOf(customer.getId()),
                    String.valueOf(customer.getType()),
                    customer.getName(),
                    customer.getDebt().toString(),
                    customer.getClientShopId(),
                    customer.getCtime());
        }
    }

    /**
     * A null Result marks a request from the toolbar. getAttachMentSuccess then opens the annex
     * screen instead of answering Flutter.
     */
    private void attachmentClick() {
        mPresenter.getAttachment(customer.getId().toString(), null);

    }

    /**
     * Chooses the shop to collect cash in by matching each shop's client group id against the
     * customer's numeric client shop id. No match falls back to the environment's current shop,
     * and one match is used directly. Two or more, say shops A and B, bring up a picker.
     */
    @OnClick(R.id.btn_cash)
    public void onCashClick() {
        String clientshopid = customer.getClientShopId();
        List<Shop> shopsByClient = new ArrayList<>(DataManager.getInstance().getShops());
        for (Iterator<Shop> iterator = shopsByClient.iterator(); iterator.hasNext(); ) {
            Shop next = iterator.next();
            if (Long.valueOf(clientshopid).longValue() != next.getClientGroupId()) {
                iterator.remove();
            }
        }
        if (shopsByClient.size() == 0) {
            goCustomerCash(DataManager.getInstance().getEnvironment().getShopId());
            return;
        }
        if (shopsByClient.size() == 1) {
            goCustomerCash(shopsByClient.get(0).getId());
            return;
        }
        String[] items = new String[shopsByClient.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = shopsByClient.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    goCustomerCash(shopsByClient.get(which).getId());
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * There are three routes. Flutter cash, when enabled, gets the client and shop ids.
     * Brand-chain customers go to the member checkout with the debt negated, so a debt of -50 is
     * passed as 50.0. Everything else opens CheckoutActivity with request code 37, which leads to
     * the print offer in onActivityResult.
     */
    private void goCustomerCash(Long shopId) {
        if (DataManager.getInstance().isFlutterCashEnable()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("client_id", String.valueOf(customer.getId()));
            params.put("shop_id", String.valueOf(shopId));
            FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_relation", null, params), null);
            return;
        }
        if (brandChainEnable && customer.isCustomer()) {
            MemberSystemCheckoutActivity.getInstance(mContext, String.valueOf(shopId), customer.getId(), customer.getName(), customer.getDebt().negate().doubleValue());
        } else {
            Intent intent = new Intent(this, CheckoutActivity.class);
            intent.putExtra("customer_id", customer.getId());
            intent.putExtra("shop_id", String.valueOf(shopId));
            startActivityForResult(intent, 37);
        }
    }

    @Override
    public void pullToRefresh() {
    }

    /**
     * Only the first picked image is used. It is previewed right away and then uploaded.
     */
    @Override
    public void imagePickerResult(@NotNull List<Uri> imageUris) {
        if (imageUris != null && !imageUris.isEmpty()) {
            Uri imageUri = imageUris.get(0);
            mImage.loadView(imageUri);
            uploadImage(imageUri);
        }
    }

    /**
     * Wraps the attachments in an AnnexBean with one "private" segment and the video and cover
     * options turned off. The bean is converted to a map by serialising with Gson and parsing with
     * fastjson. A Flutter caller gets code 0 when there is at least one attachment, code 1 when
     * the list is empty, plus the list.
     */
    @Override
    public void getAttachMentSuccess(AttachmentResponse body, MethodChannel.Result result) {
        final List<AttachmentBean> info = body.getList();
        AnnexBean annexBean = new AnnexBean(info);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        annexBean.setSegments(segments)
                .setShowChooseVideo(0)
                .setShowTakeVideo(0)
                .setShowCover(0);
        HashMap<String, Object> stringObjectHashMap = JSON.parseObject(GsonUtils.getInstance().beanToJson(annexBean), HashMap.class);
        if (result == null) {
            FlutterJumpHelper.jumpAnnex(this, stringObjectHashMap);
        } else {
            HashMap<String, Object> backInfo = new HashMap<>();
            backInfo.put("code", info.size() > 0 ? 0 : 1);
            backInfo.put("list", stringObjectHashMap.get("list"));
            result.success(backInfo);
        }
    }

    @Override
    public void addAttachMentSuccess(MethodChannel.Result result) {
        // After a bind succeeds the list is fetched again, passing the pending Result along, so
        // Flutter is answered with the updated attachments.
        mPresenter.getAttachment(customer.getId().toString(), result);
    }

    @Override
    public void delAttachMentSuccess(String delAttachMentId, MethodChannel.Result result) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // An empty id is reported as code 1. Any other id, including null, is reported as code 0.
        map.put("code", "".equals(delAttachMentId) ? 1 : 0);
        map.put("id", delAttachMentId);
        result.success(map);
    }

    /**
     * Section codes stored in the sections list and returned by adapter.getItem. onItemClick,
     * totalDeal and startHistoryActivity switch on them, so each value has to be distinct.
     */
    public interface Section {

        public static final int DEBT = 0;
        public static final int POINT = 1;
        public static final int TRADE_HISTORY = 2;
        public static final int CASH_HISTORY = 3;
        public static final int GOODS_HISTORY = 4;
        public static final int STATEMENT = 5;
        public static final int DETAIL = 6;
        public static final int SHIPPING_HISTORY = 8;
        public static final int RECEIVE_HISTORY = 9;
        public static final int PRE_SELL_HISTORY = 10;
        public static final int PRE_BUY_HISTORY = 11;
        public static final int RETURN_MANUAL_DEDUCTION = 12;
        public static final int REPLENISHMENT_ANALYSIS = 13;
        public static final int COUPON = 14;
        public static final int DEFECTIVE_PRODUCT_HISTORY = 15;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has a header view, so item positions are shifted by one
        int pos = position - 1;
        // A tap on the header row gives pos -1 and is ignored. A code with no case here does
        // nothing.
        if (pos >= 0) {
            Intent intent;
            int section = adapter.getItem(pos);
            switch (section) {
                case Section.DEBT:
                case Section.TRADE_HISTORY:
                case Section.CASH_HISTORY:
                case Section.GOODS_HISTORY:
                case Section.DEFECTIVE_PRODUCT_HISTORY:
                    totalDeal(section);
                    break;
                case Section.POINT:
                    intent = new Intent(this, PointHistoryActivity.class);
                    intent.putExtra("customer_id", customer.getId());
                    startActivityForResult(intent, 57);
                    break;
                case Section.COUPON:
                    FlutterJumpHelper.jumpCoupon(this, customer.getId());
                    break;
                case Section.STATEMENT:
                    // Uses the same mode test as onStatementClick, so the list and the single
                    // statement always open on the same side, native or Flutter.
                    if (PluginUtils.INSTANCE.isStatementByOrder() || AppTypeUtils.isForeign()) {
                        intent = new Intent(this, StatementHistoryActivity.class);
                        intent.putExtra("customer_id", customer.getId());
                        intent.putExtra("customer_client_group_id", Long.valueOf(customer.getClientShopId()));
                        initAddress();
                        startActivity(intent);
                    } else {
                        //new列表
                        FlutterJumpHelper.jumpStatementHistoryV2(this,
                                String.valueOf(customer.getId()),
                                String.valueOf(customer.getType()),
                                customer.getName(),
                                customer.getDebt().toString(),
                                customer.getClientShopId());
                    }
                    break;
                case Section.DETAIL:
                    intent = new Intent(this, CustomerDetailActivity.class);
                    intent.putExtra("customer_id", customer.getId());
                    startActivity(intent);
                    break;
                case Section.RETURN_MANUAL_DEDUCTION:
                    intent = new Intent(this, ReturnOrderChooseActivity.class);
                    intent.putExtra("customer_id", customer.getId());
                    startActivityForResult(intent, 70);
                    break;
                case Section.REPLENISHMENT_ANALYSIS:
                    NativePathHelper.Companion.toReplenishPalClientAnalysis(this, customer.getRetail_purchaser_account() + "/" + customer.getId());
                    break;
                case Section.SHIPPING_HISTORY:
                case Section.RECEIVE_HISTORY:
                case Section.PRE_SELL_HISTORY:
                case Section.PRE_BUY_HISTORY:
                    startHistoryActivity(section);
                    break;
            }
        }
    }

    /**
     * Each history screen is told which list to show through the intent action. The two
     * reservation lists share one activity and differ only by action. The addresses are parsed
     * fresh before each launch.
     */
    private void startHistoryActivity(int sectionType) {
        Intent intent = null;
        switch (sectionType) {
            case Section.SHIPPING_HISTORY:
                intent = new Intent(this, ShippingHistoryActivity.class);
                intent.setAction("shipping.history");
                break;
            case Section.RECEIVE_HISTORY:
                intent = new Intent(this, ReceiveHistoryActivity.class);
                intent.setAction("receive.history");
                break;
            case Section.PRE_SELL_HISTORY:
                intent = new Intent(this, ReservationHistoryActivity.class);
                intent.setAction("pre.sell.history");
                break;
            case Section.PRE_BUY_HISTORY:
                intent = new Intent(this, ReservationHistoryActivity.class);
                intent.setAction("pre.buy.history");
                break;
        }
        if (intent != null) {
            initAddress();
            intent.putParcelableArrayListExtra("addressList", addressList);
            intent.putExtra("customer_id", customer.getId());
            startActivity(intent);
        }
    }

    /**
     * Every target gets the customer id and the client shop id. The shops matching the customer's
     * client group, compared as strings here, travel with the addresses in a sticky event. It is
     * posted before startActivity so it already exists when the target screen starts. A code with
     * no case returns without launching anything.
     */
    private void totalDeal(int section) {
        Intent intent = new Intent();
        intent.putExtra("customer_id", customer.getId());
        switch (section) {
            case Section.DEBT:
                intent.putExtra("is_supplier", customer.isSupplier());
                intent.setAction("debt.history");
                intent.setClass(this, ShopSelectActivity.class);
                break;
            case Section.TRADE_HISTORY:
                intent.setAction("transaction.history");
                intent.putExtra("is_supplier", customer.isSupplier());
                intent.putExtra("customer_name", customer.getName());
                intent.setClass(this, TradeHistoryActivity.class);
                break;
            case Section.CASH_HISTORY:
                intent.putExtra("is_supplier", customer.isSupplier());
                intent.setAction("cash.history");
                intent.setClass(this, CashHistoryActivity.class);
                break;
            case Section.GOODS_HISTORY:
                intent.putExtra("is_supplier", customer.isSupplier());
                intent.setAction("goods.history");
                intent.setClass(this, GoodsHistoryActivity.class);
                break;
            case Section.DEFECTIVE_PRODUCT_HISTORY:
                intent.putExtra("is_supplier", customer.isSupplier());
                intent.setClass(this, DefectiveHistoryActivity.class);
                break;
            default:
                return;
        }
        List<Shop> shops = new ArrayList<>();
        for (Shop shop : DataManager.getInstance().getShops()) {
            if (String.valueOf(shop.getClientGroupId()).equals(customer.getClientShopId())) {
                shops.add(shop);
            }
        }
        intent.putExtra("customer.shop.id",
                customer.getClientShopId());
        initAddress();
        RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_TRADE_HISTORY_FILTER, Tuple2.create(addressList, shops)));
        startActivity(intent);
    }

    /**
     * Rebuilds addressList from the customer's address_info object, whose values are objects. Each
     * value must carry id, default, sync_invoice, company_name, phone and address, and the flag
     * fields are true only for the string "1". With no address_info the list becomes empty. With
     * no customer it keeps its previous contents.
     */
    private void initAddress() {
        if (customer != null) {
            JsonElement address_info = customer.getAddress_info();
            if (address_info == null) {
                addressList = new ArrayList<>();
                return;
            }
            if (addressList == null) {
                addressList = new ArrayList<>();
            }
            addressList.clear();
            for (Map.Entry<String, JsonElement> stringJsonElementEntry : address_info.getAsJsonObject().entrySet()) {
                CustomerAddressUpload customerAddressUpload = new CustomerAddressUpload();
                JsonObject asJsonObject = stringJsonElementEntry.getValue().getAsJsonObject();
                customerAddressUpload.setId(asJsonObject.get("id").getAsString());
                customerAddressUpload.setDefault(asJsonObject.get("default").getAsString().equals("1"));
                customerAddressUpload.setSyncInvoice(asJsonObject.get("sync_invoice").getAsString().equals("1"));
                customerAddressUpload.setCompany_name(asJsonObject.get("company_name").getAsString());
                customerAddressUpload.setPhone(asJsonObject.get("phone").getAsString());
                customerAddressUpload.setAddress(asJsonObject.get("address").getAsString());
                addressList.add(customerAddressUpload);
            }
        }
    }

    /**
     * Shared by the pull-down listener, the SwipeRefreshLayout interface and every result handler.
     * It does nothing until the presenter, the customer and its id all exist.
     */
    @Override
    public void onRefresh() {
        if (mPresenter != null && customer != null && customer.getId() != null) {
            mPresenter.onRefresh(customer.getId());
        }
    }

    /**
     * The fast double-click guard stops repeated taps, or a guide tap plus an event, from opening
     * two edit screens.
     */
    public void onModifyClick() {
        if (!AndroidUtil.isFastDoubleClick()) {
            pluginCheckHelper.toCustomerEdit(mContext, customer, authId, guideMode);
            this.overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    public static void setGuideMode(CustomerInfoActivity customerInfoActivity, int guideMode) {
        customerInfoActivity.guideMode = guideMode;
    }

    /**
     * Dialog positions are fixed: 0 camera, 1 album, 2 save, 3 delete. Save uses the stored avatar
     * string.
     */
    private void showImageFunction(CharSequence[] items) {
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 3:// 删除头像
                            deleteImage();
                            break;
                        case 0:// 拍照
                            toCamera();
                            break;
                        case 1:// 选择图片
                            toMatisse();
                            break;
                        case 2:// 保存图片
                            ImageUtil.getInstance().saveImageNoChoose(CustomerInfoActivity.this, customer.getAvatar(), null);
                            break;
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * After confirmation the avatar is cleared locally and on the server. The success toast is
     * shown right away, without waiting for the presenter.
     */
    private void deleteImage() {
        new AlertDialog.Builder(this).setTitle(R.string.Product_hotAleart).setMessage(R.string.public_delete_image_tip).setNegativeButton(R.string.Cancel, null).
                setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> {
                    customer.setAvatar("");
                    mImage.loadView("");
                    mPresenter.updateCustomerPhoto(customer.getId(), customer.getAddress_id(), "");
                    toast(R.string.public_delete_success);
                }).show();
    }

    private void toMatisse() {
        fromCamera = false;
        ImagePickerHelper.INSTANCE.requestPermissionAndPickImages(mContext, imagePickerManager, false);
    }

    /**
     * The camera result comes back through onActivityResult with request code 11111. The album
     * route reports through imagePickerResult instead.
     */
    private void toCamera() {
        fromCamera = true;
        MatisseHelper.takePhoto(this, 11111);
    }

    /**
     * The path comes from the content URI, with a fallback to the capture file path when that is
     * empty. The object key is an md5 of the account key plus the current millis, followed by the
     * configured image extension, so each upload gets a new key. The legacy route queues the
     * upload and records the key immediately, without waiting for the transfer to finish.
     */
    private void uploadImage(Uri photoUri) {
        if (null == photoUri) {
            return;
        }
        String path = PictureFileUtils.getRealPathFromUri(mContext, photoUri);
        if (TextUtils.isEmpty(path)) {
            path = PictureFileUtils.getMatisseCaptureFilePath(mContext, photoUri);
        }
        String objectKey = FileUtils.md5(DataManager.getInstance().getAccountKey() + System.currentTimeMillis())
                + "." + DataCenterManager.INSTANCE.getUploadFileObject().getImgFormat();
        if (DataManager.getInstance().getEnvironment().isNewImageUpload()) {
            uploadImgByFlutter(objectKey, path);
            return;
        }
        UploadManager.getInstance().addUploadTaskByPath("image/*",
                path, objectKey, fromCamera);
        UploadManager.getInstance().startService();
        afterUploadImg(objectKey);
    }

    /**
     * Uploads one path under the key. The avatar is only recorded on success. An error only shows
     * a toast and leaves the customer unchanged. Without a registered image handler,
     * requireNonNull throws.
     */
    private void uploadImgByFlutter(String uploadName, String path) {
        HashMap<String, String> uploadImgMap = new HashMap<>();
        uploadImgMap.put(uploadName, path);
        Objects.requireNonNull(FlutterMethodHandlerHelper.INSTANCE.getFlutterImageMethodHandler())
                .uploadSync(uploadImgMap, new UpLoadImgListener() {
                    @Override
                    public void error(@NotNull String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }

                    @Override
                    public void success(@NotNull List<String> list) {
                        notifyAfterUploadImg(CustomerInfoActivity.this, uploadName);
                    }
                });
    }

    /**
     * The server is told about the new key first, and then the local customer is updated, so a
     * later save or view uses the same key.
     */
    private void afterUploadImg(String objectKey) {
        mPresenter.updateCustomerPhoto(customer.getId(), customer.getAddress_id(), objectKey);
        customer.setAvatar(objectKey);
    }

    public static void notifyAfterUploadImg(CustomerInfoActivity customerInfoActivity, String uploadName) {
        customerInfoActivity.afterUploadImg(uploadName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored. Codes 23, 37, 57 and 70 end in a refresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 37:
                    if (data != null) {
                        // After checkout, the returned intent is reused and retargeted to the
                        // printer picker with code 24, unless the environment is Efolix. The
                        // refresh runs whether or not the print offer appears.
                        if (!DataManager.getInstance().getEnvironment().isEfolix()) {
                            new AlertDialog.Builder(this)
                                    .setMessage(R.string.Client_printArrearsHistory)
                                    .setPositiveButton(R.string.Order_print, (dialog, which) -> {
                                        data.setClass(CustomerInfoActivity.this, PrinterActivity.class);
                                        startActivityForResult(data, 24);
                                    })
                                    .setNegativeButton(R.string.Cancel, null)
                                    .show();
                        }
                    }
                    onRefresh();
                    break;
                case 24:
                    if (data != null) {
                        // Prints the document chosen at checkout on the selected printer, starting
                        // at page 0. onPrintSuccess may then request further pages.
                        mPresenter.print(data.getStringExtra("printer_sn"), data.getStringExtra("DOC_ID"), 0);
                    }
                    break;
                case 23:
                    onRefresh();
                    break;
                case 57: {
                    // Shows the returned point balance immediately, keeping the current value when
                    // the extra is absent, and then refreshes from the server.
                    customer.setCurrentPoint(data.getIntExtra("POINT", customer.getCurrentPoint()));
                    adapter.notifyDataSetChanged();
                    onRefresh();
                    break;
                }
                case 11111: {
                    List<Uri> resultList = Matisse.obtainResult(data);
                    if (resultList != null && resultList.size() > 0) {
                        Uri imageUri = resultList.get(0);
                        mImage.loadView(imageUri);
                        uploadImage(imageUri);
                    }
                    break;
                }
                case 70:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onReceiveEvent(int eventCode, @NonNull BaseEvent event) {
        switch (eventCode) {
            case Event.EVENT_CUSTOMER_EDIT_CLICK:
                onModifyClick();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the authorization page sets the flag. Clearing it here means a single refresh for
        // each visit.
        if (clickMask) {
            onRefresh();
            clickMask = false;
        }
    }

    @Override
    public void onPrintSuccess(String sn, String docId, PrintResponse.Result result) {
        // A null result or zero remaining prints means the job is complete. Otherwise the dialog
        // lets the user choose the next page number, and that page is printed for the same printer
        // and document.
        if (null == result || result.getNextPrintTimes() == 0) {
            Toast.makeText(CustomerInfoActivity.this, getString(R.string.Client_print_printSuccess), Toast.LENGTH_SHORT).show();
        } else {
            PrintDialog dialog = new PrintDialog(this, result.getNextPrintTimes(), result.getTime(),
                    pageNumber -> mPresenter.print(sn, docId, pageNumber));
            dialog.show();
        }
    }

    @Override
    public void onDataNotFound(String msg) {
        // The alert cannot be dismissed, and confirming it closes the screen.
        AlertDialogHelper.showNonCancelableConfirmAlertDialog(this, "", msg, (dialog, which) -> finish());
    }

    @Override
    public void endPullToRefresh() {
        mRefreshContainer.finishRefreshing();
    }

    @Override
    public void onChangeStatusSuccess() {
        customer.changeDisable();
        refreshStatus();
    }

    /**
     * isCreatOrder is read from the customer before it is replaced. The response's info then
     * becomes the customer, with debt, negative cashier and coupon copied in from the response,
     * and the header, sections and adapter are rebuilt around it. The trend is requested only when
     * refreshTradeTrend allows it.
     */
    @Override
    public void customerGetDashborad(CustomerInfoResponse data) {
        boolean isCreatOrder = customer.getId() != null && customer.getId() <= 0;
        customer = data.getInfo();
        customer.setDebt(data.getDebt());
        customer.setNegative_cashier(data.getNegative_cashier());
        customer.setCoupon(data.getCoupon());
        initViews();
        adapter.setData(customer);
        setUpBuhuobaoLayout(isCreatOrder);
        vip.setText(customer.getVipString());
        if (customer.isSupplier()) {
            vip.setBackgroundResource(R.drawable.bg_supplier);
        } else {
            vip.setBackgroundResource(R.drawable.bg_vip);
        }
        mImage.loadView(ZenneliaUtil.getFixedImageUri(customer.getAvatar(), true));
        name.setText(customer.getName());
        shopId.setText(customer.getClientShopId());
        if (DataManager.getInstance().getEnvironment().isMoreShopClient()) {
            clientGroupId.setVisibility(View.VISIBLE);
            clientGroupId.setTag(customer.getClientShopId());
        }
        initAddress();
        adapter.notifyDataSetChanged();
        if (refreshTradeTrend(data) && mPresenter != null) {
            mPresenter.loadTradeTrend(customer.getId());
        }
    }

    /**
     * Hides the chart on every reload. onTradeTrendLoaded makes it visible again when data
     * arrives. The chart is allowed only on the foreign build, when the response enables it, for a
     * non-retail customer with an id. Otherwise the cached data is dropped so that a metric switch
     * cannot redraw stale points.
     */
    private boolean refreshTradeTrend(CustomerInfoResponse data) {
        boolean showTradeTrend = AppTypeUtils.isForeign() && data.getShowTradeTrend() && customer != null
                && customer.getId() != null && customer.isCustomer() && !customer.isRetailCustomer();
        tradeTrendLayout.setVisibility(View.GONE);
        if (!showTradeTrend) {
            tradeTrendData = null;
        }
        return showTradeTrend;
    }

}
