/*
 * Prints a single order or document through a chain of setters, a printer picker and a server
 * request. Callers set the context, order id and type, shop, client type, option and extras, then
 * call startPrintOrder. startPrintOrder either shows a print-mode list or opens PrinterActivity
 * with request code 24 so the user can pick a printer. The host passes that activity's result to
 * handleActivityResult, which stores the chosen printer sn and sends the matching request
 * according to printOption.key. Every request shares one ProgressDialog, and when the server
 * reports further print times, PrintDialog calls the same print path again with the chosen count.
 */
package net.zennelia.admin.module.print

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.zennelia.multilanguage.manager.LanguageManager

import io.reactivex.disposables.Disposable

import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.callback.OnSimpleNonPorgressRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.more.OrderPrintModeDialog
import net.zennelia.admin.module.more.PrintTypeHelper
import net.zennelia.admin.module.setting.PrinterActivity
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.widget.PrintDialog
import net.zennelia.lib.core.bean.PrintResponse
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.WebOption

class PrintOrderHelper {
    /**
     * When true, startPrintOrder first clears the stored default printer for the current option,
     * and the printer picker is opened with long_click set to true.
     */
    var isLongClick = false
        private set
    /**
     * Created on the first showProgress call and reused by every later request; hideProgress only
     * dismisses it.
     */
    var progressDialog: ProgressDialog? = null
        private set
    private lateinit var mContext: Context
    private var shopId = -1
    private var clientType = -1
    private var orderType = 1
    private var orderId: String = ""
    private var webOption: WebOption? = null
    private var printListener: PrintListener? = null
    /**
     * Extra request parameters for the next request; printGoodsBarcode, print and printMC clear it
     * when their request finishes, so the extras apply to one request only.
     */
    private var printExtraMap = hashMapOf<String, String>()
    /**
     * Starts from the "printer_sn" user setting. setPrintOption replaces it with the option's
     * default printer, handleActivityResult with the picked printer, and printShippingOrderErr
     * empties it. print and printGoodsBarcode leave out the sn parameter while it is empty.
     */
    var sn: String = DataCenterManager.userSettingObject.get("printer_sn")
        private set
    var receiptsID: String = ""
        private set
    /**
     * The default key "print_order" sends print() to printOrder.
     */
    private var printOption = PrintOption("print_order", "")

    /**
     * Does nothing when PrinterSceneHelper has no settings key for the current option key.
     */
    private fun clearDefaultPrinterSn() {
        PrinterSceneHelper.getDefaultPrinterKeyOrNull(this.printOption.key)?.let { key ->
            DataCenterManager.userSettingObject.set(key, "")
        }
    }

    /**
     * Chooses the request by printOption.key. Only the printOrder branch passes next on; the
     * shipping branch starts at print_times 0.
     */
    private fun print(next: Int = 0) {
        when (this.printOption.key) {
            "print_shipping_order" -> {
                // Without a webOption the shipping branch sends nothing.
                this.webOption?.let {
                    this.printShippingOrder(it, 0)
                }
            }
            "print_barcode_sku_num_by_product", "print_barcode_product_num_by_product" -> {
                this.printGoodsBarcode()
            }
            "print_barcode_sku_num_by_order",
            "print_barcode_product_num_by_order",
            "print_unique_code_tag",
            -> {
                this.printTagByOrder(this.orderId, this.sn, this.printOption)
            }
            "print_barcode" -> FlutterJumpHelper.jumpWebPrintTag(mContext, this.orderId, sn)
            else -> this.printOrder(next)
        }
    }


    /**
     * Sends the goods tag print request with sn (only when not empty) and every entry of
     * printExtraMap.
     */
    private fun printGoodsBarcode() {
        val parmasBuilder = ParamsBuilder()
        if (sn.isNotEmpty()) {
            parmasBuilder.put("sn", sn)
        }
        if (printExtraMap.isNotEmpty()) {
            parmasBuilder.putAll(printExtraMap)
        }
        val params = parmasBuilder.build()
        Zennelia.getInstance().goods().printGoodsTag(params).compose(RxUtils.applySchedulers()).subscribe(object :
            OnSimpleNonPorgressRequestCallback<Response>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                showProgress()
            }

            override fun onFinish() {
                super.onFinish()
                hideProgress()
                // Clearing here keeps extras set through setPrintExtraMap from reaching a later
                // request.
                printExtraMap.clear()
            }

            override fun onResponse(response: Response) {
                ToastUtils.showShort(LanguageManager.getString("Client_print_printSuccess"))
                printListener?.onPrintSuccess()
            }

            override fun onFailed(code: Int, message: String) {
                // 6127: the barcode print needs a single shop selected in the filter
                if (6127 == code) {
                    AlertDialog.Builder(mContext).setTitle(R.string.please_change_the_filter)
                        .setMessage(R.string.to_print_barcode_first_select_one_shop).setPositiveButton(R.string.public_Iknow) { dialog, _ ->
                            dialog.dismiss()
                        }.create().show()
                } else {
                    // Every code other than 6127 goes to the base callback's default handling.
                    super.onFailed(code, message)
                }

            }
        })
    }

    /**
     * In the Efolix environment printing goes through printMC; elsewhere the generic print request
     * is sent with the current orderId and orderType.
     */
    private fun printOrder(next: Int = 0) {
        if (DataManager.getInstance().getEnvironment().isEfolix) {
            this.foreignPrint(next)
        } else {
            print(orderId, orderType, next)
        }
    }

    /**
     * Type 8 prints right away with a converted print type and shopId. Other types need both
     * clientType and shopId set (not -1), or nothing happens. Sale and pre-sell orders let the
     * user pick the print type and shop in OrderPrintModeDialog; for example, a shop value of "12"
     * sends print_shop_id 12. sn is passed as null, so these requests never carry an sn.
     */
    private fun foreignPrint(next: Int = 0) {
        if (8 == orderType) {
            printMC(orderId, orderType, null, next, PrintTypeHelper.changeMCPrintType(orderType), shopId)
        } else if (clientType != -1 && shopId != -1) {
            if (PrintTypeHelper.isSaleOrder(orderType) || PrintTypeHelper.isPreSellOrder(orderType, clientType)) {
                val dialog = OrderPrintModeDialog(
                    mContext,
                    PrintTypeHelper.isSaleOrder(orderType)
                ) { printType, printShopId ->
                    printMC(orderId, orderType, null, next, printType, printShopId.toInt())
                }
                dialog.show()
            } else {
                printMC(orderId, orderType, null, next, PrintTypeHelper.changeMCPrintType(orderType, clientType), shopId)
            }
        }

    }

    /**
     * Builds the print-mode list for order type 2. "print_order" is always in it. Plugin 175 adds
     * either the single "print_barcode" option or the two by-order barcode options. Plugin 249
     * adds the unique code tag option.
     */
    private fun printTag() {
        val printOptions = arrayListOf<PrintOption>()
        printOptions.add(PrintOption("print_order", mContext.getString(R.string.print_order)))
        if (DataManager.getInstance().isPluginEnable(175)) {
            if ((AppTypeUtils.isForeign() && DataManager.getInstance().getEnvironment().isEfolix) || DataManager.getInstance().isOneHandBarcodeEnable()) {
                printOptions.add(PrintOption("print_barcode", mContext.getString(R.string.print_barcode_mc)))
            } else {
                printOptions.add(
                    PrintOption(
                        "print_barcode_product_num_by_order", mContext.getString(R.string.print_barcode_according_to_commodity_quantity)
                    )
                )
                printOptions.add(
                    PrintOption(
                        "print_barcode_sku_num_by_order", mContext.getString(R.string.print_a_bar_code_for_each_item)
                    )
                )
            }
        }
        if (DataManager.getInstance().isPluginEnable(249)) {
            printOptions.add(
                PrintOption(
                    "print_unique_code_tag", mContext.getString(R.string.print_unique_code_label)
                )
            )
        }
        androidx.appcompat.app.AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.public_selectPrintMode)).setItems(PrintOption.getValueLst(printOptions).toTypedArray()) { _, i ->
            printOption = printOptions[i]
            when (printOption.key) {
                "print_order" -> {
                    chooseSn(isLongClick)
                }
                "print_barcode_product_num_by_order", "print_barcode_sku_num_by_order" -> {
                    chooseSn(isLongClick)
                }
                "print_barcode" -> {
                    if (AppTypeUtils.isForeign()) {
                        // For foreign apps the barcode option opens the tag page at once with an
                        // empty sn and skips the printer picker.
                        FlutterJumpHelper.jumpWebPrintTag(mContext, orderId, "")
                    } else {
                        chooseSn(isLongClick)
                    }
                }
                "print_unique_code_tag" -> {
                    chooseSn(isLongClick)
                }
            }
        }.show()
    }

    /**
     * Always sends type. id is added only when not empty, print_times only when next is not 0, and
     * sn only when not empty. For example, next 0, an empty sn and an empty extras map give just
     * type and id.
     */
    private fun print(orderId: String, orderType: Int, next: Int) {
        val build = ParamsBuilder().put("type", orderType).apply {
            if (orderId.isNotEmpty()) {
                put("id", orderId)
            }
        }.apply {
            if (next != 0) {
                put("print_times", next)
            }
        }.apply {
            if (sn.isNotEmpty()) {
                put("sn", sn)
            }
        }.apply {
            if (printExtraMap.isNotEmpty()) {
                // inventory_filter is added only when some extra is present. It is written into
                // printExtraMap itself, so the clear in onFinish removes it too.
                printExtraMap["inventory_filter"] = "1"
                putAll(printExtraMap)
            }
        }

        Zennelia.getInstance().order().print(build.build()).compose(RxUtils.applySchedulers()).let {
            it.subscribe(object : OnSimpleNonPorgressRequestCallback<PrintResponse>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    showProgress()
                }

                override fun onResponse(response: PrintResponse) {
                    if (!response.isSuccess) {
                        // Only a failure that asks for a printer reselect is handled: the stored
                        // default is cleared and the picker reopens with long_click true. Any
                        // other failure ends here without a message from this callback.
                        if (response.needReselectPrinter()) {
                            clearDefaultPrinterSn()
                            chooseSn(true)
                        }
                        return
                    } else {
                        onPrintSuccess(response.result)
                    }

                }

                override fun onFinish() {
                    super.onFinish()
                    hideProgress()
                    printExtraMap.clear()
                }
            })
        }
    }


    /**
     * Order type 2 first offers the print-mode list. Every other type goes straight to the printer
     * picker with the current option.
     */
    private fun startPrint() {
        if (2 == orderType) {
            printTag()
        } else {
            chooseSn(isLongClick)
        }
    }

    /**
     * A null result or nextPrintTimes 0 shows a success toast. Otherwise PrintDialog offers
     * another print and passes its value to print(next), which again chooses by the current
     * printOption.key. For "print_order" that value is sent as print_times when it is not 0.
     */
    fun onPrintSuccess(result: PrintResponse.Result?) {
        if (result == null || result.nextPrintTimes == 0) ToastUtils.showShort(LanguageManager.getString("Client_print_printSuccess"))
        else {
            PrintDialog(mContext, result.nextPrintTimes, result.time) {
                print(it)
            }.show()

        }
    }

    fun printShippingOrder(webOption: WebOption, next: Int) {
        // sn and print_times are always sent, even when sn is empty or next is 0. doc_id and
        // shipping_id are added only when not empty.
        val build = ParamsBuilder().put("sn", sn).put("print_times", next)
        if (!TextUtils.isEmpty(webOption.docID)) {
            build.put("doc_id", webOption.docID)
        }
        if (!TextUtils.isEmpty(webOption.receiptsID)) {
            build.put("shipping_id", webOption.receiptsID)
        }

        build.put("is_print", webOption.isPrint)
        val params = build.build()
        Zennelia.getInstance().order().printShippingOrder(params).compose(RxUtils.applySchedulers()).subscribe(object : OnSimpleNonPorgressRequestCallback<PrintResponse>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                showProgress()
            }


            override fun onFinish() {
                super.onFinish()
                hideProgress()
            }

            override fun onResponse(response: PrintResponse) {
                val result = response.result
                // Success may offer a repeat print. A printer reselect failure reopens the picker,
                // and any other failure does nothing here.
                if (response.isSuccess) {
                    orderPrintShippingOrderSuccess(result)
                    return
                } else if (response.needReselectPrinter()) {
                    printShippingOrderErr()
                }
            }
        })
    }

    /**
     * Empties sn and opens the shipping printer picker. Its result comes back through
     * handleActivityResult and print() to the shipping branch.
     */
    fun printShippingOrderErr() {
        sn = ""
        printShippingOrder()
    }


    /**
     * Called by the shipping PrintDialog to print again with the chosen count; does nothing
     * without a webOption.
     */
    fun printShippingOrderNext(next: Int) {
        webOption?.let {
            printShippingOrder(it, next)
        }
    }


    /**
     * Unlike chooseSn, this adds no long_click extra. mContext must be an Activity, or the cast
     * throws.
     */
    private fun printShippingOrder() {
        val intent = Intent(mContext, PrinterActivity::class.java)
        intent.putExtra("print_type", "print_shipping_order")
        (mContext as Activity).startActivityForResult(intent, 24)
        (mContext as Activity).overridePendingTransition(0, 0)

    }

    /**
     * Works like onPrintSuccess, but a repeat print goes through printShippingOrderNext instead of
     * print().
     */
    private fun orderPrintShippingOrderSuccess(result: PrintResponse.Result?) {
        if (result == null || result.nextPrintTimes == 0) {
            ToastUtils.showShort(LanguageManager.getString("Client_print_printSuccess"))
        } else {
            PrintDialog(mContext, result.nextPrintTimes, result.time) { next -> printShippingOrderNext(next) }.show()
        }
    }

    /**
     * Uses the given orderId, sn and option, not the fields. print_num_type comes from the option
     * key, and in the Efolix environment print_type "6" is added. Success shows a long toast;
     * failure shows the server's message.
     */
    fun printTagByOrder(orderId: String?, sn: String?, printOption: PrintOption) {
        val params = ParamsBuilder()
        params.put("id", orderId).put("print_num_type", PrintOption.getPrintNumTypeByOption(printOption.key)).put("sn", sn)
        if (DataManager.getInstance().getEnvironment().isEfolix) {
            params.put("print_type", "6")
        }
        Zennelia.getInstance().order().printTagByDocId(params.build()).compose(RxUtils.applySchedulers()).subscribe(object : OnSimpleNonPorgressRequestCallback<Response>() {

            override fun onSubscribe(d: Disposable) {
                showProgress()
                super.onSubscribe(d)
            }

            override fun onFinish() {
                hideProgress()
                super.onFinish()
            }

            override fun onResponse(response: Response) {
                if (response.isSuccess) {
                    ToastUtils.showLong(mContext, mContext.getString(R.string.public_print_success))
                } else {
                    ToastUtils.showShort(response.msg)
                }
            }
        })
    }

    /**
     * Keeps the current sn when there is no data or no "printer_sn" extra. It still calls print()
     * with next 0 in every case, including when data is null.
     */
    fun handleActivityResult(data: Intent?) {
        if (data != null) {
            val tempSn: String? = data.getStringExtra("printer_sn")
            if (tempSn != null) {
                sn = tempSn
            }
        }
        print()
    }

    /**
     * Only dismisses the dialog, so showProgress can show the same one again.
     */
    fun hideProgress() {
        if (progressDialog != null) progressDialog!!.dismiss()
    }

    /**
     * mContext must be an Activity. The picker gets the current option key as print_type, and its
     * result returns under request code 24.
     */
    fun chooseSn(longClick: Boolean) {
        val intent = Intent(mContext, PrinterActivity::class.java)
        intent.putExtra("long_click", longClick)
        intent.putExtra("print_type", printOption.key)
        (mContext as Activity).startActivityForResult(intent, 24)
        (mContext as Activity).overridePendingTransition(0, 0)
    }

    /**
     * The result goes to the fragment instead of the activity. long_click is always false here.
     */
    fun chooseSn(fragment: Fragment) {
        val intent = Intent(mContext, PrinterActivity::class.java)
        intent.putExtra("long_click", false)
        intent.putExtra("print_type", printOption.key)
        fragment.startActivityForResult(intent, 24)
    }


    /**
     * Long click clears the option's stored default printer before the picker opens. Type 8 opens
     * the Flutter inventory filter with code 258 instead of printing here.
     */
    fun startPrintOrder() {
        if (isLongClick) {
            clearDefaultPrinterSn()
        }

        if (8 == orderType) {
            FlutterJumpHelper.jumpInventoryFilter(mContext, 258)
        } else {
            startPrint()
        }
    }

    fun showProgress() {
        showProgress(mContext.getString(R.string.public_wait), null, true)
    }

    /**
     * Message, title and cancelable are applied only when the dialog is first created. Later calls
     * show the same dialog unchanged, and only when it is not already showing.
     */
    fun showProgress(message: CharSequence?, title: CharSequence?, cancelable: Boolean) {
        if (null == progressDialog) {
            progressDialog = ProgressDialog(mContext)
            progressDialog!!.setMessage(message)
            progressDialog!!.setTitle(title)
            progressDialog!!.setCancelable(cancelable)
            progressDialog!!.isIndeterminate = true
        }
        if (!progressDialog!!.isShowing) progressDialog!!.show()
    }

    /**
     * Must be called first, because mContext is lateinit and almost every other method reads it.
     */
    fun setContext(context: Context): PrintOrderHelper {
        mContext = context
        return this
    }

    fun setWebOption(webOption: WebOption?): PrintOrderHelper {
        this.webOption = webOption
        return this
    }

    fun getWebOption(): WebOption? {
        return webOption
    }

    fun getMContext(): Context {
        return mContext
    }

    fun setShopId(shopId: Int): PrintOrderHelper {
        this.shopId = shopId
        return this
    }

    fun getShopId(): Int {
        return shopId
    }

    fun setClientType(clientType: Int): PrintOrderHelper {
        this.clientType = clientType
        return this
    }

    fun getClientType(): Int {
        return clientType
    }

    fun setOrderType(type: Int): PrintOrderHelper {
        orderType = type
        return this
    }

    fun getOrderType(): Int {
        return orderType
    }

    fun getOrderId(): String {
        return orderId
    }

    fun setOrderId(id: String): PrintOrderHelper {
        orderId = id
        return this
    }

    /**
     * Copies the entries, so later changes to the caller's map have no effect here.
     */
    fun setPrintExtraMap(printExtraMap: Map<String, String>): PrintOrderHelper {
        this.printExtraMap.clear()
        this.printExtraMap.putAll(printExtraMap)
        return this
    }

    /**
     * Returns the live map; changing it changes the parameters of the next request.
     */
    fun getPrintExtraMap(): HashMap<String, String> {
        return printExtraMap
    }

    fun setPrintListener(printListener: PrintListener): PrintOrderHelper {
        this.printListener = printListener
        return this
    }

    fun getPrintListener(): PrintListener? {
        return printListener
    }

    /**
     * Also reloads sn from the option's stored default printer, or "" when the key has no settings
     * mapping. Calling it after the picker has returned replaces the picked sn.
     */
    fun setPrintOption(printOption: PrintOption): PrintOrderHelper {
        this.printOption = printOption
        this.sn = PrinterSceneHelper.getDefaultPrinterKeyOrNull(this.printOption.key)?.let { key ->
            DataCenterManager.userSettingObject.get(key)
        } ?: ""
        return this
    }

    fun getPrintOption(): PrintOption {
        return printOption
    }

    /**
     * Read by startPrintOrder, startPrint and the print-mode list when they open the picker.
     */
    fun setIsLongClick(isLongClick: Boolean): PrintOrderHelper {
        this.isLongClick = isLongClick
        return this
    }

    fun printMC(orderId: String, orderType: Int, sn: String?, next: Int, printType: Int, printShopId: Int) {
        // id, type and print_type are always sent. print_shop_id is sent only when above 0, so 0
        // or -1 leaves it out. print_times is sent only when next is not 0, and extras are passed
        // on without inventory_filter.
        val params = ParamsBuilder().put("id", orderId).put("type", orderType).put("print_type", printType).apply {
            if (printShopId > 0) put("print_shop_id", printShopId)
        }.apply {
            if (next != 0) {
                put("print_times", next)
            }
        }.apply {
            if (!TextUtils.isEmpty(sn)) {
                put("sn", sn)
            }
        }.apply {
            if (printExtraMap.isNotEmpty()) {
                putAll(printExtraMap)
            }
        }.build()

        Zennelia.getInstance().order().print(params).compose(RxUtils.applySchedulers()).subscribe(object : OnSimpleNonPorgressRequestCallback<PrintResponse>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                showProgress()
            }

            override fun onFinish() {
                super.onFinish()
                hideProgress()
                printExtraMap.clear()
            }

            override fun onResponse(response: PrintResponse) {
                // Every response, successful or not, goes to onPrintSuccess; this path has no
                // printer reselect handling.
                onPrintSuccess(response.result)
            }
        })

    }
}
