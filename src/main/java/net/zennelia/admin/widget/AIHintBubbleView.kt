package net.zennelia.admin.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Chat-bubble card drawn entirely on the canvas: a rounded body holding
 * the question text, with an arrow pointing out of its right edge.
 */
@SuppressLint("ViewConstructor")
class AIHintBubbleView(context: Context) : View(context) {

    companion object {
        /** Bubble body's bg fill (semi-transparent white). */
        private val BACKGROUND_COLOR = Color.argb((0.90f * 255).toInt(), 255, 255, 255)
        /**
         * Public so callers can account for the arrow, which sticks out past the body's right edge
         * by this much.
         */
        const val ARROW_LENGTH_DP = 7f
        private const val ARROW_BASE_DP = 14f

        /** Cap text width at this fraction of the screen width. */
        private const val MAX_SCREEN_RATIO = 0.7f

        private const val PREFIX = "问："
        private const val TEXT_SIZE_SP = 13f

        /** Brand color for the text, the tint fill and the stroke. */
        private const val BRAND_COLOR = 0xFF320AD2.toInt()

        /** Alpha (0..1) of the brand-color tint baked over the bg fill. */
        private const val TINT_ALPHA = 0.06f

        /** Alpha (0..1) of the brand-color stroke (subtle bubble border). */
        private const val STROKE_ALPHA = 0.35f

        /**
         * Width-sampling string for [setQuestion]: its measured width caps
         * the text width, so a short question gets a narrow bubble. Only
         * used to *measure* the width; [textLayout] always renders the real
         * question text.
         */
        private const val WIDTH_SAMPLE = "问问问问问"

        /**
         * Swaps in a new alpha and keeps the RGB. For example, TINT_ALPHA 0.06 gives alpha 15
         * (15.3 truncated), and STROKE_ALPHA 0.35 gives 89.
         */
        private fun withAlpha(color: Int, alpha: Float): Int =
            Color.argb(
                (alpha * 255).toInt(),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
    }

    private val density = resources.displayMetrics.density

    private fun dp(value: Float) = value * density

    /** Stroke width in px (1dp). */
    private val strokeWidth = dp(1f)

    /**
     * Inset applied to every edge of the drawn path so the STROKE lands
     * fully inside this view's bounds — otherwise the stroke's outer half
     * clips against the view's left/right/bottom edges.
     */
    private val inset = strokeWidth / 2f

    private val paddingH = dp(12f)
    private val paddingV = dp(8f)
    private val arrowLength = dp(ARROW_LENGTH_DP)
    private val arrowHalfBase = dp(ARROW_BASE_DP) / 2f

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BRAND_COLOR
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            TEXT_SIZE_SP,
            resources.displayMetrics
        )
        // Weight 500 needs API 28. Older devices fall back to the medium sans-serif family for a
        // similar look.
        typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(Typeface.DEFAULT, 500, false)
        } else {
            Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }

    /** Semi-transparent white fill — the bubble's base body color. */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = BACKGROUND_COLOR
    }

    /** Faint brand-color tint drawn over [backgroundPaint]'s white fill. */
    private val tintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = withAlpha(BRAND_COLOR, TINT_ALPHA)
    }

    /** Subtle brand-color stroke along the bubble's outline, with rounded joins. */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@AIHintBubbleView.strokeWidth
        strokeJoin = Paint.Join.ROUND
        color = withAlpha(BRAND_COLOR, STROKE_ALPHA)
    }

    /**
     * `null` until the first [setQuestion] call; [onDraw] no-ops while null
     * so an under-configured bubble never draws a half-built frame.
     */
    private var textLayout: StaticLayout? = null

    /** Width/height of just the drawn body (excludes [strokeWidth], the arrow, and [inset]). */
    private var bodyWidth = 0f
    private var bodyHeight = 0f

    /** Y (view-local) of the arrow tip — vertically centered by [setQuestion]. */
    private var arrowCenterY = 0f

    /** Re-filled in place each [rebuildPath] call; reused across frames instead of reallocating. */
    private val bubblePath = Path()

    /** Reused scratch RectF for arcTo. */
    private val arcRect = RectF()

    /** Total drawable height including stroke — this view's intrinsic height. */
    fun viewHeight(): Int =
        ceil(bodyHeight + strokeWidth).toInt()

    /** Total drawable width including the arrow and stroke — this view's intrinsic width. */
    fun viewWidth(): Int =
        ceil(bodyWidth + arrowLength + strokeWidth).toInt()

    fun getArrowCenterY(): Float = arrowCenterY

    /**
     * Updates the arrow's vertical position, clamped so the arrow stays
     * within the bubble's straight right edge and never lands inside a
     * rounded corner. Falls back to the body's vertical center when the
     * body is too short for the clamp.
     */
    fun setArrowCenterY(y: Float) {
        val cornerRadius = cornerRadius()
        val minY = inset + cornerRadius + arrowHalfBase
        val maxY = inset + bodyHeight - cornerRadius - arrowHalfBase
        // Example at density 3 with the full 12dp radius: arrowHalfBase is 21px and the radius is
        // 36px. A 150px body allows the tip between 57.5 and 93.5. A body too short for that range
        // puts the tip at its middle.
        arrowCenterY = if (minY <= maxY) y.coerceIn(minY, maxY) else inset + bodyHeight / 2f
        rebuildPath()
        invalidate()
    }

    /** Moves this view's pivot onto the arrow tip, so scaling grows out of the tip. */
    fun pivotAtTip() {
        pivotX = getTipX()
        pivotY = arrowCenterY
    }

    fun getTipX(): Float = inset + bodyWidth + arrowLength

    /** Whether the bubble is being dismissed; only stored here for the caller. */
    private var dismissing = false
    fun getDismissing(): Boolean = dismissing
    fun setDismissing(value: Boolean) {
        dismissing = value
    }

    /**
     * Lays out [question] at [TEXT_SIZE_SP], its width capped by
     * [WIDTH_SAMPLE] and by [MAX_SCREEN_RATIO] of [screenWidth], centers
     * the arrow again, rebuilds the path, and triggers a re-measure —
     * [viewWidth] / [viewHeight] change with the new text.
     */
    fun setQuestion(question: String, screenWidth: Int) {
        // Only the prefix is bold. The question keeps the paint's medium weight.
        val text = SpannableStringBuilder(PREFIX).append(question).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                PREFIX.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The cap is applied first and the floor last, so the floor wins on a tiny screen. That
        // keeps the layout width at least one text size wide and never zero or negative. Example:
        // screenWidth 1080 at density 3 caps at 1080 * 0.7 - 72 = 684px.
        val textWidth = (textPaint.measureText(WIDTH_SAMPLE))
            .coerceAtMost(screenWidth * MAX_SCREEN_RATIO - paddingH * 2)
            .coerceAtLeast(textPaint.textSize)

        val layout = StaticLayout.Builder
            .obtain(text, 0, text.length, textPaint, ceil(textWidth).toInt())
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(false)
            .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
            .build()

        textLayout = layout

        // Lines can end up narrower than the layout width, so the body shrinks to fit the widest
        // line actually laid out.
        var measuredTextWidth = 0f
        for (lineIndex in 0 until layout.lineCount) {
            measuredTextWidth = max(measuredTextWidth, layout.getLineWidth(lineIndex))
        }

        // Rounded up so fractional text width never clips against the body's padding.
        bodyWidth = (ceil(measuredTextWidth) + paddingH * 2)
        bodyHeight = (layout.height + paddingV * 2)

        // This also rebuilds the path and invalidates, so those steps are not repeated here.
        setArrowCenterY(inset + bodyHeight / 2f)
        // onMeasure reports viewWidth()/viewHeight(), which both depend on the new body size.
        requestLayout()
    }

    /** Hit test against this view's bounds, in the parent's coordinate space. */
    fun containsPoint(x: Float, y: Float): Boolean =
        x in this.x..(this.x + viewWidth()) && y in this.y..(this.y + viewHeight())

    /**
     * Rebuilds [bubblePath] for the current [bodyWidth]/[bodyHeight]/
     * [arrowCenterY]. `radius` shrinks if needed so a very short bubble
     * never draws a radius larger than half its height.
     */
    private fun rebuildPath() {
        val radius = cornerRadius()
        val left = inset
        val top = inset
        val right = inset + bodyWidth
        val bottom = inset + bodyHeight
        val arrowY = arrowCenterY

        bubblePath.reset()
        // The outline is traced clockwise from the end of the top-left corner. Each arcTo
        // continues from the previous point with a connecting line.
        bubblePath.moveTo(left + radius, top)
        bubblePath.lineTo(right - radius, top)
        arcRect.set(right - radius * 2, top, right, top + radius * 2)
        bubblePath.arcTo(arcRect, -90f, 90f)

        // Right edge, with the notched arrow centered at arrowY.
        bubblePath.lineTo(right, arrowY - arrowHalfBase)
        // The tip sits at right + arrowLength, the same x that getTipX() returns.
        bubblePath.lineTo(right + arrowLength, arrowY)
        bubblePath.lineTo(right, arrowY + arrowHalfBase)
        bubblePath.lineTo(right, bottom - radius)
        arcRect.set(right - radius * 2, bottom - radius * 2, right, bottom)
        bubblePath.arcTo(arcRect, 0f, 90f)

        bubblePath.lineTo(left + radius, bottom)
        arcRect.set(left, bottom - radius * 2, left + radius * 2, bottom)
        bubblePath.arcTo(arcRect, 90f, 90f)

        bubblePath.lineTo(left, top + radius)
        arcRect.set(left, top, left + radius * 2, top + radius * 2)
        bubblePath.arcTo(arcRect, 180f, 90f)

        bubblePath.close()
    }

    /**
     * Example at density 3: a 60px body gives min(36, (60 - 42) / 2) = 9px. This keeps the
     * straight part of the right edge at least one arrow base tall.
     */
    private fun cornerRadius(): Float =
        min(dp(12f), (bodyHeight - arrowHalfBase * 2) / 2f)
            .coerceAtLeast(0f)

    /**
     * The measure specs are ignored, so the view always takes its intrinsic size.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(viewWidth(), viewHeight())
    }

    public override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until setQuestion has run.
        super.onDraw(canvas)
        val layout = textLayout
            ?: return

        // Order matters: the white fill goes down first, the tint over it, and the stroke last so
        // it sits on top of both fills.
        canvas.drawPath(bubblePath, backgroundPaint)
        canvas.drawPath(bubblePath, tintPaint)
        canvas.drawPath(bubblePath, strokePaint)

        canvas.save()
        // Matches the body layout, which puts the text paddingH/paddingV inside the inset path.
        canvas.translate(inset + paddingH, inset + paddingV)
        layout.draw(canvas)
        canvas.restore()
    }
}
