/*
 * Hosts a side drawer whose filter lists are keyed by a biKey string, with the subclass page
 * inflated into the shared content frame. getFilterList sends the keys, plus any page filter, to
 * the Zennelia data service. Each result is cached through DrawerDataHandle and then either
 * refreshes existing adapters or builds one adapter per key in adapterMap. The adapter for
 * localKey is then installed in drawerRV. When a normal fetch fails, the cached response for those
 * keys is used instead. Bottom tabs, shown as a TabLayout or a CustomTabView, switch localKey,
 * drawerAdapter and the saved-settings list together through checkChangeEnable.
 */
package net.zennelia.admin.module.drawer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView

import com.google.android.material.tabs.TabLayout
import net.zennelia.admin.widget.DividerItemDecoration

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.base.IPresenter
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.LanguageHelper
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.helper.CheckHelper
import net.zennelia.admin.helper.CheckListener
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerDataHandle
import net.zennelia.admin.module.drawer.data.DrawerHelper
import net.zennelia.admin.module.drawer.data.DrawerUserSetting
import net.zennelia.admin.module.drawer.data.SceneProtocol
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.DensityUtil
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.Tuple2
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.widget.CustomTabView
import net.zennelia.lib.core.bean.DrawerBean
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean
import net.zennelia.lib.core.bean.DrawerResponse
import net.zennelia.lib.core.bean.DrawerTab
import net.zennelia.lib.core.bean.FilterConstant

/**
 * 侧滚页的基类
 */
@Suppress("UNCHECKED_CAST")
abstract class DrawerBaseActivity<T : IPresenter<*>> : MvpBaseActivity<T>(), RadioGroup.OnCheckedChangeListener {
    /**
     * The views bound here are read by the init steps in onCreate, so binding must be done by the
     * time super.onCreate returns.
     */
    @BindView(R.id.drawer_layout)
    lateinit var drawer: DrawerLayout
    @BindView(R.id.swipe_layout)
    lateinit var swipeLayout: SwipeRefreshLayout

    /**
     * Lists the saved filter settings for the current key; its listener is installed again each
     * time setAdapter swaps in a different adapter.
     */
    @BindView(R.id.layout_reset)
    lateinit var resetChooseLayout: ResetChooseLayout

    //用于侧滚的过滤和填充数据
    @BindView(R.id.recyclerView)
    lateinit var drawerRV: RecyclerView
    /**
     * Null until setAdapter receives a non-null adapter; while it is null, the getters below
     * return empty strings or empty maps.
     */
    private var drawerAdapter: BaseDrawerAdapter? = null
    /**
     * One adapter per biKey, reused across tab switches so each key keeps its own selections.
     * Values may be null because setAdapter(biKey) writes back whatever lookup it made.
     */
    private val adapterMap: MutableMap<String, BaseDrawerAdapter?> = mutableMapOf()

    private var localKey: String = SceneProtocol.PRODUCT_LIST_INSTOCK.biKey

    /**
     * Called first in onDrawerClosed, before the current adapter saves its last params.
     */
    abstract fun drawerClosed()

    /**
     * receiveEvent runs before the views are set up. tabAdapter is created only in
     * initBottomContainer, so setBottomTab must not run before onCreate finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()

        initDrawer()
        initTouch()
        initRecyclerView()
        initBottomContainer()
    }

    /**
     * The frame layout is set directly by beforeBindView, not through this id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Clears the per-key adapters, the tab list and the page-to-key records.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapterMap.clear()
        tabList.clear()
        biKeyPositionMap.clear()
        drawerAdapter?.let {
            it.checkParams()
        } 
    }

    //获取当前页的KEY
    fun getLocalBiKey(): String {
        return localKey
    }

    /**
     * Reads the selections stored in DrawerDataHandle, not the live state of any adapter.
     */
    fun getParamsByKey(biKey: String): MutableMap<String, DrawerFilterSelectedBean> {
        return DrawerDataHandle.getParams(biKey)
    }


    fun getFilterBean(filter: String?): DrawerFilterBean? {
        return drawerAdapter?.getFilterBean(filter)
    }

    fun getShowTitle(): String {
        return drawerAdapter?.getTitle() ?: ""
    }

    fun getSubTitle(): String {
        return drawerAdapter?.getSubTitle() ?: ""
    }

    /**
     * toMutableMap returns a new map, so callers can edit the result without touching the
     * adapter's own map.
     */
    fun getLastParams(): MutableMap<String, DrawerFilterSelectedBean> {
        return drawerAdapter?.getLastParams()?.toMutableMap() ?: mutableMapOf()
    }

    lateinit var contentLayout: FrameLayout

    /**
     * Sets the shared drawer frame before calling super, then inflates the subclass layout from
     * getContentLayoutId. It inflates with no parent and attaches the view through addView to
     * content_layout.
     */
    open override fun beforeBindView() {
        setContentView(R.layout.activity_drawer_view)
        super.beforeBindView()
        contentLayout = findViewById<FrameLayout>(R.id.content_layout)!!
        contentLayout.apply {
            var contentView = View.inflate(mContext, getContentLayoutId(), null)
            addView(contentView)
        }
    }

    @LayoutRes
    abstract fun getContentLayoutId(): Int

    /**
     * Returns false so normal back handling runs when BaseActivity says the drawer state should
     * not consume back. Otherwise back is consumed, and the drawer closes only if the helper
     * agrees. The helper is also told whether the drawer is unlocked; in tab mode onDrawerOpened
     * locks it open, so that flag is false.
     */
    override fun consumeBackBeforePage(): Boolean {
        val drawerVisible = drawer.isDrawerVisible(GravityCompat.START)
        if (!BaseActivity.shouldConsumeVisibleDrawer(drawerVisible)) {
            return false
        }
        if (BaseActivity.shouldCloseVisibleDrawer(drawerVisible, drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED)) {
            drawer.closeDrawer(GravityCompat.START)
        }
        return true
    }

    /**
     * 获取页面位置对应保存的key
     */
    fun getCurrentKey(position: Int): String? {
        // Null for any page position never recorded by setBottomTab or saveCurrentKey.
        return biKeyPositionMap[position]
    }

    /**
     * 活动的过滤参数关联到侧滚页
     */
    fun create(biKey: String, listener: OnGetFilterListener?) {
        // localKey is set before the fetch so that onGetFilterSuccess installs this key's adapter
        // when the data arrives.
        localKey = biKey
        setBiKey(biKey, listener)
    }

    //创建依靠key对于对应的Adapter
    fun createAdapter(biKey: String, bean: DrawerBean): BaseDrawerAdapter {
        // A known key keeps its adapter instance, and refresh pushes the new bean into it. A
        // second fetch for the same key therefore returns the same object, and setAdapter's
        // identity check skips reinstalling it.
        var adapter = adapterMap[biKey]
        if (adapter == null) {
            adapter = DrawerHelper.createAdapter(mContext, biKey, bean)
        } else {
            refresh(biKey, bean)
        }
        adapterMap[biKey] = adapter
        return adapter
    }

    fun getAdapter(biKey: String): BaseDrawerAdapter? {
        if (biKey.isEmpty()) {
            Throwable("BIKEY CAN NOT EMPTY")
            return null
        } else {
            return adapterMap[biKey]
        }
    }

    /**
     * Turning off change animations stops the cross-fade that RecyclerView plays on item change
     * updates. The cast relies on the animator being a SimpleItemAnimator.
     */
    private fun initRecyclerView() {
        drawerRV.addItemDecoration(DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 1, ContextCompat.getColor(mContext, R.color.gray_38)))
        (drawerRV.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // A pull-to-refresh refetches only localKey as a normal fetch, so adapters go through
        // onGetFilterSuccess.
        swipeLayout.setOnRefreshListener({
            onRefresh()
        })
    }

    /**
     * The callbacks read drawerAdapter and localKey when they fire, not when they are installed,
     * so they always act on the current key.
     */
    private fun initResetChooseLayout() {
        resetChooseLayout.setListener(object : ResetChooseListener {
            override fun layoutState(showing: Boolean) {
                // Pull-to-refresh is enabled only while the layout reports it is showing.
                swipeLayout.isEnabled = showing
            }

            override fun onFilterClick(setting: DrawerUserSetting) {
                // Marks that a saved setting was applied, so isParamsFilter() reports filtering
                // even when the adapter's params match. onDrawerClosed clears the mark.
                isChooseSaveFilter = true
                drawerAdapter?.let {
                    it.replaceLastParams(setting.data)
                    onRefresh()
                }
            }

            override fun onFilterDeleteClick(setting: DrawerUserSetting) {
                DrawerDataHandle.removeUserSettingParams(localKey, setting)
            }

            override fun resetClick() {
                // Clears the stored params for the key, then runs a forced refresh. That refresh
                // updates existing adapters in place and, on failure, only stops the spinner.
                DrawerDataHandle.saveParams(localKey, mutableMapOf())
                swipeLayout.isRefreshing = true
                refreshData(localKey)
            }

            override fun save(setting: DrawerUserSetting?): Boolean {
                // Fails with false when there is no adapter. Otherwise it takes a fresh snapshot
                // of the last params together with the adapter's title.
                drawerAdapter?.refreshLastParams()
                var lastParams = drawerAdapter?.getLastParams()
                if (lastParams == null) return false

                var setting = DrawerUserSetting(lastParams, drawerAdapter!!.getTitle())
                // In multi-setting scenes, a false result from saveUserSettingParams means the
                // limit was reached: the user sees a toast and the save fails. Other scenes
                // replace their single saved slot.
                if (DrawerDataHandle.isMultiUserSettingScene(localKey)) {
                    if (!DrawerDataHandle.saveUserSettingParams(localKey, setting)) {//有限制
                        ToastUtils.showShort(mContext.getString(R.string.view_max_warning))
                        return false
                    }
                } else {
                    DrawerDataHandle.saveOnlyOneUserSettingParams(localKey, setting)
                }
                // Reloads the list so the new entry appears.
                refreshResetLayout()
                return true
            }
        })
    }

    /**
     * onSuccess is called after a network result and also after the fallback in a normal fetch's
     * error path, even when no cached data was found. A forced refresh that fails never calls it.
     */
    interface OnGetFilterListener {
        fun onSuccess()
    }

    /**
     * 根据BIKEY设置侧滚页面的Adapter
     */
    fun setBiKey(biKey: String, listener: OnGetFilterListener?) {
        // Wraps the key in a list and runs a normal, non-forced fetch.
        var list = arrayListOf<String>()
        list.add(biKey)
        getFilterList(list, false, listener)
    }

    fun drawerStateChange() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            drawer.openDrawer(GravityCompat.START)
        }
    }

    /**
     * 一个Activity关联多个BiKey时使用
     */
    fun setBiKeys(list: List<String>) {
        getFilterList(list, false, null)
    }

    /**
     * 强制刷新指定Key的侧滚以及数据
     */
    fun refreshData(biKey: String) {
        // A forced fetch: adapters that already exist are refreshed in place, and no new adapters
        // are created.
        getFilterList(biKey, true)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
                // Order on close: the subclass hook runs, the adapter saves its last params, the
                // keyboard is hidden and the saved-setting mark is cleared. The unlock then undoes
                // the lock-open set in onDrawerOpened.
                drawerClosed()
                //侧滚关闭需要重新过滤参数并保存记录
                drawerAdapter?.saveLastParams()
                AndroidUtil.hideKeyboard(swipeLayout)
                isChooseSaveFilter = false
                if (showTabLayout) {//没有tab的情况不启用
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                // In tab mode the drawer is locked open so a swipe or scrim tap cannot close it;
                // after that the saved settings are reloaded and the list is redrawn.
                if (showTabLayout) {//没有tab的情况不启用
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                }
                refreshResetLayout()
                drawerAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * 设置是否开启侧滚
     */
    fun setDrawerEnable(enable: Boolean) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer from opening by swipe.
        drawer.setDrawerLockMode(if (enable) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun setEnableRefresh(enable: Boolean) {
        swipeLayout.isEnabled = enable
    }

    /**
     * 下拉刷新
     */
    private fun onRefresh() {
        // Shows the spinner first; every fetch path that reaches the network clears it.
        swipeLayout.isRefreshing = true
        getFilterList(localKey, false)
    }

    //填充Drawer的数据
    private fun onGetFilterSuccess(response: DrawerResponse) {
        // Creates or refreshes an adapter for each key in the response, then installs the one for
        // localKey. If localKey has no adapter, setAdapter ignores the null and drawerAdapter is
        // left as it was.
        response.data?.run {
            for ((key, value) in this) {
                createAdapter(key, value)
            }
        }


        if (localKey.isNotEmpty()) {
            setAdapter(localKey)
        }

    }

    /**
     * 设置当前页面的Adapter到Drawer控件中
     *
     */
    fun setAdapter(adapter: BaseDrawerAdapter?) {
        // A null adapter is ignored. The same instance returns early, so the listeners are not set
        // again. Any other adapter replaces the RecyclerView's adapter and gets a fresh
        // reset-layout listener.
        if (adapter == null) {
            Throwable("drawerAdapter? can not empty")
            return
        }
        if (drawerAdapter == adapter) {
            return
        } else {
            drawerAdapter = adapter
        }
        drawerRV.adapter = drawerAdapter
        initResetChooseLayout()
        drawerAdapter?.run {//侧滚页的点击行为
            setListener(object : OnDrawerItemClickListener {
                override fun drawerItemClick(root: Boolean, drawerFilterBean: DrawerFilterBean, clickDate: Boolean) {
                }
            })
        }
    }


    /**
     * 设置当前页面的Adapter到Drawer控件中
     */
    fun setAdapter(biKey: String) {
        // An empty key changes nothing, not even localKey.
        if (biKey.isEmpty()) return

        val adapter = adapterMap[biKey]
        setAdapter(adapter)
        adapter?.run {
            // When the user edits params, the highlighted saved setting is cleared, because the
            // selection no longer matches what is shown.
            onParamsChangedListener = {
                resetChooseLayout.clearSelectedUserSetting()
            }
        }
        // localKey switches even when no adapter exists yet for this key.
        localKey = biKey
        adapterMap[biKey] = adapter
    }

    fun setCurrentBiKey(biKey: String) {
        localKey = biKey
    }

    /**
     * True while a saved setting is applied; otherwise the negation of the current adapter's
     * isSame(), or false when there is no adapter.
     */
    fun isParamsFilter (): Boolean {
        if (isChooseSaveFilter) {
            return true
        }
        if (drawerAdapter == null) return false
        return drawerAdapter!!.let {
            !it.isSame()
        }
    }

    /**
     * Ignores isChooseSaveFilter. When isSame() is false it calls saveLastParams before returning
     * true, and an unknown key gives false.
     */
    fun isParamsFilter (biKey: String): Boolean {

        adapterMap[biKey]?.let {
            if(!it.isSame()){
                it.saveLastParams()
                return true
            }
            return false
        }
        return false
    }

    var isChooseSaveFilter: Boolean = false

    /**********************************BOTTOM CTV TABS**************************/

    private fun initBottomContainer() {
        // The tab container stays hidden until showBottomTab(true). The strip is given a width of
        // 300dp converted to pixels. Both tab views go through checkChangeEnable.
        mFlCTVTabs.visibility = View.GONE
        tabAdapter = BottomTabAdapter(tabList)
        mCTVTabs.setTotalWidth(DensityUtil.dip2px(mContext, 300F))
        mCTVTabs.setAdapter(tabAdapter)
        mCTVTabs.setOnCheckedChangeListener(this)

        drawerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each TabLayout tab carries its index as its tag (see setBottomTab), and that
                // index points into tabList.
                checkChangeEnable(tabList[tab!!.tag as Int].biKey, tab.tag as Int)
            }
        })
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // checkedId is taken as the tab's position in tabList.
        checkChangeEnable(tabList[checkedId].biKey, checkedId)
    }

    private fun initTabStatus(start: Int) {
        val language = LanguageHelper.getLanguage()
        // The TabLayout is used only when start is 0 and the language is known and is neither
        // "chs" nor "cht". For example, start 0 with "chs" gives the CustomTabView, and start 1
        // always does.
        if (start == 0 && language != null && language != "chs" && language != "cht") {
            showTabLayout = true
            drawerTabLayout.visibility = View.VISIBLE
            mCTVTabs.visibility = View.GONE
        } else {
            showTabLayout = false
            drawerTabLayout.visibility = View.GONE
            mCTVTabs.visibility = View.VISIBLE
        }
    }

    /**
     * Also decides whether the drawer is locked open while shown.
     */
    private var showTabLayout = false

    /**
     * 设置底部的选项卡
     * @param currentKey key
     * @param index 当前Fragment执行的位置
     */
    fun setBottomTab(list: MutableList<DrawerTab>, currentKey: String, index: Int) {
        // In TabLayout mode, adding the first tab to an empty TabLayout selects it, which already
        // runs checkChangeEnable for tab 0. The loop does not break, so every tab matching
        // currentKey is selected and the last one wins. With no match, biKeyPositionMap is left
        // unchanged.
        tabList = list
        initTabStatus(index)
        if (showTabLayout) {//显示TAB类型
            drawerTabLayout.removeAllTabs()
            for (i in tabList.indices) {
                drawerTabLayout.addTab(drawerTabLayout.newTab().setTag(i).setText(tabList[i].name))
                if (tabList[i].biKey == currentKey) {
                    drawerTabLayout.getTabAt(i)?.select()
                    biKeyPositionMap[index] = currentKey
                }
            }
        } else {//显示CTV
            // The CustomTabView is notified and checked only at the first matching key. If nothing
            // matches, the new data is set but not redrawn here.
            tabAdapter.setData(tabList)
            for (i in tabList.indices) {
                if (tabList[i].biKey == currentKey) {
                    mCTVTabs.notifyDataSetChange()
                    mCTVTabs.check(i)
                    biKeyPositionMap[index] = currentKey
                    break
                }
            }
        }
    }

    /**
     *
     * @param position 默认选中的位置
     */
    fun setBottomTab(list: MutableList<DrawerTab>, position: Int, index: Int) {
        tabList = list
        initTabStatus(index)
        if (showTabLayout) {//显示TAB类型
            drawerTabLayout.removeAllTabs()
            for (i in tabList.indices) {
                drawerTabLayout.addTab(drawerTabLayout.newTab().setTag(i).setText(tabList[i].name))
            }
            // The bounds check skips positions past the end. For example, with 3 tabs and position
            // 3, nothing is selected and the map is unchanged.
            if (list.isNotEmpty() && list.size > position) {
                drawerTabLayout.getTabAt(position)?.select()
                biKeyPositionMap[index] = tabList[position].biKey
            }
        } else {//显示CTV
            tabAdapter.setData(tabList)
            // Unlike the key-based overload, the CustomTabView is always notified here.
            mCTVTabs.notifyDataSetChange()
            if (list.isNotEmpty() && list.size > position) {
                mCTVTabs.check(position)
                biKeyPositionMap[index] = tabList[position].biKey
            }
        }
    }

    fun saveCurrentKey(position: Int) {
        // An empty localKey is never recorded.
        if (localKey.isNotEmpty()) {
            biKeyPositionMap[position] = localKey
        }
    }

    fun saveCurrentKey(position: Int, biKey: String) {
        biKeyPositionMap[position] = biKey
    }

    /**
     * The supplier list requires an access check first. If access is denied, the tab at
     * lastCheckId is selected again, and that selection comes back through this method. Example:
     * on tab 0, the user taps supplier tab 2 and is denied; tab 0 is selected again, which
     * reinstalls its adapter. lastCheckId changes only when a switch is accepted.
     */
    private fun checkChangeEnable(key: String, position: Int) {
        if (FilterConstant.SUPPLIER_LIST == key) {
            var helper = CheckHelper()
            helper.checkAllowAccessSupplierInfo(mContext, object : CheckListener {
                override fun checkResult(allow: Boolean) {
                    if (allow) {
                        lastCheckId = position
                        setAdapter(key)
                        refreshResetLayout(key)
                    } else {
                        if (showTabLayout) {
                            drawerTabLayout.getTabAt(lastCheckId)?.select()
                        } else {
                            mCTVTabs.check(lastCheckId)
                        }
                    }
                }
            })
        } else {
            lastCheckId = position
            setAdapter(key)
            refreshResetLayout(key)
        }
    }


    /**********************************BOTTOM CTV TABS end**************************/

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        // A touch-down on the drawer layout closes any open drawer. The event then still goes to
        // drawer.onTouchEvent, whose result tells whether it was consumed.
        drawer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                drawer.closeDrawers()
            }
            drawer.onTouchEvent(event)
        }
    }

    //根据keys获取完成后的导航Adpater的列表
    private fun getFilterList(keys: List<String>, refreshing: Boolean, listener: OnGetFilterListener?) {
        // The page filter is sent as JSON only when it is non-empty; the keys are always sent as a
        // JSON array.
        val params = ParamsBuilder()
        if (filter.isNotEmpty()) {
            params.put("filter", GsonUtils.getInstance().beanToJson(filter))
        }
        params.put("biKeys", GsonUtils.getInstance().beanToJson(keys))
        val userKey = DataManager.getInstance().getUserKey()

        // Without a user key no request is made and no callback runs.
        if (userKey.isEmpty()) return

        // The subscription is added to getSubscriptions() in onSubscribe.
        Zennelia.getInstance().data().getFilterList(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : Observer<DrawerResponse> {

                    override fun onError(e: Throwable) {
                        // A forced refresh that fails only stops the spinner. A normal fetch falls
                        // back to the cached response for the same keys and shows the error only
                        // if that cache is empty.
                        if (refreshing) {
                            swipeLayout.isRefreshing = false
                            return
                        }
                        //失败获取本地
                        val response = DrawerDataHandle.getDrawerResponse(keys)
                        if (response.data.isNullOrEmpty()) {
                            toast(e.message)
                        } else {
                            onGetFilterSuccess(response)
                        }
                        swipeLayout.isRefreshing = false
                        listener?.run { onSuccess() }
                    }

                    override fun onSubscribe(d: Disposable) {
                        getSubscriptions().add(d)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(it: DrawerResponse) {
                        // Each response is cached first, so a later failure can fall back to it. A
                        // forced refresh touches only requested keys present in the response, and
                        // refresh skips keys without an adapter. It never creates adapters or
                        // changes drawerAdapter.
                        DrawerDataHandle.saveDrawerData(it.data)
                        if (refreshing) {
                            for (key in keys) {
                                if (it.data.isEmpty()) continue
                                val model: DrawerBean? = it.data.get(key)
                                model ?: continue
                                refresh(key, model)
                            }
                        } else {//填充当前数据
                            onGetFilterSuccess(it)
                        }
                        swipeLayout.isRefreshing = false
                        listener?.run { onSuccess() }
                    }
                })
    }

    /**
     * Search results come back as a Tuple2 of a DrawerFilterBean and an Int, and only the current
     * adapter receives them.
     */
    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveEvent(eventCode, baseEvent)
        when (eventCode) {
            // 侧滚搜索结果回传
            Event.EVENT_FILTER_SEARCH_REFRESH -> {
                val tuple = baseEvent.data as Tuple2<DrawerFilterBean, Int>
                drawerAdapter?.updateSearchResult(tuple)
            }
            else -> {
            }
        }
    }

    /**
     * A forced refresh with no listener.
     */
    fun refreshData(list: List<String>) {
        getFilterList(list, true, null)
    }

    /**
     * Despite its name, this overload runs a normal fetch, so adapters are built or refreshed and
     * localKey's adapter is installed.
     */
    fun refreshData(list: List<String>, listener: OnGetFilterListener) {
        getFilterList(list, false, listener)
    }

    /**
     * A forced refresh; the listener runs only when the network call succeeds.
     */
    fun refreshData(biKey: String, listener: OnGetFilterListener) {
        var list: MutableList<String> = mutableListOf()
        list.add(biKey)
        getFilterList(list, true, listener)
    }

    /**
     * Keeps the caller's map itself, so the clear in showBottomTab also empties the caller's map.
     */
    fun setFilter(filterParams: MutableMap<String, String>) {
        filter = filterParams
    }

    /**
     * Adds bi_key first, then each real param encoded as JSON, so a param named "bi_key" would
     * overwrite it. Example: {brand: bean} gives {bi_key: localKey, brand: "<json of bean>"}.
     */
    fun getCurrentParams(): MutableMap<String, String> {
        if (drawerAdapter == null) {
            return mutableMapOf()
        }
        var tempMap = mutableMapOf<String, String>()
        var params = drawerAdapter!!.getRealParams()
        tempMap["bi_key"] = localKey
        params.forEach {
            tempMap[it.key] = GsonUtils.getInstance().beanToJson(it.value)
        }
        return tempMap
    }

    /**
     * Does nothing for a key that has no adapter yet.
     */
    fun refresh(biKey: String, bean: DrawerBean): Unit {
        if (adapterMap[biKey] != null) {
            DrawerHelper.refreshAdapterData(adapterMap[biKey]!!, biKey, bean)
        }
    }

    fun refreshAdapter(biKey: String) {
        adapterMap[biKey]?.notifyDataSetChanged()
    }

    fun refreshAdapter() {
        drawerAdapter?.notifyDataSetChanged()
    }

    fun refreshLastParams() {
        drawerAdapter?.refreshLastParams()
    }

    fun getDrawerLayout(): DrawerLayout {
        return drawer
    }

    fun showBottomTab(show: Boolean) {
        // The page filter is cleared both when the tabs are shown and when they are hidden.
        filter.clear()
        mFlCTVTabs.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Sent with every fetch as the "filter" field while it is non-empty.
     */
    private var filter: MutableMap<String, String> = mutableMapOf()

    /**
     * The last tab position accepted by checkChangeEnable; a denied switch returns to this
     * position.
     */
    private var lastCheckId: Int = 0

    /**********************************BOTTOM CTV TABS**************************/
    @BindView(R.id.fl_ctv_tabs)
    lateinit var mFlCTVTabs: FrameLayout

    @BindView(R.id.ctv_tabs)
    lateinit var mCTVTabs: CustomTabView

    @BindView(R.id.drawer_tab_layout)
    lateinit var drawerTabLayout: TabLayout

    private lateinit var tabAdapter: BottomTabAdapter

    /**
     * Replaced by setBottomTab; both tab views use it as the source for their indexes.
     */
    private var tabList: MutableList<DrawerTab> = mutableListOf()

    /**
     * Maps a page position to the biKey recorded for it.
     */
    private var biKeyPositionMap : MutableMap<Int, String> = mutableMapOf()

    /**
     * getCount gives 0 when the list is null, but getItem assumes the list is set.
     */
    inner class BottomTabAdapter(private var _list: MutableList<DrawerTab>?) : CustomTabView.TabAdapter {
        override fun getCount(): Int {
            if (_list != null) {
                return _list!!.size
            } else {
                return 0
            }
        }

        override fun getItem(pos: Int): String {
            return _list!![pos].name
        }

        fun setData(list: MutableList<DrawerTab>) {
            _list = list
        }

        fun getList(): MutableList<DrawerTab>? {
            return _list
        }

        fun setList(list: MutableList<DrawerTab>?) {
            _list = list
        }
    }

    /**
     * Wraps a single key in a list; no listener is called.
     */
    private fun getFilterList(key: String, refreshing: Boolean) {
        var list: MutableList<String> = mutableListOf()
        list.add(key)
        getFilterList(list, refreshing, null)
    }

    private fun refreshResetLayout() {
        // Loads the saved settings for localKey and tells the layout which key they belong to. The
        // overload below does the same for a key chosen from a tab.
        resetChooseLayout.setList(DrawerDataHandle.getUserSettingParams(localKey))
                .updateBiKey(localKey)
    }

    private fun refreshResetLayout(key: String) {
        resetChooseLayout.setList(DrawerDataHandle.getUserSettingParams(key))
                .updateBiKey(key)
    }

}
