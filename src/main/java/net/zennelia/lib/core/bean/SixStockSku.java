package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One colour/size (sku) of a product in the goods analysis, with its sale, purchase and stock
 * figures: over all shops (plain fields) and per shop id (the shop* maps). The *Str fields and maps
 * are the formatted texts the analysis fills in; the currentColorSku* maps hold the colour totals
 * and are filled on the colour's first sku only.
 */
public class SixStockSku {
    private String id;
    private String img;
    private List<String> imgs = new ArrayList<>();
    @SerializedName("goods_sn")
    private String goodsSn;
    @SerializedName("name_not_size")
    private String nameNotSize;
    @SerializedName("color_name")
    private String colorName;
    @SerializedName("size_name")
    private String sizeName;
    /** 1 when the sku is switched off. */
    private int disable;

    @SerializedName("sales")
    private String sales;
    @SerializedName("sales_enter")
    private String salesEnter;
    @SerializedName("sales_return")
    private String salesReturn;
    @SerializedName("sales_sum_price")
    private String salesSumPrice;
    @SerializedName("sales_enter_sum_price")
    private String salesEnterSumPrice;
    @SerializedName("sales_return_sum_price")
    private String salesReturnSumPrice;
    @SerializedName("purchase")
    private String purchase;
    @SerializedName("purchase_enter")
    private String purchaseEnter;
    @SerializedName("purchase_return")
    private String purchaseReturn;
    @SerializedName("purchase_sum_price")
    private String purchaseSumPrice;
    @SerializedName("purchase_enter_sum_price")
    private String purchaseEnterSumPrice;
    @SerializedName("purchase_return_sum_price")
    private String purchaseReturnSumPrice;
    @SerializedName("pre_sell_one")
    private String preSellOne;
    @SerializedName("pre_buy_one")
    private String preBuyOne;
    @SerializedName("onway_stock_one")
    private String onwayStockOne;
    @SerializedName("sold_stock_one")
    private String soldStockOne;
    @SerializedName("store_stock_one")
    private String storeStockOne;
    @SerializedName("warehouse_one")
    private String warehouseOne;
    @SerializedName("stock_sales")
    private String stockSales;
    @SerializedName("stock_purchase")
    private String stockPurchase;
    @SerializedName("transfer_in")
    private String transferIn;
    @SerializedName("transfer_out")
    private String transferOut;

    @SerializedName("shop_sales")
    private Map<Long, String> shopSales;
    @SerializedName("shop_sales_enter")
    private Map<Long, String> shopSalesEnter;
    @SerializedName("shop_sales_return")
    private Map<Long, String> shopSalesReturn;
    @SerializedName("shop_sales_sum_price")
    private Map<Long, String> shopSalesSumPrice;
    @SerializedName("shop_sales_enter_sum_price")
    private Map<Long, String> shopSalesEnterSumPrice;
    @SerializedName("shop_sales_return_sum_price")
    private Map<Long, String> shopSalesReturnSumPrice;
    @SerializedName("shop_purchase")
    private Map<Long, String> shopPurchase;
    @SerializedName("shop_purchase_enter")
    private Map<Long, String> shopPurchaseEnter;
    @SerializedName("shop_purchase_return")
    private Map<Long, String> shopPurchaseReturn;
    @SerializedName("shop_purchase_sum_price")
    private Map<Long, String> shopPurchaseSumPrice;
    @SerializedName("shop_purchase_enter_sum_price")
    private Map<Long, String> shopPurchaseEnterSumPrice;
    @SerializedName("shop_purchase_return_sum_price")
    private Map<Long, String> shopPurchaseReturnSumPrice;
    @SerializedName("shop_pre_sell_one")
    private Map<Long, String> shopPreSellOne;
    @SerializedName("shop_pre_buy_one")
    private Map<Long, String> shopPreBuyOne;
    @SerializedName("shop_onway_stock_one")
    private Map<Long, String> shopOnwayStockOne;
    @SerializedName("shop_sold_stock_one")
    private Map<Long, String> shopSoldStockOne;
    @SerializedName("shop_store_stock_one")
    private Map<Long, String> shopStoreStockOne;
    @SerializedName("shop_warehouse_one")
    private Map<Long, String> shopWarehouseOne;
    @SerializedName("shop_stock_sales")
    private Map<Long, String> shopStockSales;
    @SerializedName("shop_stock_purchase")
    private Map<Long, String> shopStockPurchase;
    @SerializedName("shop_transfer_in")
    private Map<Long, String> shopTransferIn;
    @SerializedName("shop_transfer_out")
    private Map<Long, String> shopTransferOut;

    private transient String salesStr;
    private transient String salesEnterStr;
    private transient String salesReturnStr;
    private transient String salesSumPriceStr;
    private transient String salesEnterSumPriceStr;
    private transient String salesReturnSumPriceStr;
    private transient String purchaseStr;
    private transient String purchaseEnterStr;
    private transient String purchaseReturnStr;
    private transient String purchaseSumPriceStr;
    private transient String purchaseEnterSumPriceStr;
    private transient String purchaseReturnSumPriceStr;
    private transient Map<Long, String> shopSalesStr = new HashMap<>();
    private transient Map<Long, String> shopSalesEnterStr = new HashMap<>();
    private transient Map<Long, String> shopSalesReturnStr = new HashMap<>();
    private transient Map<Long, String> shopSalesSumPriceStr = new HashMap<>();
    private transient Map<Long, String> shopSalesEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, String> shopSalesReturnSumPriceStr = new HashMap<>();
    private transient Map<Long, String> shopPurchaseStr = new HashMap<>();
    private transient Map<Long, String> shopPurchaseEnterStr = new HashMap<>();
    private transient Map<Long, String> shopPurchaseReturnStr = new HashMap<>();
    private transient Map<Long, String> shopPurchaseSumPriceStr = new HashMap<>();
    private transient Map<Long, String> shopPurchaseEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, String> shopPurchaseReturnSumPriceStr = new HashMap<>();
    private transient Map<Long, String> shopPreSellStockStr = new HashMap<>();
    private transient Map<Long, String> shopPreBuyStockStr = new HashMap<>();
    private transient Map<Long, String> shopOnwayStockStr = new HashMap<>();
    private transient Map<Long, String> shopSoldStockStr = new HashMap<>();
    private transient Map<Long, String> shopStoreStockStr = new HashMap<>();
    private transient Map<Long, String> shopSealableStockStr = new HashMap<>();
    private transient Map<Long, String> shopStockSalesStr = new HashMap<>();
    private transient Map<Long, String> shopStockPurchaseStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSalesStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSalesEnterStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSalesReturnStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSalesSumPriceStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSalesEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSalesReturnSumPriceStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPurchaseStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPurchaseEnterStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPurchaseReturnStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPurchaseSumPriceStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPurchaseEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPurchaseReturnSumPriceStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPreSellStockStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuPreBuyStockStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuOnwayStockStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSoldStockStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuStoreStockStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuSealableStockStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuStockSalesStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuStockPurchaseStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuTransferInStr = new HashMap<>();
    private transient Map<Long, String> currentColorSkuTransferOutStr = new HashMap<>();

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getNameNotSize() {
        return nameNotSize;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSales() {
        return sales;
    }

    public String getSalesEnter() {
        return salesEnter;
    }

    public String getSalesReturn() {
        return salesReturn;
    }

    public String getSalesSumPrice() {
        return salesSumPrice;
    }

    public String getSalesEnterSumPrice() {
        return salesEnterSumPrice;
    }

    public String getSalesReturnSumPrice() {
        return salesReturnSumPrice;
    }

    public String getPurchase() {
        return purchase;
    }

    public String getPurchaseEnter() {
        return purchaseEnter;
    }

    public String getPurchaseReturn() {
        return purchaseReturn;
    }

    public String getPurchaseSumPrice() {
        return purchaseSumPrice;
    }

    public String getPurchaseEnterSumPrice() {
        return purchaseEnterSumPrice;
    }

    public String getPurchaseReturnSumPrice() {
        return purchaseReturnSumPrice;
    }

    public String getPreSellOne() {
        return preSellOne;
    }

    public String getPreBuyOne() {
        return preBuyOne;
    }

    public String getOnwayStockOne() {
        return onwayStockOne;
    }

    public String getSoldStockOne() {
        return soldStockOne;
    }

    public String getStoreStockOne() {
        return storeStockOne;
    }

    public String getWarehouseOne() {
        return warehouseOne;
    }

    public String getStockSales() {
        return stockSales;
    }

    public String getStockPurchase() {
        return stockPurchase;
    }

    public String getTransferIn() {
        return transferIn;
    }

    public String getTransferOut() {
        return transferOut;
    }

    public Map<Long, String> getShopSales() {
        return shopSales;
    }

    public Map<Long, String> getShopSalesEnter() {
        return shopSalesEnter;
    }

    public Map<Long, String> getShopSalesReturn() {
        return shopSalesReturn;
    }

    public Map<Long, String> getShopSalesSumPrice() {
        return shopSalesSumPrice;
    }

    public Map<Long, String> getShopSalesEnterSumPrice() {
        return shopSalesEnterSumPrice;
    }

    public Map<Long, String> getShopSalesReturnSumPrice() {
        return shopSalesReturnSumPrice;
    }

    public Map<Long, String> getShopPurchase() {
        return shopPurchase;
    }

    public Map<Long, String> getShopPurchaseEnter() {
        return shopPurchaseEnter;
    }

    public Map<Long, String> getShopPurchaseReturn() {
        return shopPurchaseReturn;
    }

    public Map<Long, String> getShopPurchaseSumPrice() {
        return shopPurchaseSumPrice;
    }

    public Map<Long, String> getShopPurchaseEnterSumPrice() {
        return shopPurchaseEnterSumPrice;
    }

    public Map<Long, String> getShopPurchaseReturnSumPrice() {
        return shopPurchaseReturnSumPrice;
    }

    public Map<Long, String> getShopPreSellOne() {
        return shopPreSellOne;
    }

    public Map<Long, String> getShopPreBuyOne() {
        return shopPreBuyOne;
    }

    public Map<Long, String> getShopOnwayStockOne() {
        return shopOnwayStockOne;
    }

    public Map<Long, String> getShopSoldStockOne() {
        return shopSoldStockOne;
    }

    public Map<Long, String> getShopStoreStockOne() {
        return shopStoreStockOne;
    }

    public Map<Long, String> getShopWarehouseOne() {
        return shopWarehouseOne;
    }

    public Map<Long, String> getShopStockSales() {
        return shopStockSales;
    }

    public Map<Long, String> getShopStockPurchase() {
        return shopStockPurchase;
    }

    public Map<Long, String> getShopTransferIn() {
        return shopTransferIn;
    }

    public Map<Long, String> getShopTransferOut() {
        return shopTransferOut;
    }

    public String getSalesStr() {
        return salesStr;
    }

    public void setSalesStr(String salesStr) {
        this.salesStr = salesStr;
    }

    public String getSalesEnterStr() {
        return salesEnterStr;
    }

    public void setSalesEnterStr(String salesEnterStr) {
        this.salesEnterStr = salesEnterStr;
    }

    public String getSalesReturnStr() {
        return salesReturnStr;
    }

    public void setSalesReturnStr(String salesReturnStr) {
        this.salesReturnStr = salesReturnStr;
    }

    public String getSalesSumPriceStr() {
        return salesSumPriceStr;
    }

    public void setSalesSumPriceStr(String salesSumPriceStr) {
        this.salesSumPriceStr = salesSumPriceStr;
    }

    public String getSalesEnterSumPriceStr() {
        return salesEnterSumPriceStr;
    }

    public void setSalesEnterSumPriceStr(String salesEnterSumPriceStr) {
        this.salesEnterSumPriceStr = salesEnterSumPriceStr;
    }

    public String getSalesReturnSumPriceStr() {
        return salesReturnSumPriceStr;
    }

    public void setSalesReturnSumPriceStr(String salesReturnSumPriceStr) {
        this.salesReturnSumPriceStr = salesReturnSumPriceStr;
    }

    public String getPurchaseStr() {
        return purchaseStr;
    }

    public void setPurchaseStr(String purchaseStr) {
        this.purchaseStr = purchaseStr;
    }

    public String getPurchaseEnterStr() {
        return purchaseEnterStr;
    }

    public void setPurchaseEnterStr(String purchaseEnterStr) {
        this.purchaseEnterStr = purchaseEnterStr;
    }

    public String getPurchaseReturnStr() {
        return purchaseReturnStr;
    }

    public void setPurchaseReturnStr(String purchaseReturnStr) {
        this.purchaseReturnStr = purchaseReturnStr;
    }

    public String getPurchaseSumPriceStr() {
        return purchaseSumPriceStr;
    }

    public void setPurchaseSumPriceStr(String purchaseSumPriceStr) {
        this.purchaseSumPriceStr = purchaseSumPriceStr;
    }

    public String getPurchaseEnterSumPriceStr() {
        return purchaseEnterSumPriceStr;
    }

    public void setPurchaseEnterSumPriceStr(String purchaseEnterSumPriceStr) {
        this.purchaseEnterSumPriceStr = purchaseEnterSumPriceStr;
    }

    public String getPurchaseReturnSumPriceStr() {
        return purchaseReturnSumPriceStr;
    }

    public void setPurchaseReturnSumPriceStr(String purchaseReturnSumPriceStr) {
        this.purchaseReturnSumPriceStr = purchaseReturnSumPriceStr;
    }

    public Map<Long, String> getShopSalesStr() {
        return shopSalesStr;
    }

    public Map<Long, String> getShopSalesEnterStr() {
        return shopSalesEnterStr;
    }

    public Map<Long, String> getShopSalesReturnStr() {
        return shopSalesReturnStr;
    }

    public Map<Long, String> getShopSalesSumPriceStr() {
        return shopSalesSumPriceStr;
    }

    public Map<Long, String> getShopSalesEnterSumPriceStr() {
        return shopSalesEnterSumPriceStr;
    }

    public Map<Long, String> getShopSalesReturnSumPriceStr() {
        return shopSalesReturnSumPriceStr;
    }

    public Map<Long, String> getShopPurchaseStr() {
        return shopPurchaseStr;
    }

    public Map<Long, String> getShopPurchaseEnterStr() {
        return shopPurchaseEnterStr;
    }

    public Map<Long, String> getShopPurchaseReturnStr() {
        return shopPurchaseReturnStr;
    }

    public Map<Long, String> getShopPurchaseSumPriceStr() {
        return shopPurchaseSumPriceStr;
    }

    public Map<Long, String> getShopPurchaseEnterSumPriceStr() {
        return shopPurchaseEnterSumPriceStr;
    }

    public Map<Long, String> getShopPurchaseReturnSumPriceStr() {
        return shopPurchaseReturnSumPriceStr;
    }

    public Map<Long, String> getShopPreSellStockStr() {
        return shopPreSellStockStr;
    }

    public Map<Long, String> getShopPreBuyStockStr() {
        return shopPreBuyStockStr;
    }

    public Map<Long, String> getShopOnwayStockStr() {
        return shopOnwayStockStr;
    }

    public Map<Long, String> getShopSoldStockStr() {
        return shopSoldStockStr;
    }

    public Map<Long, String> getShopStoreStockStr() {
        return shopStoreStockStr;
    }

    public Map<Long, String> getShopSealableStockStr() {
        return shopSealableStockStr;
    }

    public Map<Long, String> getShopStockSalesStr() {
        return shopStockSalesStr;
    }

    public Map<Long, String> getShopStockPurchaseStr() {
        return shopStockPurchaseStr;
    }

    public Map<Long, String> getCurrentColorSkuSalesStr() {
        return currentColorSkuSalesStr;
    }

    public Map<Long, String> getCurrentColorSkuSalesEnterStr() {
        return currentColorSkuSalesEnterStr;
    }

    public Map<Long, String> getCurrentColorSkuSalesReturnStr() {
        return currentColorSkuSalesReturnStr;
    }

    public Map<Long, String> getCurrentColorSkuSalesSumPriceStr() {
        return currentColorSkuSalesSumPriceStr;
    }

    public Map<Long, String> getCurrentColorSkuSalesEnterSumPriceStr() {
        return currentColorSkuSalesEnterSumPriceStr;
    }

    public Map<Long, String> getCurrentColorSkuSalesReturnSumPriceStr() {
        return currentColorSkuSalesReturnSumPriceStr;
    }

    public Map<Long, String> getCurrentColorSkuPurchaseStr() {
        return currentColorSkuPurchaseStr;
    }

    public Map<Long, String> getCurrentColorSkuPurchaseEnterStr() {
        return currentColorSkuPurchaseEnterStr;
    }

    public Map<Long, String> getCurrentColorSkuPurchaseReturnStr() {
        return currentColorSkuPurchaseReturnStr;
    }

    public Map<Long, String> getCurrentColorSkuPurchaseSumPriceStr() {
        return currentColorSkuPurchaseSumPriceStr;
    }

    public Map<Long, String> getCurrentColorSkuPurchaseEnterSumPriceStr() {
        return currentColorSkuPurchaseEnterSumPriceStr;
    }

    public Map<Long, String> getCurrentColorSkuPurchaseReturnSumPriceStr() {
        return currentColorSkuPurchaseReturnSumPriceStr;
    }

    public Map<Long, String> getCurrentColorSkuPreSellStockStr() {
        return currentColorSkuPreSellStockStr;
    }

    public Map<Long, String> getCurrentColorSkuPreBuyStockStr() {
        return currentColorSkuPreBuyStockStr;
    }

    public Map<Long, String> getCurrentColorSkuOnwayStockStr() {
        return currentColorSkuOnwayStockStr;
    }

    public Map<Long, String> getCurrentColorSkuSoldStockStr() {
        return currentColorSkuSoldStockStr;
    }

    public Map<Long, String> getCurrentColorSkuStoreStockStr() {
        return currentColorSkuStoreStockStr;
    }

    public Map<Long, String> getCurrentColorSkuSealableStockStr() {
        return currentColorSkuSealableStockStr;
    }

    public Map<Long, String> getCurrentColorSkuStockSalesStr() {
        return currentColorSkuStockSalesStr;
    }

    public Map<Long, String> getCurrentColorSkuStockPurchaseStr() {
        return currentColorSkuStockPurchaseStr;
    }

    public Map<Long, String> getCurrentColorSkuTransferInStr() {
        return currentColorSkuTransferInStr;
    }

    public Map<Long, String> getCurrentColorSkuTransferOutStr() {
        return currentColorSkuTransferOutStr;
    }

    public boolean showSkuDisable() {
        return disable == 1;
    }
}
