/*
 * Process-wide video settings and listeners, kept in one object that other video classes read.
 * init stores the context and parameters and then rebuilds the network service, so calling it
 * again with new parameters affects later requests. Reading context or videoParam before init
 * throws.
 */
package com.solriro.alivideo.manager

import android.annotation.SuppressLint
import android.content.Context
import com.solriro.alivideo.video.net.OnVideoNetExceptionListener
import com.solriro.alivideo.video.net.RetrofitManager

/**
 * The video module's entry: holds its settings and the host's listener. init must run before any
 * video request (AppInitHelper.initAliVideo does it once the plugins are synced).
 */
@SuppressLint("StaticFieldLeak")
object VideoManager {

    lateinit var context: Context

    lateinit var videoParam: VideoParam

    var operationListener: OnOperationListener? = null

    var netExceptionListener: OnVideoNetExceptionListener? = null

    /** Ids whose delete has finished, and whether it went through. */
    private val deleted = LinkedHashMap<String, Boolean>()

    @JvmStatic
    fun init(context: Context, param: VideoParam) {
        // Keeps the application context rather than an activity, so the singleton does not hold a
        // screen alive; the given context is used only when it has none.
        this.context = context.applicationContext ?: context
        this.videoParam = param
        // The address depends on the environment and foreign flag, so the service is rebuilt.
        RetrofitManager.getInstance().resetRetrofitService()
    }

    /**
     * A new mask token from the host after maskTokenOverdue: later requests carry it.
     */
    fun setMaskTokenAndNotifyKeepOn(maskToken: String?) {
        // Before init there are no parameters to update, so the token is dropped.
        if (this::videoParam.isInitialized) {
            videoParam.maskToken = maskToken
        }
    }

    /** The host bound an uploaded video to its goods. */
    fun notifyBindSuccess() {
    }

    fun deleteFinish(success: Boolean, id: String?) {
        if (id != null) {
            // A repeated id overwrites its earlier outcome; a null id is not recorded.
            deleted[id] = success
        }
    }
}
