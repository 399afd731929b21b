/*
 * Shows templates as rows with a preview image, a title and a radio button, and keeps one row
 * marked as selected. Tapping a radio button moves the selection: it clears the old row's flag,
 * sets the new one, refreshes both rows, stores the chosen id and preview URL on the adapter and
 * calls onSelectedListener. onItemClick opens TemplatePreviewActivity for the tapped template.
 */
package com.zennelia.moudle.template.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennelia.base.MRecyclerBaseAdapter
import com.zennelia.domain.response.TemplateResult
import com.zennelia.moudle.product.R
import com.zennelia.moudle.template.TemplatePreviewActivity
import com.zennelia.moudle.template.TemplateSelectActivity
import com.zennelia.moudle.template.TemplateSelectEntryType
import com.solriro.common.fresco.widget.FrescoImageView

/**
 * 模板选择适配器
 */
class TemplateSelectAdapter(
    mContext: Context,
    list: MutableList<TemplateResult>,
    var templateId: String?,
    val entryType: Int,
    val onSelectedListener: OnSelectedListener?

) : MRecyclerBaseAdapter<TemplateResult, TemplateSelectAdapter.ViewHolder>(mContext, list) {

    /**
     * Row index of the selected template, or -1 when none is selected; binding a row whose item is
     * selected overwrites it with that row's index.
     */
    var selectPosition = -1
    /**
     * Set only when the user picks a different template by its radio button; reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var previewImageUrl: String

    override fun getLayoutId() = R.layout.product_item_template_select

    override fun getHolder(convertView: View) = ViewHolder(convertView)

    override fun getItemView(holder: ViewHolder, item: TemplateResult, position: Int) {
        holder.mProductBg.loadView(item.previewImageUrl)
        holder.mProductTitle.text = item.title
        holder.mProductSelect.isChecked = item.selected

        if (item.selected) {
            selectPosition = position
        }

        // Tapping the current template does nothing. Otherwise, with row 2 selected and row 5
        // tapped, row 2 is unflagged and redrawn, selectPosition becomes 5 and row 5 is redrawn
        // checked.
        holder.mProductSelect.setOnClickListener {
            if (templateId != item.id) {
                templateId = item.id
                previewImageUrl = item.previewImageUrl

                onSelectedListener?.onSelected(true)

                item.selected = true
                if (selectPosition != -1) {
                    dataList
                        ?.get(selectPosition)
                        ?.selected = false
                    notifyItemChanged(selectPosition)
                }

                selectPosition = position
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Opens the preview for the tapped row. The launch casts the context, so it must be a
     * TemplateSelectActivity or a ClassCastException is thrown; the result comes back under
     * REQUEST_CODE_PREVIEW_SELECT.
     */
    override fun onItemClick(holder: ViewHolder, item: TemplateResult, position: Int) {

        //启动预览页面
        val intent = Intent(mContext, TemplatePreviewActivity::class.java)
        intent.putExtra("template_id", item.id)
        intent.putExtra("view_url", item.previewImageUrl)
        intent.putExtra("title", item.title)
        intent.putExtra("entry_type", entryType)

        // entryType1 is 1 for product preview and 2 for category selection; for other entry types
        // it is left out.
        if(entryType== TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT.type){
            intent.putExtra("entryType1", 1)
        } else if (entryType == TemplateSelectEntryType.ENTRY_CATEGORY_SELECT.type) {
            intent.putExtra("entryType1", 2)
        }

        (mContext as TemplateSelectActivity).startActivityForResult(
            intent,
            TemplateSelectActivity.REQUEST_CODE_PREVIEW_SELECT
        )
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mProductBg: FrescoImageView = itemView.findViewById(R.id.product_bg)
        var mProductTitle: TextView = itemView.findViewById(R.id.product_title)
        var mProductSelect: RadioButton = itemView.findViewById(R.id.product_select)
    }
}
