/*
 * Carries data both ways on one channel. Incoming calls are answered with "1" at once; on the main
 * engine their map arguments are then stored in DataCenterManager under the method name, and
 * "language_object" and "plugin_array" get extra handling. Other engines only reply and, when the
 * debug preference allows, log. saveData sends native data out on the main thread, ignoring
 * successful replies and journaling errors.
 */
package net.zennelia.admin.module.flutter.methodHander

import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.App
import net.zennelia.admin.base.preference.PreferenceManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.helper.JournalHelper
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.UploadJournalType
import org.jetbrains.anko.runOnUiThread

/**
 *
 * Description:    data对比 增量更新
 *
 */

class FlutterDataSyncMethodCallHandler (flutterView: BinaryMessenger,isMainEngine: Boolean = true){

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/dataSync"
    }


    private var methodChannel: MethodChannel// com.solriro.flutter/dataSync

    init {
        methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

        //只有主engine 才处理flutter 传回的数据
        methodChannel.setMethodCallHandler { methodCall, result ->
            if (PreferenceManager.isDebugQuickSwitchFlutterInteractionLogEnabled(false)) {
                // Logging happens on every engine, before the isMainEngine check, and only when
                // the debug preference check returns true.
                L.i("Flutter --> com.solriro.flutter/dataSync " + methodCall.method + " isMainEngine " + isMainEngine)
                val data = methodCall.arguments
                if (data != null) {
                    L.i("Flutter --> com.solriro.flutter/dataSync 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                    L.i("Flutter -->  com.solriro.flutter/dataSync data ${GsonUtils.getInstance().beanToJson(data)}")
                }
            }
            // The reply is sent before any processing, so Flutter gets "1" even for unknown
            // methods or if the later steps throw.
            result.success("1")
            if (isMainEngine) {
                // Main-engine calls must carry map arguments; the whole map is stored under the
                // method name before the per-method branches run.
                val arguments = methodCall.arguments  as MutableMap<String, Any>
                DataCenterManager.updateObject(methodCall.method,arguments)
                when (methodCall.method) {
                    //flutter 同步语言包到 native 直接缓存起来
                    "language_object" -> {
                        // Reads the "data" entry of the arguments; if it is absent, nothing is
                        // passed to LanguageManager.
                        val data = methodCall.argument<Map<String, String>>("data")

                        data?.let {
                            LanguageManager.setLanguageMap(it )
                            return@setMethodCallHandler
                        }
                    }
                    "plugin_array"->{
                        // Called only after the arguments have been stored in DataCenterManager,
                        // and with no arguments of its own.
                        DataManager.getInstance().onPluginSync()
                    }
                }
            }
        }
    }



    /**
     * 通知flutter 同步数据
     * @param type
     */
    fun saveData(type: String, any: Any) {
        L.i("同步文件$type 内容 $any")
        App.getContext().runOnUiThread {
            // Unlike the incremental-update handler, a successful reply is not even logged; only
            // errors are logged and posted to JournalHelper.
            methodChannel.invokeMethod(type, any ,object : MethodChannel.Result {
                override fun success(result: Any?) {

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
