/*
 * Hosts a WXLaunchMiniProgram helper inside a fragment. retainInstance keeps the fragment across
 * configuration changes, and onDestroy detaches the helper. share hands a builder to the helper,
 * which is created lazily.
 */
package net.zennelia.admin.util.emptyFragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import net.zennelia.admin.wxapi.WXLaunchMiniProgram

/**
 * Filename : net.zennelia.admin.util.emptyFragment
 */
class WXLaunchMiniProgramFragment : Fragment() {

    private val wxLaunchMiniProgram: WXLaunchMiniProgram by lazy { WXLaunchMiniProgram() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
        wxLaunchMiniProgram.detach()
    }

    fun share(builder: WXLaunchMiniProgram.Builder) {
        wxLaunchMiniProgram.build(builder)
    }
}
