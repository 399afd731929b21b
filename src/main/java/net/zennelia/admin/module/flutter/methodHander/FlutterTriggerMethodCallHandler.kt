/*
 * Fires named trigger events from native code to Dart over the "trigger" channel. The trigger type
 * string itself is the method name, and no arguments are sent. Calls coming from Dart are answered
 * with notImplemented. A success reply is logged as JSON and passed on to an optional
 * TriggerListener. Error replies are logged and also uploaded through JournalHelper.
 */
package net.zennelia.admin.module.flutter.methodHander

import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.App
import net.zennelia.admin.helper.JournalHelper
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.UploadJournalType
import org.jetbrains.anko.runOnUiThread

class FlutterTriggerMethodCallHandler(flutterView: BinaryMessenger) {
    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/trigger"

    }

    init {
        methodChannel.setMethodCallHandler { call, result ->
            L.i("Flutter  --> " + call.method)
            result.notImplemented()
        }
    }

    @JvmOverloads
    fun sendTrigger(@FlutterTriggerType type: String, listener: TriggerListener? = null) {
        L.i("发送触发事件$type")
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod(
                type, null, object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        L.i("发送触发事件$type 的回调${GsonUtils.getInstance().beanToJson(result)}")
                        listener?.onTriggerSuccess()
                    }

                    override fun error(
                        errorCode: String,
                        errorMessage: String?,
                        errorDetails: Any?
                    ) {
                        try {
                            val errorText =
                                "FLUTTER-com.solriro.flutter/dataSync - sendTrigger - error: " + errorCode + errorMessage + errorDetails
                            Logger.d(errorText)
                            // The error text is uploaded under the flutter data-center journal
                            // key. The listener gets no call on error or notImplemented, so it
                            // only ever hears about success.
                            JournalHelper.postJournalToService(
                                errorText,
                                UploadJournalType.JOURNAL_FLUTTER_DATA_CENTER.key
                            )
                        } catch (e: Exception) {
                        }
                    }

                    override fun notImplemented() {
                        Logger.d("FLUTTER-com.solriro.flutter/dataSync - sendTrigger - notImplemented ")
                    }

                }
            )
        }
    }
}
