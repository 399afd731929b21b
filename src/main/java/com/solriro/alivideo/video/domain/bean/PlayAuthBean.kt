/*
 * Gson sets playAuth from the play_auth key; it stays null if the reply lacks that key.
 */
package com.solriro.alivideo.video.domain.bean

import com.google.gson.annotations.SerializedName

/**
 * Result of the play-auth request: the auth the player takes with the vid.
 */
class PlayAuthBean {
    @SerializedName("play_auth")
    var playAuth: String? = null
}
