/*
 * Sends native-side changes to Flutter over one channel built in init: each method packs its
 * values into a map, or sends null, and invokes a named Flutter method. Most calls do not wait for
 * a reply, while getGroupInfo and the two alert methods pass the caller's MethodChannel.Result so
 * Flutter's answer goes back to that caller. changeEnvironment and changeGrayscaleHost both invoke
 * "grayscale", one building the map from a GrayScale and the other forwarding a ready map.
 */
package net.zennelia.admin.module.flutter.methodHander

import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.lib.core.bean.GrayScale

/**
 *
 * Description:        flutter 和 android 全局base 的桥梁
 *
 */

class FlutterBaseMethodCallHandler(private val flutterView: BinaryMessenger) {
    private var methodChannel: MethodChannel



    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/base"
    }

    init {
        methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)
    }



    /**
     * 通知flutter切换域名
     */
    fun changeEnvironment(grayscale: GrayScale) {

        L.e("通知flutter改变域名")
        // Only addressVersion and currentENV are sent, under those keys, so Flutter gets the same
        // method name and keys as changeGrayscaleHost must supply.
        val map= HashMap<String, Any>()
        map["addressVersion"] = grayscale.addressVersion
        map["currentENV"] = grayscale.currentENV

        methodChannel.invokeMethod("grayscale", map)


    }

    /**
     * 通知flutter切换域名
     */
    fun changeGrayscaleHost(requestMap: Map<String,Any>) {
        methodChannel.invokeMethod("grayscale", requestMap)

    }


    /**
     * 通知flutter修改字体大小
     */
    fun changeTextSize(textSize: Float) {


        val map = HashMap<String, Any>()
        // Widened to Double, so 1.15f arrives as about 1.149999976158142, not exactly 1.15.
        map["fontScale"] = textSize.toDouble()

        methodChannel.invokeMethod("setFontScale", map)


    }

    /**
     * 获取分组信息
     */
    fun getGroupInfo(type:String   ,callback: MethodChannel.Result){
        val map = HashMap<String, String>()
        map["type"] = type

        methodChannel.invokeMethod("getGroupInfo", map,callback)

    }



    /**
     * 通知flutter maskToken获取成功，可以刷新用户数据
     */
    fun notifyFlutterGetMaskTokenSuccess() {
        L.i("userdata 告知flutter maskToken获取成功可以刷新数据")
        methodChannel.invokeMethod("refreshUserData", null)

    }


    /**
     * 通知flutter刷新登录状态
     */
    fun notifyFlutterLoginStatus(isLogin: Boolean) {
        L.e("通知flutter登录状态 $isLogin")

        val map = HashMap<String, Any>()
        // Login state goes as an integer, 1 when logged in and 0 otherwise, not as a boolean.
        map["login"] = if (isLogin) 1 else 0

        methodChannel.invokeMethod("userValidity", map)
    }


    /**
    具有广告功能的alertView UI
     */
    fun showAdvertisementAlert( map: Map<String,Any>? = null  ,callback: MethodChannel.Result){
        map?.let { L.i("showAlert without button ui $map") }
        // The map may be null; the call is still made with null arguments, and only the logging is
        // skipped.
        methodChannel.invokeMethod("showWithAdAlert", map,callback)
    }


     /**
    带有按钮功能的alertView UI
     */

    fun showWithButtonAlert(map: Map<String,Any>?=null,callback: MethodChannel.Result){
        map?.let { L.i("showAlert with button ui $it") }
        // Same null handling as the advertisement alert, but invoking "showWithAlert".
        methodChannel.invokeMethod("showWithAlert", map,callback)

    }


    fun uploadJournal(){
        methodChannel.invokeMethod("uploadLog",null)

    }


}
