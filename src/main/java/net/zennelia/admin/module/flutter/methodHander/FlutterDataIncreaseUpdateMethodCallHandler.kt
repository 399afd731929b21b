/*
 * Pushes data from native to Flutter over one channel, using the given type as the Flutter method
 * name and the value as its arguments. The call is posted to the main thread through the
 * application context, and an anonymous Result handles the reply: a non-null success value is
 * logged as JSON, an error is logged and posted to JournalHelper with the Flutter data center
 * journal type, and notImplemented is only logged. No handler for incoming calls is set here.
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

/**
 *
 * Description:    data对比 增量更新
 *
 */

class FlutterDataIncreaseUpdateMethodCallHandler (flutterView: BinaryMessenger){

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/dataIncreaseUpdate"
    }


    private var methodChannel: MethodChannel// com.solriro.flutter/dataIncreaseUpdate

    init {
        methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)
    }



    /**
     * 通知flutter 同步数据
     * @param type
     */
    fun saveData(type: String, any: Any) {
        L.i("native增量更新 $type 内容 $any")
        // invokeMethod on a platform channel must run on the platform main thread, so posting it
        // lets saveData be called from any thread; saveData returns before Flutter replies.
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod(type, any ,object : MethodChannel.Result {
                 override  fun success(result: Any?) {
                     // A null reply is ignored, so only actual results reach the JSON log.
                     result?.let {
                         L.i("native增量更新成功 $type 内容 ${GsonUtils.getInstance().beanToJson(it)}")
                     }

                }

                override  fun error(
                    errorCode: String,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                    try {
                        val logs = "FLUTTER-com.solriro.flutter/dataSync - saveData - error: ${errorCode}${errorMessage}${errorDetails}"
                        Logger.d(logs)
                        JournalHelper.postJournalToService(logs,UploadJournalType.JOURNAL_FLUTTER_DATA_CENTER.key)

                    } catch (error: Exception) {

                    }
                }

                override fun notImplemented() {
                    Logger.d("FLUTTER-com.solriro.flutter/dataSync - saveData - notImplemented ")
                }
            })
        }


    }

}
