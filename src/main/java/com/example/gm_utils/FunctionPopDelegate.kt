/*
 * Builds a Flutter-driven dialog popup from a FunctionConfig but does not show it. It inflates the
 * dialog layout and applies the message, the image and the button texts and colors. It then
 * centers that content in a full-size translucent gray RelativeLayout and stores the resulting
 * CustomPopupWindow in popupWindow. Each of the three buttons reports its own name to the
 * MethodChannel result, when one is given, and dismisses the popup.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import io.flutter.plugin.common.MethodChannel

class FunctionPopDelegate(config: FunctionConfig, context: Context, result: MethodChannel.Result?) {
    lateinit var popupWindow: CustomPopupWindow


    init {
        // 12dp converted to pixels. It is the image corner radius, and with 4 pixels subtracted it
        // is the button corner radius.
        val dp = PopupWindowFactory.dp2px(context, 12f).toFloat()
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_flutter_dialog, null, false)
        // 文本
        val textIntroduction = rootView.findViewById<TextView>(R.id.dialog_text_introduction)

        // 左按钮
        val leftBtn = rootView.findViewById<Button>(R.id.dialog_button_leftbtn)

        // 右按钮
        val rightBtn = rootView.findViewById<Button>(R.id.dialog_button_rigthbtn)

        // 关闭按钮
        val closeBtn = rootView.findViewById<ImageView>(R.id.dialog_image_close)

        val imageView = rootView.findViewById<ImageView>(R.id.dialog_image)

        textIntroduction.text = config.msg

        // A remote image is loaded only for a non-empty URL. It is resized to 282 by 360dp and
        // given rounded corners of radius dp.
        if (config.imageUrl != "") {
            Glide.with(context).load(config.imageUrl).override(PopupWindowFactory.dp2px(context, 282f), PopupWindowFactory.dp2px(context, 360f))
                    .transform(RoundedCorners(dp.toInt())).into(imageView)
        }
        // For type "function", a bundled image is requested after any URL load into the same
        // ImageView. Being the later Glide request for that view, it replaces the first, and it
        // has no rounded corners.
        if (config.type == "function") {
            Glide.with(context).load(R.mipmap.ic_function).override(PopupWindowFactory.dp2px(context, 282f), PopupWindowFactory.dp2px(context, 360f)).into(imageView)
        }
        // 左按钮文案
        if (config.leftButtonText != "") {
            leftBtn.text = config.leftButtonText
        }
        // 左按钮颜色
        if (config.leftButtonBackgroundColor != "") {
            // A non-empty color must be a string that Color.parseColor accepts, such as "#FF8800";
            // otherwise it throws and construction fails. The left button passes non-zero radii
            // only in the last two array slots, while the right button uses slots five and six.
            PopupWindowFactory.changedViewBGShape(leftBtn, Color.parseColor(config.leftButtonBackgroundColor), floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, dp - 4f, dp - 4f))
        }
        // 左按钮 text 颜色
        if (config.leftButtonTextColor != "") {
            leftBtn.setTextColor(Color.parseColor(config.leftButtonTextColor))
        }

        // 右侧按钮文案
        if (config.rightButtonText != "") {
            rightBtn.text = config.rightButtonText
        }
        // 右侧 text 颜色
        if (config.rightButtonTextColor != "") {
            rightBtn.setTextColor(Color.parseColor(config.rightButtonTextColor))
        }

        // 右侧按钮颜色
        if (config.rightButtonBackgroundColor != "") {
            PopupWindowFactory.changedViewBGShape(rightBtn, Color.parseColor(config.rightButtonBackgroundColor), floatArrayOf(0f, 0f, 0f, 0f, dp - 4f, dp - 4f, 0f, 0f))
        }
        /**
         *  使用RelativeLayout对未填充满的布局进行整体布局，再将此布局加入到window中
         */
        val layout = RelativeLayout(context)
        // MATCH_PARENT on both axes lets the gray backdrop fill the popup while the gravity
        // setting centers the inflated dialog inside it.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.layoutParams = layoutParams
        /**
         *  设置控件在屏幕中间
         */
        layout.gravity = Gravity.CENTER
        layout.addView(rootView)
        /**
         *  设置背景颜色
         */
        layout.setBackgroundColor(Color.GRAY)
        // An alpha of 80 out of 255 makes the gray backdrop about 31% opaque.
        layout.background.alpha = 80

        popupWindow = CustomPopupWindow.Companion.Builder(context)
                .cancelTouchOut(config.isCancelable)
                .isTouchable(true)
                .view(layout)
                .build()

        // Only a non-cancelable popup is stretched to the full real screen size, so its backdrop
        // covers everything. A cancelable popup keeps the size the builder gave it.
        if (!config.isCancelable) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display = windowManager.getDefaultDisplay()
            val point = Point()
            //包括状态栏和底部虚拟导航栏，区别于getSize
            display.getRealSize(point)

            popupWindow.width = point.x
            popupWindow.height = point.y

        }

        leftBtn.setOnClickListener {
            // result is nullable, so with no result the tap only dismisses the popup.
            result?.success("leftButton")
            popupWindow.dismiss()
        }
        // The empty listener still makes the image clickable, so taps on it are consumed and do
        // nothing.
        imageView.setOnClickListener {  }

        rightBtn.setOnClickListener {
            result?.success("rightButton")
            popupWindow.dismiss()
        }
        closeBtn.setOnClickListener {
            result?.success("closeButton")
            popupWindow.dismiss()
        }

    }

}
