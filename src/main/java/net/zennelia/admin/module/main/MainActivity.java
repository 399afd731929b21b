/*
 * Runs the app's main screen: a pager of function tabs (goods, customer, finance, more and any
 * server-defined ones) under a bottom TabLayout with custom tab views, plus a side drawer of list
 * filters. onCreate loads language keys and filter data, then afterOnCreate builds the tab list
 * from the server bottom menu or a fixed fallback, binds pages to tabs, starts the presenter and
 * registers two DataManager listeners that onDestroy removes again. Drawer closes, page changes
 * and filter callbacks all lead into syncToolBar, which relies on the shared
 * oldGoodsList/newGoodsList/notifyGoods fields to decide whether the goods list must be swapped
 * and reloaded. RxBus events, Flutter page results and presenter callbacks drive navigation, tab
 * badges, update dialogs, chained popups and chained newbie guides, and an APK install path deals
 * with the install-unknown-apps permission.
 */
package net.zennelia.admin.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.util.ScreenUtils;
import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.google.android.material.tabs.TabLayout;
import com.solriro.common.network.NetworkMonitorManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.idlefish.flutterboost.FlutterBoost;
import com.wansir.lib.logger.Logger;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.App;
import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.SDKHelper;
import net.zennelia.admin.base.preference.PreferenceManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.GuideHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.event.FlowFilterChangeEvent;
import net.zennelia.admin.event.OrderFilterChangeEvent;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.drawer.DrawerBaseActivity;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.DrawerHelper;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.flutter.activity.MoreFragmentFresh;
import net.zennelia.admin.module.flutter.base.FlutterCloseAction;
import net.zennelia.admin.module.flutter.base.FlutterPageKey;
import net.zennelia.admin.module.flutter.base.NativePathHelper;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.flutter.bean.Coordinate;
import net.zennelia.admin.module.flutter.methodHander.OnGetCoordinateListener;
import net.zennelia.admin.module.flutter.methodHander.TrackAction;
import net.zennelia.admin.module.goods.BaseGoodsCusFragment;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.reservation.BaseReservationFragment;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.module.web.ReplenishWebActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.CustomerServiceManager;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.InstallUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.widget.InterceptRelativeLayout;
import net.zennelia.admin.widget.ScrollableViewPager;
import net.zennelia.lib.core.bean.Activity;
import net.zennelia.lib.core.bean.BottomMenu;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.DrawerTab;
import net.zennelia.lib.core.bean.Environment;
import net.zennelia.lib.core.bean.PopResponse;
import net.zennelia.lib.core.bean.QRCodeResult;
import net.zennelia.lib.core.bean.Staff;
import net.zennelia.lib.core.bean.Version;

import org.jetbrains.annotations.NotNull;

/**
 * Implements MainView so the presenter can report startup, popup, QR code, quantity and supplier
 * results back here. It also listens to its own pager so the toolbar, the drawer and the bottom
 * filter tabs follow the selected page.
 */
public class MainActivity
        extends DrawerBaseActivity<MainPresenter>
        implements MainPresenter.MainView, ViewPager.OnPageChangeListener {
    /**
     * Swipes between the function pages. setNoScroll locks swiping while guide mode or a
     * multi-edit mode is active.
     */
    @BindView(R.id.pages) ScrollableViewPager pages;

    /**
     * Bound to pages through setupWithViewPager. Each tab then gets the custom view of its
     * MainFunctionBean, and badges, dots and widths are applied to that view.
     */
    @BindView(R.id.tabs) TabLayout tabs;
    /**
     * Hidden together with tabsLine by setOnCancelClick(false) and shown again by
     * setOnCancelClick(true).
     */
    @BindView(R.id.layout_bottom_tab)
    RelativeLayout tabsContainerLayout;
    /**
     * Hidden as soon as a settings-guide coordinate arrives, before that guide is shown.
     */
    @BindView(R.id.layout_intercept) InterceptRelativeLayout interceptRelativeLayout;
    /**
     * Shown while guide mode is on, through setTabInterceptLayoutVisible.
     */
    @BindView(R.id.layout_intercept_tab) InterceptRelativeLayout tabInterceptLayout;
    @BindView(R.id.tabs_line) View tabsLine;


    /**
     * Kept so that a second back press inside the exit window can cancel the hint before the
     * activity finishes.
     */
    Toast exitToast;
    /**
     * Time of the back press that last showed the exit hint. onBackPressed measures the next press
     * against it with a 2000 ms window.
     */
    private long lastTapTime;
    /**
     * Index of the previously selected page. It is updated at the very end of onPageSelected, so
     * syncToolBar, when called from there, still sees the page being left and saves that page's
     * drawer key.
     */
    private int pagePosition = 0;
    /**
     * Goods list sign that is currently applied. -1 means nothing has been applied yet.
     * notifyTabOne copies newGoodsList into it when the two differ, and refreshGoodsFragment
     * builds its filter params from it.
     */
    private int oldGoodsList = -1;
    /**
     * Goods list sign that is wanted next, taken from MainHelper.getMainTabSign. It takes effect
     * only when notifyTabOne runs on the goods page.
     */
    private int newGoodsList = MainHelper.GOODS_LIST;
    /**
     * True while a NewbieGuide overlay is on screen. drawerClosed ignores drawer closes during a
     * guide, and showStartGuide will not start a second guide.
     */
    private boolean isGuideShowing;
    /**
     * Guide page number offset by 3 inside showGoodsGuide, so its five pages become 3 to 7.
     * Reaching 7 marks the after-settings guides as read.
     */
    private int currentGuidePage;


    /**
     * Set by notifyTabOne when the goods list sign changed. Passed as doGoodsRefresh to
     * syncToolBar, which clears it at its end, so one change triggers at most one extra goods
     * reload.
     */
    boolean notifyGoods = false;


    /**
     * Bottom filter tabs for the goods page. The bottom bar is shown only when this holds more
     * than one entry.
     */
    private ArrayList<DrawerTab> goodsFilterTabList = new ArrayList<DrawerTab>();
    /**
     * Bottom filter tabs for the customer page. The client tab is always present; the supplier tab
     * is added only when plugin 134 is enabled.
     */
    private ArrayList<DrawerTab> clientFilterTabList = new ArrayList<DrawerTab>();


    private FragmentManager fm;
    private FragmentTransaction fragmentTransaction;
    /**
     * Remembered so an install can be retried from onResume after the user returns from the
     * permission settings page.
     */
    private File apkFile;
    /**
     * Set just before the install-permission settings page is opened. onResume clears it and
     * retries the install once.
     */
    private boolean toInstallSetting;

    /**
     * Holds the ordered function list and the matching tab beans. Index i in its lists is page i
     * of the pager and tab i of the TabLayout, and every loop here relies on that alignment.
     */
    private MainFunction mainFunction = new MainFunction();
    /**
     * Created in setupPagesWithTabs and created again when the bottom menu changes. It owns the
     * page fragments that are looked up through its getters.
     */
    private MainAdapter mainAdapter;
    /**
     * Created in setupDrawerWithToolBar and synced in onPostCreate.
     */
    private ActionBarDrawerToggle toggle;


    {
        // The instance initializer runs during construction, before onCreate. It only obtains the
        // fragment manager and begins a transaction.
        fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.include_main_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void checkPermission() {

    }

    /**
     * Called from onCreate after the filter refresh has been requested. initData must run before
     * initViews because the pages and tabs are built from the function list it fills. The
     * presenter startup and category sync run only when savedInstanceState is null, that is, not
     * when the activity is being recreated from saved state.
     */
    @Override
    public void afterOnCreate(@Nullable Bundle savedInstanceState) {
        SDKHelper.INSTANCE.resumePush(getApplicationContext());

        initData();
        initViews();

        if (savedInstanceState == null) {
            mPresenter.startup(null);
            mPresenter.syncGoodsCategories(new HashMap<>());
        }
        // These two listeners are removed again in onDestroy. Startup, version, plugin and staff
        // callbacks, and font-scale changes, reach this screen through them.
        DataManager.getInstance().addListener(onDataSyncListener);
        DataManager.getInstance().addListener(onConfigChangeListener);
        SDKHelper.INSTANCE.initFirebaseMessaging();
        tryShowWebGuide();
    }

    /**
     * Chooses the tabs. A non-empty server bottom menu decides them through MainFunction.
     * Otherwise a fixed list is used: with is_role_goods_Manage false it gives GOODS, CUSTOMER,
     * FINANCE, MORE (4 tabs), and with it true it gives GOODS, FINANCE, MORE (3 tabs).
     */
    private void initData() {
        List<MainFunctionBean> list = new ArrayList<>();
        List<BottomMenu> bottomMenuList = DataManager.getInstance().getAppConfig().getBottomMenuList();
        if (bottomMenuList != null && !bottomMenuList.isEmpty()) {
            mainFunction.setBottomMenuList(bottomMenuList);
            list.addAll(mainFunction.getMainFunctionBeanListByBottomMenu());
        } else {
            list.add(new MainFunctionBean(Function.GOODS, R.layout.view_main_tab_goods));
            Boolean isGoodsManageRole = PreferenceManager.getCompanyPreference().
                    get("is_role_goods_Manage", false);
            if (!isGoodsManageRole) {
                list.add(new MainFunctionBean(Function.CUSTOMER, R.layout.view_main_tab_customer));
            }
            list.add(new MainFunctionBean(Function.FINANCE, R.layout.view_main_tab_order));
            list.add(new MainFunctionBean(Function.MORE, R.layout.view_main_tab_more));
        }

        // Clearing before adding makes a second call, after a bottom menu change, replace the tab
        // list rather than append to it.
        mainFunction.getMainFunctionBeanList().clear();
        mainFunction.getMainFunctionBeanList().addAll(list);
    }

    private void initViews() {
        setupDrawerWithToolBar();
        setupGoodsFilterTabs();
        setupClientFilterTabs();
        setupPagesWithTabs();
    }

    /**
     * Both accessibility strings of the toggle are the app name. The toggle is attached to the
     * base class drawer as a listener.
     */
    private void setupDrawerWithToolBar() {
        toggle = new ActionBarDrawerToggle(this,
                getDrawer(),
                R.string.app_name,
                R.string.app_name);
        getDrawer().addDrawerListener(toggle);
    }

    /**
     * Starts with only the in-stock tab, so the goods bottom bar stays hidden until
     * MainHelper.initDrawerTabSize grows the list past one entry.
     */
    private void setupGoodsFilterTabs() {
        goodsFilterTabList.clear();
        goodsFilterTabList.add(new DrawerTab(SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey(),
                getString(R.string.Product_stock)));
    }


    /**
     * Called again from onPluginSync, so the supplier tab appears or disappears when plugin 134
     * changes state.
     */
    private void setupClientFilterTabs() {
        clientFilterTabList.clear();
        clientFilterTabList.add(new DrawerTab(SceneProtocol.CLIENT_LIST.getBiKey(), getString(R.string.Client)));
        if (DataManager.getInstance().isPluginEnable(134)) {
            clientFilterTabList.add(new DrawerTab(SceneProtocol.SUPPLIER_LIST.getBiKey(), getString(R.string.Client_supplierClient)));
        }
    }

    /**
     * Binds pages to tabs, then replaces each tab's view with the custom layout of its bean. It
     * runs at start and again after a bottom menu change, each time with a new MainAdapter.
     */
    private void setupPagesWithTabs() {
        mainAdapter = new MainAdapter(getSupportFragmentManager(), mainFunction.getFunctionList());
        pages.setAdapter(mainAdapter);
        // The offscreen limit equals the page count, so every function page stays alive. The
        // adapter getters can then reach fragments of pages that are not visible.
        pages.setOffscreenPageLimit(mainFunction.getFunctionList().size());
        tabs.setupWithViewPager(pages);
        // The function list and the bean list are read by the same index, so both must have the
        // same size and order.
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            TabLayout.Tab tabAt = tabs.getTabAt(i);
            MainFunctionBean mainFunctionBean = mainFunction.getMainFunctionBeanList().get(i);
            if (tabAt != null) {
                tabAt.setCustomView(mainFunctionBean.getTabLayoutId());
                updateReportTabTitle(tabAt, mainFunctionBean);
            }
        }
        pages.addOnPageChangeListener(this);
        // A "first.launch" intent lands on the MORE page. The jump is posted to the pager rather
        // than made at once, so it runs after the current setup pass.
        if ("first.launch".equals(getIntent().getAction())) {
            pages.postDelayed(() -> pages.setCurrentItem(findPositionByFunction(Function.MORE), false), 0L);
        }
    }

    /**
     * Two presses within 2000 ms exit. For example, a press at t=0 shows the hint, a press at
     * t=1500 finishes the activity and kills the process 300 ms later, and a press at t=2500 only
     * shows the hint again. Before the hint is shown, a goods or customer page in multi-edit mode
     * takes the press and just leaves that mode.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastTapTime) < 2000) {
            if (!AppTypeUtils.isForeign()) {
                SDKHelper.INSTANCE.onKillProcess(this);
            }
            if (exitToast != null) {
                exitToast.cancel();
            }
            finish();
            // The kill is delayed so that finish() and the cancelled hint can be processed before
            // the process ends.
            new Handler().postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 300);
        } else {
            if (pagePosition == findPositionByFunction(Function.GOODS)) {
                if (mainAdapter.getCurrentGoodsFragment() instanceof GoodsFragment) {
                    BaseGoodsCusFragment fragment;
                    fragment = (GoodsFragment) mainAdapter.getCurrentGoodsFragment();
                    if (fragment.getsMultiEditModeI()) {
                        fragment.onCancelClick();
                        return;
                    }
                }
            } else if (mainFunction.isContainFunction(Function.CUSTOMER)
                    && pagePosition == findPositionByFunction(Function.CUSTOMER)) {
                if (mainAdapter.getCustomerFragment() != null
                        && mainAdapter.getCustomerFragment().getsMultiEditModeI()) {
                    mainAdapter.getCustomerFragment().onCancelClick();
                    return;
                }
            }
            exitToast = Toast.makeText(App.getContext(), getString(R.string.exit_tip), Toast.LENGTH_SHORT);
            exitToast.show();
            lastTapTime = System.currentTimeMillis();
        }

    }


    /**
     * Order matters here. initLanguage starts an asynchronous key load. refreshData requests the
     * main filter keys, and when they arrive syncToolBar(true, false) reloads every page.
     * afterOnCreate then builds the UI, and Flutter is told the user is logged in; onDestroy
     * reverses that. A "first.launch" intent returns early and skips the validation and network
     * monitoring set up below.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLanguage();
        refreshData(DrawerHelper.getMainKeys(), new OnGetFilterListener() {
            @Override
            public void onSuccess() {
                syncToolBar(true, false);
            }
        });
        afterOnCreate(savedInstanceState);

        // Flutter 标记登录
        FlutterMethodHandlerHelper.flutterBaseMethodCallHandler.notifyFlutterLoginStatus(true);

        if (getIntent() != null && "first.launch".equals(getIntent().getAction())) {
            return;
        }

        AppInitHelper.INSTANCE.showValidate(this);

        // 初始化网络监控SDK
        try {
            // An initialisation failure is only logged. startMonitoring below is still called
            // whether or not this step succeeded.
            NetworkMonitorManager.getInstance().initialize(this, "2.82.1");
        } catch (Exception e) {
            L.e("初始化网络监控失败: " + e.getMessage());
        }

        // 开始网络监控
        NetworkMonitorManager.getInstance().startMonitoring();
    }

    /**
     * Runs ConstantKeyManager.init inside an Observable that emits once, on the schedulers
     * supplied by RxUtils.applySchedulers. throttleLast holds that single emission until its 500
     * ms window ends. The subscriber does nothing; only the init side effect matters, and the
     * subscription is registered through addDisposable.
     */
    private void initLanguage() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                ConstantKeyManager.INSTANCE.init(MainActivity.this);
                emitter.onNext(1L);
            }
        }).throttleLast(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applySchedulers())
                .subscribe(o -> {
                }));
    }


    /**
     * Undoes what onCreate and afterOnCreate set up: listeners, push, the Flutter login flag and
     * network monitoring. It also releases the Bluetooth print manager. super.onDestroy runs last,
     * after this cleanup.
     */
    @Override
    public void onDestroy() {
        DataManager.getInstance().removeListener(onDataSyncListener);
        DataManager.getInstance().removeListener(onConfigChangeListener);
        SDKHelper.INSTANCE.stopPush(getApplicationContext());
        // This clears every sticky event on the default bus, including EVENT_STARTUP_SUCCESS
        // posted in onStartup, not only events meant for this screen.
        RxBus.getDefault().removeAllStickyEvents();
        FlutterMethodHandlerHelper.flutterBaseMethodCallHandler.notifyFlutterLoginStatus(false);
        BluetoothPrintManager.getInstance().release();

        // 停止网络监控
        NetworkMonitorManager.getInstance().stopMonitoring();

        super.onDestroy();
    }

    /**
     * Reached from both the normal and the sticky stock-warning event. It acts only when plugin
     * 136 is on and the current goods fragment is a GoodsFragment. It moves to the goods page,
     * selects the stock-warning filter in MainHelper and reloads the in-stock filter data; only
     * after that load succeeds are the last params reapplied and the goods list refreshed.
     */
    private void onStockWarn() {
        if (DataManager.getInstance().isPluginEnable(136)) {
            if (mainAdapter.getCurrentGoodsFragment() instanceof GoodsFragment) {
                //库存预警
                pages.setCurrentItem(findPositionByFunction(Function.GOODS));
                GoodsFragment mGoodsFragment = (GoodsFragment) mainAdapter.getCurrentGoodsFragment();
                if (mGoodsFragment != null) {
                    MainHelper.selectedStockWarn();
                    refreshData(SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey(), new OnGetFilterListener() {
                        @Override
                        public void onSuccess() {
                            refreshLastParams();
                            refreshGoodsFragment();
                        }
                    });
                }
            }
        }
    }

    /**
     * Same flow as onStockWarn, but with the time-warning filter and without a plugin check.
     */
    private void onTimeWarn() {
        if (mainAdapter.getCurrentGoodsFragment() instanceof GoodsFragment) {
            pages.setCurrentItem(findPositionByFunction(Function.GOODS));
            GoodsFragment mGoodsFragment = (GoodsFragment) mainAdapter.getCurrentGoodsFragment();
            if (mGoodsFragment != null) {
                MainHelper.selectedTimeWarn();
                refreshData(SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey(), new OnGetFilterListener() {
                    @Override
                    public void onSuccess() {
                        refreshLastParams();
                        refreshGoodsFragment();
                    }
                });
            }
        }

    }

    /**
     * Reads three extras from a new intent. A replenishment route is handled 200 ms later through
     * dealRsPro. Any open multi-edit mode on the goods page is cancelled, and exceptions from that
     * are swallowed. A purchase order id switches to the finance page and opens the order detail
     * web page. Because of the delay, dealRsPro runs after the purchase order handling.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String rsPro = intent.getStringExtra("replenishmentPro");
        String purchaseOrderId = intent.getStringExtra("to/purchase/order");
        String purchaseOrderNo = intent.getStringExtra("to/purchase/order/number");
        if (!TextUtils.isEmpty(rsPro)) {
            pages.postDelayed(() -> dealRsPro(intent, rsPro), 200);
        }
        if (!(mainAdapter.getCurrentGoodsFragment() == null) && (mainAdapter.getCurrentGoodsFragment() instanceof BaseGoodsCusFragment)) {
            try{
                ((BaseGoodsCusFragment) mainAdapter.getCurrentGoodsFragment()).onCancelClick();
            }catch (Exception e){
                //ignore
            }
        }
        if (!TextUtils.isEmpty(purchaseOrderId)) {
            pages.setCurrentItem(findPositionByFunction(Function.FINANCE));
            //采购单详情
            startActivity(NWebActivity.viewOrder(this, purchaseOrderId, purchaseOrderNo));
        }
    }

    /**
     * Maps a route string to a tab switch plus an optional filter or guide step. Strings not
     * listed here are ignored. Customer routes do nothing when there is no CUSTOMER tab. Guide
     * routes turn on guide mode and post an RxBus event for the page fragment to react to.
     */
    private void dealRsPro(Intent intent, String rsPro) {
        switch (rsPro) {
            case "product/list": {
                //商品库存
                pages.setCurrentItem(findPositionByFunction(Function.GOODS));
                break;
            }
            case "client/list": {
                //客户
                if (mainFunction.isContainFunction(Function.CUSTOMER))
                    pages.setCurrentItem(findPositionByFunction(Function.CUSTOMER));
                break;
            }
            case "finance/order_list": {
                //采购单列表
                pages.setCurrentItem(findPositionByFunction(Function.FINANCE));
                refreshOrderFilter();
                break;
            }
            case "batch/setting/goods": {
                goodsBatch();
                break;
            }
            // Switches to the goods page and forces the in-stock list before the guide event is
            // posted, so the event reaches the in-stock fragment.
            case "product/set_cat5_guide": {
                //跳转到商品 且进入引导模式
                pages.setCurrentItem(findPositionByFunction(Function.GOODS));
                switchToGoodsStock();
                setGuideMode(true);
                RxBus.getDefault().post(new BaseEvent(Event.EVENT_PRODUCT_SET_CAT5_GUIDE));
                break;
            }
            case "client/auth_guide": {
                //跳转到授权指导
                if (mainFunction.isContainFunction(Function.CUSTOMER)) {
                    pages.setCurrentItem(findPositionByFunction(Function.CUSTOMER));
                    switchToCustomer();
                    setGuideMode(true);
                    RxBus.getDefault().post(new BaseEvent(Event.EVENT_CLIENT_AUTH_GUIDE));
                }
                break;
            }
            case "client/batch_set_cat5": {
                //客户批量
                if (mainFunction.isContainFunction(Function.CUSTOMER)) {
                    pages.setCurrentItem(findPositionByFunction(Function.CUSTOMER));
                    switchToCustomer();
                    RxBus.getDefault().post(new BaseEvent(Event.EVENT_CLIENT_BATCH_SET));
                }
                break;
            }
            case "client/set_cat5_guide": {
                //客户
                if (mainFunction.isContainFunction(Function.CUSTOMER)) {
                    pages.setCurrentItem(findPositionByFunction(Function.CUSTOMER));
                    switchToCustomer();
                    setGuideMode(true);
                    RxBus.getDefault().post(new BaseEvent(Event.EVENT_CLIENT_SET_CAT5_GUIDE));
                }
                break;
            }
            case "product/batch_set_cat5": {
                //商品批量
                pages.setCurrentItem(findPositionByFunction(Function.GOODS));
                switchToGoodsStock();
                RxBus.getDefault().post(new BaseEvent(Event.EVENT_PRODUCT_BATCH_SET));
                break;
            }
        }
    }

    /**
     * Linear search of the function list. A missing function returns 0. For example, with [GOODS,
     * FINANCE, MORE], looking up CUSTOMER gives 0, the same as GOODS. Callers that must not fall
     * back to the first tab check isContainFunction first.
     */
    private int findPositionByFunction(Function findF) {
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            Function function = mainFunction.getFunctionList().get(i);
            if (function.equals(findF)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Selects the mask data in MainHelper, reloads the in-stock filter data, and only after that
     * load succeeds runs refreshMaskData.
     */
    private void goodsBatch() {
        //跳转到商品 且进入在库
        MainHelper.selectedMaskData();
        refreshData(SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey(), new OnGetFilterListener() {
            @Override
            public void onSuccess() {
                refreshMaskData();
            }
        });
    }

    /**
     * Points the customer bottom tab at the client list. The customer page reloads when filter
     * params are set, or when the stored key for that page was a different non-null key. A null
     * stored key never counts as a change. The customer toolbar titles are synced last.
     */
    private void switchToCustomer() {
        int position = findPositionByFunction(Function.CUSTOMER);
        String currentBiKey = getCurrentKey(position);
        String clientList = SceneProtocol.CLIENT_LIST.getBiKey();
        setBottomTab(clientFilterTabList, clientList, position);
        if (isParamsFilter() || (currentBiKey != null && !clientList.equals(currentBiKey))) {
            //条件变化时刷新数据
            Logger.i("客户筛选条件变化");
            refreshCustomer();
        }
        if (null != mainAdapter && null != mainAdapter.getCustomerFragment()) {
            mainAdapter.getCustomerFragment().syncToolbar1(getShowTitle(), getSubTitle(), false);
        }
    }

    /**
     * Does nothing when the goods page already uses the in-stock key. getCurrentBiKey also pushes
     * the key into the drawer adapter as a side effect. Otherwise it selects the in-stock tab,
     * swaps the goods fragment to that sign, lets notifyTabOne apply the change, and syncs the
     * toolbar with the resulting notifyGoods flag.
     */
    private void switchToGoodsStock() {
        int position = findPositionByFunction(Function.GOODS);
        String currentBiKey = getCurrentBiKey(position);
        if (!SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey().equals(currentBiKey)) {
            setBottomTab(goodsFilterTabList, SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey(), position);
            newGoodsList = MainHelper.getMainTabSign(SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey());
            mainAdapter.setCurrentGoodsFramgent(newGoodsList);
            notifyTabOne();
            syncToolBar(false, notifyGoods);
        }
    }

    /**
     * Updates the tv_dot of the first CUSTOMER tab. A positive total shows its number, for example
     * 3 shows "3"; zero or a negative total hides the dot. It returns at that tab, or earlier when
     * the tab or its custom view is missing.
     */
    private void handleCustomerNotice(final int total) {
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            Function function = mainFunction.getFunctionList().get(i);
            if (!Function.CUSTOMER.equals(function)) {
                continue;
            }
            if (tabs.getTabAt(i) == null) {
                return;
            }
            View customView = tabs.getTabAt(i).getCustomView();
            if (customView == null) {
                return;
            }
            TextView textView = customView.findViewById(R.id.tv_dot);
            if (total > 0) {
                TextView tvDot = customView.findViewById(R.id.tv_dot);
                tvDot.setVisibility(View.VISIBLE);
                tvDot.setText(String.valueOf(total));
            } else {
                textView.setVisibility(View.GONE);
            }
            return;
        }
    }

    /**
     * Starts the guide chain at "exclusive_salesperson" only when not every guide page has been
     * read, no guide is showing, and the app is not the foreign build. The chain then runs
     * getSettingCoordinate, showSettingGuide, showNextGuide and finally showGoodsGuide.
     */
    private void showStartGuide() {
        boolean hasGuide = GuideHelper.hasReadAllGuidePage();
        if (!hasGuide && !isGuideShowing && !AppTypeUtils.isForeign()) {
            getSettingCoordinate("exclusive_salesperson");
        }
    }


    /**
     * Reads the stored key for the page, lets MainHelper substitute a default when it is empty,
     * and pushes the result into the drawer adapter with setAdapter before returning it. Calling
     * it therefore changes the drawer contents.
     */
    private String getCurrentBiKey(int pagePosition) {
        String currentKey = getCurrentKey(pagePosition);
        String biKey = MainHelper.checkBiKeyEmpty(pagePosition, currentKey);
        setAdapter(biKey);
        return biKey;
    }

    /**
     * Brings the toolbar, the drawer and the bottom tabs in line with the current page. First it
     * saves the previous page's drawer key, then it decides whether the bottom bar is shown, then
     * it binds that page's filter tab and reloads it when needed. With fab true it also reloads
     * goods, customer and both finance lists. notifyGoods is always cleared at the end.
     */
    private void syncToolBar(boolean fab, boolean doGoodsRefresh) {
        int position = pages.getCurrentItem();
        int currentFunction = mainFunction.getFunctionType(pages.getCurrentItem());
        // The customer key is read before anything is saved, so the comparison further down sees
        // the key as it was before this sync.
        String oldCustomerKey = getCurrentKey(1);
        // The save step is skipped when pagePosition is not below getChildCount() - 1.
        if (pagePosition < pages.getChildCount() - 1) {
            String biKey = getLocalBiKey();
            if (MainHelper.checkCustomerBiKey(pagePosition, biKey)) {
                saveCurrentKey(pagePosition);
            }
        }
        if (currentFunction == Function.FUNCTION_GOODS) {
            refreshGoodsFilterTabsIfNeeded();
        }
        // The bar shows only on goods or customer pages that have more than one filter tab. For
        // example, goods with just the in-stock tab hides it, while customer with client and
        // supplier tabs shows it.
        boolean showBottomTab = (currentFunction == Function.FUNCTION_GOODS && goodsFilterTabList.size() > 1)
                || (currentFunction == Function.FUNCTION_CUSTOMER && clientFilterTabList.size() > 1);
        showBottomTab(showBottomTab);
        setDrawerEnable(mainFunction.isDrawerEnable(currentFunction));
        switch (currentFunction) {
            case Function.FUNCTION_GOODS:
                int posGoodsTabs = MainHelper.getMainTabPosition(goodsFilterTabList, getCurrentBiKey(currentFunction));
                setBottomTab(goodsFilterTabList, posGoodsTabs, currentFunction);
                if (doGoodsRefresh || isParamsFilter()) {
                    refreshGoods();
                }
                break;

            case Function.FUNCTION_CUSTOMER:
                String currentBiKey = getCurrentBiKey(currentFunction);
                setBottomTab(clientFilterTabList, currentBiKey, currentFunction);
                if (isParamsFilter() || (oldCustomerKey != null && !currentBiKey.equals(oldCustomerKey))) {
                    //条件变化时刷新数据
                    Logger.i("客户筛选条件变化");
                    refreshCustomer();

                }
                if (null != mainAdapter && null != mainAdapter.getCustomerFragment()) {
                    mainAdapter.getCustomerFragment().syncToolbar1(getShowTitle(), getSubTitle(), false);
                }
                break;
            // The finance page's sub-page decides the key: item 0 uses the document list, any
            // other item uses the bill list. Only the visible list's change event is posted.
            case Function.FUNCTION_FINANCE:
                String biKey = mainAdapter.getFinanceFragment().getCurrentItem() == 0 ?
                        SceneProtocol.DOCUMENT_LIST.getBiKey() : SceneProtocol.BILL_LIST.getBiKey();
                setAdapter(biKey);
                refreshOrder(true);
                break;
        }
        //刷新其余页面数据
        if (fab) {
            refreshGoods();
            refreshCustomer();
            refreshOrder(false);
        }
        notifyGoods = false;
    }


    /**
     * Selects the replenishment order state, switches the finance page to its first sub-page, and
     * reloads the document list filters. After that load succeeds, it syncs the finance menu and
     * reapplies the last params.
     */
    private void refreshOrderFilter() {
        //选中补货单状态
        MainHelper.selectedReplenishmentOrder();
        mainAdapter.getFinanceFragment().setCurrentItem(0);
        //采购单切换筛选条件，刷新列表
        refreshData(SceneProtocol.DOCUMENT_LIST.getBiKey(), new OnGetFilterListener() {
            @Override
            public void onSuccess() {
                syncFinanceMenu();
                refreshLastParams();
            }
        });
    }

    private void refreshCustomer() {
        // A server menu without the client tab has no customer page to refresh.
        if (null != mainAdapter.getCustomerFragment()) {
            mainAdapter.getCustomerFragment().lazyLoad();
        }
    }

    /**
     * 刷新预约商品或商品列表
     */
    private void refreshGoods() {
        // A reservation fragment reloads through onDrawerClosed. Any other fragment goes to
        // refreshGoodsFragment, which itself acts only on a GoodsFragment.
        if (mainAdapter.getCurrentGoodsFragment() instanceof BaseReservationFragment) {
            BaseReservationFragment mReservationGoodsFragment = (BaseReservationFragment) mainAdapter.getCurrentGoodsFragment();
            if (null != mReservationGoodsFragment) {
                mReservationGoodsFragment.onDrawerClosed();
            }
        } else {
            refreshGoodsFragment();
        }
    }

    /**
     * Fills the goods filter tabs only while they hold one entry or none, so repeated goods-page
     * syncs do not rebuild a list that is already filled.
     */
    private void refreshGoodsFilterTabsIfNeeded() {
        if (goodsFilterTabList.size() > 1) {
            return;
        }
        MainHelper.initDrawerTabSize(this, goodsFilterTabList);
    }

    /**
     * hasFab true posts only the event for the visible finance sub-page (0 means orders, otherwise
     * flow). false posts both events.
     */
    private void refreshOrder(boolean hasFab) {
        if (hasFab) {
            if (mainAdapter.getFinanceFragment().getCurrentItem() == 0) {
                RxBus.getDefault().post(new OrderFilterChangeEvent());
            } else {
                RxBus.getDefault().post(new FlowFilterChangeEvent());
            }
        } else {
            RxBus.getDefault().post(new OrderFilterChangeEvent());
            RxBus.getDefault().post(new FlowFilterChangeEvent());
        }
    }

    /**
     * Rebuilds the goods filter tabs after a plugin sync and finds the position of the goods tab
     * stored in DataManager. Only newGoodsList is updated here; the actual swap waits for the next
     * notifyTabOne. When the position is past the list end, for example position 1 in a one-entry
     * list, it falls back to GOODS_LIST.
     */
    private void nofityGoodsFilterTabsDataChange() {
        MainHelper.initDrawerTabSize(this, goodsFilterTabList);
        int mainTabPosition = MainHelper.getMainTabPosition(goodsFilterTabList, DataManager.getInstance().getGoodsTab());
        boolean showBottomTab = pages != null
                && pages.getCurrentItem() == findPositionByFunction(Function.GOODS)
                && goodsFilterTabList.size() > 1;
        if (pages != null) {
            showBottomTab(showBottomTab);
        }
        setBottomTab(goodsFilterTabList, mainTabPosition, 0);
        if (goodsFilterTabList.size() > mainTabPosition) {
            newGoodsList = MainHelper.getMainTabSign(goodsFilterTabList.get(mainTabPosition).getBiKey());
        } else {
            newGoodsList = MainHelper.GOODS_LIST;
        }
    }


    /**
     * Applies a pending goods list change, but only while the goods page is selected and the signs
     * differ. The new key is stored in DataManager and the adapter is rebuilt. notifyGoods tells
     * the following syncToolBar call to reload goods.
     */
    private void notifyTabOne() {
        //改变筛选条件，直接刷新底部tab 逻辑
        if (pages.getCurrentItem() == findPositionByFunction(Function.GOODS)) {
            if (oldGoodsList != newGoodsList) {
                notifyGoods = true;
                oldGoodsList = newGoodsList;
                DataManager.getInstance().setGoodsTab(MainHelper.getMainTabBiKey(oldGoodsList));
                notifyTabAdapter();
            }
        }
    }


    private void notifyTabAdapter() {
        notifyMainAdapter();
    }

    /**
     * setCustomView with a layout id inflates a new view for each tab, so dots and badges set on
     * the old views are lost and must be set again by later events. The tab selected before the
     * rebuild is selected again, and the widths are reset.
     */
    private void notifyMainAdapter() {
        mainAdapter.notifyDataSetChanged();
        TabLayout.Tab tabAt = tabs.getTabAt(pages.getCurrentItem());
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            MainFunctionBean mainFunctionBean = mainFunction.getMainFunctionBeanList().get(i);
            if (tab != null) {
                tab.setCustomView(mainFunctionBean.getTabLayoutId());
                updateReportTabTitle(tab, mainFunctionBean);
            }
        }
        if (tabAt != null) {
            tabAt.select();
        }
        resetTabsParams();
    }

    /**
     * Only REPORT tabs with a non-empty title are changed. A missing custom view or a missing
     * tv_report_title view leaves the tab as it is.
     */
    private void updateReportTabTitle(TabLayout.Tab tab, MainFunctionBean mainFunctionBean) {
        if (mainFunctionBean.getFunction() != Function.REPORT) {
            return;
        }
        if (TextUtils.isEmpty(mainFunctionBean.getTabTitle())) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvReportTitle = customView.findViewById(R.id.tv_report_title);
            if (tvReportTitle != null) {
                tvReportTitle.setText(mainFunctionBean.getTabTitle());
            }
        }
    }


    /**
     * 设置各底部tab宽度，并在布局完成后再设置一次
     */
    private void resetTabsParams() {
        // Widths are set once now and once more after the next layout pass. The listener removes
        // itself first, so the second pass runs only once.
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            setTabWidth(i);
        }
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
                    setTabWidth(i);
                }
            }
        });
    }

    /**
     * 设置前五个底部tab宽度，并在布局完成后再设置一次
     */
    private void resetContainReportTabsParams() {
        // Always works on positions 0 to 4. setTabWidth skips positions that have no tab, so fewer
        // than five tabs is harmless.
        setTabWidth(0);
        setTabWidth(1);
        setTabWidth(2);
        setTabWidth(3);
        setTabWidth(4);
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setTabWidth(0);
                setTabWidth(1);
                setTabWidth(2);
                setTabWidth(3);
                setTabWidth(4);
            }
        });
    }


    /**
     * Gives each custom tab view an equal share of the screen width, computed with integer
     * division. For example, 1080 px over 4 pages gives 270 px, and 1080 over 7 gives 154 px with
     * 2 px left over. The layout params are reassigned only when the width differs, so a tab that
     * is already correct does not request another layout.
     */
    private void setTabWidth(int tabPosition) {
        int screenWith = AndroidUtil.getScreenWidth(this);
        if (tabs != null) {
            TabLayout.Tab tab = tabs.getTabAt(tabPosition);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    int width = customView.getWidth();
                    customView.getMeasuredWidth();
                    customView.getHeight();
                    if (width != screenWith / mainAdapter.getCount()) {
                        ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                        layoutParams.width = screenWith / mainAdapter.getCount();
                        customView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Always reads the key stored for page 1, with MainHelper filling in a default when it is
     * empty. It is true only when that key is the supplier list key.
     */
    public boolean isSupplier() {
        String localBiKey = getCurrentKey(1);
        String biKey = MainHelper.checkBiKeyEmpty(1, localBiKey);
        return biKey.equals(SceneProtocol.SUPPLIER_LIST.getBiKey());
    }

    /**
     * Drawer closes are ignored while a guide is showing. On the goods page, the drawer's local
     * key gives a new sign and the matching fragment is swapped in. notifyTabOne then decides
     * whether that is a change, and syncToolBar reloads goods only on a change or when filter
     * params are set.
     */
    @Override
    public void drawerClosed() {
        if (isGuideShowing) {
            return;
        }
        //侧滑栏关闭，刷新数据
        if (pages.getCurrentItem() == findPositionByFunction(Function.GOODS)) {
            int sign = MainHelper.getMainTabSign(getLocalBiKey());
            newGoodsList = sign;
            mainAdapter.setCurrentGoodsFramgent(sign);
        }
        notifyTabOne();
        syncToolBar(false, notifyGoods);
    }

    /**
     * Builds the filter params from the key of oldGoodsList, so notifyTabOne must already have
     * applied any change for the new list to load. The toolbar titles are then synced with the
     * same SKU-dimension flag.
     */
    public void refreshGoodsFragment() {
        GoodsFragment mGoodsFragment;
        if (mainAdapter.getCurrentGoodsFragment() instanceof GoodsFragment) {
            mGoodsFragment = (GoodsFragment) mainAdapter.getCurrentGoodsFragment();
            mGoodsFragment.onFilterChange(DrawerDataHandle.appendParamsStr(MainHelper.getMainTabBiKey(oldGoodsList)), MainHelper.isSkuDimensions());
        }
        if (null != mainAdapter && null != mainAdapter.getCurrentGoodsFragment() && mainAdapter.getCurrentGoodsFragment() instanceof GoodsFragment) {
            mGoodsFragment = (GoodsFragment) mainAdapter.getCurrentGoodsFragment();
            mGoodsFragment.syncToolbar1(getShowTitle(), getSubTitle(), MainHelper.isSkuDimensions());
        }
    }

    /**
     * Updates only the goods toolbar titles, without reloading the list.
     */
    public void synGoodsFragmentToolBar() {
        if (null != mainAdapter && null != mainAdapter.getCurrentGoodsFragment() && mainAdapter.getCurrentGoodsFragment() instanceof GoodsFragment) {
            ((GoodsFragment) mainAdapter.getCurrentGoodsFragment()).onlySyncToolbar(getShowTitle(), getSubTitle(), MainHelper.isSkuDimensions());
        }
    }

    /**
     * 商品批量回调
     */
    public void refreshMaskData() {
        // Forces the applied sign to GOODS_LIST and the bottom tab to in-stock at position 0,
        // stores that key and rebuilds the adapter. Then, on a GoodsFragment, it moves to the
        // goods page, reapplies the last params, flags the load as coming from batch, and reloads.
        oldGoodsList = MainHelper.GOODS_LIST;
        int position = 0;
        setBottomTab(goodsFilterTabList, SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey(), position);
        DataManager.getInstance().setGoodsTab(MainHelper.getMainTabBiKey(oldGoodsList));
        notifyTabAdapter();
        if (null != mainAdapter && null != mainAdapter.getCurrentGoodsFragment() && mainAdapter.getCurrentGoodsFragment() instanceof GoodsFragment) {
            pages.setCurrentItem(findPositionByFunction(Function.GOODS));
            GoodsFragment goodsFragment = (GoodsFragment) mainAdapter.getCurrentGoodsFragment();
            if (null != goodsFragment) {
                refreshLastParams();
                goodsFragment.setFromBatch(true);
                refreshGoodsFragment();
            }
        }
    }


    /**
     * Every result is first forwarded to the Flutter more fragment, whatever its request code.
     * Only RESULT_OK is handled further. The payload is the "ActivityResult" map in the extras.
     * Any exception in the handling, such as a cast or a missing entry, is logged and the result
     * is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("onActivityResult: requestCode " + requestCode + " resultCode " + resultCode);
        mainAdapter.getFlutterMoreFragment().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                HashMap<String, Object> resultMap = null;
                if (data != null) {
                    resultMap = (HashMap<String, Object>) data.getExtras().getSerializable("ActivityResult");
                    L.i("onActivityResult FlutterActivityLaunchConfigs.ACTIVITY_RESULT_KEY: " + GsonUtils.getInstance().beanToJson(resultMap));
                }
                switch (requestCode) {
                    // Requests 65 and 66 act only on err "0" together with the product-unit-modify
                    // event. They post the goods or the customer batch-edit success event and show
                    // a success toast.
                    case 65:
                        if (resultMap != null && "0".equals(resultMap.get("err"))) {
                            //更新本地数据
                            if (FlutterCloseAction.PRODUCT_UNIT_MODIFY.getAction().equals(resultMap.get("event"))) {
                                RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_GOODS_BATCH_EDIT_SUCCESS));
                                toast(getString(R.string.Option_Successed));
                            }
                        }
                        break;
                    case 66:
                        if (resultMap != null && "0".equals(resultMap.get("err"))) {
                            //更新本地数据
                            if (FlutterCloseAction.PRODUCT_UNIT_MODIFY.getAction().equals(resultMap.get("event"))) {
                                RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_CUSTOMER_BATCH_EDIT_SUCCESS));
                                toast(getString(R.string.Option_Successed));
                            }
                        }
                        break;
                    // Request 101 requires a non-null event. For the create event, when
                    // show_create_goods_succeed is "1" it opens the success page with request 114
                    // and returns. For example, params {show_create_goods_succeed: 1, extra:
                    // {goods_group_id: 5}} leads to jumpGoodsCreateSuccess with ignore_copy
                    // defaulting to "1". Otherwise a group id reopens the create page with 101,
                    // and no group id posts the create-success event.
                    case 101:
                        //商品创建
                        if (resultMap != null && "0".equals(resultMap.get("err"))) {
                            Object eventObject = resultMap.get("event");
                            Objects.requireNonNull(eventObject);
                            String event = eventObject.toString();
                            FlutterCloseAction action = FlutterCloseAction.PRODUCT_CREATE;
                            if (action.getAction().equals(event)) {
                                Map params = null;
                                Object goodsGroupId = null;
                                Object goodsName = null;
                                params = (Map) resultMap.get("params");
                                Map extra = (Map) params.get("extra");
                                if (extra != null) {
                                    goodsGroupId = extra.get("goods_group_id");
                                    goodsName = extra.get("name");
                                }
                                if (params.containsKey("show_create_goods_succeed") && "1".equals(params.get("show_create_goods_succeed").toString())) {
                                    FlutterJumpHelper.jumpGoodsCreateSuccess(mContext, goodsGroupId.toString(),
                                            goodsName == null ? "" : goodsName.toString(),
                                            params.get("id").toString(),
                                            params.get("item_ref").toString(),
                                            params.get("ignore_copy") != null ? params.get("ignore_copy").toString() : "1",
                                            114);
                                    return;
                                }

                                if (goodsGroupId != null) {
                                    //产品新建添加
                                    FlutterJumpHelper.jumpGoodsCreate(mContext,
                                            Long.parseLong(goodsGroupId.toString()),
                                            goodsName == null ? "" : goodsName.toString(),
                                            101);
                                } else {
                                    RxBus.getDefault().post(new BaseEvent(Event.EVENT_CREATE_PRODUCT_SUCCESS));
                                }
                            } else if (FlutterCloseAction.PRODUCT_COPY.getAction().equals(event) ||
                                    FlutterCloseAction.PRODUCT_COPY_WITH_SKU.getAction().equals(event)) {
                                //产品复制
                                Map params = (Map) resultMap.get("params");
                                Map extra = (Map) params.get("extra");
                                if (extra != null) {
                                    new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, params.get("id").toString(),
                                            Long.parseLong(extra.get("goods_group_id").toString()),
                                            params.get("item_ref").toString(),
                                            FlutterCloseAction.PRODUCT_COPY_WITH_SKU.getAction().equals(event));

                                }
                            }
                        }
                        break;
                    case 114: {
                        //商品创建成功页返回
                        Map params = (Map) resultMap.get("params");
                        Map extra = (Map) params.get("extra");
                        switch (resultMap.get("event").toString()) {
                            case "close":
                                RxBus.getDefault().post(new BaseEvent(Event.EVENT_CREATE_PRODUCT_SUCCESS));
                                break;
                            case "create":
                                //产品新建添加
                                FlutterJumpHelper.jumpGoodsCreate(mContext,
                                        Long.parseLong(extra.get("goods_group_id").toString()),
                                        extra.get("name") == null ? "" : extra.get("name").toString(),
                                        101);
                                break;
                            case "copy_sku":
                                if (extra != null) {
                                    new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, params.get("id").toString(),
                                            Long.parseLong(extra.get("goods_group_id").toString()),
                                            params.get("item_ref").toString(), true);
                                }
                                break;
                            case "copy":
                                if (extra != null) {
                                    new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, params.get("id").toString(),
                                            Long.parseLong(extra.get("goods_group_id").toString()),
                                            params.get("item_ref").toString(), false);
                                }
                                break;
                        }
                        break;
                    }
                    // is_checked is cast to int. 1 turns remembering of the search filter on, and
                    // any other value turns it off. An empty or missing params map changes
                    // nothing.
                    case 273:
                        if (resultMap != null) {
                            Map params = (Map) resultMap.get("params");
                            if (params != null && params.size() > 0) {
                                int isChecked = (int) params.get("is_checked");
                                DataManager.getInstance().setRememberSearchFilter(1 == isChecked);
                            }
                        }
                        break;
                    // Request 103 posts the create-client success event only when the result key
                    // is the CLIENT_AIR_ADD page key and the event is the product-create action.
                    case 103:
                        //商品创建后刷新列表
                        if (resultMap != null && "0".equals(resultMap.get("err"))) {
                            String key = FlutterPageKey.CLIENT_AIR_ADD.getKey();
                            if (key.equals(resultMap.get("key"))) {
                                String event = FlutterCloseAction.PRODUCT_CREATE.getAction();
                                if (event.equals(resultMap.get("event"))) {
                                    RxBus.getDefault().post(new BaseEvent(Event.EVENT_CREATE_CLIENT_SUCCESS));
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                L.e("onActivityResult Error: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer. The method returns true for every item, so no item
        // is handed on to other handlers.
        if (item.getItemId() == android.R.id.home) {
            drawerStateChange();
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Order matters: the white-screen check, then notifyTabOne, then syncToolBar while
     * pagePosition still holds the old page. The MORE tab badge is hidden on any page selection,
     * not only when MORE is selected. pagePosition is updated last.
     */
    @Override
    public void onPageSelected(int position) {
        checkWhiteScreen(position);
        notifyTabOne();
        syncToolBar(false, notifyGoods);
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            Function function = mainFunction.getFunctionList().get(i);
            if (!Function.MORE.equals(function)) {
                continue;
            }
            TabLayout.Tab tabAt = tabs.getTabAt(i);
            if (tabAt != null) {
                if (tabAt.getCustomView() != null) {
                    View badgeView = tabAt.getCustomView().findViewById(R.id.badge);
                    if (badgeView != null) {
                        badgeView.setVisibility(View.GONE);
                    }
                }
            }
            break;
        }
        pagePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Runs only for the MORE page. It invokes an empty method name on the check channel of the
     * FlutterBoost engine. success and error are both taken to mean the Flutter side answered.
     * notImplemented is treated as a blank page: it is reported as an exception and the more
     * fragment is refreshed.
     */
    private void checkWhiteScreen(final int position) {
        if (position == findPositionByFunction(Function.MORE)) {
            //校验底tab是否存在白屏
            MethodChannel channel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor(), "com.solriro.flutter/check");
            channel.invokeMethod("", null, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {

                }

                @Override
                public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                }

                @Override
                public void notImplemented() {
                    SDKHelper.INSTANCE.postCatchException("白屏重启");
                    MoreFragmentFresh flutterMoreFragment = mainAdapter.getFlutterMoreFragment();
                    if (flutterMoreFragment != null) {
                        flutterMoreFragment.refresh();
                    }
                }
            });
        }
    }

    /**
     * Posts the flow filter event only for pages other than goods and customer. A missing CUSTOMER
     * function resolves to 0, so page 0 is always excluded as well.
     */
    private void checkCurrentItemRefresh(int newPosition) {
        if (newPosition == findPositionByFunction(Function.GOODS)
                ||
                newPosition == findPositionByFunction(Function.CUSTOMER)) {
            return;
        }
        RxBus.getDefault().post(new FlowFilterChangeEvent());
    }

    /**
     * false rebuilds the tabs from the current config. true reruns startup instead; onStartup then
     * compares the menus and, if they differ, calls back here with false.
     */
    private void onBottomMenuChange(boolean startup) {
        if (!startup) {
            initData();
            setupPagesWithTabs();
        } else {
            mPresenter.startup(null);
        }
    }

    /**
     * The count is sent to the Flutter more page on the UI thread. setMoreBadge(0) then passes
     * View.VISIBLE, which is 0, so the MORE badge is shown.
     */
    private void invokeMoreSendChatUnreadCount(int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterMethodHandlerHelper.INSTANCE.getFlutterMoreMethodCallHandler().invokeSendChatUnreadCount(count);
            }
        });

        setMoreBadge(0);
    }

    /**
     * Takes a View visibility constant. It runs on the UI thread because callers such as onStartup
     * may not be on it. A missing tab, custom view or badge view is skipped.
     */
    private void setMoreBadge(final int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = findPositionByFunction(Function.MORE);
                TabLayout.Tab tabAt = tabs.getTabAt(index);
                if (tabAt != null) {
                    if (tabAt.getCustomView() != null) {
                        View badgeView = tabAt.getCustomView().findViewById(R.id.badge);
                        if (badgeView != null) {
                            badgeView.setVisibility(visible);
                        }
                    }
                }
            }
        });

    }

    /**
     * Repeats the white-screen check for the current page on every resume. The install retry is
     * cleared before it is checked, so returning from settings gives one attempt, and only if the
     * permission is now granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkWhiteScreen(pages.getCurrentItem());
        currentFontScale = getLastFontScale();
        //判断安装权限
        if (toInstallSetting && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toInstallSetting = false;
            boolean isHasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            //有权限，开始安装应用程序
            if (isHasInstallPermission) {
                installApp();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        toggle.syncState();
    }


    /**
     * Starts the popup chain with the popups that have buttons. That chain moves on to popups
     * without buttons, and then to the introduction popup.
     */
    @Override
    public void getPopDataSuccess(PopResponse popResponse) {
        dealAdvertisementWithButtonDialog(popResponse);
    }

    /**
     * Two separate if-chains check the tag, so one event can be handled by both the first group
     * and the second. Event data is cast without a type check. A wrong type throws, except in the
     * replenishment-order branch, which catches and ignores it. Tags 143, 145 and 147 are matched
     * as plain numbers.
     */
    @Override
    public void onReceiveEvent(int tag, BaseEvent event) {
        super.onReceiveEvent(tag, event);
        if (tag == Event.EVENT_STOCK_WARNING_PUSH) {
            onStockWarn();
        }
        if (tag == Event.EVENT_NOTIFICATION_CHAT) {
            //底部红点取消
            setMoreBadge(View.GONE);
        }
        if (tag == Event.EVENT_CHAT_UNREAD) {
            int count = (int) event.getData();
            invokeMoreSendChatUnreadCount(count);
        }
        if (tag == Event.EVENT_NOTIFICATION_REPLENISHMENT_ORDER) {
            try {
                Tuple2<String, String> data = (Tuple2<String, String>) event.getData();
                startActivity(NWebActivity.viewOrder(this, data._1, data._2));
            } catch (Exception e) {
                //ignore
            }
        } else if (tag == Event.EVENT_NOTIFICATION_UP_DOWN_STREAM) {
            String url = (String) event.getData();
            startActivity(NWebActivity.viewUrl(this, getString(R.string.new_mask), url));
            DataManager.getInstance().setUpDownStreamNum();
        } else if (tag == Event.EVENT_STARTUP) {
            mPresenter.startup("Advanced");
        } else if (tag == Event.EVENT_SUPPLIER_UPDATE) {
            mPresenter.tempSupplierRequest();
        }
        if (tag == Event.EVENT_TIME_WARNING_PUSH) {
            onTimeWarn();
        } else if (tag == Event.EVENT_GET_AUTH_APPLY_NUM_SUCCESS) {
            int total = (int) event.getData();
            handleCustomerNotice(total);
        } else if (tag == Event.EVENT_LOGOUT) {
            finish();
        } else if (tag == Event.EVENT_NOTIFICATION_CHAT_WITH_MESSAGE) {
            String cs_url = (String) event.getData();
            CustomerServiceManager.initKefuSystem(cs_url);
        } else if (tag == Event.EVENT_CLOSE_MAIN_REPORT) {
            onBottomMenuChange(true);
        } else if (tag == Event.EVENT_FCM_TOKEN) {
            String registerId = (String) event.getData();
            mPresenter.pushFireMessageToken(registerId);
        } else if (tag == Event.EVENT_SCAN_RESULT) {
            String token = (String) event.getData();
            if (token != null) {
                mPresenter.sendCode(token);
            }
        } else if (tag == Event.EVENT_NOTIFICATION_CUSTOMER_APPLY_AUTH) {
            Long planId = (Long) event.getData();
            FlutterJumpHelper.jumpReplenishPal(mContext, planId);
        } else if (tag == 143) {
            FlutterJumpHelper.jumpRenewal(mContext);
        } else if (tag == Event.EVENT_NOTIFICATION_REPORT) {
            FlutterJumpHelper.jumpMallReport(this);
        } else if (tag == 145) {
            FlutterJumpHelper.jumpBrowserRelative(mContext, "/bhb-renew.html", null);
        } else if (tag == Event.EVENT_NOTIFICATION_BHB_ACCESS_ANALYSIS) {
            NativePathHelper.Companion.toNative(mContext, ReplenishWebActivity.class, "access_analysis");
        } else if (tag == 147) {
            // Version 0 opens the native replenish web page with no path. Any other value opens
            // the browser page also used for tag 145.
            if (DataManager.getInstance().
                    getEnvironment().
                    getBuhuobaoVersion() == 0) {
                NativePathHelper.Companion.toNative(mContext, ReplenishWebActivity.class, null);
            } else {
                FlutterJumpHelper.jumpBrowserRelative(mContext, "/bhb-renew.html", null);
            }
        }
    }

    /**
     * Only stock warnings are handled as sticky events, so a warning posted before this screen
     * subscribed still moves to the goods page.
     */
    @Override
    public void onReceiveStickyEvent(int tag, BaseEventSticky eventSticky) {
        super.onReceiveStickyEvent(tag, eventSticky);
        if (tag == Event.EVENT_STOCK_WARNING_PUSH) {
            onStockWarn();
        }
    }

    public void setPagesNoScroll(boolean noScroll) {
        pages.setNoScroll(noScroll);
    }

    /**
     * set_web_token sends the scanned code to the presenter for web login. redirect_url opens the
     * URL in a web page. Any other action is ignored.
     */
    @Override
    public void getQRCodeResultSuccess(final QRCodeResult qrCodeResult) {
        switch (qrCodeResult.getAction()) {
            case "set_web_token":
                mPresenter.userWebLogin(new ParamsBuilder().put("random", (String) qrCodeResult.getData().get("code")).build());
                break;
            case "redirect_url":
                startActivity(NWebActivity.viewUrl(this, "", (String) qrCodeResult.getData().get("url"), "1"));
                break;
        }
    }


    /**
     * Sets the dot on the first GOODS tab. The count is parsed with BigDecimalUtils: a positive
     * value shows the raw string, for example "12" shows "12", and zero or less hides the dot.
     */
    @Override
    public void sendQuantity(String count) {
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            Function function = mainFunction.getFunctionList().get(i);
            if (!Function.GOODS.equals(function)) {
                continue;
            }
            if (tabs.getTabAt(i) == null) {
                return;
            }
            View customView = tabs.getTabAt(i).getCustomView();
            if (customView == null) {
                return;
            }
            TextView textView = customView.findViewById(R.id.tv_dot);
            if (BigDecimalUtils.stringToDoubleNoLimit(count) > 0) {
                TextView tvDot = customView.findViewById(R.id.tv_dot);
                tvDot.setVisibility(View.VISIBLE);
                tvDot.setText(count);
            } else {
                textView.setVisibility(View.GONE);
            }
            return;
        }
    }

    @Override
    public void onTempSupplierSuccess() {
        // After the temporary supplier request succeeds, the in-stock filter data is loaded again.
        refreshData(SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey());
    }

    /**
     * Receives DataManager sync callbacks from the moment afterOnCreate registers it until
     * onDestroy removes it.
     */
    private DataManager.OnDataSyncListener onDataSyncListener = new DataManager.OnDataSyncListener() {
        @SuppressLint("StringFormatMatches")
        @Override
        public void onStartup(Environment user) {
            // onStartup first sends the expiry broadcast. If the server bottom menu differs from
            // the current tabs, it rebuilds them and returns, skipping categories, finance
            // filters, initJpush, the startup event and the unread count below.
            checkForExpire();
            List<BottomMenu> bottomMenuList = DataManager.getInstance().getAppConfig().getBottomMenuList();
            boolean sameBottomMenuList = mainFunction.isSameBottomMenuList(bottomMenuList);
            L.e("isSameBottomMenuList: " + sameBottomMenuList);
            if (!sameBottomMenuList) {
                onBottomMenuChange(false);
                return;
            }
            mPresenter.syncCategories();
            refreshData(MainHelper.getFianceBiKey());
            mPresenter.initJpush(user);
            // Posted as sticky so subscribers that register later still receive it. onDestroy
            // clears it together with all other sticky events.
            RxBus.getDefault().postSticky(new BaseEventSticky(Event.EVENT_STARTUP_SUCCESS));
            showAdvertisementsDialog();

            if (!AppTypeUtils.isForeign() && SDKHelper.INSTANCE.currentConnectUnReadMsgCount() > 0) {
                invokeMoreSendChatUnreadCount(SDKHelper.INSTANCE.currentConnectUnReadMsgCount());
            }
        }

        @Override
        public void onActivitySync(Activity v) {

        }

        @Override
        public void onVersionUpdate(Version version) {
            // A forced update shows a dialog that cannot be cancelled. Its button listener is set
            // in onShow, through getButton, in place of the builder's, so a click starts the
            // update without closing the dialog. The foreign build goes to Google Play; otherwise
            // UpdateTask downloads the version.
            if (version.isForce()) {
                //强制更新
                final AlertDialog mDialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.Option_updateNow)
                        .setCancelable(false)
                        .setMessage(version.getNote())
                        .setPositiveButton(R.string.Update, null)
                        .create();
                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppTypeUtils.isForeign()) {
                                    InstallUtils.installByGooglePlay(mContext, true);
                                    return;
                                }
                                new UpdateTask(MainActivity.this, false).execute(version);
                            }
                        });
                    }
                });
                mDialog.show();
            } else if (version.isPrompt()) {
                if (DataManager.getInstance().isIgnoreVersionUpdateToday()) {
                    return;
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.Option_updateNow)
                        .setMessage(version.getNote())
                        .setPositiveButton(R.string.Update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AppTypeUtils.isForeign()) {
                                    InstallUtils.installByGooglePlay(mContext, true);
                                    return;
                                }
                                new UpdateTask(MainActivity.this, false).execute(version);
                            }
                        })
                        .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DataManager.getInstance().updateLater();
                                mPresenter.getPopData();
                            }
                        })
                        .show();
            } else {
                mPresenter.getPopData();
            }
            // Shows the MORE tab badge when the current version compares above the literal shown
            // here.
            if (ZenneliaUtil.versionCompare(DataManager.getInstance().getVersion().getCurrent(), "2.82.1") > 0) {
                int index = findPositionByFunction(Function.MORE);
                TabLayout.Tab tabAt = tabs.getTabAt(index);
                if (tabAt != null) {
                    if (tabAt.getCustomView() != null) {
                        View badgeView = tabAt.getCustomView().findViewById(R.id.badge);
                        if (badgeView != null) {
                            badgeView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // Size groups are synced only with plugin 158. Source 1 reloads just the bill list
        // filters. Any other source reloads the finance filters, updates the goods spinner and
        // rebuilds the goods filter tabs. A reservation fragment gets onPluginSync, and the client
        // filter tabs are rebuilt, taking effect on the next syncToolBar.
        @Override
        public void onPluginSync(int source) {
            if (DataManager.getInstance().isPluginEnable(158)) {
                mPresenter.syncSizeGroup();
            }
            RxBus.getDefault().post(new BaseEvent(Event.EVENT_PLUGIN_SYNC_FINISH));
            AppInitHelper.INSTANCE.initAliVideo();
            if (source == 1) {
                refreshData(SceneProtocol.BILL_LIST.getBiKey());
            } else {
                refreshData(MainHelper.getFianceBiKey());
                RxBus.getDefault().post(new BaseEvent(Event.EVENT_GOODS_FRAGMENT_SPINNER_UPDATE));
                nofityGoodsFilterTabsDataChange();
            }
            BaseReservationFragment currentGoodsFragment = null;
            if (mainAdapter.getCurrentGoodsFragment() instanceof BaseReservationFragment) {
                currentGoodsFragment = (BaseReservationFragment) mainAdapter.getCurrentGoodsFragment();
                if (null != currentGoodsFragment) {
                    currentGoodsFragment.onPluginSync();
                }
            }
            setupClientFilterTabs();
        }

        @Override
        public void onCategoriesSync(List<Category> categories, String type) {
        }

        @Override
        public void onStaffSync(List<Staff> creator, List<Staff> creatorAll, List<Staff> creatorSys, List<Staff> creatorEmployee) {
            super.onStaffSync(creator, creatorAll, creatorSys, creatorEmployee);
            // Staff lists feed drawer filters, so the staff filter key is reloaded.
            refreshData(MainHelper.getStaffBiKey());
        }
    };

    /**
     * The five-page goods guide. It highlights the goods, customer and finance tabs, and opens and
     * then closes the drawer on the second and third pages. Each page selects the tab it talks
     * about. When the guide is removed after the last page (currentGuidePage 7), the
     * after-settings guides are marked read, and all guides too once pages 0 and 1 are read.
     */
    private void showGoodsGuide() {
        Function function = Function.GOODS;
        checkTabPosition(function);
        NewbieGuide.with(MainActivity.this)
                .setLabel("goods")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        isGuideShowing = true;
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        isGuideShowing = false;
                        if (7 == currentGuidePage) {
                            showAdvertisementsDialog();
                            GuideHelper.readAllAfterSettingGuidePage();
                            if (GuideHelper.hasGuidePageRead(0) &&
                                    GuideHelper.hasGuidePageRead(1)) {
                                GuideHelper.readAllGuidePage();
                            }
                        }
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        // Page indices 0 to 4 of this guide become 3 to 7, after the settings
                        // guides 0 to 2. For example, the last page, 4, is stored as 7.
                        currentGuidePage = page + 3;
                        GuideHelper.readGuidePage(currentGuidePage);
                        L.i("guide onPageChanged  " + currentGuidePage);
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(getTableItemCenterView(function), HighLight.Shape.CIRCLE, 48)
                        .setLayoutRes(R.layout.layout_guide_goods_4, R.id.img_next)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                checkTabPosition(Function.GOODS);
                            }
                        }))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.layout_guide_goods_filter_5, R.id.img_next)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                drawer.openDrawer(Gravity.START);
                            }
                        }))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.layout_guide_goods_item_6, R.id.img_next)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                drawer.closeDrawer(Gravity.START);
                            }
                        }))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(getTableItemCenterView(Function.CUSTOMER), HighLight.Shape.CIRCLE,
                                44)
                        .setLayoutRes(R.layout.layout_guide_customer_6, R.id.img_next)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                checkTabPosition(Function.CUSTOMER);
                            }
                        }))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(getTableItemCenterView(Function.FINANCE), HighLight.Shape.CIRCLE,
                                48)
                        .addHighLight(new RectF((ScreenUtils.getScreenWidth(mContext) / 2) - DensityUtil.dip2px(mContext, 48), 0, (ScreenUtils.getScreenWidth(mContext) / 2), DensityUtil.dip2px(mContext, 48)), HighLight.Shape.CIRCLE, 20)
                        .addHighLight(new RectF((ScreenUtils.getScreenWidth(mContext) / 2), 0, (ScreenUtils.getScreenWidth(mContext) / 2) + DensityUtil.dip2px(mContext, 48), DensityUtil.dip2px(mContext, 48)), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout
                                .layout_guide_order_flow_8, R.id.img_next)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                checkTabPosition(Function.FINANCE);
                            }
                        }))
                .show();
    }

    /**
     * Selecting the tab also moves the pager, because the tabs are bound to it. A tab that is
     * already selected is left alone, so onPageSelected is not triggered again.
     */
    private void checkTabPosition(Function function) {
        int index = findPositionByFunction(function);
        if (tabs.getTabAt(index) != null) {
            if (!tabs.getTabAt(index).isSelected()) {
                tabs.getTabAt(index).select();
            }
        }
    }

    public void showDrawerMenu() {
        drawerStateChange();
    }

    /**
     * true shows the bottom tabs and the line, enables the drawer and allows swiping. false hides
     * them and locks both.
     */
    public void setOnCancelClick(boolean cancel) {
        tabsContainerLayout.setVisibility(cancel ? View.VISIBLE : View.GONE);
        tabsLine.setVisibility(cancel ? View.VISIBLE : View.GONE);
        setDrawerEnable(cancel);
        setPagesNoScroll(!cancel);
    }

    public void installApp(final File file) {
        apkFile = file;
        installApp();
    }

    /**
     * Does nothing when no APK is stored or the file is gone. The file is shared through the app's
     * FileProvider with a read grant. On Android O and later without install permission, the
     * settings page is opened instead, and onResume retries afterwards.
     */
    private void installApp() {
        if (apkFile != null && apkFile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            );
            Uri uri;
            Logger.e("installApp: %s", "7.0");
            uri = FileProvider.getUriForFile(this, "net.zennelia.admin.fileprovider", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger.e("installApp: %s", "8.0");
                boolean isHasInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!isHasInstallPermission) {
                    //打开安装权限设置提示
                    startInstallPermissionSettingActivity(this);
                } else {
                    startActivity(i);
                }
            } else {
                startActivity(i);
            }
        }
    }


    /**
     * 打开"安装未知应用"权限设置页
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        // The flag is set before the settings page is launched, so the next onResume knows to try
        // the install again.
        toInstallSetting = true;
        Logger.e("installApp: %s", "startInstallPermissionSettingActivity");
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void tabDotRefresh(Map<String, String> data) {
        // The map is passed unchanged to the presenter's goods category sync.
        mPresenter.syncGoodsCategories(data);
    }


    /**
     * Stores the key for the current finance sub-page under page 3 and pushes it into the drawer
     * adapter. The list change event is posted only when that key has filter params. The chosen
     * key is returned.
     */
    public String syncFinanceMenu() {
        String biKey;
        if (mainAdapter.getFinanceFragment().getCurrentItem() == 0) {
            biKey = SceneProtocol.DOCUMENT_LIST.getBiKey();
            saveCurrentKey(3, biKey);
            setAdapter(biKey);
            if (isParamsFilter(biKey)) {
                RxBus.getDefault().post(new OrderFilterChangeEvent());
            }
        } else {
            biKey = SceneProtocol.BILL_LIST.getBiKey();
            saveCurrentKey(3, biKey);
            setAdapter(biKey);
            if (isParamsFilter(biKey)) {
                RxBus.getDefault().post(new FlowFilterChangeEvent());

            }
        }
        return biKey;
    }

    private void showAdvertisementsDialog() {
    }

    private DataManager.OnConfigChangeListener onConfigChangeListener = new DataManager.OnConfigChangeListener() {
        @Override
        public void onFontScaleChange(float scale) {
            // A font-scale change rebuilds the tab views, so their text is laid out again at the
            // new scale.
            notifyTabAdapter();
        }

        @Override
        public void onDomainChange(String domain) {

        }
    };

    /**
     * 依次展示带按钮的活动弹窗，全部展示过后处理不带按钮的弹窗
     */
    private void dealAdvertisementWithButtonDialog(PopResponse popResponse) {
        // Shows the first popup with buttons that is neither marked read nor already shown. It is
        // marked shown before display, and a successful action re-enters here for the next one.
        // For example, with three popups where the second is read, it shows the first, then the
        // third, then moves on to popups without buttons. An error or notImplemented ends the
        // chain.
        List<PopResponse.DataBean.ActivityPopBean.PopWithButtonBean> list = popResponse.getData().getActivity_pop().getPop_with_button();
        if (null != list && 0 != list.size()) {
            for (PopResponse.DataBean.ActivityPopBean.PopWithButtonBean popWithButtonBean : list) {
                if (!DataManager.getInstance().isReadByTag(popWithButtonBean.getActivityId()) && !popWithButtonBean.isShowed()) {
                    popWithButtonBean.setShowed(true);
                    showAdWithButtonDialog(popResponse, popWithButtonBean);
                    return;
                }
            }
            dealAdvertisementWithoutButtonDialog(popResponse);
        } else {
            dealAdvertisementWithoutButtonDialog(popResponse);
        }
    }

    /**
     * 依次展示不带按钮的活动弹窗，全部展示过后处理新功能介绍弹窗
     */
    private void dealAdvertisementWithoutButtonDialog(PopResponse popResponse) {
        // Same pattern for popups without buttons. When none are left, it moves on to the
        // introduction popup.
        List<PopResponse.DataBean.ActivityPopBean.PopWithoutButtonBean> list = popResponse.getData().getActivity_pop().getPop_without_button();
        if (null != list && 0 != list.size()) {
            for (PopResponse.DataBean.ActivityPopBean.PopWithoutButtonBean popWithoutButtonBean : list) {
                if (!DataManager.getInstance().isReadByTag(popWithoutButtonBean.getActivityId()) && !popWithoutButtonBean.isShowed()) {
                    popWithoutButtonBean.setShowed(true);
                    showAdWithoutButtonDialog(popResponse, popWithoutButtonBean);
                    return;
                }
            }
            dealNewFunctionDialog(popResponse);
        } else {
            dealNewFunctionDialog(popResponse);
        }
    }

    /**
     * 处理新功能的介绍
     *
     * @param popResponse
     */
    private void dealNewFunctionDialog(PopResponse popResponse) {
        //版本介绍
        List<PopResponse.DataBean.IntroducePopBean> list = popResponse.getData().getIntroduce_pop();
        // Only the first introduction popup is considered, and it is shown at most once per
        // response.
        if (null != list && list.size() > 0) {
            PopResponse.DataBean.IntroducePopBean introducePopBean = list.get(0);
            if (!introducePopBean.isShowed() && !DataManager.getInstance().isReadByTag(introducePopBean.getActivityId())) {
                introducePopBean.setShowed(true);
                showVersionFunctionDialog(introducePopBean);
            }
        }
    }

    /**
     * with button
     */
    private void showAdWithButtonDialog(PopResponse popResponse, PopResponse.DataBean.ActivityPopBean.PopWithButtonBean popWithButtonBean) {
        // The type is cleared before the bean is converted into the map sent to Flutter.
        popWithButtonBean.setType("");
        //ad pop
        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(popWithButtonBean.getActivityId(), "action.pop.%s.show"));
        Map<String, Object> params = GsonUtils.getInstance().object2MapJava(popWithButtonBean);
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().showWithButtonAlert(params, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                L.e("弹窗 活动 with button success " + o.toString());
                String text = o.toString();
                if (!TextUtils.isEmpty(text)) {
                    dealAction(popWithButtonBean.getActivityId(), text, popWithButtonBean.getActions());
                    //重新显示
                    dealAdvertisementWithButtonDialog(popResponse);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                L.e("弹窗 活动 with button error");
            }

            @Override
            public void notImplemented() {
                L.e("弹窗 活动 with button notImplemented");
            }
        });
    }

    /**
     * Finds the first action whose name matches the result. noRemind sets the read tag, so later
     * chains skip this popup. A non-empty route opens that page. A result named closeButton is
     * only tracked. A name with no match does nothing.
     */
    private void dealAction(final String activityId, final String actionName, List<PopResponse.DataBean.ActionsBean> actionsBeans) {
        for (PopResponse.DataBean.ActionsBean actionsBean : actionsBeans) {
            if (actionName.equals(actionsBean.getActionName())) {
                //按钮
                if ("noRemind".equals(actionsBean.getActionType())) {
                    FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(activityId, "action.pop.%s.noRemind"));
                    DataManager.getInstance().setReadTag(activityId, true);
                }
                if (actionsBean.getRoute() != null && !TextUtils.isEmpty(actionsBean.getRoute())) {
                    //跳页面
                    FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(activityId, "action.pop.%s.viewDetail"));
                    PageRouter.INSTANCE.openPageByUrl(actionsBean.getRoute(), actionsBean.getParams());
                }
                if ("closeButton".equals(actionName)) {
                    FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(activityId, "action.pop.%s.close"));
                }
                break;
            }
        }
    }


    /**
     * without button
     */
    private void showAdWithoutButtonDialog(PopResponse popResponse, PopResponse.DataBean.ActivityPopBean.PopWithoutButtonBean popWithoutButtonBean) {
        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(popWithoutButtonBean.getActivityId(), "action.pop.%s.show"));
        Map<String, Object> params = GsonUtils.getInstance().object2MapJava(popWithoutButtonBean);
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().showAdvertisementAlert(params, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                L.i("弹窗 活动 without button success " + o.toString());
                String text = o.toString();
                if (!TextUtils.isEmpty(text)) {
                    dealAction(popWithoutButtonBean.getActivityId(), text, popWithoutButtonBean.getActions());
                    dealAdvertisementWithoutButtonDialog(popResponse);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                L.e("弹窗 活动 without button error " + errorMessage);
            }

            @Override
            public void notImplemented() {
                L.e("弹窗 活动 without button notImplemented");
            }
        });
    }

    private void showVersionFunctionDialog(PopResponse.DataBean.IntroducePopBean popIntroduceBean) {
        //介绍
        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(popIntroduceBean.getActivityId(), "action.pop.%s.show"));
        Map<String, Object> params = GsonUtils.getInstance().object2MapJava(popIntroduceBean);
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().showWithButtonAlert(params, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                L.e("弹窗 版本 success " + o.toString());
                String text = o.toString();
                if (!TextUtils.isEmpty(text)) {
                    dealAction(popIntroduceBean.getActivityId(), text, popIntroduceBean.getActions());
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                L.e("弹窗 版本 error");
            }

            @Override
            public void notImplemented() {
                L.e("弹窗 版本 notImplemented");
            }
        });

    }

    /**
     * setTabInterceptLayoutVisible sets no-scroll to !guide, and setPagesNoScroll(guide) then
     * overrides it. The later call decides, so swiping is locked while guide is true.
     */
    public void setGuideMode(boolean guide) {
        setTabInterceptLayoutVisible(guide);
        setPagesNoScroll(guide);
    }

    private void setTabInterceptLayoutVisible(boolean visible) {
        if (visible) {
            tabInterceptLayout.setVisibility(View.VISIBLE);
        } else {
            tabInterceptLayout.setVisibility(View.GONE);
        }
        pages.setNoScroll(!visible);
    }

    /**
     * Returns null when the tab, its custom view or the center view is missing. The guide
     * highlight then has no view to anchor to.
     */
    private View getTableItemCenterView(Function function) {
        View centerView = null;
        int index = findPositionByFunction(function);
        TabLayout.Tab tabAt = tabs.getTabAt(index);
        if (tabAt != null) {
            if (tabAt.getCustomView() != null) {
                centerView = tabAt.getCustomView().findViewById(R.id.center);
            }
        }
        return centerView;
    }

    @Override
    public void tryShowWebGuide() {
        // Only Zennelia and XiaoZenneLia types, shown once. It is marked read right after launch.
        String h5Url = DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("app_guide");
        // Runs only for the two app types checked here and a non-empty app_guide URL. The guide is
        // marked read right after the web page is started.
        if ((AppTypeUtils.isZennelia() || AppTypeUtils.isXiaoZenneLia())) {
            if (!GuideHelper.hasReadWebGuide() && !h5Url.isEmpty()) {
                startActivity(NWebActivity.viewFullUrl(mContext, h5Url, false));
                GuideHelper.readWebGuide();
            }
        }
    }

    private void checkForExpire() {
        Intent intent = new Intent("expire.check.now");
        // Sends the expiry-check broadcast only to receivers holding the given permission.
        sendBroadcast(intent, "net.zennelia.permission.RECEIVE");
    }

    /**
     * Advances the guide chain. dataNone true means Flutter had no coordinate for the page, so
     * that page is not marked read. exclusive_salesperson leads to customer_service, then to
     * settings, then to showGoodsGuide. Each step is skipped once its page is read, and all guides
     * are marked read when pages 0, 1 and the after-settings group are done.
     */
    private void showNextGuide(String currentPage, boolean dataNone) {
        switch (currentPage) {
            case "exclusive_salesperson":
                if (!dataNone) {
                    GuideHelper.readGuidePage(0);
                }
                if (!GuideHelper.hasGuidePageRead(1)) {
                    getSettingCoordinate("customer_service");
                } else {
                    if (GuideHelper.hasGuidePageRead(0) && GuideHelper.hasReadAllAfterSettingGuidePage()) {
                        GuideHelper.readAllGuidePage();
                        showAdvertisementsDialog();
                    }
                }
                break;
            case "customer_service":
                //设置是下一个页面
                if (!dataNone) {
                    GuideHelper.readGuidePage(1);
                }
                if (!GuideHelper.hasReadAllAfterSettingGuidePage()) {
                    getSettingCoordinate("settings");
                } else {
                    showAdvertisementsDialog();
                    if (GuideHelper.hasGuidePageRead(0) && GuideHelper.hasGuidePageRead(1)) {
                        GuideHelper.readAllGuidePage();
                    }
                }
                break;
            case "settings":
                if (!GuideHelper.hasReadAllAfterSettingGuidePage()) {
                    GuideHelper.readGuidePage(2);
                    showGoodsGuide();
                }
                break;
        }
    }

    private void getSettingCoordinate(final String currentPage) {
        // Asks the Flutter more page for the screen rectangle of a settings item. When it is not
        // ready yet, the same page is requested again. Success hides the intercept layout and
        // shows the guide. "none" moves the chain on without marking the page read.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterMoreMethodCallHandler().getSettingCoordinate(currentPage, new OnGetCoordinateListener() {
            @Override
            public void getCoordinateNotReady() {
                getSettingCoordinate(currentPage);
            }

            @Override
            public void getCoordinateSuccess(@NotNull Coordinate coordinate) {
                interceptRelativeLayout.setVisibility(View.GONE);
                showSettingGuide(currentPage, coordinate);
            }

            @Override
            public void getCoordinateNone() {
                showNextGuide(currentPage, true);
            }
        });
    }

    /**
     * A one-page guide that highlights the rectangle Flutter reported. The tip layout, gravity and
     * margin come from GuideHelper for the given page. The MORE tab stays selected while the guide
     * shows, and removing the guide calls showNextGuide.
     */
    private void showSettingGuide(final String currentPage, @NotNull final Coordinate coordinate) {
        NewbieGuide.with(MainActivity.this)
                .setLabel(currentPage)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        isGuideShowing = true;
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        isGuideShowing = false;
                        showNextGuide(currentPage, false);
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        L.i("guide onPageChanged  " + page);

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(coordinate.getRectF(), HighLight.Shape.CIRCLE,
                                new HighlightOptions.Builder()
                                        .setRelativeGuide(new RelativeGuide(GuideHelper.getGuidePageLayout(currentPage), GuideHelper.getGuidePageGravity(currentPage), 100) {
                                            @Override
                                            public void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View guideView) {
                                                GuideHelper.offsetMargin(currentPage, marginInfo, coordinate.getRectF());
                                            }
                                        })
                                        .build()
                        )
                        .setLayoutRes(GuideHelper.getGuideNextLayout(currentPage), R.id.img_next)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                checkTabPosition(Function.MORE);
                            }
                        }))
                .show();
    }


}
