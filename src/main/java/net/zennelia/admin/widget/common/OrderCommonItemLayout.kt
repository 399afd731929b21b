/*
 * A reusable order row built on LinearLayout. It inflates its own layout into itself, binds the
 * title, subtitle, content, arrow icon, container and left image with ButterKnife, and offers
 * setters that return the same instance so calls can be chained. A click on the inner container
 * only reaches the listener while the arrow icon is visible, so setMoreVisible decides whether the
 * row can be tapped. setOnClickListener reads the arrow's visibility when it is called, so
 * setMoreVisible must be called before it.
 */
package net.zennelia.admin.widget.common

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import net.zennelia.admin.R

/**
 * Des: 整装的订单内容,详情,备注组件
 */
class OrderCommonItemLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Bound by ButterKnife in initView; reading any of these fields before that throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.tv_title)
    lateinit var titleTextView: TextView
    @BindView(R.id.tv_sub_title)
    lateinit var subTitleTextView: TextView
    @BindView(R.id.tv_content)
    lateinit var contentTextView: TextView
    @BindView(R.id.icon_more)
    lateinit var moreIconTextView: ImageView

    @BindView(R.id.layout_container)
    lateinit var container: LinearLayout

    @BindView(R.id.image_left)
    lateinit var leftImageView: ImageView

    /**
     * Optional; a click with no listener set does nothing.
     */
    var onOrderCommonItemClickListener: OnOrderCommonItemClickListener? = null


    init {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        View.inflate(context, R.layout.layout_order_common_item, this)
        // Binding has to come after the inflate, because the bound ids exist only in the inflated
        // children.
        ButterKnife.bind(this)
        container.setOnClickListener {
            // Visibility is checked at click time, so a later setMoreVisible(View.GONE) turns the
            // row's clicks off without swapping the listener.
            if (moreIconTextView.visibility == View.VISIBLE) {
                onOrderCommonItemClickListener?.onItemClick()
            }
        }
    }

    /**
     * Does not call super, so the listener goes on the container and not on the row itself. It
     * also replaces the container listener set in initView, so onOrderCommonItemClickListener
     * stops firing. If the arrow is not visible at this moment, the container is left with no
     * listener at all.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (moreIconTextView.visibility == View.VISIBLE) {
            container.setOnClickListener(l)
        } else {
            container.setOnClickListener(null)
        }

    }

    fun setTitle(title: String): OrderCommonItemLayout {
        titleTextView.text = title
        return this
    }

    fun setSubTitle(subTitle: String): OrderCommonItemLayout {
        // An empty subtitle hides the view with GONE, so it takes up no space, and its old text is
        // left unchanged.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleTextView.visibility = View.GONE
        } else {
            subTitleTextView.visibility = View.VISIBLE
            subTitleTextView.text = subTitle
        }
        return this
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE directly, with no check on the text.
     */
    fun setSubTitleVisible(visible: Int): OrderCommonItemLayout {
        subTitleTextView.visibility = visible
        return this
    }

    fun setContent(content: String): OrderCommonItemLayout {
        contentTextView.text = content
        return this
    }

    /**
     * Expects a color resource id, which is resolved through ContextCompat, not a packed ARGB int.
     */
    fun setContentTextColor(@ColorRes color: Int): OrderCommonItemLayout {
        contentTextView.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    fun setSubTitleTextColor(@ColorRes color: Int): OrderCommonItemLayout {
        subTitleTextView.setTextColor(ContextCompat.getColor(context, color))
        return this
    }


    /**
     * Also makes the image visible; no setter here hides it again.
     */
    fun setLeftImageSrc(@DrawableRes src: Int): OrderCommonItemLayout {
        leftImageView.visibility = View.VISIBLE
        leftImageView.setImageResource(src)
        return this
    }

    fun setMoreVisible(visible: Int): OrderCommonItemLayout {
        moreIconTextView.visibility = visible
        return this
    }
}
