/*
 * Inflates a dialog-style layout into this LinearLayout, binds its title, content, input field and
 * two buttons, and focuses the input with its text selected. setData fills title and content from
 * a config. The buttons forward to the listener, and confirm passes the field's current text.
 */
package com.solriro.common.keyboard.attachview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.solriro.common.R

class AttachDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView
    lateinit var editText: EditText

    init {
        // With attachToRoot true, inflate returns this view itself, so each findViewById below
        // searches the inflated children.
        val view:View = LayoutInflater.from(context).inflate(R.layout.duokecommon_attach_dialog, this, true)
        tvTitle = view.findViewById(R.id.tv_title)
        tvContent = view.findViewById(R.id.tv_content)
        editText = view.findViewById(R.id.edit)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)

        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.selectAll()
        editText.setSelectAllOnFocus(true)

        tvCancel.setOnClickListener {
            mListener?.onCancel()
        }

        tvConfirm.setOnClickListener {
            mListener?.onConfirm(editText.text.toString())
        }
    }

    fun setData(attachKeyBoardConfig: AttachKeyBoardConfig) {
        tvTitle.text = attachKeyBoardConfig.title
        tvContent.text = attachKeyBoardConfig.content
    }

    /**
     * The property initializer runs after the init block and resets this to null, so a listener
     * only counts when set after construction. While it is null, button clicks do nothing.
     */
    var mListener: AttachDialogListener? = null

    fun setListener(listener: AttachDialogListener) {
        mListener = listener
    }

}
