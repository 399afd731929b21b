/*
 * Handles the "more" channel: it pushes the chat unread count to Flutter and asks Flutter where a
 * named feature sits on screen. A coordinate request sends "step" with the feature name. The reply
 * is JSON whose "code" field picks the outcome. Code 0 yields a Coordinate read from the key that
 * matches the feature name. Codes 1 and 2 count toward a limit of five retries. Channel errors
 * retry without counting. A retry does not resend the request: it waits 200 ms and calls
 * getCoordinateNotReady, so the listener must call getSettingCoordinate again. The retry counter
 * is shared by all requests on the instance.
 */
package net.zennelia.admin.module.flutter.methodHander

import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.ObserverAdapter
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import net.zennelia.admin.module.flutter.bean.Coordinate
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxUtil.RxUtils
import java.util.concurrent.TimeUnit

class FlutterMoreMethodCallHandler(private val flutterView: BinaryMessenger) {

    private var methodChannel: MethodChannel =
        MethodChannel(flutterView, METHOD_CHANNEL_MORE).apply {

            // Incoming calls are only logged with their arguments; no reply is ever sent back.
            setMethodCallHandler { methodCall, result ->
                L.e("Flutter --> ${methodCall.method}")
                val data = methodCall.arguments;
                if (data != null) {
                    L.i("Flutter --> 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                    L.i("Flutter --> data " + data)



                }
            }


        }

    /**
     * Counts the code 1 and code 2 replies in a row for this instance, whatever the feature name.
     * It resets to 0 on code 0 or once the limit is hit.
     */
    private var retryTime = 0

    companion object {

        /**
         * 方法字段 flutter 端与 android 端通信必须
         */
        const val METHOD_CHANNEL_MORE = "com.solriro.flutter/more"

        /**
         * 更多页面通信字段
         */
        const val METHOD_CUSTOMER_SERVICE = "customer_service"
        const val METHOD_EXCLUSIVE_SALES_PERSON = "exclusive_salesperson"
        const val METHOD_SETTING = "settings"
        /**
         * The method name used by getSettingCoordinate; the feature name travels as its argument.
         */
        const val INVOKE_METHOD = "step"
        const val INVOKE_CHAT_METHOD = "chatUnread"
        /**
         * 功能点获取坐标 flutter 品台 code 相应 flutter 测是否成功
         */
        const val CODE = "code"
        /**
         * Reply codes read from the "code" field of the coordinate reply.
         */
        const val CODE_SUCCESS = 0
        const val CODE_NONE = 1
        const val CODE_NOT_READY = 2
        const val MAX_RETRY_TIME = 5
    }

    /**
     * 200ms 后通知坐标未就绪
     */
    private fun justRetry(onGetCoordinateListener: OnGetCoordinateListener) {
        // A one-shot 200 ms timer whose single tick tells the listener the coordinate is not ready
        // yet.
        Observable.timer(200, TimeUnit.MILLISECONDS)
            .compose(RxUtils.applySchedulers())

            .subscribe(object : ObserverAdapter<Long>() {
                override fun onNext(tick: Long) {
                    onGetCoordinateListener.getCoordinateNotReady()
                }
            })
    }

    /**
     * 根据最大请求次数 判定是否重新请求
     * 只有在重新请求时 自增
     */
    private fun retryWithLimitMaxRetryTime(onGetCoordinateListener: OnGetCoordinateListener): Unit {
        // The check uses the old value, then increments it. Starting from 0, the counts 0 through
        // 4 each pass and retry, five retries in all. At 5 the test fails, the counter is reset to
        // 0, and the listener gets getCoordinateNone.
        if (MAX_RETRY_TIME > retryTime++) {
            justRetry(onGetCoordinateListener);
        } else {
            retryTime = 0;
            onGetCoordinateListener.getCoordinateNone();
        }
    }
    /**
     * 向 flutter 发送聊天未读数
     */
    fun invokeSendChatUnreadCount(count: Int) {
        // Fire-and-forget: no result callback is passed, so any reply or error from Flutter is
        // ignored.
        methodChannel.invokeMethod(INVOKE_CHAT_METHOD, count);
    }
    /**
     * 1 通知跳转到设置
     * 2 flutter 端界面未加载好 重试 200ms 后
     * 3 超过五次 重试 退出引导
     */
    fun getSettingCoordinate(method: String, onGetCoordinateListener: OnGetCoordinateListener) {
        methodChannel.invokeMethod(INVOKE_METHOD, method, object : MethodChannel.Result {
            override fun success(result: Any?) {
                if (result != null) {
                    // If the reply is null, has no "code", or has a code other than 0, 1 or 2, the
                    // listener gets no callback at all.
                    val jsonObject = JsonUtils.string2JSONObject(result.toString())
                    if (jsonObject.has(CODE)) {
                        // The code is read as text and converted with toInt, so it must be integer
                        // text such as "0".
                        when (jsonObject.get(CODE).toString().toInt()) {
                            CODE_SUCCESS -> {
                                // The counter resets on code 0 even if the feature key or its
                                // Coordinate turns out to be missing. In that case nothing is
                                // reported.
                                retryTime = 0;
                                if (jsonObject.has(method)) {
                                    jsonObject.get(method)?.let {
                                        GsonUtils.getInstance().jsonToBean(
                                            it.toString(),
                                            Coordinate::class.java
                                        )?.let { coordinate ->
                                            L.i("坐标 " + coordinate.getRectF().left + "   " + coordinate.getRectF().top + "   " + coordinate.getRectF().right + "   " + coordinate.getRectF().bottom + "   ")
                                            onGetCoordinateListener.getCoordinateSuccess(coordinate);
                                        }
                                    }
                                }
                            }
                            CODE_NONE -> {
                                retryWithLimitMaxRetryTime(onGetCoordinateListener)
                            }
                            CODE_NOT_READY -> {
                                retryWithLimitMaxRetryTime(onGetCoordinateListener)
                            }
                        }
                    }
                }

            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // Errors and notImplemented retry without touching retryTime, so they never lead
                // to getCoordinateNone.
                justRetry(onGetCoordinateListener)
            }

            override fun notImplemented() {
                justRetry(onGetCoordinateListener)
            }


        })
    }


}
