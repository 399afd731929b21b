/*
 * Shows a toast described by a ToastConfig, either as plain text or as a custom inflated view when
 * background colour, text colour and text size are all given. Only the latest toast is kept in
 * companion state, so hideToast cancels just the most recent one, and each showToast replaces the
 * reference without cancelling the earlier toast.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

class ToastHelper {
    companion object {
        private var mToast: Toast? = null

        @JvmStatic
        fun hideToast() {
            mToast?.cancel()
        }

        @JvmStatic
        fun showToast(context: Context, config: ToastConfig) {
            // A new toast is made on every call; its empty text is filled in by one of the
            // branches below.
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            // All three styling fields must be non-null; if any is null the plain toast is used
            // and the other styling values are ignored.
            if (config.bgColor != null && config.textColor != null && config.textSize != null) {
                // 自定义Toast的背景颜色
                val view = LayoutInflater.from(context).inflate(R.layout.toast_custom_dk, null)

                val textView: TextView = view.findViewById(R.id.text)
                textView.text = config.msg
                val gradientDrawable = GradientDrawable()
                gradientDrawable.setColor( // 设置背景颜色
                    config.bgColor!!
                )
                textView.background = gradientDrawable
                // textSize is passed to TextView.textSize, which reads it as scaled pixels.
                textView.textSize =
                    config.textSize!!.toFloat() // 字体
                textView.setTextColor(
                    config.textColor!!
                )  // 字体颜色

                mToast?.duration = config.duration
                mToast?.view = view
            } else {
                mToast?.setText(config.msg)
                mToast?.duration = config.duration
            }

            mToast?.run {
                // TOP gets no offset; any other gravity gets a y offset of 100 pixels, which for
                // BOTTOM lifts the toast that far above the bottom edge.
                if (config.gravity == Gravity.TOP) {
                    setGravity(config.gravity, 0, 0)
                } else {
                    setGravity(config.gravity, 0, 100)
                }
                show()
            }

        }
    }

}
