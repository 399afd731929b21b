/*
 * Holds a delivery address entry whose identity is its id alone.
 */
package net.zennelia.lib.core.bean;

/**
 * 配送地址
 */
public class DeliveryAddress {
    public long id;
    public DeliveryAddressInfo info;
    public String title;

    /**
     * Two addresses are equal when their ids match, even if title or info differ, so sets and maps
     * treat them as one entry.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeliveryAddress that = (DeliveryAddress) o;

        return id == that.id;
    }

    @Override public int hashCode() {
        // Folds the 64-bit id into 32 bits so equal ids give equal hashes. For example, id
        // 4294967297 gives (2^32+1) ^ 1 = 2^32, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public DeliveryAddressInfo getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInfo(DeliveryAddressInfo info) {
        this.info = info;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
