/*
 * Read-only view of a printer row, except setRemark, which lets the remark change locally. online
 * is returned as the raw int; only is_sync is turned into a boolean.
 */
package net.zennelia.lib.core.bean;

/**
 * A cloud printer of a shop: serial number, model type ("thermal80", ...), remark, whether it is
 * online and whether it prints every order of the shop (sync).
 */
public class Printer {
    private String id;
    private String sn;
    private String type;
    private String remark;
    private int online;
    private long shop_id;
    private String shop_name;
    private int is_sync;

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOnline() {
        return online;
    }

    public long getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    /**
     * True only for exactly 1; 0 or any other value gives false.
     */
    public boolean isSyncPrinter() {
        return is_sync == 1;
    }
}
