/*
 * Reads the upload image format from the p_format entry, falling back to jpeg when that entry is
 * empty.
 */
package com.solriro.common.gmbase.bean

import net.selderix.mcxd.gmbase.bean.GMBaseObject

class UploadFileObject : GMBaseObject<String>("upload_file_object") {

    companion object {
        const val FORMAT = "p_format"
    }

    val imgFormat: String
        get() {
            return get(FORMAT).ifEmpty { "jpeg" }
        }

}
