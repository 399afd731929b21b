/*
 * Gson-mapped data for one order document: fields take their JSON keys either by name or via
 * SerializedName, and plain getters return them unchanged. The int constants give the codes
 * expected in shipping_status, pay_status, from and type, and several predicates test those codes,
 * such as the transfer and micro store checks built from type, from and trans_id. String-coded
 * fields such as sign_status, unshipped_quantity and create_type are interpreted on each call,
 * with unparseable input falling back to a default instead of throwing. Identity in equals and
 * hashCode rests only on id, which both constructors set.
 */
package net.zennelia.lib.core.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Order implements ISearch {

  /**
   * Codes for shipping_status; getShippingStatus returns the raw int, so callers compare against
   * these.
   */
  public static final int SHIP_NOT = 0;
  public static final int SHIP_PART = 1;
  public static final int SHIP_ALL = 2;
  /**
   * Codes for pay_status, with the same not/part/all layout as the shipping codes.
   */
  public static final int PAY_NOT = 0;
  public static final int PAY_PART = 1;
  public static final int PAY_ALL = 2;
  /**
   * Codes for the from field; isMicroStoreOrder depends on FROM_BHB being 4.
   */
  public static final int FROM_XDD = 0;
  public static final int FROM_WX = 1;
  public static final int FROM_BHB = 4;
  /**
   * Codes for the type field; isTransferInOrder relies on TYPE_PURCHASE and isTransferOutOrder
   * relies on TYPE_TRANSFER.
   */
  public static final int TYPE_DEFAULT = 1;
  public static final int TYPE_PURCHASE = 2;
  public static final int TYPE_RETURN = 3;
  public static final int TYPE_RETURN_FACTORY = 4;
  public static final int TYPE_EXPENSE = 5;
  public static final int TYPE_ADVANCE = 6;
  public static final int TYPE_TRANSFER = 7;
  public static final int TYPE_INVENTORY = 8;
  public static final int TYPE_CASH = 9;
  public static final int TYPE_RETAIL = 20;

  /**
   * Source-retained marker annotations with no members, so nothing limits which ints the marked
   * fields hold at compile or run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SHIP {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface PAY {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface FROM {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface TYPE {
  }

  public String calc_price;
  public String doc_sn;
  public long reserve_id;
  public String shipping_name;
  public String shipping_price;
  public int shipping_status;
  public String shop_name;
  public long shop_id;
  public String pay_name;
  public int pay_status;
  public String paid_price;
  public String total_vat;
  public String id;
  public String goods_quantity;
  /**
   * Kept private but exposed through getRemark and setRemark, so callers can overwrite the loaded
   * text.
   */
  private String remark;
  public String total_price;
  public String ctime;
  public String number;
  public String client_name;
  public String customer_name;
  public String tag;
  public long trans_id;
  public int price_change;
  public String order_pack_num;
  public String order_quantity_pack;
  public String pos_num;
  public JsonElement pos_payment;
  /**
   * 单据类型
   */
  public @TYPE int type;
  /**
   * 来源
   */
  public @FROM int from;
  public int edit_status;
  public int edit_timeout;
  public long client_id;
  public long staff_id;
  public long client_add_id;
  public int show;
  public String show_name;
  public JsonObject staff_info;
  public String goods_img;
  @SerializedName("not_used_price") public String notUsedPrice;
  private String pay_channel;
  private String is_before;
  @SerializedName("is_vat") private String is_vat;
  @SerializedName("unshipped_quantity") private String unShippedQuantity;
  @SerializedName("not_paid_price") private String notPaidPrice;
  @SerializedName("unpaid_price") private String unPaidPrice;
  /**
   * Selection flag changed only through setChecked; no other method reads it.
   */
  private boolean isChecked;
  private double price;
  private String stime;
  private String etime;
  private String quantity;
  private String goods_quantity_x1;
  private String address;
  @SerializedName("client_type") private int clientType;
  @SerializedName("invoice_printed") private boolean invoicePrinted;
  @SerializedName("distribution_printed") private boolean distributionPrinted;
  @SerializedName("is_printed") private boolean isPrinted;
  @SerializedName("is_apply") private boolean isApply;

  public void setClientType(int clientType) {
    this.clientType = clientType;
  }


  @SerializedName("client_address_info")
  private ClientAddressInfoBean clientAddressInfoBean;
  @SerializedName("create_type") private String createType;
  private int declaration_status;                                   //是否有正在进行中的申报, 1: 存在
  @SerializedName("reserve_complete") private int reserveComplete; //0:审核中 1:审核完成 -1:审核拒绝
  @SerializedName("show_attachment_tag") private int showAttachmentTag; //0:默认状态 1:单据存在待完善的明细或者单据附件
  @SerializedName("show_declaration") private int showDeclaration; //是否显示申报 : 1


  /**
   * Turns the sign_status string into a SignStatus: a null or non-numeric string makes parseInt
   * throw, and an int with no matching constant makes fromValue return null, and both cases give
   * UNSIGNED.
   */
  private SignStatus getSignStatus() {
    try {
      int value = Integer.parseInt(signStatus);
      SignStatus result = SignStatus.Companion.fromValue(value);
      if (null != result) {
        return result;
      } else {
        return SignStatus.UNSIGNED;
      }
    } catch (Exception e) {
      return SignStatus.UNSIGNED;
    }
  }

  /**
   * Kept as the raw JSON string and converted by getSignStatus on every call.
   */
  @SerializedName("sign_status") private String signStatus;

  /**
   * Builds an order that carries only its id, which is enough for equals and hashCode.
   */
  public Order(String id) {
    this.id = id;
  }

  public Order(String id, String number) {
    this.id = id;
    this.number = number;
  }

  /**
   * Two orders are equal only when they are the same class and have equal ids; every other field
   * is ignored.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Order order = (Order) o;

    return id.equals(order.id);
  }

  public String getAddress() {
    return address;
  }

  public String getCalcPrice() {
    return this.calc_price;
  }

  public long getClientAddId() {
    return client_add_id;
  }

  public ClientAddressInfoBean getClientAddressInfoBean() {
    return clientAddressInfoBean;
  }

  public long getClientId() {
    return client_id;
  }

  public int getClientType() {
    return clientType;
  }

  public String getClient_name() {
    return client_name;
  }

  public String getCtime() {
    return ctime;
  }

  public String getCustomerName() {
    return customer_name;
  }

  public String getDocSn() {
    return doc_sn;
  }

  public String getEtime() {
    return etime;
  }

  public int getFrom() {
    return from;
  }

  public String getGoodsImg() {
    return goods_img;
  }

  public String getGoodsQuantity() {
    return goods_quantity;
  }

  public String getGoods_quantity_x1() {
    return goods_quantity_x1;
  }

  public String getId() {
    return id;
  }

  public String getNotPaidPrice() {
    return notPaidPrice;
  }

  public String getNotUsedPrice() {
    return notUsedPrice;
  }

  public String getNumber() {
    return number;
  }

  public String getOrderPackNum() {
    return order_pack_num;
  }

  public String getOrderQuantityPack() {
    return order_quantity_pack;
  }

  public String getPaidPrice() {
    return paid_price;
  }

  public String getPayName() {
    return pay_name;
  }

  public int getPayStatus() {
    return pay_status;
  }

  public String getPay_channel() {
    return pay_channel;
  }

  public String getPosNum() {
    return pos_num;
  }

  public JsonElement getPosPayment() {
    return pos_payment;
  }

  public double getPrice() {
    return price;
  }

  public String getQuantity() {
    return quantity;
  }

  public String getRemark() {
    return remark;
  }

  public long getReserveId() {
    return reserve_id;
  }

  public String getShippingName() {
    return shipping_name;
  }

  public String getShippingPrice() {
    return shipping_price;
  }

  public int getShippingStatus() {
    return shipping_status;
  }

  public long getShopId() {
    return shop_id;
  }

  public String getShopName() {
    return shop_name;
  }

  public int getShow() {
    return show;
  }

  public int getShowAttachmentTag() {
    return showAttachmentTag;
  }

  public String getShow_name() {
    return show_name;
  }

  /**
   * Maps create_type to a sign type code: null or empty gives "", "statement" gives "2", and any
   * other value gives "1".
   */
  public String getSignTypeByCreateType() {
    if (TextUtils.isEmpty(createType)) {
      return "";
    } else if (createType.equals("statement")) {
      return "2";
    } else {
      return "1";
    }
  }

  public long getStaffId() {
    return staff_id;
  }

  public JsonObject getStaffInfo() {
    return staff_info;
  }

  public String getStime() {
    return stime;
  }

  public String getTag() {
    return tag;
  }

  public String getTotal_price() {
    return total_price;
  }

  public String getTotal_vat() {
    return total_vat;
  }

  public long getTransId() {
    return trans_id;
  }

  public int getType() {
    return type;
  }

  public String getUnPaidPrice() {
    return unPaidPrice;
  }

  public String getUnShippedQuantity() {
    return unShippedQuantity;
  }

  /**
   * Anything that is not a whole number counts as 0, so "3" returns true, while "0", "1.5" or null
   * return false.
   */
  public boolean hasUnShippedQuantity() {
    int unShippedQuantityValue = 0;
    try {
      unShippedQuantityValue = Integer.parseInt(unShippedQuantity);
    } catch (Exception e) {
    }
    return unShippedQuantityValue > 0;
  }

  /**
   * Hashes id alone, matching equals so that orders with the same id land in the same hash bucket.
   */
  @Override public int hashCode() {
    return id.hashCode();
  }

  public boolean isApply() {
    return isApply;
  }

  public boolean isChecked() {
    return isChecked;
  }

  /**
   * True only when declaration_status is 2; the field comment describes 1 as a declaration still
   * in progress, which returns false here.
   */
  public boolean isCompletelyDeclaration() {
    return declaration_status == 2;
  }

  public boolean isDistributionPrinted() {
    return distributionPrinted;
  }

  /**
   * edit_status must be exactly 1; any other code counts as not edited.
   */
  public boolean isEdited() {
    return edit_status == 1;
  }

  /**
   * The is_before flag is compared as the text "1", so a null value gives false.
   */
  public boolean isInitialDebt() {
    return "1".equals(is_before);
  }

  public boolean isInvoicePrinted() {
    return invoicePrinted;
  }

  /**
   * True only when pay_name is exactly "payment_locking"; a null or empty name is not locked.
   */
  public boolean isLocked() {
    if (TextUtils.isEmpty(pay_name)) {
      return false;
    } else {
      return pay_name.equals("payment_locking");
    }
  }

  /**
   * Needs both type TYPE_DEFAULT (1) and from FROM_BHB (4); for example, type 1 with from 1 gives
   * false.
   */
  public boolean isMicroStoreOrder() {
    return TYPE_DEFAULT == type && FROM_BHB == from;
  }

  public boolean isPrinted() {
    return isPrinted;
  }

  /**
   * Only reserve_complete 1 counts; 0 and -1 from the field comment both give false.
   */
  public boolean isReserveComplete() {
    return reserveComplete == 1;
  }

  public boolean isShowAttachmentTag() {
    return 1 == showAttachmentTag;
  }

  public boolean isShowDeclaration() {
    return 1 == showDeclaration;
  }

  /**
   * Returns false only when the sign status resolves to SIGNING; every other status, including the
   * UNSIGNED fallback, returns true.
   */
  public boolean isSupportOperationByContract() {
    if (getSignStatus() != SignStatus.SIGNING || getSignStatus() == SignStatus.COMPLETED) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * A purchase document (type 2) counts as transfer-in only when trans_id is non-zero; type 2 with
   * trans_id 0 is an ordinary purchase.
   */
  public boolean isTransferInOrder() {
    return TYPE_PURCHASE == type && trans_id != 0;
  }

  /**
   * Covers both directions: type 7 documents, or purchases that carry a trans_id.
   */
  public boolean isTransferOrder() {
    return isTransferOutOrder() || isTransferInOrder();
  }

  public boolean isTransferOutOrder() {
    return TYPE_TRANSFER == type;
  }

  /**
   * Returns a boxed Boolean, but the value is never null because equals yields false for a missing
   * is_vat.
   */
  public Boolean isVat() {
    return "1".equals(is_vat);
  }

  /**
   * price_change must be exactly 1 to report a changed price.
   */
  public boolean priceIsChange() {
    return price_change == 1;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setDistributionPrinted(boolean distributionPrinted) {
    this.distributionPrinted = distributionPrinted;
  }

  public void setInvoicePrinted(boolean invoicePrinted) {
    this.invoicePrinted = invoicePrinted;
  }

  public void setNotPaidPrice(String notPaidPrice) {
    this.notPaidPrice = notPaidPrice;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public void setPrinted(boolean printed) {
    isPrinted = printed;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setShowAttachmentTag(int showAttachmentTag) {
    this.showAttachmentTag = showAttachmentTag;
  }

  public void setShow_name(String show_name) {
    this.show_name = show_name;
  }

  public void setTotal_price(String total_price) {
    this.total_price = total_price;
  }

  public void setTotal_vat(String total_vat) {
    this.total_vat = total_vat;
  }

  public void setUnPaidPrice(String unPaidPrice) {
    this.unPaidPrice = unPaidPrice;
  }

  public void setUnShippedQuantity(String unShippedQuantity) {
    this.unShippedQuantity = unShippedQuantity;
  }

  /**
   * edit_timeout must be exactly 1 to report a timeout.
   */
  public boolean timeOut() {
    return edit_timeout == 1;
  }
}
