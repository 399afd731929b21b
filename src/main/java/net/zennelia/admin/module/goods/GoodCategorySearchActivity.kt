/*
 * Shows a letter-indexed, searchable list of choices and returns the one the user taps. Before the
 * layout is set, it reads the type, the preselected value and the title from the launching intent.
 * getCategoryData then clears the shared `list` and fills it either from a plugin's JSON string
 * array (types 5 and 6) or from DataManager categories looked up by table name (types 7–10 and
 * 19). It marks the entry that matches chooseId as selected and passes the list to
 * onGetDataSuccess. The list is reloaded on create, on every getData request and, for type 6 only,
 * after the "plugin_array" task succeeds on resume.
 */
package net.zennelia.admin.module.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.JsonArray
import com.solriro.common.letterSearch.SearchActivity
import com.solriro.common.letterSearch.comment.SearchConfig
import com.solriro.common.letterSearch.comment.SearchListener
import com.solriro.zennelia.common.utils.DensityUtil

import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.flutter.methodHander.TaskListener
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.CatInfoBean
import net.zennelia.lib.core.bean.Color

class GoodCategorySearchActivity : SearchActivity<Color>() {
    /**
     * Set only in beforeSetContentView, from type == 6; it decides whether the toolbar gets a
     * right view and whether onResume triggers a reload.
     */
    var isMaterial = false
    var title: String = ""
    var type = 6
    /**
     * Matched against Color.id for category tables but against Color.name for plugin lists, so its
     * meaning depends on type.
     */
    var chooseId: String = ""
    /**
     * Shared by all loaders: getCategoryData clears it before each load, and the loaders only
     * append to it.
     */
    var list = mutableListOf<Color>()

    private fun getCategory(tableName: String) {
        val categoryBeans = DataManager.getInstance().getCategories(tableName)
        val iterator = categoryBeans.listIterator()
        while (iterator.hasNext()) {
            val categoryBean = iterator.next()
            // An id cannot be both 0 and -1, so iterator.remove runs at most once per element,
            // which a ListIterator requires.
            if (categoryBean.id == 0L) {
                iterator.remove()
            }
            if (categoryBean.id == -1L) {
                iterator.remove()
            }
        }
        // The size is taken after filtering, so indexes walk only the remaining categories.
        val size = categoryBeans.size
        for (i in 0 until size) {
            val categoryBean = categoryBeans[i]
            val color = Color(categoryBean.id, categoryBean.name)
            // For example, chooseId "12" marks the category whose id is 12L; an empty chooseId
            // marks nothing.
            if (!TextUtils.isEmpty(chooseId) && chooseId == color.id.toString()) {
                color.isSelectedItem = true
            }
            list.add(color)
        }
    }

    private fun getCategoryData() {
        list.clear()
        // A type not listed here leaves the list empty, and it is still delivered below.
        when (type) {
            5 -> getPackingRatio()
            6 -> getMaterial()
            7 -> getCategory("category")
            8 -> getCategory("brand")
            9 -> getCategory("year")
            10 -> getCategory("season")
            19 -> getCategory("m_category")
            else -> {
            }
        }
        // Also reached when a plugin loader returned early, so the screen then shows an empty list
        // instead of stale data.
        onGetDataSuccess(list, true)
    }

    private fun getMaterial() {
        // Each array element is read as a string, and its index becomes the id. For example,
        // ["A","B"] gives Color(0,"A") and Color(1,"B"), and chooseId "B" selects the second.
        val plugin = DataManager.getInstance().getPlugin(110) ?: return
        val array = plugin.setting as JsonArray
        val size = array.size()
        for (i in 0 until size) {
            val color = Color(i.toLong(), array[i].asString)
            if (!TextUtils.isEmpty(chooseId) && chooseId == color.name) {
                color.isSelectedItem = true
            }
            list.add(color)
        }
    }


    /**
     * Works the same as getMaterial, but reads plugin 109's setting array.
     */
    private fun getPackingRatio() {
        val plugin = DataManager.getInstance().getPlugin(109) ?: return
        val array = plugin.setting as JsonArray
        val size = array.size()
        for (i in 0 until size) {
            val color = Color(i.toLong(), array[i].asString)
            if (!TextUtils.isEmpty(chooseId) && chooseId == color.name) {
                color.isSelectedItem = true
            }
            list.add(color)
        }
    }

    /**
     * The result is passed to setToolBarRightView, so for any type other than 6 the toolbar gets
     * no right view.
     */
    private fun initRightView(): View? {
        if (isMaterial) {
            val padding = DensityUtil.dip2px(this, 10f)
            val rightView = TextView(this)
            ViewGroup.LayoutParams(DensityUtil.dip2px(this, 50f), ViewGroup.LayoutParams.MATCH_PARENT)
            rightView.setText(R.string.Login_Apply_Modify)
            rightView.setTextColor(ContextCompat.getColor(this, R.color.white))
            rightView.textSize = 16F
            rightView.setPadding(padding, padding, padding, padding)
            rightView.gravity = Gravity.CENTER
            rightView.setOnClickListener(View.OnClickListener {
                // For example, base u and key k give "u?key=k".
                val url = String.format("%s?key=%s", DataManager.getInstance().materialUrl, DataManager.getInstance().userKey)
                startActivity(NWebActivity.viewUrl(mContext, getString(R.string.goods_material), url))
            })
            return rightView
        }
        return null
    }

    override fun beforeSetContentView() {
        super.beforeSetContentView()
        // If the extra is absent, type defaults to 6, which also turns isMaterial on.
        type = intent.getIntExtra("type", 6)
        chooseId = intent.getStringExtra("product.cat.id").toString()
        title = intent.getStringExtra("title").toString()
        isMaterial = type == 6
    }

    @SuppressLint("ResourceType")
    override fun getConfig(): SearchConfig<*> {
        return SearchConfig.Builder<Color>().setLayoutId(R.layout.item_material_choose)
                .showSearchView(true)
                .setSearchHint(getString(R.string.Search))
                .setTitle(title)
                .setSearchDetailItemFinish(true)
                .setSearchItemFinish(true)
                .showSideBar(true)
                .canRefresh(true)
                .canLoadMore(false)
                .setToolBarRightView(initRightView())
                .setShowLableFirstLetter(true)
                .setSearchViewBackground(R.color.white)
                .setToolbarTitleTextColor(R.color.white)
                .setToolbarBackgroundColor(R.color.gray_nav_bar)
                .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
                .setListener(object : SearchListener<Color>() {
                    // Uniqueness and sorting both key on the name, so the ids play no part in
                    // ordering.
                    override fun checkedUniqueness(data: Color): String {
                        return data.name
                    }

                    // If the tapped item is already selected, the CatInfoBean stays empty, so the
                    // caller receives a cleared choice. The extras are added to the activity's own
                    // launching intent, which is then returned with RESULT_OK.
                    override fun onItemClick(item: Color, fromSearch: Boolean, position: Int) {
                        var categoryBean = CatInfoBean()
                        if (!item.isSelectedItem) {
                            categoryBean.id = item.id.toString()
                            categoryBean.name = item.name
                        }

                        val intent = intent.putExtra(CATEGORY, GsonUtils.getInstance().beanToJson(categoryBean))
                        intent.putExtra("type", type)
                        setResult(Activity.RESULT_OK, intent)

                    }

                    override fun sortBy(data: Color): String {
                        return data.name
                    }

                    // Null views or data are skipped. INVISIBLE, rather than GONE, keeps the
                    // icon's space, so names stay aligned whether or not they are selected.
                    override fun setItemView(convertView: View?, data: Color?, holder: Int, keyWord: String, fromSearch: Boolean, adapter: BaseAdapter) {
                        if (convertView == null || data == null) {
                            return
                        }

                        val title = convertView.findViewById<TextView>(R.id.tv_name)
                        val iconView = convertView.findViewById<ImageView>(R.id.iv_right)
                        title.text = if (TextUtils.isEmpty(data.name)) "" else data.name
                        iconView.visibility = if (data.isSelectedItem) View.VISIBLE else View.INVISIBLE
                        title.setTextColor(ContextCompat.getColor(mContext, if (data.isSelectedItem) R.color.primaryBlueDark else R.color.black))
                    }

                })
                .build()
    }

    /**
     * pageIndex is ignored, and every request reloads the whole list; load-more is disabled in the
     * config.
     */
    override fun getData(pageIndex: Int) {
        getCategoryData()
    }

    override fun rightTitleClick() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load happens here, after the base class has set up the screen.
        getCategoryData()
    }

    override fun onResume() {
        super.onResume()
        // Only for type 6: once the "plugin_array" task succeeds, the list is rebuilt from the
        // plugin setting. Progress and failure leave the current list in place.
        if (isMaterial) {
            FlutterMethodHandlerHelper.flutterTaskTriggerMethodCallHandler
                    .runTaskByKey("plugin_array", object : TaskListener {
                        override fun onTaskProgressing() {
                        }

                        override fun onTaskSuccess() {
                            getCategoryData()
                        }

                        override fun onTaskFailed() {
                        }
                    })
        }

    }

    companion object {
        /**
         * The result-intent key under which onItemClick stores the chosen CatInfoBean as JSON.
         */
        const val CATEGORY = "category"
    }
}
