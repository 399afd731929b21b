/*
 * One callback per operation choice; none takes arguments, so the implementer supplies any context
 * itself.
 */
package com.solriro.alivideo.manager

/**
 * The choices of the attachment operation list.
 */
interface OnFunctionClickListener {
    fun onTakePhotoClick()

    fun onTakeVideoClick()

    fun onChooseFromPhotoAlbumClick()

    fun onChooseFromVideoAlbumClick()
}
