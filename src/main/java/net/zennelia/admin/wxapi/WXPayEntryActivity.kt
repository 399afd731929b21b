/*
 * Receives a WeChat payment result. onCreate and onNewIntent hand the delivering intent to the
 * SDK's handleIntent, which calls onResp with the response; onResp posts the error code on RxBus
 * and closes the activity. Requests coming from WeChat, through onReq, are ignored.
 */
package net.zennelia.admin.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.zennelia.admin.event.WXPayEvent
import net.zennelia.admin.util.rxBus.RxBus

/**
 * WeChat returns the result of a payment started by WXPay here; it is passed on as a WXPayEvent
 * (WeChat's error code, 0 for success) and this screen closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the newest one.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // The code is posted unchanged; subscribers decide what it means.
        RxBus.getDefault().post(WXPayEvent(resp.errCode))
        finish()
    }
}
