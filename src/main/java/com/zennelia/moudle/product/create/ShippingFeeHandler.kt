/*
 * Builds the shipping-fee row of the product form: it reads the current choice from the
 * attribute's first element, shows the matching value name and wires two rows that open
 * AttrSecondActivity for a result. Before launching, each row's click listener rebuilds a map from
 * every element's attrID to its SecondAttr options and stores it in AttributeSession.shipFeeAttr,
 * so that session field is written before the activity starts. The hosting context must be an
 * Activity.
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
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.adapter.SecondAttr
import com.zennelia.moudle.product.create.session.AttributeSession

/**
 *运费模板
 */
class ShippingFeeHandler(context: Context, productAttribute: ProductAttribute) :
    BaseProductAttributeHandler(context, productAttribute) {

    /**
     * Does nothing, so this row keeps the text set in generateView until the view is built again.
     */
    override fun updateView() {
    }

    override fun generateView(): View {
        val data = productAttribute.data
        // The first element carries the shipping attribute; element must be non-empty or this
        // indexing throws, and the element itself may be null, hence the safe calls on attr below.
        val attr = data.element[0]//属性信息
        val elements = data.element
        // -1 marks "nothing chosen"; it matches no valueID unless one is -1, so valueName stays
        // blank.
        var selectValueId = -1L
        var valueName: String? = ""
        for (element in elements) {
            element?.selectValue
        }
        if (attr?.selectValue != null) {
            // selectValue is cast unchecked to (attribute ID, value ID) pairs and only the first
            // pair is read, e.g. [(12, 345)] gives selectValueId 345; an empty list would throw
            // here.
            val subAttr = attr.selectValue as List<Pair<Long, Long>>//0属性ID,1属性值ID
            selectValueId = subAttr[0].second
        }

        // Linear scan for the value whose valueID equals the selection; if several match the last
        // one wins, and if none matches valueName stays blank.
        attr?.attrValues?.forEach { value ->
            value?.valueID?.let {
                if (selectValueId==it){
                    valueName=value?.value
                }
            }
        }

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.item_product_shipping_fee_view, null);
        val tv_title = contentView.findViewById<TextView>(R.id.tv_title);
        val tv_content_one = contentView.findViewById<TextView>(R.id.tv_content_one);
        val iv_arrow_one = contentView.findViewById<ImageView>(R.id.iv_arrow_one);
        val tv_content_two = contentView.findViewById<TextView>(R.id.tv_content_two);
        val iv_arrow_two = contentView.findViewById<ImageView>(R.id.iv_arrow_two);
        val rl_content_one = contentView.findViewById<RelativeLayout>(R.id.rl_content_one);
        val rl_content_two = contentView.findViewById<RelativeLayout>(R.id.rl_content_two);

        tv_title.text = titleName(data.required,data.name)
        tv_content_one.text = valueName
        tv_content_one.setTextSize(17f)
        iv_arrow_one.visibility = View.VISIBLE

        // The first row reopens the picker with the current choice pre-marked.
        rl_content_one.setOnClickListener {

            // LinkedHashMap keeps options in element order; a null element adds a null key with an
            // empty list, and elements sharing an attrID overwrite one another.
            val productDataMap: MutableMap<Any?, List<SecondAttr>> = LinkedHashMap()
            for (element in productAttribute.data.element) {

                var attrID:Long?=null

                val secondAttrList: MutableList<SecondAttr> = ArrayList()
                element?.let{

                    attrID = it.attrID

                    // An option is flagged chosen when its valueID equals selectValueId, so with
                    // the example above only value 345 starts selected.
                    element?.attrValues?.forEach { value ->
                        secondAttrList.add(SecondAttr(value?.attributeID, value?.value, value,value?.valueID==selectValueId))
                    }
                }
                productDataMap[attrID] = secondAttrList
            }
            // The option map travels through the shared session rather than the Intent, and it is
            // replaced on every click.
            AttributeSession.shipFeeAttr = productDataMap

            val intent = Intent(context, AttrSecondActivity::class.java)
            intent.putExtra("SecondAttrCode", attr?.attrID)
            intent.putExtra("SecondAttrTitle", attr?.name)
            // Type 4 and RequestCodeForShipFee tag the request so the result returns to the host
            // Activity's onActivityResult; the cast throws if context is not an Activity.
            intent.putExtra("SecondAttrType", 4)
            (context as Activity).startActivityForResult(
                intent,
                AttributeSession.RequestCodeForShipFee
            )
        }


        // The second row starts blank and opens the same picker.
        tv_content_two.text = ""
        tv_content_two.setTextSize(17f)
        iv_arrow_two.visibility = View.VISIBLE
        rl_content_two.setOnClickListener {
            val productDataMap: MutableMap<Any?, List<SecondAttr>> = LinkedHashMap()
            for (element in productAttribute.data.element) {
                var attrID:Long? = null

                val secondAttrList: MutableList<SecondAttr> = ArrayList()
                element?.let {
                    attrID = element?.attrID
                    // Unlike the first row, every option here is passed unselected.
                    element?.attrValues?.forEach { value ->
                        secondAttrList.add(SecondAttr(value?.attributeID, value?.value, value,false))
                    }
                }
                productDataMap[attrID] = secondAttrList
            }
            AttributeSession.shipFeeAttr = productDataMap

            val intent = Intent(context, AttrSecondActivity::class.java)
            intent.putExtra("SecondAttrCode", attr?.attrID)
            intent.putExtra("SecondAttrTitle", attr?.name)
            intent.putExtra(
                "SecondAttrType",
                4
            )
            (context as Activity).startActivityForResult(
                intent,
                AttributeSession.RequestCodeForShipFee
            )
        }

        return contentView;
    }
}
