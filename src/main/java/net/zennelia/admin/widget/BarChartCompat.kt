/*
 * Bar chart that keeps its own horizontal scrolling from being taken over by a scrolling parent.
 * dispatchTouchEvent blocks parent interception at the start of every event, and onTouchEvent
 * releases it on a move unless the chart is zoomed and the finger moved sideways.
 */
package net.zennelia.admin.widget

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent

import com.github.mikephil.charting.charts.BarChart

import kotlin.math.abs

/**
 * 由于图表内部有横向滚动，与父view嵌套滚动有冲突，所以重写处理
 */
class BarChartCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    BarChart(context, attrs) {

    /**
     * Where the current gesture started; set on ACTION_DOWN and compared on each ACTION_MOVE.
     */
    var downPoint = PointF()
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(evt: MotionEvent): Boolean {
        when (evt.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.x = evt.x
                downPoint.y = evt.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: down at x=100 with scaleX 2, a move to x=106 keeps the parent blocked
                // and a move to x=104 releases it.
                if (scaleX > 1.0f && abs(evt.x - downPoint.x) > 5.0f) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.onTouchEvent(evt)
    }
}
