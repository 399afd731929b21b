/*
 * Builds a card listing a product's attributes, each row showing its chosen value, and keeps
 * productAttribute.data.selectValue in step with the user's choices. generateView reads the
 * element list and any earlier selections, then fills three things: the row list, the
 * per-attribute choice map and the shared AttributeSession.secondAttr table. Clicking a row for a
 * choice-type attribute opens AttrSecondActivity for a result. updateView then reads the marked
 * entries for the current attribute back from AttributeSession. generateView must run before
 * updateView or the filter method, because both use the lateinit adapter and title.
 */
package com.zennelia.moudle.product.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.model.ProductInputType
import com.zennelia.domain.model.getByType
import com.zennelia.domain.response.AttributeValue
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.adapter.OnItemAttrChangeListener
import com.zennelia.moudle.product.create.adapter.ProductAttr
import com.zennelia.moudle.product.create.adapter.ProductAttrAdapter
import com.zennelia.moudle.product.create.adapter.SecondAttr
import com.zennelia.moudle.product.create.session.AttributeSession
import com.solriro.common.widget.DividerItemDecoration
import com.solriro.common.widget.WithoutScrollRecyclerView

class ProductAttributesHandler(context: Context, productAttribute: ProductAttribute)
    : BaseProductAttributeHandler(context, productAttribute) {
    /**
     * Id given to the single editable entry of a text or number attribute; updateView treats an
     * entry with this id as typed input rather than a pick from a list.
     */
    private var inputValueId: Long = 0
    /**
     * Row to refresh after updateView; null means the change came from the row itself, so no
     * refresh is requested.
     */
    private var currentPosition:Int?=null
    private lateinit var mAdapter: ProductAttrAdapter
    private lateinit var tvTitle:TextView

    private lateinit var recyclerView:WithoutScrollRecyclerView
    private var currentProductAttr: ProductAttr? = null
    private val productAttrList = mutableListOf<ProductAttr>()

    /**
     * Chosen value for each attribute id; entries holding null are skipped when selectValue is
     * rebuilt.
     */
    private val productSelectMap = mutableMapOf<Long?, AttributeValue?>()

    override fun generateView(): View {
        val secondAttrList: MutableMap<Long?, List<SecondAttr>> = mutableMapOf()
        productAttribute.data.element.forEach {
            if (it != null) {
                var selectValueName: String? = null
                var selectValueID: Long? = null
                // Earlier selections are read as (attribute id, value id) pairs. A pair counts
                // only when its first item matches this element and its second names one of the
                // element's values; a match seeds the choice map and the row's shown text.
                if(it.selectValue!=null){
                    (it.selectValue as List<Pair<Long?, Long?>>).forEach { pair->
                        if (it.attrID == pair.first) {
                            it.attrValues.forEach { attr->
                                if (pair.second != null && attr?.valueID == pair.second){
                                    productSelectMap[attr?.attributeID] = attr
                                    selectValueName = attr?.value
                                    selectValueID = pair.second
                                }
                            }
                        }
                    }
                }

                //选项
                productAttrList.add(ProductAttr(it, it.attrID, it.name, selectValueName, true,it.required))
                // 文本/数字输入类型只有一个可编辑的二级选项
                val secondAttrs = arrayListOf<SecondAttr>()

                // A text or number attribute gets one entry whose AttributeValue starts empty and
                // takes the typed title later. Any other type gets one entry per value, ticked
                // when its id equals the value chosen above.
                if (getByType(it.inputType) == ProductInputType.InputText || getByType(it.inputType) == ProductInputType.InputNumber) {
                    secondAttrs.add(
                        SecondAttr(
                            inputValueId, title="",value=AttributeValue(
                                it.attrID,inputValueId,
                                it.name, ""), isShowHook = false))
                } else {
                    it.attrValues.forEach { attr ->
                        secondAttrs.add(SecondAttr(attr?.valueID, attr?.value, isShowHook = attr?.valueID == selectValueID, value=attr))
                    }
                }
                secondAttrList[it.attrID] = secondAttrs
            }
        }

        // Shared so the second-level screen and updateView work on the same entry objects for each
        // attribute id.
        AttributeSession.secondAttr = secondAttrList

        mAdapter = ProductAttrAdapter(context, productAttrList, object : OnItemAttrChangeListener {
            override fun onItemAttrChange(item: ProductAttr, index: Int) {
                currentProductAttr = item
                // Cleared so that updateView does not notify the row that reported the change.
                currentPosition = null
                updateView()
            }

            override fun onItemAttrClick(item: ProductAttr, index: Int) {
                currentProductAttr = item
                currentPosition = index
                // Only choice-type attributes open the second-level screen. The context must be an
                // Activity, because the result comes back through it.
                if (getByType(item.element?.inputType) != ProductInputType.InputText&& getByType(item.element?.inputType) != ProductInputType.InputNumber){
                    val intent = Intent(context, AttrSecondActivity::class.java)
                    intent.putExtra("SecondAttrCode", item.id)
                    intent.putExtra("SecondAttrTitle", item.title)
                    intent.putExtra("SecondAttrType", 0)
                    (context as Activity).startActivityForResult(intent, AttributeSession.RequestCodeForAttr)
                }


            }
        })

        val view = LayoutInflater.from(context).inflate(R.layout.group_product_attrs_recyclerview, null)
        tvTitle = view.findViewById(R.id.tv_title)
        tvTitle.text = titleName(productAttribute.data.required,productAttribute.data.name)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                1,
                1,
                ContextCompat.getColor(recyclerView.context, R.color.colorCellLine)
            )
        )
        recyclerView.adapter = mAdapter

        return view
    }

    override fun updateView() {
        // An entry with the input id copies its title into both the row and its AttributeValue,
        // then skips to the next entry. Otherwise each ticked entry becomes the row text and the
        // map value, so the last ticked entry wins.
        val secondAttrLists = AttributeSession.secondAttr?.get(currentProductAttr?.id)
        secondAttrLists?.forEach {
            if(it.id!=null&&it.id==inputValueId){
                currentProductAttr?.content = it.title
                val attributeValue = it.value as AttributeValue
                attributeValue.value = it.title!!
                productSelectMap[currentProductAttr?.id] = attributeValue
                return@forEach
            }
            if (it.isShowHook) {
                currentProductAttr?.content = it.title
                val attributeValue = it.value as AttributeValue
                productSelectMap[currentProductAttr?.id] = attributeValue
            }
        }

        // Rebuilds selectValue from every non-null choice across all attributes, not only the
        // current one, and replaces what was there.
        val selectAttribute = ArrayList<AttributeValue>()
        productSelectMap.entries.iterator().forEach {
            if(it.value!=null){
                selectAttribute.add(it.value!!)
            }
        }
        productAttribute.data.selectValue = selectAttribute
        if(currentPosition!=null){
            mAdapter.notifyItemChanged(currentPosition!!)
        }
    }

     fun updateWhenFilterConditionChanged(showNotRequired: Boolean) {
        // With all rows shown, the title is marked required only when no row is optional; for
        // example, three rows with one optional pass false. With only required rows shown, true is
        // always passed.
        if(showNotRequired){
            val isShowHint = productAttrList.any {
                !it.isRequired
            }
            tvTitle.text = titleName(!isShowHint,productAttribute.data.name)
            mAdapter.setData(productAttrList)
            mAdapter.notifyDataSetChanged()
        }else{
            tvTitle.text = titleName(true,productAttribute.data.name)
            // Filters into a new list so that productAttrList keeps every row for when optional
            // rows are shown again.
            val data = mutableListOf<ProductAttr>()
            productAttrList.forEach {
                if(it.isRequired){
                    data.add(it)
                }
            }
            mAdapter.setData(data)
            mAdapter.notifyDataSetChanged()
        }
    }
}
