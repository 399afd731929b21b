/*
 * Builds a screen with an auto-rotating banner pager and its radio-button indicator on top, a grid
 * of plugin tiles below, and sends taps on either to activities or web pages. initView sets up the
 * toolbar, then calls setupBanner and setupPluginGroup. Those two create the backing lists that
 * refreshBanner and refreshPluginGroup later fill from DataManager, and both refresh methods
 * return early while their list is still null. A self-restarting CountDownTimer advances the
 * pager, onPageSelected keeps the indicator in step, and onDestroy cancels the timer.
 * onPluginClick dispatches on the numeric plugin id and otherwise falls back to opening the
 * plugin's own URL.
 */
package net.zennelia.admin.module.more;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.aliyun.common.utils.L;
import com.solriro.common.gmbase.bean.Plugin;
import com.wansir.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.h5update.UpdateService;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.module.catchingeye.EyeCatchingActivity;
import net.zennelia.admin.module.feedback.TransparentEmptyActivity;
import net.zennelia.admin.module.goods.GoodsManageActivity;
import net.zennelia.admin.module.more.adapter.PluginAdapter;
import net.zennelia.admin.module.more.card.CardActivity;
import net.zennelia.admin.module.more.presenter.MorePresenter;
import net.zennelia.admin.module.security.SecurityActivity;
import net.zennelia.admin.module.setting.SettingActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.module.web.ReplenishWebActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.widget.GridDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Banner;
import net.zennelia.lib.core.bean.HelpCenterBean;
import net.zennelia.lib.core.bean.HuanXinAccountResponse;
import net.zennelia.lib.core.bean.V2;

public class MoreFragment extends MvpBaseFragment<MorePresenter> implements ViewPager.OnPageChangeListener, BannerAdapter.OnBannerClickListener, PluginAdapter.OnPluginClickListener, MorePresenter.MoreView {

    /**
     * The timer runs for 60 s and ticks every 6 s, so the banner moves about ten times per cycle
     * before onFinish starts the next cycle.
     */
    private static final long COUNTDOWN_TIME = 60000L;
    private static final long COUNTDOWN_STEP = 6000L;
    @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
    @BindView(R.id.pages_banner) ViewPager pagesBanner;
    @BindView(R.id.indicator) RadioGroup pagesIndicator;
    @BindView(R.id.rv_plugin) RecyclerView rvPlugin;

    /**
     * Shared by reference with the plugin adapter and rebuilt in place (cleared, then refilled),
     * so the adapter always sees the current contents; null until setupPluginGroup runs.
     */
    private ArrayList<Plugin> plugins;
    /**
     * Null until setupPluginGroup runs, which is why onResume checks it before notifying.
     */
    private PluginAdapter adapter;
    /**
     * Holds only the showable banners and is shared by reference with the pager's BannerAdapter;
     * null until setupBanner, so refreshBanner returns early before then.
     */
    private List<Banner> banners;

    /**
     * Each tick moves one page forward with a smooth scroll, and from the last page jumps back to
     * page 0 without animation; with fewer than two banners a tick does nothing. Because onFinish
     * starts the timer again, rotation only stops when cancel is called.
     */
    private CountDownTimer timer = new CountDownTimer(COUNTDOWN_TIME, COUNTDOWN_STEP) {
        @Override public void onTick(long millisUntilFinished) {
            if (banners.size() < 2) {
                return;
            }
            // With 3 banners the pages go 0 to 1 to 2; at 2 the index equals size - 1, so the else
            // branch returns to 0.
            if (pagesBanner.getCurrentItem() < banners.size() - 1) {
                pagesBanner.setCurrentItem(pagesBanner.getCurrentItem() + 1, true);
            } else {
                pagesBanner.setCurrentItem(0);
            }
        }

        @Override public void onFinish() {
            timer.start();
        }
    };

    /**
     * Clears the list before refilling it from DataManager, so repeated refreshes never duplicate
     * banners; entries whose showable() is false are dropped.
     */
    private void addShowBanners() {
        banners.clear();
        for (Banner banner : DataManager.getInstance().getBanners()) {
            if (banner.showable()) {
                banners.add(banner);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Starts UpdateService with an explicit intent and no extras; it is reached only from item 3
     * of the debug menu under plugin 114.
     */
    private void h5ForceUpdate() {
        Intent intent = new Intent(mContext, UpdateService.class);
        mContext.startService(intent);
    }

    /**
     * Checks the indicator button whose id equals the current page index, which works because
     * resetBannerIndicator gives each RadioButton its position as id; skipped when there are no
     * banners, since then no buttons exist.
     */
    private void indicatorSync() {
        if (banners.isEmpty()) {
            return;
        }
        pagesIndicator.check(pagesBanner.getCurrentItem());
    }

    private void initView() {
        setupToolbar();
        setupBanner();
        setupPluginGroup();
    }

    /**
     * Ignores both arguments and only calls initUdeskService.
     */
    @Deprecated
    private void login(String account, String password) {
        initUdeskService();
    }

    public void initUdeskService() {
    }

    /**
     * Reloads the showable banners, notifies the pager adapter, and restarts rotation from page 0
     * with a rebuilt indicator; with no banners it hides both the pager and the indicator instead.
     */
    private void refreshBanner() {
        if (banners == null) {
            return;
        }
        addShowBanners();
        pagesBanner.getAdapter().notifyDataSetChanged();
        // Cancelling first means a following start runs a fresh full 60 s countdown rather than
        // stacking on the old one.
        timer.cancel();
        if (!banners.isEmpty() && pagesBanner != null) {
            pagesBanner.setCurrentItem(0);
            resetBannerIndicator();
            if (!banners.isEmpty()) {
                timer.start();
            }
            pagesBanner.setVisibility(View.VISIBLE);
            pagesIndicator.setVisibility(View.VISIBLE);
        } else {
            pagesBanner.setVisibility(View.GONE);
            pagesIndicator.setVisibility(View.GONE);
        }
    }

    @Deprecated
    private void requestKefuAccount() {
        mPresenter.requestKefuAccount();
    }

    /**
     * Recreates one RadioButton per banner, so the indicator count always matches the banner list,
     * then checks the button for the current page.
     */
    private void resetBannerIndicator() {
        pagesIndicator.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            RadioButton radio = new RadioButton(getContext());
            // Converts 4 dp to pixels for the current density; at density 2.0 this gives 8.0, cast
            // to 8 px on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            radio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radio.setButtonDrawable(R.drawable.banner_indicator_selector);
            radio.setPadding(padding, 0, padding, 0);
            // The id equals the button's position, which indicatorSync relies on to check a button
            // by page index.
            radio.setId(i);
            pagesIndicator.addView(radio);
        }
        indicatorSync();
    }

    private void setupBanner() {
        // Banner height is screen width / 3.125 (a 25:8 ratio). For example, 1080 px wide gives
        // 345 px after truncation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pagesBanner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 (int) (dm.widthPixels / 3.125))
                                   );

        // Registers this fragment so onPageSelected updates the indicator after both swipes and
        // timer-driven page changes.
        pagesBanner.addOnPageChangeListener(this);
        // Keeps up to 3 pages on each side of the current one alive instead of recreating them on
        // each turn.
        pagesBanner.setOffscreenPageLimit(3);
        // The list must exist before the adapter is built and before refreshBanner runs, since
        // refreshBanner returns early while banners is null.
        banners = new ArrayList<>();
        // This local BannerAdapter is separate from the field named adapter, which holds the
        // PluginAdapter.
        BannerAdapter adapter = new BannerAdapter(banners, getContext(), this);
        pagesBanner.setAdapter(adapter);
        refreshBanner();
    }

    /**
     * Follows the same order as setupBanner: create the list, hand it to the adapter, then fill it
     * through refreshPluginGroup. The grid divider is drawn in light grey (238, 238, 238).
     */
    private void setupPluginGroup() {
        plugins = new ArrayList<>();
        adapter = new PluginAdapter(plugins, getContext(), this);
        rvPlugin.setAdapter(adapter);
        rvPlugin.addItemDecoration(new GridDivider(getContext(), Color.rgb(238, 238, 238)));
        refreshPluginGroup();
    }

    private void setupToolbar() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        // Logs out through DataManager with false, opens AccountCenterActivity and finishes the
        // host activity, so Back cannot return to this screen.
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DataManager.getInstance().onLogout(false);
                startActivity(new Intent(getLifecycleActivity(), AccountCenterActivity.class));
                getLifecycleActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Needed because onFinish restarts the timer, which would otherwise go on ticking against
        // this fragment's pager.
        timer.cancel();
        super.onDestroy();
    }

    @Deprecated
    public void onGetAccountSuccess(String account, String password) {
        login(account, password);
    }

    @Override public void onBannerClick(Banner banner) {
        // The last argument is the URL type passed to NWebActivity, fixed at "0" for banners.
        startActivity(NWebActivity.viewUrl(getContext(), banner.getTitle(), banner.getUrl(), "0"));
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        indicatorSync();
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    /**
     * Shows a cancelable dialog with the channel name and fixed build strings in small black
     * monospace text, wrapped in a ScrollView so long content can scroll.
     */
    private void showPatchInfo() {
        String patchInfo = String.format("channel %s\n", CrashReportUtil.getChannelName(getLifecycleActivity()))
                + String.format("ctime: %s\n", "2026年10月20日 上午9:58:29")
                + String.format("version: %s:%s:%d\n", "2.82.1", 1601, 1);
        TextView textView = new TextView(getContext());
        textView.setText(patchInfo);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.MONOSPACE);
        // These paddings are raw pixels, not dp.
        textView.setPadding(16, 16, 16, 16);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(textView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setView(scrollView);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onPluginClick(final Plugin plugin) {
        if (!plugin.isEnable()) {

            return;
        }
        switch (plugin.getPluginId()) {
            case 20002:
                startActivity(new Intent(getContext(), SecurityActivity.class));
                break;
            case 20015:
                initUdeskService();
                break;
            case 20005:
                // The path is appended directly to the base domain with no separator inserted,
                // unlike the version URL below, which adds one.
                String shopMallUrl = String.format("%sweb/mall", DataManager.getInstance().getBaseDomain());
                startActivity(NWebActivity.viewUrl(getContext(), plugin.getPositionName(), shopMallUrl, plugin.getUrlType()));
                break;
            case 202:
                // Acts only when the plugin has a URL: it opens the page, calls
                // DataManager.setUpDownStreamNum, clears the red-dot flag and redraws the grid so
                // the dot disappears at once.
                if (!TextUtils.isEmpty(plugin.getUrl())) {
                    startActivity(NWebActivity.viewUrl(getContext(), plugin.getPositionName(), plugin.getUrl(), plugin.getUrlType()));
                    DataManager.getInstance().setUpDownStreamNum();
                    plugin.setShowRedRound(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 20009:
                // For the custom app type the version tile does nothing.
                if (AppTypeUtils.isCustom()) {
                    break;
                }
                String versionUrl = String.format("%s/web/version_list", DataManager.getInstance().getBaseDomain());
                Intent intent = NWebActivity.viewUrl(getContext(), plugin.getPositionName(), versionUrl, plugin.getUrlType());
                intent.setAction("app.version");
                startActivity(intent);
                break;
            case 20010:
                // Uses a fixed local-network page and a localized title instead of the plugin's
                // name; the tile exists only while refreshPrintPlugin sees the printer hotspot
                // SSID.
                startActivity(NWebActivity.viewUrl(getContext(), getString(R.string.Option_printSet), "http://10.10.1.1/index.html", plugin.getUrlType()));
                break;
            case 107:
                startActivity(new Intent(getContext(), StaffManageActivity.class));
                break;
            case 169: {
                // Ids 169 and 132 both open ShopSelectActivity and differ only in the intent
                // action they set.
                Intent performance = new Intent(getContext(), ShopSelectActivity.class);
                performance.setAction("staffModify.performance");
                startActivity(performance);
            }
            break;
            case 132: {
                Intent profit = new Intent(getContext(), ShopSelectActivity.class);
                profit.setAction("profitability.analysis");
                startActivity(profit);
                break;
            }
            case 20003:
                // Foreign builds show the card as a fixed web page, and all others use the native
                // CardActivity.
                if (AppTypeUtils.isForeign()) {
                    startActivity(NWebActivity.viewUrl(getContext(), getString(R.string.Option_myNameCard), "https://cards.example/company-card.html"));
                } else {
                    startActivity(new Intent(getContext(), CardActivity.class));
                }
                break;
            case 20001:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case 215:
                L.e("DAY_REPORT" + plugin.url);
                startActivity(NWebActivity.viewUrl(getContext(), plugin.getPositionName(), plugin.getUrl(), plugin.getUrlType(), true));
                break;
            case 164:
                startActivity(new Intent(getContext(), GoodsManageActivity.class));
                break;
            case 114:
                // The dialog's item index maps in the same order as this array: 0 switches server,
                // 1 opens the debugger, 2 shows build info and 3 forces an H5 update.
                String[] items = {getString(R.string.service_switch), getString(R.string.flutter_debugger), getString(R.string.version_info), getString(R.string.h5_update)};
                new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                FlutterJumpHelper.jumpChangeServer(mContext);
                                break;
                            case 1:
                                FlutterJumpHelper.jumpFlutterDebugger(mContext);
                                break;
                            case 2:
                                showPatchInfo();
                                break;
                            case 3:
                                h5ForceUpdate();
                                break;
                        }
                    }
                }).show();
                break;
            case 20016:
                startActivity(new Intent(getLifecycleActivity(), ReplenishWebActivity.class));
                break;
            case 199:
                startActivity(new Intent(getLifecycleActivity(), EyeCatchingActivity.class));
                break;
            case 180:
                startActivity(NWebActivity.viewUrl(getContext(), plugin.getPositionName(), plugin.getUrl(), plugin.getUrlType()));
                break;
            case 171: {
                // plugin.setting is turned into a string and parsed into HelpCenterBean. A parse
                // failure is printed and leaves the bean null, so nothing opens. The V2 entry's
                // URL is used only when non-empty, and its numeric urlType is converted to a
                // string.
                final String helpSettingString = plugin.setting.toString();
                Logger.e("helpSettingString:" + helpSettingString);
                HelpCenterBean helpCenterBean = null;
                try {
                    helpCenterBean = GsonUtils.getInstance().jsonToBean(helpSettingString, HelpCenterBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (helpCenterBean != null) {
                    V2 v2 = helpCenterBean.getVersion().getV2();
                    if (!TextUtils.isEmpty(v2.getUrl())) {
                        startActivity(NWebActivity.viewUrl(getContext(), plugin.getPositionName(), v2.getUrl(), String.valueOf(v2.getUrlType())));
                    }
                }
                break;
            }
            case 212:
                startActivity(new Intent(getContext(), TransparentEmptyActivity.class));
                break;
            case 126:
            case 20004:
            case 20008:
                // no action for these plugins
                break;
            default:
                if (!TextUtils.isEmpty(plugin.getUrl())) {
                    startActivity(NWebActivity.viewUrl(getContext(), plugin.getPositionName(), plugin.getUrl(), plugin.getUrlType()));
                } else {
                    L.e("插件的url为空");
                }
                break;
        }
    }

    /**
     * Redraws the plugin grid each time the fragment resumes without rebuilding the list.
     */
    @Override public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Deprecated
    public void requestKefuAccountResult(HuanXinAccountResponse response) {
        onGetAccountSuccess(response.getResult().hx_username, response.getResult().password);
    }

    /**
     * Rebuilds the tile list in place from four fixed tiles, a version tile, the optional service,
     * mall, product-management and replenishment tiles, then the server plugins and the printer
     * tile. Finally it sorts the list with Plugin's own ordering and redraws once.
     */
    public void refreshPluginGroup() {
        if (plugins == null) {
            return;
        }
        plugins.clear();
        plugins.addAll(Arrays.asList(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_setting).toString(), 20001, getString(R.string.Option_set), -6),
                                     new Plugin(1, AndroidUtil.uri(R.mipmap.ic_security).toString(), 20002, getString(R.string.Option_setPsw_security), -5),
                                     new Plugin(1, AndroidUtil.uri(R.mipmap.ic_business_card).toString(), 20003, getString(R.string.Login_Admin_nameCard), -4),
                                     new Plugin(1, AndroidUtil.uri(R.mipmap.ic_day).toString(), 20008, getString(R.string.Option_renewal), 11)
                              ));
        // Foreign builds label the version tile with the app version; other builds show the trial
        // label when the environment type is 1 and the full-edition label otherwise.
        if (AppTypeUtils.isForeign()) {
            String versionName = AppVersionHelper.INSTANCE.getMCVersion();
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_version).toString(), 20009, versionName, 12));
        } else {
            final String versionName;
            if (DataManager.getInstance().getEnvironment().getType() == 1) {
                versionName = getString(R.string.Option_trialVersion);
            } else {
                versionName = getString(R.string.Option_ultimate);
            }
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_version).toString(), 20009, versionName, 12));
        }
        // Added for non-foreign builds when the account is a demo account or is not a trial
        // account; a trial account that is not a demo account gets no service tile.
        if ((!AppTypeUtils.isForeign()) && (DataManager.getInstance().getEnvironment().isDemoAccount()
                                            || !DataManager.getInstance().getEnvironment().isTrialAccount())) {
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.customer_service).toString(), 20015, getString(R.string.Option_hxKefu), 100));
        }
        if ((!AppTypeUtils.isForeign()) && DataManager.getInstance().getEnvironment().isMallOpen()) {
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_mall).toString(), 20005, getString(R.string.Option_shopMall), -2));
        }

        // The product-management tile appears whenever a mutable stock plugin setting exists, for
        // any build type.
        if (PluginManager.getMutableStockPluginSetting() != null) {
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_goods_manage).toString(), 164, getString(R.string.Option_productManage), -1));
        }

        if (!AppTypeUtils.isForeign()) {
            //补货宝
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.replientment).toString(), 20016, getString(R.string.Side_replenishmentBaby), 2));
        }

        // Read once before the loop and used only to gate plugin 132.
        boolean purchaseEnable = DataManager.getInstance().getEnvironment().purchaseEnable();
        //system plugin
        for (Plugin plugin : DataManager.getInstance().getPlugins()) {
            if (plugin.getPluginId() == 212) {
                plugin.setEnable(true);
                plugins.add(plugin);
                continue;
            }
            if (plugin.getPosition() == 1 && plugin.isEnable()) {
                if (plugin.getPluginId() == 132) {
                    if (purchaseEnable) {
                        plugins.add(plugin);
                    }
                } else if (plugin.getPluginId() == 202) {
                    if (DataManager.getInstance().getUpDownStreamNum() != 0) {
                        plugin.setShowRedRound(true);
                    }

                    plugins.add(plugin);
                } else {
                    plugins.add(plugin);
                }
            }
        }
        // Runs before the final sort. Because the list was just rebuilt, the printer tile is
        // present here only if a server plugin carries id 20010.
        refreshPrintPlugin();

        Collections.sort(plugins);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the printer tile (20010) when it is missing and the current Wi-Fi SSID equals the
     * printer hotspot name, and removes it when it is present and the SSID differs. Either change
     * re-sorts and redraws, while no change leaves the grid untouched; with a null list it does
     * nothing.
     */
    public void refreshPrintPlugin() {
        if (plugins != null) {
            Plugin printPlugin = null;
            // Only the first tile with id 20010 is considered, since the loop breaks there.
            for (Plugin plugin : plugins) {
                if (20010 == plugin.getPluginId()) {
                    printPlugin = plugin;
                    break;
                }
            }

            if (printPlugin == null) {
                //只有当前网络ssid为打印机热点的时候才加载打印插件显示
                String ssid = AndroidUtil.getSSID(mContext);
                if ("ShopPrinter".equals(ssid)) {
                    Plugin plugin = new Plugin(1, AndroidUtil.uri(R.mipmap.ic_wifi).toString(), 20010, getString(R.string.Option_setPrinter),
                                               56);
                    plugins.add(plugin);
                    Collections.sort(plugins);
                    adapter.notifyDataSetChanged();
                }
            } else {
                //非打印机热点网络移除打印插件
                String ssid = AndroidUtil.getSSID(mContext);
                if (!"ShopPrinter".equals(ssid)) {
                    plugins.remove(printPlugin);
                    Collections.sort(plugins);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void switchServer() {
        DataManager.getInstance().getPlugin(114);
    }

    /**
     * Parses the help-center settings the same way as case 171 in onPluginClick, but appends
     * "#/feed" to the V2 URL. It reads plugin 171 straight from DataManager, so isEnable is not
     * checked here.
     */
    public void toFeedBack() {
        Plugin plugin = DataManager.getInstance().getPlugin(171);
        final String helpSettingString = plugin.setting.toString();
        Logger.e("helpSettingString:" + helpSettingString);
        HelpCenterBean helpCenterBean = null;
        try {
            helpCenterBean = GsonUtils.getInstance().jsonToBean(helpSettingString, HelpCenterBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (helpCenterBean != null) {
            V2 v2 = helpCenterBean.getVersion().getV2();
            if (!TextUtils.isEmpty(v2.getUrl())) {
                startActivity(NWebActivity.viewUrl(getContext(), plugin.getPositionName(), v2.getUrl() + "#/feed", String.valueOf(v2.getUrlType())));
            }
        }
    }
}
