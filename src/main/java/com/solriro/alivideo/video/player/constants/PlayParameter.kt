/*
 * Mutable global state shared by the player screens: VID starts empty and AUTH null until they are
 * set, and the region defaults to cn-shanghai.
 */
package com.solriro.alivideo.video.player.constants

/**
 * What the player screens play: the video id, the play auth the server gave for it (set once the
 * play-auth request answers) and the region of the video service.
 */
object PlayParameter {
    @JvmField
    var VID: String = ""

    @JvmField
    var AUTH: String? = null

    @JvmField
    var PLAY_PARAM_REGION: String = "cn-shanghai"
}
