/*
 * Handles requests for staff screens and builds their permission layouts. Staff changes, staff
 * detail loading and unbinding go through the user API on the schedulers from RxUtils, and each
 * result is passed back through StaffView. Two builders return ordered lists of permission keys,
 * one for managers and one for a given staff member, with a "LINE" entry after every key. Some
 * keys depend on plugin flags, the app type, or whether the staff member's shop shares its goods
 * group with another shop.
 */
package net.zennelia.admin.module.more.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.Staff;
import net.zennelia.lib.core.bean.StaffDetailResponse;

public class StaffPresenter extends BasePresenter<StaffPresenter.StaffView> {

    /**
     * Callbacks the screen implements; each request method below reports through exactly one of
     * them.
     */
    public interface StaffView extends IView {
        void applyStaffChangeResult(Response response, boolean isFinishAfterSave);


        void refreshDetailResult(StaffDetailResponse response);

        void unBindResult(Response response);
    }

    /**
     * True when the staff member's shop shares its goods group with another cached shop. Example:
     * shops A(id 1, group 7), B(id 2, group 7), C(id 3, group 9); staff on shop 1 finds group 7
     * and B matches, giving true; staff on shop 3 finds no other group-9 shop, giving false.
     */
    private boolean isMoreShop(Staff staff) {
        List<Shop> shops = DataManager.getInstance().getShops();
        long goodsGroupId = -1L;
        long shopId = staff.getShopId();
        // The loop does not stop at the first match, so if ids repeat the last matching shop's
        // group is used.
        for (Shop shop : shops) {
            if (shop.getId() == shopId) {
                goodsGroupId = shop.getGoodsGroupId();
            }
        }
        // A shop id absent from the cached list leaves the -1 sentinel, and the answer is false.
        if (goodsGroupId == -1L) {
            return false;
        }
        for (Shop shop : shops) {
            if (shop.getGoodsGroupId() == goodsGroupId && shopId != shop.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * isFinishAfterSave is passed through unchanged so the view decides whether to close; the
     * server message is toasted after the view handles the result.
     */
    public void applyStaffChange(Map<String, String> params, final boolean isFinishAfterSave) {
        Zennelia.getInstance().user()
                .applyStaffChange(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().applyStaffChangeResult(response, isFinishAfterSave);
                        getView().toast(response.getMessage());
                    }
                });
    }

    /**
     * List order is display order. With no optional additions it holds 32 entries (16 keys, each
     * followed by "LINE"); the optional blocks can bring it to 44. Example: opened from goods
     * management, plugin 204 off and a foreign app type gives exactly those 32.
     */
    public List<String> getSectionListManager(boolean fromGoodsManager) {
        List<String> list = new ArrayList<>();


        list.add("POWER_MANAGE");
        list.add("LINE");
        list.add("GOODS_TRANSACTION_RECORD");
        list.add("LINE");
        list.add("CLIENT_CONSUMPTION_DATA");
        list.add("LINE");
        list.add("READ_CUSTOMER_DETAIL");
        list.add("LINE");


        list.add("DELETE");
        list.add("LINE");
        list.add("DELETE_GOODS");
        list.add("LINE");
        list.add("DELETE_CUSTOMER");
        list.add("LINE");
        list.add("DELETE_SUPPLIER");
        list.add("LINE");
        list.add("DELETE_ORDER");
        list.add("LINE");
        list.add("DELETE_FLOW");
        list.add("LINE");

        list.add("MODIFY");
        list.add("LINE");
        list.add("MODIFY_ORDER_MANAGER");
        list.add("LINE");
        list.add("MODIFY_ORDER_CREATE_TIME");
        list.add("LINE");
        list.add("MODIFY_GOODS_INFO");
        list.add("LINE");
        list.add("MODIFY_CLIENT_INFO");
        list.add("LINE");


        list.add("PROFIT");
        list.add("LINE");

        // Opened from goods management, the list has neither the enable switch nor CHECK_OUT and
        // CHARGE_OFF.
        if (!fromGoodsManager) {
            list.add("PERMISSION_SETTING_ENABLE");
            list.add("LINE");
            list.add("CHECK_OUT");
            list.add("LINE");
            list.add("CHARGE_OFF");
            list.add("LINE");
        }

        // INVENTORY_CONFIRM is added only when plugin 204 is enabled in DataManager.
        if (DataManager.getInstance().isPluginEnable(204)) {
            list.add("INVENTORY_CONFIRM");
            list.add("LINE");
        }

        // Client point editing and merchant admin login are offered only when the app type is not
        // foreign.
        if (!AppTypeUtils.isForeign()) {
            list.add("MODIFY_CLIENT_POINT");
            list.add("LINE");

            list.add("MERCHANT_ADMIN_LOGIN");
            list.add("LINE");
        }
        return list;
    }

    /**
     * The staff argument is used only to decide OTHER_SHOP_ORDER. The base list holds 68 entries,
     * and the two optional blocks can bring it to 72. Keys are passed exactly as written,
     * including "create_goods" and the "MPLOYEE_" prefixes.
     */
    public List<String> getSectionListStaff(Staff staff) {
        List<String> list = new ArrayList<>();


        list.add("PURCHASE_POWER");
        list.add("LINE");
        list.add("PURCHASE");
        list.add("LINE");
        list.add("HIDE_PRICE_IN");
        list.add("LINE");
        list.add("ADD_SUPPLIER");
        list.add("LINE");
        list.add("HIDE_SOLD_PRICE");
        list.add("LINE");


        list.add("STOCK_POWER");
        list.add("LINE");
        list.add("VIEW_STOCK");
        list.add("LINE");
        list.add("INVENTORY");
        list.add("LINE");
        list.add("SHIP");
        list.add("LINE");
        list.add("create_goods");
        list.add("LINE");
        list.add("ADD_COLOR");
        list.add("LINE");
        list.add("RETURN_OF_GOODS");
        list.add("LINE");
        list.add("MODIFY_PRICE");
        list.add("LINE");


        // SHOW_CUSTOMER_PRICE appears only when plugin 135 is enabled.
        if (DataManager.getInstance().isPluginEnable(135)) {
            list.add("SHOW_CUSTOMER_PRICE");
            list.add("LINE");
        }
        list.add("CUSTOM_PRICE");
        list.add("LINE");
        list.add("MODIFY_ORDER_PRICE");
        list.add("LINE");
        list.add("PLACE_AN_ORDER_POWER");
        list.add("LINE");
        list.add("SHOW_CUSTOMER_INFO");
        list.add("LINE");

        // Offered only when another shop shares this staff member's goods group.
        if (isMoreShop(staff)) {
            list.add("OTHER_SHOP_ORDER");
            list.add("LINE");
        }

        list.add("MODIFY_GOODS_IMAGE");
        list.add("LINE");
        list.add("ALLOW_ADD_ADDRESS");
        list.add("LINE");
        list.add("ORDER_POWER");
        list.add("LINE");
        list.add("VIEW_ALL");
        list.add("LINE");
        list.add("SHOW_ORDER_STATISTICS");
        list.add("LINE");
        list.add("ENABLE_MODIFY_ORDER");
        list.add("LINE");
        list.add("CHECK_POWER");
        list.add("LINE");
        list.add("CHECK_OUT");
        list.add("LINE");
        list.add("CHARGE_OFF");
        list.add("LINE");

        list.add("PERSONAL_CENTER_POWER");
        list.add("LINE");
        list.add("PERSONAL_CENTER");
        list.add("LINE");


        list.add("MPLOYEE_CHECKLIST");
        list.add("LINE");
        list.add("MPLOYEE_CHECKLIST_DAY");
        list.add("LINE");
        list.add("WORK_TIME_SETTING");
        list.add("LINE");
        list.add("STAFF_WORK_TIME");
        list.add("LINE");


        list.add("PERFORMANCE_MANAGE");
        list.add("LINE");
        list.add("CLEAR_STAFF_PERFORMANCE");
        list.add("LINE");

        return list;
    }

    /**
     * The request map is sent as given, and the detail response goes straight to
     * refreshDetailResult.
     */
    public void refreshDetail(Map<String, String> req) {
        Zennelia.getInstance().user()
                .getStaffDetail(req)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<StaffDetailResponse>(getView()) {
                    @Override
                    public void onResponse(StaffDetailResponse response) {
                        getView().refreshDetailResult(response);
                    }
                });
    }

    /**
     * Any staff that is neither a staff member nor a micro store uses the admin unbind endpoint;
     * both endpoints get the same staff_id parameter and report through unBindResult.
     */
    public void unBind(Staff staff) {
        //员工或微店用的同样的解绑接口
        (staff.isStaff() || staff.isMicroStore()
                ? Zennelia.getInstance().user().unbindStaff(new ParamsBuilder()
                        .put("staff_id", staff.getId())
                        .build())
                : Zennelia.getInstance().user().unbindAdmin(new ParamsBuilder()
                        .put("staff_id", staff.getId())
                        .build()))
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().unBindResult(response);
                    }
                });
    }
}
