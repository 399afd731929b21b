/*
 * Gson fills the three nullable fields from the snake_case keys named in the annotations; a key
 * missing from the reply leaves its field null.
 */
package com.solriro.alivideo.video.bean

import com.google.gson.annotations.SerializedName

/**
 * Result of the upload-message request: the new video's id and the auth and address that
 * VODUploadClientImpl.setUploadAuthAndAddress takes.
 */
class UpLoadMessage {
    @SerializedName("video_id")
    var videoId: String? = null

    @SerializedName("upload_auth")
    var uploadAuth: String? = null

    @SerializedName("upload_address")
    var uploadAddress: String? = null
}
