/*
 * Holds one staff record that Gson fills from JSON, with the field names as the keys, and exposes
 * it through role tests and permission accessors. Each permission is an int where only 1 means
 * granted. The boolean readers compare with 1, the boolean setters write 1 or 0, and the int
 * getters hand back the raw value. Instances travel between Android components as one JSON string,
 * so writeToParcel and CREATOR must stay in step: one writes the whole object with Gson, and the
 * other reads that single string back into a new Staff.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A staff member of the company with role and permissions. The permission flags travel as 0/1
 * ints under the keys the staff-change request sends back; the boolean methods test them.
 */
public class Staff implements Parcelable {

    /**
     * The role tests below compare these values with role using equals. A null or unlisted role
     * therefore makes every role test return false, and no two of them can be true at once.
     */
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_MANAGER = "manager";
    public static final String ROLE_STAFF = "sale";
    public static final String ROLE_GOODS = "goods";
    public static final String ROLE_MICRO_STORE = "micro_store";

    public long id;
    public String name;
    public String role;
    public long shop_id;
    public long account_id;
    /** 0 when the role cannot be changed on the phone. */
    public int editable = 1;
    /** 0 when the account may not be bound. */
    public int allow_bind = 1;
    public String qrcode_img;
    /**
     * account_info and work_time are kept as raw JSON trees. Nothing here reads inside
     * account_info, while workTimeIsEnable inspects work_time.
     */
    public JsonObject account_info;
    public JsonObject work_time;
    /** How many days back the staff member may see documents. */
    public String view_doc_days;

    /**
     * An absent key leaves a flag at 0, so a permission the server omits reads as not granted. Any
     * value other than 1, such as 2, also fails the == 1 tests.
     */
    public int purchase;
    public int inventory;
    public int inventory_confirm;
    public int view_all_doc;
    public int manual_pay;
    public int cash;
    public int price_modify;
    public int add_color;
    public int add_supplier;
    public int shipping;
    public int allow_add_goods;
    public int show_customer;
    public int show_customer_price;
    public int show_price_in;
    public int show_doc_summary;
    public int edit_doc;
    public int show_staff_center;
    public int allow_doc_return;
    public int edit_goods_img;
    public int edit_doc_sale;
    public int other_shop_order;
    public int add_customer_address;
    public int delete;
    public int delete_goods;
    public int delete_customer;
    public int delete_supplier;
    public int delete_doc;
    public int delete_payment;
    public int modify;
    public int update_doc_ctime;
    public int merchant_admin_login;
    public int edit_client_point;
    public int view_client_info;
    public int edit_client_info;
    public int edit_goods_info;
    public int settings;
    public int view_sell_price;
    public int view_stock;
    public int view_goods_trade;
    public int view_customer_trade;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getShopId() {
        return shop_id;
    }

    public String getViewDocDays() {
        return view_doc_days;
    }

    /**
     * True only for exactly 1. Gson builds Staff through its no-arg constructor, so the field
     * default of 1 applies and a record with no editable key counts as editable.
     */
    public boolean getEditAble() {
        return editable == 1;
    }

    /**
     * Same rule as getEditAble, applied to allow_bind.
     */
    public boolean allowBind() {
        return allow_bind == 1;
    }

    /** Bound to an account. */
    public boolean isUsed() {
        // Only a positive id counts as bound. A value of 0, which is what an absent key leaves,
        // reads as unbound.
        return account_id > 0;
    }

    public String getQRCodeImg() {
        return qrcode_img;
    }

    public JsonObject getAccountInfo() {
        return account_info;
    }

    /** The work-time settings as JSON text, or null. */
    public String getWorkTime() {
        // JsonObject.toString gives compact JSON text, e.g. {"status":1}. A missing work_time
        // yields null, not "{}".
        return work_time == null ? null : work_time.toString();
    }

    public void setWorkTime(JsonObject workTime) {
        this.work_time = workTime;
    }

    /**
     * Each check guards the next: has runs before get, and isJsonNull runs before getAsInt,
     * because getAsInt on a JSON null throws. {"status":1} gives true, while {}, {"status":null},
     * {"status":0} and a null work_time all give false.
     */
    public boolean workTimeIsEnable() {
        return work_time != null && work_time.has("status") && !work_time.get("status").isJsonNull()
                && work_time.get("status").getAsInt() == 1;
    }

    public boolean isAdmin() {
        return ROLE_ADMIN.equals(role);
    }

    public boolean isShopManage() {
        return ROLE_MANAGER.equals(role);
    }

    public boolean isStaff() {
        return ROLE_STAFF.equals(role);
    }

    public boolean isProductManager() {
        return ROLE_GOODS.equals(role);
    }

    public boolean isMicroStore() {
        return ROLE_MICRO_STORE.equals(role);
    }

    public void setHideSoldPrice(boolean hide) {
        // The stored flag means the staff member may view, so the argument is inverted and hide =
        // true writes 0. There is no boolean reader; getViewSellPrice returns the raw int.
        view_sell_price = hide ? 0 : 1;
    }

    public void setHideStock(boolean hide) {
        // Inverted like setHideSoldPrice: hide = true stores 0 in view_stock.
        view_stock = hide ? 0 : 1;
    }

    public void setOtherShopOrder(int otherShopOrder) {
        // Unlike the boolean setters, this stores the int as given, so values other than 0 and 1
        // pass through unchanged.
        this.other_shop_order = otherShopOrder;
    }

    /**
     * The int getters return the raw field. A value such as 2 shows here even though the matching
     * boolean reader reports false.
     */
    public int getPurchase() {
        return purchase;
    }

    public void setPurchaseEnable(boolean enable) {
        purchase = enable ? 1 : 0;
    }

    public boolean purchaseEnable() {
        return purchase == 1;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventoryEnable(boolean enable) {
        inventory = enable ? 1 : 0;
    }

    public boolean inventoryEnable() {
        return inventory == 1;
    }

    public int getInventoryConfirm() {
        return inventory_confirm;
    }

    public void setInventoryConfirm(boolean enable) {
        inventory_confirm = enable ? 1 : 0;
    }

    public boolean inventoryConfirmEnable() {
        return inventory_confirm == 1;
    }

    public int getViewAllDoc() {
        return view_all_doc;
    }

    public void setViewAllEnable(boolean enable) {
        view_all_doc = enable ? 1 : 0;
    }

    public boolean viewAllEnable() {
        return view_all_doc == 1;
    }

    public int getManualPay() {
        return manual_pay;
    }

    /**
     * The charge-off pair reads and writes manual_pay. In several pairs below the method name
     * differs from the key, so go by the field being touched.
     */
    public void setChargeOffEnable(boolean enable) {
        manual_pay = enable ? 1 : 0;
    }

    public boolean chargeOffEnable() {
        return manual_pay == 1;
    }

    public int getCash() {
        return cash;
    }

    /**
     * Check-out maps to the cash flag.
     */
    public void setCheckOutEnable(boolean enable) {
        cash = enable ? 1 : 0;
    }

    public boolean checkOutEnable() {
        return cash == 1;
    }

    public int getPriceModify() {
        return price_modify;
    }

    /**
     * Custom price maps to price_modify.
     */
    public void setCustomPriceEnable(boolean enable) {
        price_modify = enable ? 1 : 0;
    }

    public boolean customPriceEnable() {
        return price_modify == 1;
    }

    public void setAddColorEnable(boolean enable) {
        add_color = enable ? 1 : 0;
    }

    public boolean addColorEnable() {
        return add_color == 1;
    }

    public void setAddSupplierEnable(boolean enable) {
        add_supplier = enable ? 1 : 0;
    }

    public boolean addSupplierEnable() {
        return add_supplier == 1;
    }

    public void setShippingEnable(boolean enable) {
        shipping = enable ? 1 : 0;
    }

    public boolean shippingEnable() {
        return shipping == 1;
    }

    public void setAddGoodsEnable(boolean enable) {
        allow_add_goods = enable ? 1 : 0;
    }

    public boolean addGoodsEnable() {
        return allow_add_goods == 1;
    }

    /**
     * Writes show_customer, the flag that showCustomerInfoEnable reads.
     */
    public void setshowCustomerInfoEnable(boolean enable) {
        show_customer = enable ? 1 : 0;
    }

    public boolean showCustomerInfoEnable() {
        return show_customer == 1;
    }

    public int getShowCustomerPrice() {
        return show_customer_price;
    }

    public void setShowCustomerPriceEnable(boolean enable) {
        show_customer_price = enable ? 1 : 0;
    }

    public boolean showCustomerPriceEnable() {
        return show_customer_price == 1;
    }

    public int getShowPriceIn() {
        return show_price_in;
    }

    public void setShowPriceInEnable(boolean enable) {
        show_price_in = enable ? 1 : 0;
    }

    public boolean showPriceInEnable() {
        return show_price_in == 1;
    }

    public int getShowDocSummary() {
        return show_doc_summary;
    }

    /**
     * Order statistics map to show_doc_summary.
     */
    public void setOrderStatisticsEnable(boolean enable) {
        show_doc_summary = enable ? 1 : 0;
    }

    public boolean showOrderStatisticsEnable() {
        return show_doc_summary == 1;
    }

    /**
     * Edit order maps to edit_doc.
     */
    public void setEditOrderEnable(boolean enable) {
        edit_doc = enable ? 1 : 0;
    }

    public boolean editOrderEnable() {
        return edit_doc == 1;
    }

    public int getShowStaffCenter() {
        return show_staff_center;
    }

    public void setShowStaffCenterEnable(boolean enable) {
        show_staff_center = enable ? 1 : 0;
    }

    public boolean showStaffCenterEnable() {
        return show_staff_center == 1;
    }

    /**
     * Returns the raw int of allow_doc_return; showReturnOfGoodsEnable is the boolean test of the
     * same flag.
     */
    public int getReturnOfGoodsEnable() {
        return allow_doc_return;
    }

    public void setReturnOfGoodsEnable(boolean enable) {
        allow_doc_return = enable ? 1 : 0;
    }

    public boolean showReturnOfGoodsEnable() {
        return allow_doc_return == 1;
    }

    public int getEditGoodsImage() {
        return edit_goods_img;
    }

    public void setEditGoodsImgEnable(boolean enable) {
        edit_goods_img = enable ? 1 : 0;
    }

    public boolean isEditGoodsImgEnable() {
        return edit_goods_img == 1;
    }

    public int getModifyOrderPrice() {
        return edit_doc_sale;
    }

    /**
     * Writes edit_doc_sale, which only getModifyOrderPrice reads back, as a raw int.
     */
    public void setModifyOrderPriceEnable(boolean enable) {
        edit_doc_sale = enable ? 1 : 0;
    }

    public int getOtherShopOrder() {
        return other_shop_order;
    }

    public int getAllowAddCustomerAddress() {
        return add_customer_address;
    }

    public void setAllowAddCustomerAddress(boolean enable) {
        add_customer_address = enable ? 1 : 0;
    }

    public boolean isAllowAddCustomerAddress() {
        return add_customer_address == 1;
    }

    public int getDelete() {
        return delete;
    }

    /**
     * delete is a flag of its own, separate from delete_goods, delete_customer, delete_supplier,
     * delete_doc and delete_payment. Setting one leaves the others unchanged.
     */
    public void setDelete(boolean enable) {
        delete = enable ? 1 : 0;
    }

    public boolean deleteEnable() {
        return delete == 1;
    }

    public int getDeleteGoods() {
        return delete_goods;
    }

    public void setDeleteGoodsEnable(boolean enable) {
        delete_goods = enable ? 1 : 0;
    }

    public boolean isDeleteGoods() {
        return delete_goods == 1;
    }

    public int getDeleteCustomer() {
        return delete_customer;
    }

    public void setDeleteCustomerEnable(boolean enable) {
        delete_customer = enable ? 1 : 0;
    }

    public boolean isDeleteCustomer() {
        return delete_customer == 1;
    }

    public int getDeleteSupplier() {
        return delete_supplier;
    }

    public void setDeleteSupplierEnable(boolean enable) {
        delete_supplier = enable ? 1 : 0;
    }

    public boolean isDeleteSupplier() {
        return delete_supplier == 1;
    }

    public int getDeleteOrder() {
        return delete_doc;
    }

    /**
     * The order pair maps to delete_doc.
     */
    public void setDeleteOrderEnable(boolean enable) {
        delete_doc = enable ? 1 : 0;
    }

    public boolean isDeleteOrder() {
        return delete_doc == 1;
    }

    public int getDeleteFlow() {
        return delete_payment;
    }

    /**
     * The flow pair maps to delete_payment.
     */
    public void setDeleteFlowEnable(boolean enable) {
        delete_payment = enable ? 1 : 0;
    }

    public boolean isDeleteFlow() {
        return delete_payment == 1;
    }

    public int getModify() {
        return modify;
    }

    public void setModify(boolean enable) {
        modify = enable ? 1 : 0;
    }

    public boolean modifyEnable() {
        return modify == 1;
    }

    public int getUpdateDocCtime() {
        return update_doc_ctime;
    }

    public void setUpdateDocCtime(boolean enable) {
        update_doc_ctime = enable ? 1 : 0;
    }

    public boolean updateDocCtimeEnable() {
        return update_doc_ctime == 1;
    }

    public int getMerchantAdminLogin() {
        return merchant_admin_login;
    }

    public void setMerchantAdminLogin(boolean enable) {
        merchant_admin_login = enable ? 1 : 0;
    }

    public int getEditClientPoint() {
        return edit_client_point;
    }

    public void setEditClientPoint(boolean enable) {
        edit_client_point = enable ? 1 : 0;
    }

    public int getViewClientInfo() {
        return view_client_info;
    }

    public void setViewClientInfo(boolean enable) {
        view_client_info = enable ? 1 : 0;
    }

    public int getEditClientInfo() {
        return edit_client_info;
    }

    public void setEditClientInfo(boolean enable) {
        edit_client_info = enable ? 1 : 0;
    }

    public int getEditGoodsInfo() {
        return edit_goods_info;
    }

    public void setEditGoodsInfo(boolean enable) {
        edit_goods_info = enable ? 1 : 0;
    }

    public int getSettings() {
        return settings;
    }

    public void setSettings(boolean enable) {
        settings = enable ? 1 : 0;
    }

    /**
     * Boolean test of the int settings flag. UserInfo carries its own settings value as the string
     * "1".
     */
    public boolean getSettingsEnable() {
        return settings == 1;
    }

    public int getViewSellPrice() {
        return view_sell_price;
    }

    public int getViewStock() {
        return view_stock;
    }

    public void setGoodsTranRecord(boolean enable) {
        view_goods_trade = enable ? 1 : 0;
    }

    /**
     * For view_goods_trade the get method gives the boolean and the is method gives the raw int.
     * The client consumption pair on view_customer_trade follows the same pattern.
     */
    public boolean getGoodsTranRecord() {
        return view_goods_trade == 1;
    }

    public int isGoodsTranRecord() {
        return view_goods_trade;
    }

    public void setClientConData(boolean enable) {
        view_customer_trade = enable ? 1 : 0;
    }

    public boolean getClientConData() {
        return view_customer_trade == 1;
    }

    public int isClientConData() {
        return view_customer_trade;
    }

    /**
     * Returns 0 because the parcel carries only a string and no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Gson skips static fields, so the role constants and CREATOR are left out, while every
        // instance field is written. By Gson's default, null fields are omitted and come back as
        // null on reading. The flags argument is not used.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        @Override public Staff createFromParcel(Parcel in) {
            // Reads back the single string written above. A record with editable 0 returns as 0,
            // because the written JSON carries the key and overrides the field default of 1.
            return new Gson().fromJson(in.readString(), Staff.class);
        }

        @Override public Staff[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new Staff[size];
        }
    };
}
