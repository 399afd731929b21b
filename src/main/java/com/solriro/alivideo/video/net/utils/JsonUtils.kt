/*
 * One Gson from GsonFactory is built when the object loads and then reused; toJson(null) follows
 * Gson and gives the text null.
 */
package com.solriro.alivideo.video.net.utils

import com.solriro.alivideo.video.net.gsonConverter.GsonFactory

/**
 * JSON for the video module's request bodies, with the module's lenient Gson.
 */
object JsonUtils {
    private val gson = GsonFactory.createGson()

    @JvmStatic
    fun toJson(obj: Any?): String {
        return gson.toJson(obj)
    }
}
