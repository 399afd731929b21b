/*
 * The contract through which the stock pages reach the goods edit screen: its mode flags, its size
 * list and the per-colour row actions, with SKU rows passed as JsonObject.
 */
package net.zennelia.admin.module.goods.goodsInterface;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * What the stock pages of the goods edit screen ask of it: create or edit mode, the sizes, and
 * the colour actions of a row.
 */
public interface StockInterface {
    boolean isCreate();

    boolean isEdit();

    boolean isCopy();

    List<String> getSizes();

    boolean isSinglePhoto(JsonObject sku);

    void onColorDelete(int position);

    void setSelectColorId(long colorId);

    void singleClick();

    void multiOption(JsonObject sku);

    void showOptionDialog(JsonObject sku);

    boolean isModifyEnable();
}
