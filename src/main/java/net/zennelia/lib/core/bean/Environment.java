/*
 * Collects the signed-in staff's identity, company, subscription, display settings and permissions
 * as public fields. parse fills them by passing a UserInfo through Gson and back, so only fields
 * whose JSON names match this class carry over, and the rest keep their defaults. Permission
 * getters let the admin role pass and otherwise need their flag at exactly 1, while feature and
 * display switches, and a few raw getters, never look at the role. getCurrencySymbol looks a code
 * up in currency_list and falls back to the company symbol, and the nested Im carries the
 * customer-service visitor.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What the app knows about the signed-in staff, the company and its subscription, taken from the
 * startup user info (see parse). Flags the server sends as 0/1 are kept as ints; the boolean
 * getters test them against 1.
 */
public class Environment {

    /**
     * The three values type can take; is_demo, is_trial and is_paying are separate flags, and
     * their getters never consult type.
     */
    public static final int TYPE_DEMO = 0;
    public static final int TYPE_PAID = 1;
    public static final int TYPE_TRIAL = 2;

    /** Renewal state after a renewal page: 2 has run out, 3 the session is no longer valid. */
    public static final int RENEW_EXPIRED = 2;
    public static final int RENEW_INVALID = 3;

    public long id;
    public long user_id;
    public String account;
    public String company_name;
    public String company_account;
    public long staff_id;
    public String staff_name;
    public String role;
    public String role_name;
    public long shop_id;
    public String shop_name;
    public String pic_domain;
    public String currency_symbol;
    /**
     * Searched in order by getCurrencySymbol; a null list is treated like an empty one and leads
     * to currency_symbol.
     */
    public ArrayList<CurrencyBean> currency_list;

    /** Account level: 0 demo shop, 1 paying, 2 trial. */
    public int type;
    public String type_name;
    public int plugin_type;
    public int is_main_account;
    public int is_demo;
    public int is_trial;
    public int is_paying;
    public int is_efolix;
    public int is_archive;
    public int is_mall_open;
    public int mini_program_share;
    public int new_image_upload;
    public int show_day_report;
    public int buhuobao_version;
    public String expire_date;
    public int last_days;
    public int working_days;
    public int renew_status;
    public String invite_name;
    public String guest_name;
    public String goods_default_unit;
    public String vip_system_edit_doc;
    /**
     * Unlike the int flags, these two arrive as booleans, and their getters return them unchanged,
     * with no admin override.
     */
    public boolean is_more_shop_goods;
    public boolean is_more_shop_client;

    /**
     * A string, unlike the three int precisions below; isDecimalPrecision parses it as an int to
     * decide whether quantities carry decimals.
     */
    public String goods_quantity_precision;
    public int price_original_precision;
    public int discount_price_precision;
    public int sku_sub_price_precision;

    /**
     * Permission flags. The getters below let the admin role pass every one, except getPurchase,
     * canUseGoodUnit and isHandsReverseEntryEnable, which read the flag alone, and isGoodsManager,
     * which gives admin no pass.
     */
    public int is_role_goods_manage;
    public int purchase;
    public int modify;
    public int edit_doc;
    public int edit_client_info;
    public int view_client_info;
    public int edit_client_point;
    public int edit_goods_info;
    public int edit_goods_basic;
    public int edit_goods_stock;
    public int delete_customer;
    public int delete_supplier;
    public int delete_goods;
    public int delete_doc;
    public int delete_payment;
    public int update_doc_ctime;
    public int update_payment_ctime;
    public int view_customer_trade;
    public int view_goods_trade;
    public int allow_access_supplier_info;
    public int allow_client_cash;
    public int allow_client_cash_drop_price;
    public int allow_order_cash;
    public int hands_reverse_entry;
    public int goods_unit;
    /** 1 when the cashier runs as a Flutter page. */
    public int flutter_cashier;
    /** 1 when goods, and clients and suppliers, are created and edited as Flutter pages. */
    public int new_flutter_custom_attribute_product;
    public int new_flutter_custom_attribute_client_supplier;

    /**
     * Gson maps the JSON key web_url onto this camel-case field, so parse fills it only when the
     * user info serialises under that key.
     */
    @SerializedName("web_url")
    public WebUrl webUrl;

    /** The staff's customer-service (IM) visitor, when the server sends one. */
    public Im im;

    /** The label of the free-size ("one size fits") entry, in the current language. */
    public String product_fit;

    /**
     * Copies the user info's own fields (all those this class declares) and keeps the free-size
     * label.
     */
    public static Environment parse(String productFit, UserInfo userInfo) {
        // Round-tripping through JSON copies every field whose serialised name matches one here,
        // drops the ones this class lacks and leaves missing ones at their Java defaults. A null
        // userInfo skips this and yields a blank Environment rather than null.
        Gson gson = new Gson();
        Environment environment = userInfo == null ? new Environment()
                : gson.fromJson(gson.toJson(userInfo), Environment.class);
        // Assigned after the copy, so the given label replaces any product_fit value the user info
        // carried, even when productFit is null.
        environment.product_fit = productFit;
        return environment;
    }

    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getCompanyName() {
        return company_name;
    }

    public long getStaffId() {
        return staff_id;
    }

    public String getStaffName() {
        return staff_name;
    }

    public long getShopId() {
        return shop_id;
    }

    public String getShopName() {
        return shop_name;
    }

    public String getPicDomain() {
        return pic_domain;
    }

    public ArrayList<CurrencyBean> getCurrencyList() {
        return currency_list;
    }

    /** The symbol of the given currency code, else the company's own symbol. */
    public String getCurrencySymbol(String currency) {
        // Codes are compared with equals, so the match is exact and case-sensitive, and the first
        // matching entry wins. With no list, no currency or no match, for example "JPY" absent
        // from the list, the company's currency_symbol is returned.
        if (currency_list != null && currency != null) {
            for (CurrencyBean bean : currency_list) {
                if (currency.equals(bean.getCode())) {
                    // A matched entry without a symbol falls back to its own code, so a matched
                    // currency never yields the company symbol.
                    return bean.getSymbol() != null ? bean.getSymbol() : bean.getCode();
                }
            }
        }
        return currency_symbol;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return type_name;
    }

    public int getPlugin_type() {
        return plugin_type;
    }

    public int getBuhuobaoVersion() {
        return buhuobao_version;
    }

    public int getLastDays() {
        return last_days;
    }

    public int getWorkingDays() {
        return working_days;
    }

    public String getInviteName() {
        return invite_name;
    }

    public String getGuestName() {
        return guest_name;
    }

    public void setGuestName(String guestName) {
        this.guest_name = guestName;
    }

    public String getGoodsDefaultUnit() {
        return goods_default_unit;
    }

    public String getVipSystemEditDoc() {
        return vip_system_edit_doc;
    }

    public WebUrl getWebUrl() {
        return webUrl;
    }

    public Im getIm() {
        return im;
    }

    public String getGoodsQuantityPrecision() {
        return goods_quantity_precision;
    }

    public int getPriceOriginalPrecision() {
        return price_original_precision;
    }

    public int getDiscountPricePrecision() {
        return discount_price_precision;
    }

    public int getSkuSubPricePrecision() {
        return sku_sub_price_precision;
    }

    /**
     * True only for a non-empty string that parses to a non-zero int: "2" gives true, while "0",
     * "", null, "1.5" and " 2" give false, the last two through the caught NumberFormatException.
     */
    public boolean isDecimalPrecision() {
        try {
            return goods_quantity_precision != null && !goods_quantity_precision.isEmpty()
                    && Integer.parseInt(goods_quantity_precision) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isMainAccount() {
        return is_main_account == 1;
    }

    /**
     * An exact, case-sensitive match on role; a null role is simply not admin.
     */
    public boolean isAdmin() {
        return "admin".equals(role);
    }

    /**
     * Either manager role counts; admin alone does not, unlike in the permission getters.
     */
    public boolean isManager() {
        return "manager".equals(role) || "shop_manager".equals(role);
    }

    /**
     * The flag or the goods role suffices, and admin gets no pass here.
     */
    public boolean isGoodsManager() {
        return is_role_goods_manage == 1 || "goods".equals(role);
    }

    /**
     * Reads the demo flag itself; the same holds for the trial and paying checks, none of which
     * looks at type.
     */
    public boolean isDemoAccount() {
        return is_demo == 1;
    }

    public boolean isTrialAccount() {
        return is_trial == 1;
    }

    public boolean isPayingUser() {
        return is_paying == 1;
    }

    public boolean isEfolix() {
        return is_efolix == 1;
    }

    public boolean isArchive() {
        return is_archive == 1;
    }

    public boolean isMallOpen() {
        return is_mall_open == 1;
    }

    public boolean isMiniProgramShare() {
        return mini_program_share == 1;
    }

    public boolean isNewImageUpload() {
        return new_image_upload == 1;
    }

    public boolean isShowDayReport() {
        return show_day_report == 1;
    }

    public boolean isMoreShopGoods() {
        return is_more_shop_goods;
    }

    public boolean isMoreShopClient() {
        return is_more_shop_client;
    }

    /**
     * No admin override: only goods_unit equal to 1 enables units.
     */
    public boolean canUseGoodUnit() {
        return goods_unit == 1;
    }

    /**
     * The raw flag, without the admin pass that purchaseEnable adds.
     */
    public int getPurchase() {
        return purchase;
    }

    /**
     * Admin passes whatever the flag says; for other roles purchase must be exactly 1, so 0 or 2
     * both deny.
     */
    public boolean purchaseEnable() {
        return isAdmin() || purchase == 1;
    }

    public boolean modifyEnable() {
        return isAdmin() || modify == 1;
    }

    public boolean getEditDoc() {
        return isAdmin() || edit_doc == 1;
    }

    public boolean getEditClientInfo() {
        return isAdmin() || edit_client_info == 1;
    }

    public boolean getViewClientInfo() {
        return isAdmin() || view_client_info == 1;
    }

    public boolean getEditClientPoint() {
        return isAdmin() || edit_client_point == 1;
    }

    public boolean getEditGoodsInfo() {
        return isAdmin() || edit_goods_info == 1;
    }

    public boolean isEditGoodsBasicEnable() {
        return isAdmin() || edit_goods_basic == 1;
    }

    public boolean isEditGoodsStockEnable() {
        return isAdmin() || edit_goods_stock == 1;
    }

    public boolean isDeleteCustomerEnable() {
        return isAdmin() || delete_customer == 1;
    }

    public boolean isDeleteSupplierEnable() {
        return isAdmin() || delete_supplier == 1;
    }

    public boolean isDeleteGoodsEnable() {
        return isAdmin() || delete_goods == 1;
    }

    public boolean isDeleteOrderEnable() {
        return isAdmin() || delete_doc == 1;
    }

    public boolean isDeleteFlowEnable() {
        return isAdmin() || delete_payment == 1;
    }

    public boolean updateDocCtimeEnable() {
        return isAdmin() || update_doc_ctime == 1;
    }

    public boolean isUpdatePaymentCtime() {
        return isAdmin() || update_payment_ctime == 1;
    }

    public boolean clientConDataEnable() {
        return isAdmin() || view_customer_trade == 1;
    }

    public boolean goodsTranRecordEnable() {
        return isAdmin() || view_goods_trade == 1;
    }

    public boolean isAllowAccessSupplierInfo() {
        return isAdmin() || allow_access_supplier_info == 1;
    }

    public boolean isAllowClientCash() {
        return isAdmin() || allow_client_cash == 1;
    }

    public boolean isAllowClientCashDropPrice() {
        return isAdmin() || allow_client_cash_drop_price == 1;
    }

    public boolean isAllowOrderCash() {
        return isAdmin() || allow_order_cash == 1;
    }

    /**
     * Feature switches ignore the role, so an admin gets the Flutter page only when the flag is
     * also 1.
     */
    public boolean isFlutterCashier() {
        return flutter_cashier == 1;
    }

    public boolean isNewFlutterCustomAttributeProduct() {
        return new_flutter_custom_attribute_product == 1;
    }

    public boolean isNewFlutterCustomAttributeClientSupplier() {
        return new_flutter_custom_attribute_client_supplier == 1;
    }

    /**
     * Unlike the permission getters above, an admin with hands_reverse_entry at 0 gets false.
     */
    public boolean isHandsReverseEntryEnable() {
        return hands_reverse_entry == 1;
    }

    /** The customer-service visitor: its id and the extra fields shown to the agent. */
    public static class Im {
        public String uuid;
        /**
         * Starts as an empty map for an Im built through its constructor; getExtraInfo hands back
         * this same map, not a copy.
         */
        public Map<String, Object> extra_info = new HashMap<>();

        public String getUuid() {
            return uuid;
        }

        public Map<String, Object> getExtraInfo() {
            return extra_info;
        }
    }
}
