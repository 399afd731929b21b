/*
 * Handles the product create/edit Flutter page's native calls on one method channel and can push
 * an init call back to Flutter on it. Inbound "saveSku" rebuilds ProductHelper's SKU list from the
 * goods bean it holds. The two barcode calls turn Flutter's map arguments into a print request for
 * the host activity and pass it the channel result so the activity can answer. ProductHelper is
 * shared global state: generateSkuData resets it, points tempGoodsBean at originGoodsBean, stamps
 * goods-level prices onto every SKU and publishes the result as ProductHelper.sku.
 */
package net.zennelia.admin.module.flutter.methodHander

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.App
import net.zennelia.admin.module.flutter.base.BaseBoostFlutterActivity
import net.zennelia.admin.module.goods.GoodsInfoDeal
import net.zennelia.admin.module.goods.helper.ProductHelper
import net.zennelia.admin.module.print.PrintOption

/**
 * Bridges the "com.solriro.flutter/create" channel. Print calls only reach the host when the
 * activity is a BaseBoostFlutterActivity.
 */
class FlutterProductMethodHandler(private val flutterView: BinaryMessenger, private val activity: Activity?) {

    /**
     * Read once at construction; the !! throws here if the application context is null.
     */
    val mContext: Context = App.getContext()!!
    /**
     * Setting a handler on this channel in init replaces any handler already registered under the
     * same name on this messenger.
     */
    private var methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_TOKEN)
    private var flutterActivity: BaseBoostFlutterActivity? = null

    init {
        if (activity is BaseBoostFlutterActivity) {
            flutterActivity = activity
        }
        // Each call is answered through result, except where a branch passes result on or returns
        // without using it.
        methodChannel.setMethodCallHandler { methodCall, result ->
            L.i("$METHOD_CHANNEL_TOKEN  ${methodCall.method}")
            if (methodCall.arguments != null) {
                // Log-only hint; it has no effect on how arguments are read.
                L.i("$METHOD_CHANNEL_TOKEN 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                L.i("$METHOD_CHANNEL_TOKEN data ${methodCall.arguments}")
            }

            when (methodCall.method) {
                "saveSku" -> {
                    // generateSkuData runs synchronously, so Flutter's success arrives only after
                    // ProductHelper.sku has been rebuilt.
                    generateSkuData()
                    result.success(null)
                }
                "printBarCodeBySkuOne" -> {
                    // Only keys present in the arguments are copied; is_print_barcode_separator
                    // travels on as separate_with_separator. Example: {shop_id: "3"} gives
                    // {print_num_type: "single", shop_id: "3"}.
                    var data: HashMap<String, String> = HashMap<String, String>()
                    data["print_num_type"] = "single"//单个sku
                    if (methodCall.arguments != null) {
                        // The arguments must be a map with string values; any other type makes
                        // this cast throw ClassCastException.
                        var args = methodCall.arguments as HashMap<String, String>
                        args["shop_id"]?.let {
                            data["shop_id"] = it
                        }
                        args["goods_id"]?.let {
                            data["goods_id"] = it
                        }
                        args["is_print_barcode_separator"]?.let {
                            data["separate_with_separator"] = it
                        }
                    }
                    // The result is handed over, so the activity rather than this handler replies
                    // to Flutter.
                    flutterActivity?.printProductBarCode(
                            data,
                            PrintOption(
                                    "print_barcode_sku_num_by_product",
                                    ""
                            )
                            ,
                            result
                    )
                }
                "printBarCodeByQuantity" -> {
                    // Builds the same key mapping as the single-SKU branch; only print_num_type
                    // and the PrintOption name differ.
                    var data: HashMap<String, String> = HashMap<String, String>()
                    data["print_num_type"] = "multi"//SKU数量
                    if (methodCall.arguments != null) {
                        var args = methodCall.arguments as java.util.HashMap<String, String>
                        args["shop_id"]?.let {
                            data["shop_id"] = it
                        }
                        args["goods_id"]?.let {
                            data["goods_id"] = it
                        }
                        args["is_print_barcode_separator"]?.let {
                            data["separate_with_separator"] = it
                        }
                    }
                    flutterActivity?.printProductBarCode(
                            data,
                            PrintOption(
                                    "print_barcode_product_num_by_product",
                                    ""
                            )
                            ,
                            result
                    )
                }
                "getInventory" -> {
                    //获取库存：当前不做处理
                }
                else -> result.notImplemented()
            }
        }
    }

    companion object {
        const val METHOD_CHANNEL_TOKEN = "com.solriro.flutter/create"
    }

    /**
     * reset() runs first, then tempGoodsBean takes originGoodsBean's value, so saveSkuInfo works
     * from the original goods data.
     */
    private fun generateSkuData() = ProductHelper.run {
        reset()
        tempGoodsBean = originGoodsBean
        saveSkuInfo()
    }


    /**
     * Does nothing, and leaves ProductHelper.sku untouched, when tempGoodsBean or its sku array is
     * null.
     */
    private fun saveSkuInfo() {
        val goodsInfoDeal = GoodsInfoDeal()

        ProductHelper.tempGoodsBean?.let { goodsSku ->
            goodsSku.sku?.let {
                // addOrderBy runs on the bean before the per-SKU loop copies prices into the same
                // sku array.
                ProductHelper.tempGoodsBean?.addOrderBy()

                // Each element must be a JSON object. Goods-level values overwrite the SKU's own;
                // TextUtils.isEmpty skips both null and "". Example: goods price "12.5" and
                // price_1 "" give every SKU price "12.5" and leave its price_1 as it was.
                for (jsonElement in it) {
                    val skuObj = jsonElement.asJsonObject
                    ProductHelper.tempGoodsBean!!.run {

                        if (!TextUtils.isEmpty(price)) {
                            skuObj.addProperty("price", ProductHelper.tempGoodsBean!!.price)
                        }
                        if (!TextUtils.isEmpty(price_1)) {
                            skuObj.addProperty("price_1", price_1)
                        }
                        if (!TextUtils.isEmpty(price_2)) {
                            skuObj.addProperty("price_2", price_2)
                        }
                        if (!TextUtils.isEmpty(price_3)) {
                            skuObj.addProperty("price_3", price_3)
                        }
                        if (!TextUtils.isEmpty(price_4)) {
                            skuObj.addProperty("price_4", price_4)
                        }
                        if (!TextUtils.isEmpty(price_5)) {
                            skuObj.addProperty("price_5", price_5)
                        }
                        if (!TextUtils.isEmpty(price_in))
                            skuObj.addProperty("price_in", price_in)
                        if (!TextUtils.isEmpty(sale))
                            skuObj.addProperty("sale", sale)
                        if (!TextUtils.isEmpty(sale_1))
                            skuObj.addProperty("sale_1", sale_1)
                        if (!TextUtils.isEmpty(sale_2))
                            skuObj.addProperty("sale_2", sale_2)
                        if (!TextUtils.isEmpty(sale_3))
                            skuObj.addProperty("sale_3", sale_3)
                        if (!TextUtils.isEmpty(sale_4))
                            skuObj.addProperty("sale_4", sale_4)
                    }


                }
                // The filters run on the bean after the copy loop, and the filtered sku array is
                // then published as ProductHelper.sku.
                goodsInfoDeal.goodsBean = ProductHelper.tempGoodsBean!!
                goodsInfoDeal.filterSkuUselessData()
                goodsInfoDeal.filterSkuUselessNumData()
                ProductHelper.sku = ProductHelper.tempGoodsBean!!.sku!!
            }
        }
    }


    /**
     * Turns skuMap's URI lists into bare file names and writes them onto the SKUs whose color_id
     * matches the map key.
     */
    private fun updateSkuImgInfo() = ProductHelper.run {

        val map = HashMap<Long, ArrayList<String?>?>()

        if (!skuMap.isEmpty()) {
            // tempImgMap is cleared only when skuMap has entries.
            tempGoodsBean!!.tempImgMap.clear()
            for ((key, value) in skuMap) {
                val fileNames: ArrayList<String?> = java.util.ArrayList()

                for (uri in value) {
                    //只保留最后一个"/"之后的文件名
                    fileNames.add(uri.toString().substring(uri.toString().lastIndexOf("/")+1))
                }
                map[key] = fileNames
            }

            if (map.size >0) {

                for (jsonElement in tempGoodsBean!!.sku!!) {
                    val skuObj: JsonObject = jsonElement.asJsonObject

                    // Each SKU object must carry a numeric color_id, or asLong throws.
                    if (map.containsKey(skuObj["color_id"].asLong)) {
                        val list: ArrayList<String?> = map[skuObj["color_id"].asLong]!!

                        val imgsArr = JsonArray()
                        if (!list.isNullOrEmpty()) {
                            for (img in list) {
                                imgsArr.add(img)
                            }
                        }

                        // Replaces any existing imgs array; SKUs whose color_id is not in the map
                        // keep theirs.
                        skuObj.asJsonObject.add("imgs", imgsArr)

                    }

                }
            }
        }
    }


    /**
     * 通知 flutter 初始化【新建/编辑】页面数据
     */
    fun initFlutterCreateEditData() {
        // Called from native code; the arguments are null, and each callback below only logs, so
        // the caller never learns the outcome.
        L.i("initFlutterCreateEditData 初始化【新建/编辑】页面数据")
        //call to flutter
        methodChannel.invokeMethod(
                "initCreateConfig",
                null,
                object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        L.i(
                                "initFlutterCreateEditData  success ?  $result"
                        )
                    }

                    override fun error(
                            errorCode: String,
                            errorMessage: String?,
                            errorDetails: Any?
                    ) {
                        L.i(
                                "initFlutterCreateEditData  error  $errorCode   $errorMessage"
                        )
                    }

                    override fun notImplemented() {
                        L.i(
                                "initFlutterCreateEditData  notImplemented"
                        )
                    }

                }
        )
    }
}
