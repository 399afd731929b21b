/*
 * Shows the second-level choices for one first-level attribute, using the attribute id, title and
 * choice type passed in the launching intent. onActivityCreate reads those extras, binds the
 * toolbar and list views, then fills the toolbar and the list in that order. The list itself is
 * read from maps in AttributeSession, which the launching code must fill before it starts this
 * screen.
 */
package com.zennelia.moudle.product.create

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennelia.base.ZenneliaBaseActivity
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.adapter.SecondAttr
import com.zennelia.moudle.product.create.adapter.SecondAttrAdapter
import com.zennelia.moudle.product.create.session.AttributeSession
import com.solriro.common.widget.AlphaStateImageView
import com.solriro.common.widget.DividerItemDecoration

/**
 * 通用二级属性选择界面
 */
class AttrSecondActivity: ZenneliaBaseActivity() {
    private var firstAttrId: Long? = null// 二级属性对应的一级属性ID
    private var title: String = "" // set from the intent in onActivityCreate (getString here, before the screen has its context, threw)
    private var target = 0// 二级属性选择类型(0、规格 1、地区 2、单位 4、运费)
    lateinit var toolbarTitle: AppCompatTextView
    lateinit var toolbarLeft: AlphaStateImageView
    lateinit var toolbarRight: AlphaStateImageView
    lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.activity_product_second_attr
    }

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        // getLongExtra gives -1 when the extra is absent or null, so the id is never null here; -1
        // then just finds no list in the session map.
        firstAttrId = intent.getLongExtra("SecondAttrCode", -1)
        title = intent.getStringExtra("SecondAttrTitle").toString()
        // Without the extra, target keeps its default of 0 and the screen reads the specification
        // map.
        if (intent.hasExtra("SecondAttrType")){
            target = intent.getIntExtra("SecondAttrType", target)
        }
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarLeft = findViewById(R.id.toolbar_leftImage)
        toolbarRight = findViewById(R.id.toolbar_rightImage)
        recyclerView = findViewById(R.id.recyclerView)
        // Both init steps use the views bound just above, so they must run after the findViewById
        // calls.
        initToolbar()
        initData()
    }

    private fun initToolbar() {
        toolbarTitle.text = title
        toolbarLeft.setOnClickListener { finish() }
        toolbarRight.setOnClickListener { }
    }

    private fun initData() {
        recyclerView.run {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.colorCellLine)))
            // The map is chosen by target and keyed by firstAttrId, e.g. target 1 with id 5 reads
            // addressAttr[5]. A missing map or key gives a null list, which goes to the adapter as
            // is. Any other target, such as 3, throws before the adapter is set.
            val list:List<SecondAttr>? = when (target){
                1 -> AttributeSession.addressAttr?.get(firstAttrId)
                0 -> AttributeSession.secondAttr?.get(firstAttrId)
                2 -> AttributeSession.unitAttr?.get(firstAttrId)
                4 -> AttributeSession.shipFeeAttr?.get(firstAttrId)
                else -> throw IllegalArgumentException("参数非法")
            }
            adapter = SecondAttrAdapter(mContext, list)
        }
    }
}
