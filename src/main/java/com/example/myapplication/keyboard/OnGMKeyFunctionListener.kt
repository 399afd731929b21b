/*
 * Implemented by whatever shows the keyboard; needDismiss carries no text, unlike onDone.
 */
package com.example.myapplication.keyboard

/**
 * Asks the keyboard's host to close it (done or cancel key).
 */
interface OnGMKeyFunctionListener {
    fun needDismiss()
}
