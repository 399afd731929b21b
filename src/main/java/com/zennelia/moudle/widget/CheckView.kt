/*
 * Draws one titled option group from a CheckItem inside a rounded card, either as independent
 * checkboxes or as a radio group, and reports user choices through OnCheckedListener. The
 * constructor inflates the layout into the card and keeps the title and container views. Each
 * setMultipleSelect or setSingleSelect call empties the container and rebuilds all options, so
 * calling again replaces what was shown. For mandatory groups, a required suffix in a highlight
 * color follows the title.
 */
package com.zennelia.moudle.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.zennelia.moudle.product.R
import com.solriro.zennelia.common.kotlinExtend.then
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.SpanUtils

class CheckView : CardView {

    private var llContainer: LinearLayout? = null
    private var tvTitle: TextView? = null
    private var cbCheck: CheckBox? = null
    private var rgCheck: RadioGroup? = null


    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // 设置卡片阴影
        this.cardElevation = DensityUtil.dip2sp(context, 1.0f).toFloat()
        // 设置卡片圆角半径
        this.radius = DensityUtil.dip2sp(context, 4.0f).toFloat()
        // 设置卡片宽、高
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Inflating with this card as the parent attaches the layout directly, so the views are
        // found on the returned root.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_product_choose_type, this)
        llContainer = rootView.findViewById(R.id.ll_container)
        tvTitle = rootView.findViewById(R.id.tv_title)


    }

    /**
     * 多选
     */
    fun setMultipleSelect(checkItem: CheckItem, listener: OnCheckedListener) {

        // For mandatory groups the title gets a localized required suffix, and only that suffix is
        // colored.
        tvTitle?.text = if (checkItem.isMandatory) SpanUtils.setForeground(
            "${checkItem.title}(${context.getString(R.string.Login_Apply_required)})",
            "(${context.getString(R.string.Login_Apply_required)})",
            Color.parseColor("#9C6868")
        ) else checkItem.title


        // Clearing first keeps repeated calls from stacking duplicate options.
        llContainer?.removeAllViews()
        // Each option gets a new CheckBox stored in cbCheck, so afterwards the field holds only
        // the last one.
        checkItem.radioItem.forEach { item ->
            cbCheck = CheckBox(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each option gets 4dp on the left and 10dp below.
            layoutParams.setMargins(
                DensityUtil.dip2px(context, 4.0f),
                0,
                0,
                DensityUtil.dip2px(context, 10.0f)
            )

            cbCheck?.let {
                it.layoutParams = layoutParams
                if (checkItem.radioConfig.isDefaultPic) {
                    it.setButtonDrawable(R.drawable.bg_choose_button)
                } else {
                    it.setButtonDrawable(R.drawable.bg_not_choose_button)
                }
                it.setPadding(DensityUtil.dip2px(context, 4.0f), 0, 0, 0)
                it.text = item.btnName
                it.textSize = 17F
                it.setTextColor(Color.BLACK)
                it.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                        // The option's own isChecked is written back before the listener sees it,
                        // so the CheckItem list stays in step with the boxes.
                        item.isChecked = isChecked
                        listener.onCheckedChange(item)
                    }
                })
            }

            // The change listener is already attached, so restoring an option as checked here also
            // calls listener.onCheckedChange for it.
            cbCheck?.isChecked = item.isChecked
            llContainer?.addView(cbCheck)
        }
        invalidate()
    }

    /**
     * 单选
     */
    fun setSingleSelect(checkItem: CheckItem, listener: OnCheckedListener) {
        tvTitle?.text = if (checkItem.isMandatory) SpanUtils.setForeground(
            "${checkItem.title}(${context.getString(R.string.Login_Apply_required)})",
            "(${context.getString(R.string.Login_Apply_required)})",
            Color.parseColor("#9C6868")
        ) else checkItem.title


        llContainer?.removeAllViews()

        // Each call builds a fresh vertical RadioGroup, which is added to the container at the
        // end.
        rgCheck = RadioGroup(context)
        rgCheck?.let {
            it.clearCheck()
            it.orientation = RadioGroup.VERTICAL

            checkItem.radioItem.forEach { item ->
                val radioButton = RadioButton(context)
                val layoutParams = RadioGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(
                    DensityUtil.dip2px(context, 4.0f),
                    0,
                    0,
                    DensityUtil.dip2px(context, 10.0f)
                )
                radioButton.layoutParams = layoutParams
                if (checkItem.radioConfig.isDefaultPic) {
                    radioButton.setButtonDrawable(R.drawable.bg_choose_button)
                } else {
                    radioButton.setButtonDrawable(R.drawable.bg_not_choose_button)
                }
                radioButton.setPadding(DensityUtil.dip2px(context, 4.0f), 0, 0, 0)
                radioButton.text = item.btnName
                radioButton.textSize = 17F
                radioButton.setTextColor(Color.BLACK)

                // With forbidChoose the stored selection cannot be changed. Unchecked buttons get
                // a click handler that undoes the tap, checks the previously checked option again
                // and explains why in a dialog.
                if (checkItem.radioConfig.forbidChoose) {
                    if (!item.isChecked) {
                        radioButton.setOnClickListener {
                            radioButton.isChecked = false
                            // With options [A checked, B], tapping B gives preselected 0, so the
                            // first child is checked again; if none was checked, indexOfFirst
                            // gives -1, getChildAt returns null and nothing is checked again.
                            val preselected = checkItem.radioItem.indexOfFirst { other -> other.isChecked }
                            rgCheck?.getChildAt(preselected)?.let { child -> rgCheck?.check(child.id) }
                            AlertDialog.Builder(context)
                                .setTitle(R.string.Product_hotAleart).setMessage(R.string.please_pc_1688_edit)
                                .setPositiveButton(R.string.Option_know) { dialog, _ ->
                                    dialog?.dismiss()
                                }
                                .show()
                        }
                    }
                    radioButton.isChecked = item.isChecked
                    rgCheck?.addView(radioButton)
                } else {
                    // Here each button's view id comes from its option id, which the group
                    // listener below uses to find the option.
                    radioButton.id = item.id?.toInt().then(-1)
                    rgCheck?.addView(radioButton)

                    if (item.isChecked) {
                        // check is called after addView so the group already holds the button. It
                        // also runs before the change listener is attached, so the initial
                        // selection is not reported.
                        rgCheck?.check(radioButton.id)
                    }
                }

            }

            // Every option whose numeric id equals the checked view id is passed to the listener;
            // unlike the checkbox path, the options' isChecked flags are left unchanged.
            rgCheck?.setOnCheckedChangeListener { group, checkedId ->
                checkItem.radioItem.forEach {
                    if (it.id?.toInt() == checkedId) {
                        listener.onCheckedChange(it)
                    }
                }
            }
        }



        llContainer?.addView(rgCheck)
        invalidate()
    }


}
