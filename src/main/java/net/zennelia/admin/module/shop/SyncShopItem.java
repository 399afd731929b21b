/*
 * A data holder whose snake_case field names match the JSON keys, so JSON built from its fields,
 * as SyncPrintSettingPresenter does, carries those names directly. Only the sync flag can change
 * after construction.
 */
package net.zennelia.admin.module.shop;

/**
 * One shop's "print shipping only" sync setting, as SyncPrintSettingActivity receives it (JSON
 * under SHOP) and sends it back to the server.
 */
public class SyncShopItem {
    private long shop_id;
    private String shop_name;
    /**
     * An int rather than a boolean, so it goes into the JSON as a number.
     */
    private int print_shipping_only_sync;

    public SyncShopItem(long shopId, String shopName, int printShippingOnlySync) {
        this.shop_id = shopId;
        this.shop_name = shopName;
        this.print_shipping_only_sync = printShippingOnlySync;
    }

    public long getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getPrint_shipping_only_sync() {
        return print_shipping_only_sync;
    }

    public void setPrint_shipping_only_sync(int print_shipping_only_sync) {
        this.print_shipping_only_sync = print_shipping_only_sync;
    }
}
