/*
 * Builds the row in code from two TextViews, with no layout XML; only the title can be changed.
 */
package net.zennelia.admin.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A settings row: a title on the left and an arrow on the right; the whole row takes the click.
 */
class CommonSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val arrowView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        // Zero width with weight 1 gives the title all the space the arrow leaves, which keeps the
        // arrow at the right end.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        arrowView.text = ">"
        addView(arrowView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Returns the shown text, which is empty until a title is set.
     */
    fun getTitle(): CharSequence = titleView.text
}
