/*
 * Shares content to WeChat chats through the WeChat open SDK. A caller fills a Builder, then
 * passes it to build to send a web-page link card or to buildImage to send an image. Both methods
 * wrap the media in a WXMediaMessage and send a request to the chat session scene through one
 * shared IWXAPI handle, which is created on first use and released by detach.
 */
package net.zennelia.admin.wxapi

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.appcompat.app.AlertDialog

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.util.ToastUtils

class WXShare {
    /**
     * Each new Builder decodes the app icon as its default thumbnail and stamps its transaction
     * with its creation time in milliseconds. Sending twice from one builder therefore repeats the
     * same transaction.
     */
    class Builder {
        var webPageUrl: String = ""
        var title: String = ""
        var description: String = ""
        val thumbData: Bitmap
            get() = thumb
        private var thumb: Bitmap = BitmapFactory.decodeResource(ResourceUtil.resource, R.mipmap.app_icon)
        var transaction: String = System.currentTimeMillis().toString()
        /**
         * A null argument is ignored, so the app icon default stays in place.
         */
        fun setThumbData(thumbData: Bitmap?) {
            if (thumbData == null) {
                return
            }
            thumb = thumbData
        }
    }

    val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WX_APP_ID", true) }

    fun build(builder: Builder) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = builder.webPageUrl
        val msg = WXMediaMessage(webpage)
        msg.title = builder.title
        msg.description = builder.description
        val thumbBmp = builder.thumbData
        msg.thumbData = AndroidUtil.wxBmpToByteArray(thumbBmp, 32)
        val req = SendMessageToWX.Req()
        req.transaction = builder.transaction
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // The request is sent only when WeChat is installed; otherwise a short toast is shown
        // instead.
        if (api.isWXAppInstalled) {
            api.sendReq(req)
        }else{
            ToastUtils.showShort(App.getContext(), ConstantKeyManager.getKeyText(R.string.un_install_weixin) )
        }
    }


    @SuppressLint("CheckResult")
    fun buildImage(builder: Builder, context: Context) {
        // The whole builder bitmap is shared as the image, not just its thumbnail.
        val imageObject = WXImageObject(builder.thumbData)
        val message = WXMediaMessage(imageObject)
        message.mediaObject = imageObject

        //设置缩略图
        val thumbBmp = Bitmap.createScaledBitmap(builder.thumbData, builder.thumbData.width / 7, builder.thumbData.height / 7, true)
        // The thumbnail is the bitmap scaled to a seventh on each side, so 700×350 becomes 100×50.
        // Integer division gives 0 below 7 px, and createScaledBitmap rejects a size of 0.
        message.thumbData = bmpToByteArray(thumbBmp)

        //构造一个req
        val req = SendMessageToWX.Req()
        // The prefix keeps image requests apart from link requests that share the builder's
        // timestamp.
        req.transaction = "img" + builder.transaction //transaction字段用于唯一标识一个请求
        req.message = message
        req.scene = SendMessageToWX.Req.WXSceneSession

        //调用api接口，发送数据到微信
        val isSuccess = api.sendReq(req)
        // Unlike build, this method runs no install check; a false return from sendReq is what
        // shows the error dialog.
        if (!isSuccess) {
            AlertDialog.Builder(context)
                    .setMessage(ConstantKeyManager.getKeyText(R.string.share_error))
                    .show()
        }
    }

    /**
     * 将bitmap压缩为PNG格式的字节数组
     */
    private fun bmpToByteArray(bmp: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        return output.toByteArray()
    }


    fun detach()
    {
        api.detach()
    }
}
