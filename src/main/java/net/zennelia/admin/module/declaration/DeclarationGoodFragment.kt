/*
 * Shows goods as a divided vertical list. newInstance stores the goods as JSON in the arguments
 * under DATE; onViewCreated parses that back into mList and only then calls initView, which builds
 * the adapter from mList.
 */
package net.zennelia.admin.module.declaration

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.zennelia.common.utils.JsonUtils

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseFragment
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.widget.LineDivider
import net.zennelia.lib.core.bean.GoodsBean

class DeclarationGoodFragment : BaseFragment() {

    @BindView(R.id.recyclerview)
    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DeclarationGoodAdapter
    /**
     * Stays empty when no goods were passed, so the list then shows no rows.
     */
    var mList: List<GoodsBean> = emptyList()

    private fun initView() {
        recyclerView.addItemDecoration(LineDivider(mContext, LinearLayout.VERTICAL))
        adapter = DeclarationGoodAdapter(mContext, mList)
        recyclerView.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_declaration_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            val tempList: String? = arguments!!.getString(DATE)
            // A missing key yields null, which TextUtils.isEmpty treats as empty, so parsing is
            // skipped.
            if (!TextUtils.isEmpty(tempList)) {
                mList =
                    GsonUtils.getInstance().json2ObList(tempList, GoodsBean::class.java)
            }
        }
        initView()
    }

    companion object {
        fun newInstance(date: List<GoodsBean>?): DeclarationGoodFragment {
            val args = Bundle()
            // A null or empty list stores nothing, so getString later returns null and mList keeps
            // its empty default.
            if (date != null && !date.isEmpty()) {
                args.putString(DATE, JsonUtils.toJson(date))
            }
            val fragment = DeclarationGoodFragment()
            fragment.arguments = args
            return fragment
        }

        val DATE = "date"
    }
}
