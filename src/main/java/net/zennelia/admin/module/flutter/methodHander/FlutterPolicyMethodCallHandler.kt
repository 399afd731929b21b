/*
 * Listens on the privacy channel from Flutter. A "close_privacy" call finishes the hosting
 * activity and then posts BaseEvent 204 on RxBus. Any other method is answered notImplemented.
 */
package net.zennelia.admin.module.flutter.methodHander

import android.app.Activity
import com.solriro.zennelia.common.rxBus.BaseEvent
import com.solriro.zennelia.common.rxBus.RxBus
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class FlutterPolicyMethodCallHandler(private val flutterView: BinaryMessenger,private val activity: Activity) {

    private var methodChannel: MethodChannel =
        MethodChannel(flutterView, METHOD_CHANNEL_BASE).apply {

            setMethodCallHandler { methodCall, result ->
                L.i("Flutter --> ${methodCall.method}")

                when(methodCall.method){
                    "close_privacy" ->{
                        // No result is sent back for "close_privacy"; the activity is finished
                        // before the event is posted.
                        activity?.finish()
                        RxBus.getInstance().post(BaseEvent<Any>(204))
                    }
                    else ->{
                        result.notImplemented()
                    }
                }
            }

        }

    companion object {

        /**
         * 方法字段 flutter 端与 android 端通信必须
         */
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/privacy"

    }

}
