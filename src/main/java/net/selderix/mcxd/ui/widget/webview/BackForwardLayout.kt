/*
 * Inflates a two-image bar into itself and forwards left and right taps to a listener read at tap
 * time, so it can be set after construction; taps do nothing while it is null.
 */
package net.selderix.mcxd.ui.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.jvm.JvmOverloads
import net.zennelia.admin.R

class BackForwardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var backForwardListener: BackForwardListener? = null
    var leftImg: ImageView
    var rightImg: ImageView

    init {
        // With attachToRoot true, inflate returns this layout itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_back_forward, this, true)
        leftImg = inflate.findViewById(R.id.img_left)
        rightImg = inflate.findViewById(R.id.img_right)
        leftImg.setOnClickListener {
            backForwardListener?.onLeftClick()
        }
        rightImg.setOnClickListener {
            backForwardListener?.onRightClick()
        }
    }
}
