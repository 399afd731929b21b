/*
 * Lists transfer-in and transfer-out quantities for one goods item in a RecyclerView. Row 0 is a
 * goods-wide total. After it, each entry of goods.colorList adds a head row and sku rows, and also
 * a subtotal row when the goods has sizes. getItemCount, getItemViewType and the two sku binders
 * all walk colorList with the same running position counter and read hasSize, so a change to the
 * row layout must be made in all of them together. Taps on the total or on a sku open a web page
 * of transfer records through toWebActivity.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.zennelia.common.utils.BigDecimalUtils

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.QuantityFormatUtils
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.SixStockSku

/**
 * A shopId of 0 makes the sku rows read sku-wide transferIn/transferOut. Any other value reads the
 * per-shop maps keyed by shopId.
 */
class GoodsAnalysisTranslateAdapter(
    val context: Context,
    var goods: GoodsBean,
    private val shopId: Long,
    private val tabPosition: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Decides whether each color takes size + 1 rows or size rows. It is set in init and again in
     * refreshView, and every position calculation depends on it.
     */
    var hasSize: Boolean = false

    init {
        initItems()
    }

    private fun initItems() {
        hasSize = goods.hasSize()

    }

    /**
     * Both totals come from maps keyed by shopId, even when shopId is 0. A tap on the row opens
     * the goods-level record page.
     */
    private fun bindAllItemViewHolder(holder: AllItemViewHolder, position: Int) {
        holder.tvTransferOutTotal.text = goods.shopTransferOutAll[shopId]
        holder.tvTransferInTotal.text = goods.shopTransferInAll[shopId]
        holder.apply {
            mLLAllNum.setOnClickListener {
                onGoodsTotalClick(it)
            }
        }
    }

    /**
     * Finds the color whose block holds this position, then picks one of three cases: the subtotal
     * row, a sku from that color's list, or nothing if no block matches.
     */
    private fun bindSixStockItemViewholder(holder: SixStockItemViewHolder, position: Int) {

        var curPosition = 0
        var currentColorSku: SixStockSku? = null
        for (color in goods.colorList) {
            val sixStockSkuList = goods.items[color]
            val size = sixStockSkuList?.size ?: 0
            // curPosition now points just past this color's last row, stepping size + 1 with sizes
            // and size without.
            curPosition += if (hasSize) size + 1 else size
            // Only the first color whose running end passes position - 1 is taken. Row 0 is the
            // total, hence the - 1.
            if (position - 1 < curPosition) {
                val i = position - 1
                // Worked example with sizes, for a first color of 2 skus: position 2 gives i = 1,
                // curPosition = 3, skuPosition = 2 - (3 - 1 - 1) = 1, and position 3 gives 2 - (3
                // - 2 - 1) = 2, equal to size, so it is the subtotal. Without sizes, curPosition -
                // i is at least 1, so skuPosition stays at most size - 1 and the subtotal branch
                // cannot run.
                val skuPosition = (size - (curPosition - i - if (hasSize) 1 else 0))
                // The color subtotal is read from the first sku's per-color maps keyed by shopId.
                // The early return keeps the shared sku code below from overwriting these texts.
                currentColorSku = if (skuPosition == size) {//当前颜色小计
                    currentColorSku = sixStockSkuList?.get(0)
                    holder.mTvSizeName.text = ConstantKeyManager.getKeyText(R.string.Product_smallAdd)
                    holder.mIvSkuDisable.visibility = View.GONE
                    holder.tvSkuTransferOutNum.text =
                        QuantityFormatUtils.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal("${currentColorSku?.currentColorSkuTransferOutStr?.get(shopId)}"),
                            BigDecimalUtils.safeDivideInt(
                                BigDecimalUtils.stringToBigdecimal("${currentColorSku?.currentColorSkuTransferOutStr?.get(shopId)}"),
                                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                            ),
                            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                        )

                    holder.tvSkuTransferInNum.text =
                        QuantityFormatUtils.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal("${currentColorSku?.currentColorSkuTransferInStr?.get(shopId)}"),
                            BigDecimalUtils.safeDivideInt(
                                BigDecimalUtils.stringToBigdecimal("${currentColorSku?.currentColorSkuTransferInStr?.get(shopId)}"),
                                BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                            ),
                            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                        )
                    holder.apply {
                        // A recycled holder may still carry a sku row's listener, so the subtotal
                        // row clears it.
                        itemView.setOnClickListener(null)
                    }
                    holder.mVBottomLine.visibility = View.VISIBLE
                    return
                } else {
                    sixStockSkuList?.get(skuPosition)
                }

                // Stops the walk so that later colors cannot replace the chosen sku.
                break
            }

        }
        // If no block matched, currentColorSku stays null. The click handler then returns at once
        // for this row.
        holder.apply {
            mTvSizeName.text = currentColorSku?.sizeName
            mIvSkuDisable.visibility =
                if (currentColorSku?.showSkuDisable() == true) View.VISIBLE else View.GONE
            // Each quantity is passed to the formatter as three values: the raw quantity, that
            // quantity divided by goods.unitNumber through safeDivideInt, and the unit number
            // itself.
            if (0L == shopId) {
                QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(currentColorSku?.transferOut),
                    BigDecimalUtils.safeDivideInt(
                        BigDecimalUtils.stringToBigdecimal(currentColorSku?.transferOut),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    ),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
                tvSkuTransferOutNum.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(currentColorSku?.transferOut),
                    BigDecimalUtils.safeDivideInt(
                        BigDecimalUtils.stringToBigdecimal(currentColorSku?.transferOut),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    ),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
                tvSkuTransferInNum.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(currentColorSku?.transferIn),
                    BigDecimalUtils.safeDivideInt(
                        BigDecimalUtils.stringToBigdecimal(currentColorSku?.transferIn),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    ),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
            } else {
                tvSkuTransferOutNum.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(currentColorSku?.shopTransferOut?.get(shopId)),
                    BigDecimalUtils.safeDivideInt(
                        BigDecimalUtils.stringToBigdecimal(currentColorSku?.shopTransferOut?.get(shopId)),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    ),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
                tvSkuTransferInNum.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(currentColorSku?.shopTransferIn?.get(shopId)),
                    BigDecimalUtils.safeDivideInt(
                        BigDecimalUtils.stringToBigdecimal(currentColorSku?.shopTransferIn?.get(shopId)),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    ),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
            }
            // The listener captures the sku picked for this bind. It is reset on every bind, so
            // recycled rows open the right record.
            itemView.setOnClickListener {
                onGoodsSkuClick(currentColorSku, it)
            }
        }

        holder.mVBottomLine.visibility = View.VISIBLE
    }

    /**
     * Empty strings are dropped before the images are turned into fixed URIs with the false flag.
     * The head thumbnail uses the true flag for its single image.
     */
    private fun getSkuImgs(it: SixStockSku): List<String> {
        val imgList = mutableListOf<String>()
        it.imgs.filter { img -> img.isNotEmpty() }.forEach { img ->
            imgList.add(ZenneliaUtil.getFixedImageUri(img, false).toString())
        }
        return imgList
    }

    /**
     * Matches the position where a color's block starts and shows that color's first sku. With
     * sizes, the head also shows that sku's size line, which is why the item rows start at sku
     * index 1.
     */
    private fun bindSixStockHeadViewHolder(holder: SixStockHeadViewHolder, position: Int) {
        var currentSixStockSku: SixStockSku? = null

        var curPosition = 0
        for (color in goods.colorList) {
            val sixStockSkuList = goods.items[color]
            val size = sixStockSkuList?.size ?: 0
            if (position - 1 == curPosition) {
                currentSixStockSku = sixStockSkuList?.get(0)
                break
            }
            curPosition +=
                if (hasSize) {
                    size + 1
                } else {
                    size
                }
        }

        holder.apply {
            // The goods number is filled only for goods without sizes, and it is blanked otherwise
            // so a recycled holder shows no stale number.
            mTvGoodsSn.text = if (!hasSize) {
                currentSixStockSku?.goodsSn ?: ""
            } else {
                ""
            }

            // Visibility follows a plugin flag that is read from DataManager on every bind.
            mTvGoodsSn.visibility =
                if (DataManager.getInstance()
                        .isPluginEnable(129)
                ) View.VISIBLE else View.GONE
            mFivPic.loadView(ZenneliaUtil.getFixedImageUri(currentSixStockSku?.img, true))
            // The tap ignores a null sku. It throws if goods.itemRef is null, and it opens the
            // browser at image 0.
            mFivPic.setOnClickListener {
                currentSixStockSku?.let { sku ->
                    FlutterJumpHelper.jumpImageBrowser(
                        this@GoodsAnalysisTranslateAdapter.context, getSkuImgs(sku), "${
                            goods.itemRef!!
                        } ${sku.nameNotSize}", 0
                    )
                }
            }

            mTvColorName.text = currentSixStockSku?.nameNotSize
            // The color-level disable icon appears only without sizes and the size-level icon only
            // with sizes, so at most one of them is visible.
            mIvColorSkuDisable.visibility =
                if (hasSize) View.GONE else if (currentSixStockSku?.showSkuDisable() == true) View.VISIBLE else View.GONE
            mLLSixStock.visibility = View.VISIBLE
            mTvSizeName.text = currentSixStockSku?.sizeName
            mIvSizeSkuDisable.visibility =
                if (hasSize && currentSixStockSku?.showSkuDisable() == true) View.VISIBLE else View.GONE
            if (0L == shopId) {
                tvTransferInNum.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.transferIn),
                    BigDecimalUtils.safeDivideInt(
                        BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.transferIn),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    ),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
                tvTransferOutNum.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.transferOut),
                    BigDecimalUtils.safeDivideInt(
                        BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.transferOut),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    ),
                    BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                )
            } else {
                tvTransferInNum.text =
                    QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.shopTransferIn?.get(shopId)),
                        BigDecimalUtils.safeDivideInt(
                            BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.shopTransferIn?.get(shopId)),
                            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                        ),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    )
                tvTransferOutNum.text =
                    QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.shopTransferOut?.get(shopId)),
                        BigDecimalUtils.safeDivideInt(
                            BigDecimalUtils.stringToBigdecimal(currentSixStockSku?.shopTransferOut?.get(shopId)),
                            BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                        ),
                        BigDecimalUtils.stringToBigdecimal(goods.unitNumber)
                    )
            }

            mVBottomLine.visibility = View.VISIBLE

            // Tapping the head's sku area opens the same sku record page as an item row.
            mLLSixStock.setOnClickListener { onGoodsSkuClick(currentSixStockSku, it) }
        }
    }

    /**
     * Example with sizes: 5 skus over 2 colors gives 5 + 2 + 1 = 8 rows, and without sizes 5 + 1 =
     * 6. This count comes from sixStockSkus, while the position walks use goods.items. The two
     * agree only when sixStockSkus holds as many skus as the colorList lists together.
     */
    override fun getItemCount(): Int {
        val skuCount = goods.sixStockSkus?.size ?: 0
        val headCount = goods.colorList.size
        return if (hasSize) skuCount + headCount + 1 else skuCount + 1
    }

    /**
     * Example without sizes, colors of 2 and 3 skus: position 1 is the head of the first color and
     * position 2 its item. Position 3 is the head of the second color, since position - 1 equals
     * the running total of 2, and positions 4 and 5 are its items. A position past every block
     * returns -1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                VIEW_ITEM_ALL_NUM
            }
            else -> {
                var curPosition = 0
                for (color in goods.colorList) {
                    val sixStockSkuList = goods.items[color]
                    val size = sixStockSkuList?.size ?: 0
                    if (position - 1 == curPosition) {
                        return VIEW_ITEM_SIX_STOCK_HEAD
                    }
                    curPosition += if (hasSize) {
                        size + 1
                    } else {
                        size
                    }
                    if (position - 1 < curPosition) {
                        return VIEW_ITEM_SIX_STOCK_ITEM
                    }
                }
                -1
            }
        }
    }

    /**
     * Dispatch is by holder class rather than by view type, so each binder receives only the
     * holder it expects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AllItemViewHolder -> {
                bindAllItemViewHolder(holder, position)
            }

            is SixStockHeadViewHolder -> {
                bindSixStockHeadViewHolder(holder, position)
            }

            is SixStockItemViewHolder -> {
                bindSixStockItemViewholder(holder, position)
            }
        }


    }

    /**
     * Both VIEW_ITEM_SIX_STOCK_ITEM and the -1 from getItemViewType fall into the else branch and
     * get an item row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_ITEM_ALL_NUM -> {

                AllItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_goods_analysis_transfer_all,
                        parent,
                        false
                    )
                )
            }
            VIEW_ITEM_SIX_STOCK_HEAD -> {
                SixStockHeadViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_goods_analysis_transfer_no_size,
                        parent,
                        false
                    )
                )
            }

            else -> {
                SixStockItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_goods_analysis_transfer_num,
                        parent,
                        false
                    )
                )
            }
        }
    }

    class AllItemViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.ll_all_num)
        lateinit var mLLAllNum: LinearLayout

        @BindView(R.id.tv_transfer_in_total)
        lateinit var tvTransferInTotal: TextView

        @BindView(R.id.tv_transfer_out_total)
        lateinit var tvTransferOutTotal: TextView
    }

    class SixStockHeadViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.fiv_pic)
        lateinit var mFivPic: FrescoImageView

        @BindView(R.id.tv_color_name)
        lateinit var mTvColorName: TextView

        @BindView(R.id.iv_color_sku_disable)
        lateinit var mIvColorSkuDisable: ImageView

        @BindView(R.id.tv_goods_sn)
        lateinit var mTvGoodsSn: TextView

        @BindView(R.id.tv_all_num)
        lateinit var mTvAllNum: TextView

        @BindView(R.id.ll_six_stock)
        lateinit var mLLSixStock: LinearLayout

        @BindView(R.id.tv_size_name)
        lateinit var mTvSizeName: TextView

        @BindView(R.id.iv_size_sku_disable)
        lateinit var mIvSizeSkuDisable: ImageView

        @BindView(R.id.tv_transfer_out_num)
        lateinit var tvTransferOutNum: TextView

        @BindView(R.id.tv_transfer_in_num)
        lateinit var tvTransferInNum: TextView

        @BindView(R.id.v_bottom_line)
        lateinit var mVBottomLine: View
    }

    class SixStockItemViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.tv_size_name)
        lateinit var mTvSizeName: TextView

        @BindView(R.id.iv_sku_disable)
        lateinit var mIvSkuDisable: ImageView

        @BindView(R.id.tv_sku_transfer_out_num)
        lateinit var tvSkuTransferOutNum: TextView

        @BindView(R.id.tv_sku_transfer_in_num)
        lateinit var tvSkuTransferInNum: TextView

        @BindView(R.id.v_bottom_line)
        lateinit var mVBottomLine: View
    }

    /**
     * hasSize must be recomputed before the redraw, because getItemCount and every position walk
     * read it, for example after goods is replaced.
     */
    fun refreshView() {
        initItems()
        notifyDataSetChanged()
    }

    /**
     * Nothing opens when the sku or its id is null. An empty color name leaves only itemRef and a
     * space as the title.
     */
    private fun onGoodsSkuClick(sku: SixStockSku?, v: View) {
        if (sku == null) return
        val skuId = sku.id ?: return
        val toolbarTitle = if (sku.colorName.isNullOrEmpty()) "" else sku.colorName
        toWebActivity(
            v.context, shopId, "sku", skuId, "${
                goods.itemRef
            } ${toolbarTitle}"
        )
    }

    /**
     * Opens the record page for the whole goods, titled with itemRef and the localized total
     * label.
     */
    private fun onGoodsTotalClick(v: View) {
        toWebActivity(
            v.context, shopId, "goods", goods.id, "${
                goods.itemRef
            } ${LanguageManager.getString("Product_total")}"
        )
    }

    /**
     * The shopId parameter shadows the field, and callers pass the field. Example: type "sku", id
     * "12" and shopId 3 give baseDomain + "pluginsWeb/transferRecord/sku/12/3".
     */
    private fun toWebActivity(
        mContext: Context,
        shopId: Long,
        type: String,
        id: String,
        title: String = ""
    ) {
        mContext.startActivity(
            NWebActivity.viewUrl(
                mContext,
                title,
                DataManager.getInstance().baseDomain + "pluginsWeb/transferRecord/" + type + "/" + id + "/" + shopId
            )
        )
    }

    /**
     * View types returned by getItemViewType. onCreateViewHolder picks a layout per type.
     */
    companion object {
        private const val VIEW_ITEM_ALL_NUM = 0
        private const val VIEW_ITEM_SIX_STOCK_HEAD = 1
        private const val VIEW_ITEM_SIX_STOCK_ITEM = 2
    }
}
