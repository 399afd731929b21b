package com.solriro.alivideo.video.net

/**
 * Video 网络异常信息实体，不包含完整 body
 */
data class VideoNetExceptionInfo(
    val url: String?,
    val method: String?,
    val httpCode: Int,
    val contentType: String?,
    val bodyLength: Int,
    val bodyPreview: String,
    val exceptionType: String,
    val exceptionMessage: String?,
    val occurTime: Long
)
