/*
 * Describes one payment record of a financial flow list. Gson binds it from JSON, matching most
 * fields by snake_case name and a few through SerializedName. Integer flags become booleans by
 * comparison with 1, and pay_channel is compared with the two constants to classify the payment.
 * expired_msg reads as an empty string when absent. isChecked holds a selection state that callers
 * change with setChecked. FromDoc carries an id and number from from_doc, and pay_doc holds a list
 * of FinancialFlowPayOrder.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class FinancialFlow implements ISearch {

    /**
     * The pay_channel values tested by isBatchPay and isOrderPay; any other channel, or null,
     * matches neither.
     */
    public static final String BATCH_PAY = "batch_pay";
    public static final String ORDER_PAY = "order_pay";

    @SerializedName("from_doc")
    private FromDoc fromDoc;
    /**
     * Read through hasAttachment, which treats only 1 as true.
     */
    @SerializedName("has_attachment")
    private int hasAttachment;
    @SerializedName("seller_name")
    private String sellerName;
    /**
     * Read through isNegative; only 1 counts as negative.
     */
    private int             is_negative;
    /**
     * Selection state kept alongside the reply data and changed through setChecked.
     */
    private boolean isChecked;
    private int         type;
    private String number;
    /**
     * ctime and create_time are separate fields: getCtime returns ctime and getCreateTime returns
     * create_time. Calling the wrong getter gives a different value.
     */
    private long        ctime;
    private long        utime;
    private long        dtime;
    private long        client_id;
    private String      client_name;
    private long        create_time;
    private String      document_id;
    /**
     * price, un_charge_price and used_price are BigDecimal and returned as stored, so each is null
     * when its key is missing.
     */
    private BigDecimal price;
    private long   id;
    private String payment_name;
    private long   payment_id;
    private String pay_channel;
    private String remark;
    private long   shop_id;
    private String shop_name;
    private String tag;
    private int    show;
    private long   staff_id;
    private String staff_name;
    private BigDecimal un_charge_price;
    private BigDecimal used_price;
    private String     expired_msg;
    /**
     * Read through isShowCheckoutRecharge, which is true only when this equals 1.
     */
    private int        paymentable;
    /**
     * Orders attached to this payment, bound from the pay_doc key; null when the key is absent.
     */
    private List<FinancialFlowPayOrder> pay_doc;

    public long getClient_id() {
        return client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public long getCreateTime() {
        return create_time;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDocument_id() {
        return document_id;
    }

    public long getDtime() {
        return dtime;
    }

    /**
     * Returns "" in place of null, so the message can be shown or compared without a null check.
     */
    public String getExpired_msg() {
        return null == expired_msg ? "" : expired_msg;
    }

    public FromDoc getFromDoc() {
        return fromDoc;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public List<FinancialFlowPayOrder> getPay_doc() {
        return pay_doc;
    }

    public long getPayment_id() {
        return payment_id;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getSellerName() {
        return sellerName;
    }

    public long getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getShow() {
        return show;
    }

    public long getStaff_id() {
        return staff_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getUn_charge_price() {
        return un_charge_price;
    }

    public BigDecimal getUsed_price() {
        return used_price;
    }

    public long getUtime() {
        return utime;
    }

    public boolean hasAttachment() {
        return 1 == hasAttachment;
    }

    public boolean isBatchPay() {
        // Calls equals on the constant, so a null pay_channel gives false instead of throwing.
        return BATCH_PAY.equals(getPay_channel());
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isNegative() {
        return (1 == is_negative);
    }

    public boolean isOrderPay() {
        return ORDER_PAY.equals(getPay_channel());
    }

    public boolean isShowCheckoutRecharge() {
        return paymentable == 1;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setFromDoc(FromDoc fromDoc) {
        this.fromDoc = fromDoc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPay_doc(List<FinancialFlowPayOrder> pay_doc) {
        this.pay_doc = pay_doc;
    }

    public void setPayment_id(long payment_id) {
        this.payment_id = payment_id;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setStaff_id(long staff_id) {
        this.staff_id = staff_id;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUn_charge_price(BigDecimal un_charge_price) {
        this.un_charge_price = un_charge_price;
    }

    public void setUsed_price(BigDecimal used_price) {
        this.used_price = used_price;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    /**
     * Reference bound from the from_doc key, holding its id and number as text.
     */
    public class FromDoc {
        String id;
        String number;

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
