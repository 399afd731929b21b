/*
 * Maps between numeric goods-tab signs, scene biKeys and tab positions, and answers yes/no
 * questions about the filter selections saved for each drawer scene. Most checks read a map from
 * filter key (such as order_type, goods_custom or vip) to DrawerFilterSelectedBean. The map is
 * either passed in or fetched from DrawerDataHandle.getParams for a fixed SceneProtocol biKey, and
 * the checks look at its isAllSelected flag and option keys. Order-type option keys are grouped
 * into numeric types by keyConvertType and selectOrder, so several keys can count as one type. The
 * selected* and choose* methods build selection maps and persist them as JSON through
 * DataManager.saveDrawer, while initDrawerTabSize fills the goods tab list whose order
 * getMainTabPosition later searches by biKey.
 */
package net.zennelia.admin.module.main

import android.content.Context
import android.text.TextUtils

import com.solriro.zennelia.common.utils.JsonUtils

import kotlin.annotation.AnnotationTarget

import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.SceneProtocol
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.Tuple2
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean
import net.zennelia.lib.core.bean.DrawerTab

class MainHelper {

    /**
     * Marks an Int as one of the goods-list constants below; with SOURCE retention it is discarded
     * after compilation, so it documents the value but does not restrict it.
     */
    @Target(AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class GoodsListType

    companion object {
        /**
         * These five values are tab signs used by getMainTabSign and getMainTabBiKey, not
         * positions in the tab list built by initDrawerTabSize.
         */
        const val PRE_BUY_LIST = 0 //预占
        const val PRE_SELL_LIST = 1 //预售
        const val RECEIVE_LIST = 2 //待收货
        const val SHIPPING_LIST = 3 //待发货
        const val GOODS_LIST = 4 //商品


        /**
         * Empty and unknown keys both fall back to GOODS_LIST: a client list biKey yields 4, and
         * getMainTabBiKey maps 4 back to the in-stock biKey, so the pair round-trips only for the
         * five product-list scenes.
         */
        @JvmStatic
        fun getMainTabSign(biKey: String): @GoodsListType Int {
            if (TextUtils.isEmpty(biKey)) {
                return GOODS_LIST
            }
            if (biKey == SceneProtocol.PRODUCT_LIST_BOOKING.biKey) {
                return PRE_BUY_LIST
            }
            if (biKey == SceneProtocol.PRODUCT_LIST_PRESALE.biKey) {
                return PRE_SELL_LIST
            }
            if (biKey == SceneProtocol.PRODUCT_LIST_RECEIPT.biKey) {
                return RECEIVE_LIST
            }
            return if (biKey == SceneProtocol.PRODUCT_LIST_DELIVERY.biKey) {
                SHIPPING_LIST
            } else GOODS_LIST
        }

        /**
         * Any index outside 0 to 3, including GOODS_LIST and out-of-range values such as -1 or 9,
         * yields the in-stock biKey.
         */
        @JvmStatic
        fun getMainTabBiKey(index: @GoodsListType Int): String {
            when (index) {
                PRE_BUY_LIST -> return SceneProtocol.PRODUCT_LIST_BOOKING.biKey
                PRE_SELL_LIST -> return SceneProtocol.PRODUCT_LIST_PRESALE.biKey
                RECEIVE_LIST -> return SceneProtocol.PRODUCT_LIST_RECEIPT.biKey
                SHIPPING_LIST -> return SceneProtocol.PRODUCT_LIST_DELIVERY.biKey
                else -> return SceneProtocol.PRODUCT_LIST_INSTOCK.biKey
            }
        }

        /**
         * Returns the index of the first tab whose biKey equals goodsTab, falling back to 0 for an
         * empty list, an empty key or no match; initDrawerTabSize always puts the in-stock tab
         * first, so 0 means that tab. Positions follow list order, not the sign constants: with
         * presale disabled and booking enabled, the booking tab sits at index 1 although
         * PRE_BUY_LIST is 0.
         */
        @JvmStatic
        fun getMainTabPosition(list: ArrayList<DrawerTab>, goodsTab: String): Int {
            if (list.isEmpty()) {
                return 0
            }
            if (TextUtils.isEmpty(goodsTab)) {
                return 0
            }
            for (i in list.indices) {
                val model = list[i]
                if (goodsTab == model.biKey) {
                    return i
                }
            }
            return 0
        }


        /**
         * Only an empty or null biKey is replaced, by a default scene chosen from the page
         * position, and positions other than 1 and 3 get the in-stock product scene; a non-empty
         * biKey is returned unchanged.
         */
        @JvmStatic
        fun checkBiKeyEmpty(position: Int, biKey: String?): String {
            if (TextUtils.isEmpty(biKey)) {
                when (position) {
                    1 -> return SceneProtocol.CLIENT_LIST.biKey//跳转到客户列表
                    3 -> return SceneProtocol.DOCUMENT_LIST.biKey//跳转到单据列表
                    0 -> return SceneProtocol.PRODUCT_LIST_INSTOCK.biKey//跳转到商品列表
                    else -> return SceneProtocol.PRODUCT_LIST_INSTOCK.biKey
                }
            }
            return biKey!!
        }


        /**
         * 全选按钮
         */
        @JvmStatic
        fun hideSelectAllCheckBox(): Boolean {
            // Reads the in-stock product scene's saved selection; the checkbox is hidden when
            // goods_custom is fully selected or includes stock_warn, and shown when that entry is
            // absent.
            val params = DrawerDataHandle.getParams(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, true)
            val goodsCustom = params["goods_custom"]
            if (goodsCustom != null && goodsCustom.isAllSelected) {
                return true
            }
            if (goodsCustom != null) {
                val options = goodsCustom.options
                if (options != null && options.contains("stock_warn")) {
                    return true
                }
            }
            return false
        }


        /**
         * True only when shop_id holds exactly one option key; an absent entry, null options, or
         * two or more shops give false.
         */
        @JvmStatic
        fun isChooseSingleShop(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            val shopId = params["shop_id"]
            if (shopId != null) {
                if (shopId.options != null && shopId.options.size == 1) {
                    return true
                }
            }
            return false
        }

        /**
         * Returns (isSale, isPurchase), with at most one of them true. Keys are first collapsed to
         * types by selectOrder, so ['retail_order', 'sale_order'] becomes {1} and yields (true,
         * false), while ['sale_order', 'purchase_order'] becomes {1, 2} and yields (false, false).
         * Keys that keyConvertType does not know are dropped, so ['purchase_order', 'x'] still
         * yields (false, true).
         */
        @JvmStatic
        fun onlySaleOrPurchaseOrder(params: Map<String, DrawerFilterSelectedBean>): Tuple2<Boolean, Boolean> {
            var isSale = false
            var isPurchase = false
            if (params.isEmpty()) {
                return Tuple2.create(false, false)
            }
            val orderType = params["order_type"]
            if (orderType != null) {
                val options = selectOrder(orderType.options)
                if (options != null && options.size == 1) {
                    val iterator = options.iterator()
                    if (iterator.hasNext()) {
                        val type = iterator.next()
                        // A single type other than 1 or 2, such as 3 from return_order, ends the
                        // check with (false, false).
                        when (type) {
                            1 -> {//零售订单
                                isSale = true//零售单
                            }
                            2 -> {//采购订单
                                isPurchase = true//采购单
                            }
                            else ->
                                return Tuple2.create(false, false)
                        }
                    }
                }
                return Tuple2.create(isSale, isPurchase)
            }
            return Tuple2.create(false, false)

        }


        /**
         * 选中的订单类型
         */
        private fun selectOrder(options: List<String>?): Set<Int>? {
            // Null or empty input gives null, while a non-empty list of only unknown keys gives an
            // empty set; the callers here test size == 1, so both count as not a single type. The
            // LinkedHashSet merges keys of the same type and keeps first-seen order.
            if (options != null && !options.isEmpty()) {
                val result = LinkedHashSet<Int>()
                for (option in options) {
                    val orderType = keyConvertType(option)
                    if (orderType != null) {
                        result.add(orderType)
                    }
                }
                return result
            }
            return null
        }


        /**
         * True only when order_type has exactly one option key and that key is one of the two
         * transfer keys, as decided by checkTransferOrder.
         */
        @JvmStatic
        fun isTransferOrder(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            val orderType = params["order_type"]
            if (orderType != null) {
                if (checkTransferOrder(orderType.options)) {
                    return true
                }
            }
            return false
        }

        /**
         * 是否单选调出订单
         */
        @JvmStatic
        fun isTransferOutOrder(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            if (isTransferOrder(params)) {
                // Searches the JSON text of the whole params map, not only the order_type options,
                // for the substring transfer_out_order.
                return JsonUtils.toJson(params).contains("transfer_out_order")
            }
            return false
        }


        /**
         * 是否单选调拨订单
         */
        private fun checkTransferOrder(options: List<String>?): Boolean {
            // Works on raw keys rather than types, and a list holding both transfer keys has size
            // 2, so it fails.
            return (options != null
                    && options.size == 1
                    && (options.contains("transfer_out_order") || options.contains("transfer_in_order")))
        }


        /**
         * 会员筛选是否未选中
         */
        @JvmStatic
        fun flowVipUnSelected(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            // An absent vip entry counts as unselected; otherwise the result is the negation of
            // hasOptionsSelected. orderVipUnSelected below applies the same rule.
            val param = params["vip"]
            if (param != null) {
                return !param.hasOptionsSelected()
            }
            return true
        }

        /**
         * 会员筛选是否未选中
         */
        @JvmStatic
        fun orderVipUnSelected(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            val param = params["vip"]
            if (param != null) {
                return !param.hasOptionsSelected()
            }
            return true
        }

        /**
         * 总值汇总
         */
        @JvmStatic
        fun checkHideOrderSummary(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            // Returns true (hide) when order_type is absent, has nothing selected, or is exactly
            // ['payment_order']. In every other case only the disable filter decides, giving true
            // when its single option is '1': ['sale_order'] with disable ['1'] hides, while
            // disable ['0'] or no disable entry shows.
            val orderType = params["order_type"]
            if (orderType != null) {
                if (!orderType.hasOptionsSelected()) {
                    return true
                }
                if (orderType.options != null && orderType.options.size == 1 && orderType.options.contains("payment_order")) {
                    return true
                }
                val disable = params["disable"]
                return disable != null && disable.options.size == 1 && "1" == disable.options[0]
            }
            return true
        }

        /**
         * 是否显示汇总
         */
        @JvmStatic
        fun checkShowSummary(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            // Shows for a single transfer key, a single presell_order key, or keys that collapse
            // to one type 1, or to one type 2 when the environment's purchaseEnable is true.
            // prebuy_order shares type 6 with presell_order but has no raw-key check, so
            // ['prebuy_order'] gives false.
            if (params.isEmpty()) {
                return false
            }
            val orderType = params["order_type"]
            if (orderType != null) {
                val options = orderType.options
                if (checkTransferOrder(options)) {
                    return true
                }
                if (options.size == 1 && options.contains("presell_order")) {
                    return true
                }
                val types = selectOrder(options)
                if (types != null && types.size == 1) {
                    // types has exactly one element here, so the loop inspects just that type.
                    for (type in types) {
                        if (type == 1) {
                            return true
                        }
                        if (type == 2 && DataManager.getInstance().environment.purchaseEnable()) {
                            return true
                        }
                    }
                }
            }
            return false
        }


        /**
         * 库存预警
         */
        @JvmStatic
        fun isChooseStockWarn(): Boolean {
            // Unlike hideSelectAllCheckBox and isChooseTimeWarn, an all-selected goods_custom does
            // not count here; stock_warn must appear among the options.
            val params = DrawerDataHandle.getParams(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, true)
            val goodsCustom = params["goods_custom"]
            return goodsCustom?.options != null && !goodsCustom.options.isEmpty() && goodsCustom.options.contains("stock_warn")
        }

        /**
         * 是否选中任意自定义项
         */
        @JvmStatic
        fun isChooseAnyCustom(): Boolean {
            // True when goods_custom is fully selected or holds at least one option key of any
            // kind.
            val params = DrawerDataHandle.getParams(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, true)
            val goodsCustom = params["goods_custom"]
            if (goodsCustom != null && goodsCustom.isAllSelected) {
                return true
            }
            return goodsCustom?.options != null && !goodsCustom.options.isEmpty()
        }

        /**
         * 选中盘点订单
         */
        @JvmStatic
        fun selectInventoryOrder(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            // An all-selected order_type counts as including inventory orders; otherwise
            // inventory_order must be among the keys, possibly alongside others.
            val orderTypeSelect = params["order_type"]
            if (orderTypeSelect != null) {
                if (orderTypeSelect.isAllSelected) {
                    return true
                }
                val options = orderTypeSelect.options
                return options.contains("inventory_order")
            }
            return false
        }

        /**
         * 选中采购订单或采购退货订单
         */
        @JvmStatic
        fun selectPurchaseOrFactoryOrder(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            // Same all-selected shortcut as selectInventoryOrder; otherwise either purchase_order
            // or purchase_return_order is enough, alongside any other keys.
            val orderTypeSelect = params["order_type"]
            if (orderTypeSelect != null) {
                if (orderTypeSelect.isAllSelected) {
                    return true
                }
                val options = orderTypeSelect.options
                if (options.contains("purchase_order") || options.contains("purchase_return_order")) {
                    return true
                }
            }
            return false
        }


        /**
         * 仅退货订单
         *
         * @return 如果仅选中零售代退，采购代退。则返回true
         */
        @JvmStatic
        fun onlyReturnOrder(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            // Unlike onlySaleOrPurchaseOrder this works on raw keys, so exactly one key must be
            // chosen: ['return_order'] gives true, while ['return_order', 'purchase_return_order']
            // gives false.
            if (params.isEmpty()) {
                return false
            }
            val orderType = params["order_type"]
            if (orderType != null) {
                val options = orderType.options
                if (options != null && options.size == 1) {
                    //选中的订单有且只有一个
                    return options.contains("return_order") ||
                            options.contains("purchase_return_order")
                }
            }
            return false
        }

        /**
         * 选中的单据类型是否多于一个
         */
        @JvmStatic
        fun selectOrderMoreThanOne(): Boolean {
            // Reads the document-list scene; a missing order_type entry or null options count as
            // more than one, while zero or one option key gives false.
            val params = DrawerDataHandle.getParams(SceneProtocol.DOCUMENT_LIST.biKey, true)
            val orderTypeSelect = params["order_type"]
            return if (orderTypeSelect?.options != null) {
                orderTypeSelect.options.size > 1
            } else true
        }


        /**
         * 批发订单按钮
         */
        @JvmStatic
        fun checkOrderButtonState(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            // Returns false only when order_type is not all-selected and its keys collapse to
            // exactly one type that is 1 or 2. For example, ['sale_order', 'buhuobao_order']
            // becomes {1} and gives false, ['purchase_order', 'return_order'] becomes {2, 3} and
            // gives true, and a missing order_type gives true.
            val orderType = params["order_type"]
            if (orderType != null) {
                if (orderType.isAllSelected) {
                    return true
                }
                val options = selectOrder(orderType.options)
                if (options != null && options.size == 1) {
                    for (type in options) {
                        if (type == 1 || type == 2) {
                            return false
                        }
                    }
                }
            }
            return true
        }


        /**
         * 联系人页仅接受客户或供应商列表的biKey
         */
        @JvmStatic
        fun checkCustomerBiKey(pagePosition: Int, localBiKey: String): Boolean {
            // The restriction applies only to page position 1; every other position accepts any
            // biKey.
            return if (pagePosition != 1 || localBiKey == SceneProtocol.CLIENT_LIST.biKey || localBiKey == SceneProtocol.SUPPLIER_LIST.biKey) {
                true
            } else false
        }


        /**
         * 客户单据筛选：选中批发、零售订单及来源"4"
         */
        @JvmStatic
        fun chooseReplenishmentClientOrder() {
            // Selects only from the options the client-document drawer actually offers, so keys
            // not offered are never selected. When the drawer data exists, a map is saved even if
            // neither filter was found, and in that case it is empty.
            val filterBean = DrawerDataHandle.getDrawerData(SceneProtocol.CLIENT_DOCUMENT.biKey)
            if (filterBean != null) {
                val selectedBeans = LinkedHashMap<String, DrawerFilterSelectedBean>()
                val options = filterBean.filter?.get("order_type")?.options
                if (options != null && options.isNotEmpty()) {
                    val model = options[0]
                    val selectedResult = ArrayList<String>()
                    for (element in options) {
                        if (element.optionKey == "sale_order" || element.optionKey == "retail_order") {
                            selectedResult.add(element.optionKey)
                        }
                    }
                    val selectedBean = DrawerFilterSelectedBean()
                    // isAllSelected is true only when every offered option matched, so 2 matches
                    // out of 6 offered order types gives false.
                    selectedBean.isAllSelected = options.size == selectedResult.size
                    selectedBean.options = selectedResult
                    selectedBeans["order_type"] = selectedBean
                }
                val from = filterBean.filter?.get("from")?.options
                if (from != null && from.isNotEmpty()) {
                    val selectedResult = ArrayList<String>()
                    for (element in from) {
                        if (element.optionKey == "4") {
                            selectedResult.add(element.optionKey)
                        }
                    }
                    val selectedBean = DrawerFilterSelectedBean()
                    // A from filter offering only '4' ends up all-selected, while one offering
                    // more options does not.
                    selectedBean.isAllSelected = from.size == selectedResult.size
                    selectedBean.options = selectedResult
                    selectedBeans["from"] = selectedBean
                }
                // The saved map holds at most the order_type and from entries, serialized to JSON
                // by GsonUtils.
                DataManager.getInstance().saveDrawer(SceneProtocol.CLIENT_DOCUMENT.biKey, GsonUtils.getInstance().beanToJson(selectedBeans))
            }
        }


        /**
         * 默认设置
         */
        private fun checkSelectDefaultOrder(option: String): Boolean {
            // True for any key that keyConvertType puts in type 1: retail_order, sale_order or
            // buhuobao_order.
            val orderType = keyConvertType(option)
            return orderType != null && orderType == 1
        }

        /**
         * key 转订单类型
         */
        private fun keyConvertType(optionKey: String): Int? {
            // Several keys share a type: the two retail keys and buhuobao_order give 1, the
            // presell and prebuy keys give 6, and both transfer keys give 7. Type-based checks
            // therefore cannot tell these apart, and any key not listed gives null.
            when (optionKey) {
                "retail_order", "sale_order"//零售
                -> return 1
                "buhuobao_order"//订单补货宝
                -> return 1
                "purchase_order"//采购订单
                -> return 2
                "presell_order", "prebuy_order"//预售订单
                -> return 6
                "return_order"//退货订单
                -> return 3
                "purchase_return_order"//采购退货订单
                -> return 4
                "expenditure_order" -> return 5//支出订单
                "transfer_in_order", "transfer_out_order" -> return 7//调拨订单
                "inventory_order" //盘点订单
                -> return 8
                "payment_order" -> return 9
            }
            return null
        }


        /**
         * 生成补货宝
         */
        @JvmStatic
        fun selectedReplenishmentOrder() {
            // Clears the map returned by getParams for the document-list scene and saves only an
            // order_type selection of buhuobao_order, so every other document filter is left out
            // of what is saved.
            val params = DrawerDataHandle.getParams(SceneProtocol.DOCUMENT_LIST.biKey, true)
            params.clear()
            val selectedBean = DrawerFilterSelectedBean(0, ArrayList())
            selectedBean.options.add("buhuobao_order")
            params["order_type"] = selectedBean
            DataManager.getInstance().saveDrawer(SceneProtocol.DOCUMENT_LIST.biKey, GsonUtils.getInstance().beanToJson(params))
        }

        /**
         * 当前选中的单据类型是否支持申报
         */
        @JvmStatic
        fun isEnableDeclaration(): Boolean {
            // With no selected order type the answer is false. advanceDeclarationDocType 1
            // requires every selected key to be presell_order, sale_order, return_order or
            // retail_order, so ['sale_order', 'return_order'] passes and ['sale_order',
            // 'purchase_order'] fails. Type 2 requires exactly ['presell_order'], and any other
            // type gives false.
            val params = DrawerDataHandle.getParams(SceneProtocol.DOCUMENT_LIST.biKey, true)
            val orderTypeSelect = params["order_type"]
            if (orderTypeSelect == null || orderTypeSelect.options.isEmpty()) {
                return false
            }
            val type = DataManager.getInstance().advanceDeclarationDocType
            when (type) {
                1 -> {
                    for (key in orderTypeSelect.options) {
                        if ("presell_order" != key &&
                                "sale_order" != key &&
                                "return_order" != key &&
                                "retail_order" != key) {
                            return false
                        }
                    }
                    return true
                }
                2 -> if (orderTypeSelect.options.size == 1 &&
                        orderTypeSelect.options.contains("presell_order")) {
                    return true
                }
            }
            return false
        }

        /**
         * SKU或者尺码
         */
        @JvmStatic
        fun isSkuDimensions(): Boolean {
            // Reads the in-stock product scene: an empty map or a missing dimension entry gives
            // false, an all-selected dimension gives true, and otherwise sku must be among the
            // selected options.
            val params = DrawerDataHandle.getParams(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, true)
            if (params != null && !params.isEmpty()) {
                val selectedBean = params["dimension"] ?: return false
                if (selectedBean.isAllSelected) {
                    return true
                }
                return selectedBean.hasOptionsSelected() && selectedBean.options.contains("sku")
            }
            return false
        }

        /**
         * Applies the same rule as the no-argument version to the scene named by biKey.
         */
        @JvmStatic
        fun isSkuDimensions(biKey: String): Boolean {
            val params = DrawerDataHandle.getParams(biKey, true)
            if (params != null && !params.isEmpty()) {
                val selectedBean = params["dimension"] ?: return false
                if (selectedBean.isAllSelected) {
                    return true
                }
                return selectedBean.hasOptionsSelected() && selectedBean.options.contains("sku")
            }
            return false
        }

        /**
         * 供应商状态是否仅选中启用
         */
        @JvmStatic
        fun isSingleSupplierUse(): Boolean {
            // True only when client_status holds exactly one option key equal to 'disable=0';
            // isSingleCustomerUse below checks the same rule for the client list scene.
            val params = DrawerDataHandle.getParams(SceneProtocol.SUPPLIER_LIST.biKey, true)
            if (params != null && !params.isEmpty()) {
                val selectedBean = params["client_status"]
                if (selectedBean != null && selectedBean.options.size == 1 && "disable=0" == selectedBean.options[0]) {
                    return true
                }
            }
            return false
        }


        /**
         * 客户状态是否仅选中启用
         */
        @JvmStatic
        fun isSingleCustomerUse(): Boolean {
            val params = DrawerDataHandle.getParams(SceneProtocol.CLIENT_LIST.biKey, true)
            if (params != null && !params.isEmpty()) {
                val selectedBean = params["client_status"]
                if (selectedBean != null && selectedBean.options.size == 1 && "disable=0" == selectedBean.options[0]) {
                    return true
                }
            }
            return false
        }

        /**
         * 是否含有已停用的商品
         */
        @JvmStatic
        fun isGoodDisable(): Boolean {
            // goods_status must have selections and include 'disable=1'; other keys may also be
            // present, so choosing both statuses still gives true.
            val params = DrawerDataHandle.getParams(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, true)
            if (params != null && !params.isEmpty()) {
                val selectedBean = params["goods_status"]
                if (selectedBean != null && selectedBean.hasOptionsSelected()) {
                    return selectedBean.options.contains("disable=1")
                }
            }
            return false
        }

        /* 时间预警 */
        @JvmStatic
        fun isChooseTimeWarn(): Boolean {

            // An all-selected goods_custom counts as choosing time_warn, matching
            // hideSelectAllCheckBox but not isChooseStockWarn.
            val params = DrawerDataHandle.getParams(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, true)
            val goodsCustom = params["goods_custom"]
            if (goodsCustom != null && goodsCustom.isAllSelected) {
                return true
            }
            return goodsCustom?.options != null && !goodsCustom.options.isEmpty() && goodsCustom.options.contains("time_warn")

        }

        /**
         * 进入主页自动筛选mask类型
         */
        @JvmStatic
        fun selectedMaskData() {
            // Only the first offered mask_import_day option is selected, and isAllSelected is true
            // only when the filter offers exactly one option. Nothing is saved when the drawer
            // data or that filter is missing, and the saved map contains mask_import_day alone.
            val filterBean = DrawerDataHandle.getDrawerData(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey)
            if (filterBean != null) {
                val options = filterBean.filter?.get("mask_import_day")?.options
                if (options != null && options.isNotEmpty()) {
                    val model = options[0]
                    val selectedResult = ArrayList<String>()
                    val selectedBeans = LinkedHashMap<String, DrawerFilterSelectedBean>()
                    selectedResult.add(model.optionKey)
                    val selectedBean = DrawerFilterSelectedBean()
                    selectedBean.isAllSelected = options.size == 1
                    selectedBean.options = selectedResult
                    selectedBeans["mask_import_day"] = selectedBean
                    DataManager.getInstance().saveDrawer(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, GsonUtils.getInstance().beanToJson(selectedBeans))
                }
            }
        }

        /**
         * 进入主页自动筛选库存预警
         */
        @JvmStatic
        fun selectedStockWarn() {
            // Saves an in-stock scene selection holding only goods_custom = ['stock_warn'], the
            // option isChooseStockWarn looks for.
            val selectedBeans = LinkedHashMap<String, DrawerFilterSelectedBean>()
            val goodsCustom = DrawerFilterSelectedBean(0, ArrayList())
            goodsCustom.options.add("stock_warn")
            selectedBeans["goods_custom"] = goodsCustom
            DataManager.getInstance().saveDrawer(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, GsonUtils.getInstance().beanToJson(selectedBeans))
        }

        /**
         * 进入主页自动筛选时间预警
         */
        @JvmStatic
        fun selectedTimeWarn() {
            // Same as selectedStockWarn but with time_warn, the option isChooseTimeWarn tests.
            val selectedBeans = LinkedHashMap<String, DrawerFilterSelectedBean>()
            val goodsCustom = DrawerFilterSelectedBean(0, ArrayList())
            goodsCustom.options.add("time_warn")
            selectedBeans["goods_custom"] = goodsCustom
            DataManager.getInstance().saveDrawer(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, GsonUtils.getInstance().beanToJson(selectedBeans))
        }


        /* 商品tab的biKey */
        @JvmStatic
        fun getGoodsBiKey(): List<String> {
            // Lists the five product-list scene biKeys with booking before presale, which is the
            // reverse of the tab order built by initDrawerTabSize.
            val biKeyList = arrayListOf<String>()
            biKeyList.add(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey)
            biKeyList.add(SceneProtocol.PRODUCT_LIST_BOOKING.biKey)
            biKeyList.add(SceneProtocol.PRODUCT_LIST_PRESALE.biKey)
            biKeyList.add(SceneProtocol.PRODUCT_LIST_RECEIPT.biKey)
            biKeyList.add(SceneProtocol.PRODUCT_LIST_DELIVERY.biKey)
            return biKeyList
        }


        /*人员*/
        @JvmStatic
        fun getStaffBiKey(): List<String> {

            // The client and supplier entries also appear in getClientBiKey, and the document list
            // appears in getFianceBiKey, so one biKey can belong to more than one group.
            val biKeyList = arrayListOf<String>()
            biKeyList.add(SceneProtocol.DOCUMENT_LIST.biKey)
            biKeyList.add(SceneProtocol.CLIENT_LIST.biKey)
            biKeyList.add(SceneProtocol.SUPPLIER_LIST.biKey)

            return biKeyList
        }

        /*客户*/
        @JvmStatic
        fun getClientBiKey(): List<String> {

            val biKeyList = arrayListOf<String>()
            biKeyList.add(SceneProtocol.CLIENT_LIST.biKey)
            biKeyList.add(SceneProtocol.SUPPLIER_LIST.biKey)
            return biKeyList
        }

        /**
         * 单据、现金流
         */
        @JvmStatic
        fun getFianceBiKey(): List<String> {

            val biKeyList = arrayListOf<String>()
            biKeyList.add(SceneProtocol.DOCUMENT_LIST.biKey)
            biKeyList.add(SceneProtocol.BILL_LIST.biKey)
            return biKeyList
        }

        /**
         * The stored contains_finish value may be a serialized DrawerFilterSelectedBean or a plain
         * string. A missing or empty value gives '0', and a parsed bean gives its first option
         * key, or '0' when it has none. If parsing throws, the raw string is returned unchanged.
         */
        @JvmStatic
        fun getContainsFinishValue(params: Map<String, String>): String {
            val default = "0"
            val finishStr = params["contains_finish"]
            if (finishStr == null || finishStr.isEmpty()) {
                return default
            }

            try {
                val bean = GsonUtils.getInstance()
                        .jsonToBean(finishStr, DrawerFilterSelectedBean::class.java)
                if (bean != null) {
                    val options = bean.options
                    return if (options.isNullOrEmpty()) default else bean.options[0]
                }
                return bean!!.options[0]
            } catch (e: Exception) {
                // 非JSON格式时直接返回原值
                return finishStr
            }

        }

        /**
         * 初始化商品tab列表
         */
        @JvmStatic
        fun initDrawerTabSize(context: Context, list: ArrayList<DrawerTab>) {
            // Rebuilds the list in place, with the in-stock tab always first; its title reads as
            // in-store when partial shipping is enabled. With no mutable stock plugin setting, the
            // list holds only that tab.
            list.clear()
            val mutableStockPluginSetting = PluginManager.getMutableStockPluginSetting()
            //部分入库
            val isPartShippingEanble = mutableStockPluginSetting != null && mutableStockPluginSetting.isPartShippingEanble
            list.add(DrawerTab(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey, if (isPartShippingEanble) context.getString(R.string.Product_instore) else context.getString(R.string.Product_stock)))
            // Receipt and delivery tabs are added whenever the setting exists, while presale and
            // booking also depend on their own flags and come in that order.
            if (mutableStockPluginSetting != null) {
                //预售、预占、待收货、待发货
                val isPreSell = mutableStockPluginSetting.isPreSellDocEnable
                val isPreBuy = mutableStockPluginSetting.isPreBuyDocEnable
                if (isPreSell) {
                    list.add(DrawerTab(SceneProtocol.PRODUCT_LIST_PRESALE.biKey, context.getString(R.string.Product_presaleNumber)))
                }
                if (isPreBuy) {
                    list.add(DrawerTab(SceneProtocol.PRODUCT_LIST_BOOKING.biKey, context.getString(R.string.Option_Book_book)))
                }
                list.add(DrawerTab(SceneProtocol.PRODUCT_LIST_RECEIPT.biKey, context.getString(R.string.Product_recieve)))
                list.add(DrawerTab(SceneProtocol.PRODUCT_LIST_DELIVERY.biKey, context.getString(R.string.Product_ship)))
            }
        }


        /**
         * 客户商品"仅退回记录"筛选是否选中"0"，未设置时视为全部
         */
        @JvmStatic
        fun isChooseCustomerProductHistoryAll(): Boolean {

            // A missing only_return entry counts as all. Otherwise '0' must be among the options,
            // and null or empty options give false.
            val selectedBean = DrawerDataHandle.getParams(SceneProtocol.CLIENT_PRODUCT.biKey, true)["only_return"]
                    ?: return true

            val options = selectedBean.options
            return !options.isNullOrEmpty() && options.contains("0")

        }
    }
}
