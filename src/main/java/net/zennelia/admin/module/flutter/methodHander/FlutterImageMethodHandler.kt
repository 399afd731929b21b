/*
 * Lets native code ask the Flutter side to upload images, queue uploads for later, trigger queued
 * uploads and hand out file names, all over the image method channel. Each public method sends one
 * named call with its arguments and turns the reply into log lines, toasts or listener callbacks.
 * The upload replies and the name reply arrive as JSON text, which GsonUtils parses into a list of
 * strings. Calls coming from Flutter on this channel are logged and answered notImplemented.
 */
package net.zennelia.admin.module.flutter.methodHander

import android.content.Context
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.App
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.ToastUtils

class FlutterImageMethodHandler(private val flutterView: BinaryMessenger) {

    /**
     * Read once at construction; the !! throws a NullPointerException there if App.getContext()
     * returns null.
     */
    val mContext: Context = App.getContext()!!

    /**
     * The channel is created and its handler registered as soon as the object is built, before any
     * upload method can be called.
     */
    private var methodChannel =
        MethodChannel(flutterView, METHOD_CHANNEL_TOKEN).apply {

            setMethodCallHandler { methodCall, result ->
                L.i("$METHOD_CHANNEL_TOKEN  ${methodCall.method}")
                // Every incoming call is refused, so Dart code that calls into this channel gets a
                // missing-implementation error rather than a result.
                result.notImplemented()
            }
        }

    companion object {
        const val METHOD_CHANNEL_TOKEN = "com.solriro.flutter/image"
    }

    /**
     * An empty map returns before anything is sent. The reply is only logged, so the caller never
     * learns the outcome.
     */
    fun uploadLater(map: Map<String, String>, isCover: Boolean) {
        if (map.isEmpty()) return
        val param = HashMap<String, Any>().apply {
            put("images", map)
            // The flag is sent as a number. For example, isCover = true sends {"images": map,
            // "isCover": 1}.
            put("isCover", if (isCover) 1 else 0)
        }
        methodChannel.invokeMethod("uploadLater", param, object : MethodChannel.Result {
            override fun success(result: Any?) {
                L.i("uploadLater  success $result")

            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                L.i("uploadLater  error $errorCode")
            }

            override fun notImplemented() {
                L.i("  notImplemented")
            }
        })
    }

    /**
     * 延后触发上传
     */
    fun uploadLaterTrigger() {
        // An empty map is sent instead of null, so the Dart side always receives a map argument.
        val map = HashMap<String, Any?>()
        methodChannel.invokeMethod("uploadOnCache", map, object : MethodChannel.Result {
            override fun success(result: Any?) {
                L.i("uploadLaterTrigger  success $result")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                L.i("uploadLaterTrigger  error $errorCode")
            }

            override fun notImplemented() {
                L.i("uploadLaterTrigger  notImplemented")
            }
        })
    }

    fun getMD5Name(num: Int, mD5NameListener: MD5NameListener) {
        // The count is sent bare as the argument, and the reply's string form is read as a JSON
        // array of names.
        methodChannel.invokeMethod("getImageName", num, object : MethodChannel.Result {
            override fun success(result: Any?) {
                val list = GsonUtils.getInstance().json2ObList(
                    result.toString(),
                    String::class.java
                )
                // The !! throws inside the reply callback if json2ObList returns null.
                mD5NameListener.nameList(list!!)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // On failure only a toast is shown; mD5NameListener is not called, so a caller
                // waiting for names gets no callback.
                ToastUtils.showShort("获取文件名失败 error $errorMessage")
            }

            override fun notImplemented() {
                ToastUtils.showShort("获取文件名失败 notImplemented")
            }
        })
    }

    /**
     * 立即上传
     */
    fun uploadNow(pathList: List<String>, upLoadImgListener: UpLoadImgListener) {
        methodChannel.invokeMethod("upload", pathList, object : MethodChannel.Result {
            override fun success(result: Any?) {
                L.i("uploadNow  success $result")
                val json = result?.toString()
                // A null reply gives a null json string here, and whatever json2ObList returns for
                // it is passed to the listener unchanged.
                val list = GsonUtils.getInstance().json2ObList(json, String::class.java)
                upLoadImgListener.success(list)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                L.i("uploadNow  error $errorCode")
                upLoadImgListener.error(errorCode)
            }

            override fun notImplemented() {
                L.i("  notImplemented")
                // The listener's error gets the literal "notImplemented" in place of an error
                // code.
                upLoadImgListener.error("notImplemented")
            }
        })
    }

    /**
     * 同步上传
     */
    fun uploadSync(map: Map<String, String>, upLoadImgListener: UpLoadImgListener?) {
        methodChannel.invokeMethod("uploadSync", map, object : MethodChannel.Result {
            override fun success(result: Any?) {
                val json = result?.toString()
                // With a null listener the reply is dropped without being parsed.
                upLoadImgListener?.run {
                    val list = GsonUtils.getInstance().json2ObList(json, String::class.java)
                    upLoadImgListener.success(list)
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                upLoadImgListener?.error(errorCode)
            }

            override fun notImplemented() {
                upLoadImgListener?.error("notImplemented")
            }
        })
    }

}
