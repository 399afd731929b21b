package com.solriro.alivideo.video.bean

import com.google.gson.annotations.SerializedName

/**
 * Body of the upload-message request: the file to upload, for which the server hands out the
 * VOD upload auth and address.
 */
data class UploadMessageRequest(
        @SerializedName("title") val title: String?,
        @SerializedName("file_name") val fileName: String?
)
