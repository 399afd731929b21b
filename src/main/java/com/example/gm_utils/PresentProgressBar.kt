/*
 * Draws a circular progress ring: a full grey circle with a black arc over it that starts at the
 * top and runs clockwise for a fraction of 360 degrees. onMeasure forces a square view and
 * rescales the arc box from its side, updateView sets the arc length and invalidates, and onDraw
 * paints the grey circle first so the black arc lies on top.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class PresentProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var mPaintInCircle = Paint()
    private var mPaintOutCircle = Paint()
    /**
     * Side length in pixels; init gives 60dp, and onMeasure replaces it with the measured size.
     */
    private var mSideLength = 0f
    /**
     * One tenth of the side; both arcs use the box from one tenth to nine tenths of the side,
     * leaving room for the stroke.
     */
    private var mRectFSize = 0f
    private var mStrokeWidth = 0f
    private var circleCenter = 0f
    /**
     * Angles start at three o'clock and grow clockwise, so -90 puts the arc's start at the top.
     */
    private var startAngle = 0f
    private var sweepAngle = 0f

    /**
     * 需要增加的角度
     */
    private var addSweepAngle = 0f

    /**
     * Defaults in effect until the first onMeasure.
     */
    init {
        mSideLength = dip2px(context, 60F)
        mRectFSize = mSideLength / 10
        mStrokeWidth = dip2px(context, 4f)
        circleCenter = mSideLength / 2
        startAngle = -90f
        sweepAngle = 360f
    }

    /**
     * Only an EXACTLY spec is honoured; AT_MOST and UNSPECIFIED both fall back to 60dp, so
     * wrap_content yields 60dp.
     */
    private fun changeMeasure(measureSpec: Int): Int {
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            else -> dip2px(context, 60F).toInt()
        }
    }

    /**
     * Grey background ring swept through the full 360 degrees.
     */
    private fun onDrawInCircle(canvas: Canvas) {
        mPaintInCircle.isAntiAlias = true//是否抗锯齿
        mPaintInCircle.style = Paint.Style.STROKE//空心
        mPaintInCircle.color = Color.GRAY//背景颜色（灰色）
        mPaintInCircle.strokeCap = Paint.Cap.ROUND//边缘圆角
        mPaintInCircle.strokeJoin = Paint.Join.ROUND//连接处圆角处理
        mPaintInCircle.strokeWidth = mStrokeWidth
        canvas.drawArc(
            RectF(
                mRectFSize,
                mRectFSize,
                mRectFSize * 9,
                mRectFSize * 9
            ), startAngle, sweepAngle, false, mPaintInCircle
        )
    }

    /**
     * Black progress arc swept by addSweepAngle clockwise from the top.
     */
    private fun onDrawOutCircle(canvas: Canvas) {
        mPaintOutCircle.isAntiAlias = true//是否抗锯齿
        mPaintOutCircle.style = Paint.Style.STROKE//空心
        mPaintOutCircle.color = Color.BLACK//前景颜色（黑色）
        mPaintOutCircle.strokeCap = Paint.Cap.ROUND//边缘圆角
        mPaintOutCircle.strokeJoin = Paint.Join.ROUND//连接处圆角处理
        mPaintOutCircle.strokeWidth = mStrokeWidth
        canvas.drawArc(
            RectF(
                mRectFSize,
                mRectFSize,
                mRectFSize * 9,
                mRectFSize * 9
            ), startAngle, addSweepAngle, false, mPaintOutCircle
        )
    }

    /**
     * Returns an unrounded Float; for example 4dp at density 2 gives 8.5px.
     */
    fun dip2px(c: Context, dpValue: Float): Float {
        val metrics = c.resources.displayMetrics
        return dpValue * metrics.density + 0.5f
    }

    override fun onDraw(canvas: Canvas) {
        onDrawInCircle(canvas)
        onDrawOutCircle(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The larger side wins; for example an exact width of 200 and a wrap height at density 2
        // (120px) give 200 by 200, with the arc box running from 20 to 180.
        val width = Math.max(changeMeasure(widthMeasureSpec), changeMeasure(heightMeasureSpec))
        mSideLength = width.toFloat()
        circleCenter = mSideLength / 2
        mRectFSize = mSideLength / 10
        setMeasuredDimension(width, width)
    }

    fun updateView(value: Float) {
        // The value is not clamped; 0.25 gives a 90 degree quarter ring.
        addSweepAngle = 360f * value
        invalidate()
    }
}
