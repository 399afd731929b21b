/*
 * Builds the option lists of a sidebar filter panel and stores them in a SparseArray keyed by
 * sidebar position. Each value is a Tuple2 whose _1 is the option shown as chosen (the head) and
 * whose _2 holds the other options. Each add method fills one position from fixed labels,
 * DataManager lists or plugin settings, and most of them do nothing when that position already
 * holds a section, so calling them again keeps the first result. recordSelectItem snapshots the
 * head id of every position into selects, and builders that later fill an empty position pass
 * their default head through resortItem, which puts the option with the recorded id back in front.
 * onMaskDateFilter and onStockWarnFilter change the head of an existing section in place.
 */
package net.zennelia.admin.module.main;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.AddressInfoBean;
import net.zennelia.lib.core.bean.BrandBean;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.CategoryBean;
import net.zennelia.lib.core.bean.ChannelBean;
import net.zennelia.lib.core.bean.ClientBean;
import net.zennelia.lib.core.bean.ClientCat2Bean;
import net.zennelia.lib.core.bean.ClientCat3Bean;
import net.zennelia.lib.core.bean.ClientCat4Bean;
import net.zennelia.lib.core.bean.CustomCatBean;
import net.zennelia.lib.core.bean.CustomGoodsCategory;
import net.zennelia.lib.core.bean.CustomerAddressUpload;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerListResponse;
import net.zennelia.lib.core.bean.DimensionsBean;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.FlowTagBean;
import net.zennelia.lib.core.bean.GoodsStatusBean;
import net.zennelia.lib.core.bean.IncomeAndExpenditureBean;
import net.zennelia.lib.core.bean.MaskDateBean;
import net.zennelia.lib.core.bean.MaskFilterBean;
import net.zennelia.lib.core.bean.MutableStockPluginSetting;
import net.zennelia.lib.core.bean.OrderStatusBean;
import net.zennelia.lib.core.bean.OrderStatusDebtBean;
import net.zennelia.lib.core.bean.OrderTagBean;
import net.zennelia.lib.core.bean.OrderTypeBean;
import net.zennelia.lib.core.bean.Payment;
import net.zennelia.lib.core.bean.PaymentBean;
import net.zennelia.lib.core.bean.PaymentStatusBean;
import net.zennelia.lib.core.bean.ReplenishmentDateBean;
import net.zennelia.lib.core.bean.ReservationFinishInfoBean;
import net.zennelia.lib.core.bean.SeasonBean;
import net.zennelia.lib.core.bean.ShipStatusBean;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.ShopBean;
import net.zennelia.lib.core.bean.Staff;
import net.zennelia.lib.core.bean.StaffBean;
import net.zennelia.lib.core.bean.StaffPortBean;
import net.zennelia.lib.core.bean.SupplierBean;
import net.zennelia.lib.core.bean.YearBean;

/**
 * 构建侧边栏的条件筛选
 */
public class FilterData {
    /**
     * Head id recorded for each sidebar position by recordSelectItem. It stays null until that
     * method first runs, and while it is null resortItem never changes anything.
     */
    private SparseArray<Long> selects;
    /**
     * Sections by sidebar position, each pairing the head option (_1) with the remaining options
     * (_2). The array reference comes from the constructor, so every section appended here is
     * visible to whoever passed it in.
     */
    private SparseArray<Tuple2> mSections;

    public FilterData(SparseArray<Tuple2> mSections) {
        this.mSections = mSections;
    }

    /**
     * Shared builder for the plain category sections. It reads the category list stored under name
     * and makes one T per category with that category's id and name. It appends a 'no select'
     * entry with id 0 after them and uses an 'all' entry with id -1, whose label is the Side_all
     * text formatted with the alias for name. If createInstance returns null, the next setId
     * throws, the catch logs it and the position stays empty.
     */
    private <T extends FilterBean> void addClientCat(Class<T> c, int position, String name) {
        try {
            Tuple2 tuple2 = mSections.get(position);

            // An existing section at this position is kept as it is, so a second call with the
            // same position has no effect.
            if (null == tuple2) {
                List<Category> categories = DataManager.getInstance().getCategories(name);
                boolean hasCategories = null != categories;

                // A null or empty category list builds nothing, so the position stays empty and a
                // later call can still fill it.
                if (hasCategories && !categories.isEmpty()) {
                    String alias = DataManager.getInstance().getAlias(name);

                    List<T> items = new ArrayList<>();

                    T allSelect = createInstance(c);
                    allSelect.setId(-1);
                    // The Side_all text is used as a format string with the alias as its argument,
                    // so every category key gets its own 'all' wording from one resource.
                    allSelect.setName(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_all), alias));

                    for (Category category : categories) {
                        T item = createInstance(c);
                        item.setName(category.getName());
                        item.setId(category.getId());
                        items.add(item);
                    }

                    T unChoiceItem = createInstance(c);
                    unChoiceItem.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.NoSelect));
                    unChoiceItem.setId(0);
                    // addUnChoice gives this fresh instance the 'no select' label and id 0 and
                    // appends it after the categories, so it is the last option before any
                    // sorting.
                    addUnChoice(items, createInstance(c));

                    // When resortItem restores a recorded choice it has already stored its own
                    // tuple, so the default tuple is stored only when it returns false.
                    if (!resortItem(allSelect, items, position)) {
                        tuple2 = Tuple2.create(allSelect, items);
                        mSections.append(position, tuple2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * Maps shop ids 1 to 9 to their own mipmap icons and any other id, including 0 and negatives,
     * to the generic shop icon. For example, id 4 gives ic_shop4 and id 10 gives ic_shop.
     */
    private Integer getShopIcon(long shopId) {
        Integer iconId;

        if (shopId == 1L) {
            iconId = R.mipmap.ic_shop1;
        } else if (shopId == 2L) {
            iconId = R.mipmap.ic_shop2;
        } else if (shopId == 3L) {
            iconId = R.mipmap.ic_shop3;
        } else if (shopId == 4L) {
            iconId = R.mipmap.ic_shop4;
        } else if (shopId == 5L) {
            iconId = R.mipmap.ic_shop5;
        } else if (shopId == 6L) {
            iconId = R.mipmap.ic_shop6;
        } else if (shopId == 7L) {
            iconId = R.mipmap.ic_shop7;
        } else if (shopId == 8L) {
            iconId = R.mipmap.ic_shop8;
        } else if (shopId == 9L) {
            iconId = R.mipmap.ic_shop9;
        } else {
            iconId = R.mipmap.ic_shop;
        }

        return iconId;
    }

    /**
     * Same mapping as getShopIcon but into the staff icon set. addStaff passes the staff member's
     * shop_id, so staff of shop 3 get ic_staff_shop3 and staff of shop 12 get ic_staff.
     */
    private Integer getStaffIcon(long shopId) {
        Integer iconId;

        if (shopId == 1L) {
            iconId = R.mipmap.ic_staff_shop1;
        } else if (shopId == 2L) {
            iconId = R.mipmap.ic_staff_shop2;
        } else if (shopId == 3L) {
            iconId = R.mipmap.ic_staff_shop3;
        } else if (shopId == 4L) {
            iconId = R.mipmap.ic_staff_shop4;
        } else if (shopId == 5L) {
            iconId = R.mipmap.ic_staff_shop5;
        } else if (shopId == 6L) {
            iconId = R.mipmap.ic_staff_shop6;
        } else if (shopId == 7L) {
            iconId = R.mipmap.ic_staff_shop7;
        } else if (shopId == 8L) {
            iconId = R.mipmap.ic_staff_shop8;
        } else if (shopId == 9L) {
            iconId = R.mipmap.ic_staff_shop9;
        } else {
            iconId = R.mipmap.ic_staff;
        }

        return iconId;
    }

    /**
     * Restores a recorded choice while a section is built, where first is the default head and
     * items are the other options. It returns false and stores nothing when no selection was
     * recorded for position, when the recorded id equals first's id, or when no item carries that
     * id. Otherwise the matching item becomes the head, first takes its slot, the list is sorted
     * and the new tuple is stored at position. Example: first id -1, items ids 3, 5 and 7,
     * recorded id 5 give head 5 and a sorted list holding 3, -1 and 7.
     */
    @SuppressWarnings("unchecked")
    private <T extends FilterBean> boolean resortItem(T first, List<T> items, int position) {
        if (null != selects) {
            Long cacheValue = selects.get(position);

            if (cacheValue == null) {
                return false;
            }

            // Only a recorded id different from the default head needs a swap; an equal id falls
            // through to false so the caller stores its default tuple.
            if (first.getId() != cacheValue) {
                for (int i = 0; i < items.size(); i++) {
                    T remove;
                    if (items.get(i).getId() == cacheValue) {
                        // Removing and inserting at the same index keeps the list size unchanged,
                        // so the default head simply replaces the chosen option before the sort.
                        remove = items.remove(i);
                        items.add(i, first);
                        // Sorting by FilterBean's natural order decides where the default head
                        // ends up among the options.
                        Collections.sort(items);
                        Tuple2<T, List<T>> tuple = Tuple2.create(remove, items);
                        mSections.append(position, tuple);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds a section of the given customer addresses under an 'all addresses' head of id -1. It
     * returns true only when it stored one, which needs more than one address, so a null, empty or
     * single-address list returns false. It neither checks for an existing section nor calls
     * resortItem, so it replaces whatever is at sp and always starts on the 'all' head.
     */
    public boolean addAddressInfo(int sp, List<CustomerAddressUpload> list) {
        boolean needAdd = false;
        if (null != list && list.size() > 1) {
            List<AddressInfoBean> sub_items = new ArrayList<>();

            AddressInfoBean head1 = new AddressInfoBean();
            head1.setId(-1);
            head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_allAddress));

            for (CustomerAddressUpload customerAddressUpload : list) {
                AddressInfoBean addressInfoBean = new AddressInfoBean();

                // The label is the company name plus a space, then the phone, then a line break
                // and the address, with each part skipped when empty. Company A, phone 123 and
                // address X give 'A 123' with 'X' on the next line.
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(customerAddressUpload.getCompanyName())) {
                    builder.append(customerAddressUpload.getCompanyName());
                    builder.append(" ");
                }
                if (!TextUtils.isEmpty(customerAddressUpload.getPhone())) {
                    builder.append(customerAddressUpload.getPhone());
                }
                if (!TextUtils.isEmpty(customerAddressUpload.getAddress())) {
                    builder.append("\n");
                    builder.append(customerAddressUpload.getAddress());
                }

                addressInfoBean.setName(builder.toString());
                // The id arrives as a string and is converted with NumberFormatUtils.strToLong to
                // fit FilterBean's numeric id.
                addressInfoBean.setId(NumberFormatUtils.strToLong(customerAddressUpload.getId()));
                sub_items.add(addressInfoBean);
            }

            Tuple2<AddressInfoBean, List<AddressInfoBean>> tuple2 = Tuple2.create(head1, sub_items);
            // SparseArray.append adds a new key or overwrites an existing one, so an address
            // section built earlier at sp is replaced here.
            mSections.append(sp, tuple2);
            needAdd = true;
        }
        return needAdd;
    }

    /**
     * Lists only staff whose allowBind() is true, under an 'all accounts' head of id -1. The
     * section is stored whenever the staff list is non-empty, even if nobody passes the filter,
     * which leaves a head with no options; no recorded choice is restored.
     */
    public void addAllAccount(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<Staff> staffs = DataManager.getInstance().getStaffs();
                if (null != staffs && !staffs.isEmpty()) {
                    List<StaffBean> sub_items = new ArrayList<>();
                    for (Staff staff : staffs) {
                        if (staff.allowBind()) {
                            sub_items.add(new StaffBean(staff.getId(), staff.getName()));
                        }
                    }

                    StaffBean staff_head = new StaffBean();
                    staff_head.setId(-1);
                    staff_head.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allAccount));

                    tuple2 = Tuple2.create(staff_head, sub_items);
                    mSections.append(sp, tuple2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    public void addBrands(int sp) {
        // Brands, seasons, years and the client_cat2 to client_cat4 lists all go through
        // addClientCat, differing only in bean class and category key.
        addClientCat(BrandBean.class, sp, "brand");
    }

    /**
     * 商品分类
     */
    public void addCategories(int sp) {
        // Builds the category section with plain names, without enabled counts in the labels.
        addCategories(sp, false);
    }

    /**
     * Builds the goods category section from the 'category' list under an all-categories head with
     * id -1. With addEnableCount, each label gets its enabled count in parentheses and the head
     * gets the sum, so categories A with 3 and B with 4 give 'A(3)', 'B(4)' and a head ending in
     * '(7)'.
     */
    public void addCategories(int sp, boolean addEnableCount) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<Category> categories = DataManager.getInstance().getCategories("category");
                if (null != categories && !categories.isEmpty()) {
                    List<CategoryBean> items = new ArrayList<>();
                    int enableTotal = 0;

                    for (Category category : categories) {
                        // The total is summed over every category whatever addEnableCount is, but
                        // it only appears in a label when that flag is set.
                        enableTotal += category.getEnableNum();
                        CategoryBean newNode = new CategoryBean();
                        newNode.setId(category.getId());
                        if (addEnableCount) {
                            newNode.setName(String.format("%s(%s)", category.getName(), category.getEnableNum()));
                        } else {
                            newNode.setName(String.format("%s", category.getName()));
                        }
                        // setCategory keeps the bare name without the count, so the category field
                        // is the same whether or not counts are shown.
                        newNode.setCategory(category.getName());
                        items.add(newNode);
                    }

                    CategoryBean allNode = new CategoryBean();
                    allNode.setId(-1);
                    if (addEnableCount) {
                        allNode.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allGoodsCategory) + "(" + enableTotal + ")");
                    } else {
                        allNode.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allGoodsCategory));
                    }
                    // The head's category field holds the plain all-categories text even when its
                    // visible name carries the total.
                    allNode.setCategory(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allGoodsCategory));

                    if (!resortItem(allNode, items, sp)) {
                        tuple2 = Tuple2.create(allNode, items);
                        mSections.append(sp, tuple2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    public void addClientCat2(int sp) {
        addClientCat(ClientCat2Bean.class, sp, "client_cat2");
    }

    public void addClientCat3(int sp) {
        addClientCat(ClientCat3Bean.class, sp, "client_cat3");
    }

    public void addClientCat4(int sp) {
        addClientCat(ClientCat4Bean.class, sp, "client_cat4");
    }

    /**
     * 客户类型
     *
     * @param sp Sidebar position
     */
    public void addClientType(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                //客户分类
                ClientBean head1 = new ClientBean();
                head1.setId(-1);
                head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allTurnoverChannel));

                ClientBean sub_item_client = new ClientBean();
                sub_item_client.setId(1);
                sub_item_client.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client));
                sub_item_client.setPay_type("client");

                ClientBean sub_item_supple = new ClientBean();
                sub_item_supple.setId(2);
                sub_item_supple.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_supplierClient));
                sub_item_supple.setPay_type("supplier");

                ClientBean sub_item_daily = new ClientBean();
                sub_item_daily.setId(3);
                sub_item_daily.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_dailyExpenses));
                sub_item_daily.setPay_type("daily");

                List<ClientBean> sub_items = new ArrayList<>();
                sub_items.add(sub_item_client);
                sub_items.add(sub_item_supple);
                sub_items.add(sub_item_daily);

                tuple2 = Tuple2.create(head1, sub_items);
                mSections.append(sp, tuple2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * Client type section whose options depend on feature switches. It adds supplier clients (id
     * 3) when local plugin 134 is on, one replenishment entry per client_cat5 category when plugin
     * 191 is on, and WeChat members (id 2) when isRealWXshowEnable is true, in that order. Nothing
     * is stored when none of them apply, and the 'all client types' head with id -1 is made only
     * after at least one option exists.
     */
    public void addClientType1(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                //客户分类
                boolean weiXinEnable = DataManager.getInstance().isRealWXshowEnable();//微信商城是否启用
                boolean replentEnable = DataManager.getInstance().isPluginEnable(191);//补货宝是否启用
                boolean supplierEnable = DataManager.getInstance().isLocalPluginEnable(134);//供应商进销存功能是否启用

                List<ClientBean> sub_items = new ArrayList<>();

                if (supplierEnable) {
                    ClientBean sub_item_supple = new ClientBean();
                    sub_item_supple.setId(3);
                    sub_item_supple.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_supplierClient));
                    sub_items.add(sub_item_supple);
                }

                if (replentEnable) {
                    // Every replenishment entry gets id 1 and differs only in retailType, so
                    // resortItem, which matches by id, restores the first id 1 entry it meets in
                    // list order.
                    getReplenishmentCustomer("%s(%s)", sub_items);
                }

                if (weiXinEnable) {
                    ClientBean sub_item_weixin = new ClientBean();
                    sub_item_weixin.setId(2);
                    sub_item_weixin.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_weixinVIP));
                    sub_items.add(sub_item_weixin);
                }

                if (sub_items.size() > 0) {
                    ClientBean head1 = new ClientBean();
                    head1.setId(-1);
                    head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allClientType));

                    if (!resortItem(head1, sub_items, sp)) {
                        tuple2 = Tuple2.create(head1, sub_items);
                        mSections.append(sp, tuple2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * Appends one option per client_cat5 category, all with the same label and id 1; the category
     * id goes into retailType as the only field that differs between them.
     */
    private void getReplenishmentCustomer(String format, List<ClientBean> sub_items) {
        List<Category> customCategories = DataManager.getInstance().getCategories("client_cat5");

        for (Category category : customCategories) {
            ClientBean item = new ClientBean();
            item.setId(1);
            item.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_replenishmentBaby));
            item.setRetailType(category.getId());
            sub_items.add(item);
        }
    }

    /**
     * Builds the custom-condition section. It has fixed options for zero purchase price (-2), zero
     * sale price (-3), stock warning (-5, plugin 136 only) and no image (-6), then one option per
     * editable custom category with that category's id and its name as type. The head has id -1
     * and an empty type. This method has no try/catch, so any exception reaches the caller.
     */
    public void addCustomCat(int sp, String stockWarnQuantity) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            List<CustomGoodsCategory> tags = DataManager.getInstance().getCustomSaleCategories();
            // Categories that are not editable are removed through the iterator from the list
            // DataManager returned, before the size check below.
            Iterator<CustomGoodsCategory> iterator = tags.iterator();
            while (iterator.hasNext()) {
                CustomGoodsCategory tag = iterator.next();
                if (!tag.isEdit()) {
                    iterator.remove();
                }
            }

            // At least two editable categories are needed; with zero or one the position stays
            // empty and none of the fixed options appear either.
            if (tags.size() > 1) {
                List<FilterBean> items = new ArrayList<>();

                CustomCatBean allCustom = new CustomCatBean("");
                allCustom.setId(-1);
                allCustom.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.SideMenu_customCondition));

                CustomCatBean no_cost = new CustomCatBean("zero_price_in");
                no_cost.setId(-2);
                no_cost.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.SideMenu_getPriceZero));
                items.add(no_cost);

                CustomCatBean no_sale = new CustomCatBean("zero_price_1");
                no_sale.setId(-3);
                no_sale.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.SideMenu_salePriceZero));
                items.add(no_sale);

                // The stock-warning entry exists only with plugin 136. Its type "stock_warn" is
                // what onStockWarnFilter looks for, and stockWarnQuantity appears in parentheses.
                if (DataManager.getInstance().isPluginEnable(136)) {
                    CustomCatBean custom = new CustomCatBean();
                    custom.setName(String.format("%s(%s)", ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_stockWaring),
                            stockWarnQuantity));
                    custom.setId(-5);
                    custom.setType("stock_warn");
                    items.add(custom);
                }

                CustomCatBean no_img = new CustomCatBean("with_img");
                no_img.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_no_image_product));
                no_img.setId(-6);
                items.add(no_img);

                for (CustomGoodsCategory item : tags) {
                    CustomCatBean tag_item = new CustomCatBean();
                    tag_item.setName(item.getDesc().getName());
                    // Category ids sit next to the negative ids of the fixed options, and
                    // resortItem matches on id alone.
                    tag_item.setId(item.getId());
                    tag_item.setType(item.getName());
                    items.add(tag_item);
                }

                if (!resortItem(allCustom, items, sp)) {
                    tuple2 = Tuple2.create(allCustom, items);
                    mSections.append(sp, tuple2);
                }
            }
        }
    }

    /**
     * Builds the flow tag section from the settings of plugin 182, a JSON object whose keys are
     * parsed as numeric tag ids and whose values are the tag names. Each non-empty name becomes an
     * option with that id and the colour from ZenneliaUtil.getTagColor for it. The head is the 'no
     * label' option with id -1, and no recorded choice is restored.
     */
    public void addFlowTag(int sp) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            Plugin plugin182 = DataManager.getInstance().getPlugin(182);

            if (plugin182 != null) {

                // A key that is not a number makes Long.valueOf throw, and this single catch then
                // skips the whole section; addOrderTag instead catches per entry and skips only
                // that tag.
                try {
                    JsonObject settings = plugin182.getSetting().getAsJsonObject();
                    // An empty settings object builds nothing and leaves the position empty.
                    if (null != settings && !settings.entrySet().isEmpty()) {
                        List<FilterBean> items = new ArrayList<>();

                        for (Map.Entry<String, JsonElement> entry : settings.entrySet()) {
                            String value = entry.getValue().getAsString();
                            if (!TextUtils.isEmpty(value)) {
                                FlowTagBean item = new FlowTagBean();
                                item.setId(Long.valueOf(entry.getKey()));
                                item.setName(value);
                                item.setIcon(ZenneliaUtil.getTagColor(Integer.parseInt(entry.getKey())));
                                items.add(item);
                            }
                        }

                        FlowTagBean nullTag = new FlowTagBean();
                        nullTag.setId(-1);
                        nullTag.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_noLabel));
                        nullTag.setIcon(R.mipmap.ic_tag);

                        tuple2 = Tuple2.create(nullTag, items);
                        mSections.append(sp, tuple2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReportUtil.recErrorMsg(e);
                }
            }
        }
    }

    /**
     * Goods status section whose default head is 'in use' (id 3), which is never added to the list
     * itself. Plugin 128 adds recommended (0) and off shelf (1), while stopped (2) and the 'no
     * goods status' option (-1) are always there. A recorded id of -1 therefore puts that option
     * in front and moves 'in use' into the list.
     */
    public void addGoodsStatus(int sp) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            List<FilterBean> items = new ArrayList<>();

            if (DataManager.getInstance().isPluginEnable(128)) {
                GoodsStatusBean hotStatus = new GoodsStatusBean();
                hotStatus.setId(0);
                hotStatus.setIcon(R.mipmap.ic_goods_status_hot);
                hotStatus.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.recommend));
                items.add(hotStatus);

                GoodsStatusBean offShelfStatus = new GoodsStatusBean();
                offShelfStatus.setId(1);
                offShelfStatus.setIcon(R.mipmap.ic_goods_status_unshelf);
                offShelfStatus.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_downShelf));
                items.add(offShelfStatus);

            }

            GoodsStatusBean stoppedStatus = new GoodsStatusBean();
            stoppedStatus.setId(2);
            stoppedStatus.setIcon(R.mipmap.ic_goods_status_stop);
            stoppedStatus.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_stopUse));
            items.add(stoppedStatus);

            GoodsStatusBean enabledStatus = new GoodsStatusBean();
            enabledStatus.setId(3);
            enabledStatus.setIcon(R.mipmap.ic_goods_status_enable);
            enabledStatus.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_stateUse));

            GoodsStatusBean allGoodsStatus = new GoodsStatusBean();
            allGoodsStatus.setId(-1);
            allGoodsStatus.setIcon(R.mipmap.ic_ignore_goods_statues);
            allGoodsStatus.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_noGoodsState));
            items.add(allGoodsStatus);

            // The 'in use' entry reaches the list only through resortItem, when a different
            // recorded id displaces it from the head.
            if (!resortItem(enabledStatus, items, sp)) {
                tuple2 = Tuple2.create(enabledStatus, items);
                mSections.append(sp, tuple2);
            }
        }
    }

    /**
     * One option per import date from DataManager.getMaskDate, keeping its id and labelled with
     * the goods time and its count in parentheses, so time T with count 5 reads 'T(5)'. The head
     * with id -1 ignores the import date, and a null or empty list builds nothing.
     */
    public void addMaskDate(int sp) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            List<MaskFilterBean> tags = DataManager.getInstance().getMaskDate();

            if (null != tags && tags.size() > 0) {
                MaskDateBean head1 = new MaskDateBean();
                head1.setId(-1);
                head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_side_ignoreImportDate));

                List<MaskDateBean> sub_items = new ArrayList<>();

                for (MaskFilterBean tag : tags) {
                    MaskDateBean sub_item = new MaskDateBean();
                    sub_item.setId(tag.getId());
                    sub_item.setName(tag.getGoodsTime() + "(" + tag.getNum() + ")");
                    sub_items.add(sub_item);
                }

                if (!resortItem(head1, sub_items, sp)) {
                    tuple2 = Tuple2.create(head1, sub_items);
                    mSections.append(sp, tuple2);
                }
            }
        }
    }

    /**
     * Order status section with options modified (0), price changed (1) and remarked (2) under a
     * 'no order status' head of id -1. It is fixed and no recorded choice is restored.
     */
    public void addOrderStatus(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<FilterBean> items = new ArrayList<>();

                OrderStatusBean oss = new OrderStatusBean();
                oss.setId(-1);
                oss.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_noOrderState));

                OrderStatusBean sub_item1 = new OrderStatusBean();
                sub_item1.setId(0);
                sub_item1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_modifyed));
                items.add(sub_item1);

                OrderStatusBean sub_item2 = new OrderStatusBean();
                sub_item2.setId(1);
                sub_item2.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_changePriceed));
                items.add(sub_item2);

                OrderStatusBean sub_item3 = new OrderStatusBean();
                sub_item3.setId(2);
                sub_item3.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_remarked));
                items.add(sub_item3);

                tuple2 = Tuple2.create(oss, items);
                mSections.append(sp, tuple2);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Each debt option carries a field value next to its id: all for the head (-1), only_debt (1),
     * only_shipping (2) and only_return (3).
     */
    public void addOrderStatusDebt(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                OrderStatusDebtBean head1 = new OrderStatusDebtBean();
                head1.setId(-1);
                head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.All));
                head1.setField("all");

                OrderStatusDebtBean sub_item1 = new OrderStatusDebtBean();
                sub_item1.setId(1);
                sub_item1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_arrears_arrears));
                sub_item1.setField("only_debt");

                OrderStatusDebtBean sub_item2 = new OrderStatusDebtBean();
                sub_item2.setId(2);
                sub_item2.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_owe));
                sub_item2.setField("only_shipping");

                OrderStatusDebtBean sub_item3 = new OrderStatusDebtBean();
                sub_item3.setId(3);
                sub_item3.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_returnGoodsTitle));
                sub_item3.setField("only_return");

                List<OrderStatusDebtBean> sub_items = new ArrayList<>();
                sub_items.add(sub_item1);
                sub_items.add(sub_item2);
                sub_items.add(sub_item3);

                tuple2 = Tuple2.create(head1, sub_items);

                mSections.append(sp, tuple2);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * Built like addFlowTag, but from the settings of plugin 124 and with OrderTagBean entries.
     */
    public void addOrderTag(int sp) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            Plugin plugin124 = DataManager.getInstance().getPlugin(124);

            if (plugin124 != null) {

                try {
                    JsonObject settings = plugin124.getSetting().getAsJsonObject();
                    if (null != settings && !settings.entrySet().isEmpty()) {
                        List<FilterBean> items = new ArrayList<>();

                        for (Map.Entry<String, JsonElement> entry : settings.entrySet()) {
                            String value = entry.getValue().getAsString();
                            String ent_key = entry.getKey();

                            // Per-entry catch: a key that is not a number skips only that tag, and
                            // an empty key or value is skipped before any parsing.
                            try {
                                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(ent_key)) {
                                    OrderTagBean item = new OrderTagBean();
                                    item.setId(Long.valueOf(entry.getKey()));
                                    item.setName(value);
                                    item.setIcon(ZenneliaUtil.getTagColor(Integer.parseInt(entry.getKey())));
                                    items.add(item);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        OrderTagBean nullTag = new OrderTagBean();
                        nullTag.setId(-1);
                        nullTag.setIcon(R.mipmap.ic_tag);
                        nullTag.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_noLabel));

                        tuple2 = Tuple2.create(nullTag, items);
                        mSections.append(sp, tuple2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReportUtil.recErrorMsg(e);
                }
            }
        }
    }

    /**
     * Builds the order type section. The head (id -1, type 1) is the sales order entry, and its
     * label depends on plugin 192 and AppTypeUtils.isForeign(). Options are then added in a fixed
     * order, some only when a plugin or setting allows them, and several share type 1 and differ
     * only in from or retailType. The last option, id 14, is 'all orders' and sets no type; no
     * recorded choice is restored here.
     */
    public void addOrderType(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                OrderTypeBean all_node = new OrderTypeBean();
                all_node.setId(-1);

                // With plugin 192 the head reads Side_SaleOrder when isForeign() is true and
                // sold_note otherwise; without it, it reads Order_wholesaleOrder when foreign and
                // Side_SaleOrder otherwise.
                if (DataManager.getInstance().isPluginEnable(192)) {
                    all_node.setName(AppTypeUtils.isForeign() ?
                            ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_SaleOrder) :
                            ConstantKeyManager.INSTANCE.getKeyText(R.string.sold_note));
                } else {
                    all_node.setName(AppTypeUtils.isForeign() ?
                            ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_wholesaleOrder) :
                            ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_SaleOrder));
                }

                all_node.setType(1);

                List<FilterBean> items = new ArrayList<>();

                // Purchase, sales return, purchase return and expenditure orders take ids 0 to 3
                // and types 2 to 5 in that order.
                OrderTypeBean sub_item1 = new OrderTypeBean();
                sub_item1.setId(0);
                sub_item1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_purchaseOrder));
                sub_item1.setType(2);
                items.add(sub_item1);

                OrderTypeBean sub_item2 = new OrderTypeBean();
                sub_item2.setId(1);
                sub_item2.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_returnGoodsOrder));
                sub_item2.setType(3);
                items.add(sub_item2);

                OrderTypeBean sub_item3 = new OrderTypeBean();
                sub_item3.setId(2);
                sub_item3.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_returnPurchaseGoodsOrder));
                sub_item3.setType(4);
                items.add(sub_item3);

                OrderTypeBean sub_item4 = new OrderTypeBean();
                sub_item4.setId(3);
                sub_item4.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_expenditureOrder));
                sub_item4.setType(5);
                items.add(sub_item4);

                boolean isMoreShopGoods = DataManager.getInstance().getEnvironment().isMoreShopGoods();

                // Dispatch (id 4, type 7) and transfer-in (id 5, type 2) orders are offered only
                // when the environment is not set to multi-shop goods.
                if (!isMoreShopGoods) {
                    OrderTypeBean sub_item7 = new OrderTypeBean();
                    sub_item7.setId(4);
                    sub_item7.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_dispatchOrder));
                    sub_item7.setType(7);
                    items.add(sub_item7);

                    OrderTypeBean sub_item8 = new OrderTypeBean();
                    sub_item8.setId(5);
                    sub_item8.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.transfer_order_in));
                    sub_item8.setType(2);
                    items.add(sub_item8);
                }

                boolean isReplentEnable = DataManager.getInstance().isPluginEnable(191);
                boolean isWeiXinEnable = DataManager.getInstance().isRealWXshowEnable();
                String name;

                // With plugin 191 two entries are added. The first has from null and retailType 0,
                // with type 6 when isReplenishmentAndBookingOrder() holds and 1 otherwise. The
                // second has type 1 and from 4.
                if (isReplentEnable) {
                    OrderTypeBean sub_item5 = new OrderTypeBean();
                    boolean book = DataManager.getInstance().isReplenishmentAndBookingOrder();
                    sub_item5.setFrom(null);
                    sub_item5.setType(book ? 6 : 1);

                    if (AppTypeUtils.isForeign()) {
                        name = ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_SaleOrder);
                        ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_buhuoBabyOrder);
                    } else {
                        // When not foreign, the label follows the same booking flag:
                        // Order_preSale_and_BHB when it holds and default_buhuobao_order
                        // otherwise.
                        name = ConstantKeyManager.INSTANCE.getKeyText(book ? R.string.Order_preSale_and_BHB : R.string.default_buhuobao_order);
                    }

                    sub_item5.setName(name);
                    sub_item5.setId(5);
                    sub_item5.setRetailType(0L);
                    items.add(sub_item5);

                    OrderTypeBean sub_item6 = new OrderTypeBean();
                    sub_item6.setType(1);
                    sub_item6.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_buhuoBabyOrder));
                    sub_item6.setFrom(4);
                    sub_item6.setId(7);
                    items.add(sub_item6);
                }

                // WeChat orders share type 1 with other entries and are marked by from 1.
                if (isWeiXinEnable) {
                    OrderTypeBean sub_item6 = new OrderTypeBean();
                    sub_item6.setType(1);
                    sub_item6.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_weixinOrder));
                    sub_item6.setFrom(1);
                    sub_item6.setId(8);
                    items.add(sub_item6);
                }

                boolean isPreSellEnable = false;
                boolean isPreBuyEnable = false;

                // Pre-sell and pre-buy entries both use type 6 and are told apart by clientType 1
                // and 2; both stay off when PluginManager returns no setting.
                MutableStockPluginSetting stocking = PluginManager.getMutableStockPluginSetting();
                if (null != stocking) {
                    isPreSellEnable = stocking.isPreSellDocEnable();
                    isPreBuyEnable = stocking.isPreBuyDocEnable();
                }

                if (isPreSellEnable) {
                    OrderTypeBean preSellOrder = new OrderTypeBean();
                    preSellOrder.setId(8);
                    preSellOrder.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_presellOrder));
                    boolean isMulti = DataManager.getInstance().isReplenishmentAndBookingOrder();
                    // from 0 is set only when replenishment and booking orders are combined;
                    // otherwise from is left untouched on this entry.
                    if (isMulti) {
                        preSellOrder.setFrom(0);
                    }
                    preSellOrder.setType(6);
                    preSellOrder.setClientType(1);
                    items.add(preSellOrder);
                }

                if (isPreBuyEnable) {
                    OrderTypeBean preBuyOrder = new OrderTypeBean();
                    preBuyOrder.setId(9);
                    preBuyOrder.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_prebuyOrder));
                    preBuyOrder.setType(6);
                    preBuyOrder.setClientType(2);
                    items.add(preBuyOrder);
                }

                OrderTypeBean checkOrder = new OrderTypeBean();
                checkOrder.setId(10);
                checkOrder.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_checkOrder));
                checkOrder.setType(8);
                items.add(checkOrder);

                OrderTypeBean cashOrder = new OrderTypeBean();
                cashOrder.setId(11);
                cashOrder.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_cashOrder));
                cashOrder.setType(9);
                items.add(cashOrder);

                // Plugin 192 splits type 1 into retail (retailType 1, id 12) and wholesale
                // (retailType 0, id 13), whose label follows the same foreign rule as the head
                // without that plugin.
                if (DataManager.getInstance().isPluginEnable(192)) {
                    OrderTypeBean retailOrder = new OrderTypeBean();
                    retailOrder.setId(12);
                    retailOrder.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_retailOrder));
                    retailOrder.setType(1);
                    retailOrder.setRetailType(1L);
                    items.add(retailOrder);

                    OrderTypeBean wholesale = new OrderTypeBean();
                    wholesale.setId(13);
                    wholesale.setName(AppTypeUtils.isForeign() ?
                            ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_wholesaleOrder) :
                            ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_SaleOrder));
                    wholesale.setType(1);
                    wholesale.setRetailType(0L);
                    items.add(wholesale);
                }

                //商贸全部订单类型
                FilterBean allOrder = new OrderTypeBean();
                // Unlike the other options, this one gets no type, from or retailType.
                allOrder.setId(14);
                allOrder.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allOrder));

                items.add(allOrder);

                tuple2 = Tuple2.create(all_node, items);

                mSections.append(sp, tuple2);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Fixed section with merged arrears (pay_channel batch_pay, id 1) and document arrears
     * (order_pay, id 2) under an 'all' head of id -1, each with its own icon.
     */
    public void addPayChannel(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                ChannelBean head1 = new ChannelBean();
                head1.setId(-1);
                head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allTurnoverObject));
                head1.setIcon(R.mipmap.ic_all_pay_channel);

                ChannelBean sub_item1 = new ChannelBean();
                sub_item1.setId(1);
                sub_item1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_arrears_mergeArrears));
                sub_item1.setPay_channel("batch_pay");
                sub_item1.setIcon(R.mipmap.ic_all_pay_channel_batch);

                ChannelBean sub_item2 = new ChannelBean();
                sub_item2.setId(2);
                sub_item2.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_arrears_documentArrears));
                sub_item2.setPay_channel("order_pay");
                sub_item2.setIcon(R.mipmap.ic_all_pay_channel_order_pay);

                List<ChannelBean> sub_items = new ArrayList<>();
                sub_items.add(sub_item1);
                sub_items.add(sub_item2);

                tuple2 = Tuple2.create(head1, sub_items);
                mSections.append(sp, tuple2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Fixed income and expenditure section with pay_direction in (id 1) and out (id 2); the head
     * with id -1 has no direction.
     */
    public void addPayDirection(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                IncomeAndExpenditureBean head1 = new IncomeAndExpenditureBean();
                head1.setId(-1);
                head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allTurnoverBalance));

                IncomeAndExpenditureBean sub_item1 = new IncomeAndExpenditureBean();
                sub_item1.setId(1);
                sub_item1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_turnovetrBalanceIncome));
                sub_item1.setPay_direction("in");

                IncomeAndExpenditureBean sub_item2 = new IncomeAndExpenditureBean();
                sub_item2.setId(2);
                sub_item2.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_turnovetrBalancePayment));
                sub_item2.setPay_direction("out");


                List<IncomeAndExpenditureBean> sub_items = new ArrayList<>();
                sub_items.add(sub_item1);
                sub_items.add(sub_item2);

                tuple2 = Tuple2.create(head1, sub_items);
                mSections.append(sp, tuple2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * One option per DataManager payment with its id and name, under an 'all payments' head of id
     * -1. Nothing is stored when the list is null or empty, and no recorded choice is restored.
     */
    public void addPayment(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<Payment> payments = DataManager.getInstance().getPayments();

                if (null != payments && !payments.isEmpty()) {
                    List<PaymentBean> sub_items = new ArrayList<>();

                    for (Payment payment : payments) {
                        sub_items.add(new PaymentBean(payment.getId(), payment.getName()));
                    }

                    PaymentBean head1 = new PaymentBean(-1L, ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allPayment));
                    tuple2 = Tuple2.create(head1, sub_items);
                    mSections.append(sp, tuple2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * The option ids shift with isPurchase. Purchase lists use 0 unpaid, 1 partly paid, 2 fully
     * paid and 3 the combined 'unpaid+fully paid' option; other lists use 1, 2 and 3 and have no
     * combined option. The head with id -1 is the 'no payment status' entry.
     */
    public void addPaymentStatus(int sp, boolean isPurchase) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<FilterBean> sub_items = new ArrayList<>();

                FilterBean oss = new PaymentStatusBean();
                oss.setId(-1);
                oss.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_noPayState));

                FilterBean sub_item1 = new PaymentStatusBean();
                sub_item1.setId(isPurchase ? 0 : 1);
                // The unpaid label changes as well: Order_unpaidAll for purchases and Order_unpaid
                // otherwise.
                sub_item1.setName(ConstantKeyManager.INSTANCE.getKeyText(isPurchase ? R.string.Order_unpaidAll : R.string.Order_unpaid));
                sub_items.add(sub_item1);

                FilterBean sub_item2 = new PaymentStatusBean();
                sub_item2.setId(isPurchase ? 1 : 2);
                sub_item2.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_partialPaid));
                sub_items.add(sub_item2);

                FilterBean sub_item3 = new PaymentStatusBean();
                sub_item3.setId(isPurchase ? 2 : 3);
                sub_item3.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allPaid));
                sub_items.add(sub_item3);

                if (isPurchase) {
                    FilterBean sub_item4 = new PaymentStatusBean();
                    sub_item4.setId(3);
                    sub_item4.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unpaidAll) + "+"
                            + ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allPaid));
                    sub_items.add(sub_item4);
                }

                tuple2 = Tuple2.create(oss, sub_items);
                mSections.append(sp, tuple2);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Same shape as addMaskDate, but built from the replenishment new-customer dates, labelled
     * with the customer time and count, so time T with count 2 reads 'T(2)'.
     */
    public void addReplenishmentCustomer(int sp) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            List<MaskFilterBean> tags = DataManager.getInstance().getReplenishmentNewCustomerFilterDate();

            if (null != tags && tags.size() > 0) {
                ReplenishmentDateBean head1 = new ReplenishmentDateBean();
                head1.setId(-1);
                head1.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Buhuobao_newClient));

                List<ReplenishmentDateBean> sub_items = new ArrayList<>();

                for (MaskFilterBean tag : tags) {
                    ReplenishmentDateBean sub_item = new ReplenishmentDateBean();
                    sub_item.setId(tag.getId());
                    sub_item.setName(tag.getCustomer_time() + "(" + tag.getNum() + ")");
                    sub_items.add(sub_item);
                }

                if (!resortItem(head1, sub_items, sp)) {
                    tuple2 = Tuple2.create(head1, sub_items);
                    mSections.append(sp, tuple2);
                }
            }
        }
    }

    /**
     * Needs both plugin 191 and a non-empty client_cat5 list; each category becomes an option with
     * its own id and name under a head of id -1.
     */
    public void addReplenishmentData(int sp) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            boolean isReplentEnable = DataManager.getInstance().isPluginEnable(191);//补货宝是否启用
            List<Category> categories = DataManager.getInstance().getCategories("client_cat5");//客户分类
            if (isReplentEnable && null != categories && categories.size() > 0) {
                ReplenishmentDateBean first = new ReplenishmentDateBean();
                first.setId(-1);
                first.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Buhuobao_canViewCate));

                List<ReplenishmentDateBean> elements = new ArrayList<>();

                for (Category category : categories) {
                    ReplenishmentDateBean element = new ReplenishmentDateBean();
                    element.setId(category.getId());
                    element.setName(category.getName());
                    elements.add(element);
                }

                if (!resortItem(first, elements, sp)) {
                    tuple2 = Tuple2.create(first, elements);
                    mSections.append(sp, tuple2);
                }
            }
        }
    }

    /**
     * headNameRes and optionNameRes are string resource ids for the two labels. The default head
     * has id 0 and the only option has id 1.
     */
    public void addReservationFinish(int sp, int headNameRes, int optionNameRes) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            ReservationFinishInfoBean first = new ReservationFinishInfoBean();
            first.setId(0);
            first.setName(ConstantKeyManager.INSTANCE.getKeyText(headNameRes));

            ReservationFinishInfoBean element = new ReservationFinishInfoBean();
            element.setId(1);
            element.setName(ConstantKeyManager.INSTANCE.getKeyText(optionNameRes));

            List<ReservationFinishInfoBean> sub_items = new ArrayList<>();
            sub_items.add(element);

            // Because the head's id is 0, a recorded 0 counts as the default and only a recorded 1
            // swaps the option into the head.
            if (!resortItem(first, sub_items, sp)) {
                tuple2 = Tuple2.create(first, sub_items);
                mSections.append(sp, tuple2);
            }
        }
    }

    public void addSeasons(int sp) {
        addClientCat(SeasonBean.class, sp, "season");
    }

    /**
     * Same id scheme as addPaymentStatus with shipping labels. Purchases use 0, 1, 2 and 3 for the
     * combined 'unshipped+all shipped' option; other lists use 1 to 3.
     */
    public void addShipStatus(int sp, boolean isPurchase) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<FilterBean> sub_items = new ArrayList<>();

                FilterBean oss = new ShipStatusBean();
                oss.setId(-1);
                oss.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_noDeliveryGoodsState));

                FilterBean sub_item1 = new ShipStatusBean();
                sub_item1.setId(isPurchase ? 0 : 1);
                sub_item1.setName(ConstantKeyManager.INSTANCE.getKeyText(isPurchase ? R.string.Order_unShoppingAll : R.string.Order_unShipped));
                sub_items.add(sub_item1);

                FilterBean sub_item2 = new ShipStatusBean();
                sub_item2.setId(isPurchase ? 1 : 2);
                sub_item2.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_partShopping));
                sub_items.add(sub_item2);

                FilterBean sub_item3 = new ShipStatusBean();
                sub_item3.setId(isPurchase ? 2 : 3);
                sub_item3.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allShipped));
                sub_items.add(sub_item3);

                if (isPurchase) {
                    FilterBean sub_item4 = new ShipStatusBean();
                    sub_item4.setId(3);
                    sub_item4.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unShoppingAll) + "+"
                            + ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allShipped));
                    sub_items.add(sub_item4);
                }

                tuple2 = Tuple2.create(oss, sub_items);
                mSections.append(sp, tuple2);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Shop section from a list the caller supplies, built only when it holds more than one shop.
     * Unlike the other addShops overloads it sets no icons.
     */
    public void addShops(int sp, List<Shop> shops) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                if (null != shops && !shops.isEmpty() && shops.size() > 1) {
                    List<ShopBean> sub_items = new ArrayList<>();

                    for (Shop shop : shops) {
                        ShopBean sub_item = new ShopBean();
                        sub_item.setId(shop.getId());
                        sub_item.setName(shop.getName());
                        sub_items.add(sub_item);
                    }

                    ShopBean head1 = new ShopBean(-1L, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop));
                    if (!resortItem(head1, sub_items, sp)) {
                        tuple2 = Tuple2.create(head1, sub_items);
                        mSections.append(sp, tuple2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Fixed two-entry section with product dimension as the head (-1) and SKU dimension (0) as its
     * only option, both with the same icon; a recorded 0 puts the SKU entry in front.
     */
    public void addSkuDimensions(int sp) {
        Tuple2 tuple2 = mSections.get(sp);

        if (null == tuple2) {
            FilterBean first = new DimensionsBean();
            first.setId(-1);
            first.setIcon(R.mipmap.ic_goods_sku_dimensions);
            first.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_productDimension));

            FilterBean element = new DimensionsBean();
            element.setId(0);
            element.setIcon(R.mipmap.ic_goods_sku_dimensions);
            element.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_skuDimension));

            List<FilterBean> sub_items = new ArrayList<>();
            sub_items.add(element);

            if (!resortItem(first, sub_items, sp)) {
                tuple2 = Tuple2.create(first, sub_items);
                mSections.append(sp, tuple2);
            }
        }
    }

    /**
     * Built only when the plugin given by pluginType is enabled. Unlike addAllAccount, every staff
     * member is listed without the allowBind filter. The head with id -1 reads Side_all formatted
     * with the staff label.
     */
    public void addStaff(int sp, int pluginType) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                if (DataManager.getInstance().isPluginEnable(pluginType)) {
                    List<Staff> staffs = DataManager.getInstance().getStaffs();

                    if (null != staffs && !staffs.isEmpty()) {
                        List<FilterBean> sub_items = new ArrayList<>();

                        for (Staff staff : staffs) {
                            FilterBean sub_item = new StaffBean(staff.getId(), staff.getName());
                            // The icon comes from the staff member's shop_id through getStaffIcon,
                            // so staff of the same shop share an icon.
                            sub_item.setIcon(getStaffIcon(staff.shop_id));
                            sub_items.add(sub_item);
                        }

                        FilterBean staff_head = new StaffBean();
                        staff_head.setId(-1);
                        staff_head.setIcon(R.mipmap.ic_staff);
                        staff_head.setName(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_all), ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_search_staff)));

                        if (!resortItem(staff_head, sub_items, sp)) {
                            tuple2 = Tuple2.create(staff_head, sub_items);
                            mSections.append(sp, tuple2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Port section of staff whose allowBind() is true. It does not look for an existing section,
     * so every call with a non-empty staff list rebuilds and replaces the one at sp, restoring any
     * recorded choice through resortItem.
     */
    public void addStaffPorts(int sp) {
        try {
            List<Staff> staffs = DataManager.getInstance().getStaffs();

            if (null != staffs && !staffs.isEmpty()) {
                List<StaffPortBean> sub_items = new ArrayList<>();

                for (Staff staff : staffs) {
                    if (staff.allowBind()) {
                        sub_items.add(new StaffPortBean(staff.getId(), staff.getName()));
                    }
                }

                StaffPortBean staff_head = new StaffPortBean();
                staff_head.setId(-1);
                staff_head.setName(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_all),
                        ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_port)));

                if (!resortItem(staff_head, sub_items, sp)) {
                    Tuple2 tuple2 = Tuple2.create(staff_head, sub_items);
                    mSections.append(sp, tuple2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * One option per customer in the cached list response, followed by a 'no select' entry with id
     * 0, under an 'all suppliers' head of id -1. Nothing is built while the response is null.
     */
    public void addSuppliers(int sp) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                CustomerListResponse response = DataManager.getInstance().getCustomerListResponse();

                if (null != response) {
                    List<SupplierBean> sub_items = new ArrayList<>();

                    for (CustomerInfoBean customer : response.getList()) {
                        Long id = customer.getId();
                        SupplierBean sub_item = new SupplierBean();
                        sub_item.setId(id);
                        sub_item.setName(customer.getName());
                        sub_items.add(sub_item);
                    }

                    SupplierBean noSelect = new SupplierBean();
                    // The 'no select' entry goes after all suppliers, just as addUnChoice places
                    // it for the category sections.
                    noSelect.setId(0);
                    noSelect.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.NoSelect));
                    sub_items.add(noSelect);

                    //全部供应商
                    SupplierBean allFilterBean = new SupplierBean();
                    allFilterBean.setId(-1);
                    allFilterBean.setName(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_all), ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_supplierClient)));

                    if (!resortItem(allFilterBean, sub_items, sp)) {
                        tuple2 = Tuple2.create(allFilterBean, sub_items);
                        mSections.append(sp, tuple2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * Turns unChoice into the 'no select' option with id 0 and appends it at the end of items,
     * replacing any name and id it had.
     */
    public <T extends FilterBean> void addUnChoice(List<T> items, T unChoice) {
        unChoice.setName(ConstantKeyManager.INSTANCE.getKeyText(R.string.NoSelect));
        unChoice.setId(0);
        items.add(unChoice);
    }

    public void addYears(int sp) {
        addClientCat(YearBean.class, sp, "year");
    }

    /**
     * Creates an instance through the class's no-argument constructor. It returns null when
     * Class.newInstance throws InstantiationException or IllegalAccessException, for example for
     * an abstract class or a constructor that is not accessible, so callers must expect null.
     */
    public <T> T createInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves the first option of the section at position into the head, then puts the old head back
     * into the list and sorts it. It returns false when the position is empty or the section has
     * no options. Example: head -1 with options 10 and 20 gives head 10 and a sorted list of 20
     * and -1.
     */
    public boolean onMaskDateFilter(int position) {
        Tuple2<MaskDateBean, List<MaskDateBean>> tuple = mSections.get(position);
        if (null == tuple) {
            return false;
        }

        List<MaskDateBean> beans = tuple._2;
        Iterator<MaskDateBean> iterator = beans.iterator();
        if (iterator.hasNext()) {
            MaskDateBean first = iterator.next();
            MaskDateBean oldHead = tuple._1;
            tuple._1 = first;
            // The first option is removed before the old head is added, so the list size stays the
            // same and the old head is never the one removed.
            iterator.remove();
            beans.add(oldHead);

            Collections.sort(beans);

            return true;
        }

        return false;
    }

    /**
     * Makes the option whose type is stock_warn, which addCustomCat adds only with plugin 136, the
     * head of the section at position. It returns false when the position is empty, when that
     * option is already the head or when no option has that type. Otherwise the old head joins the
     * list, the list is sorted and true is returned.
     */
    public boolean onStockWarnFilter(int position) {
        Tuple2<CustomCatBean, List<CustomCatBean>> tuple = mSections.get(position);
        if (null == tuple) {
            return false;
        }

        CustomCatBean head = tuple._1;
        if ("stock_warn".equals(head.getType())) {
            return false;
        }

        List<CustomCatBean> beans = tuple._2;
        Iterator<CustomCatBean> iterator = beans.iterator();
        boolean result = false;
        while (iterator.hasNext()) {
            CustomCatBean bean = iterator.next();
            if ("stock_warn".equals(bean.getType())) {
                CustomCatBean oldHead = tuple._1;
                tuple._1 = bean;
                iterator.remove();
                beans.add(oldHead);
                Collections.sort(beans);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Snapshots the head id of every section, keyed by sidebar position, for resortItem to use on
     * the next build. The previous snapshot is cleared first, so a position missing from mSections
     * now has no recorded choice afterwards. Each stored section needs a non-null head, since
     * getId() is called on it.
     */
    public void recordSelectItem() {
        if (null == selects) {
            selects = new SparseArray<>();
        } else {
            selects.clear();
        }

        if (null != mSections) {
            for (int index = 0; index < mSections.size(); index++) {
                int key = mSections.keyAt(index);
                Tuple2<FilterBean, List<FilterBean>> tuple2 = mSections.get(key);
                long id = tuple2._1.getId();
                selects.append(key, id);
            }
        }
    }

    public void addShops(int sp) {
        // Uses the multi-shop path, whose head is the 'all shops' option.
        addShops(sp, false);
    }

    /**
     * Builds the shop section from DataManager.getShops(), only with more than one shop, and gives
     * each shop the icon from getShopIcon. In single mode the first shop is taken out of the list
     * and becomes the default head, so there is no 'all shops' option. Otherwise an 'all shops'
     * head with id -1 and the generic shop icon is used.
     */
    public void addShops(int sp, boolean isSingleMode) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<Shop> shops = DataManager.getInstance().getShops();
                if (null == shops) {
                    return;
                }

                if (!shops.isEmpty() && shops.size() > 1) {
                    List<ShopBean> sub_items = new ArrayList<>();

                    for (Shop shop : shops) {
                        ShopBean sub_item = new ShopBean();
                        sub_item.setId(shop.getId());
                        sub_item.setIcon(getShopIcon(shop.getId()));
                        sub_item.setName(shop.getName());
                        sub_items.add(sub_item);
                    }

                    ShopBean head1 = new ShopBean(-1L, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop));
                    head1.setIcon(R.mipmap.ic_shop);

                    if (isSingleMode) {
                        // The shop taken here is the first in DataManager's order, since nothing
                        // is sorted before resortItem runs.
                        head1 = sub_items.remove(0);
                    } else {
                        head1 = new ShopBean(-1L, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop));
                        head1.setIcon(R.mipmap.ic_shop);
                    }

                    if (!resortItem(head1, sub_items, sp)) {
                        tuple2 = Tuple2.create(head1, sub_items);
                        mSections.append(sp, tuple2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * Same as the multi-shop path of addShops(sp, false), but with only the shops DataManager
     * returns for clientGroupId.
     */
    public void addShops(int sp, long clientGroupId) {
        try {
            Tuple2 tuple2 = mSections.get(sp);

            if (null == tuple2) {
                List<Shop> shops = DataManager.getInstance().getShopsByClientGroupId(clientGroupId);
                if (null == shops) {
                    return;
                }

                if (!shops.isEmpty() && shops.size() > 1) {
                    List<ShopBean> sub_items = new ArrayList<>();

                    for (Shop shop : shops) {
                        ShopBean sub_item = new ShopBean();
                        sub_item.setId(shop.getId());
                        sub_item.setIcon(getShopIcon(shop.getId()));
                        sub_item.setName(shop.getName());
                        sub_items.add(sub_item);
                    }

                    ShopBean head1 = new ShopBean(-1L, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop));
                    head1.setIcon(R.mipmap.ic_shop);


                    if (!resortItem(head1, sub_items, sp)) {
                        tuple2 = Tuple2.create(head1, sub_items);
                        mSections.append(sp, tuple2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

}
