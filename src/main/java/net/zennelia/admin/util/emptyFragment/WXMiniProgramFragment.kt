/*
 * Same pattern for WXShareMiniProgram. The retained fragment keeps the helper through
 * configuration changes, share passes a builder on to it, and onDestroy detaches it.
 */
package net.zennelia.admin.util.emptyFragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import net.zennelia.admin.wxapi.WXShareMiniProgram

/**
 * Filename : net.zennelia.admin.util.emptyFragment
 */
class WXMiniProgramFragment : Fragment() {

    private val wxMiniProgram: WXShareMiniProgram by lazy { WXShareMiniProgram() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
        wxMiniProgram.detach()
    }

    fun share(builder: WXShareMiniProgram.Builder) {
        wxMiniProgram.build(builder)
    }
}
