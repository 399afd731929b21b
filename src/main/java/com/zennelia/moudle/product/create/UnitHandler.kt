/*
 * Shows one product attribute as a tappable row that displays its currently selected value.
 * Tapping the row opens AttrSecondActivity to pick a new value. The choices are handed over
 * through the shared AttributeSession.unitAttr map rather than intent extras, and the Activity
 * request code is 2. updateView reads the marked choice back from that map, so it only has an
 * effect after generateView and a tap have run. The context must be a CreateProductActivity,
 * because both the click handler and updateView cast it.
 */
package com.zennelia.moudle.product.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.response.AttributeItem
import com.zennelia.domain.response.AttributeValue
import com.zennelia.domain.response.ElementItem
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.adapter.SecondAttr
import com.zennelia.moudle.product.create.session.AttributeSession

class UnitHandler(
    context: Context,
    productAttribute: ProductAttribute
) : BaseProductAttributeHandler(context, productAttribute) {
    /**
     * Assigned in generateView; updateView writes the newly picked value's text into it.
     */
    private var targetContent: TextView? = null
    /**
     * The attrID of the element whose picker was last opened; updateView uses it as the key into
     * AttributeSession.unitAttr.
     */
    private var targetPosition: Long? = null
    /**
     * Becomes true once updateView applies a pick, after which a tap reloads the selection from
     * productAttribute.data.
     */
    private var isChange = false

    override fun generateView(): View {
        var attributeItem: AttributeItem = productAttribute.data
        var mElement = attributeItem.element[0]
        // Stays -1 when the element has no selection, so the loop below normally leaves the text
        // empty.
        var mValueId = -1L
        if (null != mElement?.selectValue) {
            // The element's selection is stored as a list of (attribute id, value id) pairs
            mValueId = (mElement?.selectValue as List<Pair<Long, Long>>)[0].second
        }
        var mContent = ""
        // If several values match, the last match wins.
        mElement?.attrValues?.forEach {
            if (it?.valueID == mValueId) {
                mContent = it.value
            }
        }
        val layout = LayoutInflater.from(context).inflate(R.layout.item_product_unit_view, null)
        val title = layout.findViewById<TextView>(R.id.tv_title)
        targetContent = layout.findViewById(R.id.tv_content_one)
        val img1 = layout.findViewById<ImageView>(R.id.iv_arrow_one)
        val rl1 =
            layout.findViewById<RelativeLayout>(R.id.rl_content_one)
        title.text = titleName(attributeItem.required, attributeItem.name)
        targetContent?.text = mContent
        targetContent?.textSize = 17f

        img1.visibility = View.VISIBLE

        rl1.setOnClickListener {
            // After a change, the selection is a plain Long on the attribute item (set in
            // updateView) rather than the element's pair list.
            if (isChange) {
                attributeItem = productAttribute.data
                mElement = attributeItem.element[0]
                mValueId = attributeItem.selectValue as Long
            }
            targetPosition = mElement?.attrID
            // Keyed by attrID; only values whose valueID equals mValueId are flagged, e.g. with
            // mValueId 7 just the value with id 7.
            val data = mutableMapOf<Long?, List<SecondAttr>?>()
            attributeItem.element.forEach {
                val secondAttrs = mutableListOf<SecondAttr>()
                it?.attrValues?.forEach { d ->
                    secondAttrs.add(
                        SecondAttr(
                            d?.attributeID, d?.value, d, d?.valueID == mValueId
                        )
                    )
                }
                data[it?.attrID] = secondAttrs
            }
            // updateView later looks this map up by targetPosition, so the picked item must be
            // flagged in it when that runs.
            AttributeSession.unitAttr = data
            var intent = Intent(context, AttrSecondActivity::class.java)
            intent.putExtra(
                "SecondAttrCode",
                mElement?.attrID
            )
            intent.putExtra(
                "SecondAttrTitle",
                mElement?.name
            )
            intent.putExtra("SecondAttrType", 2)
            (context as Activity).startActivityForResult(intent, 2)
        }
        return layout
    }

    override fun updateView() {
        val attributeItem = productAttribute.data.element
        val totalData = AttributeSession.unitAttr
        // Does nothing until a tap has set targetPosition and the map holds that key.
        totalData?.get(targetPosition)?.let { itemData ->
            attributeItem.forEach {
                if (targetPosition == it?.attrID) {
                    itemData.forEach { iT ->
                        if (iT.isShowHook) {
                            isChange = true
                            val value = iT.value as AttributeValue
                            targetContent?.text = value.value
                            productAttribute.data.selectValue = value.valueID
                            (context as CreateProductActivity).updateWhenUnitChanged()
                        }
                    }
                }
            }
        }
    }
}
