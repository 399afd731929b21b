/*
 * Shows one list of shops and their print templates. onCreate asks the presenter to sync, and the
 * screen is only filled when the presenter calls dataSyncResult back. That callback takes the shop
 * list from DataManager and may append one extra real-time printer entry. It then hands the shops
 * and the template map to the adapter.
 */
package net.zennelia.admin.module.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.setting.adapter.TemplateSettingAdapter;
import net.zennelia.admin.module.setting.presenter.TemplateSettingPresenter;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.TemplateInfoResponse;

public class TemplateSettingActivity extends MvpBaseActivity<TemplateSettingPresenter> implements TemplateSettingPresenter.TemplateSettingView {


    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Template data keyed by shop id written as a string, for example "5".
     */
    private JsonObject data;
    private List<Shop> shops;

    private void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        dataSync();
    }

    private void dataSync() {
        mPresenter.dataSync();
    }

    @Override
    public void dataSyncResult(TemplateInfoResponse response) {
        // The extra entry below is added straight into the list DataManager returns.
        shops = DataManager.getInstance().getShops();
        data = response.getList();
        JsonArray infos = response.getShopInfo();
        // Example: shop_info [{"shop_id":5,"sync_print":1}] with a "5" key in data adds Shop(5,
        // real-time printer label) marked sync_print 1. The loop stops at the first entry whose
        // sync_print is 1, even when data has no key for that id.
        if (infos != null) {
            for (JsonElement shop : infos) {
                if (shop.isJsonObject()) {
                    JsonObject shopInfo = shop.getAsJsonObject();
                    JsonElement syncPrint = shopInfo.get("sync_print");
                    JsonElement shopId = shopInfo.get("shop_id");
                    if (syncPrint != null && shopId != null) {
                        if (syncPrint.getAsInt() == 1) {
                            long id = shopId.getAsLong();
                            if (data.get(String.valueOf(id)) != null) {
                                Shop syncPrintShop = new Shop(id, getString(R.string.Option_realTimePrinter));
                                syncPrintShop.setSync_print(1);
                                shops.add(syncPrintShop);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The adapter receives the shops and the id-keyed template map together.
        list.setAdapter(new TemplateSettingAdapter(shops, data));
        // Each call adds one more divider decoration to the list.
        list.addItemDecoration(new LineDivider(this, LinearLayoutManager.VERTICAL));
    }
}
