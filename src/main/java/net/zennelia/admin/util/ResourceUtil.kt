/*
 * Static helpers that read colors, dimensions, drawables and screen size, mostly through the
 * context returned by App.getContext(). The private constructor blocks instances, and @JvmStatic
 * exposes the companion members as static methods to Java. The overloads that take a context
 * resolve the resource against that context instead of the application one.
 */
package net.zennelia.admin.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import net.zennelia.admin.App

class ResourceUtil private constructor() {
    companion object {
        /**
         * This is a getter with no backing field, so each access calls App.getContext() again
         * instead of keeping a context.
         */
        @JvmStatic
        private val context: Context
            get() = App.getContext()

        @JvmStatic
        fun getColor(@ColorRes resId: Int): Int {
            return ContextCompat.getColor(context, resId)
        }

        @JvmStatic
        fun getColor(context: Context, @ColorRes resId: Int): Int {
            return ContextCompat.getColor(context, resId)
        }

        @JvmStatic
        fun getDimen(@DimenRes dimen: Int): Float {
            // Returns the size in pixels for the current density, as a float; for example, 8dp on
            // a density-2 screen gives 16.0.
            return resource.getDimension(dimen)
        }

        @JvmStatic
        fun getDrawable(@DrawableRes resId: Int): Drawable? {
            return ContextCompat.getDrawable(context, resId)
        }

        @JvmStatic
        fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? {
            return ContextCompat.getDrawable(context, resId)
        }

        @JvmStatic
        fun getHeightPixels(): Int {
            // This is read from the resources of App.getContext(), so it follows the metrics of
            // that context.
            return resource.displayMetrics.heightPixels
        }

        /**
         * This is rebuilt on each access from the current context, so no Resources object is held.
         */
        @JvmStatic
        val resource: Resources
            get() = context.resources

        @JvmStatic
        fun getWidthPixels(): Int {
            return resource.displayMetrics.widthPixels
        }
    }
}
