/*
 * Two-value switch, read from PicVideoBean.type, that picks how an entry is shown.
 */
package com.solriro.alivideo.bean

/**
 * What an attachment entry shows: a picture, or a video (its cover picture plus its vid).
 */
enum class ShowType {
    PIC,
    VIDEO
}
