/*
 * Fetches shop-related data for a shop selection screen and hands each result to a ShopSelectView.
 * Every request runs through RxUtils.applySchedulers and reports back through getView() in its
 * subscriber. The debt and inventory requests pass failures and exceptions to the view as empty
 * lists, so the view never sees the status or message. The filter request builds its shop list
 * inside the stream and then reports a success flag with that list.
 */
package net.zennelia.admin.module.shop;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.lib.core.bean.InventoryNeedConfirmCount;
import net.zennelia.lib.core.bean.InventoryNeedConfirmCountResponse;
import net.zennelia.lib.core.bean.PrinterListResponse;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.ShopDebtListResponse;
import net.zennelia.lib.core.bean.UserShopResponse;

public class ShopSelectPresenter extends BasePresenter<ShopSelectPresenter.ShopSelectView> {
    /**
     * 获取欠款信息
     *
     * @param id 客户Id，小于0时直接返回空列表
     */
    public void getShopDebt(long id) {
        // A negative id skips the network call, and the view gets an empty list right away; zero
        // is still sent to the server.
        if (id < 0) {
            getView().shopDebt(new ArrayList<>());
            return;
        }
        ParamsBuilder params = new ParamsBuilder();
        params.put("id", id);
        Zennelia.getInstance().analysis()
                .getShopDebtListByClient(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<ShopDebtListResponse>(getView()) {
                    // Failure and exception both end in the same empty-list call, so the view
                    // cannot tell a rejected request from a broken one.
                    @Override
                    public void onFailed(int status, String message) {
                        getView().shopDebt(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(ShopDebtListResponse response) {
                        getView().shopDebt(response.getData());
                    }

                    @Override
                    public void onException(String message) {
                        getView().shopDebt(new ArrayList<>());
                    }
                });
    }

    /**
     * No filter parameters are added, so only what ParamsBuilder.build() produces by default is
     * sent; every outcome reaches inventoryNeedConfirmCount, with empty lists for failure and
     * exception.
     */
    public void getInventoryNeedConfirmCount() {
        ParamsBuilder builder = new ParamsBuilder();
        Zennelia.getInstance().order().inventoryNeedConfirmCount(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<InventoryNeedConfirmCountResponse>(getView()) {
                    @Override
                    public void onFailed(int status, String message) {
                        getView().inventoryNeedConfirmCount(new ArrayList<>());
                    }

                    @Override
                    public void onResponse(InventoryNeedConfirmCountResponse response) {
                        getView().inventoryNeedConfirmCount(response.getList());
                    }

                    @Override
                    public void onException(String message) {
                        getView().inventoryNeedConfirmCount(new ArrayList<>());
                    }
                });
    }

    public void getShopByFilter(String filter) {
        // Filled inside map() and read later in onResponse. It stays empty when the response is
        // not successful, so the view then gets filterShop(false, []).
        final List<Shop> shops = new ArrayList<>();
        Zennelia.getInstance().goods().getShopByFilter(new ParamsBuilder().put("filter", filter).build())
                .map(new RxFunction<PrinterListResponse, Boolean>() {
                    @Override
                    public Boolean call(PrinterListResponse response) {

                        if (response.isSuccess()) {
                            JsonElement jsonElement = response.getList();
                            // Only the keys of the returned JSON object are used, as shop ids in
                            // string form; the values are parsed but never read.
                            Map<String, String> shopMaps = (Map<String, String>) GsonUtils.getInstance().jsonToBean(jsonElement.toString(), new TypeToken<Map<String, String>>() {
                            }.getType());
                            // Ids are resolved against the locally cached shops, so a key with no
                            // matching cached shop is dropped with no error.
                            List<Shop> allShops = DataManager.getInstance().getShops();
                            for (Map.Entry<String, String> entry : shopMaps.entrySet()) {
                                // Key "0" becomes a synthetic all-shops entry with id 0 and
                                // localized text, inserted at index 0 so it leads the list
                                // whatever the map order. For example, keys "12", "0", "7" with 12
                                // and 7 cached give [all shops, shop 12, shop 7].
                                if (TextUtils.equals(entry.getKey(), "0")) {
                                    shops.add(0, new Shop(0L, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop)));
                                } else {
                                    for (int i = 0; i < allShops.size(); i++) {
                                        Shop shop = allShops.get(i);
                                        // Ids are compared as strings and the first cached match
                                        // wins; the break ends the scan for this key.
                                        if (TextUtils.equals(entry.getKey(), String.valueOf(shop.getId()))) {
                                            shops.add(shop);
                                            break;
                                        }
                                    }
                                }
                            }

                            return true;
                        }
                        return false;
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Boolean>(getView()) {
                    @Override
                    public void onResponse(Boolean response) {
                        getView().filterShop(response, shops);
                    }
                });
    }

    /**
     * Asks for the user's shop list with shop_with_sync set to 1 and passes its list to
     * syncPrintShop. Only onResponse is overridden, so failures are handled by
     * OnProgressCommonCallback.
     */
    public void getSyncPrintShop() {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("shop_with_sync", 1);
        Zennelia.getInstance().user().getShopList(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<UserShopResponse>(getView()) {
                    @Override
                    public void onResponse(UserShopResponse response) {
                        getView().syncPrintShop(response.getList());
                    }
                });
    }

    /**
     * Each method receives the result of one presenter request: shopDebt,
     * inventoryNeedConfirmCount, filterShop and syncPrintShop.
     */
    public interface ShopSelectView extends IView {
        void inventoryNeedConfirmCount(List<InventoryNeedConfirmCount> data);

        void shopDebt(List<ShopDebtListResponse.ShopDebt> data);

        void filterShop(Boolean status, List<Shop> data);

        void syncPrintShop(List<Shop> data);
    }
}
