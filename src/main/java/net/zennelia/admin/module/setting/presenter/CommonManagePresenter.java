/*
 * Saves and syncs three settings lists, chosen by a tag string: colors, payment methods and
 * delivery ways. Colors and payment methods share one path that builds add, edit and delete
 * operations, then split into separate endpoints. Their replies give ids to newly added items
 * before the list is cached in DataManager. Delivery ways are sent as a plain list of names and
 * stored as the setting of plugin 101. Each of the three sync methods fetches one list, replaces
 * its cache, and calls onSyncSuccess.
 */
package net.zennelia.admin.module.setting.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Color;
import net.zennelia.lib.core.bean.ColorResponse;
import net.zennelia.lib.core.bean.DeliveryResponse;
import net.zennelia.lib.core.bean.Payment;
import net.zennelia.lib.core.bean.PaymentResponse;
import net.zennelia.lib.core.bean.CommonManageItem;

public class CommonManagePresenter extends BasePresenter<CommonManagePresenter.CommonManageView> {


    /**
     * tag selects the list, and there is no default branch, so an unknown tag sends nothing and
     * never calls the view. changed is the full list in display order and is iterated without a
     * null check. add, edit and del are skipped when they are null or empty.
     */
    public void saveChange(String tag, List<CommonManageItem> add, List<CommonManageItem> edit, List<CommonManageItem> del, List<CommonManageItem> changed) {
        switch (tag) {
            case "net.zennelia.admin.color_management":
            case "net.zennelia.admin.payment_methods_management":
                // Operations are built in the order add, edit, del. Adds carry only a name, edits
                // carry id and name, and deletes carry only an id.
                JsonArray jsonArray = new JsonArray();
                if (add != null && !add.isEmpty()) {
                    for (CommonManageItem item : add) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("op", "add");
                        jsonObject.addProperty("name", item.getName());
                        jsonArray.add(jsonObject);
                    }
                }
                if (edit != null && !edit.isEmpty()) {
                    for (CommonManageItem e : edit) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("op", "edit");
                        jsonObject.addProperty("id", e.getId());
                        jsonObject.addProperty("name", e.getName());
                        jsonArray.add(jsonObject);
                    }
                }
                if (del != null && !del.isEmpty()) {
                    for (CommonManageItem d : del) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("op", "del");
                        jsonObject.addProperty("id", d.getId());
                        jsonArray.add(jsonObject);
                    }
                }
                // The color request sends no ordering. The order survives only locally, through
                // the order of changed handed to onColorSync.
                if (tag.equals("net.zennelia.admin.color_management")) {
                    Zennelia.getInstance().user().saveColor(new ParamsBuilder()
                            .put("data", jsonArray.toString())
                            .build())
                            .compose(RxUtils.<ColorResponse>applySchedulers())
                            .subscribe(new OnProgressRequestCallback<ColorResponse>(getView()) {
                                @Override
                                public void onResponse(ColorResponse response) {
                                    // Every item in changed is cast to Color, so for this tag
                                    // changed must hold Color instances or a ClassCastException is
                                    // thrown.
                                    List<Color> list = new ArrayList<>();
                                    for (CommonManageItem item : changed) {
                                        list.add((Color) item);
                                    }
                                    if (response.getColors() != null && !response.getColors().isEmpty()) {
                                        for (Color color : list) {
                                            // New local colors have id -1. Each one takes the id
                                            // of the first returned color with an equal name, and
                                            // the loop stops at that first match.
                                            if (color.getId() == -1) {
                                                for (Color returnedColor : response.getColors()) {
                                                    if (color.getName().equals(returnedColor.getName())) {
                                                        color.setId(returnedColor.getId());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    DataManager.getInstance().onColorSync(list);
                                    getView().onSaveSuccess();
                                }
                            });
                } else {
                    // The order is sent as the ids of changed, with new entries still at -1.
                    // List.toString formats it, so ids 3, 7 and a new item become "[3, 7, -1]".
                    List<Long> ids = new ArrayList<>();
                    for (CommonManageItem item : changed) {
                        ids.add(item.getId());
                    }
                    Zennelia.getInstance().user().savePaymentWays(new ParamsBuilder()
                            .put("data", jsonArray.toString())
                            .put("payment_way_order", ids.toString())
                            .build())
                            .compose(RxUtils.<PaymentResponse>applySchedulers())
                            .subscribe(new OnProgressRequestCallback<PaymentResponse>(getView()) {
                                @Override
                                public void onResponse(PaymentResponse response) {
                                    List<Payment> list = new ArrayList<>();
                                    for (CommonManageItem item : changed) {
                                        // Every item in changed is cast to Payment here, with the
                                        // same rule as the color branch.
                                        list.add((Payment) item);
                                    }
                                    if (response.getPayments() != null && !response.getPayments().isEmpty()) {
                                        for (Payment payment : list) {
                                            // New payments get their ids by the same
                                            // first-match-by-name step as colors.
                                            if (payment.getId() == -1) {
                                                for (Payment returnedPayment : response.getPayments()) {
                                                    if (payment.getName().equals(returnedPayment.getName())) {
                                                        payment.setId(returnedPayment.getId());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    DataManager.getInstance().onPaymentSync(list);
                                    getView().onSaveSuccess();
                                }
                            });
                }
                break;
            // For delivery ways only the names from changed are sent, and add, edit and del are
            // ignored. For example, changed named "Pickup" and "Courier" produces
            // ["Pickup","Courier"].
            case "distribution.way":
                JsonArray waysArray = new JsonArray();
                for (CommonManageItem deliveryWay : changed) {
                    waysArray.add(deliveryWay.getName());
                }
                Zennelia.getInstance().user().saveDelivery(new ParamsBuilder()
                        .put("list", waysArray.toString()).build())
                        .compose(RxUtils.<DeliveryResponse>applySchedulers())
                        .subscribe(new OnProgressRequestCallback<DeliveryResponse>(getView()) {
                            @Override
                            public void onResponse(DeliveryResponse response) {
                                // The same waysArray that was sent is stored as plugin 101's
                                // setting. If DataManager has no such plugin, nothing is stored
                                // locally, but onSaveSuccess is still called.
                                Plugin deliveryWay = DataManager.getInstance().getPlugin(101);
                                if (deliveryWay != null) {
                                    deliveryWay.setSetting(waysArray);
                                    DataManager.getInstance().savePluginChange(deliveryWay);
                                }
                                getView().onSaveSuccess();
                            }
                        });
                break;
        }
    }


    /**
     * Sends empty parameters. The returned colors replace the cached list as they are, with no id
     * matching.
     */
    public void syncColors() {
        Zennelia.getInstance().user().syncColor(new ParamsBuilder().build())
                .compose(RxUtils.<ColorResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<ColorResponse>(getView()) {
                    @Override
                    public void onResponse(ColorResponse response) {
                        DataManager.getInstance().onColorSync(response.getColors());
                        getView().onSyncSuccess();
                    }
                });
    }

    /**
     * The fetched deliveries go to onTransportWaySync rather than to the plugin 101 setting that
     * saveChange writes.
     */
    public void syncDistributions(){
        Zennelia.getInstance().user().syncDelivery(new ParamsBuilder().build())
                .compose(RxUtils.<DeliveryResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<DeliveryResponse>(getView()) {
                    @Override
                    public void onResponse(DeliveryResponse response) {
                        DataManager.getInstance().onTransportWaySync(response.getDeliveries());
                        getView().onSyncSuccess();
                    }
                });
    }

    /**
     * The returned payments replace the cached payment list through onPaymentSync, the same store
     * that saveChange updates.
     */
    public void syncPayment() {
        Zennelia.getInstance().user().syncPaymentWays(new ParamsBuilder().build())
                .compose(RxUtils.<PaymentResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<PaymentResponse>(getView()) {
                    @Override
                    public void onResponse(PaymentResponse response) {
                        DataManager.getInstance().onPaymentSync(response.getPayments());
                        getView().onSyncSuccess();
                    }
                });
    }

    /**
     * onSaveSuccess is shared by all three save paths, and onSyncSuccess by all three sync
     * methods, so the view cannot tell which list changed.
     */
    public interface CommonManageView extends IPullRefreshView {

        void onSaveSuccess();

        void onSyncSuccess();
    }
}
