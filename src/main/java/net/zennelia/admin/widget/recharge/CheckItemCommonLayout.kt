/*
 * A checkable row inflates its own layout into this LinearLayout and binds the child views.
 * Tapping the container flips the check box, but only while the box is enabled, so
 * setCheckBoxEnable(false) also locks the state against taps. The setters return this so calls can
 * be chained while building the row.
 */
package net.zennelia.admin.widget.recharge

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import kotlin.jvm.JvmOverloads
import net.zennelia.admin.R

class CheckItemCommonLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  @BindView(R.id.check_box)
  lateinit var checkBox: CheckBox

  @BindView(R.id.tv_title)
  lateinit var titleTextView: TextView

  @BindView(R.id.tv_content)
  lateinit var contentTextView: TextView

  @BindView(R.id.image)
  lateinit var imageView: ImageView

  @BindView(R.id.icon_more)
  lateinit var moreImageView: ImageView

  @BindView(R.id.tv_warning)
  lateinit var warningTextView: TextView

  @BindView(R.id.layout_container)
  lateinit var container: LinearLayout

  init {
    initView()
  }

  @SuppressLint("CheckResult")
  private fun initView() {
    View.inflate(context, R.layout.layout_check_common_item, this)
    // Bind after inflating, since the fields point into the inflated layout.
    ButterKnife.bind(this)
    container.setOnClickListener {
      if (checkBox.isEnabled) {
        checkBox.isChecked = !checkBox.isChecked
      }
    }
  }

  fun setChecked(check: Boolean): CheckItemCommonLayout {
    // Fires any checked-change listener, just as a tap does.
    checkBox.isChecked = check
    return this
  }

  fun setTitle(title: String): CheckItemCommonLayout {
    titleTextView.text = title
    return this
  }

  fun setContent(content: String): CheckItemCommonLayout {
    contentTextView.text = content
    return this
  }

  fun setCheckBoxEnable(enable: Boolean): CheckItemCommonLayout {
    checkBox.isEnabled = enable
    return this
  }

  /**
   * Gives the content text and the image their own click listener, so taps on them go to it
   * instead of toggling the box through the container.
   */
  fun setCustomClickListener(onClickListener: OnClickListener): CheckItemCommonLayout {
    contentTextView.setOnClickListener(onClickListener)
    imageView.setOnClickListener(onClickListener)
    return this
  }

  @Suppress("UNUSED")
  fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener): CheckItemCommonLayout {
    checkBox.setOnCheckedChangeListener(listener)
    return this
  }

  /**
   * Reflects only the check box's enabled state, not this view's own isEnabled.
   */
  fun isItemEnabled(): Boolean {
    return checkBox.isEnabled
  }
}
