/*
 * Callback for finished input; onDone receives the whole text as one String.
 */
package com.example.myapplication.keyboard

/**
 * The keyboard's done key: the edit text's content when it was pressed.
 */
interface OnGMKeyboardListener {
    fun onDone(text: String)
}
