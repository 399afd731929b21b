/*
 * Supplies the goods variant of the search screen by inflating one goods row, binding a GoodsBean
 * into it, sending searches to the presenter's goodSearch and merging paged GoodsResponse results
 * into the adapter's list. The page, last and showShopId values come from SearchFunCImpl.
 * searchResult clears the list only for page 1, so later pages append. Row taps go through
 * PluginCheckHelper, image taps open a Flutter image browser, and setHotIcon picks which status
 * marks appear.
 */
package net.zennelia.admin.module.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.solriro.zennelia.common.kotlinExtend.then
import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.EnableHelper
import net.zennelia.admin.helper.PluginCheckHelper
import net.zennelia.admin.module.goods.GoodsItemHolder
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.FactoryTagDisplayHelper
import net.zennelia.admin.util.QuantityFormatUtils
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.GoodsResponse
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.Response

class GoodsISearch : SearchFunCImpl() {

    private var pluginCheckHelper = PluginCheckHelper()
    /**
     * Read once when the object is built, so the unshelf mark follows the setting at that moment.
     */
    var goodsShelfEnable = EnableHelper.isShowGoodsShelf()

    /**
     * Returns 1 only when both EnableHelper.isOneNumNeedShowPackage() and DataManager's
     * isStockX1Show are true. Otherwise it parses the bean's unitNumber, passing BigDecimal.ONE as
     * the default argument.
     */
    private fun getUnitNumber(item: GoodsBean): BigDecimal {
        return if (EnableHelper.isOneNumNeedShowPackage() && DataManager.getInstance().isStockX1Show) {
            BigDecimalUtils.intToBigDecimal(1)
        } else {
            BigDecimalUtils.stringToBigdecimal(item.unitNumber, BigDecimal.ONE)
        }
    }

    private fun onGoodsClick(v: View, goods: GoodsBean) {
        pluginCheckHelper.onGoodClick(
            v.context,
            goods,
            goods.isGoodsFromTheMask(),
            null
        )
    }

    /**
     * The marks container is INVISIBLE, keeping its space, when none of disabled, hot, unshelf
     * (gated by goodsShelfEnable) or in-production applies, and the method returns early. hotMark
     * is one ImageView shared by unshelf and hot. Hot is set second, so its icon wins when both
     * apply.
     */
    private fun setHotIcon(holder: GoodsItemHolder, goods: GoodsBean) {
        val showHot = goods.showHot()
        val showUnshelf = goods.showUnshelf() && goodsShelfEnable
        val showDisable = goods.showDisable()
        val inProduction = goods.isInProduction()
        if (showDisable || showHot || showUnshelf || inProduction) {
            holder.marks.visibility = View.VISIBLE
        } else {
            holder.marks.visibility = View.INVISIBLE
            return
        }
        if (showUnshelf) {
            holder.hotMark.setImageResource(R.mipmap.ic_rec_unvisible_tag)
        }
        if (showHot) {
            holder.hotMark.setImageResource(R.mipmap.ic_rec_hot)
        }
        holder.hotMark.visibility = if (!showUnshelf && !showHot) View.GONE else View.VISIBLE
        holder.unshelfMark.setImageResource(R.mipmap.ic_rec_disable)
        holder.unshelfMark.visibility = if (showDisable) View.VISIBLE else View.GONE
        // Only one of the text mark and the image mark can be visible, depending on
        // AppTypeUtils.isForeign().
        holder.inProductionMark.visibility =
            if (inProduction && !AppTypeUtils.isForeign()) View.VISIBLE else View.GONE
        holder.inProductionImageMark.visibility =
            if (inProduction && AppTypeUtils.isForeign()) View.VISIBLE else View.GONE
    }

    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_goods, parent, false)
        return GoodsItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: MutableList<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        // The cast relies on getHolder having built a GoodsItemHolder. Any other holder type
        // throws ClassCastException.
        holder as GoodsItemHolder
        val bean = objects[position] as GoodsBean
        val fixedImageUri = ZenneliaUtil.getFixedImageUri(bean.picUrl, true)
        holder.image.setImageURI(fixedImageUri)
        holder.itemRef.text = FactoryTagDisplayHelper.appendFactoryTag(holder.itemRef.context, bean.itemRef, bean.isShowFactoryTag())
        holder.tv1.text = PrecisionStrategyHelper.stringToString(bean.price, BigDecimal.ZERO, PrecisionAndStrategy.PRICE_ORIGINAL, true)
        holder.tv4.visibility = View.VISIBLE
        // The quantity text combines the one-piece count, the pack count and the unit number from
        // getUnitNumber.
        holder.tv4.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(
            BigDecimalUtils.stringToBigdecimal(bean.oneNum),
            BigDecimalUtils.stringToBigdecimal(bean.packNum),
            getUnitNumber(bean),
            true
        )
        holder.shopId.visibility = if (showShopId) View.VISIBLE else View.GONE
        holder.shopId.setTagRadius(4)
        // Reads element 0 of goodsShopId as a JSON array. `!!` throws when it is null, and an
        // empty array fails on index 0.
        holder.shopId.setTag(bean.goodsShopId!!.asJsonArray[0].asString)
        // isFastDoubleClick drops repeated taps before any navigation happens.
        holder.itemView.setOnClickListener {
            if (AndroidUtil.isFastDoubleClick()) return@setOnClickListener
            onGoodsClick(it, bean)
        }
        holder.image.setOnClickListener {
            if (AndroidUtil.isFastDoubleClick()) return@setOnClickListener
            // The browser gets the URI built with false, while the row image was loaded with the
            // true variant.
            FlutterJumpHelper.jumpSingleImageBrowser(it.context,ZenneliaUtil.getFixedImageUri(bean.picUrl, false).toString(),bean.itemRef.then(""))
        }
        setHotIcon(holder, bean)
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        presenter.goodSearch(params)
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        val rep = response as GoodsResponse
        // Page 1 means a new search, so old rows are dropped first. last stores whether the
        // response reports the final page.
        if (page == 1) data.clear()
        last = rep.isLast()
        data.addAll(rep.list)
        adapter.notifyDataSetChanged()
    }

    override fun setHint(etSearch: EditText) {
        etSearch.setHint(R.string.Option_Book_goodsNumber)
    }
}
