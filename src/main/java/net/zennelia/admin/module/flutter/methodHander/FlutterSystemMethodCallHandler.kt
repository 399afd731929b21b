package net.zennelia.admin.module.flutter.methodHander

import android.location.Location
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.App
import net.zennelia.admin.module.flutter.base.FlutterMethodCallHandler
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.SystemUtils

/**
 * 向 flutter 上报埋点事件（附带当前位置）
 */
class FlutterSystemMethodCallHandler(private val flutterView: BinaryMessenger) {

    /**
     * Uses its own channel, separate from the create channel.
     */
    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    /**
     * The same channel carries Flutter's inbound system calls (userData, getShop ...): they are
     * answered by FlutterMethodCallHandler, set on it here until a Flutter page sets its own.
     */
    private val inboundHandler = FlutterMethodCallHandler(flutterView, null)


    fun invokeMethodEventTrack(action: String) {
        //上报 action
        val params: HashMap<String, String> = HashMap<String, String>()

        val location: Location? = SystemUtils.location(App.getContext())

        params["action"] = action
        // Without a location only "action" is sent. Coordinates go as Double strings, e.g.
        // "31.23".
        if (location!=null) {
            params["latitude"] = location.latitude.toString()
            params["longitude"] = location.longitude.toString()
        }


        L.i("添加埋点：${GsonUtils.getInstance().beanToJson(params)}")
        //call to flutter
        methodChannel.invokeMethod(
                "eventTrack",
                params
        )

    }


    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/system"
    }

}
