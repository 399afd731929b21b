/*
 * Sends task-run requests from native code to Dart over the "triggerTask" method channel and
 * reports how each request ended. The constructor binds the channel to the given messenger and
 * installs a handler that answers every call coming from Dart with notImplemented, so traffic only
 * flows outward. Both run methods put their arguments in a map, move to the main thread and invoke
 * the channel, and the reply comes back through an anonymous MethodChannel.Result. runTaskByKey
 * also drives an optional TaskListener: it reports progressing before the call, then success or
 * failure.
 */
package net.zennelia.admin.module.flutter.methodHander

import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.App
import org.jetbrains.anko.runOnUiThread

class FlutterTaskTriggerMethodCallHandler(flutterView: BinaryMessenger) {
    /**
     * Created once per instance, and every invocation below reuses it.
     */
    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL)

    companion object {
        const val METHOD_CHANNEL = "com.solriro.flutter/triggerTask"
    }

    init {
        // Any method Dart calls on this channel gets a not-implemented reply instead of no reply
        // at all.
        methodChannel.setMethodCallHandler { call, result ->
            L.i("Flutter  -->$METHOD_CHANNEL " + call.method)
            result.notImplemented()
        }
    }

    /**
     * Sends only the "taskId" key, so runTaskById(7) sends {"taskId": 7}; the outcome is only
     * logged and the caller is never told.
     */
    fun runTaskById(taskId: Int) {
        val map = HashMap<String, Any>()
        map["taskId"] = taskId

        // Flutter requires channel calls on the platform main thread, so the call is posted there
        // and this method returns before Dart replies.
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod(
                "runTaskById", map, object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        L.i("FLUTTER-com.solriro.flutter/triggerTask - runTaskById $taskId 返回是否执行成功 $result")
                    }

                    override fun error(
                        errorCode: String,
                        errorMessage: String?,
                        errorDetails: Any?
                    ) {
                        try {
                            Logger.d(
                                "FLUTTER-com.solriro.flutter/triggerTask - runTaskById - error: " +
                                        errorCode + errorMessage + errorDetails
                            )
                        } catch (e: Exception) {
                        }

                    }

                    override fun notImplemented() {
                        Logger.d("FLUTTER-com.solriro.flutter/triggerTask - runTaskById - notImplemented ")
                    }

                }
            )
        }
    }

    /**
     * The argument map always carries taskType "download" next to the key, so runTaskByKey("k")
     * sends {"taskKey": "k", "taskType": "download"}.
     */
    fun runTaskByKey(taskKey: String, taskListener: TaskListener? = null) {
        val map = HashMap<String, Any>()
        map["taskKey"] = taskKey
        map["taskType"] = "download"

        App.getContext().runOnUiThread {
            // Runs on the main thread just before the invoke, so the listener sees progressing
            // before any success or failure callback.
            taskListener?.onTaskProgressing()
            methodChannel.invokeMethod(
                "runTaskByKey", map, object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        taskListener?.onTaskSuccess()
                        L.i("FLUTTER-$METHOD_CHANNEL - runTaskByKey $taskKey 返回是否执行成功 $result")
                    }

                    override fun error(
                        errorCode: String,
                        errorMessage: String?,
                        errorDetails: Any?
                    ) {
                        // An error from Dart and a missing Dart handler both map to onTaskFailed,
                        // so a listener cannot tell these two cases apart.
                        taskListener?.onTaskFailed()
                        try {
                            Logger.d(
                                "FLUTTER-$METHOD_CHANNEL - runTaskByKey - error: " +
                                        errorCode + errorMessage + errorDetails
                            )
                        } catch (e: Exception) {
                        }

                    }

                    override fun notImplemented() {
                        taskListener?.onTaskFailed()
                        Logger.d("FLUTTER-$METHOD_CHANNEL - runTaskByKey - notImplemented ")
                    }

                }
            )
        }
    }


}
