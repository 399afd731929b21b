/*
 * Hosts FlutterBoost pages in a native activity and gives them native features: a full-screen code
 * scan, printer selection and cash printing, whose results go back to Flutter through stored
 * MethodChannel.Result callbacks. startGetQRCodeAc and startPrintAc keep the Flutter result in
 * scanResult or printResult and then open the scanner or PrinterActivity. The scan callback or
 * onActivityResult later answers that stored result. Whenever the window gains focus, the
 * clipboard is checked for a "GM" passphrase, which the user service resolves and which may open a
 * goods-warehousing flow. The companion builds launch intents from a Context or a Fragment.
 */
package net.zennelia.admin.module.flutter.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alipay.android.phone.scancode.export.ScanRequest
import com.alipay.android.phone.scancode.export.adapter.MPScan
import com.alipay.android.phone.scancode.export.adapter.MPScanCallbackAdapter
import com.alipay.android.phone.scancode.export.adapter.MPScanResult
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter
import com.solriro.zennelia.common.utils.ClipboardUtils
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.FlutterBoostUtils
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.wansir.lib.logger.Logger
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.App
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.callback.OnSimpleRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.setting.PrinterActivity
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.widget.PrintDialog
import net.zennelia.lib.core.bean.CommandResponse
import net.zennelia.lib.core.bean.PrintResponse

class FlutterContainerActivity : BaseBoostFlutterActivity() {

    /**
     * Flutter callback for a pending scan, set by startGetQRCodeAc and answered with the scanned
     * text from the scanner callback.
     */
    private var scanResult: MethodChannel.Result? = null
    /**
     * Flutter callback for a pending printer choice. onActivityResult answers it with the printer
     * serial on request 0x73, or with null on any cancelled result, and then sets it to null so it
     * is answered at most once.
     */
    private var printResult: MethodChannel.Result? = null

    /**
     *
     *  给Flutter页面扫码提供的方法
     */
    private fun goScanFullScreen(title: String?) {
        // Album recognition is switched off on the foreign build; otherwise multi-code album
        // recognition is requested.
        val mpScanRequest = ScanRequest()
        mpScanRequest.isEnableAI = true
        mpScanRequest.viewText = title
        mpScanRequest.openTorchText = resources.getString(R.string.scan_open_torch) // 打开闪光灯文案
        mpScanRequest.closeTorchText = resources.getString(R.string.scan_close_torch) // 关闭闪光灯文案
        mpScanRequest.multiMaTipText =
            resources.getString(R.string.click_blue_dot_select_qr_code_to_scan)
        mpScanRequest.isNotSupportAlbum =
            AppTypeUtils.isForeign() // 海外版本不支持相册识别
        mpScanRequest.isEnableAlbumMultiCode = true  // 是否支持相册多码识别
        MPScan.startMPaasScanFullScreenActivity(
            activity, mpScanRequest, object : MPScanCallbackAdapter() {
                override fun onScanFinish(
                    context: Context?,
                    mpScanResult: MPScanResult?,
                    mpScanStarter: MPScanStarter?
                ): Boolean {
                    mpScanResult?.let {
                        // The result is delivered only when the scanner passes an Activity
                        // context, because the delay is posted on that activity's window and the
                        // same activity is finished afterwards.
                        if (context is Activity) {
                            L.e("mpScanResult.text:${mpScanResult?.text}")
                            // 延迟处理结果，让用户看到扫描成功的效果
                            context.window.decorView.postDelayed({
                                scanResult?.success(mpScanResult?.text)
                                context.finish()
                            }, 500L)
                        }
                    }
                    return false
                }
            }
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // No clipboard check runs while this container shows the stream-import route. Every other
        // focus gain re-checks the clipboard, including the return from another app or the close
        // of a dialog.
        if (hasFocus && FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT.protocol != url) {
            handleClipboard()
        }
    }

    private fun handleClipboard() {
        // A logged-in token is required; with an empty token the clipboard is not read at all.
        val token = DataCenterManager.getUserDataObject().get("token")
        if (token.isEmpty()) return
        val text = ClipboardUtils.getText(App.getContext()).toString()
        if (text.isEmpty())
            return
        // Only text starting with "GM" is sent as a passphrase; any other text is ignored and left
        // on the clipboard.
        if (text.startsWith("GM")) {
            Zennelia.getInstance().user().getActionByPassword(ParamsBuilder().put("code", text).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleRequestCallback<CommandResponse>(this) {
                    override fun onResponse(commandResponse: CommandResponse) {
                        commandResponse.data?.let {
                            // Only the import_receipt_order action leads to the warehousing
                            // dialog; every other action is dropped without feedback.
                            if (it.action == "import_receipt_order") {
                                showGoodsWarehouseDialog(it.getData())
                            }
                        }
                    }

                    override fun onException(message: String) {

                    }

                    override fun onFailed(rc: Int, message: String) {
                        // 9999: 口令已过期
                        if (9999 == rc) {
                            // The title reads the clipboard before the clear below, so it shows
                            // the expired code. Clearing afterwards keeps the next focus gain from
                            // sending the same code again.
                            AlertDialog.Builder(mContext)
                                .setTitle(ClipboardUtils.getText(App.getContext()))
                                .setMessage(R.string.password_expired_copy_it_again)
                                .setPositiveButton(R.string.Public_okay) { dialog, which -> }.show()
                            ClipboardUtils.clear(App.getContext())
                        } else if (6137 == rc) {
                            // Only this code falls back to the base callback's handling; every
                            // other failure code is silent.
                            super.onFailed(rc, message)
                        }
                    }
                })


        }
    }

    private fun handleGoodsWarehouseProcess(data: String?) {
        startActivity(NWebActivity.viewUrl(this, "", data, "1"))
    }

    /**
     * Prints a cash document through the order service with the fixed type 9. next becomes
     * print_times, and 0 leaves print_times out, which is how the first print is sent. sn is added
     * only when a printer was chosen.
     */
    private fun printCash(sn: String?, id: String?, next: Int) {
        val builder = ParamsBuilder()
            .put("id", id)
            .put("type", 9)
        if (next != 0) {
            builder.put("print_times", next)
        }
        if (sn != null) {
            builder.put("sn", sn)
        }
        showProgress(true)
        subscriptions.add(
            Zennelia.getInstance().order().print(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe({ response: PrintResponse ->
                    hideProgress()
                    if (response.isSuccess) {
                        val result = response.result
                        // A non-zero nextPrintTimes offers another print. The dialog calls
                        // printCash again with the value it returns and the same sn and id, so the
                        // chain goes on until the server answers 0 and the success toast appears.
                        if (result != null && result.nextPrintTimes != 0) {
                            PrintDialog(this@FlutterContainerActivity, result.nextPrintTimes, result.time) { nexTime ->
                                printCash(sn, id, nexTime)
                            }.show()
                        } else {
                            Toast.makeText(
                                mContext,
                                getString(R.string.Client_print_printSuccess),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                    }
                }, { hideProgress() })
        )
    }

    private fun showGoodsWarehouseDialog(data: String?) {
        // Both the enter and cancel buttons clear the clipboard, so the passphrase is not offered
        // again on the next focus gain. Enter opens the web flow when plugin 236 is enabled and
        // the Flutter stream-import page otherwise.
        AlertDialog.Builder(mContext).setTitle(ClipboardUtils.getText(App.getContext()))
            .setMessage(R.string.copied_the_password_and_are_about_to_enter_the_goods_warehousing_process)
            .setPositiveButton(R.string.public_enter) { d, v ->
                if (DataManager.getInstance().isPluginEnable(236)) {
                    ClipboardUtils.clear(App.getContext())
                    handleGoodsWarehouseProcess(data)
                } else {
                    ClipboardUtils.clear(App.getContext())
                    FlutterJumpHelper.jumpStreamImport(mContext)
                }
            }
            .setNegativeButton(R.string.public_cancel) { d, v ->
                ClipboardUtils.clear(App.getContext())
            }.show()
    }

    override fun finish() {
        super.finish()
        // The fade-out exit is applied only when the launch intent carried transition=1, and it
        // runs after super.finish.
        if (intent?.getIntExtra("transition", 0)?.equals(1) == true) {
            overridePendingTransition(0, R.anim.fade_out)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.i("FlutterContainerActivity onActivityResult $requestCode $resultCode ${FlutterBoostUtils.bundleToMap(intent?.extras)}")
        // An IllegalStateException from the base class's result handling is logged and swallowed,
        // so the native request codes below are still handled.
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: IllegalStateException) {
            L.e("发生了异常：${e.message}")
        }

        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == 0x20) {
                    flutterSearchMethodCallHandler?.deleteCustomer()
                }
                // Outside the isEfolix environment, request 0x25 with data offers to print. The
                // same data intent is pointed at PrinterActivity, so its extras such as DOC_ID
                // come along, and the printer choice returns as request 0x101.
                if (requestCode == 0x25 && data != null && !DataManager.getInstance().environment.isEfolix) {
                    AlertDialog.Builder(this).setMessage(R.string.Client_printArrearsHistory)
                        .setPositiveButton(R.string.Order_print) { _, _ ->
                            data.setClass(mContext, PrinterActivity::class.java)
                            startActivityForResult(data, 0x101)
                        }
                        .setNegativeButton(R.string.Cancel, null).show()
                }
                // Prints the returned DOC_ID on the chosen printer serial, starting with
                // print_times left out.
                if (requestCode == 0x101 && data != null) {
                    printCash(
                        data.getStringExtra("printer_sn"),
                        data.getStringExtra("DOC_ID"),
                        0
                    )
                }
                if (requestCode == 0x33) {
                    if (null != data && "buy.market" == data.action) {
                        finish()//购买成功后关闭页面
                    }
                }
                if (requestCode == 0x73) {
                    // data can be null here, in which case Flutter receives null as the printer
                    // serial.
                    val printSn = data?.getStringExtra("printer_sn")
                    Logger.e("printSn:$printSn")
                    printResult?.success(printSn)
                    printResult = null
                }
            }
            Activity.RESULT_CANCELED -> {
                // A cancel from any request answers a pending print request with null, so the
                // Flutter caller does not wait for ever.
                printResult?.success(null)
                printResult = null
            }
            else -> {}
        }

    }

    fun startGetQRCodeAc(title: String, result: MethodChannel.Result?) {
        scanResult = result;
        goScanFullScreen(title)
    }

    fun startPrintAc(result: MethodChannel.Result?) {
        // The Flutter result is stored after the activity is started; it is still read in time,
        // because onActivityResult runs only later.
        startActivityForResult(Intent(this, PrinterActivity::class.java), 0x73)
        printResult = result;
    }


    companion object {

        /**
         * @param context
         * @param mapParams        flutter页面的路由和传入的参数
         * @param toMainActivity   以 FLUTTER_CODE 传给容器的标志
         */
        @JvmStatic
        @JvmOverloads
        fun getFlutterContainerActivityIntent(
            context: Context?,
            mapParams: MapParams? = null,
            toMainActivity: Boolean = false
        ) =
            Intent(context, FlutterContainerActivity::class.java).apply {
                // FLUTTER_CODE is always put, false by default; FLUTTER_DATA is put only when
                // params are given.
                putExtra("FLUTTER_CODE", toMainActivity)

                if (mapParams != null) {
                    putExtra("FLUTTER_DATA", mapParams)
                }
                // 如果context不是Activity，不加这行代码直接崩溃
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

            }

        /**
         * @param context
         * @param mapParams        flutter页面的路由和传入的参数
         * @param toMainActivity   未使用
         * @param requestCode 回调标志
         */
        @JvmStatic
        @JvmOverloads
        fun jumpFlutterContainerActivity(
            context: Context?,
            mapParams: MapParams? = null,
            toMainActivity: Boolean = false,
            requestCode: Int? = null
        ) {
            L.i("jumpFlutterContainerActivity: ${mapParams?.pair?.first}\n map: ${mapParams?.pair?.second}")
            // Builds a cached-engine FlutterBoost intent for the route and params held in
            // mapParams.pair, with an opaque background and an engine that is not destroyed when
            // this activity closes.
            val intent = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity::class.java)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url(mapParams?.pair?.first)
                .urlParams(mapParams?.pair?.second)
                .build(context)

            val launchOtherActivity = context is Activity
            // 如果context不是Activity，不加这行代码直接崩溃
            if (!launchOtherActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Without a requestCode the intent starts from any context. With a requestCode it is
            // started for a result only from an Activity, and nothing is launched for other
            // contexts.
            if (requestCode == null) {
                context?.startActivity(intent)
            } else {
                if (launchOtherActivity) {
                    (context as Activity).startActivityForResult(intent, requestCode)
                }
            }
        }

        /**
         * @param fragment
         * @param mapParams        flutter页面的路由和传入的参数
         * @param toMainActivity   以 FLUTTER_CODE 传给容器的标志
         * @param requestCode 回调标志
         */
        @JvmStatic
        @JvmOverloads
        fun jumpFlutterContainerActivity(
            fragment: Fragment?,
            mapParams: MapParams? = null,
            toMainActivity: Boolean = false,
            requestCode: Int? = null
        ) {
            // Unlike the Context overload, this builds a plain intent without the cached-engine
            // setup and adds NEW_TASK only when no result is requested.
            val intent = Intent(fragment?.context, FlutterContainerActivity::class.java).apply {

                putExtra("FLUTTER_CODE", toMainActivity)

                if (mapParams != null) {
                    putExtra("FLUTTER_DATA", mapParams)
                }

                if (requestCode == null) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

            }
            if (requestCode == null) {
                fragment?.startActivity(intent)
            } else {
                // With a requestCode the result is delivered to the fragment's own
                // onActivityResult.
                fragment?.startActivityForResult(intent, requestCode)
            }
        }
    }
}
