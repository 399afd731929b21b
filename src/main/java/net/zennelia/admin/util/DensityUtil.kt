/*
 * Converts between px, dp and sp using the context's `DisplayMetrics`, and reads screen and status
 * bar sizes. Each conversion rounds to the nearest integer by adding 0.5 before `toInt` truncates.
 */
package net.zennelia.admin.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * UINT	描述
 * PX	像素
 * DP	密度无关像素
 * SP	比例无关像素
 * PT	点，1/72 英寸
 * IN	英寸
 * MM	毫米

 */
class DensityUtil private constructor() {
    companion object {
        /**
         * @param pxValue 像素值
         * @return dp值
         */
        @JvmStatic
        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Example: 45 px at density 2 gives 22.5 + 0.5 = 23.0, which becomes 23 dp.
            return (pxValue / scale + 0.5f).toInt()
        }

        /**
         * @param dpValue dp值
         * @return px
         */
        @JvmStatic
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Example: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which becomes 15 px.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 屏幕的宽
         */
        @JvmStatic
        fun getScreenW(c: Context): Int {
            return c.resources.displayMetrics.widthPixels
        }


        /**
         * 屏幕的显示高度不包括底部物理键高度
         */
        @JvmStatic
        fun getScreenH(c: Context): Int {
            // Unlike `getScreenRealH`, this uses the app's display metrics, which can leave out
            // system bar areas.
            return c.resources.displayMetrics.heightPixels
        }

        @JvmStatic
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        fun getScreenRealH(context: Context): Int {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = manager.defaultDisplay
            val dm = DisplayMetrics()
            // `getRealMetrics` fills `dm` with the full physical display size.
            defaultDisplay.getRealMetrics(dm)
            return dm.heightPixels
        }


        /**
         * 获取手机顶部状态栏高度
         */
        @JvmStatic
        fun getStatusBarH(context: Context): Float {
            var result = 0
            try {
                // Reads the platform's internal dimen id through reflection. Any failure along the
                // way leaves `result` at 0, so the method returns 0f.
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = Integer.parseInt(field.get(obj).toString())
                result = context.resources.getDimensionPixelSize(x)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result.toFloat()
        }

        /**
         * sp转px
         */
        @JvmStatic
        fun sp2px(context: Context, sp: Float): Int {
            // `scaledDensity` includes the user's font size setting, so the same sp value can map
            // to different px values on the same device.
            val scaledDensity = context.resources.displayMetrics.scaledDensity
            return (sp * scaledDensity + 0.5f).toInt()
        }

        /**
         * px转sp
         */
        @JvmStatic
        fun px2sp(context: Context, pxValue: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            return (pxValue / fontScale + 0.5f).toInt()
        }
    }
}
