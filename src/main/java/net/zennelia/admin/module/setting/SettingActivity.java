/*
 * Shows a grid of setting plugins and routes a tap to the matching settings screen, a web page or
 * an enable prompt. refreshPluginGroup builds the list from DataManager's plugins, filtered by id,
 * position and app type, then adds locally built plugins; it runs again whenever DataManager
 * reports a plugin sync, and a font-scale change rebuilds the toolbar and grid. Both listeners are
 * registered in onCreate and removed in onDestroy. A tap on a disabled plugin goes through
 * enablePlugin and a confirm dialog to the presenter, while enabled plugins are dispatched by id
 * in onPluginClick.
 */
package net.zennelia.admin.module.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.declaration.SupplierDeclarationActivity;
import net.zennelia.admin.module.goods.GoodsEditAddColorActivity;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.more.adapter.PluginAdapter;
import net.zennelia.admin.module.setting.presenter.SettingPresenter;
import net.zennelia.admin.module.setting.replenishmentTool.ReplenishmentToolActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.GridDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Shop;

public class SettingActivity extends MvpBaseActivity<SettingPresenter> implements PluginAdapter.OnPluginClickListener {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.rv_plugin)
    RecyclerView rvPlugin;
    /**
     * Created in setupPluginGroup and handed to the PluginAdapter; refreshPluginGroup clears and
     * refills this same instance, so it must run only after setupPluginGroup has assigned it.
     */
    private List<Plugin> plugins;

    private DataManager.OnDataSyncListener onDataSyncListener = new DataManager.OnDataSyncListener() {
        @Override
        public void onPluginSync(int type) {
            refreshPluginGroup();
        }
    };

    private DataManager.OnConfigChangeListener onConfigChangeListener = new DataManager.OnConfigChangeListener() {
        @Override
        public void onFontScaleChange(float scale) {
            // Re-runs the full view setup, which creates a new list and adapter for the grid and
            // reloads its contents.
            initView();
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_plugins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.getInstance().addListener(onConfigChangeListener);
        DataManager.getInstance().addListener(onDataSyncListener);
        initView();
    }

    @Override
    public void onDestroy() {
        // 重置 flutter 商品新增/编辑数据
        FlutterMethodHandlerHelper.INSTANCE.getFlutterProductMethodHandler().initFlutterCreateEditData();
        // Both listeners are removed here so DataManager stops calling back into this activity
        // once it is destroyed.
        DataManager.getInstance().removeListener(onConfigChangeListener);
        DataManager.getInstance().removeListener(onDataSyncListener);
        super.onDestroy();
    }

    private void initView() {
        setupToolBar();
        setupPluginGroup();
    }

    private void setupToolBar() {
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce.
                if (AndroidUtil.isFastDoubleClick()) return;
                startActivity(new Intent(SettingActivity.this, PluginsManageActivity.class));
            }
        });
    }

    private void setupPluginGroup() {
        this.plugins = new ArrayList<>();
        PluginAdapter pluginAdapter = new PluginAdapter(plugins, this, this);
        rvPlugin.setAdapter(pluginAdapter);
        rvPlugin.addItemDecoration(new GridDivider(this, getResources().getColor(R.color.gray_ee)));
        refreshPluginGroup();
    }

    /**
     * Rebuilds the list in this order: server plugins that pass the filters, sorted with
     * Collections.sort (so Plugin must be Comparable); then the archive plugin at the end, if it
     * applies; then the local plugins inserted before everything; and finally font plugin 20013
     * appended last. For example, two server plugins A and B plus the archive plugin give: five
     * local plugins, A, B, archive, font.
     */
    private void refreshPluginGroup() {
        plugins.clear();
        List<Plugin> list = DataManager.getInstance().getPlugins();
        for (Plugin plugin : list) {
            // Id 211 bypasses the position check; its only filter is app type and environment.
            if (plugin.getPluginId() == 211) {
                //模块化插件单独处理
                if (!AppTypeUtils.isForeign() || !(AppTypeUtils.isForeign() && (DataManager.getInstance().getEnvironment().getType() == 2 || DataManager.getInstance().getEnvironment().getType() == 3))) {
                    plugins.add(plugin);
                }
            } else if (plugin.getPluginId() == 121) {
                continue;
            } else if (204 == plugin.getPluginId() && AppTypeUtils.isForeign()) {
                continue;
            } else if (plugin.getPosition() == 2 && plugin.getPluginId() != 191 && plugin.getPluginId() != 122) {
                plugins.add(plugin);
            }
        }
        Collections.sort(plugins);
        addDataArchivePlugin();
        // Either branch leaves the local plugins at the front; on an empty list, addAll and
        // addAll(0, ...) give the same result.
        if (plugins.isEmpty()) {
            plugins.addAll(getLocalPlugins());
        } else {
            plugins.addAll(0, getLocalPlugins());
        }
        //模块化   需要添加     修改字体大小
        plugins.add(new Plugin(2, AndroidUtil.uri(R.mipmap.ic_font).toString(), 20013, getString(R.string.font), 0));
        // Fetches the adapter from the RecyclerView, so it refreshes whichever adapter
        // setupPluginGroup last attached.
        rvPlugin.getAdapter().notifyDataSetChanged();
    }

    /**
     * Adds plugin 122 only when the app is not foreign and the environment reports a main account,
     * a paying user and the archive flag all true; if any one of these is false, nothing is added.
     */
    private void addDataArchivePlugin() {
        boolean isMain = DataManager.getInstance().getEnvironment().isMainAccount();
        boolean isPay = DataManager.getInstance().getEnvironment().isPayingUser();
        boolean isArchive = DataManager.getInstance().getEnvironment().isArchive();
        if (!AppTypeUtils.isForeign() && isMain && isPay && isArchive) {
            Plugin importantUpdatePlugin = new Plugin(2, AndroidUtil.uri(R.mipmap.ic_data_collation).toString(), 122, getString(R.string.Option_dataFinish), 0);
            plugins.add(importantUpdatePlugin);
        }
    }

    /**
     * Builds five plugins in a fixed order (121, 20011, 20012, 20014, 40001), all at position 2
     * with 0 as the last constructor argument; a fresh list is returned on every call.
     */
    private List<Plugin> getLocalPlugins() {
        List<Plugin> plugins = new ArrayList<>();
        plugins.add(new Plugin(2, AndroidUtil.uri(R.mipmap.ic_setting_category).toString(), 121, getString(R.string.Product_goodsCategory), 0));
        plugins.add(new Plugin(2, AndroidUtil.uri(R.mipmap.ic_client_cat).toString(), 20011, getString(R.string.Option_clientClass), 0));
        plugins.add(new Plugin(2, AndroidUtil.uri(R.mipmap.ic_color_cat).toString(), 20012, getString(R.string.Option_Colors), 0));
        plugins.add(new Plugin(2, AndroidUtil.uri(R.mipmap.ic_print_setting).toString(), 20014, getString(R.string.Option_prienterSet), 0));
        plugins.add(new Plugin(2, AndroidUtil.uri(R.mipmap.ic_language).toString(), 40001, getString(R.string.Option_languageSet), 0));
        return plugins;
    }

    /**
     * 开启受限的插件; 211 插件只在 toggleEnable() 返回 true 时提示
     *
     * @param plugin 受限的插件
     */
    private void enablePlugin(Plugin plugin) {
        // For 211, toggleEnable() is called on every tap of a disabled plugin, and its result
        // alone decides whether the dialog appears.
        if (plugin.plugins_id == 211) {
            if (plugin.toggleEnable()) {
                showEnableDialog(plugin);
            }
        } else {
            showEnableDialog(plugin);
        }
    }

    /**
     * The dialog message is formatted with the plugin's position name; only the positive button
     * reaches the presenter, and the null negative listener just lets the dialog close.
     */
    private void showEnableDialog(final Plugin plugin) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.Option_openAleart, plugin.getPositionName()))
                .setPositiveButton(R.string.Print_sync_opened, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        mPresenter.enablePlugin(plugin);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onPluginClick(Plugin plugin) {
        // Disabled plugins never navigate; the tap only starts the enable flow.
        if (!plugin.isEnable()) {
            enablePlugin(plugin);
            return;
        }
        switch (plugin.getPluginId()) {
            case 156:
                // CommonManageActivity serves several ids, and the action string set on each
                // intent (here payment methods, below delivery and colors) tells it which list to
                // manage.
                Intent paymentIntent = new Intent(this, CommonManageActivity.class);
                paymentIntent.setAction("net.zennelia.admin.payment_methods_management");
                startActivity(paymentIntent);
                break;
            case 158:
                startActivity(new Intent(this, SizeManageActivity.class));
                break;
            case 101:
                Intent deliveryIntent = new Intent(this, CommonManageActivity.class);
                deliveryIntent.setAction("distribution.way");
                startActivity(deliveryIntent);
                break;
            case 20011:
                Intent clientCategoryIntent = new Intent(this, CategoryManagementActivity.class);
                clientCategoryIntent.setAction("net.zennelia.admin.client_category_management");
                startActivity(clientCategoryIntent);
                break;
            case 148:
                startActivity(new Intent(this, TemplateSettingActivity.class));
                break;
            case 20014:
                // Plugin 20014 opens PrintPCSettingActivity when the environment's isEfolix flag
                // is set, and PrinterSettingActivity otherwise.
                if (DataManager.getInstance().getEnvironment().isEfolix()) {
                    startActivity(new Intent(this, PrintPCSettingActivity.class));
                } else {
                    startActivity(new Intent(this, PrinterSettingActivity.class));
                }

                break;
            case 178:
                startActivity(new Intent(this, ReturnControlActivity.class));
                break;
            case 124:
                startActivity(new Intent(this, OrderTagSettingActivity.class));
                break;
            case 189:
                startActivity(new Intent(this, PlaceOrderControlActivity.class));
                break;
            case 106:
                startActivity(new Intent(this, CustomerPriceSettingActivity.class));
                break;
            case 20013:
                startActivity(new Intent(this, FontScaleActivity.class));
                break;
            case 204:
                Intent inventoryCheckIntent = new Intent(this, ShopSelectActivity.class);
                inventoryCheckIntent.setAction("inventory_check");
                startActivity(inventoryCheckIntent);
                break;
            case 182:
                startActivity(new Intent(this, FlowTagSettingActivity.class));
                break;
            case 183:
                startActivity(new Intent(this, ProductSaleSettingActivity.class));
                break;
            case 20012:
                // With the new color manager, GoodsEditAddColorActivity is opened with
                // COLOR_MANAGER set to true; otherwise the CommonManageActivity color list is
                // used.
                if (DataManager.getInstance().useNewColorManager()) {
                    Intent addColorIntent = new Intent(this, GoodsEditAddColorActivity.class);
                    addColorIntent.putExtra("COLOR_MANAGER", true);
                    startActivity(addColorIntent);
                } else {
                    Intent colorIntent = new Intent(this, CommonManageActivity.class);
                    colorIntent.setAction("net.zennelia.admin.color_management");
                    startActivity(colorIntent);
                }
                break;
            case 40001:
                startActivity(new Intent(this, LanguageSettingActivity.class));
                break;
            //物流单打印设置, 选择店铺
            case 186:
                final List<Shop> shops = DataManager.getInstance().getShops();
                // items is filled in the same order as shops, so the dialog's which index picks
                // the matching Shop; shops is final so the click listener can read it. With no
                // shops the dialog shows only the Cancel button.
                String[] items = new String[shops.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = shops.get(i).getName();
                }
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                Shop shop = shops.get(which);
                                Intent logisticsPrintIntent = new Intent(SettingActivity.this, LogisticsAlonePrintSettingActivity.class);
                                // Passes the shop's raw id under shop_id, unlike
                                // SelectShopActivity's string shopId extra.
                                logisticsPrintIntent.putExtra("shop_id", shop.getId());
                                startActivity(logisticsPrintIntent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.Cancel, null)
                        .show();
                break;

            case 191:
                startActivity(new Intent(this, ReplenishmentToolActivity.class));
                break;
            //供货商申报修改
            case 210:
                startActivity(new Intent(this, SupplierDeclarationActivity.class));
                break;
            case 122:
                startActivity(new Intent(this, AutoDelOrdersActivity.class));
                break;
            case 121:
                Intent intent = new Intent(this, CategoryManagementActivity.class);
                intent.setAction("net.zennelia.admin.goods_category_management");
                startActivity(intent);
                break;
            case 165:
                //跳转 flutter 页面
                FlutterJumpHelper.jumpVipSystem(SettingActivity.this);
                break;
            case 211:
                //模块化
                if (!TextUtils.isEmpty(plugin.getUrl())) {
                    startActivity(NWebActivity.viewUrl(this, plugin.getPositionName(), plugin.getUrl(), plugin.getUrlType()));
                }
                break;
            default:
                if (!TextUtils.isEmpty(plugin.getUrl())) {
                    startActivity(NWebActivity.viewUrl(this, plugin.getPositionName(), plugin.getUrl(), plugin.getUrlType()));
                }
        }
    }
}
