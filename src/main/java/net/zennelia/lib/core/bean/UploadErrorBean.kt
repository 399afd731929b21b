package net.zennelia.lib.core.bean

/**
 * One log record sent to the log service.
 */
data class UploadErrorBean(
    val type: String?,
    val msg: String?,
    val token: String?,
    val company_id: Any?,
    val staff_id: Any?,
    val app_version: String?,
    val app_type: String?,
    val language: Any?
)
