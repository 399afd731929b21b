/*
 * Drives the Flutter logger over the log channel: native code asks the Dart side to clear its log
 * or to append an entry. Incoming calls from Flutter are only logged by method name. Failures are
 * written to the native Logger, and a failed clear is also posted to the journal service. writeLog
 * hops to the UI thread before invoking the channel, while clearLog invokes it on whatever thread
 * calls it.
 */
package net.zennelia.admin.module.flutter.methodHander

import android.content.Context
import com.solriro.common.gmbase.bean.FlutterLogBean
import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.App
import net.zennelia.admin.helper.JournalHelper
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.UploadJournalType
import org.jetbrains.anko.runOnUiThread

/**
 * 控制 Flutter Logger Plugin
 */
class FlutterLoggerMethodHandler(
    flutterView: BinaryMessenger
) {

    private var methodChannel: MethodChannel =
        MethodChannel(flutterView, METHOD_CHANNEL_BASE).apply {
            // 日志通道只打印调用的方法名
            setMethodCallHandler { methodCall, result ->
                L.i("Flutter --> $METHOD_CHANNEL_BASE ${methodCall.method}")
            }

        }

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/log"
    }


    /**
     * 清除日志
     */
    fun clearLog() {
        // Sends no arguments, and a successful reply is ignored.
        methodChannel.invokeMethod("action_clear", null, object : MethodChannel.Result {
            override fun success(result: Any?) {
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {

                // Any exception from logging or posting the journal is swallowed, so this error
                // callback itself never throws.
                try {
                    Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - ${"action_clear"} - error: $errorCode$errorMessage$errorDetails")
                    // The same error text is posted to the server as an info-type journal entry.
                    JournalHelper.postJournalToService("FLUTTER-$METHOD_CHANNEL_BASE - ${"action_clear"} - error: $errorCode$errorMessage$errorDetails",
                        UploadJournalType.JOURNAL_INFO.key)
                } catch (e: Exception) {
                }

            }

            override fun notImplemented() {
                Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - ${"action_clear"} - notImplemented ")
            }
        })
    }


    /**
     * 写入日志
     */
    fun writeLog(flutterLogBean: FlutterLogBean) {
        L.i("调用flutter日志：", GsonUtils.getInstance().beanToJson(flutterLogBean))

        val context: Context = App.getContext()
        // The channel call is posted to the main thread, so writeLog can be called from any
        // thread.
        context.runOnUiThread {
            // The bean is turned into a map so that the standard message codec can carry it as
            // key-value pairs.
            methodChannel.invokeMethod("action_write", JsonUtils.bean2Map(flutterLogBean), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    L.i("写入日志成功")
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {

                    try {
                        Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - ${"action_write"} - error: $errorCode$errorMessage$errorDetails")
                    } catch (e: Exception) {
                    }
                }

                override fun notImplemented() {
                    Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - ${"action_write"} - notImplemented ")
                }
            })
        }
    }

}
