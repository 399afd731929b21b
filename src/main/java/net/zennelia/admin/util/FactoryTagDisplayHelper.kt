/*
 * Appends a marker after text when `showFactoryTag` is set. Non-foreign builds, or a missing
 * drawable, get a plain-text character. Foreign builds get a span in which a 20 dp drawable
 * replaces a one-character placeholder and is centred on the text by `CenteredImageSpan`.
 */
package net.zennelia.admin.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R

object FactoryTagDisplayHelper {
    @JvmStatic
    fun appendFactoryTag(context: Context, content: CharSequence?, showFactoryTag: Boolean): CharSequence {
        // Null content is treated as empty text, so the result is never null.
        val baseText = content ?: ""
        if (!showFactoryTag) return baseText

        if (!AppTypeUtils.isForeign()) {
            // Returns a plain `String` with no spans.
            return "$baseText \u2702"
        }

        val placeholderText = "$baseText $IMAGE_PLACEHOLDER"
        val spanned = SpannableString(placeholderText)
        // If the drawable cannot be loaded, the method returns the same text marker used for
        // non-foreign builds.
        val drawable = ContextCompat.getDrawable(context, R.mipmap.img_mctex)
            ?: return "$baseText \u2702"

        // Example: density 3 gives 20 × 3 = 60 px per side.
        val iconSizePx = (context.resources.displayMetrics.density * ICON_SIZE_DP).roundToInt()
        drawable.setBounds(0, 0, iconSizePx, iconSizePx)
        // The span covers only the trailing placeholder character, which `ImageSpan` draws as the
        // icon.
        spanned.setSpan(
            CenteredImageSpan(drawable),
            placeholderText.length - IMAGE_PLACEHOLDER.length,
            placeholderText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanned
    }

    // 将图标与文字垂直居中绘制
    class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val imageDrawable = drawable
            val fontMetrics = paint.fontMetricsInt
            // Aligns the icon's centre with the text's centre. Example: baseline y = 100, ascent
            // −40, descent 10, icon height 60 gives 100 + (−15) − 30 = 55.
            val transY = y + (fontMetrics.ascent + fontMetrics.descent) / 2 - imageDrawable.bounds.height() / 2
            // `save` and `restore` keep the translation from affecting later drawing on the shared
            // canvas.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            imageDrawable.draw(canvas)
            canvas.restore()
        }
    }

    private const val IMAGE_PLACEHOLDER = "\uFFFC"
    private const val ICON_SIZE_DP = 20f
}
