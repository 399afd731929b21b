/*
 * Builds, but does not show, a popup window with an ad image over a translucent gray backdrop, a
 * close button and an optional image button placed by GravityType. The init block inflates the ad
 * layout, adds the buttons, wraps it in a full-size RelativeLayout and hands that to
 * CustomPopupWindow's builder. Each click reports which control was hit through the Flutter
 * result, then dismisses the window.
 */
package com.example.gm_utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.flutter.plugin.common.MethodChannel

@SuppressLint("ServiceCast")
class AdPopDelegate(config: AdConfig, context: Context, result: MethodChannel.Result?) {
    /**
     * Assigned near the end of init. The click lambdas read it only when tapped, so they see the
     * built window.
     */
    lateinit var popupWindow: CustomPopupWindow

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_flutter_ad, null, false)
        val adImage = view.findViewById<ImageView>(R.id.image_ad)
        val closeButton = ImageView(context)
        val adLayout = view.findViewById<FrameLayout>(R.id.layout_ad)
        // The close button's size follows its icon plus the 12 dp padding set below.
        val closeParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        //设置关闭按钮位置
        setGravity(config.closeGravityType, closeParams)
        closeButton.layoutParams = closeParams
        closeButton.background = context.resources.getDrawable(R.drawable.fl_dialog_round_background)
        closeButton.setImageResource(R.mipmap.ic_close)
        closeButton.setPadding(PopupWindowFactory.dp2px(context, 12f), PopupWindowFactory.dp2px(context, 12f), PopupWindowFactory.dp2px(context, 12f), PopupWindowFactory.dp2px(context, 12f))
        adLayout.addView(closeButton)

        // An empty imageUrl leaves the ad image unloaded.
        if (config.imageUrl != "") {
            Glide.with(context).load(config.imageUrl).into(adImage)
        }

        if (config.imgButtonUrl != "") {
            val imgButton = ImageView(context)
            val btnParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            setGravity(config.imgGravityType, btnParams)

            // The image is loaded as a bitmap first, only to learn its pixel size, which is then
            // passed through dp2px as if it were dp. A 60 by 30 pixel image becomes a 60 by 30 dp
            // button, and the second load fills the view.
            Glide.with(context).asBitmap().load(config.imgButtonUrl).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    btnParams.width = PopupWindowFactory.dp2px(context, resource.width.toFloat())
                    btnParams.height = PopupWindowFactory.dp2px(context, resource.height.toFloat())
                    imgButton.layoutParams = btnParams
                    Glide.with(context).load(config.imgButtonUrl).into(imgButton)
                }
            })

            // It is added after the close button, so in the FrameLayout it draws above it where
            // the two overlap.
            adLayout.addView(imgButton)
            imgButton.setOnClickListener {
                result?.success("imgButton")
                popupWindow.dismiss()
            }
        }


        // 半透明背景
        val layout = RelativeLayout(context)
        layout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.gravity = Gravity.CENTER
        // The ad content gets config.width by config.height dp and is centered inside the backdrop
        // that fills the window.
        layout.addView(view, FrameLayout.LayoutParams(PopupWindowFactory.dp2px(context, config.width), PopupWindowFactory.dp2px(context, config.height)))
        layout.setBackgroundColor(Color.GRAY)
        // An alpha of 80 out of 255 leaves the gray backdrop mostly transparent.
        layout.background.alpha = 80


        popupWindow = CustomPopupWindow.Companion.Builder(context)
                .cancelTouchOut(config.isCancelable)
                .isTouchable(true)
                .view(layout).build()

        // A non-cancelable popup is sized to the display's real size, system bar areas included,
        // so the backdrop covers the whole screen.
        if (!config.isCancelable) {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val point = Point()
            display.getRealSize(point)
            popupWindow.width = point.x
            popupWindow.height = point.y
        }

        adImage.setOnClickListener {
            result?.success("adButton")
            popupWindow.dismiss()
        }

        closeButton.setOnClickListener {
            result?.success("closeButton")
            popupWindow.dismiss()
        }
    }


    /**
     * The TOP cases set only the horizontal flag, and FrameLayout places a child at the top when
     * its gravity has no vertical part.
     */
    private fun setGravity(type: GravityType, layoutParams: FrameLayout.LayoutParams) {
        return when (type) {
            GravityType.LEFT_TOP -> layoutParams.gravity = Gravity.LEFT
            GravityType.LEFT_CENTER -> layoutParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            GravityType.LEFT_BOTTOM -> layoutParams.gravity = Gravity.LEFT + Gravity.BOTTOM
            GravityType.TOP_CENTER -> layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            GravityType.BOTTOM_CENTER -> layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            GravityType.RIGHT_TOP -> layoutParams.gravity = Gravity.RIGHT
            GravityType.RIGHT_CENTER -> layoutParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            GravityType.RIGHT_BOTTOM -> layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
        }
    }


}
