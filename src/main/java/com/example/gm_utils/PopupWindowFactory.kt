/*
 * Builds popup windows from a config object and drives the percent-progress popup after it is
 * shown. createPopupWindow picks a branch by the config's runtime type: each branch inflates its
 * layout, fills it, and builds a CustomPopupWindow whose outside-touch cancelling follows
 * isCancelable, and non-cancelable popups are stretched to the full display. State is shared
 * through the companion: the PgbPercentConfig branch stores its ring and text view for
 * updateViewCurrentPresent, and setMethodResult stores the result handed to the AdConfig and
 * FunctionConfig delegates, so it must run before those popups are built for them to receive it.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat

import io.flutter.plugin.common.MethodChannel

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class PopupWindowFactory {
    companion object {
        /**
         * Ring of the most recently built PgbPercentConfig popup; null until one is built, and
         * replaced by each new one.
         */
        private var pgbPresent: PresentProgressBar? = null

        private var tvPresentValue: TextView? = null

        /**
         * Holds the last value given to setMethodResult, or null if it was never called.
         */
        private var result: MethodChannel.Result? = null

        /**
         * Replaces the view's background with a new filled GradientDrawable; cornerRadii follows
         * GradientDrawable's layout of eight values, an x/y radius pair for each corner.
         */
        fun changedViewBGShape(view: View, color: Int, cornerRadii: FloatArray) {
            ViewCompat.setBackground(view, GradientDrawable().also {
                it.setColor(color) // 设置背景色
                it.cornerRadii = cornerRadii
            })
        }

        /**
         * Callers need API 23 or higher; for an unknown config type an IllegalAccessException is
         * thrown rather than a popup returned.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun createPopupWindow(context: Context, config: CommonConfig): CustomPopupWindow {
            val rotate = dp2px(context, 12f)
            val resources = context.resources
            val screenW = resources.displayMetrics.widthPixels
            val screenH = resources.displayMetrics.heightPixels
            return when (config) {
                is ImgTextConfig -> {
                    val contentView: View =
                        LayoutInflater.from(context).inflate(R.layout.dialog_flutter_pop_img, null, false)
                    val ivTip: ImageView = contentView.findViewById(R.id.flutterIvTip)
                    val tvTip: TextView = contentView.findViewById(R.id.flutterTvTip)
                    ivTip.setImageResource(config.resImg)
                    tvTip.text = config.msg
                    val popupWindow = CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .view(contentView).build()
                    // A blocking popup covers the whole display, and turning clipping off lets the
                    // window extend past the screen bounds.
                    if (!config.isCancelable) {
                        popupWindow.width = screenW
                        popupWindow.height = screenH
                        popupWindow.isClippingEnabled = false
                    }
                    popupWindow
                }
                is PgbCommonConfig -> {
                    // An empty message selects the layout without text; for example msg ""
                    // inflates dialog_flutter_pop_pgb_normal and the tip view is never looked up.
                    val contentView: View =
                        LayoutInflater.from(context).inflate(
                            if (config.msg.isEmpty()) R.layout.dialog_flutter_pop_pgb_normal
                            else R.layout.dialog_flutter_pop_pgb, null, false
                        )
                    if (config.msg.isNotEmpty()) {
                        val tvTip: TextView = contentView.findViewById(R.id.flutterTvTip)
                        tvTip.text = config.msg
                    }
                    val popupWindow = CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .view(contentView).build()
                    if (!config.isCancelable) {
                        popupWindow.width = screenW
                        popupWindow.height = screenH
                        popupWindow.isClippingEnabled = false
                        println("----->${popupWindow.width}" + "   ---->${popupWindow.height}")
                    }
                    popupWindow
                }
                is PgbPercentConfig -> {
                    val contentView: View =
                        LayoutInflater.from(context).inflate(R.layout.dialog_flutter_pgb_present, null, false)
                    // Kept in companion state so updateViewCurrentPresent can update these views
                    // after this method returns.
                    pgbPresent = contentView.findViewById(R.id.flutterPgbPresent)
                    tvPresentValue = contentView.findViewById(R.id.flutterTvPresentValue)
                    val popupWindow = CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .isTouchable(true)
                        .view(contentView).build()
                    if (!config.isCancelable) {
                        popupWindow.width = screenW
                        popupWindow.height = screenH
                        popupWindow.isClippingEnabled = false
                    }
                    popupWindow
                }
                is GifConfig -> {
                    val contentView: View =
                        LayoutInflater.from(context).inflate(R.layout.dialog_flutter_pop_gif, null, false)
                    val gifPg: GifImageView = contentView.findViewById(R.id.gifImage)
                    val pgId = if (config.gifType == "report") {
                        R.drawable.loading
                    } else {
                        R.drawable.loading
                    }
                    // The GIF resource is decoded into a GifDrawable and set on the GifImageView.
                    gifPg.setImageDrawable(GifDrawable(context.resources, pgId))
                    CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .view(contentView).build().also {
                            // Sizing happens inside also so the built window itself is what this
                            // branch returns.
                            if (!config.isCancelable) {
                                context.resources.displayMetrics.let { dm ->
                                    it.width = dm.widthPixels
                                    it.height = dm.heightPixels
                                }

                            }
                        }
                }
                is AdConfig -> {
                    // The delegate receives whatever result is stored at this moment, which may be
                    // null.
                    AdPopDelegate(config,context,result).popupWindow
                }
                is FunctionConfig -> {
                    FunctionPopDelegate(config,context,result).popupWindow
                }
                else -> {
                    throw IllegalAccessException("Illegal Params")
                }
            }
        }

        /**
         * Scales by density and adds 0.5 so the truncating toInt rounds to nearest for positive
         * input; for example 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
         */
        fun dp2px(context: Context, dpValue: Float): Int {
            return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Inverse of dp2px with the same rounding; for example 100px at density 3 gives 33.33 +
         * 0.5 = 33.83, which becomes 33.
         */
        fun px2dp(context: Context, pxValue: Float): Int {
            return (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun setMethodResult(result: MethodChannel.Result) {
            PopupWindowFactory.result = result
        }

        /**
         * current is a fraction of the full ring; 0.5 draws half the ring and keeps the popup,
         * while 1.0 or any negative value dismisses the given popup and then runs block. The text
         * is hidden when msg is null or empty, and if no percent popup was built the null-checked
         * view updates are skipped but dismissal still happens.
         */
        fun updateViewCurrentPresent(popupWindow: CustomPopupWindow, current: Float,msg: String? = "", block: () -> Unit) {
            tvPresentValue?.visibility = if(msg.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvPresentValue?.text = msg
            pgbPresent?.updateView(current)
            if (current >= 1 || current < 0) {
                popupWindow.dismiss()
                block.invoke()
            }
        }
    }

}
