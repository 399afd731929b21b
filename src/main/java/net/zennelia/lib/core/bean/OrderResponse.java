/*
 * Gson-mapped reply to an order list query, extending Response. It holds a list of Order objects
 * together with aggregate totals sent next to the list, plus a nested ClientVipTotal breakdown
 * keyed by label. Getters return the parsed values unchanged, and isLast reads the is_last flag.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderResponse extends Response {

  /**
   * Count sent by the server next to list; nothing here derives it from list.size().
   */
  public int list_num;
  public List<Order> list;
  public String total_quantity;
  public String total_price;
  public String total_paid_price;
  private String total_pack_num;
  private String total_one_num;
  public String total_vat;
  public int is_last;
  /**
   * Summary object mapped from the total key, kept separate from the flat total_* strings.
   */
  public TotalSummary total;

  @SerializedName("client_vip_total") private List<ClientVipTotal> clientVipTotalList;

  public List<ClientVipTotal> getClientVipTotalList() {
    return clientVipTotalList;
  }

  public void setClientVipTotalList(List<ClientVipTotal> clientVipTotalList) {
    this.clientVipTotalList = clientVipTotalList;
  }

  public List<Order> getList() {
    return list;
  }

  public int getListNum() {
    return list_num;
  }

  public TotalSummary getTotal() {
    return total;
  }

  public String getTotalPackNum() {
    return total_pack_num;
  }

  public String getTotalPaidPrice() {
    return total_paid_price;
  }

  public String getTotalPrice() {
    return total_price;
  }

  public String getTotalQuantity() {
    return total_quantity;
  }

  public String getTotalVat() {
    return total_vat;
  }

  public String getTotal_one_num() {
    return total_one_num;
  }

  /**
   * True only when is_last is 1; a missing key leaves 0 and so gives false.
   */
  public boolean isLast() {
    return is_last == 1;
  }

  /**
   * One entry of the client_vip_total array, holding a label with its quantity and price totals as
   * strings.
   */
  public class ClientVipTotal {

    private String label;
    @SerializedName("total_quantity") private String totalQuantity;
    @SerializedName("total_price") private String totalPrice;

    public String getLabel() {
      return label;
    }

    public String getTotalPrice() {
      return totalPrice;
    }

    public String getTotalQuantity() {
      return totalQuantity;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public void setTotalPrice(String totalPrice) {
      this.totalPrice = totalPrice;
    }

    public void setTotalQuantity(String totalQuantity) {
      this.totalQuantity = totalQuantity;
    }
  }
}
