/*
 * Host callbacks; onVideoUpLoad passes the new video's vid together with its isPrivate flag.
 */
package com.solriro.alivideo.manager

/**
 * What the host screen hears from the video module: the mask token ran out, a video was uploaded.
 */
interface OnOperationListener {
    fun maskTokenOverdue()

    fun onVideoUpLoad(vid: String, isPrivate: Boolean)
}
