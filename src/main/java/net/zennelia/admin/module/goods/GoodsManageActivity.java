/*
 * Shows the goods management screen: a toolbar and a grid of plugin tiles driven by the
 * mutable-stock plugin setting. onCreate calls initViews, which reads the setting into a field,
 * may show the hint image, and then builds the toolbar and the tiles. setupPluginGroup relies on
 * that field having been read first. A tap on a tile reaches onPluginClick, which maps the tile's
 * plugin id to a target activity and an intent action.
 */
package net.zennelia.admin.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.module.more.adapter.PluginAdapter;
import net.zennelia.admin.module.reservation.ReceiveManageActivity;
import net.zennelia.admin.module.reservation.ReservationManageActivity;
import net.zennelia.admin.module.reservation.ShippingManageActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.GridDivider;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.MutableStockPluginSetting;

/**
 * 商品管理界面
 */
public class GoodsManageActivity extends BaseActivity implements PluginAdapter.OnPluginClickListener {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.activity_set)
    LinearLayout activitySet;

    @BindView(R.id.rv_plugin)
    RecyclerView rvPlugin;

    /**
     * Its visibility changes only when at least one stock option is on; otherwise it keeps the
     * visibility the layout gives it.
     */
    @BindView(R.id.fiv_move_house_hint)
    FrescoImageView mFivMoveHouseHint;




    private void initViews() {
        mutableStockPluginSetting = PluginManager.getMutableStockPluginSetting();
        // The hint appears when any one of the three options is enabled. Even then it stays gone
        // whenever AppTypeUtils.isForeign() returns true.
        if (mutableStockPluginSetting != null && (mutableStockPluginSetting.isPartShippingEanble() || mutableStockPluginSetting.isPreBuyDocEnable() || mutableStockPluginSetting.isPreSellDocEnable()))
            mFivMoveHouseHint.setVisibility(AppTypeUtils.isForeign() ? View.GONE : View.VISIBLE);

        setupToolBar();
        setupPluginGroup();

    }

    private void setupPluginGroup() {

        // All three flags start false, so a null setting yields only the tiles that are added
        // unconditionally.
        boolean isPartShippingEanble = false, isPreSellDocEnabled = false, isPreBuyDocEnabled = false;
        if (mutableStockPluginSetting != null) {
            isPartShippingEanble = mutableStockPluginSetting.isPartShippingEanble();
            isPreSellDocEnabled = mutableStockPluginSetting.isPreSellDocEnable();
            isPreBuyDocEnabled = mutableStockPluginSetting.isPreBuyDocEnable();
        }

        // The shipping and receiving tiles are always added, and the two booking tiles depend on
        // their flags. For example, with pre-sell on and pre-buy off the tiles are 20017, 20018
        // and 20019 in that order. These ids must match the ones tested in onPluginClick.
        List<Plugin> plugins = new ArrayList<>();
        plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_goodsmanager_shipping).toString(), 20017, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_partShopping),
                -6));
        plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_goodsmanager_receiving).toString(), 20018, ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_set_getApartGoods),
                -6));

        if (isPreSellDocEnabled)
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_goodsmanager_booking).toString(), 20019, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_Presale_boolManage),
                    -6));

        if (isPreBuyDocEnabled)
            plugins.add(new Plugin(1, AndroidUtil.uri(R.mipmap.ic_goodsmanager_booking).toString(), 20020, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_book_Manage),
                    -6));

        PluginAdapter pluginAdapter = new PluginAdapter(plugins, this, this);
        rvPlugin.setAdapter(pluginAdapter);
        rvPlugin.addItemDecoration(new GridDivider(this, getResources().getColor(R.color.gray_ee)));

    }

    private void setupToolBar() {

        mDKToolbar.setTitle(getString(R.string.Option_productManage));
        mDKToolbar.setRightTextVisible(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_plugins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews uses the bound view fields, so it is called only after super.onCreate has run.
        initViews();
    }

    /**
     * Read in initViews and reused by setupPluginGroup. It may be null, and both methods then
     * treat every option as off.
     */
    private MutableStockPluginSetting mutableStockPluginSetting;


    @Override
    public void onPluginClick(Plugin plugin) {
        // Both booking tiles open the same activity and differ only in the intent action. An id
        // not listed here does nothing.
        if (plugin.getPluginId() == 20017) {
            Intent intent = new Intent(this, ShippingManageActivity.class);
            intent.setAction("part.shipping.manage");
            startActivity(intent);

        } else if (plugin.getPluginId() == 20018) {
            Intent intent = new Intent(this, ReceiveManageActivity.class);
            intent.setAction("part.receiving.manage");
            startActivity(intent);

        } else if (plugin.getPluginId() == 20019) {

            Intent intent = new Intent(this, ReservationManageActivity.class);
            intent.setAction("pre.sell.manage");
            startActivity(intent);

        } else if (plugin.getPluginId() == 20020) {

            Intent intent = new Intent(this, ReservationManageActivity.class);
            intent.setAction("pre.buy.manage");
            startActivity(intent);
        }
    }
}
