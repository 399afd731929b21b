/*
 * Carries one goods line as Gson reads it: ids, picture and article number come in through
 * @SerializedName or plain field names, and the quantities and price stay as the server's strings.
 * The fields are public and also have getters. Because status starts at 1, a line whose JSON has
 * no status key reads as active, not stopped.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A goods line of a list (one colour/size of a product): picture, article number, colour,
 * quantity in pieces and in units, price and status (0 stopped).
 */
public class Goods {
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("sku_id")
    public String skuId;
    public String img;
    @SerializedName("item_ref")
    public String itemRef;
    public String color;
    public String number;
    @SerializedName("one_number")
    public String oneNumber;
    public String price;
    public int status = 1;

    public String getGoodsId() {
        return goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getImg() {
        return img;
    }

    public String getItemRef() {
        return itemRef;
    }

    public String getColor() {
        return color;
    }

    public String getNumber() {
        return number;
    }

    public String getOneNumber() {
        return oneNumber;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
