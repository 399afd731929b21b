/*
 * Feeds a RecyclerView with one goods item's figures for the staff of one shop. Row 0 is a summary
 * row and each later row is one StaffChart from goods.staffChartList keyed by shopId. All titles,
 * totals and cell texts come from a single GoodsAnalysisHandler that the factory builds from
 * goods, shopId and tabPosition. The summary row's radio group switches that handler between count
 * and money display and posts an RxBus event tagged with tabPosition. Tapping a staff row opens
 * its detail screen, either through Flutter or through GoodsAnalysisDetailActivity, depending on a
 * config flag.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import kotlin.Pair

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.config.ConfigCenterManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.analysis.GoodsAnalysisDetailActivity
import net.zennelia.admin.module.analysis.handler.GoodsAnalysisHandler
import net.zennelia.admin.module.analysis.handler.GoodsAnalysisHandlerFactory
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.ShopStaff
import net.zennelia.lib.core.bean.StaffChart

class GoodsAnalysisStaffAdapter(val context: Context,var goods: GoodsBean, private val shopId: Long,private val tabPosition:Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row reads this one handler; it is built from goods only here and in refreshView, so a
     * new goods value is not reflected until refreshView runs.
     */
    private var analysisHandler: GoodsAnalysisHandler = GoodsAnalysisHandlerFactory.createHandler(goods,shopId,tabPosition)
    override fun getItemCount(): Int {
        // Three staff entries give four rows; a missing shop entry or a null list still gives one
        // row, the summary.
        val staff: ShopStaff? = goods.staffChartList?.get(shopId)
        return (staff?.list?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        // These type values must match the branches in onCreateViewHolder: 0 inflates the summary
        // layout, anything else the staff layout.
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
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_analysis_sales_all, parent, false)
            return AllItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_analysis_staff, parent, false)
            return ClientViewHolder(view)
        }
    }

    private fun bindAllItemViewHolder(holder: AllItemViewHolder, position: Int) {
        // The checked button is set from the handler's current option, so a rebound or recycled
        // row shows the selection the handler holds.
        holder.radioGroup.check(if (analysisHandler.isShowOptionNum()) R.id.radio_button_num else R.id.radio_button_money)
        holder.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio_button_money -> analysisHandler.showOptionChange(false)
                R.id.radio_button_num -> analysisHandler.showOptionChange(true)
            }
            // The handler has already switched when this event is posted; the adapter does not
            // redraw here, and the event carries tabPosition.
            RxBus.getDefault().post(BaseEvent(Event.EVENT_GOODS_DETAIL_SHOW_OPTION_CHANGE, tabPosition))
        }
        // Indices 0 to 2 are read, so the handler's title list needs at least three entries.
        val titleList = analysisHandler.getTitleList()
        holder.title1.text = titleList[0]
        holder.title2.text = titleList[1]
        holder.title3.text = titleList[2]

        holder.total1.text = analysisHandler.getTotal1()
        holder.total2.text = analysisHandler.getTotal2()
        holder.total3.text = analysisHandler.getTotal3()

        holder.itemView.setOnClickListener { }
    }

    private fun bindClientItemViewHolder(viewHolder: ClientViewHolder, position: Int) {
        // Position 0 is the summary row, staff rows start at 1
        val i = position - 1
        val list = goods.staffChartList?.get(shopId)?.list
        // Guards against the list being null or shorter than the row count; with two staff
        // entries, position 3 gives i = 2, which is out of range and falls to the zero branch.
        val inRange = list != null && i >= 0 && i < list.size
        // list is non-null whenever inRange is true, because the first condition of inRange checks
        // it.
        val staffChart: StaffChart? = if (inRange) list!![i] else null
        viewHolder.tvName.text = staffChart?.sellerName ?: ""
        // Set on every staff row, then removed in the else branch, so only rows backed by a
        // StaffChart react to taps.
        viewHolder.itemView.setOnClickListener {
            onStaffDetailClick(it, staffChart)
        }

        if(inRange){
            // The handler is indexed by i, the staff list index, not by adapter position.
            viewHolder.content1.text = analysisHandler.getContent1(i)
            viewHolder.content2.text = analysisHandler.getContent2(i)
            viewHolder.content3.text = analysisHandler.getContent3(i)
        }else{
            // Placeholders follow the display option: "0" for counts, "0.00" for money.
            viewHolder.content1.text = if (analysisHandler.isShowOptionNum()) "0" else "0.00"
            viewHolder.content2.text =  if (analysisHandler.isShowOptionNum()) "0" else "0.00"
            viewHolder.content3.text = if (analysisHandler.isShowOptionNum()) "0" else "0.00"
            viewHolder.itemView.setOnClickListener(null)
        }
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

        @BindView(R.id.tv_content_1)
        lateinit var content1: TextView

        @BindView(R.id.tv_content_2)
        lateinit var content2: TextView

        @BindView(R.id.tv_content_3)
        lateinit var content3: TextView
    }

    private fun onStaffDetailClick(v: View?, staffChart: StaffChart?) {
        // The Flutter route passes the period (type, start and end day seconds) from the
        // GoodsManager singleton and the shop name, or "" when none is found for shopId; the
        // return keeps the activity from also being started.
        if (ConfigCenterManager.flutterRefactor.isGoodsStaffStatisticsDetailUseFlutter()) {
            FlutterJumpHelper.jumpGoodsStaffStatisticsDetail(
                context,
                goods.id.toString(),
                shopId,
                staffChart?.sellerId,
                GoodsManager.getInstance().type,
                GoodsManager.getInstance().sDaySeconds,
                GoodsManager.getInstance().eDaySeconds,
                goods.itemRef,
                DataManager.getInstance().getShopNameById(shopId) ?: "",
                staffChart?.sellerName
            )
            return
        }
        // The native route takes its context from the clicked view and uses the handler's action;
        // the extras are what GoodsAnalysisDetailActivity receives.
        val intent = Intent(v?.context, GoodsAnalysisDetailActivity::class.java)
        intent.action = analysisHandler.getAction()
        intent.putExtra("title", goods.itemRef)
        intent.putExtra("shop_id", shopId)
        intent.putExtra("good_id", goods.id)
        // The seller is sent as a Pair of id and name under "STAFF_ID", and is left out entirely
        // when staffChart is null.
        staffChart?.let { intent.putExtra("STAFF_ID", Pair(it.sellerId, it.sellerName)) }
        v?.context?.startActivity(intent)
    }

    fun refreshView() {
        // The handler must be rebuilt before notifyDataSetChanged, because every rebound row,
        // including the count and summary, reads from it.
        analysisHandler = GoodsAnalysisHandlerFactory.createHandler(goods,shopId,tabPosition)
        notifyDataSetChanged()
    }
}
