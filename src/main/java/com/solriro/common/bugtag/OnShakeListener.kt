/*
 * Single no-argument callback, so no detail of the shake is passed on.
 */
package com.solriro.common.bugtag

/**
 * Told when ShakeUtils detects a shake of the phone.
 */
interface OnShakeListener {
    fun onShake()
}
