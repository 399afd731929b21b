/*
 * Shows a tree of 1688 categories in one of two modes taken from the parcelable config. In mode 0
 * the user ticks any number of nodes, and finishing posts the ticked leaf categories over RxBus.
 * In mode 1 exactly one node stays checked, and the Next action hands that node's category to
 * ProductManager to continue product creation. afterOnCreate builds root, the TreeView and its
 * RecyclerView, then resetData fills the tree from DataManager's cache or through the presenter,
 * whose success callback attaches nodes and refreshes the hint bar. checkedTreeNode is shared by
 * the check listener, setSubItem, nextClicked and the data callback.
 */
package net.zennelia.admin.module.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zennelia.ProductConfig
import com.zennelia.ProductListener
import com.zennelia.ProductManager
import com.zennelia.domain.model.TemplateType
import com.zennelia.moudle.product.create.CreateProductActivity
import com.zennelia.moudle.template.TemplateSelectActivity
import com.zennelia.moudle.template.TemplateSelectEntryType
import com.zennelia.moudle.template.TemplateSelectListener
import com.wansir.lib.logger.Logger

import kotlin.math.abs

import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.ZenneliaInterceptor
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.catchingeye.EyeCatchingActivity
import net.zennelia.admin.module.setting.adapter.CategoryAddConfig
import net.zennelia.admin.module.setting.adapter.CategoryAddNodeViewFactory
import net.zennelia.admin.module.setting.presenter.CategoryAdd1688Presenter
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter
import net.zennelia.admin.widget.refreshLayout.RefreshContainer
import net.zennelia.admin.widget.refreshLayout.RefreshLayout
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.admin.widget.treeview.TreeNode
import net.zennelia.admin.widget.treeview.TreeView
import net.zennelia.lib.core.bean.Category
import net.zennelia.lib.core.bean.Category1688V2Response

class CategoryAdd1688Activity : MvpBaseActivity<CategoryAdd1688Presenter>(),
    CategoryAdd1688Presenter.CategoryAdd1688View {
    companion object {
        const val CATETORY_ADD_1688 = 1
    }

    /**
     * Callback the node view factory receives for node check changes; it is only created in mode
     * 1, so in mode 0 the factory is given null.
     */
    interface TreeViewOnCheckListener {
        fun onCheckListener(node: TreeNode, isChecked: Boolean)
    }

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar

    @BindView(R.id.ib_search_delete)
    lateinit var mIbSearchDelete: ImageButton

    @BindView(R.id.tv_add_category_1688)
    lateinit var mTvAddCategory1688: TextView

    @BindView(R.id.refreshContainer)
    lateinit var mRefreshContainer: RefreshContainer

    @BindView(R.id.container)
    lateinit var viewGroup: FrameLayout

    @BindView(R.id.fl_sub_item_bg)
    lateinit var mFLSubItemBg: FrameLayout

    @BindView(R.id.tv_sub_item_hint)
    lateinit var mTvSubItemHint: TextView

    private var treeViewOnCheckListener: TreeViewOnCheckListener? = null

    @BindView(R.id.search)
    lateinit var mSearch: AppCompatEditText

    /**
     * True while the trimmed search text is non-empty; it decides whether freshly loaded data is
     * shown fully expanded.
     */
    var isSearchMode = false

    /**
     * Comes from the config's list. In mode 0 it is passed to removeTreeNode, and in mode 1 to
     * getShowLeafs to pick the initial check. In mode 1, setSubItem also overwrites its first
     * entry with the current choice.
     */
    var categorys: List<Category>? = null

    private var treeView: TreeView? = null

    private lateinit var categoryAddConfig: CategoryAddConfig
    /**
     * Created in afterOnCreate before resetData runs, so get1688CategorySuccess always has a root
     * to attach nodes to.
     */
    lateinit var root: TreeNode
    lateinit var categoryAddNodeViewFactory: CategoryAddNodeViewFactory
    /**
     * The single selected node in mode 1; its value is cast to Category1688V2Response.Data
     * wherever it is read.
     */
    private var checkedTreeNode: TreeNode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)
    }

    /**
     * Mode 0 only sets the title. Mode 1 switches to a cancel/next toolbar whose left text
     * finishes the screen and whose right text runs nextClicked. Any other mode leaves the toolbar
     * unchanged.
     */
    private fun initToolbar() {
        if (categoryAddConfig.selectMode == 0) {
            mDKToolbar.setTitle(getString(R.string.Category_1688))
        } else if (categoryAddConfig.selectMode == 1) {
            mDKToolbar.setTitle(getString(R.string.Category_select1688Cat))
            mDKToolbar.setToolbarStyle(DKToolbar.TOOLBAR_STYLE_CANCEL_NEXT)
            mDKToolbar.setLeftTextListener(View.OnClickListener { finish() })
            mDKToolbar.setRightTextListener(View.OnClickListener { nextClicked() })

        }
    }

    /**
     * Acts only in mode 1 and refuses with a toast while nothing is checked. Otherwise it builds a
     * ProductConfig from the checked category plus the config's goods id, product id and
     * goodsFrom, then installs it. For goodsFrom equal to the Basic code it opens
     * CreateProductActivity directly. For Standard or Beautifully it opens the template picker,
     * and for any other value nothing is launched after init.
     */
    private fun nextClicked() {
        if (categoryAddConfig.selectMode == 1) {
            if (checkedTreeNode == null) {
                toast(R.string.need_choose_one_cat)
                return
            }
            var category1688Item:Category1688V2Response.Data = checkedTreeNode!!.value as Category1688V2Response.Data
            Logger.e("nextClicked:" + category1688Item.fullName)
            var productConfig =
                ProductConfig.Builder().defParams(ParamsBuilder().build())
                    .baseUrl(DataManager.getInstance().baseDomain)
                    .categoryId(category1688Item.categoryId).goodsId(categoryAddConfig.goodsId)
                    .goodsFrom(categoryAddConfig.goodsFrom)
                    .productId(categoryAddConfig.productId)
                    .interceptor(ZenneliaInterceptor())
                    .templateSelectListener(object : TemplateSelectListener {
                        // Only a true state continues into product creation, passing the picked
                        // template id along.
                        override fun actionState(state: Boolean, template_id: String?) {
                            if (state) {
                                toCreateProduct(template_id)
                            }
                        }

                    })
                    .productListener(object : ProductListener {
                        // True opens EyeCatchingActivity; false closes this screen.
                        override fun actionState(state: Boolean) {
                            if (state) {
                                var intent = Intent(mContext, EyeCatchingActivity::class.java)
                                startActivity(intent)
                            } else {
                                finish()
                            }
                        }

                        // A null url is ignored; otherwise double quotes are stripped before the
                        // page is opened in NWebActivity.
                        override fun loadWebUrl(url: String?) {
                            url?.let {
                                startActivity(
                                    NWebActivity.viewUrl(
                                        mContext,
                                        ConstantKeyManager.getKeyText(R.string.Option_info),
                                        it.replace("\"", "")
                                    )
                                )
                            }
                        }
                    }).build()

            // The intents below carry only a template id and entry type, while the category and
            // goods/product ids travel in this config, so it is installed before either launch.
            ProductManager.init(productConfig, App.getContext())
            if (TemplateType.Basic.code == categoryAddConfig.goodsFrom) {
                toCreateProduct(null);
            } else if (TemplateType.Standard.code == categoryAddConfig.goodsFrom
                || TemplateType.Beautifully.code == categoryAddConfig.goodsFrom
            ) {
                toSelectTemplate(categoryAddConfig.templateId)
            }
        }
    }


    /**
     * Uses DataManager's cached list when present and asks the presenter, with the fixed argument
     * 10166, only when the cache is null. A presenter result comes back through
     * get1688CategorySuccess. Pull-to-refresh bypasses this cache check.
     */
    private fun resetData() {
        var rawCategories = DataManager.getInstance().category1688
        if (rawCategories == null) {
            mPresenter.get1688Category(10166)
        } else {
            get1688CategorySuccess(rawCategories)
        }
    }

    /**
     * The hint bar is grey with a description in mode 0, and blue with the current selection in
     * mode 1.
     */
    private fun setSubItem() {
        if (categoryAddConfig.selectMode == 0) {
            mFLSubItemBg.setBackgroundColor(Color.parseColor("#737373"))
            mTvSubItemHint.setText(getString(R.string.Category_1688Des))
        } else if (categoryAddConfig.selectMode == 1) {
            mFLSubItemBg.setBackgroundColor(Color.parseColor("#0076ff"))
            // The checked node's full name is shown, and the first entry of categorys takes its id
            // and name. A null list skips that rewrite, while an empty list would make get(0)
            // throw.
            checkedTreeNode?.let {
                var category1688Item:Category1688V2Response.Data = it.value as Category1688V2Response.Data
                mTvSubItemHint.text =
                    getString(R.string.Category_current1688Cat) + ":" + category1688Item.fullName
                var category = categorys?.get(0)
                category?.let {
                    it.categoryId = category1688Item.categoryId
                    it.name = category1688Item.fullName
                }
            }
            // With nothing checked, the hint shows the not-selected text instead.
            if (checkedTreeNode == null) {
                mTvSubItemHint.setText(getString(R.string.Category_current1688Cat) + ":" + getString(R.string.notSelected))
            }
        }
    }

    /**
     * The template_id extra is only added when non-null; the Basic path passes null, so no extra
     * is sent then.
     */
    private fun toCreateProduct(template_id: String?) {
        val intent = Intent(this@CategoryAdd1688Activity, CreateProductActivity::class.java)
        template_id?.let {
            intent.putExtra("template_id", it)
        }
        startActivity(intent)
    }

    /**
     * Unlike toCreateProduct, template_id is put even when null, together with the category-select
     * entry type.
     */
    private fun toSelectTemplate(template_id: String?) {
        val intent = Intent(this, TemplateSelectActivity::class.java)
        intent.putExtra("template_id", template_id)
        intent.putExtra(
            "entry_type",
            TemplateSelectEntryType.ENTRY_CATEGORY_SELECT.type
        )

        startActivity(intent)
    }

    /**
     * Category1688DataProcess builds nodes under root from dataArray. Mode 0 hands categorys to
     * removeTreeNode and, unless searching, expands only level 0. Mode 1 sets checkedTreeNode to
     * whatever getShowLeafs returns, replacing any earlier check, and uses showNode when not
     * searching. Both modes refresh the hint bar afterwards.
     */
    override fun get1688CategorySuccess(dataArray: List<Category1688V2Response.Data>) {
        var treeNodeBuilder = Category1688DataProcess(dataArray, root)
        if (categoryAddConfig.selectMode == 0) {
            treeNodeBuilder.removeTreeNode(categorys)
            if (isSearchMode) {
                treeView?.expandAll()
            } else {
                treeView?.expandLevel(0)
            }
        } else if (categoryAddConfig.selectMode == 1) {
            checkedTreeNode = treeNodeBuilder?.getShowLeafs(categorys)
            if (isSearchMode) {
                treeView?.expandAll()
            } else {
                treeView?.showNode()
            }
        }
        setSubItem()
    }

    /**
     * Order matters here. The config is read before initToolbar and the factory, and the check
     * listener exists before the factory captures it. root exists before the TreeView is built,
     * and resetData runs last so the views are ready when data arrives. A missing
     * category_1688_data extra fails at the !!.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        receiveEvent()
        categoryAddConfig =
            intent.getParcelableExtra("category_1688_data")!!
        categorys = categoryAddConfig.list
        initToolbar()
        mRefreshContainer?.apply {
            setRefreshStyle(RefreshContainer.STYLE_PULL_DOWN)
            setOnRefreshListener(object : OnRefreshListenerAdapter() {
                // Always asks the presenter, even when a cached list exists; endPullToRefresh
                // stops the spinner afterwards.
                override fun onRefresh(rl: RefreshLayout) {
                    mPresenter.get1688Category(10166)
                }
            })
        }
        root = TreeNode.root()
        if (categoryAddConfig.selectMode == 1) {
            treeViewOnCheckListener = object : TreeViewOnCheckListener {
                override fun onCheckListener(node: TreeNode, isChecked: Boolean) {
                    //只能选择一个分类
                    if (categoryAddConfig.selectMode == 1) {
                        // The previous node is unchecked before the new one is checked, so at most
                        // one node is ever checked. isChecked is ignored, so tapping the checked
                        // node keeps it checked.
                        if (checkedTreeNode == null) {
                            node.setState(TreeNode.STATE_CHECKED)
                            checkedTreeNode = node
                        } else {
                            checkedTreeNode?.setState(TreeNode.STATE_NONE)
                            node.setState(TreeNode.STATE_CHECKED)
                            checkedTreeNode = node
                        }
                        setSubItem()
                        treeView?.refreshTreeView()
                    }
                }
            }
            // Shown only in mode 1; opens category management with from set to 1.
            mTvAddCategory1688.visibility = View.VISIBLE
            mTvAddCategory1688.setOnClickListener { v ->
                val intent = Intent(
                    this@CategoryAdd1688Activity,
                    CategoryManagementActivity::class.java
                )
                intent.action = "net.zennelia.admin.goods_category_management"
                intent.putExtra(
                    "from",
                    1
                )
                startActivity(intent)
            }
        }
        categoryAddNodeViewFactory =
            CategoryAddNodeViewFactory(categoryAddConfig, treeViewOnCheckListener)
        treeView = TreeView(root, this, categoryAddNodeViewFactory)
        // The TreeView's view is used as a RecyclerView; it becomes the refresh target and is
        // added to the container filling it.
        var recyclerView: RecyclerView = treeView?.view as RecyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A scroll of more than 10 px in one callback moves focus to the list, which lets
                // the search field's focus listener hide the keyboard.
                if (abs(dy) > 10) {
                    recyclerView.requestFocus()
                }
            }
        })
        // The keyboard follows search focus, shown on gain and hidden on loss.
        mSearch.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                AndroidUtil.showKeyBoard(
                    mSearch
                )
            } else {
                AndroidUtil.hideKeyBoard(
                    mSearch
                )
            }
        }
        mRefreshContainer?.setTargetView(recyclerView)
        recyclerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewGroup.addView(recyclerView)
        mSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Trims every character up to and including space. Non-empty text turns search
                // mode on, passes the keyword and expands everything. Empty text turns it off and
                // returns to showNode.
                val src = s.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(src)) {
                    isSearchMode = true
                    mIbSearchDelete?.visibility = View.VISIBLE
                    categoryAddNodeViewFactory.setSearchMode(true)
                    categoryAddNodeViewFactory?.setKeyWord(src)
                    treeView?.expandAll()
                } else {
                    isSearchMode = false
                    mIbSearchDelete?.visibility = View.INVISIBLE
                    categoryAddNodeViewFactory.setSearchMode(false)
                    treeView?.showNode()
                }
            }

        })
        // Clearing the text runs afterTextChanged with an empty string, which leaves search mode.
        mIbSearchDelete?.setOnClickListener { mSearch.setText("") }
        resetData()
    }

    override fun pullToRefresh() {}
    override fun endPullToRefresh() {
        mRefreshContainer?.finishRefreshing()
    }

    /**
     * Events other than EVENT_CATEGORY_1688_DATA_ADD are ignored.
     */
    override fun onReceiveEvent(eventCode: Int, event: BaseEvent<*>) {
        when (eventCode) {
            // EVENT_CATEGORY_1688_DATA_ADD reloads the categories, from the cache when present.
            Event.EVENT_CATEGORY_1688_DATA_ADD -> resetData()
            else -> {
            }
        }
    }

    /**
     * In mode 0, every call to finish posts EVENT_CATEGORY_1688_DATA with the leaf categories
     * among the selected nodes. Non-leaf selections are dropped, and the list is empty when
     * nothing is selected. Mode 1 posts nothing.
     */
    override fun finish() {
        if (categoryAddConfig.selectMode == 0) {
            var selectNodes = treeView?.selectedNodes
            var categories: MutableList<Category1688V2Response.Data> = mutableListOf()
            selectNodes?.let {
                for (node in selectNodes) {
                    var category:Category1688V2Response.Data = node.value as Category1688V2Response.Data
                    Logger.e("category:" + category.fullName)
                    if (category.isLeaf) {
                        categories.add(category)
                    }
                }
            }
            RxBus.getDefault()
                .post(
                    BaseEvent<List<Category1688V2Response.Data>>(
                        Event.EVENT_CATEGORY_1688_DATA,
                        categories
                    )
                )
        }
        super.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_category_add_1688
    }
}
