package com.solriro.common.alilog

/**
 * Where a log producer sends: the SLS endpoint, project and logstore, and the credentials for it.
 */
data class AliLogConfig(
    val endpoint: String,
    val project: String,
    val logstore: String,
    val accesskeyid: String,
    val accesskeysecret: String,
    val securityToken: String?
)
