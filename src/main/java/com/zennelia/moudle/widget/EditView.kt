/*
 * Shows a titled text field on a card with an optional counter of typed characters against a
 * limit. init styles the card, inflates the layout and keeps its title, counter and input views.
 * setInfoItem fills them from an InfoItem's settings and attaches a watcher that updates the
 * counter and forwards each new text to the listener.
 */
package com.zennelia.moudle.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.zennelia.moudle.product.R
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.SpanUtils

class EditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    CardView(context, attrs, defStyle) {

    private var tvTitle: TextView? = null
    internal var tvNumber: TextView? = null
    private var etInfo: EditText? = null

    init {
        // Elevation and corner radius are given in dp and converted to pixels for this device.
        setCardElevation(DensityUtil.dip2px(getContext(), 1f).toFloat())
        setRadius(DensityUtil.dip2px(getContext(), 4f).toFloat())
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        LayoutInflater.from(context).inflate(R.layout.item_product_edit_view, this).let {
            tvTitle = it.findViewById(R.id.tv_title)
            tvNumber = it.findViewById(R.id.tv_number)
            etInfo = it.findViewById(R.id.et_info)
        }
    }

    fun setInfoItem(info: InfoItem, listener: OnTextChangedListener) {

        // Mandatory titles get the (必填) suffix, which is passed with a colour to
        // SpanUtils.setForeground; other titles are shown as given.
        tvTitle?.text = if (info.isMandatory) {
            SpanUtils.setForeground(
                info.title + "(必填)", "(必填)", Color.parseColor("#9C6868")
            )
        } else {
            info.title
        }

        if (info.editConfig.isShowTotalNumber) {
            tvNumber?.visibility = View.VISIBLE
            // For example, msg "abc" with totalNumber 30 reads (3/30).
            tvNumber?.text = "(" + info.editConfig.msg?.length + "/" + info.editConfig.totalNumber + ")"
            // The length cap is set only while the counter is shown, so hiding the counter also
            // leaves input length uncapped here.
            etInfo?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(info.editConfig.totalNumber))
        } else {
            tvNumber?.visibility = View.INVISIBLE
        }

        if (info.editConfig.isNumberKeyboard) {
            // Digits with an optional decimal point; when the flag is false, the input type from
            // the layout is left unchanged.
            etInfo?.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        etInfo?.minHeight = DensityUtil.dip2px(context, info.editConfig.minHeight.toFloat())
        etInfo?.hint = info.editConfig.hint
        // The text is set before the watcher is added, so this initial text does not reach the
        // listener.
        etInfo?.setText(info.editConfig.msg)
        etInfo?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if (info.editConfig.isShowTotalNumber) {
                    // Counts the whole current text; 12 characters against a limit of 30 shows
                    // (12/30).
                    tvNumber?.text = "(" + s.toString().length + "/" + info.editConfig.totalNumber + ")"
                }

                // Every edit reports the full current text, even with the counter hidden.
                listener.onTextChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        invalidate()
    }
}
