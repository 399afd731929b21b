/*
 * Reports whether the active network is connected; a null context, a missing service or no active
 * network all give false.
 */
package com.solriro.alivideo.video.net.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
