/*
 * One reservation row. It serves both as a Gson target for the reply JSON and as a Parcelable, so
 * rows can be written to and read from an Android Parcel. Quantities, prices and ids arrive as
 * strings and are passed through untouched. Only factorySync is interpreted, and it drives the
 * scissors tag. Parceling writes all 28 fields in a fixed order, and the Parcel constructor reads
 * them back in that order; the per-shop detail classes and ReservationGoodsResponse hold lists of
 * these rows.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ReservationInfo implements ISearch, Parcelable {

    /**
     * Field names differ from the JSON keys, and the SerializedName values are the keys the reply
     * must use.
     */
    @SerializedName("client_name")
    private String clientName;
    @SerializedName("goods_id")
    private long goodsId;
    @SerializedName("item_ref")
    private String itemRef;
    @SerializedName("shipped_quantity")
    private String shippedQuantity;
    @SerializedName("unshipped_quantity")
    private String unshippedQuantity;

    /**
     * Accepts either reserve_quantity or purchase_quantity; if both appear, Gson keeps the last
     * one read. The same applies to reservationOne below.
     */
    @SerializedName(value = "reserve_quantity", alternate = "purchase_quantity")
    private String reservation;

    @SerializedName("img")
    private String imgUrl;

    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("color_name")
    private String colorName;
    @SerializedName("size_name")
    private String sizeName;

    /**
     * Has no SerializedName, so Gson binds it to the JSON key "vip", the field name itself.
     */
    private String vip;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("vip_name")
    private String vipName;
    @SerializedName(value = "reserve_one_quantity", alternate = "purchase_one_quantity")
    private String reservationOne;
    @SerializedName("shipped_one_quantity")
    private String shippedOneQuantity;
    @SerializedName("unshipped_one_quantity")
    private String unShippedOneQuantity;
    @SerializedName("sku_dtime")
    private String skuDtime;
    @SerializedName("color_id")
    private String colorId;
    /**
     * Stays 0 when the key is missing, because Gson builds rows through the no-arg constructor
     * below, which keeps this initializer.
     */
    @SerializedName("factory_sync")
    private int factorySync = 0;
    @SerializedName("shipped_price")
    private String shippedPrice;
    @SerializedName("shipped_avg_price")
    private String shippedAvgPrice;
    @SerializedName("color")
    private String color;
    @SerializedName("one_num")
    private String oneNum;
    @SerializedName("pack_num")
    private String packNum;
    @SerializedName("return_quantity")
    private String returnQuantity;
    @SerializedName("return_one_quantity")
    private String returnOneQuantity;
    @SerializedName("return_price")
    private String returnPrice;
    /**
     * Kept as a string here, while getPackageNum in ReservationGoodsDetailResponse reads
     * unit_number from the goods section as an int with a default of 1.
     */
    @SerializedName("unit_number")
    private String unitNumber;

    public ReservationInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getColor() {
        return color;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        // Null and empty both become "", so callers can concatenate the result directly.
        // getSizeName follows the same rule.
        if (TextUtils.isEmpty(colorName)) {
            return "";
        }
        return colorName;
    }

    /**
     * 商品为工厂同步时返回剪刀标记
     */
    public String getFactoryTag() {
        // Returns " ✂" when isShowFactoryTag is true, otherwise "", so the result can be appended
        // without a null check.
        if (isShowFactoryTag()) {
            return " ✂";
        }
        return "";
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemRef() {
        return itemRef;
    }

    public String getOneNum() {
        return oneNum;
    }

    public String getPackNum() {
        return packNum;
    }

    public String getReservation() {
        return reservation;
    }

    public String getReservationOne() {
        return reservationOne;
    }

    public String getReturnOneQuantity() {
        return returnOneQuantity;
    }

    public String getReturnPrice() {
        return returnPrice;
    }

    public String getReturnQuantity() {
        return returnQuantity;
    }

    public String getShippedAvgPrice() {
        return shippedAvgPrice;
    }

    public String getShippedOneQuantity() {
        return shippedOneQuantity;
    }

    public String getShippedPrice() {
        return shippedPrice;
    }

    public String getShippedQuantity() {
        return shippedQuantity;
    }

    public String getSizeName() {
        if (TextUtils.isEmpty(sizeName)) {
            return "";
        }
        return sizeName;
    }

    public String getSkuDtime() {
        return skuDtime;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getUnShippedOneQuantity() {
        return unShippedOneQuantity;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public String getUnshippedQuantity() {
        return unshippedQuantity;
    }

    public String getVip() {
        return vip;
    }

    public String getVipName() {
        return vipName;
    }

    public Boolean isShowFactoryTag() {
        // Only exactly 1 shows the tag. The default 0, and any other value, gives false.
        return 1 == factorySync;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItemRef(String itemRef) {
        this.itemRef = itemRef;
    }

    public void setOneNum(String oneNum) {
        this.oneNum = oneNum;
    }

    public void setPackNum(String packNum) {
        this.packNum = packNum;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public void setReservationOne(String reservationOne) {
        this.reservationOne = reservationOne;
    }

    public void setShippedOneQuantity(String shippedOneQuantity) {
        this.shippedOneQuantity = shippedOneQuantity;
    }

    public void setShippedQuantity(String shippedQuantity) {
        this.shippedQuantity = shippedQuantity;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setSkuDtime(String skuDtime) {
        this.skuDtime = skuDtime;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setUnShippedOneQuantity(String unShippedOneQuantity) {
        this.unShippedOneQuantity = unShippedOneQuantity;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setUnshippedQuantity(String unshippedQuantity) {
        this.unshippedQuantity = unshippedQuantity;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: 27 strings and the long goodsId, plus factorySync as an
        // int between returnPrice and shippedPrice. Inserting, removing or reordering a line
        // shifts every later field when the row is read back.
        dest.writeString(this.clientName);
        dest.writeLong(this.goodsId);
        dest.writeString(this.itemRef);
        dest.writeString(this.shippedQuantity);
        dest.writeString(this.unshippedQuantity);
        dest.writeString(this.reservation);
        dest.writeString(this.imgUrl);
        dest.writeString(this.skuId);
        dest.writeString(this.colorName);
        dest.writeString(this.sizeName);
        dest.writeString(this.vip);
        dest.writeString(this.clientId);
        dest.writeString(this.vipName);
        dest.writeString(this.reservationOne);
        dest.writeString(this.shippedOneQuantity);
        dest.writeString(this.unShippedOneQuantity);
        dest.writeString(this.skuDtime);
        dest.writeString(this.colorId);
        dest.writeString(this.color);
        dest.writeString(this.oneNum);
        dest.writeString(this.packNum);
        dest.writeString(this.returnQuantity);
        dest.writeString(this.returnOneQuantity);
        dest.writeString(this.returnPrice);
        // The only int in the layout. Reading this slot as a string would misalign every field
        // after it.
        dest.writeInt(this.factorySync);
        dest.writeString(this.shippedPrice);
        dest.writeString(this.shippedAvgPrice);
        dest.writeString(this.unitNumber);
    }

    /**
     * Mirrors writeToParcel field for field. Any field not in the parcel keeps its initial value,
     * so it comes back as 0 or null.
     */
    public ReservationInfo(Parcel in) {
        this.clientName = in.readString();
        this.goodsId = in.readLong();
        this.itemRef = in.readString();
        this.shippedQuantity = in.readString();
        this.unshippedQuantity = in.readString();
        this.reservation = in.readString();
        this.imgUrl = in.readString();
        this.skuId = in.readString();
        this.colorName = in.readString();
        this.sizeName = in.readString();
        this.vip = in.readString();
        this.clientId = in.readString();
        this.vipName = in.readString();
        this.reservationOne = in.readString();
        this.shippedOneQuantity = in.readString();
        this.unShippedOneQuantity = in.readString();
        this.skuDtime = in.readString();
        this.colorId = in.readString();
        this.color = in.readString();
        this.oneNum = in.readString();
        this.packNum = in.readString();
        this.returnQuantity = in.readString();
        this.returnOneQuantity = in.readString();
        this.returnPrice = in.readString();
        this.factorySync = in.readInt();
        this.shippedPrice = in.readString();
        this.shippedAvgPrice = in.readString();
        this.unitNumber = in.readString();
    }

    /**
     * Used by createTypedArrayList in the per-shop detail classes to rebuild row lists. Parcel
     * locates it by reflection, so it must stay public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<ReservationInfo> CREATOR = new Parcelable.Creator<ReservationInfo>() {
        @Override
        public ReservationInfo createFromParcel(Parcel source) {return new ReservationInfo(source);}

        @Override
        public ReservationInfo[] newArray(int size) {return new ReservationInfo[size];}
    };
}
