package com.solriro.common.keyboard.attachview

/**
 * What an AttachDialogView shows: its title and its message.
 */
data class AttachKeyBoardConfig(
    val title: CharSequence?,
    val content: CharSequence?
)
