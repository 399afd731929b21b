/*
 * Supplies the financial-flow variant of the shared search screen: the input hint, the presenter
 * call that runs a search, how result pages merge into the list, and how each flow row is drawn.
 * page and last come from the base class, and searchResult reads page and sets last. Rows with
 * show == 0 appear greyed and struck through, and tapping them does nothing. Other rows open a
 * detail screen for that flow.
 */
package net.zennelia.admin.module.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.solriro.zennelia.common.utils.DateUtils

import java.util.Arrays

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.module.finance.flow.FlowDetailActivity
import net.zennelia.admin.module.finance.flow.FlowItemHolder
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.lib.core.bean.FinancialFlow
import net.zennelia.lib.core.bean.FinancialFlowListResponse
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.Response

class FlowISearch : SearchFunCImpl() {
    private fun onFlowClick(v: View, flow: FinancialFlow) {
        // Flows with show == 0 are not opened; the cast below assumes the view's context is an
        // AppCompatActivity and throws otherwise.
        if (flow.show != 0){
            val intent = Intent(v.context, FlowDetailActivity::class.java)
            intent.putExtra("DOC_ID", flow.id)
            intent.putExtra("DOC_NUMBER", flow.number)
            (v.context as AppCompatActivity).startActivityForResult(intent, 70)
        }
    }


    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return FlowItemHolder(inflater.inflate(R.layout.item_pay_flow, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: List<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        val itemHolder = holder as FlowItemHolder

        val flow = objects[position] as FinancialFlow
        itemHolder.flowId.text = String.format("#%s", flow.number)
        // ctime is multiplied by 1000 before formatting, so it is handled as seconds.
        itemHolder.time.text = DateUtils.getTodayInterval(flow.ctime * 1000, AppTypeUtils.isForeign())
        if ("batch_pay" == flow.pay_channel) {
            itemHolder.image.setImageResource(R.mipmap.combined_pay)
        } else {
            itemHolder.image.setImageResource(R.mipmap.single_pay)
        }
        itemHolder.payName.text = String.format("%s(%s)", flow.payment_name, flow.client_name)
        itemHolder.amount.text = PrecisionStrategyHelper.bigDecimalToString(flow.price, PrecisionAndStrategy.PRICE, true)
        // The else branch resets the text colour and paint flags, so a recycled holder does not
        // keep the grey strike-through from a hidden flow.
        if (flow.show == 0) {
            itemHolder.amount.setTextColor(Color.rgb(155, 155, 155))
            itemHolder.amount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            itemHolder.amount.setTextColor(Color.rgb(0, 122, 255))
            itemHolder.amount.paint.flags = 0
        }
        /***
         * 支持 # 与 数字一起存在 tag
         */
        val tag = flow.tag
        if (TextUtils.isEmpty(tag)) {
            itemHolder.tags.visibility = View.GONE
        } else {
            itemHolder.tags.visibility = View.VISIBLE

            val regex = "#"
            // dropLastWhile removes trailing empty pieces, but a leading "#" still yields an empty
            // first piece, which matches no child.
            val indexs = tag.split(regex.toRegex()).dropLastWhile { it.isEmpty() }
            val asList = Arrays.asList(*indexs.toTypedArray())

            // The child at index i is shown only when the tag contains the number i + 1; for
            // "#1#3", the pieces are "", "1" and "3", so children 0 and 2 are visible and all
            // others are hidden.
            for (i in 0 until itemHolder.tags.childCount) {
                val view = itemHolder.tags.getChildAt(i)
                view.visibility = if (asList.contains((i + 1).toString())) View.VISIBLE else View.GONE
            }
        }
        itemHolder.itemView.setOnClickListener(View.OnClickListener label@ { view ->
            if (AndroidUtil.isFastDoubleClick()) {
                return@label
            }
            this.onFlowClick(view, flow)
        })
    }

    override fun onSearchClick(presenter: SearchPresenter, params: Map<String, String?>) {
        presenter.flowSearch(params)
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        val flowListResponse = response as FinancialFlowListResponse
        // Page 1 replaces the list and later pages append, and last records whether more pages
        // exist.
        if (page == 1) {
            data.clear()
        }
        last = flowListResponse.isLast
        data.addAll(flowListResponse.paymentList)
        adapter.notifyDataSetChanged()
    }

    override fun setHint(etSearch: EditText) {
        etSearch.setHint(R.string.hint_flow_search)
    }
}
