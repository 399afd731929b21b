/*
 * Wraps one MethodChannel on the given messenger under a fixed name: the channel is built once in
 * init, incoming calls go to whatever handler bindAnnex installs, and sendVideoId pushes a
 * one-entry map the other way.
 */
package net.zennelia.admin.module.flutter.methodHander

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 *
 * Description:        flutter 和 android 附件 的桥梁
 *
 */

class FlutterAnnexMethodCallHandler(private val flutterView: BinaryMessenger) {


    private var methodChannel: MethodChannel// =com.solriro.flutter/annex

    //方法和声明
    companion object {
        const val METHOD_BIND = "bind"
        const val METHOD_DELETE = "delete"
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/annex"
    }


    init {
        methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)
    }

    /**
     * Flutter annex

     * @param handler
     */
    fun bindAnnex(handler: MethodChannel.MethodCallHandler) {
        methodChannel.setMethodCallHandler(handler)
    }

    fun sendVideoId(vid: String) {
        val map = HashMap<String, String>()
        map["vid"] = vid
        // Flutter receives method "vid" with arguments {"vid": value}; no Result is passed, so any
        // reply or error is dropped.
        methodChannel.invokeMethod("vid", map)
    }
}
