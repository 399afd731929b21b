/*
 * Listens on one channel for task-status calls from Flutter and turns each into an RxBus event.
 * Every call is expected to carry a map with an integer taskId; the method name picks the event,
 * only "retry" forwards the id, and each known method replies with an empty string while any other
 * gets notImplemented.
 */
package net.zennelia.admin.module.flutter.methodHander

import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus

/**
 *
 * Description:   native 与flutter 数据中心的处理中间件
 *
 */

class FlutterDataCenterUIMethodCallHandler (flutterView: BinaryMessenger){



    companion object {
        const val METHOD_CHANNEL = "com.solriro.flutter/dataCenterUi"
    }


    private var methodChannel: MethodChannel//   com.solriro.flutter/dataCenterUi

    init {
        methodChannel = MethodChannel(flutterView, METHOD_CHANNEL)

        methodChannel.setMethodCallHandler { methodCall, result ->
            L.i( "Flutter  -->com.solriro.flutter/dataCenterUi " + methodCall.method )

            // Arguments are cast before the method name is checked, so even calls that end in
            // notImplemented must carry a map whose taskId is an Int.
            val parames = methodCall.arguments as MutableMap<String,Any>
            val taskId =  parames["taskId"]

            val id = taskId as Int

            when (methodCall.method) {
                "processing" -> {
                    RxBus.getDefault().post(BaseEvent(Event.EVENT_TASK_PROCESSING))
                    result.success("")
                }

                "retry" -> {
                    // Only retry needs to know which task, so only this event carries the id.
                    RxBus.getDefault().post(BaseEvent(Event.EVENT_TASK_RETRY,id))
                    result.success("")
                }

                "success" -> {
                    RxBus.getDefault().post(BaseEvent(Event.EVENT_TASK_SUCCESS))
                    result.success("")
                }


                else -> {
                    result.notImplemented()
                }
            }

        }
    }


}
