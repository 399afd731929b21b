/*
 * Shows a searchable, letter-indexed list for picking a supplier, on top of SearchActivity.
 * getConfig builds a SearchConfig whose listener draws each row, sorts by name and handles taps,
 * stores it in the shared SearchDataManager singleton and returns it from there. getData requests
 * the customer list with type "2" in one large page and passes the rows to onGetDataSuccess.
 * onCreate reads the caller's preselected supplier id from the intent, and the listener uses it
 * both to mark that row and to decide whether a tap returns new data.
 */
package net.zennelia.admin.module.customer

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solriro.common.letterSearch.SearchActivity
import com.solriro.common.letterSearch.comment.SearchConfig
import com.solriro.common.letterSearch.comment.SearchDataManager
import com.solriro.common.letterSearch.comment.SearchListener

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.callback.OnNoPresentCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.CustomerInfoBean
import net.zennelia.lib.core.bean.CustomerListResponse

class SupplierSelectActivity : SearchActivity<CustomerInfoBean>() {

    // Id of the supplier passed in by the caller, EMPTY_ID when none was preselected
    private var selectId = EMPTY_ID

    /**
     * Returns no header in the foreign app type; otherwise it inflates the up/downstream header
     * layout, and a null result goes to setHeadView as it is.
     */
    private fun initHeadView(): View? {
        return if (AppTypeUtils.isForeign()) {
            null
        } else {
            View.inflate(
                mContext,
                R.layout.layout_down_up_stream,
                null
            ).apply {
                findViewById<LinearLayout>(R.id.layout_to_scan).setOnClickListener { }
            }
        }
    }

    override fun rightTitleClick() {
    }

    @SuppressLint("ResourceType")
    private fun initSearchConfig() {
        val config = SearchConfig.Builder<CustomerInfoBean>()
            .setLayoutId(R.layout.item_supplier_select)
            .setHeadView(initHeadView())
            .showSearchView(true)
            .setSearchHint(getString(R.string.Search))
            .setTitle(getString(R.string.select_supplier))
            .setSearchItemFinish(true)
            .setSearchDetailItemFinish(true)
            .showSideBar(true)
            .canRefresh(false)
            .canLoadMore(false)
            .setShowLableFirstLetter(true)
            .setSearchViewBackground(R.color.white)
            .setToolbarTitleTextColor(R.color.white)
            .setToolbarBackgroundColor(R.color.gray_nav_bar)
            .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
            .setListener(object : SearchListener<CustomerInfoBean>() {
                override fun onItemClick(
                    customer: CustomerInfoBean,
                    fromSearch: Boolean,
                    position: Int
                ) {
                    // The EMPTY_ID check keeps a row whose id happens to equal the sentinel from
                    // matching when nothing was preselected. Example: with selectId 42, tapping 42
                    // gives RESULT_OK with no data, while tapping 7 returns customer_id 7 and that
                    // row's name.
                    if (selectId != EMPTY_ID && customer.id == selectId) {
                        setResult(Activity.RESULT_OK)
                        return
                    }
                    // These extras are written onto the activity's own launching intent, so they
                    // replace the incoming customer_id, and the intent is then returned as the
                    // result data.
                    intent.putExtra("customer_id", customer.id)
                    intent.putExtra("customer_name", customer.name)
                    setResult(Activity.RESULT_OK, intent)
                }

                override fun setItemView(
                    mItemView: View?,
                    bean: CustomerInfoBean?,
                    position: Int,
                    mFilter: String,
                    fromSearch: Boolean,
                    adapter: BaseAdapter
                ) {
                    if (mItemView != null && bean != null) {
                        val tv_color_name = mItemView.findViewById<TextView>(R.id.tv_color_name)
                        val iv_color_right = mItemView.findViewById<ImageView>(R.id.iv_color_right)
                        tv_color_name.text = bean.name
                        // A row counts as selected only when a real id was passed in and it equals
                        // this row's id. Both the text state and the check icon follow this flag.
                        val selected = selectId != EMPTY_ID && selectId == bean.id
                        tv_color_name.isSelected = selected
                        iv_color_right.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                    }
                }

                override fun sortBy(bean: CustomerInfoBean): String {
                    // The name drives sorting and the side-bar letters; a null name throws here.
                    return bean.name!!
                }

                override fun checkedUniqueness(bean: CustomerInfoBean): String {
                    // The id, as a string, is the key used for the uniqueness check.
                    return bean.id.toString()
                }
            })
            .build()
        SearchDataManager.getInstance().config = config
    }

    /**
     * The config is rebuilt on every call, and the value is read back from the singleton rather
     * than returned directly.
     */
    override fun getConfig(): SearchConfig<*> {
        initSearchConfig()
        return SearchDataManager.getInstance().config
    }

    /**
     * pageIndex does not change the request, which always asks for page 1 with up to 10000 rows.
     * It is only used to tell onGetDataSuccess whether this is the first page.
     */
    override fun getData(pageIndex: Int) {
        val map = ParamsBuilder()
            .put("isasc", "0")
            .put("type", "2")
            .put("page", "1")
            .put("page_num", "10000")
            .build()

        val disposable = Zennelia.getInstance()
            .customer()
            .filter(map)
            .compose(RxUtils.applySchedulers())
            .subscribeWith(object : OnNoPresentCallback<CustomerListResponse>() {
                override fun onResponse(response: CustomerListResponse) {
                    onGetDataSuccess(response.list, pageIndex == 1)
                }

                override fun onFinish() {
                    // Refresh is switched off once the request ends, whether it succeeded or not.
                    canRefresh(false)
                }
            })
        addDisposable(disposable.disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to EMPTY_ID when the caller passed no customer_id.
        selectId = intent.getLongExtra("customer_id", EMPTY_ID)
    }

    companion object {
        /**
         * Sentinel meaning "no supplier preselected".
         */
        const val EMPTY_ID = -1314L
    }
}
