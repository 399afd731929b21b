/*
 * Receives details of a network exception in the video module.
 */
package com.solriro.alivideo.video.net

/**
 * Video 网络异常回调接口
 */
interface OnVideoNetExceptionListener {
    fun onVideoNetException(info: VideoNetExceptionInfo)
}
