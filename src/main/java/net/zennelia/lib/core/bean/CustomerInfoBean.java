/*
 * Parsed by Gson from customer and supplier JSON; public fields keep their JSON names, with
 * getters and setters beside them. Boolean-like ints such as retail, is_premium, mask_auth and
 * allow_debt read as true only when they are 1, while disable is a "1"/"0" string that
 * changeDisable toggles. address_info stays raw JSON; getAddressInfoList turns it into
 * CustomerAddressUpload objects once and caches the list until setAddress_info replaces the JSON.
 * Discounts are stored as a rate; getDiscountProxy converts them for display and setDiscountProxy
 * converts them back.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A customer or supplier (type 1 or 2) as the server sends it in lists and details. Fields keep
 * the JSON key names; extend_type 1 marks an internal customer. The list screens insert a local
 * totals row (total_item = 1) that is no customer.
 */
public class CustomerInfoBean implements ISearch {

    /**
     * The values of type; isCustomer and isSupplier compare against them, and a null type matches
     * neither.
     */
    public static final int TYPE_CUSTOMER = 1;
    public static final int TYPE_SUPPLIER = 2;

    /**
     * Boxed fields such as Long and Integer stay null when a key is absent, while the primitive
     * fields default to 0.
     */
    public Long id;
    public String name;
    /**
     * Integer, so every comparison against the type constants must check for null before unboxing.
     */
    public Integer type;
    public String phone;
    public String phone_code;
    public String tel;
    public String fax;
    public String email;
    public String avatar;
    public String address;
    public String address_id;
    public String city;
    public String country;
    public String province;
    public String zip;
    public Integer sex;
    public Integer age;
    public String birthday;
    public String remark;
    public String id_number;
    public String bank_card1;
    public String bank_card2;
    public String member_num;
    public String vip_card_no;
    public Long vip_card_expire;
    public Integer vip;
    public String vip_string;
    /**
     * Each cat*_id is a primitive long, so a customer without that category parses to 0 while its
     * cat*_name stays null.
     */
    public long cat1_id;
    public String cat1_name;
    public long cat2_id;
    public String cat2_name;
    public long cat3_id;
    public String cat3_name;
    public long cat4_id;
    public String cat4_name;
    public long cat5_id;
    public String cat5_name;
    public int extend_type;
    public String client_shop_id;
    public long client_group_id;
    public String ctime;
    public long create_time;
    /**
     * BigDecimal keeps the debt exact, unlike the amount strings beside it, which are passed
     * through unparsed.
     */
    public BigDecimal debt;
    public String pre_debt;
    public String debt_limit;
    /**
     * currency, currency_debt and currency_symbol stay as the server sends them; nothing in this
     * class converts between currencies.
     */
    public String currency;
    public String currency_debt;
    public String currency_symbol;
    /**
     * Stored as a rate string such as "0.85"; screens read and write it through getDiscountProxy
     * and setDiscountProxy rather than directly.
     */
    public String discount;
    public String point;
    /**
     * current_point is an int with its own setter, while point and total_point stay strings as
     * sent.
     */
    public int current_point;
    public String total_point;
    public String balance_amount;
    public String recharge_amount;
    public String days_not_paid;
    public String days_not_purchased;
    public int recent_birthdays;
    public int promotion_coupon_num;
    public int promotion_coupon_used_num;
    public String defective_quantity;
    public String defective_rate;
    public String defective_stock_one;
    public String return_price;
    public String return_price_rate;
    public String return_quantity;
    public String return_quantity_rate;
    public String sale_price;
    public String sale_quantity;
    public String transaction_money;
    public String transaction_quantity;
    public String transaction_sum;
    public String invoice_title;
    public String invoice_address;
    public String invoice_country;
    public String invoice_country_show;
    public String invoice_zip;
    public String tax_number;
    public String vat_number;
    public String pec;
    public String use_surtax;
    public String mask_openid;
    public long mask_bindtime;
    public String auth_phone;
    public String retail_purchaser_account;
    public int view_doc_days;
    public String disable;
    public String auth_id;
    public String client_from;
    public BigDecimal negative_cashier;
    public Coupon coupon;
    public StaffInfo staff_info;
    /**
     * Raw JSON as sent; only getAddressInfoList interprets its shape.
     */
    public JsonElement address_info;
    /**
     * Cache of the parsed addresses. It is transient, so Gson neither writes nor fills it, and
     * null means the list has not been built yet.
     */
    private transient List<CustomerAddressUpload> addressInfoList;
    public CustomerListResponse.Summary summary;
    public int is_premium;
    public int mask_auth;
    public int allow_debt;
    public int show_surcharge_tax;
    public int retail;
    /** Local only: set on the totals row the list adds on top. */
    private transient int total_item;
    /** Local only: the bean is being created rather than edited. */
    private transient boolean create;

    /**
     * Can return null for a bean made with the no-argument constructor and never given an id.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIdNumber() {
        return id_number;
    }

    public void setIdNumber(String id_number) {
        this.id_number = id_number;
    }

    public String getBankCard1() {
        return bank_card1;
    }

    public void setBankCard1(String bank_card1) {
        this.bank_card1 = bank_card1;
    }

    public String getBankCard2() {
        return bank_card2;
    }

    public void setBankCard2(String bank_card2) {
        this.bank_card2 = bank_card2;
    }

    public String getMemberNum() {
        return member_num;
    }

    public void setMemberNum(String member_num) {
        this.member_num = member_num;
    }

    public String getVipCardNo() {
        return vip_card_no;
    }

    public void setVipCardNo(String vip_card_no) {
        this.vip_card_no = vip_card_no;
    }

    public Long getVipCardExpire() {
        return vip_card_expire;
    }

    public void setVipCardExpire(Long vip_card_expire) {
        this.vip_card_expire = vip_card_expire;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public String getVipString() {
        return vip_string;
    }

    public String getCat1_name() {
        return cat1_name;
    }

    public String getCat2_name() {
        return cat2_name;
    }

    public String getCat3_name() {
        return cat3_name;
    }

    public String getCat4_name() {
        return cat4_name;
    }

    public String getCat5_name() {
        return cat5_name;
    }

    public int getExtend_type() {
        return extend_type;
    }

    public String getClientShopId() {
        return client_shop_id;
    }

    /**
     * There is only a setter; no getter is declared for the group id.
     */
    public void setClient_group_id(long client_group_id) {
        this.client_group_id = client_group_id;
    }

    public String getCtime() {
        return ctime;
    }

    /**
     * Numeric creation time, kept beside the ctime string, which is returned as sent.
     */
    public long getCreateTime() {
        return create_time;
    }

    public BigDecimal getDebt() {
        return debt;
    }

    public void setDebt(BigDecimal debt) {
        this.debt = debt;
    }

    public String getPre_debt() {
        return pre_debt;
    }

    public void setPre_debt(String pre_debt) {
        this.pre_debt = pre_debt;
    }

    public String getDebtLimit() {
        return debt_limit;
    }

    public void setDebtLimit(String debt_limit) {
        this.debt_limit = debt_limit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyDebt() {
        return currency_debt;
    }

    public String getCurrencySymbol() {
        return currency_symbol;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPoint() {
        return point;
    }

    public int getCurrentPoint() {
        return current_point;
    }

    public void setCurrentPoint(int current_point) {
        this.current_point = current_point;
    }

    public String getTotalPoint() {
        return total_point;
    }

    public String getBalanceAmount() {
        return balance_amount;
    }

    public void setBalanceAmount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    public String getRechargeAmount() {
        return recharge_amount;
    }

    public void setRechargeAmount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public String getDaysNotPaid() {
        return days_not_paid;
    }

    public String getDaysNotPurchased() {
        return days_not_purchased;
    }

    public int getRecentBirthdays() {
        return recent_birthdays;
    }

    public int getPromotionCouponNum() {
        return promotion_coupon_num;
    }

    public int getPromotionCouponUsedNum() {
        return promotion_coupon_used_num;
    }

    public String getDefective_quantity() {
        return defective_quantity;
    }

    public String getDefective_rate() {
        return defective_rate;
    }

    public String getDefective_stock_one() {
        return defective_stock_one;
    }

    public String getReturn_price() {
        return return_price;
    }

    public String getReturn_price_rate() {
        return return_price_rate;
    }

    public String getReturn_quantity() {
        return return_quantity;
    }

    public String getReturn_quantity_rate() {
        return return_quantity_rate;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getSale_quantity() {
        return sale_quantity;
    }

    public String getTransaction_money() {
        return transaction_money;
    }

    public String getTransaction_quantity() {
        return transaction_quantity;
    }

    public String getTransaction_sum() {
        return transaction_sum;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getInvoice_address() {
        return invoice_address;
    }

    public void setInvoice_address(String invoice_address) {
        this.invoice_address = invoice_address;
    }

    public String getInvoice_country() {
        return invoice_country;
    }

    public void setInvoice_country(String invoice_country) {
        this.invoice_country = invoice_country;
    }

    public String getInvoice_country_show() {
        return invoice_country_show;
    }

    public void setInvoice_country_show(String invoice_country_show) {
        this.invoice_country_show = invoice_country_show;
    }

    public String getInvoice_zip() {
        return invoice_zip;
    }

    public void setInvoice_zip(String invoice_zip) {
        this.invoice_zip = invoice_zip;
    }

    public String getTax_number() {
        return tax_number;
    }

    public void setTax_number(String tax_number) {
        this.tax_number = tax_number;
    }

    public String getVat_number() {
        return vat_number;
    }

    public void setVat_number(String vat_number) {
        this.vat_number = vat_number;
    }

    public String getPEC() {
        return pec;
    }

    public void setPEC(String pec) {
        this.pec = pec;
    }

    public String getUse_surtax() {
        return use_surtax;
    }

    public void setUse_surtax(String use_surtax) {
        this.use_surtax = use_surtax;
    }

    public String getMask_openid() {
        return mask_openid;
    }

    public long getMask_bindtime() {
        return mask_bindtime;
    }

    public String getAuth_phone() {
        return auth_phone;
    }

    public String getRetail_purchaser_account() {
        return retail_purchaser_account;
    }

    public int getViewDocDays() {
        return view_doc_days;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public void setAuthId(String auth_id) {
        this.auth_id = auth_id;
    }

    public void setClientFrom(String client_from) {
        this.client_from = client_from;
    }

    public void setNegative_cashier(BigDecimal negative_cashier) {
        this.negative_cashier = negative_cashier;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public StaffInfo getStaffInfo() {
        return staff_info;
    }

    public void setStaffInfo(StaffInfo staff_info) {
        this.staff_info = staff_info;
    }

    public JsonElement getAddress_info() {
        return address_info;
    }

    public void setAddress_info(JsonElement address_info) {
        this.address_info = address_info;
        // Dropping the cache makes the next getAddressInfoList call parse the new JSON instead of
        // returning the old list.
        this.addressInfoList = null;
    }

    public CustomerListResponse.Summary getSummary() {
        return summary;
    }

    public void setSummary(CustomerListResponse.Summary summary) {
        this.summary = summary;
    }

    public CustomerInfoBean() {
    }

    /**
     * Builds a bean with only the id set; the long is boxed into the Long field.
     */
    public CustomerInfoBean(long id) {
        this.id = id;
    }

    /** For Kotlin destructuring: (name, id). */
    public String component1() {
        return name;
    }

    /**
     * Second destructuring value: the boxed id, which can be null.
     */
    public Long component2() {
        return id;
    }

    /**
     * Takes a primitive long, so after this call the id is never null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /** The address parts joined for display. */
    public String getAddressString() {
        // Joins country, province, city and address in that order, skipping null or empty parts
        // and putting one space only between kept parts: country "A", province null, city "" and
        // address "B" give "A B", and all empty gives "".
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{country, province, city, address}) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The delivery addresses of address_info, or an empty list. As CustomerInfoActivity reads it:
     * a JSON object whose values are the addresses, "1" in default or sync_invoice meaning true. The list
     * is kept, so the edit form's changes to it are the bean's.
     */
    public List<CustomerAddressUpload> getAddressInfoList() {
        // Returning the cached list means repeated calls, and any edits made through the list,
        // share one instance.
        if (addressInfoList != null) {
            return addressInfoList;
        }
        // The cache is set before parsing, so when address_info is not an object the empty list is
        // cached as well.
        List<CustomerAddressUpload> list = addressInfoList = new ArrayList<>();
        // Only a JSON object is read; an array, a primitive, JSON null or a missing value leaves
        // the list empty.
        if (address_info != null && address_info.isJsonObject()) {
            // Entry keys are ignored. Each value must itself be an object holding id, default,
            // sync_invoice, company_name, phone and address, because getAsString is called on
            // every one of them.
            for (Map.Entry<String, JsonElement> entry : address_info.getAsJsonObject().entrySet()) {
                JsonObject addressJson = entry.getValue().getAsJsonObject();
                CustomerAddressUpload address = new CustomerAddressUpload();
                address.setId(addressJson.get("id").getAsString());
                // "1" means true; any other string, such as "0", means false.
                address.setDefault(addressJson.get("default").getAsString().equals("1"));
                address.setSyncInvoice(addressJson.get("sync_invoice").getAsString().equals("1"));
                address.setCompany_name(addressJson.get("company_name").getAsString());
                address.setPhone(addressJson.get("phone").getAsString());
                address.setAddress(addressJson.get("address").getAsString());
                list.add(address);
            }
        }
        return list;
    }

    /**
     * The stored discount is a rate (0.85 = 15 % off). Foreign builds show it as a percentage
     * (85), domestic ones in tenths (8.5).
     */
    public String getDiscountProxy(boolean foreign) {
        // A null or empty discount is passed back unchanged.
        if (discount == null || discount.isEmpty()) {
            return discount;
        }
        try {
            // Example: "0.85" with foreign gives 85.00, stripped to "85", and without foreign
            // gives 8.50, shown as "8.5". toPlainString turns a rate of "1" times 100 into "100"
            // instead of the 1E+2 that stripTrailingZeros produces.
            return new BigDecimal(discount).multiply(BigDecimal.valueOf(foreign ? 100 : 10)).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // A value that is not a number is shown as stored.
            return discount;
        }
    }

    /**
     * Inverse of getDiscountProxy: "85" with foreign or "8.5" without it both store "0.85".
     * Dividing by 10 or 100 always terminates, so the exact divide succeeds for any parsable
     * value.
     */
    public void setDiscountProxy(String value, boolean foreign) {
        try {
            this.discount = new BigDecimal(value).divide(BigDecimal.valueOf(foreign ? 100 : 10)).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException | ArithmeticException e) {
            // Unparsable input is stored as typed.
            this.discount = value;
        }
    }

    /** Stopped ("1"): the menu offers to use it again. */
    public boolean showDisable() {
        return "1".equals(disable);
    }

    /** Switches between stopped and in use. */
    public void changeDisable() {
        // Any value other than "1", null included, becomes "1", and "1" becomes "0".
        disable = showDisable() ? "0" : "1";
    }

    public boolean isCustomer() {
        // The null check guards the unboxing of type.
        return type != null && type == TYPE_CUSTOMER;
    }

    public boolean isSupplier() {
        return type != null && type == TYPE_SUPPLIER;
    }

    public boolean isRetailCustomer() {
        // Only 1 marks the walk-in customer; a missing retail key parses to 0.
        return retail == 1;
    }

    public boolean isNotRetailCustomer() {
        // Negation of isRetailCustomer, so a missing retail key counts as not retail.
        return !isRetailCustomer();
    }

    public boolean isPremium() {
        // Only 1 means premium; mask_auth and allow_debt below follow the same rule.
        return is_premium == 1;
    }

    public boolean isMaskAuth() {
        return mask_auth == 1;
    }

    public boolean isAllowDebt() {
        return allow_debt == 1;
    }

    public boolean isHasDebt() {
        // signum ignores scale, so "0.00" counts as no debt; a null debt counts as none too.
        return debt != null && debt.signum() != 0;
    }

    public boolean isHasBirthday() {
        // Checks only that a birthday is present; the date text is not parsed.
        return birthday != null && !birthday.isEmpty();
    }

    public boolean isShowSurchargeTax() {
        return show_surcharge_tax == 1;
    }

    public boolean isTotalItem() {
        // Lets callers pick out the totals row that the list inserts and skip it as a customer.
        return total_item == 1;
    }

    public void set_total_item(int totalItem) {
        // Sets the transient marker: 1 marks the row as totals, and any other value clears it.
        this.total_item = totalItem;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        // Transient, so this flag never reaches the JSON sent to the server.
        this.create = create;
    }
}
