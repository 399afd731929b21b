/*
 * Holds one order as read from JSON by Gson, each property bound to a snake_case key through
 * @SerializedName. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and those defaults fill any key the JSON leaves out. The numeric type
 * code drives most helper predicates: code 1 is split by retailType into retail or ordinary sales,
 * and other codes mark purchase, return, return-to-factory, expense, advance, transfer, inventory
 * and cash documents. Advance orders are split again by clientType into customer or supplier
 * bookings. Shipping and signing state arrive as string codes that the predicates compare as text
 * or parse on each read.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the var
 * ones (remark, tag, ctime, shippingStatus, desc, reserveComplete). Changing one of those on an
 * instance kept as a map key or in a hash set changes its hash. The private disable value is only
 * exposed through isDisable.
 */
data class OrderBean(
    @SerializedName("id") val id: String = "",
    @SerializedName("number") val number: String = "",
    @SerializedName("type") val type: Int = -1,//1 销售单 2进货单 3退货单
    @SerializedName("retail_type") val retailType: String = "",
    @SerializedName("doc_sn") val docSn: String = "",
    @SerializedName("pos_num") val posNum: String = "",
    @SerializedName("is_vat") val isVat: String = "",
    @SerializedName("sale") val sale: String = "",
    @SerializedName("free") val free: String = "",
    @SerializedName("remark") var remark: String = "",
    @SerializedName("shop_id") val shopId: Long = -1,
    @SerializedName("warehouse_id") val warehouseId: String = "",
    @SerializedName("real_shop_id") val realShopId: String = "",
    @SerializedName("warehouse_name") val warehouseName: String = "",
    @SerializedName("seller_info") val sellerInfo: SellerInfo = SellerInfo(),
    @SerializedName("shop_name") val shopName: String = "",
    @SerializedName("tag") var tag: String = "",
    @SerializedName("shipping_name") val shippingName: String = "",
    @SerializedName("shipping_price") val shippingPrice: String = "",
    @SerializedName("pay_name") val payName: String = "",
    @SerializedName("paid_price") val paidPrice: String = "",
    //订单上次欠款_上次欠款：当前客户欠款金额-上次欠款
    @SerializedName("last_debt") val lastDebt: String = "",
    @SerializedName("total_paid") val totalPaid: String = "",
    @SerializedName("total_debt") val totalDebt: String = "",
    @SerializedName("currency") val currency: String = "",
    //汇率
    @SerializedName("exchange_rate") val exchangeRate: String = "",
    @SerializedName("pic_domain") val picDomain: String = "",
    @SerializedName("total_quantity") val totalQuantity: String = "",
    @SerializedName("total_quantity_one") val totalQuantityOne: String = "",
    @SerializedName("total_price") val totalPrice: String = "",
    //订单总税额
    @SerializedName("total_vat") val totalVat: String = "",
    @SerializedName("price_change") val priceChange: String = "",
    @SerializedName("show") val show: String = "",
    @SerializedName("transaction_id") val transactionId: String = "",
    @SerializedName("edit_status") val editStatus: String = "",
    @SerializedName("pay_status") val payStatus: String = "",
    @SerializedName("ctime") var ctime: Long = 0,
    //订单支付方式
    @SerializedName("pos_payment") val posPayment: List<Payment> = listOf(),
    //0可编辑，1不可编辑
    @SerializedName("edit_timeout") val editTimeout: Int = -1,
    //HASH订单号
    @SerializedName("trans_id") val transId: String = "",
    //remote 远程
    @SerializedName("trans_mode") val transMode: String = "",
    //预约 id
    @SerializedName("reserve_id") val reserveId: Long = -1,
    //多付了多少钱
    @SerializedName("pay_overflow") val payOverflow: String = "",
    @SerializedName("goods_status") val goodsStatus: Int = 0,
    @SerializedName("money_status") val moneyStatus: Int = 0,
    // 0 未发货， 2 全部发货
    @SerializedName("shipping_status") var shippingStatus: String = "",
    //总共的数量（按包装单位算总数）
    @SerializedName("order_quantity_pack") val orderQuantityPack: String = "",
    //总共的数量（按单品单位算总数）
    @SerializedName("order_quantity_one") val orderQuantityOne: String = "",
    @SerializedName("customer") val customer: Customer = Customer(),
    @SerializedName("payment_list") val paymentList: List<Any> = listOf(),
    @SerializedName("operations") val operations: List<OrderOperation>? = null,
    @SerializedName("goods_info") val goodsInfo: List<GoodsInfo> = listOf(),
    var desc: String = "",
    //0代表未完成，1 代表完成
    @SerializedName("reserve_complete") var reserveComplete: Int = 0,
    @SerializedName("calc_price") val calcPrice: Double? = null,
    //打印过
    @SerializedName("is_printed") val isPrinted: Boolean = false,
    //订货单标识0 1 1单据不能修改
    @SerializedName("is_before") val isBefore: Int = 0,
    //报关状态 0 未报关 1收货报关 2发货报关
    @SerializedName("declaration_status") val declaration_status: Int = 0,
    //是否显示单据报关按钮 0不显示 1显示
    @SerializedName("show_declaration") val showDeclaration: Int = 0,
    private val disable: Int = 0,
    //退货单报关信息是否可编辑 0 否， 1 可编辑
    @SerializedName("declaration_editable") val declarationEditable: Int = 0,
    //0 供应商订单 1 客户订单
    @SerializedName("client_type") val clientType: Int = 1,
    @SerializedName("promotion_coupons") val promotionCoupons: List<PromotionCouponBean> = listOf(),
    @SerializedName("give_promotion_coupons") val givePromotionCoupons: List<PromotionCouponBean> = listOf(),
    //签署状态 0 未签署 1签署中 2完成
    @SerializedName("sign_status") val signStatus: String = "0",
) {

    /**
     * 是否预约完成
     */
    fun isReserveComplete(): Boolean = reserveComplete == 1

    /**
     * 是否为零售单。
     */
    fun typeIsRetail(): Boolean = type == 1 && "1" == retailType

    /**
     * 是否是正常订单
     */
    fun typeIsDefault(): Boolean = type == 1 && "1" != retailType

    /**
     * 是否为零售单、普通订单
     */
    fun isDefaultOrRetailOrder(): Boolean = typeIsDefault() || typeIsRetail()

    /**
     * 是否是进货
     */
    fun typeIsPurchase(): Boolean = type == 2

    /**
     * 是否为盘点单
     */
    fun typeIsInventory(): Boolean = type == 8

    /**
     * 是否为正常订单、进货单、退厂单或退货单
     */
    fun isDefaultPurchase(): Boolean =
        typeIsDefault() || typeIsPurchase() || typeIsReturnFactory() || typeIsReturn()

    /**
     * 是否为退货单
     */
    fun typeIsReturn(): Boolean = type == 3

    /**
     * 是否为费用单
     */
    fun typeIsExpense(): Boolean = type == 5

    /**
     * 是否是现金单
     */
    fun typeIsCash(): Boolean = type == 9

    /**
     * 是否是调拨
     */
    fun typeIsTransfer(): Boolean = type == 7

    /**
     * 是否是退厂单
     */
    fun typeIsReturnFactory(): Boolean = type == 4

    /**
     * 是否是预约采购（预定单且非客户订单）
     */
    fun typeIsPreBuy(): Boolean = typeIsAdvance() && !isCustomer()

    /**
     * 是否是预约销售（预定单且为客户订单）
     */
    fun typeIsPreSell(): Boolean = typeIsAdvance() && isCustomer()

    /**
     * 是否为预定单
     */
    fun typeIsAdvance(): Boolean = type == 6

    // Only the exact text "0" counts as unshipped. Any other value, including the empty default,
    // makes this false, so isShipping returns true and checkAdvance fails for an advance order.
    // For example, shippingStatus "1" or "2" both count as shipped here, while only "2" satisfies
    // shippingStatusAll.
    fun unShipping(): Boolean = shippingStatus == "0"

    /**
     * 非预定单，或预定单尚未发货
     */
    fun checkAdvance(): Boolean = !typeIsAdvance() || typeIsAdvance() && unShipping()


    /**
     * 部分发货 || 已全部发货
     * @return Boolean
     */
    fun isShipping(): Boolean = !unShipping()

    /**
     * 是否已全部发货
     */
    fun shippingStatusAll(): Boolean = shippingStatus == "2"

    /**
     * 是否不是订货单
     */
    fun isNotBefore() = isBefore != 1

    /**
     * 订单已被禁用
     */
    fun isDisable() = 1 == disable

    /**
     * 是否被限制编辑
     */
    fun isEditTimeOut() = editTimeout == 1


    /**
     * 是否显示报关按钮
     * @return Boolean
     */
    fun isShowDeclaration() = showDeclaration == 1

    /**
     * 退货单报关信息是否可编辑
     * @return Boolean
     */
    fun isDeclarationEditable() = declarationEditable == 1

    /**
     * 是否是客户 订单
     */
    fun isCustomer(): Boolean = clientType == 1

    // Computed again on every access rather than cached. Because of that, callers such as
    // isSupportOperationByContract, which read it twice, parse signStatus twice. The result is
    // whichever SignStatus entry has a matching value, with UNSIGNED as the fallback.
    val parsedSignStatus: SignStatus
        get() {
            // Wraps the whole lookup so that any exception while resolving the enum still yields
            // UNSIGNED instead of propagating to callers.
            return try {
                // Text that is not a whole number, such as "" or "abc", becomes 0 instead of
                // throwing. So "2" yields 2, and a blank status is looked up as 0.
                val signStatus = signStatus.toIntOrNull() ?: 0
                // Linear search over all entries; the first entry whose value equals the parsed
                // number wins.
                val findItem =
                    SignStatus.values().find { item -> item.value == signStatus }
                // A number that matches no entry (for example 7) falls back to UNSIGNED, so the
                // getter never returns null.
                findItem ?: SignStatus.UNSIGNED
            } catch (e: Exception) {
                // Same fallback as an unmatched number, keeping the property non-null in all
                // paths.
                SignStatus.UNSIGNED
            }
        }

    /**
     * 是否为支付锁定
     */
    fun isPayLock() = "payment_locking" == payName

    /**
     * 是否支持操作（签署中时不支持）
     */
    fun isSupportOperationByContract() =
        parsedSignStatus != SignStatus.SIGNING || parsedSignStatus == SignStatus.COMPLETED

    /**
     * 是否有 POS 支付记录
     * @return Boolean
     */
    fun hasPosPayment(): Boolean = !posPayment.isNullOrEmpty()
}
