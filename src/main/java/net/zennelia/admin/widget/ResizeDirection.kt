/*
 * A plain enum of three values carrying no data or behaviour.
 */
package net.zennelia.admin.widget

/**
 * Which handle of the floating network log resizes it: the right edge (width), the bottom edge
 * (height) or the corner (both).
 */
enum class ResizeDirection {
    RIGHT, BOTTOM, CORNER
}
