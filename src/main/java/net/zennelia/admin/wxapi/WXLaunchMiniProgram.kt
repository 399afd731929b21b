/*
 * Opens a WeChat mini program through the WeChat Open SDK. Callers fill a Builder with the mini
 * program user name, page path and type, then call build, which copies them into a launch request.
 * The request is sent only when WeChat is installed; otherwise a short toast tells the user.
 */
package net.zennelia.admin.wxapi

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.util.ToastUtils

class WXLaunchMiniProgram {
    /**
     * Created on first access, so no SDK handle exists until build or detach first touches it.
     */
    private val api: IWXAPI by lazy {
        return@lazy WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WECHAT_APP_ID", true)
    }

    fun build(builder: Builder) {
        val req = com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req()
        req.userName = builder.userName
        req.path = builder.path
        req.miniprogramType = builder.miniprogramType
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
        // Example: type "share" at time 123 gives "share123"; a null type gives just "123".
        val currentTimeMillis = System.currentTimeMillis()
        if (type == null) {
            return currentTimeMillis.toString()
        }
        return type + currentTimeMillis
    }

    fun detach() {
        this.api.detach()
    }

    class Builder {
        var userName: String = ""
        var path = ""
        /**
         * Passed to the request unchanged, unlike WXMiniProgram, which remaps it.
         */
        var miniprogramType: Int = 0
    }
}
