/*
 * Builds the argument map for the Flutter cash-collection page. getFlutterDataModel stores the
 * mode string under FlutterConstants.KEY. For two of the modes it also fills "interface_par" and
 * "configuration_par", using the paired helper functions with either an OrderBean or a map of
 * caller params. Each configuration map gets a "show_payment_belong" value of "1" or "0", read
 * from DataManager.isPluginEnable(222) each time it is built.
 */
package net.zennelia.admin.module.flutter

import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.flutter.base.FlutterConstants
import net.zennelia.lib.core.bean.OrderBean

object FlutterCashManager {
    private const val INTERFACE_PAR = "interface_par"
    private const val CONFIGURATION_PAR = "configuration_par"

    /******************* 获取Flutter入参并判断进入哪种创建收款页 *******************/
    @JvmStatic
    fun getFlutterDataModel(@FlutterCashMode key: String, orderBean: OrderBean? = null, params: Map<String, String>? = mapOf()): HashMap<String, Any> =
        HashMap<String, Any>().apply {

            put(FlutterConstants.KEY, key)
            // Only FROM_UPDATE_ORDER and FROM_RELATION add entries. FROM_CREATE_ORDER,
            // FROM_UPDATING_ORDER or any other string return a map that holds just the key.
            when (key) {
                FlutterCashMode.FROM_UPDATE_ORDER -> {
                    // A null orderBean in this mode is not an error: the map comes back with only
                    // the key.
                    orderBean?.let {
                        put(INTERFACE_PAR, getOrderEditFixedParams(it))
                        put(CONFIGURATION_PAR, getOrderEditConfigParams(it))
                    }

                }
                FlutterCashMode.FROM_RELATION -> {
                    // Null or empty params skip both entries, so the default empty map adds
                    // nothing.
                    if (!params.isNullOrEmpty()) {
                        put(INTERFACE_PAR, getClientCashFixedParams(params))
                        put(CONFIGURATION_PAR, getClientCashConfigParams(params))
                    }
                }
            }

        }

    /******************* 从订单详情来的收款固定参数 *******************/
    @JvmStatic
    fun getOrderEditFixedParams(orderBean: OrderBean) = mapOf<String, String>().toMutableMap().apply {
        // The fixed map puts the order id under "id", while the config map below puts the same id
        // under "doc_id".
        put("id", orderBean.id)
    }

    /******************* 从订单详情来的收款配置参数 *******************/
    private fun getOrderEditConfigParams(orderBean: OrderBean) = mapOf<String, String>().toMutableMap().apply {
        put("doc_id", orderBean.id)
        put("show_payment_belong", if (DataManager.getInstance().isPluginEnable(222)) "1" else "0")
    }

    /******************* 从客户列表来的收款固定参数*******************/
    @JvmStatic
    fun getClientCashFixedParams(params: Map<String, String>) = mapOf<String, String>().toMutableMap().apply {
        // The entries are copied into a new map, so later changes to the result do not reach the
        // caller's map.
        putAll(params)
    }

    /******************* 从客户列表来的收款配置参数 *******************/
    private fun getClientCashConfigParams(params: Map<String, String>) = mapOf<String, String>().toMutableMap().apply {
        putAll(params)
        // This put runs after putAll, so it replaces any "show_payment_belong" value that came in
        // params.
        put("show_payment_belong", if (DataManager.getInstance().isPluginEnable(222)) "1" else "0")

    }

}
