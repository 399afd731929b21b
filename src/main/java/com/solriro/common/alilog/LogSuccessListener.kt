/*
 * Single no-argument callback; it carries no detail of the sent log.
 */
package com.solriro.common.alilog

/**
 * Told each time a log was sent.
 */
interface LogSuccessListener {
    fun onSuccess()
}
