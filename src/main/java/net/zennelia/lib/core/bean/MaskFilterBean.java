/*
 * One mask-filter entry with a numeric id, a num string and two time strings. Gson fills each
 * field from the key that matches its name.
 */
package net.zennelia.lib.core.bean;

public class MaskFilterBean {
    private long id;
    private String num;
    private String goods_time;
    /**
     * This field has a getter but no setter, so only parsing sets it.
     */
    private String customer_time;

    public String getCustomer_time() {
        return customer_time;
    }

    public String getGoodsTime() {
        return goods_time;
    }

    public long getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public void setGoodsTime(String goods_time) {
        this.goods_time = goods_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
