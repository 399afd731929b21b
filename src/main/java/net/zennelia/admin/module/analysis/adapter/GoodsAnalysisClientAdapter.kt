/*
 * Drives a RecyclerView of goods analysis rows for one shop and one tab. Row 0 is a summary with
 * titles, totals and a money/quantity switch. Each later row is a client level on tab 3 or a
 * supplier on tab 4. The figures come from a GoodsAnalysisHandler built once from the goods, shop
 * and tab, and that handler also keeps the chosen display option. Tapping a row opens a client or
 * supplier detail page, either in Flutter or in GoodsAnalysisDetailActivity depending on a config
 * flag, and refreshView rebinds all rows.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.facebook.drawee.drawable.RoundedColorDrawable

import kotlin.Pair

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.config.ConfigCenterManager
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.analysis.GoodsAnalysisDetailActivity
import net.zennelia.admin.module.analysis.handler.GoodsAnalysisHandler
import net.zennelia.admin.module.analysis.handler.GoodsAnalysisHandlerFactory
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.DensityUtil
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.Supplier

/**
 * tabPosition selects the row set: 3 gives client levels, 4 gives suppliers, and any other value
 * gives no rows.
 */
class GoodsAnalysisClientAdapter(
    val context: Context,
    var goods: GoodsBean,
    private val shopId: Long,
    private val tabPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Initialize analysis handler based on goods, shop and tab position
    private val analysisHandler: GoodsAnalysisHandler = GoodsAnalysisHandlerFactory.createHandler(
        goods, shopId, tabPosition
    )

    /**
     * The radio button is preselected from the handler's current option. A change updates the
     * handler and then posts an RxBus event carrying tabPosition, so code watching that tab can
     * react.
     */
    private fun bindAllItemViewHolder(holder: AllItemViewHolder, position: Int) {
        holder.radioGroup.check(
            if (analysisHandler.isShowOptionNum()) R.id.radio_button_num else R.id.radio_button_money
        )
        holder.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_button_money -> {
                    analysisHandler.showOptionChange(false)
                }
                R.id.radio_button_num -> {
                    analysisHandler.showOptionChange(true)
                }
            }
            // The event is posted for any checked id, including one matched by neither branch
            // above.
            RxBus.getDefault().post(
                BaseEvent<Int?>(
                    Event.EVENT_GOODS_DETAIL_SHOW_OPTION_CHANGE,
                    tabPosition
                )
            )
        }

        // Set titles using handler
        val titleList = analysisHandler.getTitleList()
        // getTitleList must return at least three entries, or this throws
        // IndexOutOfBoundsException.
        holder.title1.text = titleList[0]
        holder.title2.text = titleList[1]
        holder.title3.text = titleList[2]

        // Set totals using handler
        holder.total1.text = analysisHandler.getTotal1()
        holder.total2.text = analysisHandler.getTotal2()
        holder.total3.text = analysisHandler.getTotal3()

        val tabPosition = tabPosition
        // On tabs 3 and 4 the summary row opens the detail page with no level or supplier chosen,
        // so the page covers the whole tab; other tabs set no click listener here.
        if (tabPosition == 3) {
            holder.itemView.setOnClickListener {
                onClientDetailClick(it, null)
            }
        } else if (tabPosition == 4) {
            holder.itemView.setOnClickListener {
                onSupplierDetailClick(it, null)
            }
        }
    }

    /**
     * 根据不同的Chart显示
     */
    private fun bindClientItemViewHolder(viewHolder: ClientViewHolder, position: Int) {
        // Row 0 is the summary, so adapter position 1 becomes index "0". The index is kept as a
        // string because getVipName and the level switch match on strings, and it is converted
        // back with toInt for the list and handler lookups.
        val realPosition = (position - 1).toString()
        // This is 24dp converted to pixels, used as the corner radius of the rounded level badges.
        val size = AndroidUtil.dip2px(context, 24f).toFloat()

        var bg: Drawable? = null
        if (tabPosition == 4) {
            bg = ResourceUtil.getDrawable(R.mipmap.ic_manage_supply)

            // getItemCount sizes tab 4 from this same list, so each index stays in range while the
            // data is unchanged. A missing map entry or list leaves supplier null and the name
            // blank.
            val supplierList = goods.supplierChartList?.get(shopId)?.list
            val supplier = if (supplierList != null) supplierList!![realPosition!!.toInt()] else null
            viewHolder.tvName.text = supplier?.companyName ?: ""

            viewHolder.itemView.setOnClickListener {
                onSupplierDetailClick(it, supplier)
            }

        } else if (tabPosition == 3) {
            // Levels "0" to "4" each get a badge: "0" uses a bitmap with no letter, and "1" to "4"
            // use a rounded color fill with the letters A to D. getItemCount gives tab 3 exactly
            // these five rows.
            when (realPosition) {
                "0" -> {
                    viewHolder.textView.text = ""
                    bg = ResourceUtil.getDrawable(R.drawable.bitmap_individual_traveler_bg)
                }
                "1" -> {
                    viewHolder.textView.text = "A"
                    bg = RoundedColorDrawable(size, Color.parseColor("#4A77D0"))
                }
                "2" -> {
                    viewHolder.textView.text = "B"
                    bg = RoundedColorDrawable(size, Color.parseColor("#EF427A"))
                }
                "3" -> {
                    viewHolder.textView.text = "C"
                    bg = RoundedColorDrawable(size, Color.parseColor("#8EBCE0"))
                }
                "4" -> {
                    viewHolder.textView.text = "D"
                    bg = RoundedColorDrawable(size, Color.parseColor("#48A5E6"))
                }
            }

            viewHolder.tvName.text = getVipName(realPosition)

            // The click passes the level index with its display name; for example, adapter
            // position 2 sends "1" with the Product_clientA text.
            viewHolder.itemView.setOnClickListener {
                onClientDetailClick(
                    it,
                    Pair(realPosition, getVipName(realPosition))
                )
            }
        }

        // The badge is sized to a 40dp square with centered white text over the background chosen
        // above.
        val whPx = DensityUtil.dip2px(context, 40f)
        val params = viewHolder.textView.layoutParams
        params.width = whPx
        params.height = whPx

        viewHolder.textView.gravity = Gravity.CENTER
        viewHolder.textView.setTextColor(Color.WHITE)
        viewHolder.textView.setBackgroundDrawable(bg)
        viewHolder.textView.visibility = View.VISIBLE

        // Set content using handler
        viewHolder.content1.text = analysisHandler.getContent1(realPosition!!.toInt())
        viewHolder.content2.text = analysisHandler.getContent2(realPosition!!.toInt())
        viewHolder.content3.text = analysisHandler.getContent3(realPosition!!.toInt())
    }

    /**
     * Maps a level index to its localized name through ConstantKeyManager; any other index gives
     * an empty string.
     */
    private fun getVipName(vipLevel: String): String? {
        return when (vipLevel) {
            "0" -> ConstantKeyManager.getKeyText(R.string.Product_Fit)
            "1" -> ConstantKeyManager.getKeyText(R.string.Product_clientA)
            "2" -> ConstantKeyManager.getKeyText(R.string.Product_clientB)
            "3" -> ConstantKeyManager.getKeyText(R.string.Product_clientC)
            "4" -> ConstantKeyManager.getKeyText(R.string.Product_clientD)
            else -> ""
        }
    }

    /**
     * vipLevel is null when called from the summary row. With the Flutter flag on, the level id
     * and name go to the Flutter page along with the goods, the shop, and the goods type and date
     * range held by GoodsManager; the shop name falls back to empty. Otherwise
     * GoodsAnalysisDetailActivity is started, and its action marks the request as a client view.
     */
    private fun onClientDetailClick(
        v: View?,
        vipLevel: Pair<String?, String?>?
    ) {
        if (ConfigCenterManager.flutterRefactor.isGoodsCustomerStatisticsDetailUseFlutter()) {
            val clientId = vipLevel?.first
            val clientName = vipLevel?.second
            FlutterJumpHelper.jumpGoodsCustomerStatisticsDetail(
                context,
                goods.id,
                shopId,
                clientId,
                GoodsManager.getInstance().type,
                GoodsManager.getInstance().sDaySeconds,
                GoodsManager.getInstance().eDaySeconds,
                goods.itemRef,
                DataManager.getInstance().getShopNameById(shopId) ?: "",
                clientName,
            )
        } else {
            // The intent uses the clicked view's context, so a null v starts nothing. The level
            // pair is added as a Serializable extra only when present.
            val intent = Intent(v?.context, GoodsAnalysisDetailActivity::class.java).apply {
                action = "view.client.goods.analysis.detail"
                putExtra("title", goods.itemRef)
                putExtra("shop_id", shopId)
                putExtra("good_id", goods.id)
                if (vipLevel != null) {
                    putExtra("client_vip_level", vipLevel)
                }
            }
            v?.context?.startActivity(intent)
        }
    }

    /**
     * Follows the same flow as onClientDetailClick but for suppliers: the supplier's clientId and
     * companyName identify it, and a null supplier means the summary row.
     */
    private fun onSupplierDetailClick(
        v: View?,
        supplier: Supplier?
    ) {
        if (ConfigCenterManager.flutterRefactor.isGoodsVendorStatisticsDetailUseFlutter()) {
            FlutterJumpHelper.jumpGoodsVendorStatisticsDetail(
                context,
                goods.id,
                shopId,
                supplier?.clientId,
                GoodsManager.getInstance().type,
                GoodsManager.getInstance().sDaySeconds,
                GoodsManager.getInstance().eDaySeconds,
                goods.itemRef,
                DataManager.getInstance().getShopNameById(shopId) ?: "",
                supplier?.companyName,
            )
        } else {
            val intent = Intent(v?.context, GoodsAnalysisDetailActivity::class.java).apply {
                action = "view.supplier.goods.analysis.detail"
                putExtra("title", goods.itemRef)
                putExtra("shop_id", shopId)
                putExtra("good_id", goods.id)
                if (supplier != null) {
                    // The supplier id and company name travel together as one kotlin Pair extra.
                    putExtra("supplier_id", Pair(supplier.clientId, supplier.companyName))
                }
            }
            v?.context?.startActivity(intent)
        }
    }

    /**
     * Tab 3 has five client levels plus the summary row, giving 6. Tab 4 has one row per supplier
     * plus the summary, so it is 1 even with no supplier data.
     */
    override fun getItemCount(): Int {
        var data = 0
        val tabPosition = tabPosition
        if (tabPosition == 3) {
            data = 5 + 1
        } else if (tabPosition == 4) {
            data = (goods.supplierChartList?.get(shopId)?.list?.size ?: 0) + 1
        }
        return data
    }

    /**
     * Type 0 is the summary layout and type 1 is the level or supplier layout; onCreateViewHolder
     * inflates by this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllItemViewHolder) {
            bindAllItemViewHolder(holder, position)
        }

        if (holder is ClientViewHolder) {
            bindClientItemViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_goods_analysis_sales_all, parent, false)
            return AllItemViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goods_analysis_client, parent, false)
        return ClientViewHolder(view)
    }

    class AllItemViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.radio_group)
        lateinit var radioGroup: RadioGroup
        @BindView(R.id.tv_title_1)
        lateinit var title1: TextView
        @BindView(R.id.tv_title_2)
        lateinit var title2: TextView
        @BindView(R.id.tv_title_3)
        lateinit var title3: TextView
        @BindView(R.id.tv_total_1)
        lateinit var total1: TextView
        @BindView(R.id.tv_total_2)
        lateinit var total2: TextView
        @BindView(R.id.tv_total_3)
        lateinit var total3: TextView
    }

    class ClientViewHolder(view: View) : BaseRViewHolder(view) {
        @BindView(R.id.tv_name)
        lateinit var tvName: TextView
        @BindView(R.id.text)
        lateinit var textView: TextView
        @BindView(R.id.tv_content_1)
        lateinit var content1: TextView
        @BindView(R.id.tv_content_2)
        lateinit var content2: TextView
        @BindView(R.id.tv_content_3)
        lateinit var content3: TextView
    }

    /**
     * Rebinds every row, so the titles, totals, contents and radio state are read again from the
     * handler.
     */
    fun refreshView() {
        this.notifyDataSetChanged()
    }
}
