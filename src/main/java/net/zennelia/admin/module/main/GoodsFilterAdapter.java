/*
 * Builds the filter menu for the goods list from twelve sections keyed 0 to 11, filled by
 * FilterData in addSection. addParams turns the selections into query parameters. Some go by id,
 * goods status goes by matching its name against localized strings, and the custom category uses
 * negative ids that override the order key and drop the category keys. addParams also sets
 * isSkuDimensions as a side effect. setStockWarnQuantity and the two on...Filter methods change
 * the sections and refresh the list.
 */
package net.zennelia.admin.module.main;

import android.content.Context;

import com.solriro.zennelia.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.CategoryBean;
import net.zennelia.lib.core.bean.CustomCatBean;
import net.zennelia.lib.core.bean.DimensionsBean;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.GoodsStatusBean;
import net.zennelia.lib.core.bean.MaskDateBean;
import net.zennelia.lib.core.bean.ReplenishmentDateBean;
import net.zennelia.lib.core.bean.ReservationFinishInfoBean;
import net.zennelia.lib.core.bean.ShopBean;

public class GoodsFilterAdapter extends BaseMenuAdapter {

  protected static final int SHOP            = 0;
  protected static final int CATEGORIES      = 1;
  protected static final int BRANDS          = 2;
  protected static final int YEARS           = 3;
  protected static final int SEASONS         = 4;
  protected static final int SUPPLIERS       = 5;
  protected static final int GOODS_STATUS    = 6;
  protected static final int DIMENSIONS      = 7;
  protected static final int CUSTOM_CAT      = 8;
  protected static final int ADDRESS_INFO    = 9;
  protected static final int MASK_DATE       = 10;
  protected static final int REPLENISHMENT_DATE       = 11;

  /**
   * Set only by addParams, so it reflects the dimension selection as of the last getParams call.
   */
  private boolean isSkuDimensions;

  /**
   * Passed to addCustomCat each time the sections are rebuilt.
   */
  private String stockWarnQuantity = "0";

  private final boolean isSupportCustomerAttribute;

  public GoodsFilterAdapter(Context ct, final boolean isSupportCustomerAttribute) {
    // super(ct) has already run prepare, so the first addSection saw stockWarnQuantity still null,
    // before its "0" initializer ran.
    super(ct);
    this.isSupportCustomerAttribute = isSupportCustomerAttribute;
  }

  /**
   * The shop is appended even when its id is -1. A selected category is put in front of a
   * non-empty title, and appended alone when the title is empty, even if unselected. Example: shop
   * "Main" and category "Shoes" give "Shoes·Main", then each selected section follows after a "·".
   */
  @Override public String getTitle() {
    refresh();
    StringBuilder title = new StringBuilder();
    appendTitle(SHOP, title, true);

    Tuple2<CategoryBean, List<CategoryBean>> category = mSections.get(CATEGORIES);
    if (category != null) {
      if (title.length() > 0) {
        if (category._1.getId() != -1) {
          title.insert(0, category._1.getCategory() + "·");
        }
      } else {
        title.append(category._1.getCategory());
      }
    }
    appendTitle(BRANDS, title);
    appendTitle(YEARS, title);
    appendTitle(SEASONS, title);
    appendTitle(SUPPLIERS, title);
    appendTitle(ADDRESS_INFO, title);
    appendTitle(GOODS_STATUS, title);
    appendTitle(DIMENSIONS, title);
    appendTitle(CUSTOM_CAT, title);
    appendTitle(MASK_DATE, title);
    appendTitle(REPLENISHMENT_DATE, title);
    return title.toString();
  }

  @Override public String getSubTitle() {
    refresh();
    Tuple2<ShopBean, List<ShopBean>> shop = mSections.get(0);
    if (shop == null) {
      return null;
    }
    return shop._1.getName();
  }

  @Override public void removeSection() {
    // Unlike the flow menu, every section is dropped before addSection rebuilds them.
    mSections.clear();
  }

  @Override
  public void addSection() {
    filterData.addShops(SHOP);
    filterData.addCategories(CATEGORIES, true);
    filterData.addBrands(BRANDS);
    filterData.addYears(YEARS);
    filterData.addSeasons(SEASONS);
    filterData.addSuppliers(SUPPLIERS);
    filterData.addGoodsStatus(GOODS_STATUS);
    filterData.addSkuDimensions(DIMENSIONS);
    filterData.addCustomCat(CUSTOM_CAT, stockWarnQuantity);
    filterData.addMaskDate(MASK_DATE);
    filterData.addReplenishmentData(REPLENISHMENT_DATE);
  }

  @Override
  public void addParams(Map<String, String> params) {
    // 店铺
    addParams(SHOP, "shop_id", params);
    // 商品类型
    Tuple2<CategoryBean, List<CategoryBean>> category = mSections.get(CATEGORIES);
    if (category != null) {
      long catId = category._1.getId();
      // The same category id is sent under both category and cat_id.
      if (catId != -1) {
        params.put("category", String.valueOf(catId));
        params.put("cat_id",  String.valueOf(catId));
      }
    }
    // 品牌
    addParams(BRANDS, "brand_id", params);
    // 年份
    addParams(YEARS, "year_id", params);
    // 季节
    addParams(SEASONS, "season_id", params);
    // 供应商
    addParams(SUPPLIERS, "supplier_id", params);
    // 商品规格
    Tuple2<DimensionsBean, List<DimensionsBean>> dimension = mSections.get(DIMENSIONS);
    if (dimension != null) {
      long id = dimension._1.getId();
      // The dimension id is sent even when it is -1. Only id 0 makes isSkuDimensions true.
      params.put("dimensions", String.valueOf(id));
      if (id == 0) {
        isSkuDimensions = true;
      } else {
        isSkuDimensions = false;
      }
    }
    //商品状态
    Tuple2<GoodsStatusBean, List<GoodsStatusBean>> goodsStatusBeans = mSections.get(GOODS_STATUS);
    if (goodsStatusBeans != null) {
      String statusName = goodsStatusBeans._1.getName();
      ConstantKeyManager mInstance = ConstantKeyManager.INSTANCE;
      // The status is recognized by comparing its display name with localized strings, and the
      // first match wins. A name matching none of them adds no parameter.
      if (statusName.equals(mInstance.getKeyText(R.string.recommend))) {//热销
        params.put("hot", "1");
      } else if (statusName.equals(mInstance.getKeyText(R.string.Product_downShelf))) {//已下架
        params.put("status", "2");
      } else if (statusName.equals(mInstance.getKeyText(R.string.Product_stopUse))) {//已停用
        params.put("disable", "1");
      } else if (statusName.equals(mInstance.getKeyText(R.string.Product_stateUse))) {//已启用
        params.put("disable", "0");
      } else if (statusName.equals(mInstance.getKeyText(R.string.Product_stockWaring))) {//库存预警
        params.put("order", "stock_warn");
      } else if(statusName.equals(mInstance.getKeyText(R.string.Side_noGoodsState))){//全部状态
        params.put("disable", "all");
      }
    }
    Tuple2<CustomCatBean, List<CustomCatBean>> customCatBeanList = mSections.get(CUSTOM_CAT);
    // Runs after the status block, so ids -2, -3 and -5 overwrite any order set there and remove
    // the category keys. Example: status stock warning plus id -2 leaves order=zero_price_in with
    // no cat_id. Other ids send the bean's type as goods_box when it is not "".
    if (customCatBeanList != null && customCatBeanList._1.getId() != -1) {
      long skuId = customCatBeanList._1.getId();
      // Cleared first so with_img is present only when id -6 is selected.
      params.remove("with_img");
      if (skuId == -2) {
        params.put("order", "zero_price_in");
        params.remove("days");
        params.remove("category");
        params.remove("cat_id");
      } else if (skuId == -3) {
        params.put("order", "zero_price_1");
        params.remove("days");
        params.remove("category");
        params.remove("cat_id");
      } else if (skuId == -5) {//缺货提醒
        params.put("order", "stock_warn");
        params.remove("days");
        params.remove("category");
        params.remove("cat_id");
      } else if (skuId == -6) {//请拍照
        params.put("with_img", "0");
      } else {
        String type = customCatBeanList._1.getType();
        if (!type.equals("")) {
          params.put("goods_box", type);
        }
      }
    }

    addParams(MASK_DATE, "mask_import_day", params);
    Tuple2<ReplenishmentDateBean, List<ReplenishmentDateBean>> repDateBean = mSections.get(REPLENISHMENT_DATE);
    if(repDateBean!=null){
      // A selected replenishment id is sent as a one-element list serialized to JSON under
      // client_cat5_ids; -1 sends nothing.
      long caT5Id = repDateBean._1.getId();
      if(caT5Id!=-1){
        List<Long> client_cat5_ids = new ArrayList<>();
        client_cat5_ids.add(caT5Id);
        params.put("client_cat5_ids", JsonUtils.toJson(client_cat5_ids));
      }
    }

  }

  /**
   * Refreshes so the custom-category section is rebuilt with the new quantity.
   */
  public void setStockWarnQuantity(String stockWarnQuantity) {
    this.stockWarnQuantity = stockWarnQuantity;
    refresh();
  }

  @Override
  public int getMipmapRes(FilterBean data) {
    if (data instanceof CustomCatBean) {
      return R.mipmap.ic_custom_cat;
    } else if (data instanceof MaskDateBean) {
      return R.mipmap.ic_import_date;
    } else if (data instanceof ReplenishmentDateBean) {
      return R.mipmap.ic_buhuobao_customer;
    } else if (data instanceof ReservationFinishInfoBean){
      return  R.mipmap.ic_finish_order;
    } else {
      return R.mipmap.ic_list;
    }
  }

  public boolean isSkuDimensions() {
    return isSkuDimensions;
  }


  /**
   * The list redraws only when FilterData reports that the mask-date section changed.
   */
  public void onMaskDateFilter() {
    if(filterData.onMaskDateFilter(MASK_DATE)) {
      notifyDataSetChanged();
    }
  }

  public void onStockWarnFilter() {
    if(filterData.onStockWarnFilter(CUSTOM_CAT)) {
      notifyDataSetChanged();
    }
  }
}
