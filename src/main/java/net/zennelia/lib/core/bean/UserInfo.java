/*
 * Extends Environment with the lists the startup answer carries. The getters return the stored
 * lists themselves, so changing a returned list changes this object, and each list is null when
 * its key is absent. Every field is public, so it can also be read or replaced directly.
 */
package net.zennelia.lib.core.bean;

import net.zennelia.lib.core.LastDayBanner;

import java.util.List;
import java.util.Map;

/**
 * The "user_info" of the startup answer: the environment fields plus the lists the app stores
 * (shops, warehouses, staff, categories, payments, banners).
 */
public class UserInfo extends Environment {

    /**
     * warehouse_id has no getter and reads 0 when absent.
     */
    public long warehouse_id;
    public List<Shop> shop_list;
    public List<Warehouse> warehouse_list;
    public List<Staff> staff_list;
    public List<Category> category_list;
    public List<Payment> payment_list;
    public List<Map<String, String>> attr_alias;
    public List<CustomGoodsCategory> goods_box;
    public List<Banner> banners;
    public Activity activity;
    /**
     * lastDayBanner and the string settings also lack getters and are read as fields.
     */
    public LastDayBanner lastDayBanner;
    /** "1" when the staff may change the shop's settings. */
    public String settings;
    /** The grayscale switches as a JSON string. */
    public String grayscale;

    public List<Shop> getShopList() {
        return shop_list;
    }

    public List<Warehouse> getWarehouseList() {
        return warehouse_list;
    }

    public List<Staff> getStaffList() {
        return staff_list;
    }

    public List<Category> getCategoryList() {
        return category_list;
    }

    public List<Payment> getPaymentList() {
        return payment_list;
    }

    /**
     * Each entry is a map from string to string, and the list can hold several such maps.
     */
    public List<Map<String, String>> getAttrAlias() {
        return attr_alias;
    }

    public List<CustomGoodsCategory> getGoods_box() {
        return goods_box;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returned as raw JSON text, unlike the parsed GrayScale object in UserLoginResponse.
     */
    public String getGrayscale() {
        return grayscale;
    }
}
