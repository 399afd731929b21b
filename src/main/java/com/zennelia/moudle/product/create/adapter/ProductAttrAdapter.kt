/*
 * Binds product attribute rows in a list and, from each element's input type, shows either an
 * editable field or read-only text. For text and number inputs, every edit writes the entered text
 * into the first SecondAttr stored under the row's id in AttributeSession.secondAttr, then reports
 * the row to the listener. The watchers map ties each EditText to its current watcher, so a
 * recycled row drops the old watcher before it is bound again.
 */
package com.zennelia.moudle.product.create.adapter

import android.content.Context
import android.text.Editable
import android.text.InputType.TYPE_CLASS_NUMBER
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import java.util.WeakHashMap
import com.zennelia.base.MRecyclerBaseAdapter
import com.zennelia.domain.model.ProductInputType
import com.zennelia.domain.model.ProductInputType.InputNumber
import com.zennelia.domain.model.ProductInputType.InputText
import com.zennelia.domain.model.getByType
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.session.AttributeSession
import com.solriro.zennelia.common.utils.DensityUtil

class ProductAttrAdapter(context: Context, productAttrs: MutableList<ProductAttr>?, private val listener: OnItemAttrChangeListener) : MRecyclerBaseAdapter<ProductAttr, ProductAttrViewHolder>(context, productAttrs) {

    /**
     * Weak keys let an entry vanish once its EditText is no longer referenced, so the map does not
     * keep views alive.
     */
    private val watchers = WeakHashMap<View, TextWatcher>()

    override fun getLayoutId(): Int {
        return R.layout.item_product_edit_check_attrs
    }

    override fun getHolder(convertView: View): ProductAttrViewHolder {
        return ProductAttrViewHolder(convertView)
    }

    override fun getItemView(holder: ProductAttrViewHolder, item: ProductAttr, position: Int) {
        holder.tvTitle.text = item.title
        when (getByType(item.element?.inputType)) {
            // Both input kinds share one binding path; the kind only changes the keyboard type
            // chosen in etContentChange.
            InputNumber, InputText -> {
                etContentChange(getByType(item.element?.inputType), holder, item, position)
            }
            else -> {
                holder.ivArrow.visibility = if (item.isShowArrow) View.VISIBLE else View.GONE
                holder.etContext.visibility = View.GONE
                holder.tvUnit.visibility = View.GONE
                holder.tvContext.visibility = View.VISIBLE
                holder.tvContext.text = item.content
            }
        }
    }

    private fun etContentChange(inputType: ProductInputType, holder: ProductAttrViewHolder, item: ProductAttr, position: Int) {
        if (inputType == InputText) {
            holder.etContext.inputType = TYPE_CLASS_TEXT
        } else if (inputType == InputNumber) {
            holder.etContext.inputType = TYPE_CLASS_NUMBER
        }
        holder.ivArrow.visibility = View.GONE
        holder.tvContext.visibility = View.GONE
        holder.etContext.visibility = View.VISIBLE
        // The old watcher must be detached first: otherwise setText below would fire the previous
        // item's watcher, write this row's content into that item's session entry, and let
        // watchers pile up on a recycled view.
        watchers.remove(holder.etContext)?.let { holder.etContext.removeTextChangedListener(it) }
        holder.etContext.setText(item.content)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, using the item and position captured when the row was bound.
            override fun afterTextChanged(s: Editable?) {
                updateAttr(s?.toString(), item.id)
                listener.onItemAttrChange(item, position)
            }
        }
        holder.etContext.addTextChangedListener(watcher)
        watchers[holder.etContext] = watcher
        // Only the first unit is shown; for example, units ["kg", "g"] shows "kg" and cuts the
        // field's right margin from 10 to 5 dp.
        if (item.element?.units != null && item.element?.units!!.isNotEmpty()) {
            holder.tvUnit.visibility = View.VISIBLE
            holder.tvUnit.text = item.element!!.units!![0]
            setMargin(holder, 5f)
        } else {
            holder.tvUnit.visibility = View.GONE
            setMargin(holder, 10f)
        }
    }

    /**
     * Assumes etContext sits in a LinearLayout, since the cast throws for any other parent; only
     * the right margin is set and the other three are zeroed.
     */
    private fun setMargin(holder: ProductAttrViewHolder, rightMargin: Float) {
        val llEt = holder.etContext.layoutParams
        val ll: LinearLayout.LayoutParams = llEt as LinearLayout.LayoutParams
        ll.setMargins(0, 0, DensityUtil.dip2px(mContext, rightMargin), 0)
        holder.etContext.layoutParams = ll
    }

    /**
     * Does nothing when the session map is null, has no entry for firstAttrId, or maps it to a
     * null or empty list; otherwise only element 0 gets the new title.
     */
    private fun updateAttr(title: String?, firstAttrId: Long?) {
        AttributeSession.secondAttr?.let {
            if (it.containsKey(firstAttrId)) {
                val secondAttrs = it[firstAttrId]
                if (secondAttrs != null && secondAttrs.isNotEmpty()) {
                    secondAttrs[0].title = title
                }
            }
        }
    }

    /**
     * Clicks reach the listener only when isShowArrow is true, whatever the row's input type.
     */
    override fun onItemClick(holder: ProductAttrViewHolder, item: ProductAttr, position: Int) {
        if (item.isShowArrow) {
            listener.onItemAttrClick(item, position)
        }
    }
}
