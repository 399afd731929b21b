/*
 * Launches a WeChat mini program like WXLaunchMiniProgram, but translates the caller's type code
 * before sending. Codes 2 and 3 become 1 and 2, and anything else becomes 0. The request goes out
 * only if WeChat is installed; otherwise a toast appears.
 */
package net.zennelia.admin.wxapi

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.util.ToastUtils

class WXMiniProgram {
    /**
     * Built lazily from the application context on first use.
     */
    private val api: IWXAPI by lazy {
        return@lazy WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WECHAT_APP_ID", true)
    }

    fun build(builder: Builder) {
        val req = com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req()
        req.userName = builder.userName
        req.path = builder.path
        /*
         * 可选打开 开发版，体验版和正式版
         */
        var type = 0;
        // Example: miniprogramType 3 sends 2, while 1 or 0 both send 0.
        when (builder.miniprogramType) {
            2 -> type = 1
            3 -> type = 2
        }
        req.miniprogramType = type // 可选打开 开发版，体验版和正式版
        when {
            api.isWXAppInstalled -> api.sendReq(req)
            else -> ToastUtils.showShort(App.getContext(),
                    ConstantKeyManager.getKeyText(R.string.un_install_weixin))
        }
    }

    fun detach() {
        this.api.detach()
    }

    class Builder {
        var webpageUrl = ""
        var userName: String = ""
        var path: String = ""
        var title = ""
        var description = ""
        var miniprogramType: Int = 0
    }
}
