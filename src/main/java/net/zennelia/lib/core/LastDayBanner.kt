/*
 * Holds a banner's image address and jump address, both empty by default.
 */
package net.zennelia.lib.core

class LastDayBanner(
    val image_url: String = "",
    val jump_url:String = ""
) {
}
