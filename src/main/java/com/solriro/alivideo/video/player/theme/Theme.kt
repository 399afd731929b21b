/*
 * Single value, Blue, which GMVodPlayerView uses as its default.
 */
package com.solriro.alivideo.video.player.theme

/**
 * Colour theme of the player's controls.
 */
enum class Theme {
    Blue
}
