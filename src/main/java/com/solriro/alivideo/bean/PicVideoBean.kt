/*
 * Only type is fixed at construction; id, picUrl and vid start as null and are set afterwards, so
 * readers must handle null.
 */
package com.solriro.alivideo.bean

import java.io.Serializable

/**
 * One picture or video of an attachment. For a picture, picUrl is the image; for a video, picUrl
 * is its cover and vid the video id. Serializable, as lists of it travel in intents.
 */
class PicVideoBean(var type: ShowType) : Serializable {
    var id: String? = null
    var picUrl: String? = null
    var vid: String? = null
}
