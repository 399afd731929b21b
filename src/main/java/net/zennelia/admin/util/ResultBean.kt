/*
 * String constants for media types and access categories, used by TransferUtils.
 */
package net.zennelia.admin.util

class ResultBean {
    companion object {
        val TYPE_IMAGE = "image"
        val TYPE_VIDEO = "video"

        val CATEGORY_PRIVATE = "1"
        val CATEGORY_PUBLIC = "2"
    }

}
