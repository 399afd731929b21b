/*
 * Receives the page preload's outcome and passes vendor, plus ret on failure, to L.d under the tag
 * AliLogin. It changes no state.
 */
package net.zennelia.admin

import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.solriro.zennelia.common.utils.L

/**
 * Result of the one-click login's page preload (accelerateLoginPage). Only logged: whether the
 * login itself can go on is decided by AliLoginListener when the token is asked for.
 */
class AliLoginPreloadListener : PreLoginResultListener {

    override fun onTokenSuccess(vendor: String) {
        L.d("AliLogin", "preload ok: $vendor")
    }

    override fun onTokenFailed(vendor: String, ret: String) {
        L.d("AliLogin", "preload failed: $vendor $ret")
    }
}
