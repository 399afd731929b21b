/*
 * All four write through android.util.Log at info, error or debug level. A null message is written
 * as the text null, and json uses the given tag, falling back to alivideo.
 */
package com.solriro.alivideo.video.util

import android.util.Log

/**
 * The video module's log helper.
 */
object L {
    private const val TAG = "alivideo"

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg ?: "null")
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }

    @JvmStatic
    fun json(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg ?: "null")
    }
}
