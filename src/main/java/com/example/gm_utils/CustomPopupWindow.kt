/*
 * Builds a PopupWindow sized to its content view, with touch behaviour fixed at construction from
 * the builder's flags. The timing and chain fields are only stored here; this class never reads
 * them itself.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * The popup of the gm_utils dialogs. A timed popup (PopHelper) keeps its display time, whether it
 * was shown, and the popup to show after it.
 */
class CustomPopupWindow private constructor(builder: Builder) :
    PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    /** How long a timed popup stays; 0 or less keeps it until it is hidden. */
    var delayMillis: Long = 0

    /** Set once a timed popup has been shown and dismissed by its timer. */
    var isShowed: Boolean = false

    /** The timed popup shown after this one. */
    var next: CustomPopupWindow? = null

    /**
     * Runs once in the constructor, after PopupWindow has the view; changing the builder after
     * build() has no effect on this popup.
     */
    init {
        // Outside touches only close the popup when it is cancelable; a background is needed for that.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = builder.cancelTouchOut
        // Focus follows the cancel flag as well, so a cancelable popup also receives key events
        // such as back.
        isFocusable = builder.cancelTouchOut
        isTouchable = builder.touchable
    }

    companion object {
        class Builder(private val context: Context) {
            /**
             * Set through view() before build(); PopupWindow receives it as the content view.
             */
            internal var contentView: View? = null
            internal var cancelTouchOut = false
            /**
             * Defaults: not closed by outside touches, but touchable.
             */
            internal var touchable = true

            fun view(view: View): Builder {
                contentView = view
                return this
            }

            /** True: a touch outside the popup closes it. */
            fun cancelTouchOut(cancelTouchOut: Boolean): Builder {
                this.cancelTouchOut = cancelTouchOut
                return this
            }

            fun isTouchable(touchable: Boolean): Builder {
                this.touchable = touchable
                return this
            }

            fun build(): CustomPopupWindow {
                return CustomPopupWindow(this)
            }
        }
    }
}
