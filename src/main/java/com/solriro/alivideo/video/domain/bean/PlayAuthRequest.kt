package com.solriro.alivideo.video.domain.bean

/**
 * Body of the play-auth request: the video whose play auth is asked for.
 */
data class PlayAuthRequest(val vid: String)
