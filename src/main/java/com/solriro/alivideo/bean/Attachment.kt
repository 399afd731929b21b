/*
 * Holder for two nullable, mutable lists; Serializable, so it can travel together with its
 * PicVideoBean entries.
 */
package com.solriro.alivideo.bean

import java.io.Serializable

/**
 * The pictures and videos of one owner, split by who may see them.
 */
class Attachment : Serializable {
    var privatePicVideoList: MutableList<PicVideoBean>? = null
    var publicPicVideoList: MutableList<PicVideoBean>? = null
}
