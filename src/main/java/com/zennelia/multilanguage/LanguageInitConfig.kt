package com.zennelia.multilanguage

/**
 * How LanguageManager starts: the server that serves the translations (baseUrl), the project name
 * and app version sent with each request, and whether PhilologyLog writes.
 */
data class LanguageInitConfig(
        val baseUrl: String,
        val project: String = "app",
        val appVersion: String = "",
        val logSwitch: Boolean = false
)
