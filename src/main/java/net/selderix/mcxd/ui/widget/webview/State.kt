/*
 * Four combinations of side enablement: left only, right only, both, neither.
 */
package net.selderix.mcxd.ui.widget.webview

enum class State{//哪边有效？
    LeftEnable,
    RightEnable,
    BothEnable,
    BothDisable
}
