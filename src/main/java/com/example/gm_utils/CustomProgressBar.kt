/*
 * Draws an endlessly spinning ring loader. A linear ValueAnimator runs from 0 to 1 every second,
 * and its update listener turns that fraction into startAngle and invalidates the view. onDraw
 * then paints a 330-degree arc whose white-to-black sweep gradient is rotated by the same angle.
 * onMeasure forces the view to be square and sets the sizes that the drawing uses. The animator
 * starts on attach, and on detach it is stopped and its listeners are removed, so attaching again
 * has to re-add the listener and restore the repeat settings.
 */
package com.example.gm_utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.max

class CustomProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var mFloatValueAnimator: ValueAnimator
    private var mPaint: Paint
    private var startAngle = 0f
    private var endAngle = 0f
    private var mSideLength = 0f
    private var mStrokeWidth = 0f
    private var circleCenter = 0f
    private var mRectFSize = 0f
    /**
     * Maps the animator's 0..1 fraction to 0..360 degrees, so 0.25 gives a startAngle of 90;
     * invalidate() then schedules onDraw to paint the ring at the new angle.
     */
    private val mUpdateListener = ValueAnimator.AnimatorUpdateListener { animator ->
        startAngle = 360 * (animator.animatedValue as Float)
        invalidate()
    }
    private fun changeMeasure(measure: Int): Int {
        val mode = MeasureSpec.getMode(measure)
        // Only an EXACTLY spec keeps its size. AT_MOST and UNSPECIFIED both fall back to 60dp, so
        // wrap_content gives a 60dp side.
        return if (mode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(measure)
        } else {
            dip2px(context, 60f).toInt()
        }
    }

    private fun onDrawCircleProgressbar(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeJoin = Paint.Join.ROUND
        mPaint.strokeWidth = mStrokeWidth
        val colors = intArrayOf(Color.WHITE, Color.WHITE, Color.BLACK)
        // The stops are fractions of a full turn: 2/36 is 20 degrees of solid white, and the white
        // then fades to black by 360 degrees. Rotating the gradient by startAngle makes this fade
        // turn together with the arc.
        val sweepGradient = SweepGradient(circleCenter, circleCenter, colors, floatArrayOf(0f, 2f / 36f, 1f))
        val matrix = Matrix()
        matrix.setRotate(startAngle, circleCenter, circleCenter)
        sweepGradient.setLocalMatrix(matrix)
        mPaint.setShader(sweepGradient) //设置着色器
        // The bounds inset the square by a tenth on each side, so a side of 120 gives a box from
        // 12 to 108. The arc starts 10 degrees past startAngle and sweeps endAngle - 30 = 330
        // degrees. It runs from the white head of the gradient toward its dark end and leaves a
        // gap.
        canvas.drawArc(RectF(mRectFSize, mRectFSize, mRectFSize * 9, mRectFSize * 9), startAngle + 10, endAngle - 30, false, mPaint)
    }

    fun dip2px(c: Context, dpValue: Float): Float {
        val scale = c.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest value when the caller truncates with toInt(). At
        // density 2, 60dp gives 120.5, which becomes 120.
        return dpValue * scale + 0.5f
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow zeroes repeatCount and duration and removes every listener, so they
        // are restored here. Removing the listener before adding it keeps it from being registered
        // twice.
        if (!mFloatValueAnimator.isStarted) {
            mFloatValueAnimator.removeUpdateListener(mUpdateListener)
            mFloatValueAnimator.addUpdateListener(mUpdateListener)
            mFloatValueAnimator.repeatCount = ValueAnimator.INFINITE
            mFloatValueAnimator.duration = 1000
            mFloatValueAnimator.start()
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed before end(), so the jump to the final value does not call
        // invalidate() on a detached view.
        mFloatValueAnimator.removeAllUpdateListeners()
        mFloatValueAnimator.removeAllListeners()
        mFloatValueAnimator.repeatCount = 0
        mFloatValueAnimator.duration = 0
        mFloatValueAnimator.end()
    }

    public override fun onDraw(canvas: Canvas) {
        onDrawCircleProgressbar(canvas)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMeasure = changeMeasure(widthMeasureSpec)
        val heightMeasure = changeMeasure(heightMeasureSpec)
        // The larger dimension wins and the view is made square. mStrokeWidth is not rescaled here
        // and stays at 4dp.
        val mWidthOrHeightMax = max(widthMeasure, heightMeasure)
        mSideLength = mWidthOrHeightMax.toFloat()
        circleCenter = mSideLength / 2
        mRectFSize = mSideLength / 10
        setMeasuredDimension(mWidthOrHeightMax, mWidthOrHeightMax)
    }

    init {
        // These are defaults for a 60dp square, used until onMeasure replaces them.
        mSideLength = dip2px(context, 60f)
        mRectFSize = mSideLength / 10
        mStrokeWidth = dip2px(context, 4f)
        circleCenter = mSideLength / 2
        endAngle = 360f
        mPaint = Paint()
        mFloatValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mPaint.isAntiAlias = true
        mFloatValueAnimator.run {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener(mUpdateListener)
        }
    }
}
