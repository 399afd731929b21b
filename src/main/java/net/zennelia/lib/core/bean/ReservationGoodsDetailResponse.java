/*
 * Wraps the goods-detail reply, which is held as a raw Gson JsonObject in data with a "goods"
 * section and per-shop "sku" and "client" sections. Getters read that JSON on each call rather
 * than binding it to fields. The goods getters each read one key of data.goods. getSkuMap and
 * getCustomerMap walk the per-shop sections and turn each entry's "total" and "list" into a Total
 * and a list of ReservationInfo. Calling setSupportShop before them narrows both maps to the given
 * shops. The nested per-shop classes and Total are Parcelable so those results can be written to
 * an Android Parcel.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReservationGoodsDetailResponse extends Response {

    private String img;
    private String priceIn;
    private String itemRef;
    private String salePrice;
    private String catName;
    /**
     * Raw reply body. Every getter below re-reads it without caching, so a null data, or a missing
     * section, ends in a NullPointerException on the next chained call.
     */
    private JsonObject data;
    /**
     * Shop filter for getSkuMap and getCustomerMap. Null means every shop key is kept; an empty
     * list means every shop key is dropped.
     */
    private List<Shop> useShop;
    /**
     * Overwritten on every getSkuMap call (and customerMap on every getCustomerMap call), so these
     * fields only ever hold the most recent result.
     */
    private Map<String, ReservationGoodsDetailForShop> skuMap;
    private Map<String, ReservationCustomerDetailForShop> customerMap;

    public String getCatName() {
        // Reads goods.cat_info.name through chained calls, so both cat_info and name must be
        // present; a missing key throws NullPointerException.
        return getGoods().get("cat_info").getAsJsonObject().get("name").getAsString();
    }

    /**
     * 根据具体门店获取具体数据
     */
    public Map<String, ReservationCustomerDetailForShop> getCustomerMap() {
        // Builds a new map on every call. Each key of data.client is a shop id whose value holds a
        // "total" object and a "list" array, and the pair becomes one
        // ReservationCustomerDetailForShop. LinkedHashMap keeps the keys in the order Gson read
        // them from the JSON.
        Gson gson = new Gson();
        customerMap = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("client").entrySet()) {
            JsonArray list = entry.getValue().getAsJsonObject().getAsJsonArray("list");
            Total total = gson.fromJson(entry.getValue().getAsJsonObject().getAsJsonObject("total"), Total.class);
            List<ReservationInfo> reservationInfoList = gson.fromJson(list, new TypeToken<List<ReservationInfo>>(){
            }.getType());
            ReservationCustomerDetailForShop reservationCustomerDetailForShop = new ReservationCustomerDetailForShop();
            reservationCustomerDetailForShop.setTotal(total);
            reservationCustomerDetailForShop.setReservationInfoList(reservationInfoList);
            String key = entry.getKey();
            // Worked case: useShop ids 3 and 7 with client keys "3" and "5" keeps only "3". Ids
            // are compared as String.valueOf text, so a key "03" would not match id 3.
            if (useShop != null) {
                for (int i = 0; i < useShop.size(); i++) {
                    if (key.equals(String.valueOf(useShop.get(i).getId()))) {
                        // A repeated id in useShop only re-puts the same key and value, so the map
                        // still holds one entry per shop key.
                        customerMap.put(key, reservationCustomerDetailForShop);
                    }
                }
            } else {
                // With no filter set, every shop key in the reply is kept.
                customerMap.put(key, reservationCustomerDetailForShop);
            }
        }
        return customerMap;
    }

    /**
     * 商品为工厂同步时返回剪刀标记
     */
    public String getFactoryTag() {
        // Always returns a String, either " ✂" or "", so callers can append it without a null
        // check.
        if (isShowFactoryTag()) {
            return " ✂";
        }
        return "";
    }

    public JsonObject getGoods() {
        // Shared entry point for every goods getter. A missing "goods" key gives null here, and
        // the caller's next get then throws.
        return data.getAsJsonObject("goods");
    }

    public String getImg() {
        return getGoods().get("img").getAsString();
    }

    public String getItemRef() {
        return getGoods().get("item_ref").getAsString();
    }

    public int getPackageNum() {
        // Worked case: goods {"unit_number": 6} gives 6, and goods without unit_number gives 1. A
        // present but non-numeric value makes getAsInt throw.
        if (getGoods().has("unit_number")) {
            return getGoods().get("unit_number").getAsInt();
        }
        return 1;
    }

    public String getPriceIn() {
        return getGoods().get("price_in").getAsString();
    }

    public String getSalePrice() {
        return getGoods().get("sale_price").getAsString();
    }

    /**
     * 根据具体门店获取具体数据
     */
    public Map<String, ReservationGoodsDetailForShop> getSkuMap() {
        // Same walk, filter and key order as getCustomerMap, but over data.sku, producing
        // ReservationGoodsDetailForShop values.
        Gson gson = new Gson();
        skuMap = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("sku").entrySet()) {
            JsonArray list = entry.getValue().getAsJsonObject().getAsJsonArray("list");
            Total total = gson.fromJson(entry.getValue().getAsJsonObject().getAsJsonObject("total"), Total.class);
            List<ReservationInfo> reservationInfoList = gson.fromJson(list, new TypeToken<List<ReservationInfo>>(){
            }.getType());
            ReservationGoodsDetailForShop reservationGoodsDetailForShop = new ReservationGoodsDetailForShop();
            reservationGoodsDetailForShop.setTotal(total);
            reservationGoodsDetailForShop.setReservationInfoList(reservationInfoList);

            String key = entry.getKey();
            if (useShop != null) {
                for (int i = 0; i < useShop.size(); i++) {
                    if (key.equals(String.valueOf(useShop.get(i).getId()))) {
                        skuMap.put(key, reservationGoodsDetailForShop);
                    }
                }
            } else {
                skuMap.put(key, reservationGoodsDetailForShop);
            }
        }
        return skuMap;
    }

    public boolean isPackageNumEqualOne() {
        // True when unit_number is absent as well as when it is 1, since getPackageNum falls back
        // to 1.
        return 1 == getPackageNum();
    }

    public Boolean isShowFactoryTag() {
        // factory_sync must be present. getAsInt also parses a numeric string such as "1". Any
        // value other than 1 gives false.
        return (1 == getGoods().get("factory_sync").getAsInt());
    }

    public void setSupportShop(List<Shop> shops) {
        // Affects only maps built after this call; maps already returned keep their old contents.
        this.useShop = shops;
    }

    /**
     * Holder for the fields of a goods section, with JSON key names used directly as field names.
     * Its getters and setters only pass values through.
     */
    public static class GoodsBean {

        private String cover_img;
        private String item_ref;
        private String img;
        private String sale_price;
        private String price_in;
        private CatInfoBean cat_info;
        private String box1;
        private String box2;
        private String box3;
        private int status;
        private int disable;
        private String hot;

        public String getBox1() {
            return box1;
        }

        public String getBox2() {
            return box2;
        }

        public String getBox3() {
            return box3;
        }

        public CatInfoBean getCat_info() {
            return cat_info;
        }

        public String getCover_img() {
            return cover_img;
        }

        public int getDisable() {
            return disable;
        }

        public String getHot() {
            return hot;
        }

        public String getImg() {
            return img;
        }

        public String getItem_ref() {
            return item_ref;
        }

        public String getPrice_in() {
            return price_in;
        }

        public String getSale_price() {
            return sale_price;
        }

        public int getStatus() {
            return status;
        }

        public void setBox1(String box1) {
            this.box1 = box1;
        }

        public void setBox2(String box2) {
            this.box2 = box2;
        }

        public void setBox3(String box3) {
            this.box3 = box3;
        }

        public void setCat_info(CatInfoBean cat_info) {
            this.cat_info = cat_info;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public void setDisable(int disable) {
            this.disable = disable;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setItem_ref(String item_ref) {
            this.item_ref = item_ref;
        }

        public void setPrice_in(String price_in) {
            this.price_in = price_in;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public static class CatInfoBean {

            private String id;
            private String name;
            private String desc;

            public String getDesc() {
                return desc;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Per-shop client result: one Total plus that shop's reservation rows.
     */
    public static class ReservationCustomerDetailForShop implements Parcelable {
        private List<ReservationInfo> reservationInfoList;
        private Total total;

        public ReservationCustomerDetailForShop() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<ReservationInfo> getReservationInfoList() {
            return reservationInfoList;
        }

        public Total getTotal() {
            return total;
        }

        public void setReservationInfoList(List<ReservationInfo> reservationInfoList) {
            this.reservationInfoList = reservationInfoList;
        }

        public void setTotal(Total total) {
            this.total = total;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel layout is total first, then the typed list. The Parcel constructor below
            // reads in this same order.
            dest.writeParcelable(this.total, flags);
            dest.writeTypedList(this.reservationInfoList);
        }

        public ReservationCustomerDetailForShop(Parcel in) {
            // readParcelable needs Total's class loader to locate Total.CREATOR.
            this.total = in.readParcelable(Total.class.getClassLoader());
            this.reservationInfoList = in.createTypedArrayList(ReservationInfo.CREATOR);
        }

        public static final Parcelable.Creator<ReservationCustomerDetailForShop> CREATOR = new Parcelable.Creator<ReservationCustomerDetailForShop>() {
            @Override
            public ReservationCustomerDetailForShop createFromParcel(Parcel source) {return new ReservationCustomerDetailForShop(source);}

            @Override
            public ReservationCustomerDetailForShop[] newArray(int size) {return new ReservationCustomerDetailForShop[size];}
        };
    }

    /**
     * Same shape as ReservationCustomerDetailForShop, but its parcel layout is list first, then
     * total. A parcel written by one of the two classes therefore cannot be read by the other.
     */
    public static class ReservationGoodsDetailForShop implements Parcelable {
        List<ReservationInfo> reservationInfoList;
        private Total total;

        public ReservationGoodsDetailForShop() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<ReservationInfo> getReservationInfoList() {
            return reservationInfoList;
        }

        public Total getTotal() {
            return total;
        }

        public void setReservationInfoList(List<ReservationInfo> reservationInfoList) {
            this.reservationInfoList = reservationInfoList;
        }

        public void setTotal(Total total) {
            this.total = total;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.reservationInfoList);
            dest.writeParcelable(this.total, flags);
        }

        public ReservationGoodsDetailForShop(Parcel in) {
            // Reads in the writer's order: list, then total. A null list written by writeTypedList
            // comes back as null from createTypedArrayList, not as an empty list.
            this.reservationInfoList = in.createTypedArrayList(ReservationInfo.CREATOR);
            this.total = in.readParcelable(Total.class.getClassLoader());
        }

        public static final Parcelable.Creator<ReservationGoodsDetailForShop> CREATOR = new Parcelable.Creator<ReservationGoodsDetailForShop>() {
            @Override
            public ReservationGoodsDetailForShop createFromParcel(Parcel source) {return new ReservationGoodsDetailForShop(source);}

            @Override
            public ReservationGoodsDetailForShop[] newArray(int size) {return new ReservationGoodsDetailForShop[size];}
        };
    }

    /**
     * Per-shop totals, kept as strings exactly as the reply sends them. Two fields accept either a
     * reserve_ key or a purchase_ key through alternate names; if a reply carries both, Gson keeps
     * the one read last.
     */
    public static class Total implements Parcelable {
        @SerializedName(value = "reserve_quantity_total", alternate = "purchase_quantity_total")
        private String reserveQuantityTotal;
        @SerializedName("shipped_quantity_total")
        private String shippedQuantityTotal;
        @SerializedName("unshipped_quantity_total")
        private String unShippedQuantityTotal;
        @SerializedName("one_num_total")
        private String oneNumTotal;
        @SerializedName(value = "reserve_one_quantity_total", alternate = "purchase_one_quantity_total")
        private String reserveOneQuantityTotal;
        @SerializedName("shipped_one_quantity_total")
        private String shippedOneQuantityTotal;
        @SerializedName("unshipped_one_quantity_total")
        private String unshippedOneQuantityTotal;
        @SerializedName("pack_num_total")
        private String packNumTotal;

        public Total() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getOneNumTotal() {
            return oneNumTotal;
        }

        public String getPackNumTotal() {
            return packNumTotal;
        }

        public String getReserveOneQuantityTotal() {
            return reserveOneQuantityTotal;
        }

        public String getReserveQuantityTotal() {
            return reserveQuantityTotal;
        }

        public String getShippedOneQuantityTotal() {
            return shippedOneQuantityTotal;
        }

        public String getShippedQuantityTotal() {
            return shippedQuantityTotal;
        }

        public String getUnShippedQuantityTotal() {
            return unShippedQuantityTotal;
        }

        public String getUnshippedOneQuantityTotal() {
            return unshippedOneQuantityTotal;
        }

        /**
         * Setters exist for only four of the eight fields. The others are set only by Gson or by
         * the Parcel constructor.
         */
        public void setOneNumTotal(String oneNumTotal) {
            this.oneNumTotal = oneNumTotal;
        }

        public void setReserveQuantityTotal(String reserveQuantityTotal) {
            this.reserveQuantityTotal = reserveQuantityTotal;
        }

        public void setShippedQuantityTotal(String shippedQuantityTotal) {
            this.shippedQuantityTotal = shippedQuantityTotal;
        }

        public void setUnShippedQuantityTotal(String unShippedQuantityTotal) {
            this.unShippedQuantityTotal = unShippedQuantityTotal;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All eight fields go into the parcel. The constructor reads the same eight in
            // the same order, so a field added here must be added there at the same position.
            dest.writeString(this.reserveQuantityTotal);
            dest.writeString(this.shippedQuantityTotal);
            dest.writeString(this.unShippedQuantityTotal);
            dest.writeString(this.oneNumTotal);
            dest.writeString(this.reserveOneQuantityTotal);
            dest.writeString(this.shippedOneQuantityTotal);
            dest.writeString(this.unshippedOneQuantityTotal);
            dest.writeString(this.packNumTotal);
        }

        public Total(Parcel in) {
            this.reserveQuantityTotal = in.readString();
            this.shippedQuantityTotal = in.readString();
            this.unShippedQuantityTotal = in.readString();
            this.oneNumTotal = in.readString();
            this.reserveOneQuantityTotal = in.readString();
            this.shippedOneQuantityTotal = in.readString();
            this.unshippedOneQuantityTotal = in.readString();
            this.packNumTotal = in.readString();
        }

        public static final Parcelable.Creator<Total> CREATOR = new Parcelable.Creator<Total>() {
            @Override
            public Total createFromParcel(Parcel source) {return new Total(source);}

            @Override
            public Total[] newArray(int size) {return new Total[size];}
        };
    }
}
