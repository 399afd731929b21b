/*
 * Holds one line of a debt statement. DebtDetailResponse.getBills creates each instance from a
 * JSON list element: orderNum comes from the key id, date from ctime and isBefore from is_before.
 * The other fields come from keys of the same name. paymentName and payChannel are set only when
 * their keys are present, so they can stay null.
 */
package net.zennelia.lib.core.bean;

public class DebtDetailItem {
    private String date;
    private String debt;
    /**
     * Kept as the raw integer from is_before; nothing here turns it into a boolean.
     */
    private int isBefore;
    private String number;
    private String orderNum;
    private String payChannel;
    private String paymentName;
    private String price;
    private String type;

    public String getDate() {
        return date;
    }

    public String getDebt() {
        return debt;
    }

    public int getIsBefore() {
        return isBefore;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public void setIsBefore(int isBefore) {
        this.isBefore = isBefore;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }
}
