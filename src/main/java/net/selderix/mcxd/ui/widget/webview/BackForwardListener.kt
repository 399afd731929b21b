package net.selderix.mcxd.ui.widget.webview

/**
 * Clicks on BackForwardLayout's two arrows.
 */
interface BackForwardListener {
    /** 后退 */
    fun onLeftClick()

    /** 前进 */
    fun onRightClick()
}
