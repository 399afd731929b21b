/*
 * Read-only row whose getters return the fields unchanged. The three counts stay as text, so
 * callers must parse them before doing arithmetic.
 */
package net.zennelia.lib.core.bean;

/**
 * A product line of a transfer order, or the totals row (type 1).
 */
public class TransferOrderProductBean {
    /**
     * Only 1 marks the totals row; 0, the value an absent key leaves, is a product line.
     */
    private int type;
    private String img;
    private String item_ref;
    private long goods_dtime;
    private String shipped_num;
    private String unshipped_num;
    private String stock_num;

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getItem_ref() {
        return item_ref;
    }

    /**
     * goods_dtime is a long and reads 0 when absent.
     */
    public long getGoodsDTime() {
        return goods_dtime;
    }

    public String getShipped_num() {
        return shipped_num;
    }

    public String getUnshipped_num() {
        return unshipped_num;
    }

    public String getStock_num() {
        return stock_num;
    }
}
