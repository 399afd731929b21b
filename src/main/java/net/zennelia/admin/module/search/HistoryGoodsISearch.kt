/*
 * Runs a two-mode goods-history search. In item-ref mode it lists matching goods as plain item-ref
 * rows, and in history mode it lists one customer's records for one item ref. onSearchClick keeps
 * history mode only while the submitted keyword still equals keyWord and isHistoryGood was already
 * true. getHolder reads that flag to choose the row layout. isHidePrice supplies mContext, which
 * every detail Intent and the SearchActivity casts use. extraParam must hold shop_id, start_time
 * and end_time before an item-ref row is tapped.
 */
package net.zennelia.admin.module.search

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.module.customer.GoodsHistoryDetailActivity
import net.zennelia.admin.module.customer.GoodsHistoryStatisticsActivity
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.FactoryTagDisplayHelper
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.GoodsResponse
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.Response

class HistoryGoodsISearch : SearchFunCImpl(){
    /**
     * When true, the quantity column is hidden, the price slot shows the quantity text, and the
     * flag travels as hide_price to the detail screen.
     */
    var hidePrice = false
    var isHistoryGood = false
    var isSupplier = false
    var editText: EditText? = null
    var mPresenter: SearchPresenter? = null
    /**
     * Compared with the submitted keyword in onSearchClick. History mode survives only while the
     * two are equal.
     */
    var keyWord: String = ""
    /**
     * When non-empty, "(name)" is cut from the end of the keyword to get the item ref. For
     * example, keyword "A100(X)" with name "X" yields "A100".
     */
    var name: String? = ""
    var mContext: Activity? = null
    /**
     * shop_id must parse as a Long. A missing key becomes the string "null", and toLong() then
     * throws NumberFormatException.
     */
    var extraParam = mapOf<String, String>()

    /**
     * Does nothing until onSearchClick has stored a presenter. Swaps the free-text keyword for
     * client_id and item_ref, so the request targets one customer and one item.
     */
    private fun historyGoodSearch(item_ref: String, params: MutableMap<String, String>) {
        if (mPresenter == null) return
        isHistoryGood = true
        params["client_id"] = customerId.toString()
        params["item_ref"] = item_ref
        params.remove("keyword")
        mPresenter?.historyGoodSearch(params)
    }

    /**
     * Opens per-SKU statistics with shop_id fixed at -1, whereas the item-ref path takes the shop
     * id from extraParam.
     */
    private fun toGoodDetail(goodsBean: GoodsBean) {
        val intent = Intent(mContext, GoodsHistoryStatisticsActivity::class.java)

        val bundle = Bundle()
        bundle.putLong("client_id", customerId)
        bundle.putString("sku_id", goodsBean.sku_id)
        bundle.putLong("shop_id", -1L)
        bundle.putString("item_ref", goodsBean.itemRef)

        intent.putExtra("goods_info", bundle)
        mContext?.startActivity(intent)
    }


    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // The layout follows the mode flag at the moment the holder is created, not at bind time.
        if (isHistoryGood) {
            val view = inflater.inflate(R.layout.item_history_goods_detail_content, parent, false)
            return HistoryGoodsItemHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_history_goods_search, parent, false)
            return ItemRefHolder(view)
        }
    }

    /**
     * Stores both the price-hiding flag and the Activity used to build Intents and to reach
     * SearchActivity.
     */
    fun isHidePrice(hide: Boolean, context: Activity) {
        hidePrice = hide
        mContext = context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: MutableList<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        val bean = objects[position] as GoodsBean
        if (holder is HistoryGoodsItemHolder) {
            val fixedImageUri = ZenneliaUtil.getFixedImageUri(bean.img, true)
            holder.image.loadView(fixedImageUri)
            holder.itemRef.text = FactoryTagDisplayHelper.appendFactoryTag(holder.itemRef.context, bean.itemRef, bean.isShowFactoryTag())
            holder.color.text = bean.color
            holder.color.visibility = View.VISIBLE
            // Equal totals (compared as doubles) show one number. Otherwise the text reads
            // "total(one)", so 10 and 12 give "10(12)".
            if (BigDecimalUtils.stringToDoubleNoLimit(bean.total_quantity)
                            == BigDecimalUtils.stringToDoubleNoLimit(bean.total_one_quantity)
            ) {
                holder.tvRight.text = PrecisionStrategyHelper.stringToString(bean.total_quantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY, true)
            } else {
                holder.tvRight.text = String.format("%s(%s)",
                        PrecisionStrategyHelper.stringToString(bean.total_quantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY, true),
                        PrecisionStrategyHelper.stringToString(bean.total_one_quantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY, true)
                )
            }

            holder.tvRight.visibility = if (hidePrice) View.INVISIBLE else View.VISIBLE

            // With prices hidden, tvRight is invisible but its quantity text is copied into the
            // price slot, so quantity still appears there.
            holder.tv_price.text = if (hidePrice) {
                holder.tvRight.text.toString()
            } else {
                PrecisionStrategyHelper.stringToString(bean.price, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
            }
            holder.tvRight.setTextColor(Color.BLACK)

            holder.itemView.setOnClickListener {
                toGoodDetail(bean)
            }
            holder.image.setOnClickListener {
                val stringExtra:MutableList<String> = mutableListOf()
                stringExtra.add(ZenneliaUtil.getFixedImageUri(bean.img, false).toString())
                // `!!` throws when itemRef is null.
                FlutterJumpHelper.jumpImageBrowser(it.context,stringExtra,bean.itemRef!!,0)
            }

        } else if (holder is ItemRefHolder) {
            val itemRef = bean.itemRef
            holder.textview.text = FactoryTagDisplayHelper.appendFactoryTag(holder.textview.context, itemRef, bean.isShowFactoryTag())
            holder.textview.setOnClickListener {
                if (!AndroidUtil.isFastDoubleClick()) {
                    val intent = Intent(mContext, GoodsHistoryDetailActivity::class.java)

                    val bundle = Bundle()
                    bundle.putLong("client_id", customerId)
                    bundle.putBoolean("is_supplier",isSupplier)
                    bundle.putString("goods_id", bean.id)
                    bundle.putLong("shop_id", extraParam["shop_id"].toString().toLong())
                    bundle.putString("start_time", extraParam["start_time"].toString())
                    bundle.putString("end_time", extraParam["end_time"].toString())
                    bundle.putString("item_ref", bean.itemRef)
                    intent.putExtra("goods_info", bundle)
                    intent.putExtra("hide_price",hidePrice)
                    mContext?.startActivity(intent)
                }
            }
        }
        // Every bound holder is marked non-recyclable, so RecyclerView will not reuse it for
        // another position or mode.
        holder.setIsRecyclable(false)
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        mPresenter = presenter
        // A missing keyword becomes the literal string "null", which then fails to match keyWord.
        val searchKeyword = params["keyword"].toString()
        isHistoryGood = (keyWord == searchKeyword) && isHistoryGood
        (mContext as? SearchActivity)?.changeHistoryGoodMode(isHistoryGood)
        if (isHistoryGood) {
            val itemRef = if (!TextUtils.isEmpty(name)) {
                // Assumes the keyword ends with "($name)". A keyword shorter than that suffix
                // makes substring throw.
                searchKeyword.substring(0, searchKeyword.length - "($name)".length)
            } else {
                searchKeyword
            }
            // Filter keys from SearchActivity are removed, so the history request carries only the
            // remaining params.
            val filterParams = (mContext as? SearchActivity)?.filterParams
            if (filterParams != null && filterParams.isNotEmpty()) {
                for ((k, _) in filterParams) {
                    params.remove(k)
                }
            }
            historyGoodSearch(itemRef, params)
        } else {
            presenter.goodSearch(params)
        }
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        // Page 1 clears the rows even when the response is not a GoodsResponse. In that case
        // nothing is added and the adapter is not notified.
        if (page == 1) {
            data.clear()
        }
        when (response) {
            is GoodsResponse -> {
                val rep = response
                last = rep.isLast()
                data.addAll(rep.list)
                adapter.notifyDataSetChanged()
            }
        }

    }

    override fun setHint(etSearch: EditText) {
        // Keeps the search box so this class holds a reference to the field it set the hint on.
        editText = etSearch
        etSearch.setHint(R.string.Product_enterNumber)
    }
}
