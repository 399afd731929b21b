/*
 * Describes one unpaid order. It holds the total and paid amounts, a type, the creation time as a
 * number and as a string, a checked flag with its own check time, and the amount being paid now in
 * currentPaid. isBefore turns the is_before string into a boolean.
 */
package net.zennelia.lib.core.bean;

import android.text.TextUtils;

public class UnPaidOrder {

    /**
     * ctime and checkTime start at 0 and keep that value when nothing sets them.
     */
    private long ctime=0;
    private String cTimeStr;

    private String id;

    private String number;
    private boolean isChecked;

    private double paid_price;
    private double total_price;
    private int type;

    private long checkTime=0;

    private String is_before;


    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void  setPaid_price(double paid_price) {
        this.paid_price = paid_price;
    }

    public double getPaid_price() {
        return paid_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getIs_before() {
        return is_before;
    }

    public void setIs_before(String is_before) {
        this.is_before = is_before;
    }

    public String getcTimeStr() {
        return cTimeStr;
    }

    public void setcTimeStr(String cTimeStr) {
        this.cTimeStr = cTimeStr;
    }

    /**
     * Only the exact string "1" gives true. Null or empty returns false before equals is reached,
     * and values such as "0" or "true" also give false.
     */
    public boolean isBefore(){

        if (TextUtils.isEmpty(is_before)){
            return false;
        }

        if (is_before.equals("1")){
            return true;
        }
        return false;
    }

    /**
     * currentPaid starts at 0 and changes only through setCurrentPaid.
     */
    private double currentPaid=0;
    public void setCurrentPaid(double currentPaid) {
        this.currentPaid = currentPaid;
    }

    public double getCurrentPaid() {
        return currentPaid;
    }
}
