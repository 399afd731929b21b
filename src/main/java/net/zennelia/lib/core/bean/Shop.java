/*
 * Models a shop record with ids, group links, print settings, billing times and a UI selection
 * flag, and lets it pass between Android components through Parcelable. writeToParcel and the
 * Parcel constructor list the fields with the same order and types, so any new field needs a
 * matching write and read at the same position. Identity rests on id alone, because equals,
 * hashCode and compareTo all use only it. Type checks go through shop_type, which the (long,
 * String) constructor sets to normal, while the no-arg constructor leaves it at 0.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Shop implements Comparable<Shop>, Parcelable {
    public String name;
    public long id;
    public long user_id;
    /**
     * Kept apart from shop_type; isNormalShop and isDefectiveShop read shop_type, not this field.
     */
    public int type;
    public long warehouse_id;
    public long goods_group_id;
    public long client_group_id;
    public int sync_print;
    public int printer_type;
    public int status;
    public long pay_time;
    public long last_pay_time;
    public long endtime;
    public String region;
    public String remark;
    private String uuid;
    private List<String> goods_group_ids;
    private List<String> client_group_ids;
    private String service_package_expire;//过期时间
    private String service_package_type;//版本类型
    private String user_shop_id;
    private int is_sync_print;

    /**
     * Values of shop_type tested by isNormalShop and isDefectiveShop; a shop_type of 0 matches
     * neither, so both methods return false.
     */
    public static final int SHOP_TYPE_NORMAL = 1;
    public static final int SHOP_TYPE_DEFECTIVE = 2;

    public List<String> getClient_group_ids() {
        return client_group_ids;
    }

    public List<String> getGoods_group_ids() {
        return goods_group_ids;
    }

    public String getService_package_type() {
        return service_package_type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUser_shop_id() {
        return user_shop_id;
    }

    public String getService_package_expire() {
        return service_package_expire;
    }

    private int print_shipping_only_sync;


    public int getPrint_shipping_only_sync() {
        return print_shipping_only_sync;
    }

    /**
     * True only when the flag equals exactly 1; 0, the default after the no-arg constructor, or
     * any other value gives false.
     */
    public boolean printShippingOnlySync(){
        return print_shipping_only_sync == 1;
    }


    public boolean isDefectiveShop(){
        return SHOP_TYPE_DEFECTIVE == shop_type;
    }

    public boolean isNormalShop(){
        return SHOP_TYPE_NORMAL == shop_type;
    }

    public int getShop_type() {
        return shop_type;
    }

    private int shop_type;



    public String getGuest_id() {
        return guest_id;
    }

    private String guest_id;


    /**
     * UI selection state, not sent by the server; it is still parcelled, so it survives a round
     * trip between components.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Shop() {
    }

    /**
     * Sets shop_type to normal so that isNormalShop holds for shops built this way; the other
     * fields keep their Java defaults, with null strings and lists and 0 numbers.
     */
    public Shop(long id, String name) {
        super();
        this.id = id;
        this.name = name;
        shop_type = SHOP_TYPE_NORMAL;
    }

    public static final String SYNC_PRINT_SHOP_ID = "9999";


    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // Returns 0 because only plain values are written and no file descriptors.
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the whole layout of the parcel; sync_printer_num comes last, and
        // placing a new field anywhere else moves every value read after it.
        dest.writeString(name);
        dest.writeLong(id);
        dest.writeLong(user_id);
        dest.writeInt(type);
        dest.writeLong(warehouse_id);
        dest.writeLong(goods_group_id);
        dest.writeLong(client_group_id);
        dest.writeInt(sync_print);
        dest.writeInt(printer_type);
        dest.writeInt(status);
        dest.writeLong(pay_time);
        dest.writeLong(last_pay_time);
        dest.writeLong(endtime);
        dest.writeString(region);
        dest.writeString(remark);
        dest.writeString(uuid);
        // writeStringList accepts a null list, and the reader's createStringArrayList then gives
        // null back, so a missing group list stays null rather than becoming empty.
        dest.writeStringList(goods_group_ids);
        dest.writeStringList(client_group_ids);
        dest.writeString(service_package_expire);
        dest.writeString(service_package_type);
        dest.writeString(user_shop_id);
        dest.writeInt(is_sync_print);
        dest.writeInt(print_shipping_only_sync);
        dest.writeInt(shop_type);
        dest.writeString(guest_id);
        // The boolean goes out as the int 1 or 0 and is decoded as any non-zero value.
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(sync_printer_num);
    }

    /**
     * 必须提供 CREATOR,否则在IPC传递时会报错
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        public Shop createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which must consume exactly what writeToParcel
            // produced for this shop.
            return new Shop(source);
        }

        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Any mismatch shifts every later field.
     */
    public Shop(Parcel source) {
        name = source.readString();
        id = source.readLong();
        user_id = source.readLong();
        type = source.readInt();
        warehouse_id = source.readLong();
        goods_group_id = source.readLong();
        client_group_id = source.readLong();
        sync_print = source.readInt();
        printer_type = source.readInt();
        status = source.readInt();
        pay_time = source.readLong();
        last_pay_time = source.readLong();
        endtime = source.readLong();
        region = source.readString();
        remark = source.readString();
        uuid = source.readString();
        goods_group_ids = source.createStringArrayList();
        client_group_ids = source.createStringArrayList();
        service_package_expire = source.readString();
        service_package_type = source.readString();
        user_shop_id = source.readString();
        is_sync_print = source.readInt();
        print_shipping_only_sync = source.readInt();
        shop_type = source.readInt();
        guest_id = source.readString();
        // Any non-zero int restores true, which matches the 1 written for a selected shop.
        selected = source.readInt() != 0;
        sync_printer_num = source.readInt();
    }

    /*getter and setter*/
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSyncPrint() {
        return sync_print;
    }

    public void setSync_print(int sync_print) {
        this.sync_print = sync_print;
    }

    public long getPayTime() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public long getLastPayTime() {
        return last_pay_time;
    }

    public void setLast_pay_time(long last_pay_time) {
        this.last_pay_time = last_pay_time;
    }

    public long getGoodsGroupId() {
        return goods_group_id;
    }

    public void setGoods_group_id(long goods_group_id) {
        this.goods_group_id = goods_group_id;
    }

    public long getClientGroupId() {
        return client_group_id;
    }

    public void setClient_group_id(long client_group_id) {
        this.client_group_id = client_group_id;
    }

    public int getPrinterType() {
        return printer_type;
    }

    public void setPrinter_type(int printer_type) {
        this.printer_type = printer_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWarehouse_id(long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getEndTime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }


    @Override
    public int compareTo(Shop shop) {
        // Orders by id, using the difference of the two ids narrowed to int; for example, ids 5
        // and 3 give 2, so the shop with id 3 sorts first.
        return (int) (id - shop.id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same runtime class, so an instance of a subclass never equals a
        // Shop with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        Shop shop = (Shop) o;

        // Only id is compared; name, selection and all other fields are ignored, which keeps
        // equals in step with hashCode.
        return id == shop.id;
    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits of id into the lower 32, the same scheme Long.hashCode uses; for
        // example, id 1 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Last value in both the write order and the read order of the parcel.
     */
    private int sync_printer_num;

    public int getSync_printer_num() {
        return sync_printer_num;
    }

    /**
     * True when the count is at least 1; a count of 0 or below gives false.
     */
    public boolean hasSyncPrinter(){
        return sync_printer_num > 0;
    }

}
