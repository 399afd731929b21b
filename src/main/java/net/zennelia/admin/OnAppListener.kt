/*
 * Callbacks the app implements for simulated restart, privacy consent and context access.
 */
package net.zennelia.admin

import android.app.Activity
import android.content.Context

/**
 * app 重要节点回调接口
 */
interface OnAppListener{
    fun simulationRestartApp(activity: Activity?)
    fun agreePrivacy()
    fun getAppContext(): Context

}
