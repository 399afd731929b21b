/*
 * Builds a row for a fixed attribute that opens AttrSecondActivity to pick a second-level value
 * and then shows the pick. On a click, generateView fills AttributeSession with each element's
 * options, marks the selected one, and starts the activity for a result with attributeType as the
 * request code. updateView is meant to run after that result: it reads the same session map, finds
 * the marked option for the clicked element, and shows its text. It also stores the option's
 * valueID in productAttribute.data.selectValue. Only attributeType 1, the address map, is handled;
 * every other type throws.
 */
package com.zennelia.moudle.product.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.response.AttributeValue
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.adapter.SecondAttr
import com.zennelia.moudle.product.create.session.AttributeSession

/**
 * 产品信息-固定属性 处理类
 */
open class BaseAttributeSelectHandler(context: Context, productAttribute: ProductAttribute, private val attributeType: Int): BaseProductAttributeHandler(context, productAttribute) {

    /**
     * Content text of the row, kept so that updateView can change it; it stays null until
     * generateView has run.
     */
    private var targetContent: TextView? = null
    /**
     * attrID of the element whose list was last opened; updateView uses it as the key into the
     * session map.
     */
    private var targetPosition: Long? = null
    /**
     * Set once updateView has stored a pick; after that, clicks read the selection as a single
     * Long rather than the initial pair list.
     */
    private var isChange = false

    override fun generateView(): View {
        var attributeItem = productAttribute.data
        var firstAttr = attributeItem.element[0]
        // -1 stands for nothing selected.
        var selectValueId = -1L
        if (firstAttr?.selectValue != null) {
            // The initial selection on the element is a list of pairs, and only the first pair's
            // second value is used, e.g. [(7, 42)] gives 42.
            selectValueId = (firstAttr?.selectValue as List<Pair<Long, Long>>)[0].second
        }

        var hookName: String? = null
        // When several values share the id, the name of the last one wins.
        firstAttr?.attrValues?.forEach {
            if (null != it?.valueID && selectValueId == it.valueID){
                hookName = it.value
            }
        }

        val view = LayoutInflater.from(context).inflate(R.layout.item_product_measure_unit_view,null)
        val viewTitle = view.findViewById<TextView>(R.id.tv_title)
        targetContent = view.findViewById<TextView>(R.id.tv_content)
        val viewArrow = view.findViewById<ImageView>(R.id.iv_arrow)

        viewTitle.text = titleName(attributeItem.required, attributeItem.name)
        targetContent?.text = hookName
        targetContent?.setTextSize(14f)
        viewArrow.visibility = View.VISIBLE

        view.setOnClickListener{
            targetPosition = firstAttr?.attrID
            // 已选择过二级属性时,以最新的属性数据为准
            if (isChange) {
                attributeItem = productAttribute.data
                firstAttr = attributeItem.element[0]
                // updateView stores the pick on the item itself as a Long, not on the element,
                // hence the different source and type here.
                selectValueId = attributeItem.selectValue as Long
            }
            val secondAttr: MutableMap<Long?, List<SecondAttr>> = mutableMapOf()
            attributeItem.element.forEach{ element ->
                val list = element?.attrValues?.map { value -> SecondAttr(value = value, id = value?.valueID, title = value?.value, isShowHook = (value != null && selectValueId == value.valueID)) }
                // Each element's attrID maps to its options. Null attrValues give an empty list,
                // and a repeated attrID overwrites the earlier entry.
                secondAttr[element?.attrID] = list ?: listOf()
            }
            // The session map must be set before the activity starts, since AttrSecondActivity
            // reads it on creation.
            when(attributeType) {
                1 -> AttributeSession.addressAttr = secondAttr
                else -> throw IllegalArgumentException("非法参数")
            }
            // These extra keys and the type must match what AttrSecondActivity reads.
            val intent = Intent(context, AttrSecondActivity::class.java)
            intent.putExtra("SecondAttrCode", firstAttr?.attrID)
            intent.putExtra("SecondAttrTitle", firstAttr?.name)
            intent.putExtra("SecondAttrType", attributeType)
            (context as Activity).startActivityForResult(intent, attributeType)
        }
        return view
    }

    override fun updateView() {
        val any: Any?
        when(attributeType){
            1 -> {
                any = AttributeSession.addressAttr
            }
            else -> throw IllegalArgumentException("非法参数")
        }
        val elements = productAttribute.data.element
        // Unchecked cast; the map is the one this handler stored on click.
        val map: Map<Long?, List<SecondAttr>>? = any as Map<Long?, List<SecondAttr>>?
        val list = map?.get(targetPosition)
        elements.forEach {
            // With no list for targetPosition, the row and the selection are left unchanged.
            if (targetPosition == it?.attrID && list != null) {
                list.forEach { second ->
                    if (second.isShowHook) {
                        // If more than one option is marked, the last one becomes the shown text
                        // and the stored id.
                        isChange = true
                        val value = second.value as AttributeValue
                        targetContent?.text = value.value
                        productAttribute.data.selectValue = value.valueID
                    }
                }
            }
        }
    }

}
