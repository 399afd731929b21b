/*
 * Gson maps this product between the server's JSON and the client's screens, and the edit form
 * writes the same object back when it saves. Serialized fields take their JSON keys from
 * @SerializedName or else from the field name as it stands, so renaming a field changes the wire
 * key. Transient fields are skipped by Gson in both directions and live only on the client; each
 * starts as an empty map or false on every parsed instance. Before the product is sent, addOrderBy
 * and removeOrderBy edit the raw sku array in place. Integer flags count as true only when equal
 * to 1, and string flags only on the exact literal each method checks.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product as the goods list, the edit screen and the goods analysis read it. Prices, quantities
 * and flags travel as strings the way the server sends them; status "2" is off the shelf, disable
 * "1" stopped, hot "1" recommended. The analysis fills the transient maps (per shop id) and items
 * (the skus by colour) after loading.
 */
public class GoodsBean implements ISearch {

    private String id;
    private String goods_id;
    private String sku_id;
    @SerializedName("item_ref")
    private String itemRef;
    private String name;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("unit_number")
    private String unitNumber;
    private String num_per_pack;
    private String price;
    private String price_1;
    private String price_2;
    private String price_3;
    private String price_4;
    private String price_5;
    private String price_in;
    private String price_sell_min;
    private String sale;
    private String sale_1;
    private String sale_2;
    private String sale_3;
    private String sale_4;
    private String sale_5;
    /**
     * A String field still accepts a JSON number, because Gson reads numbers into strings, so
     * status 2 and "2" both end up as "2" for showUnshelf.
     */
    private String status;
    private String disable;
    private String hot;
    @SerializedName("factory_sync")
    private int factorySync;
    /**
     * Read from the key ctime as a long; a missing key leaves 0.
     */
    @SerializedName("ctime")
    private long createTime;
    private String dtime;
    private String position_name;
    @SerializedName("cat_info")
    private CatInfoBean catInfo;
    private String cat_id;
    @SerializedName("brand_id")
    private String brandId = ""; // "" = none; the edit form sends these as they are
    /**
     * Brand, year and season each arrive as an id string and a separate object. The setters change
     * only their own field, so after changing a brand, year or season the caller must set both the
     * id and the object to keep them matching.
     */
    private BrandBean brand;
    @SerializedName("year_id")
    private String yearId = "";
    private YearBean year;
    private String season_id = "";
    private SeasonBean season;
    @SerializedName("m_cat_id")
    private String mCatId;
    @SerializedName("m_category")
    private MCategoryBean mCategory;
    private String box1;
    private String box2;
    private String box3;
    private String desc;
    private String remark_material;
    private String remark_package;
    private String weight;
    @SerializedName("specification_pack_name")
    private String packName = "";
    @SerializedName("specification_piece_name")
    private String pieceName = "";
    @SerializedName("supplier_id")
    private String supplierId;
    @SerializedName("supplier_name")
    private String supplierName;
    /**
     * Kept as a raw JsonElement so any JSON shape the server sends here is accepted without a
     * parse error; callers must check its type before reading it.
     */
    @SerializedName("goods_shop_id")
    private JsonElement goodsShopId;
    @SerializedName("goods_from")
    private int goodsFrom;
    @SerializedName("stc_recognise_id")
    private String stcRecogniseId;
    @SerializedName("client_cat5")
    private List<Category> clientCat5;
    private List<String> del_id;
    /**
     * Kept as a raw JsonArray so each sku object is sent back with every key the server gave,
     * including ones this class does not model. addOrderBy and removeOrderBy change these objects
     * in place, and the same array is also reachable through getSku.
     */
    private JsonArray sku;
    @SerializedName("size_list")
    private List<JsonElement> sizeList = new java.util.ArrayList<>(); // read without null checks (edit form)
    @SerializedName("color_list")
    private List<String> colorList;
    /**
     * Raw JsonElement so its shape is not fixed here; it has a getter and no setter.
     */
    private JsonElement stock_warn;
    private PriceRange price_range;
    @SerializedName("tex_info")
    private TexInfo texInfo;
    private String profit;
    private String quantity;
    @SerializedName("color_name")
    private String colorName;
    @SerializedName("size_name")
    private String sizeName;
    @SerializedName("left_days")
    private String leftDays;
    @SerializedName("one_num")
    private String oneNum;
    @SerializedName("pack_num")
    private String packNum;
    @SerializedName("sales_num")
    private String salesNum;
    @SerializedName("sales_one_num")
    private String salesOneNum;
    @SerializedName("sales_price")
    private String salesPrice;
    @SerializedName("purchase_num")
    private String purchaseNum;
    @SerializedName("purchase_one_num")
    private String purchaseOneNum;
    @SerializedName("return_num")
    private String returnNum;
    @SerializedName("return_one_num")
    private String returnOneNum;
    /**
     * These four chart lists stay raw JSON objects. isColorChartShow and isSizeChartShow show the
     * colour and size charts only when the object has at least one member; the purchase charts
     * have no such check here.
     */
    @SerializedName("color_chart_list")
    private JsonObject colorChartList;
    @SerializedName("size_chart_list")
    private JsonObject sizeChartListBean;
    @SerializedName("purchase_color_chart_list")
    private JsonObject purchaseColorChartList;
    @SerializedName("purchase_size_chart_list")
    private JsonObject purchaseSizeChartList;
    @SerializedName("imgs")
    private List<String> goodsAllImgs;
    /**
     * Gson turns the JSON object's string keys into Long keys, and a key that is not a whole
     * number makes parsing fail. A missing key leaves the map null, and none of these chart-list
     * getters guard against that.
     */
    @SerializedName("staff_chart_list")
    private Map<Long, ShopStaff> staffChartList;
    @SerializedName("supplier_chart_list")
    private Map<Long, ShopSupplier> supplierChartList;
    /**
     * Each inner map keeps the server's key/value strings as they are; nothing here parses or
     * totals them.
     */
    @SerializedName("client_chart_list")
    private Map<Long, Map<String, String>> clientChartList;
    @SerializedName("client_enter_list")
    private Map<Long, Map<String, String>> clientEnterList;
    @SerializedName("client_return_list")
    private Map<Long, Map<String, String>> clientReturnList;
    @SerializedName("client_sum_price_list")
    private Map<Long, Map<String, String>> clientSumPriceList;
    @SerializedName("client_enter_sum_price_list")
    private Map<Long, Map<String, String>> clientEnterSumPriceList;
    @SerializedName("client_return_sum_price_list")
    private Map<Long, Map<String, String>> clientReturnSumPriceList;
    @SerializedName("six_stock_switch")
    private SixStockSwitch sixStockSwitch;
    @SerializedName("six_stock_skus")
    private List<SixStockSku> sixStockSkus;
    @SerializedName("show_x1")
    private boolean showX1;
    /**
     * These integer flags are read only through the is...() and has...() methods that test == 1,
     * so 0, any other number, or a missing key (which leaves 0) all count as false.
     */
    private int in_production;
    private int goods_from_mask;
    private int mixed_color;
    private int only_mixed_color;
    private int show_factory_tag;
    private int show_purchase_sales_analysis;
    private int has_delete_sku;
    private int new_stock_view;
    private String shelf;

    /** Local: whether the list shows the foreign layout. */
    private transient boolean foreign;
    /** Local: whether the article number is already used by another product. */
    private transient boolean repeatItemRef;
    /** Local: uploaded image paths by remote path, kept while the product is saved. */
    private transient Map<String, String> tempImgMap = new HashMap<>();
    /** Local: the skus by colour, filled by the goods analysis. */
    private transient HashMap<String, List<SixStockSku>> items = new HashMap<>();
    /**
     * Display texts per shop for the analysis. CharSequence lets an entry hold plain or styled
     * text. No setters exist, so a caller fills a map through the one its getter returns, and
     * because Gson skips transient fields every parsed instance starts with these maps empty.
     */
    private transient Map<Long, CharSequence> shopSalesAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesEnterAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesReturnAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesSumPriceAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesEnterSumPriceAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopSalesReturnSumPriceAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseEnterAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseReturnAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseSumPriceAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseEnterSumPriceAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPurchaseReturnSumPriceAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPreSellStockAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopPreBuyStockAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopOnwayStockAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopSoldStockAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopStoreStockAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopSealableStockAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopStockSalesAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopStockPurchaseAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopTransferInAll = new HashMap<>();
    private transient Map<Long, CharSequence> shopTransferOutAll = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getItemRef() {
        return itemRef;
    }

    public void setItemRef(String itemRef) {
        this.itemRef = itemRef;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public String getNum_per_pack() {
        return num_per_pack;
    }

    public void setNum_per_pack(String num_per_pack) {
        this.num_per_pack = num_per_pack;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_1() {
        return price_1;
    }

    public void setPrice_1(String price_1) {
        this.price_1 = price_1;
    }

    public String getPrice_2() {
        return price_2;
    }

    public void setPrice_2(String price_2) {
        this.price_2 = price_2;
    }

    public String getPrice_3() {
        return price_3;
    }

    public void setPrice_3(String price_3) {
        this.price_3 = price_3;
    }

    public String getPrice_4() {
        return price_4;
    }

    public void setPrice_4(String price_4) {
        this.price_4 = price_4;
    }

    public String getPrice_5() {
        return price_5;
    }

    public void setPrice_5(String price_5) {
        this.price_5 = price_5;
    }

    public String getPrice_in() {
        return price_in;
    }

    public void setPrice_in(String price_in) {
        this.price_in = price_in;
    }

    public String getPrice_sell_min() {
        return price_sell_min;
    }

    public void setPrice_sell_min(String price_sell_min) {
        this.price_sell_min = price_sell_min;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getSale_1() {
        return sale_1;
    }

    public void setSale_1(String sale_1) {
        this.sale_1 = sale_1;
    }

    public String getSale_2() {
        return sale_2;
    }

    public void setSale_2(String sale_2) {
        this.sale_2 = sale_2;
    }

    public String getSale_3() {
        return sale_3;
    }

    public void setSale_3(String sale_3) {
        this.sale_3 = sale_3;
    }

    public String getSale_4() {
        return sale_4;
    }

    public void setSale_4(String sale_4) {
        this.sale_4 = sale_4;
    }

    public String getSale_5() {
        return sale_5;
    }

    public void setSale_5(String sale_5) {
        this.sale_5 = sale_5;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getFactorySync() {
        return factorySync;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDtime() {
        return dtime;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public CatInfoBean getCatInfo() {
        return catInfo;
    }

    public void setCatInfo(CatInfoBean catInfo) {
        this.catInfo = catInfo;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public YearBean getYear() {
        return year;
    }

    public void setYear(YearBean year) {
        this.year = year;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public SeasonBean getSeason() {
        return season;
    }

    public void setSeason(SeasonBean season) {
        this.season = season;
    }

    public String getMCatId() {
        return mCatId;
    }

    public void setMCatId(String mCatId) {
        this.mCatId = mCatId;
    }

    public MCategoryBean getMCategory() {
        return mCategory;
    }

    public void setMCategory(MCategoryBean mCategory) {
        this.mCategory = mCategory;
    }

    public String getBox1() {
        return box1;
    }

    public void setBox1(String box1) {
        this.box1 = box1;
    }

    public String getBox2() {
        return box2;
    }

    public void setBox2(String box2) {
        this.box2 = box2;
    }

    public String getBox3() {
        return box3;
    }

    public void setBox3(String box3) {
        this.box3 = box3;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemark_material() {
        return remark_material;
    }

    public void setRemark_material(String remark_material) {
        this.remark_material = remark_material;
    }

    public String getRemark_package() {
        return remark_package;
    }

    public void setRemark_package(String remark_package) {
        this.remark_package = remark_package;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPieceName() {
        return pieceName;
    }

    public void setPieceName(String pieceName) {
        this.pieceName = pieceName;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public JsonElement getGoodsShopId() {
        return goodsShopId;
    }

    public void setGoodsShopId(JsonElement goodsShopId) {
        this.goodsShopId = goodsShopId;
    }

    public int getGoodsFrom() {
        return goodsFrom;
    }

    public void setGoodsFrom(int goodsFrom) {
        this.goodsFrom = goodsFrom;
    }

    public String getStcRecogniseId() {
        return stcRecogniseId;
    }

    public void setStcRecogniseId(String stcRecogniseId) {
        this.stcRecogniseId = stcRecogniseId;
    }

    public List<Category> getClientCat5() {
        return clientCat5;
    }

    public void setClientCat5(List<Category> clientCat5) {
        this.clientCat5 = clientCat5;
    }

    public List<String> getDel_id() {
        return del_id;
    }

    public void setDel_id(List<String> del_id) {
        this.del_id = del_id;
    }

    public JsonArray getSku() {
        return sku;
    }

    public void setSku(JsonArray sku) {
        this.sku = sku;
    }

    public List<JsonElement> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<JsonElement> sizeList) {
        this.sizeList = sizeList;
    }

    public List<String> getColorList() {
        return colorList;
    }

    public JsonElement getStock_warn() {
        return stock_warn;
    }

    public PriceRange getPrice_range() {
        return price_range;
    }

    public TexInfo getTexInfo() {
        return texInfo;
    }

    public String getProfit() {
        return profit;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getLeftDays() {
        return leftDays;
    }

    public String getOneNum() {
        return oneNum;
    }

    public String getPackNum() {
        return packNum;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public String getSalesOneNum() {
        return salesOneNum;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public String getPurchaseOneNum() {
        return purchaseOneNum;
    }

    public String getReturnNum() {
        return returnNum;
    }

    public String getReturnOneNum() {
        return returnOneNum;
    }

    public JsonObject getColorChartList() {
        return colorChartList;
    }

    public JsonObject getSizeChartListBean() {
        return sizeChartListBean;
    }

    public JsonObject getPurchaseColorChartList() {
        return purchaseColorChartList;
    }

    public JsonObject getPurchaseSizeChartList() {
        return purchaseSizeChartList;
    }

    public List<String> getGoodsAllImgs() {
        return goodsAllImgs;
    }

    public Map<Long, ShopStaff> getStaffChartList() {
        return staffChartList;
    }

    public Map<Long, ShopSupplier> getSupplierChartList() {
        return supplierChartList;
    }

    public Map<Long, Map<String, String>> getClientChartList() {
        return clientChartList;
    }

    public Map<Long, Map<String, String>> getClientEnterList() {
        return clientEnterList;
    }

    public Map<Long, Map<String, String>> getClientReturnList() {
        return clientReturnList;
    }

    public Map<Long, Map<String, String>> getClientSumPriceList() {
        return clientSumPriceList;
    }

    public Map<Long, Map<String, String>> getClientEnterSumPriceList() {
        return clientEnterSumPriceList;
    }

    public Map<Long, Map<String, String>> getClientReturnSumPriceList() {
        return clientReturnSumPriceList;
    }

    public SixStockSwitch getSixStockSwitch() {
        return sixStockSwitch;
    }

    public List<SixStockSku> getSixStockSkus() {
        return sixStockSkus;
    }

    public boolean getShowX1() {
        return showX1;
    }

    public void setShowX1(boolean showX1) {
        this.showX1 = showX1;
    }

    public Map<Long, CharSequence> getShopSalesAll() {
        return shopSalesAll;
    }

    public Map<Long, CharSequence> getShopSalesEnterAll() {
        return shopSalesEnterAll;
    }

    public Map<Long, CharSequence> getShopSalesReturnAll() {
        return shopSalesReturnAll;
    }

    public Map<Long, CharSequence> getShopSalesSumPriceAll() {
        return shopSalesSumPriceAll;
    }

    public Map<Long, CharSequence> getShopSalesEnterSumPriceAll() {
        return shopSalesEnterSumPriceAll;
    }

    public Map<Long, CharSequence> getShopSalesReturnSumPriceAll() {
        return shopSalesReturnSumPriceAll;
    }

    public Map<Long, CharSequence> getShopPurchaseAll() {
        return shopPurchaseAll;
    }

    public Map<Long, CharSequence> getShopPurchaseEnterAll() {
        return shopPurchaseEnterAll;
    }

    public Map<Long, CharSequence> getShopPurchaseReturnAll() {
        return shopPurchaseReturnAll;
    }

    public Map<Long, CharSequence> getShopPurchaseSumPriceAll() {
        return shopPurchaseSumPriceAll;
    }

    public Map<Long, CharSequence> getShopPurchaseEnterSumPriceAll() {
        return shopPurchaseEnterSumPriceAll;
    }

    public Map<Long, CharSequence> getShopPurchaseReturnSumPriceAll() {
        return shopPurchaseReturnSumPriceAll;
    }

    public Map<Long, CharSequence> getShopPreSellStockAll() {
        return shopPreSellStockAll;
    }

    public Map<Long, CharSequence> getShopPreBuyStockAll() {
        return shopPreBuyStockAll;
    }

    public Map<Long, CharSequence> getShopOnwayStockAll() {
        return shopOnwayStockAll;
    }

    public Map<Long, CharSequence> getShopSoldStockAll() {
        return shopSoldStockAll;
    }

    public Map<Long, CharSequence> getShopStoreStockAll() {
        return shopStoreStockAll;
    }

    public Map<Long, CharSequence> getShopSealableStockAll() {
        return shopSealableStockAll;
    }

    public Map<Long, CharSequence> getShopStockSalesAll() {
        return shopStockSalesAll;
    }

    public Map<Long, CharSequence> getShopStockPurchaseAll() {
        return shopStockPurchaseAll;
    }

    public Map<Long, CharSequence> getShopTransferInAll() {
        return shopTransferInAll;
    }

    public Map<Long, CharSequence> getShopTransferOutAll() {
        return shopTransferOutAll;
    }

    public void setForeign(boolean foreign) {
        this.foreign = foreign;
    }

    /**
     * The value is set only by the client: it is never sent to or read from the server, and every
     * parsed instance starts with false.
     */
    public boolean isRepeatItemRef() {
        return repeatItemRef;
    }

    public void setRepeatItemRef(boolean repeatItemRef) {
        this.repeatItemRef = repeatItemRef;
    }

    public Map<String, String> getTempImgMap() {
        // The map is recreated on demand, so callers always get a usable map even if the field is
        // null. Paths put into it stay until the caller removes them.
        if (tempImgMap == null) {
            tempImgMap = new HashMap<>();
        }
        return tempImgMap;
    }

    public HashMap<String, List<SixStockSku>> getItems() {
        // Unlike getTempImgMap there is no null guard here, so after setItems(null) this returns
        // null.
        return items;
    }

    public void setItems(HashMap<String, List<SixStockSku>> items) {
        // The setter replaces the whole map reference and does not copy it, so later changes made
        // through the caller's map show up here.
        this.items = items;
    }

    /** Numbers the skus ("order_by") in their current order, so the server keeps it. */
    public void addOrderBy() {
        // i counts every element, including ones that are not objects, so the numbers can have
        // gaps: for [obj, "x", obj] the two objects get order_by 0 and 2. Calling this again after
        // the skus are reordered overwrites the old numbers with the new positions.
        if (sku == null) return;
        for (int i = 0; i < sku.size(); i++) {
            if (sku.get(i).isJsonObject()) {
                sku.get(i).getAsJsonObject().addProperty("order_by", i);
            }
        }
    }

    /** Drops the skus' "order_by", so the server keeps its own order. */
    public void removeOrderBy() {
        // JsonObject.remove on a key that is absent does nothing, so this is harmless to call
        // twice or before addOrderBy. A null sku array is also left as it is.
        if (sku == null) return;
        for (JsonElement element : sku) {
            if (element.isJsonObject()) {
                element.getAsJsonObject().remove("order_by");
            }
        }
    }

    /** A sku row of a list: the colour (and size) is shown after the article number. */
    public boolean colorNameNotNull() {
        // An empty colour name counts the same as a missing one, so a sku row with colorName ""
        // shows no colour.
        return colorName != null && !colorName.isEmpty();
    }

    public boolean hasSize() {
        // A null list and an empty list both mean the product has no sizes.
        return sizeList != null && !sizeList.isEmpty();
    }

    public boolean hasDeleteSku() {
        return has_delete_sku == 1;
    }

    public boolean isColorChartShow() {
        // size() counts the JSON object's members, so an empty object {} is treated like a missing
        // chart.
        return colorChartList != null && colorChartList.size() > 0;
    }

    public boolean isSizeChartShow() {
        return sizeChartListBean != null && sizeChartListBean.size() > 0;
    }

    public boolean isGoodsFromTheMask() {
        return goods_from_mask == 1;
    }

    public boolean isInProduction() {
        return in_production == 1;
    }

    public boolean isMixedColor() {
        return mixed_color == 1;
    }

    public boolean isOnlyMixedColor() {
        return only_mixed_color == 1;
    }

    public boolean isShowFactoryTag() {
        return show_factory_tag == 1;
    }

    public boolean isShowPurchaseSalesAnalysis() {
        return show_purchase_sales_analysis == 1;
    }

    public boolean showNewStockView() {
        return new_stock_view == 1;
    }

    /** Stopped: the menu offers to use it again. */
    public boolean showDisable() {
        // Comparing from the literal "1" makes a null disable return false instead of throwing;
        // any value other than exactly "1" also counts as not stopped.
        return "1".equals(disable);
    }

    /** Recommended: the menu offers to cancel the recommendation. */
    public boolean showHot() {
        return "1".equals(hot);
    }

    /** Off the shelf: the menu offers to put it on again. */
    public boolean showUnshelf() {
        // Only exactly "2" counts as off the shelf; null or any other status returns false.
        return "2".equals(status);
    }

    /** Which of the six stock figures the analysis shows. */
    /** A customer's history of this goods (analysis.historyGoodSearch): picture, colour, quantities. */
    private String img;
    private String color;
    /**
     * The two totals stay as the server's strings; nothing here parses or adds them.
     */
    private String total_quantity;
    private String total_one_quantity;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getTotal_one_quantity() {
        return total_one_quantity;
    }

    public void setTotal_one_quantity(String total_one_quantity) {
        this.total_one_quantity = total_one_quantity;
    }

    /**
     * Public fields with Gson key names. A key missing from the JSON leaves its switch false, so
     * that stock figure is treated as off.
     */
    public static class SixStockSwitch {
        @SerializedName("pre_sell_stock") public boolean preSellStockEnable;
        @SerializedName("pre_buy_stock") public boolean preBuyStockEnable;
        @SerializedName("onway_stock") public boolean onwayStockEnable;
        @SerializedName("sold_stock") public boolean soldStockEnable;
        @SerializedName("store_stock") public boolean storeStockEnable;
        @SerializedName("sealable_stock") public boolean sealableStockEnable;
        @SerializedName("stock_sales") public boolean stockSalesEnable;
        @SerializedName("stock_purchase") public boolean stockPurchaseEnable;

        public boolean getPreSellStockEnable() {
            return preSellStockEnable;
        }

        public boolean getPreBuyStockEnable() {
            return preBuyStockEnable;
        }

        public boolean getOnwayStockEnable() {
            return onwayStockEnable;
        }

        public boolean getSoldStockEnable() {
            return soldStockEnable;
        }

        public boolean getStoreStockEnable() {
            return storeStockEnable;
        }

        public boolean getSealableStockEnable() {
            return sealableStockEnable;
        }
    }
}
