/*
 * Shows a paged two-column grid of templates, lets the user pick one, and reports the choice in
 * one of two modes set by the ENTRY_TYPE extra. onActivityCreate sets up the toolbar, grid and
 * adapter, then starts a refresh. Refresh and load-more go through loadData to the presenter,
 * whose list result comes back in onGoodsDetailTemplateResult, where the shared `list`, `isLast`
 * and selection flags are updated. The confirm button saves through the presenter, and
 * saveGoodsTemplateResult then either notifies ProductManager's templateSelectListener or returns
 * a preview URL to the caller. onActivityResult handles a template chosen on a preview screen the
 * same way.
 */
package com.zennelia.moudle.template

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennelia.ProductManager
import com.zennelia.base.MvpBaseActivity
import com.zennelia.domain.model.TemplateType
import com.zennelia.domain.response.BaseResponse
import com.zennelia.domain.response.TemplateResult
import com.zennelia.domain.response.TemplateSelectResponse
import com.zennelia.moudle.product.R
import com.zennelia.moudle.template.adapter.OnSelectedListener
import com.zennelia.moudle.template.adapter.TemplateSelectAdapter
import com.solriro.common.refreshLayout.OnRefreshListenerAdapter
import com.solriro.common.refreshLayout.RefreshContainer
import com.solriro.common.refreshLayout.RefreshLayout
import com.solriro.common.widget.StateButton
import com.solriro.zennelia.common.kotlinExtend.rxClick
import com.solriro.zennelia.common.utils.DensityUtil

class TemplateSelectActivity : MvpBaseActivity<TemplateSelectPresenter>(), TemplateSelectPresenter.TemplateSelectView {
    /**
     * TEMPLATE_ID is the key both for the preselected template passed in and for the id returned
     * by the preview screen. ENTRY_TYPE picks the mode and must be 1 or 3 (see
     * TemplateSelectEntryType).
     */
    companion object {
        const val TEMPLATE_ID = "template_id"
        const val ENTRY_TYPE = "entry_type"
        //选择模板返回code
        @JvmStatic
        val REQUEST_CODE_PREVIEW_SELECT = 2
    }

    lateinit var recyclerView: RecyclerView
    lateinit var product_refresh_container: RefreshContainer

    /**
     * Raw mode from the intent. The result handlers compare it with TemplateSelectEntryType.type
     * instead of the enum.
     */
    var entryType: Int = 0

    /**
     * Clears both the refresh and the load-more indicator, whichever one was running.
     */
    override fun endPullUpToRefresh() {
        product_refresh_container.finishRefreshing()
        product_refresh_container.finishLoadmore()
    }

    override fun pullUpToRefresh() {
    }

    override fun getLayoutId(): Int {
        return R.layout.product_activity_template_select
    }

    lateinit var toolbar_cancel: StateButton
    lateinit var toolbar_right_btn: StateButton

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)

        toolbar_cancel = findViewById(R.id.toolbar_cancel)
        toolbar_right_btn = findViewById(R.id.toolbar_right_btn)
        recyclerView = findViewById(R.id.recyclerView)
        product_refresh_container = findViewById(R.id.product_refresh_container)

        // A missing extra reads as 0, and the method then returns before any click handler, grid,
        // adapter or load is set up. Any value other than 0, 1 or 3 makes
        // getTemplateSelectEntryType throw.
        entryType = intent.getIntExtra(ENTRY_TYPE, 0)
        if (entryType == 0) return
        val templateSelectEntryType = getTemplateSelectEntryType(entryType)

        when (templateSelectEntryType) {
            // Preview mode replaces the button labels with icon backgrounds.
            TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT -> {
                toolbar_cancel.text = ""
                toolbar_right_btn.text = ""
                toolbar_cancel.setBackgroundResource(R.drawable.product_shape_ic_cancel)
                toolbar_right_btn.setBackgroundResource(R.drawable.product_shape_ic_right)
            }
            TemplateSelectEntryType.ENTRY_CATEGORY_SELECT -> {

            }
        }

        // In category-select mode, cancelling tells the listener that nothing was chosen (false,
        // null) before the screen closes.
        toolbar_cancel.rxClick {
            when (templateSelectEntryType) {
                TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT -> {

                }
                TemplateSelectEntryType.ENTRY_CATEGORY_SELECT -> {
                    ProductManager.config?.let {
                        it.templateSelectListener?.run {
                            this.actionState(false, null)
                        }
                    }
                }
            }
            finish()
        }
        toolbar_right_btn.rxClick {
            // Nothing is saved until the adapter holds a template id. The `?: ""` below only
            // satisfies the non-null parameter after this check.
            if (TextUtils.isEmpty(templateSelectAdapter.templateId)) return@rxClick
            // A null goodsFrom becomes 0, which getTemplate rejects with an exception unless 0 is
            // one of the two TemplateType codes.
            mPresenter.saveGoodsTemplate(templateSelectAdapter.templateId ?: "", getTemplate(ProductManager.config?.goodsFrom ?: 0))
        }

        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            var dp20 = DensityUtil.dip2px(mContext, 20F)
            var dp10 = DensityUtil.dip2px(mContext, 10F)
            var dp5 = DensityUtil.dip2px(mContext, 5F)

            // Offsets fit the two-column grid. Positions 0 and 1 get the top margin. Even
            // positions sit in the left column with the wide margin on the left, and odd positions
            // sit on the right. For example, position 4 gets left dp20, top 0, right dp5 and
            // bottom dp5.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                when {
                    parent.getChildAdapterPosition(view) == 0 -> outRect.set(dp20, dp20, dp5, dp5)
                    parent.getChildAdapterPosition(view) == 1 -> outRect.set(dp5, dp20, dp20, dp5)
                    parent.getChildAdapterPosition(view) % 2 == 0 -> outRect.set(dp20, 0, dp5, dp5)
                    parent.getChildAdapterPosition(view) % 2 == 1 -> outRect.set(dp5, 0, dp20, dp5)
                }
            }
        })

        // The adapter works on the same `list` object that onGoodsDetailTemplateResult fills. The
        // preselected id comes from TEMPLATE_ID and may be null, and the callback keeps the
        // confirm button's enabled state in step with the adapter's selection.
        templateSelectAdapter = TemplateSelectAdapter(mContext, list, intent.getStringExtra(TEMPLATE_ID), entryType, object : OnSelectedListener {
            override fun onSelected(isSelect: Boolean) {
                toolbar_right_btn.isEnabled = isSelect
            }
        })
        recyclerView.adapter = templateSelectAdapter
        product_refresh_container.setRefreshStyle(RefreshContainer.STYLE_COMMON)
        product_refresh_container.setOnRefreshListener(object : OnRefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the page index makes the next result replace the list instead of
                // appending to it.
                product_refresh_container.refreshConfig.resetPagerIndex()
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // isLast comes from the latest response, so once a page reports it is the last,
                // load-more only stops its indicator.
                if (!this@TemplateSelectActivity.isLast) {
                    product_refresh_container.refreshConfig.incrementAndGetPagerIndex()
                    loadData()
                } else {
                    product_refresh_container.finishLoadmore()
                }
            }
        })
        product_refresh_container.startRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the preview-select request is handled. Cancelled results
        // leave this screen open.
        if (requestCode == REQUEST_CODE_PREVIEW_SELECT && resultCode == Activity.RESULT_OK) {
            when (entryType) {
                TemplateSelectEntryType.ENTRY_CATEGORY_SELECT.type -> {//模板选择
                    val templateId = data?.getStringExtra(TEMPLATE_ID)
                    // If the preview returns no id, this screen stays open and the listener is not
                    // called.
                    templateId ?: return
                    ProductManager.config?.let {
                        it.templateSelectListener?.run {
                            this.actionState(true, templateId)
                        }
                    }
                    finish()
                }
                // The preview screen's data intent is passed on unchanged to this screen's caller.
                TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT.type -> {
                    //预览
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }

    }

    private fun loadData() {
        // Page number and size come from the refresh container and are sent as strings, together
        // with the template type value.
        mPresenter.getGoodsDetailTemplate(
                getTemplate(ProductManager.config?.goodsFrom
                        ?: 0), product_refresh_container.refreshConfig.pagerIndex.toString(),
                product_refresh_container.refreshConfig.pagerSize.toString())
    }

    /**
     * Maps a TemplateType code to its value string, and throws for any other code.
     */
    private fun getTemplate(type: Int): String {
        return when (type) {
            TemplateType.Standard.code -> TemplateType.Standard.value
            TemplateType.Beautifully.code -> TemplateType.Beautifully.value
            else -> {
                throw RuntimeException("Type is not correct. type is $type")
            }
        }
    }

    lateinit var templateSelectAdapter: TemplateSelectAdapter
    val list: MutableList<TemplateResult> = mutableListOf()
    /**
     * Starts true, and a null response also sets it to true, so load-more does not ask for further
     * pages until a response says otherwise.
     */
    var isLast: Boolean = true
    override fun onGoodsDetailTemplateResult(response: TemplateSelectResponse?) {

        isLast = response?.isLast ?: true
        // Page index 1 is taken as a fresh first page, so earlier items are dropped before the new
        // ones are added.
        if (product_refresh_container.refreshConfig.pagerIndex == 1) {
            list.clear()
        }
        response?.list?.run {
            list.addAll(this)
        }
        // Selection is rebuilt over the whole list on every page, so a preselected id is marked as
        // soon as its page arrives. The confirm button stays disabled while that id is not among
        // the loaded items.
        var isSelect = false
        list.forEach {
            if (templateSelectAdapter.templateId == it.id) {
                it.selected = true
                isSelect = true
            } else {
                it.selected = false
            }
        }
        toolbar_right_btn.isEnabled = isSelect
        templateSelectAdapter.notifyDataSetChanged()
    }

    override fun saveGoodsTemplateResult(response: BaseResponse<Any>?) {
        // The response is not inspected: reaching here means the save request called back.
        when (entryType) {
            TemplateSelectEntryType.ENTRY_CATEGORY_SELECT.type -> {
                ProductManager.config?.let {
                    it.templateSelectListener?.run {
                        this.actionState(true, templateSelectAdapter.templateId)
                    }
                }
                finish()
            }
            TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT.type -> {
                // The preview image URL is put under "view_url" on this activity's own launch
                // intent, which is returned as the result.
                setResult(Activity.RESULT_OK, intent.putExtra("view_url", templateSelectAdapter.previewImageUrl))
                finish()
            }
        }
    }
}

/**
 * Maps the raw extra to a mode: 1 gives category select and 3 gives preview product, and anything
 * else throws.
 */
fun getTemplateSelectEntryType(type: Int): TemplateSelectEntryType {
    return when (type) {
        1 -> TemplateSelectEntryType.ENTRY_CATEGORY_SELECT
        3 -> TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT
        else -> throw RuntimeException("Template entry type is error.")
    }
}
