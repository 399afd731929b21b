/*
 * Compares an edited goods bean with a copy of its original to decide which price, sale and
 * sku-order parts changed, and strips sku entries of fields that should not be submitted.
 * goodsBean must be assigned and setOriginGoods called before initData, because both beans are
 * lateinit. initData computes the change flags, then removes stock-like keys from every sku
 * object. removeSkuProperty later uses those flags to drop unchanged price and sale keys and to
 * add or remove ordering. saleChange, priceInChange and newOrder are only ever set to true here,
 * while priceChange can also be reset to false.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.GoodsBean

class GoodsInfoDeal {
    lateinit var goodsBean: GoodsBean
    lateinit var originGoodsBean: GoodsBean
    var priceChange = false
    var priceInChange = false
    var saleChange = false
    var newOrder = false


    /**
     * With plugin 188 on, sale and sale_2 through sale_4 are overwritten with sale_1 before the
     * comparison. For example, an original sale of 10 with an edited sale_1 of 12 sets saleChange;
     * sale_5 is not copied.
     */
    private fun changedParam() {
        if (!DataManager.getInstance().isPluginEnable(188)) {
            if (isSaleChanged()) {
                saleChange = true
            }
        } else {
            // all sale levels take the value of sale_1
            goodsBean.sale = goodsBean.sale_1
            goodsBean.sale_1 = goodsBean.sale_1
            goodsBean.sale_2 = goodsBean.sale_1
            goodsBean.sale_3 = goodsBean.sale_1
            goodsBean.sale_4 = goodsBean.sale_1

            if (isSaleChanged())
                saleChange = true
        }
        // With plugin 135 on, all six price fields are compared. Otherwise only the base price is
        // compared, and priceChange is assigned either way.
        if (DataManager.getInstance().isPluginEnable(135)) {
            if (isPriceChanged()) {
                priceChange = true
            }

        } else {
            priceChange = originGoodsBean.price != goodsBean.price
        }

        if (isPriceInChanged()) {
            priceInChange = true
        }

        // Reading isSequence already sets newOrder as a side effect; this assignment only repeats
        // it.
        if (isSequence) {
            newOrder = true
        }
    }

    /**
     * Mutates the sku JsonObjects in place and runs after changedParam in initData. For example,
     * "store", "sold_num" and "pre_sell_2" are removed, while "id" and "price" stay.
     */
    fun filterSkuUselessData() {
        val sku = goodsBean.sku
        val keysToRemove = java.util.ArrayList<String>()
        val skuList: MutableList<String> = java.util.ArrayList()

        if (sku == null) return
        for (jsonElement in sku) {
            val jsonObject = jsonElement.asJsonObject

            // Keys are collected first and removed after the loop, because removing them while
            // iterating entrySet would throw. Matching is by substring, so "store_2" is caught by
            // "store". keysToRemove is never cleared, so keys found in earlier entries are removed again,
            // which is a no-op when they are absent.
            jsonObject.entrySet().forEach { entryJ ->
                val entryJsonKey = entryJ.key
                if (entryJsonKey.contains("pre_buy")) {
                    keysToRemove.add(entryJsonKey)
                }
                if (entryJsonKey.contains("pre_sell")) {
                    keysToRemove.add(entryJsonKey)
                }
                if (entryJsonKey.contains("onway")) {
                    keysToRemove.add(entryJsonKey)
                }
                if (entryJsonKey.contains("sold")) {
                    keysToRemove.add(entryJsonKey)
                }
                if (entryJsonKey.contains("store")) {
                    keysToRemove.add(entryJsonKey)
                }
                if (entryJsonKey.contains("sealable")) {
                    keysToRemove.add(entryJsonKey)
                }

                if (entryJsonKey.contains("one_num")) {
                    keysToRemove.add(entryJsonKey)
                }
            }
            for (s in keysToRemove) {
                jsonObject.remove(s)

            }
        }

    }

    /**
     * Removes every key that starts with "num", such as "num" and "num_1", but not "one_num". As
     * above, keysToRemove accumulates across entries.
     */
    fun filterSkuUselessNumData() {
        val sku = goodsBean.sku
        val keysToRemove = java.util.ArrayList<String>()
        val skuList: List<String> = java.util.ArrayList()

        if (sku == null) return
        for (jsonElement in sku) {
            val jsonObject = jsonElement.asJsonObject
            jsonObject.entrySet().forEach {
                var entryJsonKey = it.key
                if (entryJsonKey.startsWith("num")) {
                    keysToRemove.add(entryJsonKey)
                }
            }
            for (s in keysToRemove) {
                jsonObject.remove(s)

            }
        }

    }

    fun initData() {
        changedParam()
        filterSkuUselessData()
    }

    /**
     * True if any of the base price or price_1 through price_5 differs.
     */
    fun isPriceChanged(): Boolean {
        return originGoodsBean.price != goodsBean.price ||
                originGoodsBean.price_1 != goodsBean.price_1 ||
                originGoodsBean.price_2 != goodsBean.price_2 ||
                originGoodsBean.price_3 != goodsBean.price_3 ||
                originGoodsBean.price_4 != goodsBean.price_4 ||
                originGoodsBean.price_5 != goodsBean.price_5
    }

    fun isPriceInChanged(): Boolean {
        return originGoodsBean.price_in != goodsBean.price_in
    }

    fun isSaleChanged(): Boolean {
        return originGoodsBean.sale != goodsBean.sale ||
                originGoodsBean.sale_1 != goodsBean.sale_1 ||
                originGoodsBean.sale_2 != goodsBean.sale_2 ||
                originGoodsBean.sale_3 != goodsBean.sale_3 ||
                originGoodsBean.sale_4 != goodsBean.sale_4 ||
                originGoodsBean.sale_5 != goodsBean.sale_5
    }

    /**
     * Different sizes (including exactly one null) mark a new order. Otherwise ids are compared
     * index by index with JsonElement equality; for example, original ids [1,2] against edited ids
     * [2,1] give true. The getter returns the running newOrder, so once it is true it stays true.
     */
    val isSequence: Boolean
        get() {
            val originSku = originGoodsBean.sku
            val sku = goodsBean.sku
            if (sku?.size() != originSku?.size()) {
                newOrder = true
            } else if (sku != null) {
                for ((i, jsonElement) in sku.withIndex()) {
                    val jsonObject = jsonElement.asJsonObject
                    val id = jsonObject["id"]
                    // The sizes are equal here and sku is non-null, so originSku is non-null and
                    // index i is in range.
                    val originSkuJson = originSku?.get(i)?.asJsonObject
                    val skuId = originSkuJson?.get("id")
                    if (id != skuId) {
                        newOrder = true
                    }
                }
            }
            return newOrder
        }

    /**
     * Expects initData to have run, so the flags are set. Every sku loses sku_disable, and each
     * unchanged price, price_in or sale group is removed, so only changed groups are sent.
     */
    fun removeSkuProperty(paramsBuilder: ParamsBuilder) {
        if (newOrder) {
            goodsBean.addOrderBy()
        } else {
            paramsBuilder.remove("new_order")
            goodsBean.removeOrderBy()
        }
        val skuJsonArray = goodsBean.sku
        originGoodsBean.sku
        if (skuJsonArray != null) {
            for (jsonElement in skuJsonArray) {
                val jsonObject = jsonElement.asJsonObject
                jsonObject.remove("sku_disable")
                if (!priceChange) {
                    jsonObject.remove("price")
                    jsonObject.remove("price_1")
                    jsonObject.remove("price_2")
                    jsonObject.remove("price_3")
                    jsonObject.remove("price_4")
                    jsonObject.remove("price_5")
                }
                if (!priceInChange) {
                    jsonObject.remove("price_in")
                }
                if (!saleChange) {
                    jsonObject.remove("sale")
                    jsonObject.remove("sale_1")
                    jsonObject.remove("sale_2")
                    jsonObject.remove("sale_3")
                    jsonObject.remove("sale_4")
                }
            }
        }
    }

    /**
     * Builds the baseline from a JSON round trip, so later edits to the passed bean do not change
     * what goodsBean is compared against.
     */
    fun setOriginGoods(originGoods: GoodsBean) {
        val goodsJson = GsonUtils.getInstance().beanToJson(originGoods)
        this.originGoodsBean = GsonUtils.getInstance().jsonToBean(goodsJson, GoodsBean::class.java) as GoodsBean
    }
}
