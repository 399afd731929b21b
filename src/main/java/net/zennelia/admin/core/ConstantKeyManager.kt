/*
 * Keeps an in-memory table that maps Android string resource ids to their text. init fills it in
 * one pass, and the one-argument getKeyText reads from it. init empties the table, reads each
 * listed id through the Context it was given, and stores the text under that same id. The public
 * getKeyText answers from the table when it holds non-empty text for the id, and otherwise reads
 * the resource through App.getContext(), so it also answers before init has run. Stored text stays
 * as it was read until init is called again.
 */
package net.zennelia.admin.core

import android.content.Context
import androidx.annotation.StringRes
import com.solriro.zennelia.common.kotlinExtend.then
import net.zennelia.admin.App
import net.zennelia.admin.R

/**
 * As a Kotlin object there is one instance per class loader, created on first access, so the table
 * lives as long as the process. The Context handed to init is only used during that call and is
 * not kept in any field here.
 */
object ConstantKeyManager {
    /**
     * Keys are R.string ids and values are the text read for that same id. mutableMapOf gives a
     * LinkedHashMap, so iteration follows the order in which each id was first stored, and storing
     * an id again does not move it. Because this is a public var, other code can read it, edit it
     * or swap the whole instance, and getKeyText always reads whatever instance the field holds at
     * the moment of the call. It is empty until init runs.
     */
    var map: MutableMap<Int, String> = mutableMapOf()
    /**
     * Overload used by init. It takes the Context explicitly and never looks at the map, so every
     * store in init reads fresh text from that Context's Resources. Resources.getString throws
     * Resources.NotFoundException when the id has no string resource. That would end init early,
     * keeping only the entries stored before the failing one.
     */
    private fun getKeyText(context: Context, @StringRes id: Int): String {
        return context.resources.getString(id)
    }

    /**
     * Rebuilds the table from scratch. Call it with a Context whose configuration (locale and the
     * like) the stored text should follow. After a configuration change, the stored values keep
     * the old text until init runs again. The body is a straight list of stores with no branches,
     * so its cost is one Resources lookup per statement, repeated ids included.
     */
    fun init(context: Context) {
        // Clearing first drops entries left by an earlier call or added by other code through the
        // public map, so afterwards the table holds only what this pass stores. While the stores
        // below are running, an id not yet stored is still answered by getKeyText through its
        // resource fallback rather than failing.
        map.clear()
        // Every statement follows one pattern: the key is a resource id and the value is
        // getKeyText(context, sameId). Keeping key and id identical is what lets the one-argument
        // getKeyText look up by id alone. Storing text under a different id would make getKeyText
        // return that text for the wrong key, with no error.
        map[R.string.Public_notAuthOrOutdate] =
            getKeyText(context, R.string.Public_notAuthOrOutdate)
        map[R.string.channelName] = getKeyText(context, R.string.channelName)
        map[R.string.Client_order_checkBill] =
            getKeyText(context, R.string.Client_order_checkBill)
        map[R.string.Setted] = getKeyText(context, R.string.Setted)
        // Option_trialVersion, together with Option_ultimate and show_version just below, is
        // stored again further down. The second stores read the same id through the same Context
        // within one call, so each entry keeps its first position and its text.
        map[R.string.Option_trialVersion] =
            getKeyText(context, R.string.Option_trialVersion)
        map[R.string.Option_firstEnjoyEdition] =
            getKeyText(context, R.string.Option_firstEnjoyEdition)
        map[R.string.Option_ultimate] = getKeyText(context, R.string.Option_ultimate)
        map[R.string.show_version] = getKeyText(context, R.string.show_version)
        map[R.string.service_alias] = getKeyText(context, R.string.service_alias)
        map[R.string.Product_Fit] = getKeyText(context, R.string.Product_Fit)
        map[R.string.no_avaliable_pdf_app] =
            getKeyText(context, R.string.no_avaliable_pdf_app)
        map[R.string.no_file_exists] = getKeyText(context, R.string.no_file_exists)
        map[R.string.Client_print_printSuccess] =
            getKeyText(context, R.string.Client_print_printSuccess)
        // getString(id) is the form without format arguments, so any placeholders in this text are
        // kept exactly as written in the resource. getKeyText therefore hands callers the raw
        // pattern, and they must fill it in themselves, for example with String.format.
        map[R.string.format_discount] = getKeyText(context, R.string.format_discount)
        map[R.string.Client_new_modifySuccess] =
            getKeyText(context, R.string.Client_new_modifySuccess)
        map[R.string.customer_name] = getKeyText(context, R.string.customer_name)
        map[R.string.to] = getKeyText(context, R.string.to)
        map[R.string.network_unavailable] =
            getKeyText(context, R.string.network_unavailable)
        map[R.string.un_install_weixin] =
            getKeyText(context, R.string.un_install_weixin)
        // Option_info is stored here and four more times in the presale and booking groups further
        // down. Only one entry ever exists for it; each later store repeats the getString call and
        // writes back an equal string.
        map[R.string.Option_info] = getKeyText(context, R.string.Option_info)
        map[R.string.EveryDay] = getKeyText(context, R.string.EveryDay)
        map[R.string.Option_applyToAllStaff] =
            getKeyText(context, R.string.Option_applyToAllStaff)
        map[R.string.Option_alert_setWorkTime] =
            getKeyText(context, R.string.Option_alert_setWorkTime)
        map[R.string.Option_know] = getKeyText(context, R.string.Option_know)
        map[R.string.Option_name] = getKeyText(context, R.string.Option_name)
        map[R.string.Option_staff_Turnover] =
            getKeyText(context, R.string.Option_staff_Turnover)
        map[R.string.Option_staff_TurnoverBasic] =
            getKeyText(context, R.string.Option_staff_TurnoverBasic)
        map[R.string.Option_staff_TurnoverExceed] =
            getKeyText(context, R.string.Option_staff_TurnoverExceed)
        map[R.string.Option_staff_byThePiece] =
            getKeyText(context, R.string.Option_staff_byThePiece)
        map[R.string.Order_bills] = getKeyText(context, R.string.Order_bills)
        map[R.string.Nav_turnoverTitle] = getKeyText(context, R.string.Nav_turnoverTitle)
        map[R.string.Option_staff_orderNumber] =
            getKeyText(context, R.string.Option_staff_orderNumber)
        map[R.string.Option_staff_saleNumber] =
            getKeyText(context, R.string.Option_staff_saleNumber)
        map[R.string.Option_staff_guestOrderPrice] =
            getKeyText(context, R.string.Option_staff_guestOrderPrice)
        map[R.string.Option_staff_guestOrderNumber] =
            getKeyText(context, R.string.Option_staff_guestOrderNumber)
        map[R.string.Option_money_netReceipts] =
            getKeyText(context, R.string.Option_money_netReceipts)
        map[R.string.Option_stock_stockTotal] =
            getKeyText(context, R.string.Option_stock_stockTotal)
        map[R.string.positive_num] = getKeyText(context, R.string.positive_num)
        map[R.string.position_stock_value] = getKeyText(context, R.string.position_stock_value)
        map[R.string.negative_num] = getKeyText(context, R.string.negative_num)
        map[R.string.Option_stock_stockMoney] =
            getKeyText(context, R.string.Option_stock_stockMoney)
        map[R.string.Product_purchaseNumber] =
            getKeyText(context, R.string.Product_purchaseNumber)
        map[R.string.Option_stock_saleGoodsNumber] =
            getKeyText(context, R.string.Option_stock_saleGoodsNumber)
        map[R.string.Option_stock_saleMoneyTotal] =
            getKeyText(context, R.string.Option_stock_saleMoneyTotal)
        map[R.string.Option_stock_profit] =
            getKeyText(context, R.string.Option_stock_profit)
        map[R.string.System_experiencementTips] =
            getKeyText(context, R.string.System_experiencementTips)
        map[R.string.Option_devisnCategoryNODelete] =
            getKeyText(context, R.string.Option_devisnCategoryNODelete)
        map[R.string.Option_categoryIsBelong] =
            getKeyText(context, R.string.Option_categoryIsBelong)
        map[R.string.Option_sorryColorIsBelong] =
            getKeyText(context, R.string.Option_sorryColorIsBelong)
        map[R.string.back_tip] = getKeyText(context, R.string.back_tip)
        map[R.string.a_default] = getKeyText(context, R.string.a_default)
        map[R.string.no_phone] = getKeyText(context, R.string.no_phone)
        map[R.string.no_address] = getKeyText(context, R.string.no_address)
        map[R.string.no_receiver] = getKeyText(context, R.string.no_receiver)
        map[R.string.one_address_least] =
            getKeyText(context, R.string.one_address_least)
        map[R.string.Product_hotAleart] =
            getKeyText(context, R.string.Product_hotAleart)
        map[R.string.Client_tap_isDelAddress] =
            getKeyText(context, R.string.Client_tap_isDelAddress)
        map[R.string.Client_attribute] = getKeyText(context, R.string.Client_attribute)
        map[R.string.Side_allClientLV] = getKeyText(context, R.string.Side_allClientLV)
        map[R.string.Option_enterArrearsNumber] =
            getKeyText(context, R.string.Option_enterArrearsNumber)
        map[R.string.Option_plug_historyPrice] =
            getKeyText(context, R.string.Option_plug_historyPrice)
        map[R.string.Option_plug_historyDiscount] =
            getKeyText(context, R.string.Option_plug_historyDiscount)
        map[R.string.Option_plug_historyPurchasePrice] =
            getKeyText(context, R.string.Option_plug_historyPurchasePrice)
        map[R.string.Option_plug_historyPurchaseDiscount] =
            getKeyText(context, R.string.Option_plug_historyPurchaseDiscount)
        map[R.string.Option_plug_clientPrice] =
            getKeyText(context, R.string.Option_plug_clientPrice)
        map[R.string.Option_plug_clientDiscount] =
            getKeyText(context, R.string.Option_plug_clientDiscount)
        map[R.string.history_price_first] = getKeyText(context, R.string.history_price_first)
        // Option_plug_historyDiscount, Option_plug_historyPurchasePrice and
        // Option_plug_historyPurchaseDiscount were already stored a few statements above, just
        // before history_price_first. This run replaces three existing entries with identical
        // text, so the map gains no keys from it.
        map[R.string.Option_plug_historyDiscount] =
            getKeyText(context, R.string.Option_plug_historyDiscount)
        map[R.string.Option_plug_historyPurchasePrice] =
            getKeyText(context, R.string.Option_plug_historyPurchasePrice)
        map[R.string.Option_plug_historyPurchaseDiscount] =
            getKeyText(context, R.string.Option_plug_historyPurchaseDiscount)
        map[R.string.Closed] = getKeyText(context, R.string.Closed)
        // The four followGoods and followSku ids stored here are stored again after the product
        // list group. Whichever store runs last decides the value, but both read the same id, so
        // the result is the same either way.
        map[R.string.Option_plug_historyPrice_followGoods] =
            getKeyText(context, R.string.Option_plug_historyPrice_followGoods)
        map[R.string.Option_plug_historyDiscount_followGoods] =
            getKeyText(context, R.string.Option_plug_historyDiscount_followGoods)
        map[R.string.Option_plug_historyPrice_followSku] =
            getKeyText(context, R.string.Option_plug_historyPrice_followSku)
        map[R.string.Option_plug_historyDiscount_followSku] =
            getKeyText(context, R.string.Option_plug_historyDiscount_followSku)
        map[R.string.Option_plug_discountAleartMsg] =
            getKeyText(context, R.string.Option_plug_discountAleartMsg)
        map[R.string.Product_goodsCategory] =
            getKeyText(context, R.string.Product_goodsCategory)
        // Product_1688Category is stored here and again a few statements below, next to the custom
        // fields. The second put finds the key present and only replaces its value.
        map[R.string.Product_1688Category] =
            getKeyText(context, R.string.Product_1688Category)
        map[R.string.Product_bard] = getKeyText(context, R.string.Product_bard)
        map[R.string.Product_year] = getKeyText(context, R.string.Product_year)
        map[R.string.Side_customOne] = getKeyText(context, R.string.Side_customOne)
        map[R.string.Client_customTwo] = getKeyText(context, R.string.Client_customTwo)
        map[R.string.Side_customThree] = getKeyText(context, R.string.Side_customThree)
        map[R.string.Client_customFour] = getKeyText(context, R.string.Client_customFour)
        map[R.string.Product_1688Category] = getKeyText(context, R.string.Product_1688Category)
        // Side_replenishmentBaby gets three stores across init: here, in the client-type group and
        // in the order-type abbreviations. The map still holds a single entry for it, positioned
        // where it was first stored.
        map[R.string.Side_replenishmentBaby] =
            getKeyText(context, R.string.Side_replenishmentBaby)
        map[R.string.un_know] = getKeyText(context, R.string.un_know)
        map[R.string.one_day] = getKeyText(context, R.string.one_day)
        map[R.string.one_week] = getKeyText(context, R.string.one_week)
        map[R.string.one_month] = getKeyText(context, R.string.one_month)
        map[R.string.Order_todaySky] = getKeyText(context, R.string.Order_todaySky)
        map[R.string.Order_yesterday] = getKeyText(context, R.string.Order_yesterday)
        map[R.string.Order_thisWeek] = getKeyText(context, R.string.Order_thisWeek)
        map[R.string.Order_thisMonth] = getKeyText(context, R.string.Order_thisMonth)
        map[R.string.Order_lat3Months] = getKeyText(context, R.string.Order_lat3Months)
        // All is stored here and again a little further down. Worked example: storing All, then
        // Order, then All leaves two entries, with All first in iteration order, and its value is
        // the text from the second store.
        map[R.string.All] = getKeyText(context, R.string.All)
        // format_day is read with the same no-argument getString, so its text too is kept
        // unformatted.
        map[R.string.format_day] = getKeyText(context, R.string.format_day)
        map[R.string.Client_clietnPreDebt] =
            getKeyText(context, R.string.Client_clietnPreDebt)
        map[R.string.Order] = getKeyText(context, R.string.Order)
        // Client_print_printSuccess was already stored near the top of init. This put overwrites
        // that entry with the same resource text and leaves the entry count unchanged.
        map[R.string.Client_print_printSuccess] =
            getKeyText(context, R.string.Client_print_printSuccess)
        map[R.string.network_error_tip] = getKeyText(context, R.string.network_error_tip)
        map[R.string.service_error] = getKeyText(context, R.string.service_error)
        map[R.string.Product_noDiscount] = getKeyText(context, R.string.Product_noDiscount)
        map[R.string.zero_discount] = getKeyText(context, R.string.zero_discount)
        map[R.string.product_discount_abbr] = getKeyText(context, R.string.product_discount_abbr)
        map[R.string.pic_word_detail] = getKeyText(context, R.string.pic_word_detail)
        // Login_Admin_delete is stored here and twice more further down, giving three getString
        // calls for one key.
        map[R.string.Login_Admin_delete] =
            getKeyText(context, R.string.Login_Admin_delete)
        map[R.string.Product_putaway] = getKeyText(context, R.string.Product_putaway)
        map[R.string.Option_chose_allShop] =
            getKeyText(context, R.string.Option_chose_allShop)
        map[R.string.All] = getKeyText(context, R.string.All)
        map[R.string.Client_arrears_arrears] =
            getKeyText(context, R.string.Client_arrears_arrears)
        map[R.string.Client_owe] = getKeyText(context, R.string.Client_owe)
        map[R.string.Order_returnGoodsTitle] =
            getKeyText(context, R.string.Order_returnGoodsTitle)
        map[R.string.Side_allTurnoverObject] =
            getKeyText(context, R.string.Side_allTurnoverObject)
        map[R.string.Client_arrears_mergeArrears] =
            getKeyText(context, R.string.Client_arrears_mergeArrears)
        map[R.string.Client_arrears_documentArrears] =
            getKeyText(context, R.string.Client_arrears_documentArrears)
        map[R.string.Side_allTurnoverChannel] =
            getKeyText(context, R.string.Side_allTurnoverChannel)
        map[R.string.Client] = getKeyText(context, R.string.Client)
        // Client_supplierClient is stored here, again in the client-type group and again in the
        // purchase-delivery group. All three writes target one key.
        map[R.string.Client_supplierClient] =
            getKeyText(context, R.string.Client_supplierClient)
        // Order_dailyExpenses is written twice back to back. The second put replaces the value
        // just written with an equal string, so the map grows by one entry for the pair, not two.
        map[R.string.Order_dailyExpenses] = getKeyText(context, R.string.Order_dailyExpenses)
        map[R.string.Order_dailyExpenses] = getKeyText(context, R.string.Order_dailyExpenses)
        map[R.string.Side_allTurnoverBalance] =
            getKeyText(context, R.string.Side_allTurnoverBalance)
        map[R.string.Side_turnovetrBalanceIncome] =
            getKeyText(context, R.string.Side_turnovetrBalanceIncome)
        map[R.string.Side_turnovetrBalancePayment] =
            getKeyText(context, R.string.Side_turnovetrBalancePayment)
        map[R.string.Order_search_staff] = getKeyText(context, R.string.Order_search_staff)
        map[R.string.Side_port] = getKeyText(context, R.string.Side_port)
        map[R.string.Side_noLabel] = getKeyText(context, R.string.Side_noLabel)
        map[R.string.sold_note] = getKeyText(context, R.string.sold_note)
        map[R.string.Side_SaleOrder] = getKeyText(context, R.string.Side_SaleOrder)
        map[R.string.Client_purchaseOrder] =
            getKeyText(context, R.string.Client_purchaseOrder)
        map[R.string.Side_returnGoodsOrder] =
            getKeyText(context, R.string.Side_returnGoodsOrder)
        map[R.string.Side_returnPurchaseGoodsOrder] =
            getKeyText(context, R.string.Side_returnPurchaseGoodsOrder)
        map[R.string.Side_expenditureOrder] =
            getKeyText(context, R.string.Side_expenditureOrder)
        map[R.string.Side_dispatchOrder] = getKeyText(context, R.string.Side_dispatchOrder)
        map[R.string.default_buhuobao_order] =
            getKeyText(context, R.string.default_buhuobao_order)
        map[R.string.Side_buhuoBabyOrder] =
            getKeyText(context, R.string.Side_buhuoBabyOrder)
        map[R.string.Side_weixinOrder] = getKeyText(context, R.string.Side_weixinOrder)
        map[R.string.Side_microStoreOrder] =
            getKeyText(context, R.string.Side_microStoreOrder)
        // No store reads another entry, so the order of statements in init affects no stored
        // value. It only affects iteration order for ids stored for the first time. Leaving an id
        // out does not break getKeyText for it; that id is then read from resources on every call
        // instead of from the table.
        map[R.string.Side_prebuyOrder] = getKeyText(context, R.string.Side_prebuyOrder)
        // Side_presellOrder is written twice in a row as well. The map gets one entry, and the
        // second write costs one more Resources lookup.
        map[R.string.Side_presellOrder] = getKeyText(context, R.string.Side_presellOrder)
        map[R.string.Side_presellOrder] = getKeyText(context, R.string.Side_presellOrder)
        map[R.string.Side_checkOrder] = getKeyText(context, R.string.Side_checkOrder)
        map[R.string.Side_cashOrder] = getKeyText(context, R.string.Side_cashOrder)
        map[R.string.Order_retailOrder] = getKeyText(context, R.string.Order_retailOrder)
        // Side_allOrder is stored again later among the order-type abbreviations, and that store
        // writes the same text back to this entry.
        map[R.string.Side_allOrder] = getKeyText(context, R.string.Side_allOrder)
        map[R.string.Side_noOrderState] = getKeyText(context, R.string.Side_noOrderState)
        map[R.string.Side_modifyed] = getKeyText(context, R.string.Side_modifyed)
        map[R.string.Side_changePriceed] = getKeyText(context, R.string.Side_changePriceed)
        // Side_remarked is stored again later next to Order_changeThePrice. Only its first store
        // decides its place in iteration order.
        map[R.string.Side_remarked] = getKeyText(context, R.string.Side_remarked)
        map[R.string.Side_noPayState] = getKeyText(context, R.string.Side_noPayState)
        // Order_unpaid is stored again shortly after the financial-flow colon texts, overwriting
        // this entry with the same text.
        map[R.string.Order_unpaid] = getKeyText(context, R.string.Order_unpaid)
        map[R.string.Order_partialPaid] = getKeyText(context, R.string.Order_partialPaid)
        map[R.string.Order_allPaid] = getKeyText(context, R.string.Order_allPaid)
        map[R.string.Side_noDeliveryGoodsState] =
            getKeyText(context, R.string.Side_noDeliveryGoodsState)
        // Order_unShopping, Option_partShopping and Order_allShipped are stored again in a later
        // group. Option_partShopping is also stored once more after the product list, for three
        // stores in all.
        map[R.string.Order_unShopping] = getKeyText(context, R.string.Order_unShopping)
        map[R.string.Option_partShopping] =
            getKeyText(context, R.string.Option_partShopping)
        map[R.string.Order_allShipped] = getKeyText(context, R.string.Order_allShipped)
        // Side_noLabel and Side_allClientLV were both stored earlier in init, so these two puts
        // only overwrite existing keys. The same holds for Side_replenishmentBaby and
        // Client_supplierClient a few statements below.
        map[R.string.Side_noLabel] = getKeyText(context, R.string.Side_noLabel)
        map[R.string.Side_allClientLV] = getKeyText(context, R.string.Side_allClientLV)
        map[R.string.NoSelect] = getKeyText(context, R.string.NoSelect)
        map[R.string.Side_all] = getKeyText(context, R.string.Side_all)
        map[R.string.Side_replenishmentBaby] =
            getKeyText(context, R.string.Side_replenishmentBaby)
        map[R.string.Side_weixinVIP] = getKeyText(context, R.string.Side_weixinVIP)
        map[R.string.Client_supplierClient] =
            getKeyText(context, R.string.Client_supplierClient)
        map[R.string.Side_allClientType] =
            getKeyText(context, R.string.Side_allClientType)
        // recommend and the product state ids that follow are repeated in the product list group.
        // Since the keys already exist by then, those later stores change no positions.
        map[R.string.recommend] = getKeyText(context, R.string.recommend)
        map[R.string.Product_downShelf] = getKeyText(context, R.string.Product_downShelf)
        map[R.string.Product_stopUse] = getKeyText(context, R.string.Product_stopUse)
        map[R.string.Product_stateUse] = getKeyText(context, R.string.Product_stateUse)
        map[R.string.Side_noGoodsState] = getKeyText(context, R.string.Side_noGoodsState)
        map[R.string.Side_productDimension] =
            getKeyText(context, R.string.Side_productDimension)
        map[R.string.Side_skuDimension] = getKeyText(context, R.string.Side_skuDimension)
        map[R.string.SideMenu_customCondition] =
            getKeyText(context, R.string.SideMenu_customCondition)
        map[R.string.SideMenu_getPriceZero] =
            getKeyText(context, R.string.SideMenu_getPriceZero)
        map[R.string.SideMenu_salePriceZero] =
            getKeyText(context, R.string.SideMenu_salePriceZero)
        map[R.string.Product_stockWaring] = getKeyText(context, R.string.Product_stockWaring)
        map[R.string.Product_no_image_product] =
            getKeyText(context, R.string.Product_no_image_product)
        map[R.string.Client_allAddress] = getKeyText(context, R.string.Client_allAddress)
        map[R.string.Product_side_ignoreImportDate] =
            getKeyText(context, R.string.Product_side_ignoreImportDate)
        map[R.string.Buhuobao_canViewCate] =
            getKeyText(context, R.string.Buhuobao_canViewCate)
        map[R.string.Buhuobao_newClient] =
            getKeyText(context, R.string.Buhuobao_newClient)
        map[R.string.some_order] = getKeyText(context, R.string.some_order)
        map[R.string.total_num] = getKeyText(context, R.string.total_num)
        map[R.string.number] = getKeyText(context, R.string.number)
        // Order_Financialflow_Colon and Order_dailyExpenses_Colon are first stored here. Each is
        // stored three more times further down, so init makes four getString calls for each of
        // these ids while keeping one entry per id.
        map[R.string.Order_Financialflow_Colon] =
            getKeyText(context, R.string.Order_Financialflow_Colon)
        map[R.string.Order_dailyExpenses_Colon] =
            getKeyText(context, R.string.Order_dailyExpenses_Colon)
        map[R.string.Order_paid] = getKeyText(context, R.string.Order_paid)
        map[R.string.Order_unpaid] = getKeyText(context, R.string.Order_unpaid)

        map[R.string.Order_shipped] = getKeyText(context, R.string.Order_shipped)
        map[R.string.Order_unShipped] = getKeyText(context, R.string.Order_unShipped)
        map[R.string.Option_Successed] = getKeyText(context, R.string.Option_Successed)

        map[R.string.Product_edit_procuct_info] =
            getKeyText(context, R.string.Product_edit_procuct_info)
        map[R.string.Product_color_size_manage] =
            getKeyText(context, R.string.Product_color_size_manage)
        map[R.string.Camera] = getKeyText(context, R.string.Camera)
        map[R.string.Product_albumsImport] =
            getKeyText(context, R.string.Product_albumsImport)
        map[R.string.Product_multi_photo_mode] =
            getKeyText(context, R.string.Product_multi_photo_mode)
        map[R.string.Option_board_remove] = getKeyText(context, R.string.Option_board_remove)
        //商品列表
        map[R.string.recommend] = getKeyText(context, R.string.recommend)
        // Every id in this product list group was already stored in the side-menu group above.
        // With a LinkedHashMap they keep their earlier positions, and the values are the same text
        // read again.
        map[R.string.Product_downShelf] = getKeyText(context, R.string.Product_downShelf)
        map[R.string.Product_stopUse] = getKeyText(context, R.string.Product_stopUse)
        map[R.string.Product_stateUse] = getKeyText(context, R.string.Product_stateUse)
        map[R.string.Product_stockWaring] = getKeyText(context, R.string.Product_stockWaring)
        map[R.string.Side_noGoodsState] = getKeyText(context, R.string.Side_noGoodsState)

        // These are the second stores of the four followGoods and followSku ids. They read the
        // same resources as the first stores, and the map size stays as it was.
        map[R.string.Option_plug_historyPrice_followGoods] =
            getKeyText(context, R.string.Option_plug_historyPrice_followGoods)
        map[R.string.Option_plug_historyDiscount_followGoods] =
            getKeyText(context, R.string.Option_plug_historyDiscount_followGoods)
        map[R.string.Option_plug_historyPrice_followSku] =
            getKeyText(context, R.string.Option_plug_historyPrice_followSku)
        map[R.string.Option_plug_historyDiscount_followSku] =
            getKeyText(context, R.string.Option_plug_historyDiscount_followSku)
        // Option_partShopping is stored here for the second time; a third store follows after the
        // value fields.
        map[R.string.Option_partShopping] =
            getKeyText(context, R.string.Option_partShopping)
        map[R.string.Order_set_getApartGoods] =
            getKeyText(context, R.string.Order_set_getApartGoods)
        map[R.string.Option_Presale_boolManage] =
            getKeyText(context, R.string.Option_Presale_boolManage)
        map[R.string.Option_book_Manage] = getKeyText(context, R.string.Option_book_Manage)
        map[R.string.Category_1688Cat] = getKeyText(context, R.string.Category_1688Cat)
        map[R.string.recording_short] = getKeyText(context, R.string.recording_short)
        map[R.string.no_permission] = getKeyText(context, R.string.no_permission)
        map[R.string.Option_set] = getKeyText(context, R.string.Option_set)
        map[R.string.Option_setPsw_security] =
            getKeyText(context, R.string.Option_setPsw_security)
        map[R.string.Login_Admin_nameCard] =
            getKeyText(context, R.string.Login_Admin_nameCard)
        map[R.string.Option_renewal] = getKeyText(context, R.string.Option_renewal)
        map[R.string.service_switch] = getKeyText(context, R.string.service_switch)
        map[R.string.h5_update] = getKeyText(context, R.string.h5_update)
        map[R.string.look] = getKeyText(context, R.string.look)
        map[R.string.set_cover] = getKeyText(context, R.string.set_cover)
        map[R.string.choose_album] = getKeyText(context, R.string.choose_album)
        map[R.string.Login_Admin_delete] =
            getKeyText(context, R.string.Login_Admin_delete)
        map[R.string.max_value] = getKeyText(context, R.string.max_value)
        map[R.string.min_value] = getKeyText(context, R.string.min_value)
        map[R.string.current_value] = getKeyText(context, R.string.current_value)

        // Order_unShopping, Order_allShipped and Option_partShopping all repeat earlier keys, so
        // this block adds no entries.
        map[R.string.Order_unShopping] = getKeyText(context, R.string.Order_unShopping)
        map[R.string.Order_allShipped] = getKeyText(context, R.string.Order_allShipped)
        map[R.string.Option_partShopping] =
            getKeyText(context, R.string.Option_partShopping)

        map[R.string.Client_clientAleart] =
            getKeyText(context, R.string.Client_clientAleart)
        map[R.string.Option_pay_contractAlert] =
            getKeyText(context, R.string.Option_pay_contractAlert)
        map[R.string.Order_new] = getKeyText(context, R.string.Order_new)
        // sale is stored again a few statements below among the order-type abbreviations.
        map[R.string.sale] = getKeyText(context, R.string.sale)
        map[R.string.enter] = getKeyText(context, R.string.enter)
        map[R.string.retreat] = getKeyText(context, R.string.retreat)
        map[R.string.return1] = getKeyText(context, R.string.return1)
        map[R.string.fee] = getKeyText(context, R.string.fee)
        map[R.string.tune] = getKeyText(context, R.string.tune)
        map[R.string.Side_replenishmentBaby] =
            getKeyText(context, R.string.Side_replenishmentBaby)
        map[R.string.Client_weixin] = getKeyText(context, R.string.Client_weixin)
        map[R.string.Product_presaleNumber] =
            getKeyText(context, R.string.Product_presaleNumber)
        map[R.string.Option_Book_book] = getKeyText(context, R.string.Option_Book_book)
        map[R.string.plate] = getKeyText(context, R.string.plate)
        map[R.string.Order_cash] = getKeyText(context, R.string.Order_cash)
        map[R.string.retail1] = getKeyText(context, R.string.retail1)
        map[R.string.sale] = getKeyText(context, R.string.sale)
        map[R.string.Side_allOrder] = getKeyText(context, R.string.Side_allOrder)
        map[R.string.Order_noPay] = getKeyText(context, R.string.Order_noPay)
        map[R.string.Order_partialPayment] =
            getKeyText(context, R.string.Order_partialPayment)
        map[R.string.Order_allPay] = getKeyText(context, R.string.Order_allPay)
        // Order_unShippedShort is stored here, in the presale date group and in the booking group.
        // That is three writes to one key.
        map[R.string.Order_unShippedShort] =
            getKeyText(context, R.string.Order_unShippedShort)
        map[R.string.Order_PartSend] = getKeyText(context, R.string.Order_PartSend)
        map[R.string.Order_allSend] = getKeyText(context, R.string.Order_allSend)
        map[R.string.please_choose] = getKeyText(context, R.string.please_choose)
        map[R.string.time_suck] = getKeyText(context, R.string.time_suck)
        map[R.string.retake_photo_water] =
            getKeyText(context, R.string.retake_photo_water)
        map[R.string.Option_pay_cancel] = getKeyText(context, R.string.Option_pay_cancel)
        map[R.string.money_unit] = getKeyText(context, R.string.money_unit)
        map[R.string.A_1688_readingFeeThisTime] =
            getKeyText(context, R.string.A_1688_readingFeeThisTime)
        map[R.string.catching_fail] = getKeyText(context, R.string.catching_fail)
        map[R.string.original_price] = getKeyText(context, R.string.original_price)
        // These are the second stores of the three edition texts first stored near the top of
        // init. Their values and order are unaffected.
        map[R.string.Option_trialVersion] =
            getKeyText(context, R.string.Option_trialVersion)
        map[R.string.show_version] = getKeyText(context, R.string.show_version)
        map[R.string.Option_ultimate] = getKeyText(context, R.string.Option_ultimate)
        map[R.string.Print_shareTemplateForSync] =
            getKeyText(context, R.string.Print_shareTemplateForSync)
        map[R.string.please_waiting] = getKeyText(context, R.string.please_waiting)
        map[R.string.Option_setPsw_pswIsError] =
            getKeyText(context, R.string.Option_setPsw_pswIsError)
        map[R.string.Option_staff_saleDevison] =
            getKeyText(context, R.string.Option_staff_saleDevison)
        map[R.string.Option_staff_adminDevison] =
            getKeyText(context, R.string.Option_staff_adminDevison)

        // This group and the next repeat Order_Financialflow_Colon and Order_dailyExpenses_Colon,
        // and a third group after them repeats both again. public_profitAndTip appears in the
        // first two of these groups. Each repeat overwrites an equal string.
        map[R.string.Order_Financialflow_Colon] =
            getKeyText(context, R.string.Order_Financialflow_Colon)
        map[R.string.Order_dailyExpenses_Colon] =
            getKeyText(context, R.string.Order_dailyExpenses_Colon)
        map[R.string.public_profitAndTip] = getKeyText(context, R.string.public_profitAndTip)

        map[R.string.Order_Financialflow_Colon] =
            getKeyText(context, R.string.Order_Financialflow_Colon)
        map[R.string.Order_dailyExpenses_Colon] =
            getKeyText(context, R.string.Order_dailyExpenses_Colon)
        map[R.string.public_profitAndTip] = getKeyText(context, R.string.public_profitAndTip)
        // total_num and number were stored right before the first financial-flow colon texts.
        // These are second stores of those keys.
        map[R.string.total_num] = getKeyText(context, R.string.total_num)
        map[R.string.number] = getKeyText(context, R.string.number)

        map[R.string.Order_Financialflow_Colon] =
            getKeyText(context, R.string.Order_Financialflow_Colon)
        map[R.string.Order_dailyExpenses_Colon] =
            getKeyText(context, R.string.Order_dailyExpenses_Colon)
        // time_tip and time_tip1 are stored once each in init, so each has a single entry and a
        // single read.
        map[R.string.time_tip] = getKeyText(context, R.string.time_tip)
        map[R.string.time_tip1] = getKeyText(context, R.string.time_tip1)

        map[R.string.Login_Admin_delete] =
            getKeyText(context, R.string.Login_Admin_delete)
        map[R.string.Option_shopName] = getKeyText(context, R.string.Option_shopName)
        map[R.string.order_num_colon] = getKeyText(context, R.string.order_num_colon)
        map[R.string.date] = getKeyText(context, R.string.date)
        map[R.string.Option_delivery_bookDate] =
            getKeyText(context, R.string.Option_delivery_bookDate)
        // Order_recieveShort is stored again in the purchase delivery group. Order_notRecieveShort
        // is stored twice more there, one write on either side of Product_stock.
        map[R.string.Order_recieveShort] = getKeyText(context, R.string.Order_recieveShort)
        map[R.string.Order_notRecieveShort] =
            getKeyText(context, R.string.Order_notRecieveShort)
        map[R.string.Option_delivery_presaleDate] =
            getKeyText(context, R.string.Option_delivery_presaleDate)
        // Order_shippedShort is stored again at the end of the purchase delivery group.
        map[R.string.Order_shippedShort] = getKeyText(context, R.string.Order_shippedShort)
        map[R.string.Order_unShippedShort] =
            getKeyText(context, R.string.Order_unShippedShort)
        //预售
        map[R.string.Product_presaleNumber] =
            getKeyText(context, R.string.Product_presaleNumber)
        // Option_info and Product_presaleNumber are repeated inside this presale group itself.
        // Product_presaleNumber is also stored just above and once earlier in init.
        map[R.string.Option_info] = getKeyText(context, R.string.Option_info)
        map[R.string.Product_presaleNumber] =
            getKeyText(context, R.string.Product_presaleNumber)
        map[R.string.Client_presell] = getKeyText(context, R.string.Client_presell)
        map[R.string.Option_relatedPresaleOrder] =
            getKeyText(context, R.string.Option_relatedPresaleOrder)
        map[R.string.Option_Book_presaleNumber] =
            getKeyText(context, R.string.Option_Book_presaleNumber)

        // Order_notRecieveShort is written here and again two statements later with Product_stock
        // in between. Neither write changes what the other stored.
        map[R.string.Order_notRecieveShort] =
            getKeyText(context, R.string.Order_notRecieveShort)
        // Product_stock is stored here, again in the booking group and once more in the product
        // figures group, for three stores of one key.
        map[R.string.Product_stock] = getKeyText(context, R.string.Product_stock)
        map[R.string.Order_notRecieveShort] =
            getKeyText(context, R.string.Order_notRecieveShort)
        map[R.string.Product_onway] = getKeyText(context, R.string.Product_onway)
        map[R.string.Order_recieveShort] = getKeyText(context, R.string.Order_recieveShort)
        map[R.string.Option_delivery_PurchaseDate] =
            getKeyText(context, R.string.Option_delivery_PurchaseDate)
        map[R.string.Product_instoreStockNumber] =
            getKeyText(context, R.string.Product_instoreStockNumber)
        map[R.string.Option_info] = getKeyText(context, R.string.Option_info)
        map[R.string.Product_recieve] = getKeyText(context, R.string.Product_recieve)
        map[R.string.Client_supplierClient] =
            getKeyText(context, R.string.Client_supplierClient)
        map[R.string.Option_relatedPurchaseOrder] =
            getKeyText(context, R.string.Option_relatedPurchaseOrder)
        map[R.string.Option_Delivery_purchaseNumber] =
            getKeyText(context, R.string.Option_Delivery_purchaseNumber)
        map[R.string.Option_Delivery_ResumeNumber] =
            getKeyText(context, R.string.Option_Delivery_ResumeNumber)
        map[R.string.Order_shippedShort] = getKeyText(context, R.string.Order_shippedShort)

        //预约
        map[R.string.Order_pickDate] = getKeyText(context, R.string.Order_pickDate)
        // This is the fourth store of Option_info; the fifth comes a few statements below in the
        // same booking group.
        map[R.string.Option_info] = getKeyText(context, R.string.Option_info)
        map[R.string.Client_bookSupplierClient] =
            getKeyText(context, R.string.Client_bookSupplierClient)
        map[R.string.Option_relatedBookOrder] =
            getKeyText(context, R.string.Option_relatedBookOrder)
        map[R.string.Option_Book_bookNumber] =
            getKeyText(context, R.string.Option_Book_bookNumber)
        map[R.string.Order_unShippedShort] =
            getKeyText(context, R.string.Order_unShippedShort)
        map[R.string.Product_stock] = getKeyText(context, R.string.Product_stock)
        map[R.string.Option_delivery_SaleDate] =
            getKeyText(context, R.string.Option_delivery_SaleDate)
        map[R.string.Product_ship] = getKeyText(context, R.string.Product_ship)
        map[R.string.Option_info] = getKeyText(context, R.string.Option_info)
        map[R.string.Option_relatedSaleOrder] =
            getKeyText(context, R.string.Option_relatedSaleOrder)
        map[R.string.Option_Delivery_buyNumber] =
            getKeyText(context, R.string.Option_Delivery_buyNumber)
        map[R.string.Option_Delivery_UnShippingNumber] =
            getKeyText(context, R.string.Option_Delivery_UnShippingNumber)

        // Product_sumSale is stored again a few statements below, right before Product_Fit, which
        // was itself first stored near the top of init.
        map[R.string.Product_sumSale] = getKeyText(context, R.string.Product_sumSale)
        map[R.string.Product_totalSalePrice] =
            getKeyText(context, R.string.Product_totalSalePrice)
        map[R.string.Product_sumPurchase] = getKeyText(context, R.string.Product_sumPurchase)
        map[R.string.Product_sumClientPurchase] =
            getKeyText(context, R.string.Product_sumClientPurchase)
        map[R.string.Product_sumVendorSupply] =
            getKeyText(context, R.string.Product_sumVendorSupply)
        map[R.string.Product_total] = getKeyText(context, R.string.Product_total)

        map[R.string.Product_sumSale] = getKeyText(context, R.string.Product_sumSale)
        map[R.string.Product_Fit] = getKeyText(context, R.string.Product_Fit)
        map[R.string.Product_clientA] = getKeyText(context, R.string.Product_clientA)
        map[R.string.Product_clientB] = getKeyText(context, R.string.Product_clientB)
        map[R.string.Product_clientC] = getKeyText(context, R.string.Product_clientC)
        map[R.string.Product_clientD] = getKeyText(context, R.string.Product_clientD)
        map[R.string.Product_smallAdd] = getKeyText(context, R.string.Product_smallAdd)
        map[R.string.Product_canSale] = getKeyText(context, R.string.Product_canSale)
        map[R.string.Product_stock] = getKeyText(context, R.string.Product_stock)

        map[R.string.Client_product_allNumber] =
            getKeyText(context, R.string.Client_product_allNumber)
        map[R.string.Option_setPsw_now] = getKeyText(context, R.string.Option_setPsw_now)
        //分钟
        map[R.string.new_minute] = getKeyText(context, R.string.new_minute)

        // Option_bookHistory is stored again after help_center. The later put overwrites the entry
        // made here.
        map[R.string.Option_bookHistory] = getKeyText(context, R.string.Option_bookHistory)
        map[R.string.Option_bookMange] = getKeyText(context, R.string.Option_bookMange)
        map[R.string.Option_presaleHistory] =
            getKeyText(context, R.string.Option_presaleHistory)
        map[R.string.Option_presaleMange] = getKeyText(context, R.string.Option_presaleMange)

        map[R.string.Option_SupplierShippedHistory] =
            getKeyText(context, R.string.Option_SupplierShippedHistory)

        map[R.string.receive_manage] = getKeyText(context, R.string.receive_manage)

        map[R.string.help_center] = getKeyText(context, R.string.help_center)

        map[R.string.Option_bookHistory] = getKeyText(context, R.string.Option_bookHistory)

        map[R.string.reservation_manage] = getKeyText(context, R.string.reservation_manage)

        map[R.string.Option_ClientShippedHistory] =
            getKeyText(context, R.string.Option_ClientShippedHistory)
        map[R.string.Option_devlivery_devliveryManage] =
            getKeyText(context, R.string.Option_devlivery_devliveryManage)

        map[R.string.Search] = getKeyText(context, R.string.Search)

        map[R.string.share_error] = getKeyText(context, R.string.share_error)

        map[R.string.Option_Colors] = getKeyText(context, R.string.Option_Colors)
        map[R.string.Option_clientClass] = getKeyText(context, R.string.Option_clientClass)
        //打印设置
        map[R.string.Option_printSet] = getKeyText(context, R.string.Option_printSet)

        map[R.string.Option_stock_noMsg] = getKeyText(context, R.string.Option_stock_noMsg)

        map[R.string.Login_Apply_Man] = getKeyText(context, R.string.Login_Apply_Man)
        map[R.string.Login_Apply_Woman] = getKeyText(context, R.string.Login_Apply_Woman)
        //产地
        map[R.string.Client_info_placeOfOrigin] =
            getKeyText(context, R.string.Client_info_placeOfOrigin)

        map[R.string.Price] = getKeyText(context, R.string.Price)
        // format_free_space keeps any placeholders unformatted, like the other format_ texts.
        // Callers fill them in after getKeyText returns.
        map[R.string.format_free_space] = getKeyText(context, R.string.format_free_space)
        map[R.string.WebView_savePhoto] = getKeyText(context, R.string.WebView_savePhoto)

        map[R.string.Side_allGoodsCategory] =
            getKeyText(context, R.string.Side_allGoodsCategory)
        map[R.string.choose_tag] = getKeyText(context, R.string.choose_tag)

        map[R.string.Option_QR_sure] = getKeyText(context, R.string.Option_QR_sure)
        map[R.string.Option_board_AggregatePayment] =
            getKeyText(context, R.string.Option_board_AggregatePayment)
        map[R.string.Option_payWay] = getKeyText(context, R.string.Option_payWay)
        map[R.string.Client_noTransactionRecords] =
            getKeyText(context, R.string.Client_noTransactionRecords)
        map[R.string.Side_presaleOrder] = getKeyText(context, R.string.Side_presaleOrder)
        map[R.string.Order_bookStatus] = getKeyText(context, R.string.Order_bookStatus)
        map[R.string.Login_Apply_Modify] = getKeyText(context, R.string.Login_Apply_Modify)
        map[R.string.Order_changeThePrice] =
            getKeyText(context, R.string.Order_changeThePrice)
        map[R.string.Side_remarked] = getKeyText(context, R.string.Side_remarked)
        map[R.string.show] = getKeyText(context, R.string.show)
        map[R.string.Option_board_distributionMode] =
            getKeyText(context, R.string.Option_board_distributionMode)
        map[R.string.Option_board_totalArrears] =
            getKeyText(context, R.string.Option_board_totalArrears)
        map[R.string.Option_board_clientMsg] =
            getKeyText(context, R.string.Option_board_clientMsg)
        map[R.string.Option_showNoDiscountPrice] =
            getKeyText(context, R.string.Option_showNoDiscountPrice)
        map[R.string.Option_board_showZero] =
            getKeyText(context, R.string.Option_board_showZero)
        map[R.string.Option_board_showLine] =
            getKeyText(context, R.string.Option_board_showLine)
        map[R.string.Option_board_showGoodsRemark] =
            getKeyText(context, R.string.Option_board_showGoodsRemark)
        map[R.string.goods_discount_total] =
            getKeyText(context, R.string.goods_discount_total)
        map[R.string.upward_round] = getKeyText(context, R.string.upward_round)
        map[R.string.call_phone] = getKeyText(context, R.string.call_phone)


        map[R.string.print_two] = getKeyText(context, R.string.print_two)

        map[R.string.push_alias] = getKeyText(context, R.string.push_alias)

        map[R.string.tag_push] = getKeyText(context, R.string.tag_push)

        map[R.string.Order_modifyRemark] = getKeyText(context, R.string.Order_modifyRemark)

        map[R.string.Order_WXShareOrder] = getKeyText(context, R.string.Order_WXShareOrder)

        map[R.string.Order_multiShareOrder] =
            getKeyText(context, R.string.Order_multiShareOrder)

        map[R.string.Order_printOrder] = getKeyText(context, R.string.Order_printOrder)

        map[R.string.bar_code_entry] = getKeyText(context, R.string.bar_code_entry)

        map[R.string.order_cancelComplete] =
            getKeyText(context, R.string.order_cancelComplete)

        map[R.string.order_completeReserveSale] =
            getKeyText(context, R.string.order_completeReserveSale)
        map[R.string.order_completeReservePurchase] =
            getKeyText(context, R.string.order_completeReservePurchase)
        map[R.string.Client_arrears_payMoney] =
            getKeyText(context, R.string.Client_arrears_payMoney)
        map[R.string.Order_modifyMoeny] = getKeyText(context, R.string.Order_modifyMoeny)
        map[R.string.Order_getGoodsState] = getKeyText(context, R.string.Order_getGoodsState)
        map[R.string.Order_deliverGoodsState] =
            getKeyText(context, R.string.Order_deliverGoodsState)
        map[R.string.Order_modifyOrder] = getKeyText(context, R.string.Order_modifyOrder)
        map[R.string.Order_setLabel] = getKeyText(context, R.string.Order_setLabel)
        map[R.string.Order_modifyAllocTime] =
            getKeyText(context, R.string.Order_modifyAllocTime)
        map[R.string.Order_cancelRelation] =
            getKeyText(context, R.string.Order_cancelRelation)
        map[R.string.Menu_share] = getKeyText(context, R.string.Menu_share)
        map[R.string.Order_printedOrder] = getKeyText(context, R.string.Order_printedOrder)
        map[R.string.print_logistics_order] =
            getKeyText(context, R.string.print_logistics_order)
        map[R.string.Order_printShipOrder] =
            getKeyText(context, R.string.Order_printShipOrder)
        map[R.string.public_greater_time] =
            getKeyText(context, R.string.public_greater_time)
        map[R.string.Order_paymentRefund] =
            getKeyText(context, R.string.Order_paymentRefund)

        map[R.string.Order_unpaidAll] = getKeyText(context, R.string.Order_unpaidAll)
        map[R.string.Order_unShoppingAll] =
            getKeyText(context, R.string.Order_unShoppingAll)

        map[R.string.Product_presaleMost] = getKeyText(context, R.string.Product_presaleMost)


        map[R.string.Sort_presaleMin] = getKeyText(context, R.string.Sort_presaleMin)
        map[R.string.Sort_shippedMax] = getKeyText(context, R.string.Sort_shippedMax)
        map[R.string.Sort_shippedMin] = getKeyText(context, R.string.Sort_shippedMin)
        map[R.string.Sort_unshippedMax] = getKeyText(context, R.string.Sort_unshippedMax)
        map[R.string.Sort_unshippedMin] = getKeyText(context, R.string.Sort_unshippedMin)

        // format_flow_delete_tip and format_order_delete_tip are stored as raw patterns too.
        // getKeyText returns them without any arguments applied.
        map[R.string.format_flow_delete_tip] =
            getKeyText(context, R.string.format_flow_delete_tip)

        map[R.string.Order_batchDeleteOrderTips] =
            getKeyText(context, R.string.Order_batchDeleteOrderTips)
        map[R.string.format_order_delete_tip] =
            getKeyText(context, R.string.format_order_delete_tip)

        map[R.string.Product_stockUp] = getKeyText(context, R.string.Product_stockUp)
        map[R.string.Product_stockLeast] = getKeyText(context, R.string.Product_stockLeast)
        map[R.string.Sort_receivedMax] = getKeyText(context, R.string.Sort_receivedMax)
        map[R.string.Sort_receivedMin] = getKeyText(context, R.string.Sort_receivedMin)
        map[R.string.Sort_unreceivedMax] = getKeyText(context, R.string.Sort_unreceivedMax)
        map[R.string.Sort_unreceivedMin] = getKeyText(context, R.string.Sort_unreceivedMin)

        map[R.string.Product_instoreStockNumberMost] =
            getKeyText(context, R.string.Product_instoreStockNumberMost)

        map[R.string.Product_storeLeast] = getKeyText(context, R.string.Product_storeLeast)
        map[R.string.Sort_bookMax] = getKeyText(context, R.string.Sort_bookMax)
        map[R.string.Sort_bookMin] = getKeyText(context, R.string.Sort_bookMin)
        map[R.string.Product_newClient] = getKeyText(context, R.string.Product_newClient)
        map[R.string.ctime_asc] = getKeyText(context, R.string.ctime_asc)
        map[R.string.Product_lastUpdated] =
            getKeyText(context, R.string.Product_lastUpdated)
        map[R.string.Product_itemA_Z] = getKeyText(context, R.string.Product_itemA_Z)
        map[R.string.Product_itemZ_A] = getKeyText(context, R.string.Product_itemZ_A)

        map[R.string.Product_bestNumberSale] =
            getKeyText(context, R.string.Product_bestNumberSale)

        map[R.string.Product_bestTotalSale] =
            getKeyText(context, R.string.Product_bestTotalSale)

        map[R.string.Product_worstSelling] =
            getKeyText(context, R.string.Product_worstSelling)
        map[R.string.Product_mostTranAmount] =
            getKeyText(context, R.string.Product_mostTranAmount)
        map[R.string.Product_mostTranTime] =
            getKeyText(context, R.string.Product_mostTranTime)
        map[R.string.Client_moneyMore] = getKeyText(context, R.string.Client_moneyMore)
        map[R.string.Client_integralMore] =
            getKeyText(context, R.string.Client_integralMore)

        map[R.string.Product_arrearsMost] = getKeyText(context, R.string.Product_arrearsMost)

        map[R.string.Client_arrearsLater] =
            getKeyText(context, R.string.Client_arrearsLater)
        map[R.string.Client_most_unstay_time] =
            getKeyText(context, R.string.Client_most_unstay_time)

        map[R.string.Order_orderShareTitle] =
            getKeyText(context, R.string.Order_orderShareTitle)

        // Different R.string names get different ids, so entries with different names never
        // overwrite each other. Only storing the same name again replaces an entry.
        map[R.string.Option_liteVersion] = getKeyText(context, R.string.Option_liteVersion)
        map[R.string.Option_standardVersion] =
            getKeyText(context, R.string.Option_standardVersion)
        map[R.string.Option_professionalVersion] =
            getKeyText(context, R.string.Option_professionalVersion)

        map[R.string.Financial_assistant] =
            getKeyText(context, R.string.Financial_assistant)
        map[R.string.Order_wholesaleOrder] =
            getKeyText(context, R.string.Order_wholesaleOrder)
        map[R.string.frequently_selected] =
            getKeyText(context, R.string.frequently_selected)
        map[R.string.Side_allPayment] = getKeyText(context, R.string.Side_allPayment)
        map[R.string.Client_defaultSale] = getKeyText(context, R.string.Client_defaultSale)
        map[R.string.Client_consignee] = getKeyText(context, R.string.Client_consignee)
        map[R.string.Option_pay_phone] = getKeyText(context, R.string.Option_pay_phone)
        map[R.string.Option_consigneeAddress] =
            getKeyText(context, R.string.Option_consigneeAddress)
        map[R.string.Product_returnMost] = getKeyText(context, R.string.Product_returnMost)

        map[R.string.SideMenu_notCompleteBookStatus] =
            getKeyText(context, R.string.SideMenu_notCompleteBookStatus)
        map[R.string.SideMenu_allBookStatus] =
            getKeyText(context, R.string.SideMenu_allBookStatus)

        map[R.string.Order_preSale_and_BHB] =
            getKeyText(context, R.string.Order_preSale_and_BHB)
        map[R.string.zennelia_software] = getKeyText(context, R.string.zennelia_software)
        map[R.string.Option_stock_stockAprice] =
            getKeyText(context, R.string.Option_stock_stockAprice)

        map[R.string.Return_factory_quantity] =
            getKeyText(context, R.string.Return_factory_quantity)
        //退货数量
        map[R.string.Option_stock_returnGoodsNumber] =
            getKeyText(context, R.string.Option_stock_returnGoodsNumber)

        map[R.string.no_completed_pre_sell] =
            getKeyText(context, R.string.no_completed_pre_sell)
        map[R.string.completed_pre_sell] =
            getKeyText(context, R.string.completed_pre_sell)
        map[R.string.no_completed_purchase_orders] =
            getKeyText(context, R.string.no_completed_purchase_orders)
        map[R.string.completed_purchase_orders] =
            getKeyText(context, R.string.completed_purchase_orders)
        map[R.string.no_completed_sold_note] =
            getKeyText(context, R.string.no_completed_sold_note)
        map[R.string.completed_sold_note] =
            getKeyText(context, R.string.completed_sold_note)
        map[R.string.SideMenu_notCompleteSaleStatus] =
            getKeyText(context, R.string.SideMenu_notCompleteSaleStatus)
        map[R.string.SideMenu_allSaleStatus] =
            getKeyText(context, R.string.SideMenu_allSaleStatus)
        map[R.string.SideMenu_notCompletePurchaseStatus] =
            getKeyText(context, R.string.SideMenu_notCompletePurchaseStatus)
        map[R.string.SideMenu_allPurchaseStatus] =
            getKeyText(context, R.string.SideMenu_allPurchaseStatus)

        map[R.string.client_ist_sort_coupon_most] =
            getKeyText(context, R.string.client_ist_sort_coupon_most)
        map[R.string.Product_catogatry] = getKeyText(context, R.string.Product_catogatry)

        map[R.string.clear_historical_sell_price_after_the_sale_price_mod] =
            getKeyText(context, R.string.clear_historical_sell_price_after_the_sale_price_mod)

        map[R.string.clear_historical_purchase_price_after_the_sale_price_mod] =
            getKeyText(context, R.string.clear_historical_purchase_price_after_the_sale_price_mod)
        map[R.string.history_price_limit_tips] =
            getKeyText(context, R.string.history_price_limit_tips)
        map[R.string.Order_shareOrder] = getKeyText(context, R.string.Order_shareOrder)
        map[R.string.share_order_pdf] = getKeyText(context, R.string.share_order_pdf)
        map[R.string.share_excel] = getKeyText(context, R.string.share_excel)
        map[R.string.share_picking_list] = getKeyText(context, R.string.share_picking_list)
        map[R.string.Product_packAge] = getKeyText(context, R.string.Product_packAge)
        map[R.string.net_sales_amount] = getKeyText(context, R.string.net_sales_amount)

        // Client_saleer, net_sales_amount, Product_purchaseTitle, Order_returnOrder and
        // net_purchase_amount are all stored again after purchase_sale_stock_purchase.
        map[R.string.Client_saleer] = getKeyText(context, R.string.Client_saleer)
        map[R.string.Product_purchaseTitle] =
            getKeyText(context, R.string.Product_purchaseTitle)
        map[R.string.Order_returnOrder] = getKeyText(context, R.string.Order_returnOrder)


        map[R.string.net_purchase_amount] = getKeyText(context, R.string.net_purchase_amount)

        map[R.string.pre_sell_doc_influence_history_price_discount] =
            getKeyText(context, R.string.pre_sell_doc_influence_history_price_discount)
        map[R.string.pre_buy_doc_influence_history_price_discount] =
            getKeyText(context, R.string.pre_buy_doc_influence_history_price_discount)
        map[R.string.Goods_designer] = getKeyText(context, R.string.Goods_designer)
        map[R.string.pattern_marker] = getKeyText(context, R.string.pattern_marker)
        map[R.string.password_warning_by_lot_of_times] =
            getKeyText(context, R.string.password_warning_by_lot_of_times)
        map[R.string.add_picture_annex] = getKeyText(context, R.string.add_picture_annex)

        map[R.string.purchase_sale_stock_sale] =
            getKeyText(context, R.string.purchase_sale_stock_sale)
        map[R.string.purchase_sale_stock_purchase] =
            getKeyText(context, R.string.purchase_sale_stock_purchase)
        // This block repeats five keys stored a little above. The puts overwrite existing entries,
        // so the map size does not change.
        map[R.string.Client_saleer] = getKeyText(context, R.string.Client_saleer)
        map[R.string.net_sales_amount] = getKeyText(context, R.string.net_sales_amount)
        map[R.string.Product_purchaseTitle] =
            getKeyText(context, R.string.Product_purchaseTitle)
        map[R.string.Order_returnOrder] = getKeyText(context, R.string.Order_returnOrder)
        map[R.string.net_purchase_amount] = getKeyText(context, R.string.net_purchase_amount)

        map[R.string.this_year] = getKeyText(context, R.string.this_year)
        map[R.string.defective_product_history] =
            getKeyText(context, R.string.defective_product_history)
        map[R.string.stock_warn_item_ref_asc] =
            getKeyText(context, R.string.stock_warn_item_ref_asc)
        map[R.string.stock_warn_item_ref_desc] =
            getKeyText(context, R.string.stock_warn_item_ref_desc)
        map[R.string.stock_warn_warn_time_asc] =
            getKeyText(context, R.string.stock_warn_warn_time_asc)
        map[R.string.stock_warn_warn_time_desc] =
            getKeyText(context, R.string.stock_warn_warn_time_desc)
        map[R.string.end_transfer_out_order] =
            getKeyText(context, R.string.end_transfer_out_order)
        map[R.string.be_sure_to_end_transfer_order] =
            getKeyText(context, R.string.be_sure_to_end_transfer_order)
        map[R.string.unlock_balance_payment] =
            getKeyText(context, R.string.unlock_balance_payment)
        map[R.string.unlock_balance_payment_confirm] =
            getKeyText(context, R.string.unlock_balance_payment_confirm)
        map[R.string.transfer_receive_available_all_confirm] =
            getKeyText(context, R.string.transfer_receive_available_all_confirm)
        map[R.string.download_fail] = getKeyText(context, R.string.download_fail)
        map[R.string.public_count] = getKeyText(context, R.string.public_count)
        map[R.string.max_return_price] = getKeyText(context, R.string.max_return_price)
        map[R.string.max_return_quantity] = getKeyText(context, R.string.max_return_quantity)
        map[R.string.return_rate_by_price] = getKeyText(context, R.string.return_rate_by_price)
        map[R.string.return_rate_by_quantity] =
            getKeyText(context, R.string.return_rate_by_quantity)
        map[R.string.total_return_price] = getKeyText(context, R.string.total_return_price)
        map[R.string.total_sales_price] = getKeyText(context, R.string.total_sales_price)
        map[R.string.total_return_quantity] =
            getKeyText(context, R.string.total_return_quantity)
        map[R.string.Product_totalSales] = getKeyText(context, R.string.Product_totalSales)
        map[R.string.Refund_quantity] = getKeyText(context, R.string.Refund_quantity)
        map[R.string.Sales] = getKeyText(context, R.string.Sales)
        map[R.string.sale_return_doc_count] =
            getKeyText(context, R.string.sale_return_doc_count)
        map[R.string.goods_sale_amount] = getKeyText(context, R.string.goods_sale_amount)
        map[R.string.email_verify] = getKeyText(context, R.string.email_verify)
        map[R.string.pls_enter_email_verify_code] =
            getKeyText(context, R.string.pls_enter_email_verify_code)
        map[R.string.verify_code_sent_to] = getKeyText(context, R.string.verify_code_sent_to)
        map[R.string.resend] = getKeyText(context, R.string.resend)
        map[R.string.public_affirm] = getKeyText(context, R.string.public_affirm)
        map[R.string.cannot_receive_verify_code] =
            getKeyText(context, R.string.cannot_receive_verify_code)
        map[R.string.bind_email] = getKeyText(context, R.string.bind_email)
        map[R.string.bind_email_not_bound] =
            getKeyText(context, R.string.bind_email_not_bound)
        map[R.string.login_email_verify_tips] =
            getKeyText(context, R.string.login_email_verify_tips)
        map[R.string.change_bind_email] = getKeyText(context, R.string.change_bind_email)
        map[R.string.unbind_email] = getKeyText(context, R.string.unbind_email)
        map[R.string.email_address] = getKeyText(context, R.string.email_address)
        map[R.string.pls_enter_email_address] =
            getKeyText(context, R.string.pls_enter_email_address)
        map[R.string.login_password] = getKeyText(context, R.string.login_password)
        map[R.string.please_type_in_login_password] =
            getKeyText(context, R.string.please_type_in_login_password)
        map[R.string.email_verify_code] = getKeyText(context, R.string.email_verify_code)
        map[R.string.email_verify_code_sent_to_new_email] =
            getKeyText(context, R.string.email_verify_code_sent_to_new_email)
        map[R.string.pls_enter_captcha] = getKeyText(context, R.string.pls_enter_captcha)
        map[R.string.get_verify_code] = getKeyText(context, R.string.get_verify_code)
        map[R.string.confirm_bind] = getKeyText(context, R.string.confirm_bind)
        map[R.string.bind_email_tips] = getKeyText(context, R.string.bind_email_tips)
        map[R.string.verify_code_sent] = getKeyText(context, R.string.verify_code_sent)
        map[R.string.bind_success] = getKeyText(context, R.string.bind_success)
        map[R.string.current_bind_email] = getKeyText(context, R.string.current_bind_email)
        map[R.string.confirm_unbind] = getKeyText(context, R.string.confirm_unbind)
        map[R.string.unbind_email_tips] = getKeyText(context, R.string.unbind_email_tips)
        map[R.string.unbind_success] = getKeyText(context, R.string.unbind_success)
        map[R.string.new_email_address] = getKeyText(context, R.string.new_email_address)
        map[R.string.confirm_change_bind] =
            getKeyText(context, R.string.confirm_change_bind)
        map[R.string.change_bind_email_tips] =
            getKeyText(context, R.string.change_bind_email_tips)
        map[R.string.change_bind_success] =
            getKeyText(context, R.string.change_bind_success)
        map[R.string.alipay_scan_payment] =
            getKeyText(context, R.string.alipay_scan_payment)
        map[R.string.query_payment_result] =
            getKeyText(context, R.string.query_payment_result)
        map[R.string.public_cancel] = getKeyText(context, R.string.public_cancel)
        map[R.string.wechat_scan_payment] =
            getKeyText(context, R.string.wechat_scan_payment)
        // This is the last store. When init returns, the map holds one entry for each distinct id
        // listed above, in first-stored order. Any id not in the list is served only by the
        // resource fallback in getKeyText.
        map[R.string.scan_payment_pending_tip] =
            getKeyText(context, R.string.scan_payment_pending_tip)

    }

    // Cached text if present and non-empty, otherwise read from resources
    fun getKeyText(@StringRes id: Int): String {
        // There are three outcomes. If the id is absent, its resource is read. If it is present
        // but the checked result is empty, the resource is read. If it is present and non-empty,
        // the stored text is returned. Before init, or right after its clear, the map is empty, so
        // every id takes the absent path. Example: after init, getKeyText(R.string.Search) finds
        // Search stored and returns the text read at init time.
        return if (map.containsKey(id)) {
            // The stored value, which map[id] gives as a nullable String, is passed through the
            // kotlinExtend then extension with "" as its argument, and the branch depends on
            // whether that result is empty. For example, if other code puts "" for an id through
            // the public map, every call for that id goes to resources.
            if (map[id].then("").isEmpty()) {
                // The resource is read through App.getContext(), not through the Context given to
                // init. If the two differ in configuration, cached and uncached ids can come back
                // in different languages. Resources.getString throws NotFoundException for an id
                // with no string.
                App.getContext().resources.getString(id)
            } else {
                // Repeats the same lookup and then call as the check above and returns that text.
                // No Resources lookup happens on this path.
                map[id].then("")
            }
        } else App.getContext().resources.getString(id)
    }
}
