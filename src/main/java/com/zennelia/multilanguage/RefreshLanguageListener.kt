/*
 * Receives the outcome of a translation refresh started through
 * LanguageManager.refreshLanguageFromNet.
 */
package com.zennelia.multilanguage

interface RefreshLanguageListener {
    fun refreshSuccess()
    fun refreshFailed(errorMsg: String)
}
