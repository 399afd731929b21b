/*
 * Sends method calls from Android to Dart over a MethodChannel on FlutterBoost's engine and
 * reports the outcome through CustomResult. Two channel names are defined: the default base
 * channel and an image channel. A successful result is parsed into a list of strings and passed
 * with status 0. Errors and unimplemented methods pass null data, status -1 and an error text.
 */
package net.zennelia.admin.module.flutter.helper

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.util.GsonUtils

/**
 *  @Description: Android与dart侧的交互通道
 */
class FlutterMethodManager {
    companion object {
        /**
         * 默认方法通道名称
         */
        const val FLUTTER_METHOD_DEFAULT = "com.solriro.flutter/base"

        /**
         * 图片方法通道名称
         */
        const val FLUTTER_METHOD_IMAGE = "com.solriro.flutter/image"

        /**
         * 方法通道
         */
        private fun methodChannel(channel: String = FLUTTER_METHOD_DEFAULT): MethodChannel {

            // A new channel object is built on each call and bound to the engine's dart executor,
            // so FlutterBoost must be set up before any invocation.
            return MethodChannel(FlutterBoost.instance().engine.dartExecutor
                ,channel)
        }


        /**
         * 调用flutter方法通道
         * @param methodName 方法名
         * @param param 方法参数
         * @param channel 方法通道
         * @param call 接收方法回调
         */
        fun invokeMethodChannel(
            methodName: String,
            param : Any,
            channel: String,
            call: CustomResult?
        ) {
            methodChannel(channel).invokeMethod(methodName,param,object :MethodChannel.Result{
                override fun success(result: Any?) {
                    // The result goes through String.valueOf, so a null result becomes the text
                    // "null". That text is then parsed as JSON into a list of strings.
                    call?.callback(param = GsonUtils.getInstance().json2ObList(
                            java.lang.String.valueOf(result),
                            String::class.java
                    ),0,null)
                }

                override fun error(
                    errorCode: String,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                    // Only the error code is passed on, and the message and details are dropped.
                    call?.callback(null,-1,errorCode)
                }

                override fun notImplemented() {
                    call?.callback(null,-1,"notImplemented")
                }
            })
        }
    }

    /**
     * 自定义回调
     */
    interface CustomResult {
        //flutter侧为字符串类型，需通过GsonUtils.getInstance().json2ObList(result,String::class.java)
        //status 为0表示成功，-1表示失败
        fun callback(param: List<Any?>?, status: Int, errorInfo: String?)
    }

}
