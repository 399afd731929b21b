/*
 * Builds a goods row in code. It holds a 48dp picture, then a column with the title, a row of four
 * equal-width text columns plus a spacer, and the average price line. The Builder holds plain
 * values, and updateData copies them onto these views, so changes to the builder show only after
 * updateData runs. The init block ends with updateData, so a new row shows the Builder defaults:
 * empty texts in black, with the average price and more columns hidden.
 */
package net.zennelia.admin.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.zennelia.admin.R
import net.zennelia.admin.widget.fresco.widget.FrescoImageView

/**
 * A goods row of the reservation and shipping lists: the picture, the item code, three quantities
 * (left, center, right; the center one may be coloured), an optional average price and an
 * optional "more" column (a fourth text). The content comes from a Builder; updateData shows it.
 */
class ItemProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** What the row shows; set it, then call updateData. */
    var builder: Builder = Builder()

    /**
     * Exposed through getmImage for callers that handle the picture themselves.
     */
    private val mImage: FrescoImageView = FrescoImageView(context)
    private val titleView = TextView(context)
    private val leftView = TextView(context)
    private val centerView = TextView(context)
    private val rightView = TextView(context)
    private val averagePriceView = TextView(context)
    private val spaceView = View(context)
    private val moreView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = dp(48f)
        addView(mImage, LayoutParams(size, size))
        val content = LinearLayout(context)
        content.orientation = VERTICAL
        // Zero width with weight 1 lets the text column take whatever width the picture leaves.
        val contentParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        contentParams.leftMargin = dp(10f)
        addView(content, contentParams)
        content.addView(titleView)
        val numbers = LinearLayout(context)
        numbers.orientation = HORIZONTAL
        for (view in listOf(leftView, centerView, rightView, moreView)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // Zero width with equal weight splits the row evenly among the visible columns; a GONE
            // column takes no share.
            numbers.addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Only its weight matters, and updateData sets it from spaceWeight. With more hidden and
        // spaceWeight 1, the three quantities and the spacer each take a quarter of the row.
        numbers.addView(spaceView, LayoutParams(0, 0, 0f))
        content.addView(numbers)
        content.addView(averagePriceView)
        updateData()
    }

    fun getmImage(): FrescoImageView = mImage

    /** Shows the builder's content. */
    fun updateData() {
        val b = builder
        if (!b.imageUrl.isNullOrEmpty()) {
            // Uri.parse is only reached with a non-empty string.
            mImage.loadView(Uri.parse(b.imageUrl), R.mipmap.ic_default)
        } else {
            // A null or empty address still calls loadView, with Uri.EMPTY and the same ic_default
            // resource.
            mImage.loadView(Uri.EMPTY, R.mipmap.ic_default)
        }
        titleView.text = b.titleCode ?: ""
        leftView.text = b.leftText ?: ""
        centerView.text = b.centerText ?: ""
        rightView.text = b.rightText ?: ""
        // defaultColor and centerColor hold colour resource ids, which are resolved here through
        // ContextCompat.
        val defaultColor = ContextCompat.getColor(context, b.defaultColor)
        leftView.setTextColor(defaultColor)
        rightView.setTextColor(defaultColor)
        // A null centerColor falls back to the default colour, so the center quantity matches the
        // others.
        centerView.setTextColor(ContextCompat.getColor(context, b.centerColor ?: b.defaultColor))
        averagePriceView.text = b.averagePriceText ?: ""
        averagePriceView.visibility = b.averagePriceVisibility
        moreView.text = b.moreText ?: ""
        moreView.visibility = b.moreVisibility
        // The spacer's params are replaced on each call because the weight can change between
        // calls.
        spaceView.layoutParams = LayoutParams(0, 0, b.spaceWeight)
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75,
     * truncated to 26.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * The content of a row. Kotlin sets the properties; Java chains the setters.
     */
    class Builder {
        // JvmName gives each property setter a bare JVM name such as imageUrl(String). A plain
        // setImageUrl setter would clash with the chaining setImageUrl below, which takes the same
        // argument.
        @set:JvmName("imageUrl") var imageUrl: String? = null
        @set:JvmName("titleCode") var titleCode: CharSequence? = null
        @set:JvmName("leftText") var leftText: CharSequence? = null
        @set:JvmName("centerText") var centerText: CharSequence? = null
        @set:JvmName("rightText") var rightText: CharSequence? = null
        /** A colour resource for the center quantity; the default colour when null. */
        @set:JvmName("centerColor") var centerColor: Int? = null
        /** A colour resource for the other quantities. */
        @set:JvmName("defaultColor") var defaultColor: Int = R.color.black
        @set:JvmName("averagePriceText") var averagePriceText: CharSequence? = null
        // Visibility values are View constants and are applied as they are.
        @set:JvmName("averagePriceVisibility") var averagePriceVisibility: Int = View.GONE
        @set:JvmName("moreVisibility") var moreVisibility: Int = View.GONE
        @set:JvmName("moreText") var moreText: CharSequence? = null
        @set:JvmName("spaceWeight") var spaceWeight: Float = 0f

        fun setImageUrl(value: String?): Builder = apply { imageUrl = value }
        fun setTitleCode(value: CharSequence?): Builder = apply { titleCode = value }
        fun setLeftText(value: CharSequence?): Builder = apply { leftText = value }
        fun setCenterText(value: CharSequence?): Builder = apply { centerText = value }
        fun setRightText(value: CharSequence?): Builder = apply { rightText = value }
        fun setCenterColor(value: Int): Builder = apply { centerColor = value }
        fun setDefaultColor(value: Int): Builder = apply { defaultColor = value }
        fun setAveragePriceText(value: CharSequence?): Builder = apply { averagePriceText = value }
        fun setAveragePriceVisibility(value: Int): Builder = apply { averagePriceVisibility = value }
        fun setMoreVisibility(value: Int): Builder = apply { moreVisibility = value }
        fun setMoreText(value: CharSequence?): Builder = apply { moreText = value }
        fun setSpaceWeight(value: Float): Builder = apply { spaceWeight = value }
    }
}
