/*
 * Drives the sales analysis list for one goods item in a RecyclerView. Row 0 is a summary header
 * with totals and an amount/quantity switch, and each later row is one color of the goods. Every
 * title and figure comes from a GoodsAnalysisHandler that the factory picks once from the goods,
 * shop and tab, so the binders only place text and wire clicks. A color row is either a simple
 * three-column row or a size-breakdown view, depending on whether the goods has sizes. Header and
 * row clicks go through onGoodsSaleDetailClick, which opens a Flutter page or
 * GoodsAnalysisDetailActivity, and refreshView lets callers redraw from any thread.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.config.ConfigCenterManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.analysis.GoodsAnalysisDetailActivity
import net.zennelia.admin.module.analysis.handler.GoodsAnalysisHandler
import net.zennelia.admin.module.analysis.handler.GoodsAnalysisHandlerFactory
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.GoodsAnalysisSalesWithSizeItemView
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.SixStockSku

/**
 * goods and tabPosition are vars, but the handler below is built from their values at
 * construction, so assigning new ones changes what the binders read from goods directly and not
 * the handler's figures.
 */
class GoodsAnalysisSaleAdapter constructor(
    val context: Context,
    var goods: GoodsBean,
    private val shopId: Long,
    var tabPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once per adapter, and every bind and click reads from this one instance.
     */
    private val analysisHandler: GoodsAnalysisHandler = GoodsAnalysisHandlerFactory.createHandler(goods, shopId, tabPosition)

    /**
     * Tied to the main looper so that refreshView can be called from a background thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Header row, so position is not used.
     */
    private fun bindAllItemViewHolder(holder: AllItemViewHolder, position: Int) {
        // The selection is set before this bind attaches its listener, so on a fresh holder
        // restoring the mode neither calls showOptionChange nor posts the event.
        holder.radioGroup.check(if (analysisHandler.isShowOptionNum()) R.id.radio_button_num else R.id.radio_button_money)
        // Money maps to false and quantity maps to true; any other id skips the handler but still
        // posts the event with this adapter's tabPosition.
        holder.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio_button_money -> {
                    analysisHandler.showOptionChange(false)
                }
                R.id.radio_button_num -> {
                    analysisHandler.showOptionChange(true)
                }
            }
            // tell listeners the display option (amount / quantity) changed on this tab
            RxBus.getDefault().post(BaseEvent(Event.EVENT_GOODS_DETAIL_SHOW_OPTION_CHANGE, tabPosition))
        }
        // The list needs at least three entries, or this throws IndexOutOfBoundsException.
        val titleList = analysisHandler.getTitleList()
        holder.title1.text = titleList[0]
        holder.title2.text = titleList[1]
        holder.title3.text = titleList[2]
        holder.total1.text = analysisHandler.getTotal1()
        holder.total2.text = analysisHandler.getTotal2()
        holder.total3.text = analysisHandler.getTotal3()
        // A null sku asks for the detail of the whole goods rather than of one color.
        holder.itemView.setOnClickListener { v -> onGoodsSaleDetailClick(v, null) }
    }

    /**
     * Position 1 maps to colorList[0], because position 0 is the header.
     */
    private fun bindSalesNoSizeItemViewHolder(holder: SalesNoSizeItemViewHolder, position: Int) {
        // colorList must hold a String at every index up to items.size - 1; any other type throws
        // ClassCastException.
        val colorName = goods.colorList[position - 1] as String
        val sixStockSkus = goods.items[colorName]
        // Only the first sku of a color is shown. A color missing from items gives null, while an
        // empty list throws on get(0).
        val sku: SixStockSku? = sixStockSkus?.get(0)
        // With no sku the three content views are not written, so a recycled holder keeps its
        // earlier text.
        if (sku != null) {
            holder.content1.text = analysisHandler.getContent1(sku)
            holder.content2.text = analysisHandler.getContent2(sku)
            holder.content3.text = analysisHandler.getContent3(sku)
        }
        val goodsSn = sku?.goodsSn ?: ""
        holder.mTvGoodsSn.text = goodsSn
        // the serial number is only shown when plugin 129 is enabled
        holder.mTvGoodsSn.visibility = if (DataManager.getInstance().isPluginEnable(129)) View.VISIBLE else View.GONE
        holder.mFivPic.loadView(ZenneliaUtil.getFixedImageUri(if (sku == null) null else sku.img, true))
        // Does nothing without a sku. Otherwise it opens the image browser at index 0 with title
        // itemRef plus a space plus the color, so A1 and Red give "A1 Red". itemRef must be
        // non-null or the !! throws.
        holder.mFivPic.setOnClickListener { v ->
            if (sku != null) {
                val skuImgs = getSkuImgs(sku)
                val title: String = goods.itemRef!! + " " + colorName
                FlutterJumpHelper.jumpImageBrowser(context, skuImgs, title, 0)
            }
        }
        holder.mTvColorName.text = colorName
        holder.mIvSkuDisable.visibility = if (sku != null && sku.showSkuDisable()) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { v -> onGoodsSaleDetailClick(v, sku) }
    }

    /**
     * Size rows have no bound fields, so all work goes through itemView, which must be the
     * GoodsAnalysisSalesWithSizeItemView made in onCreateViewHolder.
     */
    private fun bindSalesWithSizeItemViewHolder(holder: SalesWithSizeItemViewHolder, position: Int) {
        val view = holder.itemView as GoodsAnalysisSalesWithSizeItemView
        val colorName = goods.colorList[position - 1] as String
        val sixStockSkus = goods.items[colorName]
        val sku: SixStockSku? = sixStockSkus?.get(0)
        // Sized by the number of skus in this color, or 0 when the color is absent. The full sku
        // list is handed over last, after the goods, shop and shared handler, and the view fills
        // its own size cells from them.
        view.initView(sixStockSkus?.size ?: 0)
        view.loadView(ZenneliaUtil.getFixedImageUri(if (sku == null) null else sku.img, true))
        view.setOnImgClickListener { v ->
            if (sku != null) {
                val skuImgs = getSkuImgs(sku)
                val title: String = goods.itemRef!! + " " + colorName
                FlutterJumpHelper.jumpImageBrowser(context, skuImgs, title, 0)
            }
        }
        view.setTextWithColorName(colorName)
        view.goods = goods
        view.shopId = shopId
        view.analysisHandler = analysisHandler
        view.setMutableSizeItem(sixStockSkus)
    }

    /**
     * Keeps the order of sku.imgs and drops empty strings, so imgs of ["x", "", "y"] give two
     * URLs. It passes false where the row thumbnails pass true.
     */
    private fun getSkuImgs(sku: SixStockSku): List<String> {
        val skuImgs: MutableList<String> = ArrayList()
        for (img in sku.imgs) {
            if (img.isNotEmpty()) {
                val url: String = ZenneliaUtil.getFixedImageUri(img, false).toString()
                skuImgs.add(url)
            }
        }
        return skuImgs
    }

    /**
     * Starts the activity from the clicked view's context. The sku extras are added only for color
     * rows, so the header opens with title, shop_id and good_id alone.
     */
    private fun jumpToNativeDetail(v: View, action: String, sku: SixStockSku?) {
        val intent = Intent(v.context, GoodsAnalysisDetailActivity::class.java)
        intent.action = action
        intent.putExtra("title", goods.itemRef)
        intent.putExtra("shop_id", shopId)
        intent.putExtra("good_id", goods.id)
        if (sku != null) {
            intent.putExtra("middle_name", sku.colorName)
            intent.putExtra("sku_id", sku.id)
        }
        v.context.startActivity(intent)
    }

    /**
     * Only the sales and purchase detail actions can go to Flutter, each behind its own config
     * flag. When the flag is off, and for every other action, the native activity receives the
     * action unchanged.
     */
    private fun onGoodsSaleDetailClick(v: View, sku: SixStockSku?) {
        val action = analysisHandler.getAction()
        if (action == "view.sales.goods.analysis.detail") {
            if (ConfigCenterManager.flutterRefactor.isGoodsSaleStatisticsDetailUseFlutter()) {
                // The Flutter page gets the goods id as text and the period type and start/end
                // seconds from GoodsManager. The shop name is empty when none is found, and the
                // sku id and color are null for the header.
                FlutterJumpHelper.jumpGoodsSaleStatisticsDetail(
                    context,
                    goods.id.toString(),
                    shopId,
                    sku?.id,
                    GoodsManager.getInstance().getType(),
                    GoodsManager.getInstance().getSDaySeconds(),
                    GoodsManager.getInstance().getEDaySeconds(),
                    goods.itemRef,
                    DataManager.getInstance().getShopNameById(shopId) ?: "",
                    sku?.colorName
                );
            } else {
                jumpToNativeDetail(v, action, sku);
            }
        } else if (action == "view.purchase.goods.analysis.detail") {
            if (ConfigCenterManager.flutterRefactor.isGoodsPurchaseStatisticsDetailUseFlutter()) {
                FlutterJumpHelper.jumpGoodsPurchaseStatisticsDetail(
                    context,
                    goods.id.toString(),
                    shopId,
                    sku?.id,
                    GoodsManager.getInstance().getType(),
                    GoodsManager.getInstance().getSDaySeconds(),
                    GoodsManager.getInstance().getEDaySeconds(),
                    goods.itemRef,
                    DataManager.getInstance().getShopNameById(shopId) ?: "",
                    sku?.colorName
                );
            } else {
                jumpToNativeDetail(v, action, sku);
            }
        } else {
            jumpToNativeDetail(v, action, sku);
        }
    }

    /**
     * One header plus one row per entry in goods.items, so with no items only the header shows.
     */
    override fun getItemCount(): Int {
        return goods.items.size + 1
    }

    /**
     * With three colors and a non-empty sizeList, position 0 is TYPE_ALL and positions 1 to 3 are
     * TYPE_SALES_WITH_SIZE. The choice is made per goods, so all color rows share one type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_ALL
        }
        return if (goods.sizeList.isEmpty()) {
            TYPE_SALES_NO_SIZE
        } else {
            TYPE_SALES_WITH_SIZE
        }
    }

    /**
     * Exactly one branch matches, chosen by the holder class that onCreateViewHolder built for the
     * view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllItemViewHolder) {
            bindAllItemViewHolder(holder, position)
        }
        if (holder is SalesNoSizeItemViewHolder) {
            bindSalesNoSizeItemViewHolder(holder, position)
        }
        if (holder is SalesWithSizeItemViewHolder) {
            bindSalesWithSizeItemViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ALL) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_analysis_sales_all, parent, false)
            return AllItemViewHolder(view)
        }
        return if (viewType == TYPE_SALES_NO_SIZE) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_analysis_sales_no_size, parent, false)
            SalesNoSizeItemViewHolder(view)
        } else {
            // Built in code with the adapter's context instead of inflated from a layout.
            val view = GoodsAnalysisSalesWithSizeItemView(context)
            SalesWithSizeItemViewHolder(view)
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

    class SalesNoSizeItemViewHolder(itemView: View) : BaseRViewHolder(itemView) {

        @BindView(R.id.fiv_pic)
        lateinit var mFivPic: FrescoImageView

        @BindView(R.id.tv_color_name)
        lateinit var mTvColorName: TextView

        @BindView(R.id.iv_sku_disable)
        lateinit var mIvSkuDisable: ImageView

        @BindView(R.id.tv_goods_sn)
        lateinit var mTvGoodsSn: TextView

        @BindView(R.id.tv_content_1)
        lateinit var content1: TextView

        @BindView(R.id.tv_content_2)
        lateinit var content2: TextView

        @BindView(R.id.tv_content_3)
        lateinit var content3: TextView
    }

    /**
     * Has no fields, and binding works on itemView directly.
     */
    class SalesWithSizeItemViewHolder(itemView: View) : BaseRViewHolder(itemView)

    /**
     * Posts to the main thread. If notifyDataSetChanged throws, as it can while the RecyclerView
     * is computing layout or scrolling, it retries once after 100 ms, and a second failure is only
     * printed.
     */
    fun refreshView() {
        mainHandler.post {
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
                mainHandler.postDelayed({
                    try {
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 100)
            }
        }
    }

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_ALL = 0
        private const val TYPE_SALES_NO_SIZE = 1
        private const val TYPE_SALES_WITH_SIZE = 2
    }
}
