/*
 * Shows the detail screen for one reservation-managed goods item, as an abstract activity whose
 * subclasses supply the presenter and implement loadData. onCreate picks an IGoodsManage
 * configuration from the intent action and uses it for tab titles, toolbar title, header texts and
 * date choosers. initData then adds goods_id to the filter params, if a sticky filter event set
 * them, and calls loadData. setupData, the view callback, fills the header and builds the shop
 * indicator once. It also fills two pagers, per-shop goods and per-shop customers, which the
 * indicator and page listeners keep on the same page. A date change or an OK activity result
 * triggers loadData again.
 */
package net.zennelia.admin.module.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.base.IPresenter;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.zennelia.admin.base.pagerAdapter.BaseUpdatableStatePagerAdapter;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.reservation.config.GoodsManageFactory;
import net.zennelia.admin.module.reservation.config.IGoodsManage;
import net.zennelia.admin.module.reservation.presenter.ReservationGoodsDetailPresenter;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.FactoryTagDisplayHelper;
import net.zennelia.admin.util.ImageUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.util.rxUtil.functions.RxConsumer;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeData;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.stikky.StikkyHeaderBuilder;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.admin.widget.undobar.ViewPagerForScrollView;
import net.zennelia.lib.core.bean.MutableStockPluginSetting;
import net.zennelia.lib.core.bean.ReservationGoodsDetailResponse;
import net.zennelia.lib.core.bean.Shop;

import org.jetbrains.annotations.Nullable;

/**
 * T is the presenter type handed to MvpBaseActivity; subclasses implement loadData and can build
 * their requests from getParamsBuilder, which merges the filter params with both date ranges.
 */
public abstract class BaseManageGoodsDetailActivity<T extends IPresenter> extends MvpBaseActivity<T>
        implements TabHost.OnTabChangeListener, ReservationGoodsDetailPresenter.ReservationGoodsDetailView,
        DateRangeChooseListener {


    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.image)
    FrescoImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.purchase_price)
    TextView purchasePrice;
    @BindView(R.id.dateRange_chooser)
    DateRangeChooser dateRangeChooser;
    @BindView(R.id.dateRange_chooser_second)
    DateRangeChooser secondDateRangeChooser;
    @BindView(R.id.viewpager1)
    ViewPagerForScrollView viewpager1;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.indicator)
    RadioGroup indicator;
    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_product_detail)
    TextView productDetailTextView;
    /**
     * Extra header column label found in initView; refreshListHeader alone decides whether it
     * shows and which text it has.
     */
    private TextView moreTv;

    /**
     * Keys into the SparseArray returned by getGoodsDetailInitData: 1 and 2 give the two tab
     * titles, and M_GOODS_DETAIL_TITLE, left unassigned, is 0 and gives the toolbar title.
     */
    public static int M_GOODS_DETAIL_TAB_LEFT = 1;
    public static int M_GOODS_DETAIL_TAB_RIGHT = 2;
    public static int M_GOODS_DETAIL_TITLE;

    @BindView(android.R.id.tabhost)
    TabHost tabhost;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(android.R.id.tabs)
    TabWidget tabs;

    @BindView(R.id.viewpager2)
    ViewPagerForScrollView viewpager2;
    @BindView(R.id.iv_order_number_eyes)
    ImageView ivOrderNumberEyes;

    /**
     * Null until the goods pager is first loaded; replaced by a new adapter on each loadViewPager1
     * call.
     */
    private BaseUpdatableStatePagerAdapter reservationGoodsAdapter;
    /**
     * Built lazily, either when the second tab is first shown or on a later setupData once the
     * goods adapter exists, and then kept so later loads only reload its fragments.
     */
    private BaseFragmentPagerAdapter reservationCustomerAdapter;
    /**
     * Shop whose page is selected; stays null when no shop in the response matches a known shop.
     */
    private Shop currentShop;

    /**
     * Filter map taken by reference from the sticky event, so putting goods_id into it changes the
     * event's map too; null when no such event was received.
     */
    private Map<String, String> params;
    /**
     * -1 when the intent carries no goods_id extra; goodsIdParam treats -1 as no id.
     */
    private long mGoodsId;
    /**
     * Intent action; selects the IGoodsManage configuration and is compared with "pre.sell.manage"
     * and "part.shipping.manage" to enable screen-specific header and date text.
     */
    private String action;
    private IGoodsManage mIGoodsManage;
    /**
     * Keeps initIndicator from running on every setupData, since each run would add another set of
     * radio buttons.
     */
    private boolean isInitShopIndicator;

    private ReservationGoodsDetailResponse response;
    /**
     * Shops found by initIndicator, reapplied to every later response so they all carry the same
     * support-shop list.
     */
    private List<Shop> supportShops = new ArrayList<>();
    /**
     * Two titles, left and right tab, which also serve as tab tags matched in onTabChanged.
     */
    private String[] tabTitle = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation_goods_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // receiveEvent is called before initData so that a sticky filter event can set params
        // before goods_id is merged into them.
        super.onCreate(savedInstanceState);
        receiveEvent();
        // Without an action nothing is configured or loaded, since the configuration is chosen by
        // action.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction())) {
            action = getIntent().getAction();
            mIGoodsManage = GoodsManageFactory.create(getIntent().getAction());
            setTabTitle();
            initView();
            initData();
        }
    }

    private void setTabTitle() {
        SparseArray<String> titles = mIGoodsManage.getGoodsDetailInitData();
        if (titles != null) {
            // Either entry is null if the configuration has no text under that key.
            tabTitle = new String[]{titles.get(M_GOODS_DETAIL_TAB_LEFT), titles.get(M_GOODS_DETAIL_TAB_RIGHT)};
        }
    }

    @Override
    public void onReceiveStickyEvent(int eventCode, BaseEventSticky event) {
        super.onReceiveStickyEvent(eventCode, event);
        // Only the reservation filter event is used; its data is cast unchecked to a String map.
        if (eventCode == Event.EVENT_RESERVATION_FILTER_PARAMS) {
            params = (Map<String, String>) event.getData();
        }
    }

    private void initData() {
        // Example: extra goods_id 42 with params present puts "goods_id" -> "42"; with no extra,
        // params must already hold goods_id or the screen closes below.
        mGoodsId = getIntent().getLongExtra("goods_id", -1);
        if (params != null && mGoodsId != -1) {
            params.put("goods_id", String.valueOf(mGoodsId));
        }
        // 某些页面不会穿空的params过来 非空且不存在goodsId才应该finish
        if (params != null && !params.containsKey("goods_id")) {
            ToastUtils.showShort(getString(R.string.data_error));
            finish();
            return;
        }
        // When params is null the request relies on mGoodsId alone, see goodsIdParam.
        loadData();
    }

    /**
     * Called from initData, onActivityResult and onChange; each call should cause a new response
     * to arrive through setupData.
     */
    public abstract void loadData();


    private View createIndicator(int index) {
        TextView tabTextView = new TextView(this);
        tabTextView.setGravity(Gravity.CENTER);
        // The first matching state set wins: a selected tab gets light grey 245,245,245 text, any
        // other state falls through to the empty set and gets dark grey 81,81,81.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{
                Color.rgb(245, 245, 245),
                Color.rgb(81, 81, 81)
        });
        tabTextView.setTextColor(colorStateList);
        // Only indices 0 and 1 are used; any other index would yield a text view with no text or
        // background.
        switch (index) {
            case 0:
                tabTextView.setBackgroundResource(R.drawable.tab_left_selector);
                tabTextView.setText(tabTitle[0]);
                break;
            case 1:
                tabTextView.setText(tabTitle[1]);
                tabTextView.setBackgroundResource(R.drawable.tab_right_selector);
                break;
        }
        return tabTextView;
    }

    private void initIndicator() {
        List<Shop> allShop = DataManager.getInstance().getShops();
        // Shop id 0 stands for the all-shops total and is matched against a response key "0".
        allShop.add(0, new Shop(0L, ConstantKeyManager.INSTANCE.getKeyText(R.string.shop_total)));
        final List<Shop> hasReservationGoodsShops = new ArrayList<>();

        Map<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop> map = response.getSkuMap();
        Iterator<Map.Entry<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop>> goodsIterator = map.entrySet().iterator();
        while (goodsIterator.hasNext()) {
            Map.Entry<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop> entry = goodsIterator.next();
            String goodsShopId = entry.getKey();
            Iterator<Shop> iterator = allShop.iterator();
            while (iterator.hasNext()) {
                Shop shop = iterator.next();
                String id = String.valueOf(shop.getId());
                // A shop is kept only if its id, as a string, is a key of the sku map; the result
                // follows the map order, matching the pager pages.
                if (!TextUtils.isEmpty(id) && id.equals(goodsShopId)) {
                    hasReservationGoodsShops.add(shop);
                }
            }
        }

        // With two or more shops a dot per shop is shown; with exactly one the dots stay hidden
        // and that shop is current; with none, currentShop is left unchanged.
        if (hasReservationGoodsShops.size() > 1) {
            currentShop = hasReservationGoodsShops.get(0);
            indicatorLayout.setVisibility(View.VISIBLE);
            // 8dp converted to pixels for the gap after each dot, e.g. 16px at density 2; the last
            // dot gets no gap.
            int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            for (int i = 0; i < hasReservationGoodsShops.size(); i++) {
                RadioButton child = new RadioButton(this);
                // The radio id equals the page index, which lets onTabChanged use
                // getCheckedRadioButtonId directly as a pager position.
                child.setId(i);
                if (i == hasReservationGoodsShops.size() - 1) {
                    child.setPadding(0, 0, 0, 0);
                } else {
                    child.setPadding(0, 0, paddingRight, 0);
                }
                child.setButtonDrawable(R.drawable.round_indicator_selector);
                indicator.addView(child);
                child.setClickable(false);//点击item不触发切换
            }

            indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int position) {
                    // RadioGroup reports -1 when the selection is cleared, so out-of-range
                    // positions are ignored.
                    if (position < 0 || position >= hasReservationGoodsShops.size()) {
                        return;
                    }
                    currentShop = hasReservationGoodsShops.get(position);
                    shopName.setText(currentShop.getName());
                }
            });
            // Checking the first dot fires the listener above, which sets currentShop and the shop
            // name; the single-shop path does not set the name here.
            indicator.check(0);
        } else {
            indicatorLayout.setVisibility(View.GONE);
            if (hasReservationGoodsShops.size() == 1) {
                currentShop = hasReservationGoodsShops.get(0);
            }
        }

        // Tapping the shop name opens a picker of the same shop list, whatever its size;
        // selectShop does nothing when it is empty.
        RxViewUtils.clicks(shopName)
                .subscribe(new OnRxViewCallback<Object>() {
                    @Override
                    public void onResponse(Object object) {
                        selectShop(hasReservationGoodsShops);
                    }
                });

        // Cached so setupData can give later responses the same list, because this method runs
        // only once.
        supportShops.clear();
        supportShops.addAll(hasReservationGoodsShops);
        response.setSupportShop(hasReservationGoodsShops);
    }


    private void initToolbar() {
        // init title
        SparseArray<String> titles = mIGoodsManage.getGoodsDetailInitData();

        // Title is set only when the configuration provides text under key 0; otherwise the
        // toolbar keeps its default.
        if (titles != null && titles.get(M_GOODS_DETAIL_TITLE) != null) {
            mDKToolbar.setTitle(titles.get(M_GOODS_DETAIL_TITLE));
        }

        // init toolbar
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // init permission
        if (ConfigCenterManager.INSTANCE.getPermission().isEditGoodsInfo()) {
            mDKToolbar.setRightText(getString(R.string.Login_Apply_Modify));
            mDKToolbar.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnNewRightClick(v);
                }
            });
        }
    }

    private void initView() {
        initToolbar();
        // Must follow setTabTitle, as the tabs read tabTitle.
        refreshTabs();

        TextView tvLeft = headLayout.findViewById(R.id.tv_left);
        TextView tvCenter = headLayout.findViewById(R.id.tv_center);
        TextView tvRight = headLayout.findViewById(R.id.tv_right);

        ImageView imgLeft = headLayout.findViewById(R.id.img_left);
        ImageView imgCenter = headLayout.findViewById(R.id.img_center);
        ImageView imgRight = headLayout.findViewById(R.id.img_right);

        // Each info icon is shown, with a popup of its explanation, only when that column's
        // explanation text is non-empty.
        if (mIGoodsManage.getTitleExplain() != null) {
            if (!mIGoodsManage.getTitleExplain().getTotalLeftText().isEmpty()) {
                imgLeft.setVisibility(View.VISIBLE);
                imgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplain(v, mIGoodsManage.getTitleExplain().getTotalLeftText());
                    }
                });
            }

            if (!mIGoodsManage.getTitleExplain().getTotalCenterText().isEmpty()) {
                imgCenter.setVisibility(View.VISIBLE);
                imgCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplain(v, mIGoodsManage.getTitleExplain().getTotalCenterText());
                    }
                });
            }

            if (!mIGoodsManage.getTitleExplain().getTotalRightText().isEmpty()) {

                imgRight.setVisibility(View.VISIBLE);
                imgRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplain(v, mIGoodsManage.getTitleExplain().getTotalRightText());
                    }
                });
            }
        }
        moreTv = headLayout.findViewById(R.id.tv_more);
        // At this point response is still null, so this hides the extra column until setupData
        // calls it again.
        refreshListHeader(true);
        tvLeft.setText(mIGoodsManage.getManagerTotleContent().getTotalLeftText());
        tvCenter.setText(mIGoodsManage.getManagerTotleContent().getTotalCenterText());
        tvRight.setText(mIGoodsManage.getManagerTotleContent().getTotalRightText());

        // Pins the header to the top of the scroll view once scrolled, keeping at least 88dp of it
        // visible, e.g. 264px at density 3.
        StikkyHeaderBuilder.stickTo(scrollView)
                .setHeader(headLayout)
                .minHeightHeader((int) (88 * getResources().getDisplayMetrics().density))
                .build();

        dateRangeChooser.setViewType(DateRangeUseViewTypeKt.VIEW_BASE_MANAGE_GOODS_DETAIL_ACTIVITY);
        dateRangeChooser.setSelecteTimeText(mIGoodsManage.getAllTimeText());// 设置默认显示全部开始时间

        if (mIGoodsManage.showSecondDateChoose()) {
            secondDateRangeChooser.setVisibility(View.VISIBLE);
            secondDateRangeChooser.setViewType(DateRangeUseViewTypeKt.VIEW_BASE_MANAGE_GOODS_DETAIL_ACTIVITY_2);
            secondDateRangeChooser.setSelecteTimeText(mIGoodsManage.getAllTimeText2());// 设置默认显示全部开始时间
        }

        // Applied after the default "all time" texts so dates passed in the intent replace them,
        // and before the listeners below are attached so no change made here reaches onChange.
        applyDateRangeExtras();

        dateRangeChooser.setOnDateRangeChooseListener(this);
        if (mIGoodsManage.showSecondDateChoose()) {
            secondDateRangeChooser.setOnDateRangeChooseListener(this);
        }

        // Each pager mirrors the other and the indicator; ViewPager reports no selection for the
        // page it already shows, so the mutual setCurrentItem calls stop after one round.
        viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                indicator.check(i);
                viewpager2.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                indicator.check(i);
                viewpager1.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The purchase price line is shown only when plugin 132 is enabled and the environment
        // allows purchases; tapping it flips the stored "show_purchase" setting and redraws the
        // line.
        if (DataManager.getInstance().isPluginEnable(132) && DataManager.getInstance().getEnvironment().purchaseEnable()) {
            purchasePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isVisible = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_purchase");
                    DataCenterManager.INSTANCE.getUserSettingObject().setOpen("show_purchase", !isVisible);
                    purchaseHideOrShow(!isVisible);
                }
            });
            purchasePrice.setVisibility(View.VISIBLE);
        } else {
            purchasePrice.setVisibility(View.GONE);
        }
        productDetailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id, from goodsIdParam, turns the tap into a no-op.
                final String pId = goodsIdParam();
                if (pId.isEmpty()) {
                    return;
                }
                new PluginCheckHelper().onGoodClick(mContext, pId);
            }
        });
    }

    /**
     * Date ranges passed by the caller under fixed extra keys; the shipping range is read only
     * when this configuration shows the second chooser.
     */
    private void applyDateRangeExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        DateRangeData orderDateRange = (DateRangeData) intent.getSerializableExtra("reservation_order_date_range");
        if (orderDateRange != null) {
            dateRangeChooser.setDateRangeData(orderDateRange);
        }
        if (mIGoodsManage.showSecondDateChoose()) {
            DateRangeData shippingDateRange = (DateRangeData) intent.getSerializableExtra("reservation_shipping_date_range");
            if (shippingDateRange != null) {
                secondDateRangeChooser.setDateRangeData(shippingDateRange);
            }
        }
    }

    public void btnNewRightClick(View btnRight) {
        final String pId = goodsIdParam();
        if (pId.isEmpty()) {
            return;
        }
        // The final false is passed as is to the modify flow.
        new PluginCheckHelper().onGoodModifyClick(mContext, pId, false);
    }

    /**
     * params wins when present; after initData it holds goods_id, or the screen has closed.
     * Example: params null and mGoodsId 42 gives "42"; mGoodsId -1 gives "".
     */
    private String goodsIdParam() {
        if (params != null) {
            return params.get("goods_id");
        }
        return mGoodsId != -1 ? String.valueOf(mGoodsId) : "";
    }

    private void loadViewPager1(Map<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop> datas) {
        // Keeping as many offscreen pages as shops leaves every shop's fragment alive, so the
        // delayed reloads can reach each one.
        viewpager1.setOffscreenPageLimit(datas.size());
        initReservationGoodsFragment(datas);
        viewpager1.setAdapter(reservationGoodsAdapter);
        // After 200 ms each fragment is reloaded with the sku entry at the same position; this
        // matches because initReservationGoodsFragment built the fragments by iterating the same
        // map.
        viewpager1.postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                Iterator<Map.Entry<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop>> iterator = response.getSkuMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop> entry = iterator.next();
                    ((ReservationGoodsFragment) reservationGoodsAdapter.getItem(i)).reload(entry.getValue(), response.getPackageNum());
                    i++;
                }
            }
        }, 200);
        viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reloads the newly selected shop's fragment with the current package number,
                // again after 200 ms.
                viewpager1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ReservationGoodsFragment) reservationGoodsAdapter.getItem(position)).reload(response.getPackageNum());
                    }
                }, 200);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadViewPager2(final Map<String, ReservationGoodsDetailResponse.ReservationCustomerDetailForShop> datas) {
        // Offscreen limit equal to shop count keeps all customer pages alive for the index-based
        // reload below.
        viewpager2.setOffscreenPageLimit(datas.size());
        viewpager2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First call creates the adapter and starts loading the first page; later calls
                // reload every existing fragment with the customer entry at the same index.
                if (reservationCustomerAdapter == null) {
                    initReservationCustomerFragment(datas);
                    viewpager2.setAdapter(reservationCustomerAdapter);
                    ((BaseFragment) reservationCustomerAdapter.getItem(0)).lazyLoad();
                } else {
                    int i = 0;
                    Iterator<Map.Entry<String, ReservationGoodsDetailResponse.ReservationCustomerDetailForShop>> iterator = response.getCustomerMap().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ReservationGoodsDetailResponse.ReservationCustomerDetailForShop> entry = iterator.next();
                        ((ReservationCustomerFragment) reservationCustomerAdapter.getItem(i)).reload(entry.getValue());
                        i++;
                    }
                }
            }
        }, 300);
    }

    /**
     * One goods fragment per sku-map entry, in map order; a null map gives an adapter with no
     * pages.
     */
    private void initReservationGoodsFragment(Map<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop> datas) {
        List<Fragment> fragmentList = new ArrayList<>();
        if (datas != null) {
            Iterator<Map.Entry<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop>> iterator = datas.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ReservationGoodsDetailResponse.ReservationGoodsDetailForShop> entry = iterator.next();
                ReservationGoodsDetailResponse.ReservationGoodsDetailForShop value = entry.getValue();
                // 启用一次单位 不管单位为几 都只显示
                int unit = response.getPackageNum();
                // Unit is forced to 1 only when both the one-unit package display flag and the
                // stock x1 display flag are on; the real package number is passed separately.
                if (EnableHelper.INSTANCE.isOneNumNeedShowPackage() && DataManager.getInstance().isStockX1Show()) {
                    unit = 1;
                }

                ReservationGoodsFragment reservationGoodsFragment = (ReservationGoodsFragment) ReservationGoodsFragment.newInstance(value, unit, response.getPackageNum());
                reservationGoodsFragment.setAction(action);
                fragmentList.add(reservationGoodsFragment);
            }
        }
        reservationGoodsAdapter = new BaseUpdatableStatePagerAdapter(getSupportFragmentManager(), fragmentList, null);
    }

    private void initReservationCustomerFragment(Map<String, ReservationGoodsDetailResponse.ReservationCustomerDetailForShop> datas) {
        List<Fragment> fragmentList = new ArrayList<>();
        if (datas != null) {
            Iterator<Map.Entry<String, ReservationGoodsDetailResponse.ReservationCustomerDetailForShop>> iterator = datas.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ReservationGoodsDetailResponse.ReservationCustomerDetailForShop> entry = iterator.next();
                ReservationGoodsDetailResponse.ReservationCustomerDetailForShop value = entry.getValue();
                int packageNum = response.getPackageNum();
                // Unlike the goods pages, here the stock x1 display flag alone forces a package
                // number of 1.
                if (DataManager.getInstance().isStockX1Show()) {
                    packageNum = 1;
                }
                ReservationCustomerFragment reservationCustomerFragment = (ReservationCustomerFragment)
                        ReservationCustomerFragment.newInstance(value, packageNum);
                reservationCustomerFragment.setAction(action);
                fragmentList.add(reservationCustomerFragment);
            }
        }
        reservationCustomerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, null);
    }

    //显示一个popmenu
    private void showExplain(View view, String content) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_explain, null);
        TextView textView = contentView.findViewById(R.id.text);
        textView.setText(content);
        // The last constructor argument makes the popup focusable, so it takes input until
        // dismissed.
        PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // A non-null background is what lets older platform versions dismiss the popup on an
        // outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Anchored just below the tapped info icon.
        popupWindow.showAsDropDown(view);

    }

    private void selectShop(final List<Shop> shops) {
        // The chosen index moves both pagers; their page listeners then check the matching dot and
        // update the current shop.
        if (shops.size() > 0) {
            String[] shopNames = new String[shops.size()];
            for (int i = 0; i < shops.size(); i++) {
                shopNames[i] = shops.get(i).getName();
            }
            new AlertDialog.Builder(mContext).setItems(shopNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewpager1.setCurrentItem(which);
                            viewpager2.setCurrentItem(which);
                        }
                    }
            ).show();
        }
    }

    /**
     * 抽取公共的时间参数label字段，根据当前界面显示的时间控件名生成
     * 抽取重复的HttpParam
     *
     * @return search params
     */
    @NonNull
    public ParamsBuilder getParamsBuilder() {
        ParamsBuilder lRequestParams = new ParamsBuilder();
        // page 1 with page_num 1000 asks for up to 1000 rows in a single page.
        lRequestParams.append(params)
                .put("page", 1)
                .put("page_num", 1000);
        processDateParams(lRequestParams);
        return lRequestParams;
    }

    /**
     * The first chooser writes its default keys; the second writes shipping_type, shipping_sday
     * and shipping_eday so the two ranges do not overwrite each other.
     */
    private void processDateParams(ParamsBuilder lRequestParams) {
        dateRangeChooser.getReqParams(lRequestParams);//获取时间参数
        if (mIGoodsManage.showSecondDateChoose()) {//四个参数 时间标签、开始、结束 、 时间类型
            secondDateRangeChooser.getReqParams(lRequestParams, "shipping_type", "shipping_sday", "shipping_eday");
        }
    }

    @Override
    public void setupData(ReservationGoodsDetailResponse response) {
        // The uri from the false variant is kept for the full-screen browser and long press; the
        // true variant is what the header image loads, and only when the false one is non-null.
        Uri largeImageUri = ZenneliaUtil.getFixedImageUri(response.getImg(), false);
        if (largeImageUri != null) {
            image.loadView(ZenneliaUtil.getFixedImageUri(response.getImg(), true));
        }
        name.setText(FactoryTagDisplayHelper.appendFactoryTag(this, response.getItemRef(), response.isShowFactoryTag()));
        category.setText(response.getCatName());
        // Sale price is formatted by the original price precision strategy, with zero as the
        // fallback value.
        price.setText(String.format(getString(R.string.Product_salePriceTitle) + " %s", PrecisionStrategyHelper.stringToString(response.getSalePrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL())));
        boolean isShowPurchase = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_purchase");
        purchaseHideOrShow(isShowPurchase);

        Object goodsObject = response.getGoods();
        // The goods field is an untyped object; its toString text is parsed as JSON into a
        // GoodsBean.
        String json = goodsObject.toString();
        ReservationGoodsDetailResponse.GoodsBean goodsBean = SimpleGson.gsonToBean(json, ReservationGoodsDetailResponse.GoodsBean.class);

        int disable = goodsBean.getDisable();
        String hot = goodsBean.getHot();
        int visibility = goodsBean.getStatus();

        // 标签优先级：停用 > 热卖 > 不可见
        boolean isShowTag = false;
        if (disable != 0) {
            ivOrderNumberEyes.setImageResource(R.mipmap.ic_rec_disable);
            isShowTag = true;
        } else if ("1".equals(hot)) {
            ivOrderNumberEyes.setImageResource(R.mipmap.ic_rec_hot);
            isShowTag = true;
        } else if (visibility == 2 && DataManager.getInstance().isPluginEnable(128)) {
            ivOrderNumberEyes.setImageResource(R.mipmap.ic_rec_unvisible_tag);
            isShowTag = true;
        }
        // INVISIBLE rather than GONE keeps the tag's space so the header layout does not shift.
        ivOrderNumberEyes.setVisibility(isShowTag ? View.VISIBLE : View.INVISIBLE);

        // Stored before initIndicator, which reads the sku map from this field.
        this.response = response;
        // Later responses are given the shop list found when the indicator was built.
        if (!supportShops.isEmpty()) {
            response.setSupportShop(supportShops);
        }
        if (!isInitShopIndicator) {
            initIndicator();
            isInitShopIndicator = true;
        }
        // Until the customer adapter exists only the goods pager is loaded; the customer pager is
        // created when its tab is opened, and is reloaded here once it exists.
        if (reservationGoodsAdapter == null || reservationCustomerAdapter == null) {
            loadViewPager1(response.getSkuMap());
        } else {
            loadViewPager1(response.getSkuMap());
            loadViewPager2(response.getCustomerMap());
        }

        RxViewUtils.clicks(image).subscribe(new RxConsumer<Object>() {
            @Override
            public void call(Object o) {
                ArrayList<String> stringList = new ArrayList<>();
                // The browser gets a one-item list with the large image, or an empty list when no
                // uri is available.
                if (largeImageUri != null && !largeImageUri.toString().isEmpty()) {
                    stringList.add(largeImageUri.toString());
                }
                FlutterJumpHelper.jumpImageBrowser(BaseManageGoodsDetailActivity.this, stringList, "", 0);
            }
        });
        RxViewUtils.longClicks(image).subscribe(o -> {
            if (largeImageUri != null) {
                ImageUtil.getInstance().longClick(BaseManageGoodsDetailActivity.this, largeImageUri.toString());
            }
        });
        // Runs again now that response is set, since the header column depends on it.
        refreshListHeader(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, whatever the request code.
        if (resultCode == RESULT_OK) {
            //reload
            loadData();
        }
    }

    /**
     * Both choosers share this listener, so the view type and dates are not checked.
     */
    @Override
    public void onChange(int viewType, @Nullable Date startDate, @Nullable Date endDate) {
        loadData();//时间变化的时候重新进行获取数据
    }

    private void purchaseHideOrShow(boolean isVisible) {
        Drawable drawableRight;
        // Without a response the hidden form is shown even when the setting is on; the eye icon
        // marks the price as hidden.
        if (isVisible && response != null) {
            purchasePrice.setText(getString(R.string.Product_purchasePriceTitle) + "  " + PrecisionStrategyHelper.stringToString(response.getPriceIn(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
            drawableRight = null;
        } else {
            purchasePrice.setText(getString(R.string.Product_purchasePriceTitle));
            drawableRight = getResources().getDrawable(R.mipmap.ic_blue_eyes);
        }
        purchasePrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    public Shop getCurrentShop() {
        return currentShop;
    }

    /**
     * Title of the first chooser's selected range.
     */
    public String timeForString() {
        return dateRangeChooser.getDateTitle();
    }

    public String drillDownTimeForString() {
        // The combined text is used only on the part-shipping screen with the second chooser
        // shown, e.g. "<order label>: <first range>.<ship label>: <second range>".
        if ("part.shipping.manage".equals(action) && mIGoodsManage.showSecondDateChoose()) {
            return String.format("%s: %s.%s: %s",
                    getString(R.string.Order_bills), dateRangeChooser.getDateTitle(),
                    getString(R.string.Product_ship), secondDateRangeChooser.getDateTitle());
        } else {
            return timeForString();
        }
    }

    public String getItemRef() {
        if (response == null) {
            return "";//没有获取到数据时不能加载这个方法
        }
        return response.getItemRef();
    }

    private void refreshTabs() {
        EmptyContentFactory emptyContentFactory = new EmptyContentFactory();
        // setup must run before tabs are added, as the TabHost is used from a layout and not from
        // a TabActivity.
        tabhost.setup();
        // Both tabs get empty content, since the pagers live outside the TabHost; the titles
        // double as tags.
        tabhost.addTab(tabhost.newTabSpec(tabTitle[0]).setIndicator(createIndicator(0)).setContent(emptyContentFactory));
        tabhost.addTab(tabhost.newTabSpec(tabTitle[1]).setIndicator(createIndicator(1)).setContent(emptyContentFactory));
        tabhost.setOnTabChangedListener(this);
        tabhost.setCurrentTab(0);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(tabTitle[0])) {//显示shop和goods
            viewpager1.setVisibility(View.VISIBLE);
            viewpager2.setVisibility(View.GONE);
            // The checked dot's id is the page index; with no dots it is -1, which ViewPager
            // clamps to the first page.
            viewpager1.setCurrentItem(indicator.getCheckedRadioButtonId());
            refreshListHeader(true);
        } else if (tabId.equals(tabTitle[1])) {//显示单据
            viewpager1.setVisibility(View.GONE);
            viewpager2.setVisibility(View.VISIBLE);
            // The customer pager is built the first time this tab is shown once data exists.
            if (reservationCustomerAdapter == null && response != null) {
                loadViewPager2(response.getCustomerMap());
            }
            viewpager2.setCurrentItem(indicator.getCheckedRadioButtonId());
            refreshListHeader(false);
        }
    }

    /**
     * Supplies the blank view each tab needs as its content.
     */
    public class EmptyContentFactory implements TabHost.TabContentFactory {
        @Override
        public View createTabContent(String tag) {
            return new View(mContext);
        }
    }

    // 预售管理的商品列表表头显示库存/在库列
    private void refreshListHeader(boolean isTopList) {
        // The column appears only on the pre-sell screen, for the goods list, after data has
        // loaded, and when the package number is one or stock x1 display is on.
        if ("pre.sell.manage".equals(action) && isTopList && (response != null) && (response.isPackageNumEqualOne() || DataManager.getInstance().isStockX1Show())) {
            moreTv.setVisibility(View.VISIBLE);
            MutableStockPluginSetting stockSetting = PluginManager.getMutableStockPluginSetting();
            // When no stock plugin setting exists the label is shown with whatever text it already
            // has.
            if (stockSetting != null) {
                if (stockSetting.isPartShippingEanble()) {
                    moreTv.setText(getString(R.string.Product_instore));
                } else {
                    moreTv.setText(getString(R.string.Product_stock));
                }
            }
        } else {
            moreTv.setVisibility(View.GONE);
        }
    }
}
