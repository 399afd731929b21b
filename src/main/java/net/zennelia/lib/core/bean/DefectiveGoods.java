/*
 * Holds one goods row of a defective goods report. Gson binds it from snake_case JSON keys through
 * SerializedName. Every quantity, rate and stock figure is kept as the text the server sent.
 * Nothing here parses or rounds them, so callers must convert the text before doing arithmetic.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

public class DefectiveGoods implements ISearch {
    @SerializedName("defective_quantity")
    private String defectiveQuantity; // 报损数量
    @SerializedName("defective_rate")
    private String defectiveRate; // 报损数量占比
    /**
     * Bound from defective_stock. defectiveStockOne is bound separately from defective_stock_one,
     * and the class stores and returns the two independently.
     */
    @SerializedName("defective_stock")
    private String defectiveStock;
    @SerializedName("defective_stock_one")
    private String defectiveStockOne;
    @SerializedName("goods_id")
    private String goodsId;
    /**
     * Image value exactly as sent; no base path is added here.
     */
    @SerializedName("img")
    private String img;
    @SerializedName("item_ref")
    private String itemRef;
    @SerializedName("sale_quantity")
    private String saleQuantity; // 销售数量
    @SerializedName("unit_number")
    private String unitNumber;

    public String getDefectiveQuantity() {
        return defectiveQuantity;
    }

    public String getDefectiveRate() {
        return defectiveRate;
    }

    public String getDefectiveStock() {
        return defectiveStock;
    }

    public String getDefectiveStockOne() {
        return defectiveStockOne;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImg() {
        return img;
    }

    public String getItemRef() {
        return itemRef;
    }

    /**
     * Sale quantity text as received; it is null when the row lacks the sale_quantity key.
     */
    public String getSaleQuantity() {
        return saleQuantity;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setDefectiveQuantity(String defectiveQuantity) {
        this.defectiveQuantity = defectiveQuantity;
    }

    public void setDefectiveRate(String defectiveRate) {
        this.defectiveRate = defectiveRate;
    }

    public void setDefectiveStock(String defectiveStock) {
        this.defectiveStock = defectiveStock;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setItemRef(String itemRef) {
        this.itemRef = itemRef;
    }

    public void setSaleQuantity(String saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }
}
