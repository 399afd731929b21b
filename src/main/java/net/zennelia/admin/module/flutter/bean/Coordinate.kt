/*
 * Holds a box in dp whose y is its bottom edge, and converts it to a pixel RectF.
 */
package net.zennelia.admin.module.flutter.bean

import android.graphics.RectF
import com.solriro.zennelia.common.utils.DensityUtil
import net.zennelia.admin.App

data class Coordinate(
    var width: Float,
    var height: Float,
    var x: Float,
    var y: Float
) {
    fun getRectF(): RectF {
        val topLeftX = DensityUtil.dip2px(App.getContext(), x)
        // The top edge is y minus height. With x=10, y=50, width=20 and height=30, the box spans
        // 10..30 dp across and 20..50 dp down before conversion.
        val topLeftY = DensityUtil.dip2px(App.getContext(), y - height)
        val bottomRightX = DensityUtil.dip2px(App.getContext(), x + width)
        val bottomRightY = DensityUtil.dip2px(App.getContext(), y)
        return RectF(topLeftX.toFloat(), topLeftY.toFloat(), bottomRightX.toFloat(), bottomRightY.toFloat())
    }
}
