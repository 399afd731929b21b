/*
 * Caches the admin app's session, account, catalogue and UI-preference data in four
 * SharedPreferences files and an SPUtil object store, and reads feature switches from the plugin,
 * user and setting objects held by DataCenterManager. init builds the single instance and
 * getInstance returns it. Sync methods such as onStartup, onCategoriesSync and onStaffSync turn
 * server data into JSON strings, store them, then call each registered OnDataSyncListener so
 * screens can refresh. Getters parse the stored strings again on every call. The sub file holds
 * per-login data and is wiped by onLogout, while main, appLevel and the object store keep their
 * values across logins.
 */
package net.zennelia.admin.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solriro.alivideo.manager.ENVIRONMENT;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.FileUtils;
import com.solriro.zennelia.common.utils.JsonUtils;
import com.wansir.lib.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.SDKHelper;
import net.zennelia.admin.base.preference.PreferenceManager;
import net.zennelia.admin.module.customer.Tag;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SPUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.daterangechooser.DateRangeData;
import net.zennelia.lib.core.LastDayBanner;
import net.zennelia.lib.core.bean.Activity;
import net.zennelia.lib.core.bean.AppConfig;
import net.zennelia.lib.core.bean.Banner;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.Category1688V2Response;
import net.zennelia.lib.core.bean.Color;
import net.zennelia.lib.core.bean.CompanyInfo;
import net.zennelia.lib.core.bean.CustomGoodsCategory;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerListResponse;
import net.zennelia.lib.core.bean.ZenneliaAccount;
import net.zennelia.lib.core.bean.Environment;
import net.zennelia.lib.core.bean.InventoryFilter;
import net.zennelia.lib.core.bean.LocalSetting;
import net.zennelia.lib.core.bean.MaskFilterBean;
import net.zennelia.lib.core.bean.Payment;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.Staff;
import net.zennelia.lib.core.bean.UploadLanguageBean;
import net.zennelia.lib.core.bean.UserInfo;
import net.zennelia.lib.core.bean.Version;
import net.zennelia.lib.core.bean.Warehouse;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataManager {

    /**
     * Names of the preference files opened by the constructor. The file a method writes to decides
     * whether onLogout wipes the value: only the sub file is cleared as a whole.
     */
    private static final String ZENNELIA_MAIN = "zennelia.main";
    private static final String ZENNELIA_SUB = "zennelia.subtract";
    private static final String ZENNELIA_USER_INFO_SETTING = "zennelia.userInfoSetting";
    private static final String ZENNELIA_AppLevel = "zennelia.applevel";
    private static final String ZENNELIA_OBJ = "zennelia.obj";
    private static final String ZENNELIA_PLUGIN = "zennelia.plugin";
    public static final String COUNTRY_IT = "IT";
    public static final String COUNTRY_ES = "ES";
    public static final String ADMIN_LOCAL_PREFERENCES = "appCustomSetting";
    /**
     * Set only by init. getInstance returns null until init has run. A second init replaces the
     * instance and drops registered listeners and in-memory caches.
     */
    private static DataManager instance;

    /**
     * In-memory copies of the legacy keys kept under MAIN.ACCOUNT_KEY and MAIN.USER_KEY. Null
     * means not yet read, so the getOld* getters reload them from main. onLogout resets them to
     * null.
     */
    private String account_key;
    private String user_key;
    private SharedPreferences main, sub, userInfoSetting, appLevel;
    /**
     * Parsed lazily from SUB.ENVIRONMENT by getEnvironment, replaced by onStartup and set to null
     * by onLogout.
     */
    private Environment environment;
    /**
     * Deduplicated set of untranslated text keys. It is mirrored as JSON under
     * MAIN.UN_TRANSLATE_KEY and reloaded from there while it is empty.
     */
    private Set<UploadLanguageBean> languageKeySet=new HashSet<>();
    /**
     * Created only when the first config listener is added, so every reader checks it for null
     * first.
     */
    private Vector<OnConfigChangeListener> onConfigChangeListeners;
    /**
     * Memory-only flag. It is not persisted and resets to false when the process restarts.
     */
    private boolean isGoodsNumPlus=false;
    private static AtomicInteger counter = new AtomicInteger(0);
    /**
     * Size groups pushed by onSizeSync. They live only in memory and onLogout empties them.
     */
    private List<List<String>> sizeGroups = new ArrayList<>();
    private final Vector<OnDataSyncListener> onDataSyncListeners = new Vector<>();
    /**
     * Held only in memory. Neither onLogout nor any preference file touches it.
     */
    private CustomerListResponse customerListResponse;
    /**
     * Object store for entries such as activity versions, date-range settings, the privacy flag
     * and keys written from Flutter. onLogout does not clear it.
     */
    private final SPUtil objSp;



    /**
     * Moves an unlocked-name set kept under SUB.UNLOCKED in sub into MAIN.DELETE_UNLOCKED in main,
     * then deletes the old key, so the set survives onLogout's wipe of sub. It replaces any set
     * already in main instead of merging with it. It runs at the start of lock, unlock and isLock,
     * so they always see migrated data. After the first run the contains check makes it do
     * nothing.
     */
    private void compatibleDeleteLock() {
        if (sub.contains(SUB.UNLOCKED)) {
            // The set returned by getStringSet is copied because Android does not allow that
            // instance to be modified.
            HashSet set = new HashSet<>(sub.getStringSet(SUB.UNLOCKED, new HashSet<>()));
            // Both writes use commit, so they are synchronous: the old key is gone from sub before
            // main receives the set.
            sub.edit().remove(SUB.UNLOCKED).commit();
            main.edit().putStringSet(MAIN.DELETE_UNLOCKED, set).commit();
        }
    }

    /**
     * Source-only marker for the type parameter of getCategories. It carries no list of allowed
     * values and performs no check at compile time or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CATEGORY {
    }

    /**
     * Only opens the preference files and the object store. Nothing is read here, so the keys and
     * the environment load lazily on first use.
     */
    private DataManager(Context context) {
        main = context.getSharedPreferences(ZENNELIA_MAIN, Context.MODE_PRIVATE);
        sub = context.getSharedPreferences(ZENNELIA_SUB, Context.MODE_PRIVATE);
        userInfoSetting = context.getSharedPreferences(ZENNELIA_USER_INFO_SETTING, Context.MODE_PRIVATE);
        appLevel = context.getSharedPreferences(ZENNELIA_AppLevel, Context.MODE_PRIVATE);
        objSp = new SPUtil(context,ZENNELIA_OBJ);
    }

    /**
     * Returns null when no domain has been stored.
     */
    private String getEscDomain() {
        return main.getString(MAIN.DOMAIN, null);
    }

    /**
     * Writes only when the value is non-null and differs from the stored one, so a stored domain
     * cannot be cleared through this method. Unlike setBaseDomain, it notifies no listener.
     */
    public void setDomain(String domain) {
        if (domain != null && !domain.equals(getEscDomain())) {
            main.edit().putString(MAIN.DOMAIN, domain).apply();
        }
    }

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * Must run before any call to getInstance. The context is used only in the constructor, to
     * open the preference files and the object store.
     */
    public static void init(Context context) {
        instance = new DataManager(context);
    }

    /**
     * Routes a listener by its subtype. OnConfigChangeListener instances go to a lazily created
     * vector. OnDataSyncListener instances go to the sync vector while holding the class lock.
     * Registering the same listener twice makes it receive every event twice. Null is ignored.
     */
    public void addListener(OnDataChangeListener listener) {
        if (listener != null) {
            if (listener instanceof OnConfigChangeListener) {
                if (onConfigChangeListeners == null)
                    onConfigChangeListeners = new Vector<>();
                onConfigChangeListeners.add((OnConfigChangeListener) listener);
            }
            if (listener instanceof OnDataSyncListener) {
                synchronized (DataManager.class) {
                    onDataSyncListeners.add((OnDataSyncListener) listener);

                }
            }
        }
    }

    /**
     * Removes one occurrence from whichever vector matches the listener's type, holding the same
     * class lock as addListener. Pair it with addListener so that a listener no longer in use
     * stops receiving events.
     */
    public void removeListener(OnDataChangeListener listener) {
        if (listener != null) {
            synchronized (DataManager.class) {
                if (listener instanceof OnDataSyncListener) {
                    if (onDataSyncListeners != null) {
                        onDataSyncListeners.remove(listener);
                    }
                }
                if (listener instanceof OnConfigChangeListener) {
                    if (onConfigChangeListeners != null) {
                        onConfigChangeListeners.remove(listener);
                    }
                }
            }
        }
    }

    /**
     * True once noLongerPrompt has recorded the name. That set lives in main, so it survives
     * logout.
     */
    public boolean checkForNotice(String name) {
        return main.getStringSet(MAIN.NOTICE, new HashSet<>()).contains(name);
    }

    public void noLongerPrompt(String name) {
        // The stored set is copied before the name is added, because the instance returned by
        // getStringSet must not be modified in place.
        Set<String> notices = new HashSet<>(main.getStringSet(MAIN.NOTICE, new HashSet<>()));
        notices.add(name);
        main.edit().putStringSet(MAIN.NOTICE, notices).apply();
    }

    /**
     * Foreign builds always count as agreed. Otherwise any non-empty value stored under "privacy"
     * in the object store counts, whatever its content.
     */
    public boolean checkPrivacyStatus() {
        if (AppTypeUtils.isForeign()) {
            return true;
        }
        return !TextUtils.isEmpty((String) objSp.get("privacy", ""));
    }

    /**
     * Adds the name to the unlocked set in main. The key is removed and then rewritten with a
     * fresh set, both through synchronous commits, so an isLock call right afterwards returns
     * false for this name. Unlocking a name twice leaves the set unchanged.
     */
    public void unlock(String name) {
        compatibleDeleteLock();
        Set<String> unlocked = new HashSet<>();
        unlocked.addAll(main.getStringSet(MAIN.DELETE_UNLOCKED, new HashSet<>()));
        unlocked.add(name);
        main.edit().remove(MAIN.DELETE_UNLOCKED).commit();
        main.edit().putStringSet(MAIN.DELETE_UNLOCKED, unlocked).commit();
    }

    /**
     * Removes the name from the unlocked set, so isLock reports it locked again. Locking a name
     * that was never unlocked just rewrites the same set.
     */
    public void lock(String name) {
        compatibleDeleteLock();
        Set<String> unlocked = new HashSet<>();
        unlocked.addAll(main.getStringSet(MAIN.DELETE_UNLOCKED, new HashSet<>()));
        unlocked.remove(name);
        main.edit().remove(MAIN.DELETE_UNLOCKED).commit();
        main.edit().putStringSet(MAIN.DELETE_UNLOCKED, unlocked).commit();
    }

    /**
     * Every name is locked by default: only a name present in MAIN.DELETE_UNLOCKED returns false.
     * Example: after unlock("x"), isLock("x") is false and isLock("y") is still true.
     */
    public boolean isLock(String name) {
        compatibleDeleteLock();
        Set<String> unlocked = new HashSet<>();
        unlocked.addAll(main.getStringSet(MAIN.DELETE_UNLOCKED, new HashSet<>()));
        return !unlocked.contains(name);
    }

    public void setCopyProduct(boolean value) {
        sub.edit().putBoolean(SUB.ACTION_COPY, value).apply();
    }

    /**
     * Defaults to false. This flag and the id from setCopyProductId are both kept in sub, so
     * onLogout resets them.
     */
    public boolean isCopyProduct() {
        return sub.getBoolean(SUB.ACTION_COPY, false);
    }

    public void setCopyProductId(String productId) {
        sub.edit().putString(SUB.PRODUCT_COPY_ID, productId).apply();
    }

    public String getCopyProductId() {
        return sub.getString(SUB.PRODUCT_COPY_ID, "");
    }

    /**
     * Reads the current account token from DataCenterManager user data, not from local
     * preferences. onLogout with accountLogout true blanks it.
     */
    public String getAccountKey() {

        return DataCenterManager.INSTANCE.getUserDataObject().get("account_token");
    }

    /**
     * Legacy key, read once from main and then cached. Returns "" when nothing was stored.
     * setAccountKey updates the cache and main, but not the DataCenterManager value that
     * getAccountKey reads.
     */
    public String getOldAccountKey() {
        if (account_key == null)
            account_key = main.getString(MAIN.ACCOUNT_KEY, "");
        return account_key;
    }

    public void setAccountKey(String accountKey) {
        this.account_key = accountKey;
        main.edit().putString(MAIN.ACCOUNT_KEY, accountKey).apply();
    }

    public String getUserKey() {
        // Current user token from DataCenterManager user data. onLogout sets it to "" in both
        // logout modes.
        return DataCenterManager.INSTANCE.getUserDataObject().get("token");
    }

    /**
     * Same caching as getOldAccountKey, but for the user key. onLogout nulls the cache and writes
     * "" to MAIN.USER_KEY, so after logout this returns "".
     */
    public String getOldUserKey() {
        if (user_key == null)
            user_key = main.getString(MAIN.USER_KEY, "");
        return user_key;
    }

    public void setUserKey(String userKey) {
        this.user_key = userKey;
        main.edit().putString(MAIN.USER_KEY, userKey).apply();
    }

    /**
     * Lazily parses SUB.ENVIRONMENT on the first call after process start or after logout. When
     * nothing is stored, the "{}" default is parsed instead of returning null.
     */
    public Environment getEnvironment() {
        if (environment == null) {
            String origin = sub.getString(SUB.ENVIRONMENT, "{}");
            environment = SimpleGson.getInstance().fromJson(origin, Environment.class);
        }

        return environment;
    }

    /**
     * Kept in main, so the notice flag persists across logouts.
     */
    public boolean isRenewalNoticed() {
        return main.getBoolean(MAIN.RENEWAL_NOTICE, false);
    }

    public void setRenewalNotice(boolean renewalNotice) {
        main.edit().putBoolean(MAIN.RENEWAL_NOTICE, renewalNotice).apply();
    }

    /**
     * Key names. The calling method, not this interface, decides which file a key goes to:
     * GOODS_TYPE, for example, is written to main. Entries that end in "_", or that start with a
     * space such as DRAWER, are prefixes that get a suffix appended.
     */
    public interface SUB {
        String USER_INFO_SETTING = "user_info_setting";
        String ENVIRONMENT = "environment";
        String STAFFS = "staffs";
        String ADMINS = "admins";
        String MICROSTORE = "MicroStore";
        String PRODUCTMANAGER = "ProductManager";
        String CATEGORIES = "category";
        String PAYMENTS = "payments";
        String LOGIN_PHONE = "login_phone";
        String PRINTER_SN = "printer_sn";
        String NEW_PRODUCT_PACKET = "new_product_packet";
        String ACTIVITY = "activity";
        String ACTION_COPY = "action_copy";
        String PRODUCT_COPY_ID = "product_copy_id";
        String CUSTOMER_TOTAL_NUM = "customer_total_num";
        String CATEGORIES_1688 = "m_category";
        String CUSTOMER_CASH_WARNING = "customer_cash_warning";
        String NEGATIVE_CASH_REFUND_WARNING = "negative_cash_refund_warning";
        String CLIENT_SPINNER_TYPE = "client_spinner_type";
        String CLIENT_CUSTOMER_PRODUCT_HISTORY = "client_customer_product_history";
        /**
         * Prefix. setGoodsSpinnerType appends the bill type, so bill type "disable" gives
         * "goods_spinner_type_disable".
         */
        String GOODS_SPINNER_TYPE = "goods_spinner_type_";
        String GOOD_PICTURE_OPTION = "good_picture_option";
        String SHOPS = "shops";
        String COLORS = "color";
        String SIZE_GROUP_SIZE_RATIO = "size_group_size_ratio";
        String REMEBER_SEARCH_FILTER = "remeber_search_filter";
        String INVENTORY_FILTER = "inventory_filter";
        /**
         * The leading space is part of the stored key prefix. Changing it would leave drawers
         * saved under the current prefix unreachable.
         */
        String DRAWER = " drawer_";
        String SHOW_PURCHASE = "show_purchase";
        String WAREHOUSES = "warehouses";
        String IS_ONLY_MIXED_COLOR = "isOnlyMixedColor";
        String PDA_MODE = "pda_mode";
        String BANNERS = "banners";
        String MASK_TOKEN = "mask_token";
        String LAST_DAY_BANNER = "last_day_banner";
        String UNLOCKED = "unlocked_category";
        String COMPANY_INFO = "company_info";
        String SAVE_IMAGE_TIP = "save_image_tip";
        String ATTR_MAP = "attr_map";
        String ALIASES = "aliases";
        String YEARS = "year";
        String BRANDS = "brand";
        String SEASONS = "season";
        String DESIGNER = "designer";
        String CLIENT_CAT_1 = "client_cat1";
        String CLIENT_CAT_2 = "client_cat2";
        String CLIENT_CAT_3 = "client_cat3";
        String CLIENT_CAT_4 = "client_cat4";
        String CLIENT_CAT_5 = "client_cat5";
        String SUPPLIER = "supplier";
        String GOODS_TYPE = "goods_type";
        String SUPPLIER_CAT_1 = "supplier_cat1";
        String SUPPLIER_CAT_2 = "supplier_cat2";
        String SUPPLIER_CAT_3 = "supplier_cat3";
        String SUPPLIER_CAT_4 = "supplier_cat4";
        String PACKAGE = "package";
        String GROUP_SELECT_TAG = "group_select_tag";
        /**
         * Combined as prefix + name + "_" + key. Example: name "order" with key "status" gives
         * "drawer_local_options_order_status".
         */
        String DRAWER_LOCAL_TEXT_OPTIONS = "drawer_local_options_";
        String DRAWER_DATA = " drawer_data_";

        String DRAWER_USER_SETTING_DATA = " drawer_user_setting_data_";
        String PATTERN_MARKER = "pattern_marker";
        String BASIC_REPLENISHMENT_AUTHORIZATION = "basic_replenishment_authorization";
        String GOODS_DETAIL_TAB = "Goods_Detail_Tab";
        String PRODUCT_COLOR_SORT = "product_color_sort";
        String PRODUCT_SIZE_SORT = "product_size_sort";
        String DATE_RANGE_SETTING = "date_range_setting";
        String REPLENISHMENT_NEW_CUSTOMER = "replenishment_new_customer";
        String PRINTER_LOGISTICS_SN = "PRINTER_LOGISTICS_SN";
        String MASK_DATE="mask_date";
        String CUSTOM_SALE_CATEGORY = "CUSTOM_SALE_CATEGORY";
        String LOCAL_CATEGORY_1688 = "category_1688";
    }

    public interface OPERATION {
        String DELETE_CUSTOMER = "delete_customer";
        String DELETE_SUPPLIER = "delete_supplier";
        String DELETE_GOODS = "delete_goods";
        String DELETE_ORDER = "delete_order";
        String DELETE_CASH_HISTORY = "delete_cash_history";
        String DELETE_PAYMENT_TERMS = "delete_payment_terms";
        String DELETE_FLOW = "delete_flow";
    }

    /**
     * Key names mostly used with main. The EYE_* keys are written to sub, and
     * VERSION_UPDATE_IGNORE_DATE, AREA_CODE and FLUTTER_LANGUAGE_TAG to appLevel, by their
     * callers. LOCAL_ACTIVITY_VERSION goes to the object store.
     */
    public interface MAIN {
        String USER_KEY = "user_key";
        String ACCOUNT_KEY = "account_key";
        String BASE_DOMAIN = "base_domain_url";
        String DOMAIN = "domain";
        String ENVIRONMENT = "environment";
        String APP_CONFIG = "app_config";
        String ACCOUNT = "account";
        String DOWNLOAD_SALE_URL = "download_sale_url";
        String APP_PASSWORD = "app_pwd";
        String SECURITY_PASSWORD = "security_pwd";
        String NOTICE = "notice";
        String DELETE_UNLOCKED = "delete_unlocked";
        String ALI_NATIVE_LOG = "ali_native_log";
        String FONT_SCALE = "font_scale";
        String VERSION = "version";
        String BUGLY_DEVELOPMENT = "bugly_development";
        String RENEWAL_NOTICE = "renewal_notice";
        String UP_DOWN_STREAM_NUM = "up&downstream_notication_times";
        String LOCK_APP_EFFECTIVE_TIME = "lock_app_effective_time";
        String INVOICE_PRINT_TAG = "INVOICE_PRINT_TAG";
        String PICK_PRINT_TAG = "PICK_PRINT_TAG";
        String LOCAL_ACTIVITY_VERSION = "local_activity_version_dic";
        String FLUTTER_LANGUAGE_TAG = "flutter_language_tag";
        String VERSION_UPDATE_IGNORE_DATE =  "version_update_ignore_date";
        String SETTING = "setting";
        String EYE_IDENTIFICATION = "eye_identification";
        String EYE_TEMPLATE_PRICE = "eye_template_price";
        String EYE_CHOOSE_TEMPLATE = "eye_choose_template";
        String EYE_NO_INTRODUCTION = "eye_no_introduction";
        String EYE_PERMISSION_STATES = "eye_permission_states";
        String EYE_ALI_ID = "eye_ali_id";
        String AREA_CODE = "AREA_CODE";
        String UN_TRANSLATE_KEY = "un_translate_key";
    }


    /**
     * True only when plugin 202 exists, has a non-empty setting string, and that JSON has
     * "show_bubble" equal to the string "1". A missing key makes org.json's getString throw
     * JSONException, which is swallowed, so the result is false. The same happens with a setting
     * that is not JSON.
     */
    public boolean isMaskOpen() {
        Plugin plugin = getPlugin(202);
        if (plugin != null && !TextUtils.isEmpty(plugin.getSetting_string())) {
            try {
                String bubble = new JSONObject(plugin.getSetting_string()).getString("show_bubble");
                if (bubble != null && bubble.equals("1")) {
                    return true;
                }
            } catch (JSONException e) {

            }
        }
        return false;
    }

    /**
     * Same test as isMaskOpen, applied to the "show_downstream_stat" key of plugin 202.
     */
    public boolean showDownStreamStat() {
        Plugin plugin = getPlugin(202);
        if (plugin != null && !TextUtils.isEmpty(plugin.getSetting_string())) {
            try {
                String show = new JSONObject(plugin.getSetting_string()).getString("show_downstream_stat");
                if (show != null && show.equals("1")) {
                    return true;
                }
            } catch (JSONException e) {

            }
        }
        return false;
    }

    public void onAliasSync(List<Map<String, String>> aliases) {
        // Replaces the whole stored alias list. getAlias reads it back to rename attribute labels.
        // No listener is notified.
        sub.edit().putString(SUB.ALIASES, SimpleGson.getInstance().toJson(aliases)).apply();
    }

    public float getFontScale() {
        // Defaults to 1 when no scale has ever been stored.
        return main.getFloat(MAIN.FONT_SCALE, 1);
    }

    public void setFontScale(float fontScale) {
        // Skips the write when the value is unchanged. No listener is called from here.
        if (fontScale != getFontScale()) {
            main.edit().putFloat(MAIN.FONT_SCALE, fontScale).apply();
        }
    }

    /**
     * 延后更新
     */
    public void updateLater() {
        // Stores only the day of the month, as a string in appLevel: "7" on the 7th.
        // isIgnoreVersionUpdateToday compares against this value.
        int day = Calendar.getInstance().get(Calendar.DATE);
        appLevel.edit().putString(MAIN.VERSION_UPDATE_IGNORE_DATE, String.valueOf(day)).apply();
    }

    /**
     * True when the stored day number equals today's day of the month. Month and year are not
     * stored, so only that number is compared. An empty value, meaning the update was never
     * postponed, returns false without parsing.
     */
    public boolean isIgnoreVersionUpdateToday() {
        String dateStr = appLevel.getString(MAIN.VERSION_UPDATE_IGNORE_DATE, "");
        if (!dateStr.isEmpty()) {
            int day = Calendar.getInstance().get(Calendar.DATE);
            if (day == Integer.parseInt(dateStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Base class with empty hooks, so subclasses override only what they need. Register it through
     * addListener. Hooks run on whatever thread called the sync method, because dispatch is a
     * plain loop.
     */
    public static abstract class OnDataSyncListener implements OnDataChangeListener {
        public void onStartup(Environment environment) {
        }

        public void onStaffSync(List<Staff> staffs, List<Staff> admins, List<Staff> microStore, List<Staff> productManager) {
        }

        public void onVersionUpdate(Version version) {
        }

        /**
         * onPluginSync() passes -1 here instead of a single plugin id.
         */
        public void onPluginSync(int pluginId) {
        }

        public void onBannerSync(List<Banner> banner) {
        }

        /**
         * type is the preference key of the list, for example SUB.CATEGORIES. It is "all" after
         * the bulk map sync, and SUB.REPLENISHMENT_NEW_CUSTOMER with a null list after the
         * new-customer filter dates change.
         */
        public void onCategoriesSync(List<Category> categories, String type) {
        }

        public void onActivitySync(Activity activity) {
        }

        public void onAccountSync(ZenneliaAccount account) {
        }

        public void onCustomCategoriesSync(List<CustomGoodsCategory> customGoodsCategories) {

        }

    }

    /**
     * setBaseDomain calls onDomainChange on these listeners when the stored base domain changes.
     */
    public static abstract class OnConfigChangeListener implements OnDataChangeListener {

        public void onDomainChange(String domain) {
        }

        public void onFontScaleChange(float scale) {
        }
    }

    /**
     * Marker type accepted by addListener and removeListener. An implementation that extends
     * neither abstract class is silently ignored by both.
     */
    public interface OnDataChangeListener {

    }

    public void setBaseEnvironment(String base) {
        main.edit().putString(MAIN.ENVIRONMENT, base).apply();
    }

    public String getBasetEnvironment() {
        // Defaults to "production" when no environment name is stored.
        return main.getString(MAIN.ENVIRONMENT, "production");
    }

    /**
     * Stores a new base domain and calls onDomainChange on each config listener, but only when the
     * value is non-null and differs from getBaseDomain. That comparison uses the built-in default
     * when nothing is stored, so setting the default on a fresh install notifies nobody.
     */
    public void setBaseDomain(String domain) {
        if (domain != null && !domain.equals(getBaseDomain())) {
            main.edit().putString(MAIN.BASE_DOMAIN, domain).apply();
            if (onConfigChangeListeners != null) {
                for (OnConfigChangeListener listener : onConfigChangeListeners) {
                    if (listener != null)
                        listener.onDomainChange(domain);
                }
            }
        }
    }

    public String getBaseDomain() {
        // Falls back to a built-in URL ending in "/" when nothing is stored.
        return main.getString(MAIN.BASE_DOMAIN, "https://api.backend.example/index.php/");
    }

    /**
     * Strips exactly one trailing slash: "host/index.php/" becomes "host/index.php". A value
     * without one is returned unchanged.
     */
    public String getBaseDomainWithOutSeparator() {
        String baseDomain = getBaseDomain();
        if (baseDomain.endsWith("/")) {
            baseDomain = baseDomain.substring(0, baseDomain.length() - 1);
        }
        return baseDomain;
    }

    /**
     * Picks the ENVIRONMENT by a substring of the base domain. "test" is checked before "dev", so
     * a domain containing both maps to TEST. Anything else, including an empty value, maps to
     * ONLINE.
     */
    public ENVIRONMENT getVideoEnvironment() {
        String baseDomain = getBaseDomain();
        if (!TextUtils.isEmpty(baseDomain)) {
            if (baseDomain.contains("test")) {
                return ENVIRONMENT.TEST;
            }
            if (baseDomain.contains("dev")) {
                return ENVIRONMENT.DEV;
            }
        }
        return ENVIRONMENT.ONLINE;
    }

    public boolean getBuglyDevelopment() {
        return appLevel.getBoolean(MAIN.BUGLY_DEVELOPMENT, false);
    }

    /**
     * The flag is stored in appLevel before SDKHelper is called. That call takes no argument.
     */
    public void setBuglyDevelopment(boolean development) {
        appLevel.edit().putBoolean(MAIN.BUGLY_DEVELOPMENT, development).apply();
        SDKHelper.INSTANCE.setBuglyDevelopment();
    }

    public int getUpDownStreamNum() {
        return main.getInt(MAIN.UP_DOWN_STREAM_NUM, 0);
    }

    public void saveUpDownStreamNum() {
        // Read-then-write increment, so 2 becomes 3. setUpDownStreamNum resets the count to 0.
        int times = getUpDownStreamNum();
        main.edit().putInt(MAIN.UP_DOWN_STREAM_NUM, times + 1).apply();
    }

    public void setUpDownStreamNum() {
        main.edit().putInt(MAIN.UP_DOWN_STREAM_NUM, 0).apply();

    }

    public int getLockAppTime() {
        // Defaults to 0 when no timeout has been stored.
        return main.getInt(MAIN.LOCK_APP_EFFECTIVE_TIME, 0);
    }

    public void setLockAppTime(int timeout) {
        main.edit().putInt(MAIN.LOCK_APP_EFFECTIVE_TIME, timeout).apply();
    }

    private void uodateLocalActivityVersion() {
    }

    /**
     * Applies the startup payload in a fixed order. User data goes to DataCenterManager first.
     * Then come the version, a fresh copy of the whole user info, and the parsed Environment,
     * which is also pushed as "bhb_version". After that: activity, shops, sale boxes, warehouses,
     * banners, staff, categories, aliases and payments. onStartup listeners run last, after
     * everything is stored, so they can use any getter. userInfo must be non-null. version may be
     * null, and then it is neither stored nor announced.
     */
    public void onStartup(Version version, UserInfo userInfo) {
        // setUserDataObject reads getLoginPhone from sub, so it must run first, while that value
        // is present.
        setUserDataObject(userInfo);
        if (version != null) {
            main.edit().putString(MAIN.VERSION, SimpleGson.getInstance().toJson(version)).apply();
            for (OnDataSyncListener listener : onDataSyncListeners) {
                if (listener != null)
                    listener.onVersionUpdate(version);
            }
        }
        // onInitUserInfoSetting clears the userInfoSetting file before writing, so settings from
        // the previous login do not linger.
        onInitUserInfoSetting(SimpleGson.getInstance().toJson(userInfo));
        // Replaces the cached environment directly. The same object is then written under
        // SUB.ENVIRONMENT, so getEnvironment can rebuild it after a restart.
        environment = Environment.parse(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_Fit), userInfo);

        // Exposes the replenishment version to user data as a string: version 2 is stored as "2".
        DataCenterManager.INSTANCE.getUserDataObject().set("bhb_version", String.valueOf(environment.getBuhuobaoVersion()));

        sub.edit().putString(SUB.ENVIRONMENT, SimpleGson.getInstance().toJson(environment)).apply();
        uodateLocalActivityVersion();
        if (userInfo.getActivity() != null) {
            sub.edit().putString(SUB.ACTIVITY, SimpleGson.getInstance().toJson(userInfo.getActivity())).apply();
            for (OnDataSyncListener listener : onDataSyncListeners) {
                if (listener != null)
                    listener.onActivitySync(userInfo.getActivity());
            }
        }
        // syncShops ignores a null or empty list, so an empty shop list in the payload keeps the
        // previously stored shops.
        syncShops(userInfo.getShopList());
        // Sale boxes and warehouses are written only when present. When absent, the old stored
        // entries stay, unlike banners below.
        if (userInfo.getGoods_box() != null) {
            sub.edit().putString(SUB.CUSTOM_SALE_CATEGORY, SimpleGson.getInstance().toJson(userInfo.getGoods_box())).apply();
        }
        if (userInfo.getWarehouseList() != null) {
            sub.edit().putString(SUB.WAREHOUSES, SimpleGson.getInstance().toJson(userInfo.getWarehouseList())).apply();
        }
        // Present banners are stored and announced. Absent banners have their key removed, so
        // getBanners falls back to "[]", and no listener is called.
        if (userInfo.getBanners() != null) {
            sub.edit().putString(SUB.BANNERS, SimpleGson.getInstance().toJson(userInfo.getBanners())).apply();
            for (OnDataSyncListener listener : onDataSyncListeners) {
                if (listener != null)
                    listener.onBannerSync(userInfo.getBanners());
            }
        } else {
            sub.edit().remove(SUB.BANNERS).apply();
        }

        // Same presence rule for the last-day banner, without any listener dispatch. After
        // removal, getLastDayBanner parses "{}".
        if (userInfo.lastDayBanner != null) {
            sub.edit().putString(SUB.LAST_DAY_BANNER, SimpleGson.getInstance().toJson(userInfo.lastDayBanner)).apply();
        } else {
            sub.edit().remove(SUB.LAST_DAY_BANNER).apply();
        }

        // A value of "1" enables the setting flag, any other non-empty value disables it, and an
        // empty value leaves the stored flag alone.
        if (!TextUtils.isEmpty(userInfo.settings)) {
            settingEnable(userInfo.settings.equals("1"));
        }
        // Only the staff list comes with startup. Passing null for the other three roles keeps
        // their stored lists, but listeners receive those nulls.
        onStaffSync(userInfo.getStaffList(), null, null, null);
        // This overload does no null check, so the category list is written under SUB.CATEGORIES
        // even when it is null.
        onCategoriesSync(userInfo.getCategoryList(), SUB.CATEGORIES);
        onAliasSync(userInfo.getAttrAlias());
        onPaymentSync(userInfo.getPaymentList());
        // The final dispatch holds the class lock that addListener and removeListener use for this
        // vector.
        synchronized (DataManager.class) {
            for (OnDataSyncListener listener : onDataSyncListeners) {
                if (listener != null)
                    listener.onStartup(environment);
            }

        }
    }

    /**
     * Bulk variant. The attribute map and aliases are always written. Each category list is
     * written under its own SUB key only if the map contains it, so kinds missing from the map
     * keep their old data. Listeners get one call with type "all" and only the main category list,
     * so other kinds must be reread through getCategories. A null map skips both the lists and the
     * dispatch.
     */
    public void onCategoriesSync(Map<String, Map<String, String>> attr_map, Map<String, List<Category>> categoryMap, List<Map<String, String>> attrAlias) {
        sub.edit().putString(SUB.ATTR_MAP, SimpleGson.getInstance().toJson(attr_map)).apply();
        sub.edit().putString(SUB.ALIASES, SimpleGson.getInstance().toJson(attrAlias)).apply();
        if (categoryMap != null) {
            List<Category> categories = categoryMap.get(SUB.CATEGORIES);
            if (categories != null)
                sub.edit().putString(SUB.CATEGORIES, SimpleGson.getInstance().toJson(categories)).apply();
            List<Category> brands = categoryMap.get(SUB.BRANDS);
            if (brands != null)
                sub.edit().putString(SUB.BRANDS, SimpleGson.getInstance().toJson(brands)).apply();
            List<Category> years = categoryMap.get(SUB.YEARS);
            if (years != null)
                sub.edit().putString(SUB.YEARS, SimpleGson.getInstance().toJson(years)).apply();
            List<Category> seasons = categoryMap.get(SUB.SEASONS);
            if (seasons != null)
                sub.edit().putString(SUB.SEASONS, SimpleGson.getInstance().toJson(seasons)).apply();
            List<Category> category1688s = categoryMap.get(SUB.CATEGORIES_1688);
            if (category1688s != null)
                sub.edit().putString(SUB.CATEGORIES_1688, SimpleGson.getInstance().toJson(category1688s)).apply();
            List<Category> client1s = categoryMap.get(SUB.CLIENT_CAT_1);
            if (client1s != null)
                sub.edit().putString(SUB.CLIENT_CAT_1, SimpleGson.getInstance().toJson(client1s)).apply();
            List<Category> client2s = categoryMap.get(SUB.CLIENT_CAT_2);
            if (client2s != null)
                sub.edit().putString(SUB.CLIENT_CAT_2, SimpleGson.getInstance().toJson(client2s)).apply();
            List<Category> client3s = categoryMap.get(SUB.CLIENT_CAT_3);
            if (client3s != null)
                sub.edit().putString(SUB.CLIENT_CAT_3, SimpleGson.getInstance().toJson(client3s)).apply();
            List<Category> client4s = categoryMap.get(SUB.CLIENT_CAT_4);
            if (client4s != null)
                sub.edit().putString(SUB.CLIENT_CAT_4, SimpleGson.getInstance().toJson(client4s)).apply();
            List<Category> client5s = categoryMap.get(SUB.CLIENT_CAT_5);
            if (client5s != null)
                sub.edit().putString(SUB.CLIENT_CAT_5, SimpleGson.getInstance().toJson(client5s)).apply();
            List<Category> supplier1s = categoryMap.get(SUB.SUPPLIER_CAT_1);
            if (supplier1s != null)
                sub.edit().putString(SUB.SUPPLIER_CAT_1, SimpleGson.getInstance().toJson(supplier1s)).apply();
            List<Category> supplier2s = categoryMap.get(SUB.SUPPLIER_CAT_2);
            if (supplier2s != null)
                sub.edit().putString(SUB.SUPPLIER_CAT_2, SimpleGson.getInstance().toJson(supplier2s)).apply();
            List<Category> supplier3s = categoryMap.get(SUB.SUPPLIER_CAT_3);
            if (supplier3s != null)
                sub.edit().putString(SUB.SUPPLIER_CAT_3, SimpleGson.getInstance().toJson(supplier3s)).apply();
            List<Category> supplier4s = categoryMap.get(SUB.SUPPLIER_CAT_4);
            if (supplier4s != null)
                sub.edit().putString(SUB.SUPPLIER_CAT_4, SimpleGson.getInstance().toJson(supplier4s)).apply();
            List<Category> colors = categoryMap.get(SUB.COLORS);
            if (colors != null)
                sub.edit().putString(SUB.COLORS, SimpleGson.getInstance().toJson(colors)).apply();

            for (OnDataSyncListener listener : onDataSyncListeners) {
                if (listener != null)
                    listener.onCategoriesSync(categories, "all");
            }
        }
    }

    /**
     * The type doubles as the preference key and is passed on to listeners unchanged. Example:
     * type SUB.BRANDS stores under "brand", and getCategories(SUB.BRANDS) then returns this list.
     */
    public void onCategoriesSync(List<Category> categories, String type) {
        sub.edit().putString(type, SimpleGson.getInstance().toJson(categories)).apply();
        for (OnDataSyncListener listener : onDataSyncListeners) {
            if (listener != null)
                listener.onCategoriesSync(categories, type);
        }
    }

    /**
     * Stores and announces exactly as onCategoriesSync(List, String) does.
     */
    public void onReplenishmentSyncSync(List<Category> categories, String type) {
        sub.edit().putString(type, SimpleGson.getInstance().toJson(categories)).apply();
        for (OnDataSyncListener listener : onDataSyncListeners) {
            if (listener != null)
                listener.onCategoriesSync(categories, type);
        }
    }

    /**
     * A null list keeps the stored categories, yet listeners are still called with null.
     */
    public void onCustomCategoriesSync(List<CustomGoodsCategory> customGoodsCategories) {
        if (customGoodsCategories != null) {
            sub.edit().putString(SUB.CUSTOM_SALE_CATEGORY, SimpleGson.getInstance().toJson(customGoodsCategories)).apply();
        }
        for (OnDataSyncListener listener : onDataSyncListeners) {
            if (listener != null)
                listener.onCustomCategoriesSync(customGoodsCategories);
        }
    }

    public List<CustomGoodsCategory> getCustomSaleCategories() {
        // Parsed again on every call. Defaults to an empty list when nothing is stored.
        String json = sub.getString(SUB.CUSTOM_SALE_CATEGORY, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<CustomGoodsCategory>>() {
        }.getType());
    }

    /**
     * Linear search on the exact name. Returns null when nothing matches. Stored category names
     * must be non-null, since equals is called on them.
     */
    public CustomGoodsCategory getCustomSaleCategoryByName(String name) {
        for (CustomGoodsCategory category : getCustomSaleCategories()) {
            if (category.getName().equals(name)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Prefers the description name of a matching sale category. Without a match, "box1" to "box3"
     * fall back to fixed labels, and any other name, such as "box4", gets the generic unknown
     * label.
     */
    public String getCustomSaleCategoryDescName(String name) {
        for (CustomGoodsCategory category : getCustomSaleCategories()) {
            if (category.getName().equals(name)) {
                return category.getDesc().getName();
            }
        }
        switch (name) {
            case "box1":
                return ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_customOne);
            case "box2":
                return ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_customTwo);
            case "box3":
                return ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_customThree);
            default:
                return ConstantKeyManager.INSTANCE.getKeyText(R.string.un_know);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so onLogout's clear empties that same
     * list.
     */
    public void onSizeSync(List<List<String>> sizeGroups) {
        this.sizeGroups = sizeGroups;
    }

    /**
     * Returns the held list only when plugin 158 is enabled. Otherwise it returns a new empty
     * list, so callers cannot tell "no groups" from "plugin off".
     */
    public List<List<String>> getSizeGroup() {
        if (isPluginEnable(158)) {
            return sizeGroups;
        }
        return new ArrayList<>();
    }

    /**
     * Joins each group through AndroidUtil.arrayToString with a "," separator, giving one string
     * per group: two groups yield a two-element list. An empty getSizeGroup result gives an empty
     * list.
     */
    public List<String> getAppendSizeGroup() {
        List<List<String>> sizeGroup = getSizeGroup();
        if (sizeGroup.size() > 0) {
            List<String> result = new ArrayList<>();
            for (List<String> group : sizeGroup) {
                result.add(AndroidUtil.arrayToString(group, ","));
            }
            return result;
        }
        return new ArrayList<>();
    }


    /**
     * Each non-null list replaces its stored copy. A null argument leaves that role's stored list
     * untouched. Listeners receive all four arguments as given, nulls included.
     */
    public void onStaffSync(List<Staff> staffs, List<Staff> admins, List<Staff> microstores, List<Staff> productManager) {
        if (staffs != null) {
            sub.edit().putString(SUB.STAFFS, SimpleGson.getInstance().toJson(staffs)).apply();
        }
        if (admins != null) {
            sub.edit().putString(SUB.ADMINS, SimpleGson.getInstance().toJson(admins)).apply();
        }
        if (microstores != null) {
            sub.edit().putString(SUB.MICROSTORE, SimpleGson.getInstance().toJson(microstores)).apply();
        }
        if (productManager != null) {
            sub.edit().putString(SUB.PRODUCTMANAGER, SimpleGson.getInstance().toJson(productManager)).apply();
        }

        for (OnDataSyncListener listener : onDataSyncListeners) {
            if (listener != null)
                listener.onStaffSync(staffs, admins, microstores, productManager);
        }
    }


    /**
     * Null when no account JSON is stored, for example right after install.
     */
    @Nullable
    public ZenneliaAccount getZenneliaAccount() {
        String json = main.getString(MAIN.ACCOUNT, "");
        ZenneliaAccount account = null;
        if (!TextUtils.isEmpty(json))
            account = SimpleGson.getInstance().fromJson(json, ZenneliaAccount.class);
        return account;
    }

    /**
     * Changes only the password-set flag. If no account is stored, a new empty account carrying
     * just this flag is saved.
     */
    public void setLoginPasswordSet(boolean passwordSet) {
        ZenneliaAccount account = getZenneliaAccount();
        if (account == null) {
            account = new ZenneliaAccount();
        }
        account.setPasswordSet(passwordSet);
        main.edit().putString(MAIN.ACCOUNT, SimpleGson.getInstance().toJson(account)).apply();
    }

    /**
     * Returns an empty object when no account is stored.
     */
    public JsonObject getIndustries() {
        ZenneliaAccount account = getZenneliaAccount();
        if (account != null) {
            return account.getIndustries();
        }
        return new JsonObject();
    }

    /**
     * The account is kept in main, so unlike the sub data it survives onLogout.
     */
    public void onAccountSync(ZenneliaAccount zenneliaAccount) {
        main.edit().putString(MAIN.ACCOUNT, SimpleGson.getInstance().toJson(zenneliaAccount)).apply();
        if (onDataSyncListeners != null) {
            for (OnDataSyncListener listener : onDataSyncListeners) {
                if (listener != null)
                    listener.onAccountSync(zenneliaAccount);
            }
        }
    }

    public void onPaymentSync(List<Payment> payments) {
        // Payments live in sub, so onLogout wipes them and the next onStartup restores them.
        sub.edit().putString(SUB.PAYMENTS, SimpleGson.getInstance().toJson(payments)).apply();
    }

    public void onCompanyInfoSync(CompanyInfo companyInfo) {
        // Unlike setCompanyInfo, this writes even when companyInfo is null.
        sub.edit().putString(SUB.COMPANY_INFO, SimpleGson.getInstance().toJson(companyInfo)).apply();
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        if (companyInfo != null) {
            sub.edit().putString(SUB.COMPANY_INFO, SimpleGson.getInstance().toJson(companyInfo)).apply();
        }
    }

    @Nullable
    public CompanyInfo getCompanyInfo() {
        // Null when nothing, or an empty string, is stored.
        String json = sub.getString(SUB.COMPANY_INFO, null);
        if (TextUtils.isEmpty(json))
            return null;
        return SimpleGson.getInstance().fromJson(json, CompanyInfo.class);
    }

    public void setLoginPhone(String phone) {
        // Kept in sub. setUserDataObject copies it into user data at startup, and onLogout removes
        // it.
        sub.edit().putString(SUB.LOGIN_PHONE, phone).apply();
    }

    public String getLoginPhone() {
        return sub.getString(SUB.LOGIN_PHONE, "");
    }


    public void setPrinterSn(String sn) {
        sub.edit().putString(SUB.PRINTER_SN, sn).apply();
    }

    /**
     * Returns null rather than "" when no printer has been set.
     */
    @Nullable
    public String getPrinterSn() {
        return sub.getString(SUB.PRINTER_SN, null);
    }

    public void setLogisticsPrinterSn(String sn) {
        sub.edit().putString(SUB.PRINTER_LOGISTICS_SN, sn).apply();
    }

    @Nullable
    public String getLogisticsPrinterSn() {
        return sub.getString(SUB.PRINTER_LOGISTICS_SN, null);
    }

    /**
     * When the environment reports that goods units cannot be used, reading this value also sets
     * "new_product_packet" to "1" in the DataCenterManager user settings. The returned value still
     * comes from sub and defaults to 1.
     */
    public int getNewProductPacket(){
        if (!DataManager.getInstance().getEnvironment().canUseGoodUnit()){
            DataCenterManager.INSTANCE.getUserSettingObject().set("new_product_packet","1");
        }
       return sub.getInt(SUB.NEW_PRODUCT_PACKET, 1);
    }
    public void setNewProductPacket(int newProductPacket) {
       sub.edit().putInt(SUB.NEW_PRODUCT_PACKET, newProductPacket).apply();
    }

    /**
     * 是否显示采购入口
     */
    public boolean isShowPurchase() {
        return sub.getBoolean(SUB.SHOW_PURCHASE, false);
    }

    /**
     * 记录是否显示采购入口
     */
    public void setShowPurchase(boolean showPurchase) {
        sub.edit().putBoolean(SUB.SHOW_PURCHASE, showPurchase).apply();
    }

    public boolean getCustomerCashWarning() {
        // Both cash warnings default to on until the user turns them off.
        return sub.getBoolean(SUB.CUSTOMER_CASH_WARNING, true);
    }

    public void setCustomerCashWarning(boolean cashWarning) {
        sub.edit().putBoolean(SUB.CUSTOMER_CASH_WARNING, cashWarning).apply();
    }

    public boolean getNegativeCashRefund() {
        return sub.getBoolean(SUB.NEGATIVE_CASH_REFUND_WARNING, true);
    }

    public void setNegativeCashRefund(boolean negativeCashRefund) {
        sub.edit().putBoolean(SUB.NEGATIVE_CASH_REFUND_WARNING, negativeCashRefund).apply();
    }

    public void setClientSpinnerType(int type) {
        sub.edit().putInt(SUB.CLIENT_SPINNER_TYPE, type).apply();
    }

    public int getClientSpinnerType() {
        return sub.getInt(SUB.CLIENT_SPINNER_TYPE, 0);
    }

    public void setCustomerProductHistorySpinnerType(int type) {
        sub.edit().putInt(SUB.CLIENT_CUSTOMER_PRODUCT_HISTORY, type).apply();
    }

    public int getCustomerProductHistorySpinnerType() {
        return sub.getInt(SUB.CLIENT_CUSTOMER_PRODUCT_HISTORY, 0);
    }

    public void setGoodsSpinnerType(int type, String billType) {
        sub.edit().putInt(SUB.GOODS_SPINNER_TYPE + billType, type).apply();
    }

    /**
     * The default depends on the bill type: 1 for "disable" and 0 for any other type, so "sale"
     * returns 0 until set.
     */
    public int getGoodsSpinnerType(String billType) {
        return sub.getInt(SUB.GOODS_SPINNER_TYPE + billType, "disable".equals(billType) ? 1 : 0);
    }

    public int getDefaultGoodsImageOption() {
        // Defaults to option 1 until the user picks another.
        return sub.getInt(SUB.GOOD_PICTURE_OPTION, 1);
    }

    public void setDefaultGoodsImageOption(int option) {
        sub.edit().putInt(SUB.GOOD_PICTURE_OPTION, option).apply();
    }

    public String getSecurityPassword() {
        // Returns the stored digest, or "" when none is stored.
        return main.getString(MAIN.SECURITY_PASSWORD, "");
    }

    public boolean isSecurityPasswordEmpty() {
        // Checks only that the key is present: a stored empty string counts as set.
        return main.getString(MAIN.SECURITY_PASSWORD, null) == null;
    }

    /**
     * Accepts the input if either its FileUtils.md5 digest or its AndroidUtil.md5 digest equals
     * the stored value. Returns false when nothing is stored.
     */
    public boolean validateSecurityPassword(String encrypt) {
        String sp = main.getString(MAIN.SECURITY_PASSWORD, null);
        return sp != null && ((sp.equals(FileUtils.md5(encrypt))) || (sp.equals(AndroidUtil.md5(encrypt))));
    }

    /**
     * main keeps only the FileUtils.md5 digest, while the argument itself is passed to the
     * DataCenterManager account data under "security_del_password".
     */
    public void setSecurityPassword(String encrypt) {
        main.edit().putString(MAIN.SECURITY_PASSWORD, FileUtils.md5(encrypt)).apply();
        DataCenterManager.INSTANCE.getAccountDataObject().set("security_del_password", encrypt);
    }

    public List<Staff> getStaffs() {
        // Each staff-role getter parses its own sub key and defaults to an empty list.
        String json = sub.getString(SUB.STAFFS, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Staff>>() {
        }.getType());
    }

    /**
     * Reads the setting of plugin 182 as an object keyed "1", "2" and so on, and turns key i into
     * Tag(i, value): {"1":"A","2":"B"} gives tags 1 "A" and 2 "B". Keys must run from 1 without
     * gaps. A missing key, a missing plugin or a setting that is not an object throws inside the
     * try, and the method returns an empty list.
     */
    public List<Tag> getOrderTags() {
        try {
            JsonObject orderTags = getPlugin(182).getSetting().getAsJsonObject();
            List<Tag> tags = new ArrayList<>(orderTags.size());
            for (int i = 1; i <= orderTags.size(); i++) {
                tags.add(new Tag(i, orderTags.get(String.valueOf(i)).getAsString()));
            }
            return tags;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<Staff> getAdmins() {
        String json = sub.getString(SUB.ADMINS, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Staff>>() {
        }.getType());
    }


    public List<Staff> getMicroStore() {
        String json = sub.getString(SUB.MICROSTORE, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Staff>>() {
        }.getType());
    }

    public List<Staff> getProductManager() {
        String json = sub.getString(SUB.PRODUCTMANAGER, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Staff>>() {
        }.getType());
    }


    /**
     * type is a sub key such as SUB.CLIENT_CAT_5. A key with nothing stored yields an empty list.
     */
    public List<Category> getCategories(@CATEGORY String type) {
        String json = sub.getString(type, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Category>>() {
        }.getType());
    }

    /**
     * Returns null rather than an empty list when nothing is stored. Reading uses GsonUtils, while
     * setCategory1688 writes with SimpleGson.
     */
    public List<Category1688V2Response.Data> getCategory1688() {
        String json = sub.getString(SUB.LOCAL_CATEGORY_1688, null);
         if (!TextUtils.isEmpty(json)){
             return GsonUtils.getInstance().jsonToBean(json, new TypeToken<List<Category1688V2Response.Data>>(){}.getType());
         }
         return null;
    }
    public void setCategory1688(List<Category1688V2Response.Data> list) {
        sub.edit().putString(SUB.LOCAL_CATEGORY_1688, SimpleGson.getInstance().toJson(list)).apply();
    }

    public List<Payment> getPayments() {
        String json = sub.getString(SUB.PAYMENTS, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Payment>>() {
        }.getType());
    }

    public List<Warehouse> getWarehouses() {
        // Defaults to an empty list. onStartup writes it only when the payload carries warehouses.
        String json = sub.getString(SUB.WAREHOUSES, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Warehouse>>() {
        }.getType());
    }


    public void setAppConfig(AppConfig appConfig) {
        // AppConfig is kept in main, so it survives logout.
        String json = GsonUtils.getInstance().beanToJson(appConfig);
        main.edit().putString(MAIN.APP_CONFIG, json).apply();
    }

    /**
     * Never returns null: an empty or unparsable value yields a default AppConfig.
     */
    public AppConfig getAppConfig() {
        String json = main.getString(MAIN.APP_CONFIG, "");
        AppConfig appConfig = GsonUtils.getInstance().jsonToBean(json, AppConfig.class);

        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    /**
     * 图片格式后缀
     */
    public String getImageFormatSuffix() {
        AppConfig appConfig = getAppConfig();
        return appConfig != null ? appConfig.getImageFormatSuffix() : "";


    }

    public long getDeliveryAddressId() {
        // -1 when no address has been chosen. The key is a literal, not a MAIN constant.
        return main.getLong("delivery_address_id", -1);
    }

    public void setDeliveryAddressId(long id) {
        main.edit().putLong("delivery_address_id", id).apply();
    }

    public void onColorSync(List<Color> colors) {
        // Shares the SUB.COLORS key with the bulk onCategoriesSync, so whichever runs last wins.
        // showSearchColorManager counts this list.
        sub.edit().putString(SUB.COLORS, SimpleGson.getInstance().toJson(colors)).apply();
    }

    public List<Color> getColors() {
        String json = sub.getString(SUB.COLORS, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Color>>() {
        }.getType());
    }

    public String getAliNativeLogType() {
        return main.getString(MAIN.ALI_NATIVE_LOG, "");
    }

    public void setAliNativeLogType(String type) {
        main.edit().putString(MAIN.ALI_NATIVE_LOG, type).apply();
    }

    public void onInitUserInfoSetting(String json) {
        // Clears every key in the userInfoSetting file, then writes the JSON under one key in a
        // single apply.
        SharedPreferences.Editor edit = userInfoSetting.edit();
        edit.clear();
        edit.putString(SUB.USER_INFO_SETTING, json).apply();
    }

    public Map<String, Object> getUserInfoSettingMap() {
        // Falls back to "{}", which parses to an empty map, when nothing is stored.
        String json = userInfoSetting.getString(SUB.USER_INFO_SETTING, "{}");
        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        return GsonFactory.createGsonMapTypeOriginal().fromJson(json, mapType);
    }

    public boolean isAppPasswordEmpty() {
        // Checks only that a password is present.
        return main.getString(MAIN.APP_PASSWORD, null) == null;
    }

    public boolean validateAppPassword(String encrypt) {
        // True when no app password is stored. Otherwise the FileUtils.md5 digest of the input
        // must equal the stored value.
        String sp = main.getString(MAIN.APP_PASSWORD, null);
        return sp == null || sp.equals(FileUtils.md5(encrypt));
    }

    public void setAppPassword(String encrypt) {
        // Passing null removes the password, so isAppPasswordEmpty becomes true again.
        if (encrypt == null) {
            main.edit().remove(MAIN.APP_PASSWORD).apply();
        } else {
            main.edit().putString(MAIN.APP_PASSWORD, FileUtils.md5(encrypt)).apply();
        }
    }

    public void clearMaskToken() {
        // Clears only the user-data token. The sub value written by setMaskToken is left as it is.
        DataCenterManager.INSTANCE.getUserDataObject().set("mask_token","");
    }

    /**
     * 新的 token 保存在用户模块
     */
    public String getMaskToken() {

        return DataCenterManager.INSTANCE.getUserDataObject().get("mask_token");
    }

    /**
     * 旧的 token 保存在本地
     */
    public String getOldMaskToken() {

        return sub.getString(SUB.MASK_TOKEN, "");
    }

    public void setMaskToken(String userToken) {
        // Writes the sub key read by getOldMaskToken, not the user-data token read by
        // getMaskToken.
        sub.edit().putString(SUB.MASK_TOKEN, userToken).apply();
    }

    public List<MaskFilterBean> getMaskDate() {
        String json = sub.getString(SUB.MASK_DATE, "");
        return GsonUtils.getInstance().jsonToBean(json, new TypeToken<List<MaskFilterBean>>() {
        }.getType());
    }

    public void setMaskDate(List<MaskFilterBean> list) {
        // A null list is stored as "", the same value getMaskDate falls back to.
        String json = list != null ? GsonUtils.getInstance().beanToJson(list) : "";
        sub.edit().putString(SUB.MASK_DATE, json).apply();
    }

    /**
     * Maps a contact kind to the mask type that getCustomerMaskJson branches on. "CUSTOMER" and
     * "SUPPLIER" give 1, the "MAYBE_" kinds give 2, "UNKNOW" gives 3 when flag is 1 and 4
     * otherwise, and any other string gives 3. A null type throws, because a switch on a String
     * calls hashCode.
     */
    public int getMaskType(String type, int flag) {
        switch (type) {
            case "UNKNOW":
                if (flag == 1) {
                    return 3;
                }
                return 4;
            case "MAYBE_CUSTOMER":
            case "MAYBE_SUPPLIER":
                return 2;
            case "SUPPLIER":
            case "CUSTOMER":
                return 1;
            default:
                return 3;
        }
    }

    /**
     * Always includes type, id, name and phone. Mask type 1 adds the bind time and open id, 2 adds
     * withShare true, 3 or 4 add withShare false, and any other value adds nothing more.
     */
    public String getCustomerMaskJson(CustomerInfoBean bean, int maskType) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", bean.getType());
        map.put("id", bean.getId());
        map.put("name", bean.getName());
        map.put("phone", bean.getPhone());
        if (maskType == 1) {
            // The L suffix makes the multiplication long arithmetic, so 1700000000 becomes
            // 1700000000000 without int overflow before DateUtils formats it.
            map.put("bindTime", DateUtils.getTodayInterval(bean.getMask_bindtime() * 1000L, AppTypeUtils.isForeign(), true));
            map.put("openID", bean.getMask_openid());
        } else if (maskType == 2) {
            map.put("withShare", Boolean.TRUE);
        } else if (maskType == 3 || maskType == 4) {
            map.put("withShare", Boolean.FALSE);
        }
        return GsonUtils.getInstance().beanToJson(map);
    }

    /**
     * Both modes drop the cached user key, environment and size groups, blank the stored user key,
     * wipe sub and the company preference, and blank "token" and "mask_token" in user data. An
     * account logout (true) also blanks "account_token", drops the cached account key and clears
     * the account data password, while the security password, base domain and environment name
     * stay in main. A staff logout (false) instead sends "staff_logout" through
     * FlutterMethodHandlerHelper.
     */
    public void onLogout(boolean accountLogout) {
        user_key = null;
        environment = null;
        sizeGroups.clear();
        main.edit().putString(MAIN.USER_KEY, "").apply();
        // Everything in sub goes, including environment, shops, categories, staff, payments and
        // local toggles, so getters return their defaults until the next onStartup.
        sub.edit().clear().apply();
        PreferenceManager.clearCompanyPreference();
        if (accountLogout) {
            DataCenterManager.INSTANCE.getUserDataObject().set("account_token", "");
            account_key = null;
            // Read before clearPassword runs, so the value can be written back afterwards.
            final String securityPwd = main.getString(MAIN.SECURITY_PASSWORD, null);
            DataCenterManager.INSTANCE.getAccountDataObject().clearPassword();
            String baseUrl = main.getString(MAIN.BASE_DOMAIN, null);
            String baseEnv = getBasetEnvironment();
            setBaseEnvironment(baseEnv);
            if (securityPwd != null) {
                main.edit().putString(MAIN.SECURITY_PASSWORD, securityPwd).apply();
            }
            if (baseUrl != null) {
                main.edit().putString(MAIN.BASE_DOMAIN, baseUrl).apply();
            }
        } else {
            FlutterMethodHandlerHelper.flutterTriggerMethodCallHandler.sendTrigger("staff_logout");
        }

        DataCenterManager.INSTANCE.getUserDataObject().set("token", "");
        DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", "");
    }

    /**
     * Acts only when plugin 101 exists. The plugin's setting becomes a JSON array of the given
     * names in their given order, then savePluginChange runs. postWays must be non-null when the
     * plugin exists.
     */
    public void onTransportWaySync(List<String> postWays) {
        Plugin plugin = getPlugin(101);
        if (plugin != null) {
            JsonArray array = new JsonArray();
            for (String postWay : postWays) {
                array.add(postWay);
            }
            plugin.setSetting(array);
            savePluginChange(plugin);
        }
    }

    public Activity getActivity() {
        String json = sub.getString(SUB.ACTIVITY, "{}");
        return SimpleGson.getInstance().fromJson(json, Activity.class);
    }

    public void onPluginSync() {
        //这里实现了对插件事件的派发机制
        synchronized (DataManager.class) {
            // Every registered sync listener receives -1, one call each, while the class lock is
            // held.
            for (OnDataSyncListener listener : onDataSyncListeners) {
                listener.onPluginSync(-1);
            }
        }
    }

    @Nullable
    public Plugin getPlugin(int id) {
        // Looks the id up in DataCenterManager's plugin array. Null means that array does not know
        // the id.
        return DataCenterManager.INSTANCE.getPluginArray().getPluginById(id);
    }

    public List<Plugin> getPlugins() {
        return DataCenterManager.INSTANCE.getPluginArray().all();
    }

    public boolean isPluginEnable(int id) {
        return DataCenterManager.INSTANCE.getPluginArray().isPluginEnable(id);
    }

    public boolean isLocalPluginEnable(int id) {
        // Local toggles are keyed "plugin_<id>_status" in sub, so id 30001 gives
        // "plugin_30001_status". They default to true, and onLogout resets them.
        return sub.getBoolean(String.format("plugin_%s_status", Integer.valueOf(id)), true);
    }

    public void setLocalPluginEnable(int id, boolean enable) {
        sub.edit().putBoolean(String.format("plugin_%s_status", Integer.valueOf(id)), enable).apply();
    }

    /**
     * Moves eight legacy sub entries into a LocalSetting and deletes them. Returns null when none
     * of them exists, so a second call after a successful move returns null. Every value is read
     * through its getter before the keys are removed, so an absent key contributes that getter's
     * default.
     */
    public LocalSetting hasOldLocalSetting() {
        Integer printMarkPicId = 30001;
        Integer printMarkId = 30002;
        if (!sub.contains(String.format("plugin_%s_status", printMarkPicId))
                && !sub.contains(String.format("plugin_%s_status", printMarkId))
                && !sub.contains(SUB.NEW_PRODUCT_PACKET) && !sub.contains(SUB.SHOW_PURCHASE)
                && !sub.contains(SUB.PRINTER_SN) && !sub.contains(SUB.GOOD_PICTURE_OPTION)
                && !sub.contains(SUB.SIZE_GROUP_SIZE_RATIO) && !sub.contains(SUB.INVENTORY_FILTER)) {
            return null;
        }
        LocalSetting setting = new LocalSetting();
        setting.setShowPrintMarkPic(getInstance().isLocalPluginEnable(30001) ? 1 : 0);
        setting.setShowPrintMark(getInstance().isLocalPluginEnable(30002) ? 1 : 0);
        setting.setProductPacket(getInstance().getNewProductPacket());
        setting.setShowPurchase(getInstance().isShowPurchase() ? 1 : 0);
        setting.setPrinterSn(getInstance().getPrinterSn());
        setting.setGoodPicOption(getInstance().getDefaultGoodsImageOption());
        // fastjson parses the stored ratio string. "" is the getter's value when nothing was
        // saved.
        setting.setSizeGroupSizeRatio(JSON.parseObject(getInstance().getSizeGroupSizeRatio()));
        // This value comes from the company preference rather than sub, so it is not among the
        // keys removed below.
        setting.setAllowLogisticPrintChooseNum(PreferenceManager.getCompanyPreference()
                .get("key_logistics_order_custom_number_switch", Boolean.FALSE).booleanValue());
        setting.setInventoryFilter(getInstance().getInventoryFilter());
        // All removals share one editor and one apply, so the keys disappear together.
        SharedPreferences.Editor editor = sub.edit();
        editor.remove(String.format("plugin_%s_status", printMarkPicId));
        editor.remove(String.format("plugin_%s_status", printMarkId));
        editor.remove(SUB.NEW_PRODUCT_PACKET);
        editor.remove(SUB.SHOW_PURCHASE);
        editor.remove(SUB.PRINTER_SN);
        editor.remove(SUB.GOOD_PICTURE_OPTION);
        editor.remove(SUB.SIZE_GROUP_SIZE_RATIO);
        editor.remove(SUB.INVENTORY_FILTER);
        editor.apply();
        return setting;
    }

    /**
     * Copies selected startup fields into DataCenterManager user data as strings. Ids go through
     * String.valueOf, the shop and warehouse lists become JSON, and the two multi-shop flags
     * become "1" or "0". setValues receives the whole map at once.
     */
    private void setUserDataObject(UserInfo userInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("phone", getLoginPhone());
        result.put("default_shop_id", String.valueOf(userInfo.shop_id));
        result.put("default_warehouse_id", String.valueOf(userInfo.warehouse_id));
        result.put("shops", GsonUtils.getInstance().beanToJson(userInfo.shop_list));
        result.put("warehouses", GsonUtils.getInstance().beanToJson(userInfo.warehouse_list));
        result.put("role", userInfo.role);
        result.put("is_more_shop_goods", userInfo.is_more_shop_goods ? "1" : "0");
        result.put("is_more_shop_client", userInfo.is_more_shop_client ? "1" : "0");
        DataCenterManager.INSTANCE.getUserDataObject().setValues(result);
    }

    public Version getVersion() {
        // Falls back to "{}" when onStartup has never stored a version.
        String json = main.getString(MAIN.VERSION, "{}");
        return SimpleGson.getInstance().fromJson(json, Version.class);
    }

    public boolean isSettingEnable() {
        // onStartup sets this flag from the user info settings. It is false until then.
        return main.getBoolean(MAIN.SETTING, false);
    }

    public void settingEnable(boolean enable) {
        main.edit().putBoolean(MAIN.SETTING, enable).apply();
    }

    public void set1688TipDialog() {
        // Stored in sub under the MAIN.EYE_IDENTIFICATION key, so onLogout resets it to false.
        sub.edit().putBoolean(MAIN.EYE_IDENTIFICATION, true).apply();
    }

    public boolean get1688TipDialog() {
        return sub.getBoolean(MAIN.EYE_IDENTIFICATION, false);
    }

    public void setEyeTemplatePrice(String price) {
        sub.edit().putString(MAIN.EYE_TEMPLATE_PRICE, price).apply();
    }

    public String getEyeTemplatePrice() {
        return sub.getString(MAIN.EYE_TEMPLATE_PRICE, "");
    }

    public void setEyeTemplateType(String type) {
        sub.edit().putString(MAIN.EYE_CHOOSE_TEMPLATE, type).apply();
    }

    public String getEyeTemplateType() {
        // Defaults to "standard" when no template has been chosen.
        return sub.getString(MAIN.EYE_CHOOSE_TEMPLATE, "standard");
    }

    public void setEyeShow(boolean always) {
        sub.edit().putBoolean(MAIN.EYE_NO_INTRODUCTION, always).apply();
    }

    public boolean getEyeShow() {
        return sub.getBoolean(MAIN.EYE_NO_INTRODUCTION, false);
    }

    public void setEyePermissionStates(String ways,boolean isopen) {
        // One flag per way, keyed "eye_permission_states" followed by the way. Each defaults to
        // false.
        sub.edit().putBoolean(MAIN.EYE_PERMISSION_STATES+ways, isopen).apply();
    }

    public boolean getEyePermissionStates(String ways) {
        return sub.getBoolean(MAIN.EYE_PERMISSION_STATES+ways, false);
    }

    public String getEyeAliId() {
        return sub.getString(MAIN.EYE_ALI_ID, "");
    }

    public void setEyeAliId(String aliId) {
        sub.edit().putString(MAIN.EYE_ALI_ID, aliId).apply();
    }

    public String getSaleUrl() {
        return main.getString(MAIN.DOWNLOAD_SALE_URL, "");
    }

    public void setSaleUrl(String url) {
        main.edit().putString(MAIN.DOWNLOAD_SALE_URL, url).apply();
    }

    public Map<String, Map<String, String>> getAttrMap() {
        // Maps each attribute type to its own string map. Falls back to "{}" when nothing is
        // stored.
        String json = sub.getString(SUB.ATTR_MAP, "{}");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<Map<String, Map<String, String>>>() {
        }.getType());
    }

    public List<Map<String, String>> getAliases() {
        String json = sub.getString(SUB.ALIASES, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    private Map<String, String> getAttrMap(String type) {
        // Null when the type has no entry.
        return getAttrMap().get(type);
    }

    /**
     * Translates a sub key into the attribute name used in alias entries, so SUB.BRANDS gives
     * "goods.brand". SUB.SUPPLIER and any unlisted type give "".
     */
    public String getAliasKey(String type) {

        String attr = "";
        switch (type) {
            case SUB.CATEGORIES:
                attr = "category";
                break;
            case SUB.SUPPLIER:
                break;
            case SUB.BRANDS:
                attr = "goods.brand";
                break;
            case SUB.SEASONS:
                attr = "goods.season";
                break;
            case SUB.YEARS:
                attr = "goods.year";
                break;
            case SUB.CATEGORIES_1688:
                attr = "goods.m_cat";
                break;
            case SUB.CLIENT_CAT_1:
                attr = "client.cat1";
                break;
            case SUB.CLIENT_CAT_2:
                attr = "client.cat2";
                break;
            case SUB.CLIENT_CAT_3:
                attr = "client.cat3";
                break;
            case SUB.CLIENT_CAT_4:
                attr = "client.cat4";
                break;
            case SUB.CLIENT_CAT_5:
                attr = "client.cat5";
                break;
            case SUB.SUPPLIER_CAT_1:
                attr = "supplier.cat1";
                break;
            case SUB.SUPPLIER_CAT_2:
                attr = "supplier.cat2";
                break;
            case SUB.SUPPLIER_CAT_3:
                attr = "supplier.cat3";
                break;
            case SUB.SUPPLIER_CAT_4:
                attr = "supplier.cat4";
                break;
        }
        return attr;
    }

    /**
     * Resolves a display label. The SUB.CATEGORIES and SUB.CATEGORIES_1688 kinds always get fixed
     * texts. Other types use the first alias entry whose "attr" equals getAliasKey(type) and whose
     * "alias" is non-null, and otherwise a per-type default text. Types outside the switch, such
     * as SUB.SHOPS, throw RuntimeException, so callers must pass one of the listed keys.
     */
    public String getAlias(String type) {
        if (SUB.CATEGORIES.equals(type)) {
            return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_catogatry);
        }
        if (SUB.CATEGORIES_1688.equals(type)) {
            return ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_1688Category);
        }
        List<Map<String, String>> aliases = getAliases();
        String key = getAliasKey(type);
        for (Map<String, String> alis : aliases) {
            // Every alias entry needs an "attr" value, since equals is called on it.
            if (alis.get("attr").equals(key)) {
                String alia = alis.get("alias");
                if (alia != null)
                    return alia;
            }
        }
        int id;
        switch (type) {
            case SUB.DESIGNER:
                id = R.string.Goods_designer;
                break;
            case SUB.YEARS:
                id = R.string.Product_year;
                break;
            case SUB.CATEGORIES_1688:
                id = R.string.Product_1688Category;
                break;
            case SUB.SEASONS:
                id = R.string.Product_season;
                break;
            case SUB.SUPPLIER:
                id = R.string.Client_supplierClient;
                break;
            case SUB.PACKAGE:
                id = R.string.Product_packAge;
                break;
            case SUB.CATEGORIES:
                id = R.string.Product_catogatry;
                break;
            case SUB.BRANDS:
                id = R.string.Product_bard;
                break;
            case SUB.PATTERN_MARKER:
                id = R.string.pattern_marker;
                break;
            case SUB.CLIENT_CAT_1:
                id = R.string.Side_customOne;
                break;
            case SUB.CLIENT_CAT_2:
                id = R.string.Client_customTwo;
                break;
            case SUB.CLIENT_CAT_3:
                id = R.string.Side_customThree;
                break;
            case SUB.CLIENT_CAT_4:
                id = R.string.Client_customFour;
                break;
            case SUB.CLIENT_CAT_5:
                id = R.string.Side_replenishmentBaby;
                break;
            case SUB.SUPPLIER_CAT_1:
                id = R.string.Side_customOne;
                break;
            case SUB.SUPPLIER_CAT_2:
                id = R.string.Client_customTwo;
                break;
            case SUB.SUPPLIER_CAT_3:
                id = R.string.Side_customThree;
                break;
            case SUB.SUPPLIER_CAT_4:
                id = R.string.Client_customFour;
                break;
            default:
                throw new RuntimeException("key -> " + type + " not support");
        }
        return ConstantKeyManager.INSTANCE.getKeyText(id);
    }

    /**
     * Returns every shop, including those isNormalShop rejects. The stored JSON is logged on each
     * call.
     */
    public List<Shop> getAllShops() {
        String json = sub.getString(SUB.SHOPS, "[]");
        Logger.json("OrderFilterAdapter:getShops:" + json);
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Shop>>() {
        }.getType());
    }

    /**
     * Keeps only shops for which isNormalShop is true. Empty when no shops are stored.
     */
    public List<Shop> getShops() {
        String json = sub.getString(SUB.SHOPS, "[]");
        Logger.json("OrderFilterAdapter:getShops:" + json);
        List<Shop> shops = SimpleGson.getInstance().fromJson(json, new TypeToken<List<Shop>>() {
        }.getType());
        List<Shop> result = new ArrayList<>();
        if (shops != null && shops.size() > 0) {
            for (Shop shop : shops) {
                if (shop.isNormalShop()) {
                    result.add(shop);
                }
            }
        }

        return result;
    }

    public String getShopNameById(long id) {
        // 小于 -50 的店铺 id 是偏移后的值，先还原成实际 id
        if (id < -50L) {
            // Example: -53 becomes 53 - 50 = 3. Ids from -50 up, such as -1, are looked up
            // unchanged. Returns "" when no shop matches.
            id = Math.abs(id) - 50L;
        }
        List<Shop> allShops = getAllShops();
        for (Shop shop : allShops) {
            if (id == shop.getId()) {
                return shop.getName();
            }
        }
        return "";
    }

    /**
     * Renames the first shop with that id among all shops. The list is rewritten even when no id
     * matched.
     */
    public void updateShopName(long id, String name) {
        List<Shop> allShops = getAllShops();
        for (Shop shop : allShops) {
            if (id == shop.getId()) {
                shop.setName(name);
                break;
            }
        }
        sub.edit().putString(SUB.SHOPS, SimpleGson.getInstance().toJson(allShops)).apply();
    }

    public void syncShops(List<Shop> shops) {
        // A null or empty list leaves the stored shops as they are.
        if (shops != null && !shops.isEmpty())
            sub.edit().putString(SUB.SHOPS, SimpleGson.getInstance().toJson(shops)).apply();
    }


    /**
     * Requires plugin 157 to be enabled with a non-empty setting. Then "redirect" equal to "1"
     * gives false, and anything else, including a missing key or invalid JSON, gives true. An
     * enabled plugin with an empty setting gives false.
     */
    public boolean isRealWXshowEnable() {
        if (isPluginEnable(157)) {
            Plugin plugin = getPlugin(157);
            if (plugin != null && !TextUtils.isEmpty(plugin.getSetting_string())) {
                try {
                    String redirect = new JSONObject(plugin.getSetting_string()).getString("redirect");
                    if (redirect != null && redirect.equals("1")) {
                        return false;
                    }
                } catch (JSONException e) {

                }
                return true;
            }
        }
        return false;
    }


    /**
     * True only when plugin 129 has "one_hand_barcode" set to "1". A missing key or invalid JSON
     * gives false.
     */
    public boolean isOneHandBarcodeEnable() {
        Plugin plugin = getPlugin(129);
        if (plugin != null && !TextUtils.isEmpty(plugin.getSetting_string())) {
            try {
                String one_hand_barcode = new JSONObject(plugin.getSetting_string()).getString("one_hand_barcode");
                if (one_hand_barcode != null && one_hand_barcode.equals("1")) {
                    return true;
                }
            } catch (JSONException e) {

            }
        }
        return false;
    }

    /**
     * Returns the "test_lang" value of plugin 118, or null when the plugin, its setting or the key
     * is missing.
     */
    public String getTranslatorMode() {
        Plugin plugin = getPlugin(118);
        if (plugin != null && !TextUtils.isEmpty(plugin.getSetting_string())) {
            try {
                return new JSONObject(plugin.getSetting_string()).getString("test_lang");
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads "surtax" from plugin 206. A missing plugin gives "", parsing "" throws JSONException,
     * and the catch returns 0.0. A missing key ends the same way.
     */
    public double getSurchargeTax() {
        String setting = getPluginSettingString(206);
        try {
            return new JSONObject(setting).getDouble("surtax");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    public int getAdvanceDeclarationDocType() {
        // Read from the DataCenterManager attribute config, not from local preferences.
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("declaration_doc_type");
    }

    public int getProductColorSort() {
        // Both sort orders default to 0 and live in sub, so onLogout resets them.
        return sub.getInt(SUB.PRODUCT_COLOR_SORT, 0);
    }

    public void setProductColorSort(int sort) {
        sub.edit().putInt(SUB.PRODUCT_COLOR_SORT, sort).apply();
    }

    public int getProductSizeSort() {
        return sub.getInt(SUB.PRODUCT_SIZE_SORT, 0);
    }

    public void setProductSizeSort(int sort) {
        sub.edit().putInt(SUB.PRODUCT_SIZE_SORT, sort).apply();
    }

    public boolean getRememberSearchFilter() {
        return sub.getBoolean(SUB.REMEBER_SEARCH_FILTER, false);
    }

    public void setRememberSearchFilter(boolean remember) {
        sub.edit().putBoolean(SUB.REMEBER_SEARCH_FILTER, remember).apply();
    }

    public void setInventoryFilter(@Nullable InventoryFilter filter) {
        // Kept in sub, so onLogout reverts the filter to the built-in default in
        // getInventoryFilter.
        String json = JsonUtils.objectToJson(filter);
        sub.edit().putString(SUB.INVENTORY_FILTER, json).apply();
    }

    @Nullable
    public InventoryFilter getInventoryFilter() {
        // Default when nothing is saved: every switch is "1" except "un_inventory_sku", which is
        // "0".
        String json = sub.getString(SUB.INVENTORY_FILTER, "{\n" +
                "    \"inventory_sku\" :\"1\",\n" +
                "    \"un_inventory_sku\" :\"0\",\n" +
                "    \"inventory_profit\" :\"1\",\n" +
                "    \"inventory_losses\" :\"1\",\n" +
                "    \"inventory_confirm\" :\"1\",\n" +
                "    \"origin_num_equal_0\" :\"1\",\n" +
                "    \"origin_num_over_0\" :\"1\",\n" +
                "    \"origin_num_less_0\" :\"1\",\n" +
                "    \"inventory_num_equal_0\" :\"1\",\n" +
                "    \"inventory_num_over_0\" :\"1\",\n" +
                "    \"inventory_num_less_0\" :\"1\"\n" +
                "}");
        return JsonUtils.fromJson(json, InventoryFilter.class);
    }

    /**
     * Requires "same_sale" in plugin 188 to equal 1. A missing plugin, setting or key, or a
     * non-numeric value, throws inside the try and gives false.
     */
    public boolean unitSale() {
        Plugin plugin = DataManager.getInstance().getPlugin(188);
        try {
            JsonElement element = plugin.getSetting().getAsJsonObject().get("same_sale");
            if (element.getAsInt() == 1) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Always returns four entries, sale_1 to sale_4, taken from the "sale" array of plugin 188 and
     * padded with "1". No plugin, or an empty array, gives four "1"s. ["0.9","0.8"] gives sale_1
     * "0.9", sale_2 "0.8", and "1" for sale_3 and sale_4. Entries beyond the fourth are ignored.
     */
    public HashMap<String, String> getGlobalDiscountMap() {
        HashMap<String, String> map = new HashMap<>();
        Plugin plugin = DataManager.getInstance().getPlugin(188);
        List<String> sale = null;
        if (plugin != null) {
            String sales = plugin.getSetting().getAsJsonObject().get("sale").toString();
            sale = GsonUtils.getInstance().json2ObList(sales, String.class);
        }
        if (sale == null || sale.size() < 1) {
            sale = new ArrayList<>(Collections.nCopies(4, "1"));
        } else if (sale.size() < 4) {
            // Copied first, so the padding never changes the list returned by json2ObList.
            sale = new ArrayList<>(sale);
            while (sale.size() < 4) {
                sale.add("1");
            }
        }

        map.put("sale_1", sale.get(0));
        map.put("sale_2", sale.get(1));
        map.put("sale_3", sale.get(2));
        map.put("sale_4", sale.get(3));
        return map;
    }

    public void setOnlyMixedColor(boolean enable) {
        sub.edit().putBoolean(SUB.IS_ONLY_MIXED_COLOR, enable).apply();
    }

    public boolean isOnlyMixedColor() {
        return sub.getBoolean(SUB.IS_ONLY_MIXED_COLOR, false);
    }

    public boolean isGoodsNumPlus() {
        // Memory-only flag. It resets to false when the process restarts.
        return isGoodsNumPlus;
    }

    public void setGoodsNumPlus(boolean isGoodsNumPlus) {
        this.isGoodsNumPlus = isGoodsNumPlus;
    }

    public CustomerListResponse getCustomerListResponse() {
        return customerListResponse;
    }

    public void setCustomerListResponse(CustomerListResponse customerListResponse) {
        this.customerListResponse = customerListResponse;
    }

    public void saveDrawer(String title, String json) {
        // The key is SUB.DRAWER plus the title, so "order" gives " drawer_order", leading space
        // included. getDrawer returns "" when nothing is saved.
        sub.edit().putString(SUB.DRAWER + title, json).apply();
    }

    public String getDrawer(String title) {
        return sub.getString(SUB.DRAWER + title, "");
    }

    public void saveDrawerData(String title, String json) {
        // Uses a different prefix from saveDrawer, so one title can hold both a drawer and its
        // data.
        sub.edit().putString(SUB.DRAWER_DATA + title, json).apply();
    }

    public String getDrawerData(String title) {
        return sub.getString(SUB.DRAWER_DATA + title, "");
    }

    /**
     * Looks the title up in the JSON map stored under "side_menu_customized_views_android" in the
     * DataCenterManager user settings. Returns "" when the map or the entry is missing or empty.
     */
    public String getUserSettingDrawer(String title) {
        String json = DataCenterManager.INSTANCE.getUserSettingObject().get("side_menu_customized_views_android");
        if (!TextUtils.isEmpty(json)) {
            Map<String,String> map = GsonUtils.getInstance().jsonToBean(json, new TypeToken<Map<String,String>>() {}.getType());
            String result = map.get(title);
            if (result != null && !result.isEmpty()) return result;
        }
        return "";
    }

    /**
     * Read-modify-write of that map. An existing map gains or replaces this title, otherwise a new
     * one-entry map is created. The whole map is then serialized again and stored.
     */
    public void saveUserSettingDrawer(String title, String json) {
        String jsonPref = DataCenterManager.INSTANCE.getUserSettingObject().get("side_menu_customized_views_android");
        if (!TextUtils.isEmpty(jsonPref)) {
            Map<String, String> map = GsonUtils.getInstance().jsonToBean(jsonPref, new TypeToken<Map<String, String>>() {}.getType());
            map.put(title, json);
            jsonPref = GsonUtils.getInstance().beanToJson(map);
            DataCenterManager.INSTANCE.getUserSettingObject().set("side_menu_customized_views_android", jsonPref);

        } else {
            Map<String, String> map = new HashMap<>();
            map.put(title, json);
            jsonPref = GsonUtils.getInstance().beanToJson(map);
            DataCenterManager.INSTANCE.getUserSettingObject().set("side_menu_customized_views_android", jsonPref);
        }
    }

    public void savePluginChange(Plugin plugin) {
        // Runs the "plugin_array" task through FlutterMethodHandlerHelper with a null argument.
        // setPlugin does the same.
        FlutterMethodHandlerHelper.flutterTaskTriggerMethodCallHandler.runTaskByKey("plugin_array",null);
    }

    public void setPlugin(int id, Plugin value) {
        FlutterMethodHandlerHelper.flutterTaskTriggerMethodCallHandler.runTaskByKey("plugin_array",null);
    }

    public void saveLocalTextOptions(String name, String key, String json) {
        sub.edit().putString(SUB.DRAWER_LOCAL_TEXT_OPTIONS + name + "_" + key, json).apply();
    }

    public String getLocalTextOptions(String name, String key) {
        return sub.getString(SUB.DRAWER_LOCAL_TEXT_OPTIONS + name + "_" + key, "");
    }

    public void setLocalActivityVersion(String id, String version) {
        // Kept in the object store, which onLogout leaves alone. A missing map is created on first
        // use.
        HashMap<String, String> map = objSp.getObject(MAIN.LOCAL_ACTIVITY_VERSION, HashMap.class);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(id, version);
        objSp.setObject(MAIN.LOCAL_ACTIVITY_VERSION, map);
    }

    /**
     * Returns "-1" when there is no map or no version recorded for the id.
     */
    public String getLocalActivityVersion(String id) {
        HashMap<String, String> map = objSp.getObject(MAIN.LOCAL_ACTIVITY_VERSION, HashMap.class);
        if (map != null) {
            if (map.get(id) == null) {
                return "-1";
            } else {
                return map.get(id);
            }
        }
        return "-1";
    }

    /**
     * Keeps one serialized DateRangeData per view type in a JSON map stored under
     * "time_bar_select_android" in the user settings. The view type becomes the key as a string,
     * so 3 becomes "3". Any failure is printed and swallowed, which leaves the earlier value in
     * place.
     */
    public void saveDateRangeData(int useViewType, DateRangeData rangeData) {
        try {
            String jsonString = DataCenterManager.INSTANCE.getUserSettingObject().get("time_bar_select_android");
            Map<String, String> map;
            if (TextUtils.isEmpty(jsonString)) {
                map = new HashMap<>();

            } else {
                map = net.zennelia.lib.core.util.GsonUtils.INSTANCE.jsonToBean(jsonString, new TypeToken<Map<String, String>>() {
                }.getType());
            }

            String dateRangeStr = net.zennelia.lib.core.util.GsonUtils.INSTANCE.beanToJson(rangeData);
            map.put(String.valueOf(useViewType), dateRangeStr);
            String mapJsonStr = net.zennelia.lib.core.util.GsonUtils.INSTANCE.beanToJson(map);
            DataCenterManager.INSTANCE.getUserSettingObject().set("time_bar_select_android", mapJsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存的时间参数
     */
    public DateRangeData getDateRangeData(int useViewType) {
        // Returns null when nothing is stored for that view type, or when parsing fails.
        try {
            String jsonString = DataCenterManager.INSTANCE.getUserSettingObject().get("time_bar_select_android");
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            net.zennelia.lib.core.util.GsonUtils util = net.zennelia.lib.core.util.GsonUtils.INSTANCE;
            Map<String, String> map = util.jsonToBean(jsonString, new TypeToken<Map<String, String>>() {
            }.getType());
            String result = map.get(String.valueOf(useViewType));
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            return util.jsonToBean(result, DateRangeData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 保存时间参数
     */
    public void saveDateRangeSetting(int range, int[] value) {
        // One int array per range in a map kept in the object store. A new value replaces the
        // earlier array for that range.
        HashMap<Integer, int[]> map =objSp.getObject(SUB.DATE_RANGE_SETTING, HashMap.class);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(range, value);
        objSp.setObject(SUB.DATE_RANGE_SETTING, map);
    }

    /**
     * 获取缓存的时间参数
     */
    public int[] getDateRangeSetting(int range) {
        // Returns null when no map exists or the range has no entry.
        HashMap<Integer, int[]> map = objSp.getObject(SUB.DATE_RANGE_SETTING, HashMap.class);
        if (map != null) {
            return map.get(range);
        }

        return null;
    }


    /**
     * 是否显示mc货架
     */
    public boolean isShowMcGoodsShelf() {
        boolean result = false;
        if (DataManager.getInstance().isPluginEnable(191)) {
            JsonObject setting = DataManager.getInstance().getPlugin(191).getSetting().getAsJsonObject();
            int micro_store_flag = 0;
            JsonElement micro_store_flagelement = setting.get("micro_store_flag");
            if (micro_store_flagelement != null) {
                micro_store_flag = setting.get("micro_store_flag").getAsInt();
            }

            if (1 == micro_store_flag) {
                result = true;
            }
        }
        return result;
    }

    public boolean isReplenishmentAndBookingOrder() {
        // Requires plugin 191 to be enabled and "retail_add_doc_type" to equal 6. A missing
        // element gives false.
        if (isPluginEnable(191)) {
            JsonElement element = getPlugin(191).getSetting().getAsJsonObject().get("retail_add_doc_type");
            if (element != null && element.getAsInt() == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * 未授权时可以查看货架
     */
    public boolean unauthorizedViewGoods() {
        // True only for senior replenishment, meaning version above 1, with plugin 191 enabled and
        // "unauthorized_view_goods" equal to 1.
        boolean result = isSeniorReplenishment() && DataManager.getInstance().isPluginEnable(191);
        if (result) {
            JsonObject setting = DataManager.getInstance().getPlugin(191).getSetting().getAsJsonObject();
            result = setting.get("unauthorized_view_goods").getAsInt() == 1;
        }
        return result;
    }

    /**
     * 未授权时不能查看货架
     */
    public boolean unauthorizedCloseViewGoods() {
        // Same preconditions as unauthorizedViewGoods, but tests for 0, so both methods return
        // false when the preconditions fail.
        boolean result = isSeniorReplenishment() && DataManager.getInstance().isPluginEnable(191);
        if (result) {
            JsonObject setting = DataManager.getInstance().getPlugin(191).getSetting().getAsJsonObject();
            result = setting.get("unauthorized_view_goods").getAsInt() == 0;
        }
        return result;
    }

    public boolean isStockX1Show() {
        // Requires plugin 207 to be enabled with "unit_result" equal to "1". A missing key or
        // invalid JSON gives false.
        if (isPluginEnable(207)) {
            Plugin plugin = getPlugin(207);
            if (plugin != null && !TextUtils.isEmpty(plugin.getSetting_string())) {
                try {
                    String show = new JSONObject(plugin.getSetting_string()).getString("unit_result");
                    if (show != null && show.equals("1")) {
                        return true;
                    }
                } catch (JSONException e) {

                }
            }
        }
        return false;
    }

    public String getGroupSelectTag() {
        return sub.getString(SUB.GROUP_SELECT_TAG, "");
    }

    public void setGroupSelectTag(String select) {
        sub.edit().putString(SUB.GROUP_SELECT_TAG, select).apply();
    }

    /**
     * Collects the client group ids of normal shops only. Duplicate ids collapse in the set.
     */
    public Set<Long> getClientGroupIds() {
        Set<Long> result = new HashSet<>();
        List<Shop> shops = getShops();
        if (shops != null && shops.size() > 0) {
            for (Shop shop : shops) {
                result.add(shop.getClientGroupId());
            }
        }

        return result;
    }

    public long getShopClientGroupId(long shopId) {
        // Returns 0 when no normal shop has that id.
        List<Shop> shops = getShops();
        if (shops != null && shops.size() > 0) {
            for (Shop shop : shops) {
                if (shop.getId() == shopId) {
                    return shop.getClientGroupId();
                }
            }
        }
        return 0L;
    }

    public String getAreaCode() {
        // The default depends on the build: "+33" for foreign builds and "+86" otherwise, until
        // setAreaCode stores a value in appLevel.
        return appLevel.getString(MAIN.AREA_CODE, AppTypeUtils.isForeign() ? "+33" : "+86");
    }

    public void setAreaCode(String areaCode) {
        appLevel.edit().putString(MAIN.AREA_CODE, areaCode).apply();
    }

    public void setFlutterLanguageTag(String languageTag) {
        appLevel.edit().putString(MAIN.FLUTTER_LANGUAGE_TAG, languageTag).apply();
    }

    public String getFlutterLanguageTag() {
        return appLevel.getString(MAIN.FLUTTER_LANGUAGE_TAG, "");
    }

    public List<Shop> getShopsByClientGroupId(long clientGroupId) {
        // Filters the normal shops from getShops, so shops that isNormalShop rejects never appear.
        List<Shop> result = new ArrayList<>();
        List<Shop> shops = getShops();
        for (Shop shop : shops) {
            if (clientGroupId == shop.getClientGroupId()) {
                result.add(shop);
            }
        }
        return result;
    }

    public List<Banner> getBanners() {
        String json = sub.getString(SUB.BANNERS, "[]");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<List<Banner>>() {
        }.getType());
    }

    public LastDayBanner getLastDayBanner() {
        String json = sub.getString(SUB.LAST_DAY_BANNER, "{}");
        return SimpleGson.getInstance().fromJson(json, new TypeToken<LastDayBanner>() {
        }.getType());
    }

    public Set<String> getGoodsDetailTab() {
        // Returns the stored set instance, which Android does not allow to be modified, so copy it
        // before changing it. Defaults to an empty set.
        return sub.getStringSet(SUB.GOODS_DETAIL_TAB, new HashSet<>());
    }

    public void setGoodsDetailTab(Set<String> tabs) {
        sub.edit().putStringSet(SUB.GOODS_DETAIL_TAB, tabs).apply();
    }

    /**
     * 获取尺码组尺码比例
     */
    public String getSizeGroupSizeRatio() {
        return sub.getString(SUB.SIZE_GROUP_SIZE_RATIO, "");
    }

    /**
     * 记录尺码组尺码比例
     */
    public void setSizeGroupSizeRatio(String sizeGroupSizeRatio) {
        sub.edit().putString(SUB.SIZE_GROUP_SIZE_RATIO, sizeGroupSizeRatio).apply();
    }

    public boolean getSaveImageTip() {
        return sub.getBoolean(SUB.SAVE_IMAGE_TIP, true);
    }

    public void setSaveImageTip(boolean tip) {
        sub.edit().putBoolean(SUB.SAVE_IMAGE_TIP, tip).apply();
    }


    public boolean isBasicReplenishment() {
        // True only for version exactly 1. isSeniorReplenishment needs a version above 1, and
        // isOpenReplenishment any non-zero version.
        int version = getEnvironment().getBuhuobaoVersion();
        return version == 1;
    }

    public boolean isPdaMode() {

        return sub.getBoolean(SUB.PDA_MODE, false);
    }

    public void setPdaMode(boolean pdaModeEnable) {
        sub.edit().putBoolean(SUB.PDA_MODE, pdaModeEnable).apply();
    }

    /**
     * Restores the saved category and refreshes its name from the current CLIENT_CAT_5 list by id.
     * If the id is no longer listed, the saved name is kept. Returns null when nothing was saved.
     */
    public Category getChooseAuthorizationCustomer() {
        String json = sub.getString(SUB.BASIC_REPLENISHMENT_AUTHORIZATION, "");
        Category customerCategory = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            customerCategory = GsonUtils.getInstance().jsonToBean(json, Category.class);
        }
        List<Category> authorizationCustomerList = getCategories(SUB.CLIENT_CAT_5);
        if (authorizationCustomerList != null && authorizationCustomerList.size() > 0) {
            for (Category category : authorizationCustomerList) {
                if (category.getId() == customerCategory.getId()) {
                    customerCategory.name = category.getName();
                    break;
                }
            }
        }

        return customerCategory;
    }

    public void setChooseAuthorizationCustomer(Category selectCustomer) {
        // A null selection saves "", which the getter treats as nothing saved.
        String json = "";
        if (selectCustomer != null) {
            json = JsonUtils.toJson(selectCustomer);
        }
        sub.edit().putString(SUB.BASIC_REPLENISHMENT_AUTHORIZATION, json).apply();
    }

    public Long getUnAuthReplenishmentId() {
        // Returns the id of the first CLIENT_CAT_5 category whose isUnAuth is true, or 0 when
        // there is none.
        List<Category> categories = getCategories(SUB.CLIENT_CAT_5);
        for (Category category : categories) {
            if (category.isUnAuth()) {
                return category.id;
            }
        }
        return 0L;
    }

    public List<MaskFilterBean> getReplenishmentNewCustomerFilterDate() {
        String json = sub.getString(SUB.REPLENISHMENT_NEW_CUSTOMER, "");
        return GsonUtils.getInstance().jsonToBean(json, new TypeToken<List<MaskFilterBean>>() {
        }.getType());
    }

    /**
     * Listeners are told through onCategoriesSync with a null list and type
     * SUB.REPLENISHMENT_NEW_CUSTOMER, so they must check the type before using the list.
     */
    public void setReplenishmentNewCustomerFilterDate(List<MaskFilterBean> list) {
        String json = list != null ? GsonUtils.getInstance().beanToJson(list) : "";
        sub.edit().putString(SUB.REPLENISHMENT_NEW_CUSTOMER, json).apply();
        for (OnDataSyncListener listener : onDataSyncListeners) {
            if (listener != null)
                listener.onCategoriesSync(null, SUB.REPLENISHMENT_NEW_CUSTOMER);
        }
    }

    /**
     * Reads the environment field directly instead of calling getEnvironment, so onStartup or
     * getEnvironment must have filled it first. The returned URL always ends with "?".
     */
    public String getReplenishmentAuthorUrl() {
        String url = environment.getWebUrl().getBuhuobaoAuthorize().getUrl();
        return url + "?";
    }

    public String getReplenishmentCatUrl() {
        String url = environment.getWebUrl().getBuhuobaoChooseCate().getUrl();
        return url;
    }

    public boolean isFlutterCashEnable() {
        // Needs the environment's isFlutterCashier flag, together with either plugin 130 enabled
        // or a foreign build with plugin 267 enabled.
        return getEnvironment().isFlutterCashier() && ((isPluginEnable(130) || (AppTypeUtils.isForeign() && isPluginEnable(267))));
    }

    public boolean showSearchColorManager() {
        // True for more than 25 colors: 26 gives true, 25 gives false.
        return getColors().size() > 25;
    }

    public boolean useNewColorManager() {
        return true;
    }

    //判断是否高级补货版
    public boolean isSeniorReplenishment() {
        return getEnvironment().getBuhuobaoVersion() > 1;
    }

    public boolean isOpenReplenishment() {
        // Uses the cached field, so it is false before the environment has been loaded in this
        // process, even when one is stored.
        return environment != null && environment.getBuhuobaoVersion() != 0;
    }

    public String getMaterialUrl() {
        // Returns null when plugin 110 is missing.
        String url = null;
        Plugin plugin = getPlugin(110);
        if (plugin != null) {
            url = plugin.getUrl();
        }
        return url;
    }

    /**
     * 获取插件的配置字符串
     */
    public String getPluginSettingString(int id) {
        String setting = "";
        Plugin plugin = getPlugin(id);
        if (plugin != null) {
            setting = plugin.getSetting_string();
        }
        return setting;
    }

    /**
     * 重要资料下载地址
     */
    public String getDataRecoverUrl() {
        // Like getReplenishmentAuthorUrl, this reads the environment field directly.
        return environment.getWebUrl().getDataRecover().getUrl();
    }

    public void clearUntranslatedKey() {
        // Clears the stored JSON and the in-memory set together, so setUntranslatedKey does not
        // reload old entries.
        main.edit().remove(MAIN.UN_TRANSLATE_KEY).apply();
        languageKeySet.clear();
    }

    public String getUntranslatedKey() {
        return main.getString(MAIN.UN_TRANSLATE_KEY, "[]");
    }

    /**
     * Records a text key with a timestamp and the current "language_key" from the app data. The
     * in-memory set is loaded from main only while it is empty. A bean is added, and the whole set
     * saved, only when contains reports it absent, which depends on UploadLanguageBean's equality.
     * An empty key or language key records nothing, and any exception is swallowed.
     */
    public void setUntranslatedKey(String key) {
        try {
            String json = main.getString(MAIN.UN_TRANSLATE_KEY, "[]");
            if (languageKeySet.size() < 1 && !TextUtils.isEmpty(json)) {
                languageKeySet = JsonUtils.getGson().fromJson(json, new TypeToken<HashSet<UploadLanguageBean>>() {
                }.getType());
            }
            String languageKey = DataCenterManager.INSTANCE.getAppDataObject().get("language_key");
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(languageKey)) {
                UploadLanguageBean bean = new UploadLanguageBean(System.currentTimeMillis(), key, languageKey);
                if (!languageKeySet.contains(bean)) {
                    languageKeySet.add(bean);
                    main.edit().putString(MAIN.UN_TRANSLATE_KEY, JsonUtils.getGson().toJson(languageKeySet)).apply();
                }
            }
        } catch (Exception e) {

        }
    }

    public boolean isReadByTag(String tag) {
        // Read flags live in the common preference and default to false. onLogout leaves them
        // alone.
        return PreferenceManager.getCommonPreference().get(tag, Boolean.FALSE).booleanValue();
    }

    public void setReadTag(String tag, boolean read) {
        PreferenceManager.getCommonPreference().save(tag, read);
    }

    public Object getSubSp(String key, Object defaultValue) {
        // Reads through getAll, so the value comes back with whatever type it was stored as. The
        // default is used only when the key is absent.
        Object value = sub.getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Keeps the type the key already has. "12" is stored as int 12 for an Integer key. For a
     * Boolean key, Boolean.parseBoolean gives true only for "true", ignoring case. A new key or a
     * String key is stored as a string. If parsing fails, such as "abc" for an Integer key, the
     * value is stored as a string instead and the key's type changes.
     */
    public void setSubSp(String key, String value) {
        SharedPreferences.Editor editor = sub.edit();
        Object old = sub.getAll().get(key);
        try {
            if (old instanceof String) {
                editor.putString(key, value);
            } else if (old instanceof Integer) {
                editor.putInt(key, Integer.parseInt(value));
            } else if (old instanceof Boolean) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else if (old instanceof Float) {
                editor.putFloat(key, Float.parseFloat(value));
            } else if (old instanceof Long) {
                editor.putLong(key, Long.parseLong(value));
            } else {
                editor.putString(key, value.toString());
            }
        } catch (Exception e) {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public HashMap<String, String> saveFlutterKey(HashMap<String, String> param) {
        // The status is "0" when objSp.put reports success and "1" otherwise. param needs a "key"
        // and a "value" entry.
        HashMap<String, String> result = new HashMap<>(1);
        boolean isSuccess = objSp.put(param.get("key"), param.get("value"));
        result.put("status", isSuccess ? "0" : "1");
        return result;
    }

    public HashMap<String, String> getFlutterValue(HashMap<String, String> param) {
        // Echoes the key with its value, "" when missing. The status is "0" for a non-empty value
        // and "1" for an empty one.
        HashMap<String, String> result = new HashMap<>(3);
        String value = (String) objSp.get(param.get("key"), "");
        result.put("key", param.get("key"));
        result.put("value", value);
        result.put("status", TextUtils.isEmpty(value) ? "1" : "0");
        return result;
    }
    public  String  getFlutterStringValue(String key) {
        String  value =(String) objSp.get(key, "");
        // "show_create_goods_succeed" reads as "1" when unset or empty. Every other key defaults
        // to "".
        if (TextUtils.isEmpty(value) && "show_create_goods_succeed".equals(key) ){
            value="1";
        }
        return value;
    }

    public void setGoodsTab(String source) {
        // Stored in main under the SUB.GOODS_TYPE key, so it survives logout.
        main.edit().putString(SUB.GOODS_TYPE, source).apply();
    }

    public String getGoodsTab() {
        // Returns "" unless plugin 211 exists and is enabled, whatever value was stored.
        String source = "";
        Plugin plugin = getPlugin(211);
        if (plugin !=null && plugin.isEnable()) {
            source = main.getString(SUB.GOODS_TYPE, "");
        }
        return source;
    }

    public boolean isITCountry(){
            CompanyInfo companyInfo = DataManager.getInstance().getCompanyInfo();
            // False when no company info is stored.
            return companyInfo != null && COUNTRY_IT.equals(companyInfo.getCompanyCountry());
    }

}
