/*
 * Shares a mini-program card into a WeChat chat. build copies a Builder's fields into a
 * WXMiniProgramObject, wraps it in a WXMediaMessage with title, description and a size-capped
 * thumbnail, and puts that message into a SendMessageToWX request aimed at a chat session. The
 * request goes out through one IWXAPI that is created on first use and kept for the instance's
 * life. If WeChat is not installed, a toast is shown and nothing is sent. detach passes straight
 * through to that api.
 */
package net.zennelia.admin.wxapi

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.util.ToastUtils

class WXShareMiniProgram {
    /**
     * Built lazily, so whichever of build or detach runs first creates the api, and every later
     * call reuses that same instance.
     */
    private val api: IWXAPI by lazy {
        return@lazy WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WECHAT_APP_ID", true)
    }

    /**
     * Every Builder field is read at call time, so changing the Builder afterwards does not alter
     * a request that was already sent.
     */
    fun build(builder: Builder) {
        val miniProgramObject = WXMiniProgramObject()
        //低版本微信打开分享的链接

        miniProgramObject.webpageUrl = builder.webpageUrl
        //小程序Id
        miniProgramObject.userName = builder.userName
        //小程序页面路径
        miniProgramObject.path = builder.path
        //是否使用带shareTicket的
        miniProgramObject.withShareTicket = builder.withShareTicket
        var type = 0
        // Only 1 and 2 pass through; any other value becomes 0, a different mapping from
        // WXMiniProgram.
        when (builder.miniprogramType) {
            1 -> type = 1
            2 -> type = 2
        }
        miniProgramObject.miniprogramType = type // 可选打开 开发版，体验版和正式版
        // 小程序消息封面图片，小于128k
        val msg = WXMediaMessage(miniProgramObject)
        //小程序消息title
        msg.title = builder.title
        //小程序消息desc
        msg.description = builder.description
        // Caps the thumbnail at 131072 bytes, which is the 128k cover limit noted above.
        msg.thumbData = AndroidUtil.bitmap2Bytes(builder.getThumbData(), 131072L)

        val req = SendMessageToWX.Req()
        //用于唯一标识一个请求
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        //发送到聊天界面　WXSceneSession; 发送到朋友圈　WXSceneTimeline; 添加到微信收藏　WXSceneFavorite
        req.scene = SendMessageToWX.Req.WXSceneSession
        // isWXAppInstalled is checked on every call, so a WeChat install made while the app runs
        // counts from the next share.
        when {
            api.isWXAppInstalled -> api.sendReq(req)
            else -> ToastUtils.showShort(App.getContext(),
                    ConstantKeyManager.getKeyText(R.string.un_install_weixin))
        }
    }

    /**
     * 分享类型和请求的唯一标示
     */
    fun buildTransaction(type: String?): String {
        // Two calls with the same type in the same millisecond return equal strings, and a null
        // type yields the bare digits.
        val currentTimeMillis = System.currentTimeMillis()
        if (type == null) {
            return currentTimeMillis.toString()
        }
        return type + currentTimeMillis
    }
    fun detach() {
        this.api.detach()
    }
    /**
     * A plain mutable holder. Its strings start empty and miniprogramType starts at 0, so an
     * untouched Builder sends an empty title, url and path.
     */
    class Builder {
        var webpageUrl = ""
        var userName = ""
        var path = ""
        var withShareTicket: Boolean = false
        var miniprogramType: Int = 0
        var title = ""
        var description = ""
        /**
         * Decoded each time a Builder is created, so the app icon is the default thumbnail.
         */
        private var thumbData: Bitmap = BitmapFactory.decodeResource(ResourceUtil.resource, R.mipmap.app_icon)
        fun getThumbData(): Bitmap {
            return thumbData
        }

        fun setThumbData(bitmap: Bitmap?) {
            // A null bitmap keeps the current thumbnail instead of clearing it.
            if (bitmap == null) {
                return
            }
            thumbData = bitmap
        }
    }
}
