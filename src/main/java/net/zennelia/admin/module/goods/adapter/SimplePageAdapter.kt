/*
 * ViewPager adapter with one page per warehouse. Each page is a new vertical RecyclerView with
 * line dividers. The page's SimpleStockAdapter gets the page position together with colors, goods,
 * the warehouse list and stockInterface.
 */
package net.zennelia.admin.module.goods.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import net.zennelia.admin.module.goods.goodsInterface.StockInterface
import net.zennelia.admin.widget.LineDivider
import net.zennelia.lib.core.bean.Color
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.Warehouse

class SimplePageAdapter(private val stockInterface: StockInterface,
                        var context: Context,
                        var warehouseList: List<Warehouse>,
                        val colors: List<Color>,
                        var goods: GoodsBean) : PagerAdapter() {

    /**
     * The page count follows warehouseList, so the pager only sees a replaced list after
     * notifyDataSetChanged.
     */
    override fun getCount(): Int {
        return warehouseList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the RecyclerView itself as the page key, so an identity check is
        // enough.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recyclerView = RecyclerView(container.context)
        recyclerView.layoutManager = LinearLayoutManager(container.context)
        recyclerView.addItemDecoration(LineDivider(container.context, LinearLayoutManager.VERTICAL))
        // A fresh adapter is built each time a page is created, and nothing is cached between
        // visits.
        val adapter = SimpleStockAdapter(colors, position, context, goods, warehouseList, stockInterface)
        recyclerView.adapter = adapter
        container.addView(recyclerView)
        return recyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the RecyclerView that instantiateItem added, so a page that is shown again is
        // rebuilt from scratch.
        container.removeView(obj as View?)
    }
}
