/*
 * Static wrappers that forward process-kill, pause, resume and debug-mode calls to Umeng's
 * MobclickAgent. @JvmStatic lets Java callers invoke them directly on UMengUtil.
 */
package com.zennelia.socialshare.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

class UMengUtil {
    companion object {
        @JvmStatic
        fun onKillProcess(context: Context) {
            MobclickAgent.onKillProcess(context)
        }

        @JvmStatic
        fun onPaused(activity: Context) {
            MobclickAgent.onPause(activity)
        }

        @JvmStatic
        fun onResume(activity: Context) {
            MobclickAgent.onResume(activity)
        }

        @JvmStatic
        fun setDebugMode(debug: Boolean) {
            MobclickAgent.setDebugMode(debug)
        }


    }

}
