/*
 * Lists the orders of one declaration section in a RecyclerView. newInstance stores the orders as
 * JSON and the section type in the fragment arguments. onViewCreated reads them back, parses the
 * JSON into mList only when it is present, and then passes the list and type to
 * DeclarationOrderAdapter.
 */
package net.zennelia.admin.module.declaration

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.zennelia.common.utils.JsonUtils

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseFragment
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.widget.LineDivider
import net.zennelia.lib.core.bean.Order

class DeclarationDetailFragment : BaseFragment() {


    @BindView(R.id.recyclerview)
    lateinit var recyclerView: RecyclerView

    private lateinit var adapter: DeclarationOrderAdapter

    var type = 0
    var mList: List<Order> = arrayListOf()


    private fun initView() {
        recyclerView.addItemDecoration(LineDivider(mContext, RecyclerView.VERTICAL))
        // The last argument is true only when DataManager holds more than one shop.
        adapter = DeclarationOrderAdapter(mContext, mList, DataManager.getInstance().shops.size > 1)
        adapter.setType(type);
        recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Reads with DeclarationGoodFragment.DATE while newInstance writes this class's DATE,
            // so both keys must hold the same text for the orders to come back.
            val date = arguments!!.getString(DeclarationGoodFragment.DATE)
            if (!TextUtils.isEmpty(date)) {
                // With no stored JSON, mList keeps its empty initial list and the view shows no
                // rows.
                mList = GsonUtils.getInstance().json2ObList(date, Order::class.java)
            }
            type = arguments!!.getInt(TYPE)
        }
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_declaration_detail
    }

    companion object {

        val DATE: String = "date";
        val TYPE = "type"
        const val CENTER = 1
        const val RIGHT = 2


        fun newInstance(type: Int, orders: List<Order>?): DeclarationDetailFragment {
            val args = Bundle().apply {

                // Null or empty order lists store no DATE entry at all, which the reader treats as
                // no orders.
                if (!orders.isNullOrEmpty()) {
                    putString(DATE, JsonUtils.toJson(orders))
                }

                putInt(TYPE, type)
            }

            val fragment = DeclarationDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
