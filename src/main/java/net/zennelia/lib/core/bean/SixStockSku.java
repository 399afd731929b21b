/*
 * Holds one sku row of the goods analysis in three layers: raw strings read from JSON, raw
 * per-shop maps keyed by shop id, and transient formatted CharSequences filled in later. The raw
 * fields have getters only, so they stay as read. The formatted scalars have setters, while every
 * formatted map is created empty here and filled through the map its getter returns. A freshly
 * parsed object therefore has empty formatted maps, never null ones, while a raw shop map stays
 * null when its key is missing from the JSON.
 */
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
    /**
     * id, goodsSn and the name fields are kept as the server sends them; id is a string, not a
     * number, so compare it with equals.
     */
    private String id;
    private String img;
    /**
     * Starts as an empty list, so getImgs() is null only if the JSON sets imgs to null explicitly;
     * a missing key keeps this list because Gson runs the initializer through the implicit
     * no-argument constructor.
     */
    private List<String> imgs = new ArrayList<>();
    @SerializedName("goods_sn")
    private String goodsSn;
    /**
     * The three name fields are independent strings; nothing here joins them, so a caller builds
     * any combined label itself.
     */
    @SerializedName("name_not_size")
    private String nameNotSize;
    @SerializedName("color_name")
    private String colorName;
    @SerializedName("size_name")
    private String sizeName;
    /** 1 when the sku is switched off. */
    private int disable;

    /**
     * Each sales figure has a *_sum_price partner. All twelve sales and purchase values stay
     * strings, so no parsing or rounding happens in this class, and a missing key leaves null.
     */
    @SerializedName("sales")
    private String sales;
    @SerializedName("sales_enter")
    private String salesEnter;
    @SerializedName("sales_return")
    private String salesReturn;
    /**
     * Sum prices and quantities share the String type, so nothing in the types tells a money text
     * from a count.
     */
    @SerializedName("sales_sum_price")
    private String salesSumPrice;
    @SerializedName("sales_enter_sum_price")
    private String salesEnterSumPrice;
    @SerializedName("sales_return_sum_price")
    private String salesReturnSumPrice;
    /**
     * The purchase figures mirror the sales block field for field, including the enter/return
     * split and their sum prices.
     */
    @SerializedName("purchase")
    private String purchase;
    @SerializedName("purchase_enter")
    private String purchaseEnter;
    @SerializedName("purchase_return")
    private String purchaseReturn;
    /**
     * Each sum price has a formatted partner with a matching name, such as purchaseSumPrice and
     * purchaseSumPriceStr; nothing here copies one into the other.
     */
    @SerializedName("purchase_sum_price")
    private String purchaseSumPrice;
    @SerializedName("purchase_enter_sum_price")
    private String purchaseEnterSumPrice;
    @SerializedName("purchase_return_sum_price")
    private String purchaseReturnSumPrice;
    /**
     * Stock figures over all shops; like the rest they stay text, and their formatted forms exist
     * only in the maps, not among the single-value Str fields.
     */
    @SerializedName("pre_sell_one")
    private String preSellOne;
    @SerializedName("pre_buy_one")
    private String preBuyOne;
    @SerializedName("onway_stock_one")
    private String onwayStockOne;
    /**
     * sold_stock_one and store_stock_one are separate raw texts; this class never relates them to
     * each other.
     */
    @SerializedName("sold_stock_one")
    private String soldStockOne;
    @SerializedName("store_stock_one")
    private String storeStockOne;
    @SerializedName("warehouse_one")
    private String warehouseOne;
    /**
     * stock_sales and stock_purchase are read and returned as they are; their formatted forms
     * exist only per shop and per colour.
     */
    @SerializedName("stock_sales")
    private String stockSales;
    @SerializedName("stock_purchase")
    private String stockPurchase;
    /**
     * transferIn and transferOut are plain strings like the other totals, and null when absent.
     */
    @SerializedName("transfer_in")
    private String transferIn;
    @SerializedName("transfer_out")
    private String transferOut;

    /**
     * In the per-shop maps, Gson reads the JSON object's keys as Long, so "12" becomes 12L and a
     * key that is not a number fails the whole parse. When the key itself is missing, the map
     * stays null, unlike the formatted maps below.
     */
    @SerializedName("shop_sales")
    private Map<Long, String> shopSales;
    @SerializedName("shop_sales_enter")
    private Map<Long, String> shopSalesEnter;
    @SerializedName("shop_sales_return")
    private Map<Long, String> shopSalesReturn;
    /**
     * Lookups need a Long key: get(12) with an int literal boxes to Integer and returns null,
     * while get(12L) finds the entry.
     */
    @SerializedName("shop_sales_sum_price")
    private Map<Long, String> shopSalesSumPrice;
    @SerializedName("shop_sales_enter_sum_price")
    private Map<Long, String> shopSalesEnterSumPrice;
    @SerializedName("shop_sales_return_sum_price")
    private Map<Long, String> shopSalesReturnSumPrice;
    /**
     * The shop purchase maps pair one to one with the shop sales maps and are named the same way.
     */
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
    /**
     * The per-shop stock maps use the same Long keys and hold text values exactly as read.
     */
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
    /**
     * The shop_stock_* and shop_transfer_* maps complete the per-shop set; each can be null on its
     * own.
     */
    @SerializedName("shop_stock_sales")
    private Map<Long, String> shopStockSales;
    @SerializedName("shop_stock_purchase")
    private Map<Long, String> shopStockPurchase;
    @SerializedName("shop_transfer_in")
    private Map<Long, String> shopTransferIn;
    @SerializedName("shop_transfer_out")
    private Map<Long, String> shopTransferOut;

    /**
     * These formatted totals are transient, so Gson neither reads nor writes them, and each is
     * null until its setter runs. CharSequence lets a caller store styled text as well as a plain
     * String.
     */
    private transient CharSequence salesStr;
    private transient CharSequence salesEnterStr;
    private transient CharSequence salesReturnStr;
    private transient CharSequence salesSumPriceStr;
    private transient CharSequence salesEnterSumPriceStr;
    private transient CharSequence salesReturnSumPriceStr;
    /**
     * The purchase Str fields mirror the sales ones and also start null.
     */
    private transient CharSequence purchaseStr;
    private transient CharSequence purchaseEnterStr;
    private transient CharSequence purchaseReturnStr;
    private transient CharSequence purchaseSumPriceStr;
    private transient CharSequence purchaseEnterSumPriceStr;
    private transient CharSequence purchaseReturnSumPriceStr;
    /**
     * The formatted per-shop maps are created empty with the object and have no setters, so the
     * analysis fills them with put() on the map a getter returns, and they are never null.
     */
    private transient Map<Long, CharSequence> shopSalesStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesEnterStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesReturnStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesReturnSumPriceStr = new HashMap<>();
    /**
     * Each shop Str map pairs by name with a raw shop map, such as shopPurchase with
     * shopPurchaseStr, but they are separate objects, so clearing one leaves the other unchanged.
     */
    private transient Map<Long, CharSequence> shopPurchaseStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseEnterStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseReturnStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseReturnSumPriceStr = new HashMap<>();
    /**
     * The stock maps here follow the same rule; readers must use the same Long keys as the code
     * that filled them.
     */
    private transient Map<Long, CharSequence> shopPreSellStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopPreBuyStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopOnwayStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopSoldStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopStoreStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopSealableStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopStockSalesStr = new HashMap<>();
    private transient Map<Long, CharSequence> shopStockPurchaseStr = new HashMap<>();
    /**
     * The colour-total maps follow the same empty-then-fill pattern, so on every sku except the
     * colour's first they stay empty, and a non-empty map marks the row that carries the totals.
     */
    private transient Map<Long, CharSequence> currentColorSkuSalesStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuSalesEnterStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuSalesReturnStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuSalesSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuSalesEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuSalesReturnSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuPurchaseStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuPurchaseEnterStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuPurchaseReturnStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuPurchaseSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuPurchaseEnterSumPriceStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuPurchaseReturnSumPriceStr = new HashMap<>();
    /**
     * The colour stock maps follow the colour sales maps: created empty, no setter, filled through
     * the getter.
     */
    private transient Map<Long, CharSequence> currentColorSkuPreSellStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuPreBuyStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuOnwayStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuSoldStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuStoreStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuSealableStockStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuStockSalesStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuStockPurchaseStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuTransferInStr = new HashMap<>();
    private transient Map<Long, CharSequence> currentColorSkuTransferOutStr = new HashMap<>();

    /**
     * Plain getters follow; none makes a copy, so returned lists and maps are the live objects
     * held here.
     */
    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns the list itself, so adding or removing through it changes this sku.
     */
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

    /**
     * The raw value getters return null for any key the JSON lacked, so check for null before
     * parsing a value for arithmetic.
     */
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

    /**
     * The stock getters return the raw text: a JSON value "5" gives "5", and a JSON number 5 also
     * arrives as the string "5" because Gson reads number tokens into String fields as their
     * literal text.
     */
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

    /**
     * getStockSales and getStockPurchase return text that has no formatted counterpart among the
     * scalars.
     */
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

    /**
     * The per-shop raw getters can return null, so test the map before calling get(shopId).
     */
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

    /**
     * The shop purchase getters behave like the shop sales ones and return the live map or null.
     */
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

    /**
     * Each formatted scalar has a getter and setter pair; the setter simply replaces the stored
     * text, and the getter returns null until then.
     */
    public CharSequence getSalesStr() {
        return salesStr;
    }

    public void setSalesStr(CharSequence salesStr) {
        this.salesStr = salesStr;
    }

    public CharSequence getSalesEnterStr() {
        return salesEnterStr;
    }

    public void setSalesEnterStr(CharSequence salesEnterStr) {
        this.salesEnterStr = salesEnterStr;
    }

    public CharSequence getSalesReturnStr() {
        return salesReturnStr;
    }

    public void setSalesReturnStr(CharSequence salesReturnStr) {
        this.salesReturnStr = salesReturnStr;
    }

    public CharSequence getSalesSumPriceStr() {
        return salesSumPriceStr;
    }

    public void setSalesSumPriceStr(CharSequence salesSumPriceStr) {
        this.salesSumPriceStr = salesSumPriceStr;
    }

    public CharSequence getSalesEnterSumPriceStr() {
        return salesEnterSumPriceStr;
    }

    public void setSalesEnterSumPriceStr(CharSequence salesEnterSumPriceStr) {
        this.salesEnterSumPriceStr = salesEnterSumPriceStr;
    }

    public CharSequence getSalesReturnSumPriceStr() {
        return salesReturnSumPriceStr;
    }

    public void setSalesReturnSumPriceStr(CharSequence salesReturnSumPriceStr) {
        this.salesReturnSumPriceStr = salesReturnSumPriceStr;
    }

    /**
     * The purchase formatted getters, like the sales ones, return whatever the setter last stored.
     */
    public CharSequence getPurchaseStr() {
        return purchaseStr;
    }

    public void setPurchaseStr(CharSequence purchaseStr) {
        this.purchaseStr = purchaseStr;
    }

    public CharSequence getPurchaseEnterStr() {
        return purchaseEnterStr;
    }

    public void setPurchaseEnterStr(CharSequence purchaseEnterStr) {
        this.purchaseEnterStr = purchaseEnterStr;
    }

    public CharSequence getPurchaseReturnStr() {
        return purchaseReturnStr;
    }

    public void setPurchaseReturnStr(CharSequence purchaseReturnStr) {
        this.purchaseReturnStr = purchaseReturnStr;
    }

    public CharSequence getPurchaseSumPriceStr() {
        return purchaseSumPriceStr;
    }

    public void setPurchaseSumPriceStr(CharSequence purchaseSumPriceStr) {
        this.purchaseSumPriceStr = purchaseSumPriceStr;
    }

    public CharSequence getPurchaseEnterSumPriceStr() {
        return purchaseEnterSumPriceStr;
    }

    public void setPurchaseEnterSumPriceStr(CharSequence purchaseEnterSumPriceStr) {
        this.purchaseEnterSumPriceStr = purchaseEnterSumPriceStr;
    }

    public CharSequence getPurchaseReturnSumPriceStr() {
        return purchaseReturnSumPriceStr;
    }

    public void setPurchaseReturnSumPriceStr(CharSequence purchaseReturnSumPriceStr) {
        this.purchaseReturnSumPriceStr = purchaseReturnSumPriceStr;
    }

    /**
     * The formatted map getters never return null, because the fields are initialised, transient
     * and have no setters.
     */
    public Map<Long, CharSequence> getShopSalesStr() {
        return shopSalesStr;
    }

    public Map<Long, CharSequence> getShopSalesEnterStr() {
        return shopSalesEnterStr;
    }

    public Map<Long, CharSequence> getShopSalesReturnStr() {
        return shopSalesReturnStr;
    }

    public Map<Long, CharSequence> getShopSalesSumPriceStr() {
        return shopSalesSumPriceStr;
    }

    public Map<Long, CharSequence> getShopSalesEnterSumPriceStr() {
        return shopSalesEnterSumPriceStr;
    }

    public Map<Long, CharSequence> getShopSalesReturnSumPriceStr() {
        return shopSalesReturnSumPriceStr;
    }

    public Map<Long, CharSequence> getShopPurchaseStr() {
        return shopPurchaseStr;
    }

    public Map<Long, CharSequence> getShopPurchaseEnterStr() {
        return shopPurchaseEnterStr;
    }

    public Map<Long, CharSequence> getShopPurchaseReturnStr() {
        return shopPurchaseReturnStr;
    }

    public Map<Long, CharSequence> getShopPurchaseSumPriceStr() {
        return shopPurchaseSumPriceStr;
    }

    public Map<Long, CharSequence> getShopPurchaseEnterSumPriceStr() {
        return shopPurchaseEnterSumPriceStr;
    }

    public Map<Long, CharSequence> getShopPurchaseReturnSumPriceStr() {
        return shopPurchaseReturnSumPriceStr;
    }

    /**
     * The stock map getters also return the live maps, so an entry added through one call is
     * visible on every later call.
     */
    public Map<Long, CharSequence> getShopPreSellStockStr() {
        return shopPreSellStockStr;
    }

    public Map<Long, CharSequence> getShopPreBuyStockStr() {
        return shopPreBuyStockStr;
    }

    public Map<Long, CharSequence> getShopOnwayStockStr() {
        return shopOnwayStockStr;
    }

    public Map<Long, CharSequence> getShopSoldStockStr() {
        return shopSoldStockStr;
    }

    public Map<Long, CharSequence> getShopStoreStockStr() {
        return shopStoreStockStr;
    }

    /**
     * Outside this class, this getter is the only way to reach shopSealableStockStr.
     */
    public Map<Long, CharSequence> getShopSealableStockStr() {
        return shopSealableStockStr;
    }

    public Map<Long, CharSequence> getShopStockSalesStr() {
        return shopStockSalesStr;
    }

    public Map<Long, CharSequence> getShopStockPurchaseStr() {
        return shopStockPurchaseStr;
    }

    /**
     * Test isEmpty() on these maps to tell the colour's first sku from the others.
     */
    public Map<Long, CharSequence> getCurrentColorSkuSalesStr() {
        return currentColorSkuSalesStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuSalesEnterStr() {
        return currentColorSkuSalesEnterStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuSalesReturnStr() {
        return currentColorSkuSalesReturnStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuSalesSumPriceStr() {
        return currentColorSkuSalesSumPriceStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuSalesEnterSumPriceStr() {
        return currentColorSkuSalesEnterSumPriceStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuSalesReturnSumPriceStr() {
        return currentColorSkuSalesReturnSumPriceStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPurchaseStr() {
        return currentColorSkuPurchaseStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPurchaseEnterStr() {
        return currentColorSkuPurchaseEnterStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPurchaseReturnStr() {
        return currentColorSkuPurchaseReturnStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPurchaseSumPriceStr() {
        return currentColorSkuPurchaseSumPriceStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPurchaseEnterSumPriceStr() {
        return currentColorSkuPurchaseEnterSumPriceStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPurchaseReturnSumPriceStr() {
        return currentColorSkuPurchaseReturnSumPriceStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPreSellStockStr() {
        return currentColorSkuPreSellStockStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuPreBuyStockStr() {
        return currentColorSkuPreBuyStockStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuOnwayStockStr() {
        return currentColorSkuOnwayStockStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuSoldStockStr() {
        return currentColorSkuSoldStockStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuStoreStockStr() {
        return currentColorSkuStoreStockStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuSealableStockStr() {
        return currentColorSkuSealableStockStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuStockSalesStr() {
        return currentColorSkuStockSalesStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuStockPurchaseStr() {
        return currentColorSkuStockPurchaseStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuTransferInStr() {
        return currentColorSkuTransferInStr;
    }

    public Map<Long, CharSequence> getCurrentColorSkuTransferOutStr() {
        return currentColorSkuTransferOutStr;
    }

    /**
     * True only when disable is exactly 1; 0, a missing field or any other number counts as
     * enabled.
     */
    public boolean showSkuDisable() {
        return disable == 1;
    }
}
