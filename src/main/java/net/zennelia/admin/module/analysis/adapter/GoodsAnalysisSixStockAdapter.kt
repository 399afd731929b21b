/*
 * Builds a RecyclerView list of one product's stock figures for one shop: a totals row first, then
 * for each colour in goods.colorList a head row followed by item rows. getItemViewType,
 * bindSixStockHeadViewHolder and bindSixStockItemViewholder each walk goods.colorList and
 * goods.items with the same block arithmetic, so a position maps to the same colour and sku index
 * in all three. A colour block is skuSize + 1 rows long when hasSize is true and skuSize rows
 * otherwise. Each stock column is shown only when its goods.sixStockSwitch flag is true, and its
 * figure comes from a map keyed by shopId. After goods changes, refreshView must run so hasSize is
 * recomputed before the rows are laid out again.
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

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.MutableStockPluginSetting
import net.zennelia.lib.core.bean.SixStockSku

/**
 * goods is a var so a caller can swap the product and then call refreshView; shopId selects the
 * figure from every per-shop map read below.
 */
class GoodsAnalysisSixStockAdapter(
    val context: Context,
    var goods: GoodsBean,
    private val shopId: Long,
    private val tabPosition: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Cached result of goods.hasSize(). It decides whether each colour block carries an extra
     * subtotal row and which disable icon the head row uses, and every row calculation reads it,
     * so it must match the current goods.
     */
    var hasSize = false

    init {
        // Runs at construction so getItemCount and getItemViewType already have hasSize on the
        // first layout pass.
        initItems()
    }

    private fun initItems() {
        hasSize = goods.hasSize()
    }

    /**
     * Counts rows from sixStockSkus and colorList, while the row layout in getItemViewType walks
     * goods.items colour by colour. A null sixStockSkus counts as zero skus.
     */
    override fun getItemCount(): Int {
        val itemList: List<SixStockSku>? = goods.sixStockSkus
        var itemSize = if (itemList != null) itemList.size else 0
        val colorSize: Int = goods.colorList.size
        // Example with sizes: 5 skus in 2 colours gives 5 + 2 + 1 = 8 rows, which are the totals
        // row plus, per colour, a head, the remaining skus and a subtotal. Without sizes the same
        // goods gives 5 + 1 = 6 rows, with ++itemSize adding the totals row.
        return if (hasSize) itemSize + colorSize + 1 else ++itemSize
    }

    /**
     * Position 0 is the totals row. Later rows are located by p = position - 1: p equal to a
     * block's start is a head, and p before that block's end is an item. Example with sizes and
     * colours of 3 and 2 skus: p 0 is a head, p 1 to 3 are items, p 4 is a head and p 5 to 6 are
     * items.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_ALL_ITEM
        }
        var index = 0
        for (colorId in goods.colorList) {
            val skus = goods.items[colorId]
            val skuSize = skus?.size ?: 0
            val p = position - 1
            if (p == index) {
                return TYPE_SIX_STOCK_HEAD
            }
            // index is the block's start when compared with p above and becomes the block's end
            // for the check below, so this step must stay between the two checks.
            index += if (hasSize) skuSize + 1 else skuSize
            if (p < index) {
                return TYPE_SIX_STOCK_ITEM
            }
        }
        // Reached only when p lies past every colour block; onCreateViewHolder's else branch gives
        // such a type the item layout.
        return -1
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder picked from the view type, so the
     * class and type must stay paired.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllItemViewHolder) {
            bindAllItemViewHolder(holder, position)
        } else if (holder is SixStockHeadViewHolder) {
            bindSixStockHeadViewHolder(holder, position)
        } else if (holder is SixStockItemViewHolder) {
            bindSixStockItemViewholder(holder, position)
        }
    }

    /**
     * The head layout is the same for sized and unsized goods; hasSize only changes which head
     * fields are filled. Any type other than the first two, including -1, gets the item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ALL_ITEM -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_goods_analysis_stock_all,
                        parent,
                        false
                    )
                AllItemViewHolder(view)
            }
            TYPE_SIX_STOCK_HEAD -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_goods_analysis_six_stock_no_size,
                        parent,
                        false
                    )
                SixStockHeadViewHolder(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_goods_analysis_stock_num,
                        parent,
                        false
                    )
                SixStockItemViewHolder(view)
            }
        }
    }

    /**
     * Fills the single totals row. All eight columns follow the same pattern: the title and total
     * are shown or hidden together from one sixStockSwitch flag, a missing switch counts as false,
     * and the total is set only when shown, from the product map for this shopId.
     */
    private fun bindAllItemViewHolder(holder: AllItemViewHolder, position: Int) {
        val pluginSetting: MutableStockPluginSetting? =
            PluginManager.getMutableStockPluginSetting()
        // With no plugin setting, or with isPartShippingEanble off, the saleable column is titled
        // as plain stock; otherwise it is titled as can-sell.
        if (pluginSetting == null || !pluginSetting.isPartShippingEanble) {
            holder.mTvSaleableStockTitle.setText(ConstantKeyManager.getKeyText(R.string.Product_stock))
        } else {
            holder.mTvSaleableStockTitle.setText(ConstantKeyManager.getKeyText(R.string.Product_canSale))
        }
        var sealableStockEnable = goods.sixStockSwitch?.sealableStockEnable ?: false
        holder.mTvSaleableStockTitle.setVisibility(if (sealableStockEnable) View.VISIBLE else View.GONE)
        holder.mTvSaleableStockTotal.setVisibility(if (sealableStockEnable) View.VISIBLE else View.GONE)
        if (sealableStockEnable) {
            holder.mTvSaleableStockTotal.setText(goods.shopSealableStockAll[shopId])
        }
        var storeStockEnable = goods.sixStockSwitch?.storeStockEnable ?: false
        holder.mTvStoreStockTitle.setVisibility(if (storeStockEnable) View.VISIBLE else View.GONE)
        holder.mTvStoreStockTotal.setVisibility(if (storeStockEnable) View.VISIBLE else View.GONE)
        if (storeStockEnable) {
            holder.mTvStoreStockTotal.setText(goods.shopStoreStockAll[shopId])
        }
        var soldStockEnable = goods.sixStockSwitch?.soldStockEnable ?: false
        holder.mTvSoldStockTitle.setVisibility(if (soldStockEnable) View.VISIBLE else View.GONE)
        holder.mTvSoldStockTotal.setVisibility(if (soldStockEnable) View.VISIBLE else View.GONE)
        if (soldStockEnable) {
            holder.mTvSoldStockTotal.setText(goods.shopSoldStockAll[shopId])
        }
        var onwayStockEnable =
            goods.sixStockSwitch?.onwayStockEnable ?: false
        holder.mTvOnwayStockTitle.setVisibility(if (onwayStockEnable) View.VISIBLE else View.GONE)
        holder.mTvOnwayStockTotal.setVisibility(if (onwayStockEnable) View.VISIBLE else View.GONE)
        if (onwayStockEnable) {
            holder.mTvOnwayStockTotal.setText(goods.shopOnwayStockAll[shopId])
        }
        var stockSalesEnable = goods.sixStockSwitch?.stockSalesEnable ?: false
        holder.mTvTotalNumTitle.setVisibility(if (stockSalesEnable) View.VISIBLE else View.GONE)
        holder.mtvSaleTotal.setVisibility(if (stockSalesEnable) View.VISIBLE else View.GONE)
        if (stockSalesEnable) {
            holder.mtvSaleTotal.setText(goods.shopStockSalesAll[shopId])
        }
        var stockPurchaseEnable = goods.sixStockSwitch?.stockPurchaseEnable ?: false
        holder.mTvTotalPurchaseNumTitle.setVisibility(if (stockPurchaseEnable) View.VISIBLE else View.GONE)
        holder.mtvPurchaseTotal.setVisibility(if (stockPurchaseEnable) View.VISIBLE else View.GONE)
        if (stockPurchaseEnable) {
            holder.mtvPurchaseTotal.setText(goods.shopStockPurchaseAll[shopId])
        }
        var preBuyStockEnable = goods.sixStockSwitch?.preBuyStockEnable ?: false
        holder.mTvPreBuyStockTitle.setVisibility(if (preBuyStockEnable) View.VISIBLE else View.GONE)
        holder.mTvPreBuyStockTotal.setVisibility(if (preBuyStockEnable) View.VISIBLE else View.GONE)
        if (preBuyStockEnable) {
            holder.mTvPreBuyStockTotal.setText(goods.shopPreBuyStockAll[shopId])
        }
        var preSellStockEnable = goods.sixStockSwitch?.preSellStockEnable ?: false
        holder.mTvPreSellStockTitle.setVisibility(if (preSellStockEnable) View.VISIBLE else View.GONE)
        holder.mTvPreSellStockTotal.setVisibility(if (preSellStockEnable) View.VISIBLE else View.GONE)
        if (preSellStockEnable) {
            holder.mTvPreSellStockTotal.setText(goods.shopPreSellStockAll[shopId])
        }
        // Tapping the totals block opens inventory details for the whole product by goods.id; sku
        // rows use onGoodsStockSkuClick instead.
        holder.mLLAllNum.setOnClickListener { view -> onGoodsStockClick(view) }
        // The deleted-sku entry is shown only when goods.hasDeleteSku() is true. Its click needs
        // goods.itemRef, since !! throws on null, and titles the screen with the deleted_sku
        // string followed by SKU.
        holder.deleteSkuLayout.setVisibility(if (goods.hasDeleteSku()) View.VISIBLE else View.GONE)
        holder.deleteSkuLayout.setOnClickListener {
            FlutterJumpHelper.jumpSkuDeleteDetail(
                context,
                goods.itemRef!!,
                context.getString(R.string.deleted_sku) + "SKU",
                goods.id
            )
        }
    }

    /**
     * Finds the colour whose block starts at position - 1, using the same block lengths as
     * getItemViewType, and shows that colour's first sku: its image, colour name, size name and
     * per-shop figures. If the colour has no list in goods.items, or no block starts there,
     * currentSku stays null, leaving the names and figures null or empty.
     */
    private fun bindSixStockHeadViewHolder(holder: SixStockHeadViewHolder, position: Int) {
        var skuList: List<SixStockSku>?
        var itemIndex = 0
        var currentSku: SixStockSku? = null
        for (colorId in goods.colorList) {
            skuList = goods.items[colorId]
            val skuSize = skuList?.size ?: 0
            if (position - 1 == itemIndex) {
                currentSku = skuList?.get(0)
                break
            }
            itemIndex += if (hasSize) skuSize + 1 else skuSize
        }
        // This parses as hasSize ? "" : (goodsSn ?: ""), so the goods number is filled only for
        // unsized goods. Its visibility depends separately on plugin 129 being enabled.
        val goodsSn = if (hasSize) "" else currentSku?.goodsSn ?: ""
        holder.mTvGoodsSn.setVisibility(if (DataManager.getInstance().isPluginEnable(129)) View.VISIBLE else View.GONE)
        holder.mTvGoodsSn.setText(goodsSn)
        // The thumbnail uses getFixedImageUri with true. Tapping it opens the browser only when a
        // sku was found, listing that sku's non-empty images from getSkuImgs, titled with itemRef
        // (which must be non-null) plus the colour name, and starting at index 0.
        holder.mFivPic.loadView(ZenneliaUtil.getFixedImageUri(currentSku?.img, true))
        holder.mFivPic.setOnClickListener {
            if (currentSku != null) {
                FlutterJumpHelper.jumpImageBrowser(
                    context,
                    getSkuImgs(currentSku),
                    goods.itemRef!! + " " + currentSku.nameNotSize,
                    0
                )
            }
        }
        holder.mTvColorName.text = if (currentSku != null) currentSku.nameNotSize else null
        // The two disable icons are split by hasSize: unsized goods mark the colour name, and
        // sized goods mark the size name beside sku 0's figures.
        holder.mIvColorSkuDisable.visibility =
            if (!hasSize && currentSku != null && currentSku.showSkuDisable()) View.VISIBLE else View.GONE
        holder.mLLSixStock.visibility = View.VISIBLE
        holder.mTvSizeName.text = if (currentSku != null) currentSku.sizeName else null
        holder.mIvSizeSkuDisable.visibility =
            if (hasSize && currentSku != null && currentSku.showSkuDisable()) View.VISIBLE else View.GONE


        // The flags are read again on each bind, so a changed sixStockSwitch shows on the next
        // bind without recreating the adapter.
        var preSellStockEnable = goods.sixStockSwitch?.preSellStockEnable ?: false
        var preBuyStockEnable = goods.sixStockSwitch?.preBuyStockEnable ?: false
        var onwayStockEnable = goods.sixStockSwitch?.onwayStockEnable ?: false
        var soldStockEnable = goods.sixStockSwitch?.soldStockEnable ?: false
        var storeStockEnable = goods.sixStockSwitch?.storeStockEnable ?: false
        var sealableStockEnable = goods.sixStockSwitch?.sealableStockEnable ?: false
        var stockSalesEnable = goods.sixStockSwitch?.stockSalesEnable ?: false
        var stockPurchaseEnable = goods.sixStockSwitch?.stockPurchaseEnable ?: false

        // Hidden columns also get empty text, so a recycled head holder never keeps a figure from
        // another colour.
        holder.mTvPreSellStockNum.setVisibility(if (preSellStockEnable) View.VISIBLE else View.GONE)
        holder.mTvPreSellStockNum.text =
            if (preSellStockEnable) currentSku?.shopPreSellStockStr?.get(shopId) else ""
        holder.mTvPreBuyStockNum.setVisibility(if (preBuyStockEnable) View.VISIBLE else View.GONE)
        holder.mTvPreBuyStockNum.text =
            if (preBuyStockEnable) currentSku?.shopPreBuyStockStr?.get(shopId) else ""
        holder.mtvTotalSaleNum.setVisibility(if (stockSalesEnable) View.VISIBLE else View.GONE)
        holder.mtvTotalSaleNum.text =
            if (stockSalesEnable) currentSku?.shopStockSalesStr?.get(shopId) else ""
        holder.mtvTotalPurchaseNum.setVisibility(if (stockPurchaseEnable) View.VISIBLE else View.GONE)
        holder.mtvTotalPurchaseNum.text =
            if (stockPurchaseEnable) currentSku?.shopStockPurchaseStr?.get(shopId) else ""
        holder.mTvOnwayStockNum.setVisibility(if (onwayStockEnable) View.VISIBLE else View.GONE)
        holder.mTvOnwayStockNum.text =
            if (onwayStockEnable) currentSku?.shopOnwayStockStr?.get(shopId) else ""
        holder.mTvSoldStockNum.setVisibility(if (soldStockEnable) View.VISIBLE else View.GONE)
        holder.mTvSoldStockNum.text =
            if (soldStockEnable) currentSku?.shopSoldStockStr?.get(shopId) else ""
        holder.mTvStoreStockNum.setVisibility(if (storeStockEnable) View.VISIBLE else View.GONE)
        holder.mTvStoreStockNum.text =
            if (storeStockEnable) currentSku?.shopStoreStockStr?.get(shopId) else ""
        holder.mTvSaleableStockNum.setVisibility(if (sealableStockEnable) View.VISIBLE else View.GONE)
        holder.mTvSaleableStockNum.text =
            if (sealableStockEnable) currentSku?.shopSealableStockStr?.get(shopId) else ""
        holder.mVBottomLine.setVisibility(View.VISIBLE)
        // The figures area of the head opens sku-level inventory details for sku 0; when no sku
        // was found, a null skuId is passed.
        holder.mLLSixStock.setOnClickListener { view -> onGoodsStockSkuClick(currentSku, view) }
    }


    /**
     * Each color is counted as skuSize + 1 rows with sizes and skuSize without, as in
     * getItemViewType. The head row already showed sku 0, so the first item row of a block gets
     * skuIndex 1 and, with sizes, the last gets skuIndex == skuSize, the subtotal.
     */
    private fun bindSixStockItemViewholder(holder: SixStockItemViewHolder, position: Int) {
        var skuList: List<SixStockSku>?
        var index = 0
        var isSubtotal = false
        var currentSku: SixStockSku? = null
        for (colorId in goods.colorList) {
            skuList = goods.items[colorId]
            val skuSize = skuList?.size ?: 0
            index += if (hasSize) skuSize + 1 else skuSize
            if (position - 1 < index) {
                // The block start is index minus the block length. Example with sizes, colours of
                // 3 and 2 skus, and position 7: the first block ends at 4 and the second at 7, so
                // p = 6 < 7 and skuIndex = 6 - (7 - 2 - 1) = 2, which equals skuSize and marks a
                // subtotal.
                val skuIndex = position - 1 - (index - skuSize - if (hasSize) 1 else 0)
                // the row after a color's skus shows that color's subtotal
                if (skuIndex == skuSize) {
                    // This branch is reachable only with sizes, because an unsized block is
                    // skuSize rows long and its largest offset is skuSize - 1. The colour totals
                    // are read from the currentColorSku maps of sku 0.
                    isSubtotal = true
                    currentSku = skuList?.get(0)
                } else {
                    // Offset 0 is the head, which getItemViewType claims first, so item rows start
                    // at sku 1.
                    currentSku = skuList?.get(skuIndex)
                }
                break
            }
        }
        var preSellStockEnable = goods.sixStockSwitch?.preSellStockEnable ?: false
        var preBuyStockEnable = goods.sixStockSwitch?.preBuyStockEnable ?: false
        var onwayStockEnable = goods.sixStockSwitch?.onwayStockEnable ?: false
        var soldStockEnable = goods.sixStockSwitch?.soldStockEnable ?: false
        var storeStockEnable = goods.sixStockSwitch?.storeStockEnable ?: false
        var sealableStockEnable = goods.sixStockSwitch?.sealableStockEnable ?: false
        var stockSalesEnable = goods.sixStockSwitch?.stockSalesEnable ?: false
        var stockPurchaseEnable = goods.sixStockSwitch?.stockPurchaseEnable ?: false
        // In the subtotal branch, text is written only for enabled columns; a hidden column keeps
        // its old text but is not seen while GONE.
        if (isSubtotal) {
            holder.mTvSizeName.text = ConstantKeyManager.getKeyText(R.string.Product_smallAdd)
            holder.mIvSkuDisable.setVisibility(View.GONE)
            holder.mTvPreSellStockNum.setVisibility(if (preSellStockEnable) View.VISIBLE else View.GONE)
            if (preSellStockEnable) holder.mTvPreSellStockNum.text =
                currentSku?.currentColorSkuPreSellStockStr?.get(shopId)
            holder.mTvPreBuyStockNum.setVisibility(if (preBuyStockEnable) View.VISIBLE else View.GONE)
            if (preBuyStockEnable) holder.mTvPreBuyStockNum.text =
                currentSku?.currentColorSkuPreBuyStockStr?.get(shopId)
            holder.mtvTotalSaleNum.setVisibility(if (stockSalesEnable) View.VISIBLE else View.GONE)
            if (stockSalesEnable) holder.mtvTotalSaleNum.text =
                currentSku?.currentColorSkuStockSalesStr?.get(shopId)
            holder.mtvTotalPurchaseNum.setVisibility(if (stockPurchaseEnable) View.VISIBLE else View.GONE)
            if (stockPurchaseEnable) holder.mtvTotalPurchaseNum.text =
                currentSku?.currentColorSkuStockPurchaseStr?.get(shopId)
            holder.mTvOnwayStockNum.setVisibility(if (onwayStockEnable) View.VISIBLE else View.GONE)
            if (onwayStockEnable) holder.mTvOnwayStockNum.text =
                currentSku?.currentColorSkuOnwayStockStr?.get(shopId)
            holder.mTvSoldStockNum.setVisibility(if (soldStockEnable) View.VISIBLE else View.GONE)
            if (soldStockEnable) holder.mTvSoldStockNum.text =
                currentSku?.currentColorSkuSoldStockStr?.get(shopId)
            holder.mTvStoreStockNum.setVisibility(if (storeStockEnable) View.VISIBLE else View.GONE)
            if (storeStockEnable) holder.mTvStoreStockNum.text =
                currentSku?.currentColorSkuStoreStockStr?.get(shopId)
            holder.mTvSaleableStockNum.setVisibility(if (sealableStockEnable) View.VISIBLE else View.GONE)
            if (sealableStockEnable) holder.mTvSaleableStockNum.text =
                currentSku?.currentColorSkuSealableStockStr?.get(shopId)
            // Cleared because a holder reused from an sku row would otherwise keep that row's
            // click listener, and the subtotal has no sku to open.
            holder.itemView.setOnClickListener(null)
        } else {
            // A null sku leaves the size name null, and the safe calls below leave every figure
            // null.
            holder.mTvSizeName.text = if (currentSku != null) currentSku.sizeName else null
            holder.mIvSkuDisable.visibility =
                if (currentSku != null && currentSku.showSkuDisable()) View.VISIBLE else View.GONE
            holder.mTvPreSellStockNum.setVisibility(if (preSellStockEnable) View.VISIBLE else View.GONE)
            holder.mTvPreSellStockNum.text =
                if (preSellStockEnable) currentSku?.shopPreSellStockStr?.get(shopId) else ""
            holder.mTvPreBuyStockNum.setVisibility(if (preBuyStockEnable) View.VISIBLE else View.GONE)
            holder.mTvPreBuyStockNum.text =
                if (preBuyStockEnable) currentSku?.shopPreBuyStockStr?.get(shopId) else ""
            holder.mtvTotalSaleNum.setVisibility(if (stockSalesEnable) View.VISIBLE else View.GONE)
            holder.mtvTotalSaleNum.text =
                if (stockSalesEnable) currentSku?.shopStockSalesStr?.get(shopId) else ""
            holder.mtvTotalPurchaseNum.setVisibility(if (stockPurchaseEnable) View.VISIBLE else View.GONE)
            holder.mtvTotalPurchaseNum.text =
                if (stockPurchaseEnable) currentSku?.shopStockPurchaseStr?.get(shopId) else ""
            holder.mTvOnwayStockNum.setVisibility(if (onwayStockEnable) View.VISIBLE else View.GONE)
            holder.mTvOnwayStockNum.text =
                if (onwayStockEnable) currentSku?.shopOnwayStockStr?.get(shopId) else ""
            holder.mTvSoldStockNum.setVisibility(if (soldStockEnable) View.VISIBLE else View.GONE)
            holder.mTvSoldStockNum.text =
                if (soldStockEnable) currentSku?.shopSoldStockStr?.get(shopId) else ""
            holder.mTvStoreStockNum.setVisibility(if (storeStockEnable) View.VISIBLE else View.GONE)
            holder.mTvStoreStockNum.text =
                if (storeStockEnable) currentSku?.shopStoreStockStr?.get(shopId) else ""
            holder.mTvSaleableStockNum.setVisibility(if (sealableStockEnable) View.VISIBLE else View.GONE)
            holder.mTvSaleableStockNum.text =
                if (sealableStockEnable) currentSku?.shopSealableStockStr?.get(shopId) else ""
            // The lambda captures this bind's currentSku, so a recycled holder opens the sku it
            // now shows rather than an earlier one.
            holder.itemView.setOnClickListener { view -> onGoodsStockSkuClick(currentSku, view) }
        }
        holder.mVBottomLine.setVisibility(View.VISIBLE)
    }

    /**
     * Collects the sku's images for the browser, skipping empty strings and passing each remaining
     * URL through getFixedImageUri with false. An sku whose entries are all empty gives an empty
     * list.
     */
    private fun getSkuImgs(sku: SixStockSku): List<String> {
        val imgs: MutableList<String> = ArrayList()
        for (url in sku.imgs) {
            if (url.isNotEmpty()) {
                imgs.add(ZenneliaUtil.getFixedImageUri(url, false).toString())
            }
        }
        return imgs
    }

    /**
     * hasSize is recomputed before notifyDataSetChanged, so the new row count and view types
     * already use the current goods. Notifying alone after goods changes would lay out rows with
     * the old block lengths.
     */
    fun refreshView() {
        initItems()
        notifyDataSetChanged()
    }


    /**
     * Opens product-level inventory details for this shop, keyed by goods.id.
     */
    private fun onGoodsStockClick(v: View) {
        FlutterJumpHelper.jumpInventoryDetails(v.context, shopId, goods.id)
    }

    /**
     * Only the sku id is passed, by name; a null sku passes null.
     */
    private fun onGoodsStockSkuClick(sku: SixStockSku?, v: View) {
        FlutterJumpHelper.jumpInventoryDetails(v.context, shopId, skuId = sku?.id)
    }

    class SixStockHeadViewHolder(itemView: View) :
        BaseRViewHolder(itemView) {
        @BindView(R.id.tv_goods_sn)
        lateinit var mTvGoodsSn: TextView

        @BindView(R.id.tv_all_num)
        lateinit var mTvAllNum: TextView

        @BindView(R.id.fiv_pic)
        lateinit var mFivPic: FrescoImageView

        @BindView(R.id.tv_color_name)
        lateinit var mTvColorName: TextView

        @BindView(R.id.iv_color_sku_disable)
        lateinit var mIvColorSkuDisable: ImageView

        @BindView(R.id.ll_six_stock)
        lateinit var mLLSixStock: LinearLayout

        @BindView(R.id.tv_size_name)
        lateinit var mTvSizeName: TextView

        @BindView(R.id.iv_size_sku_disable)
        lateinit var mIvSizeSkuDisable: ImageView

        @BindView(R.id.tv_pre_sell_stock_num)
        lateinit var mTvPreSellStockNum: TextView

        @BindView(R.id.tv_pre_buy_stock_num)
        lateinit var mTvPreBuyStockNum: TextView

        @BindView(R.id.tv_total_sale_num)
        lateinit var mtvTotalSaleNum: TextView

        @BindView(R.id.tv_total_purchase_num)
        lateinit var mtvTotalPurchaseNum: TextView

        @BindView(R.id.tv_onway_stock_num)
        lateinit var mTvOnwayStockNum: TextView

        @BindView(R.id.tv_sold_stock_num)
        lateinit var mTvSoldStockNum: TextView

        @BindView(R.id.tv_store_stock_num)
        lateinit var mTvStoreStockNum: TextView

        @BindView(R.id.tv_saleable_stock_num)
        lateinit var mTvSaleableStockNum: TextView

        @BindView(R.id.v_bottom_line)
        lateinit var mVBottomLine: View
    }

    /**
     * Holder for a size row and for the colour subtotal row, which share one layout: a size name,
     * a disable icon, the eight figure columns and a bottom line.
     */
    class SixStockItemViewHolder(itemView: View) :
        BaseRViewHolder(itemView) {
        @BindView(R.id.tv_size_name)
        lateinit var mTvSizeName: TextView

        @BindView(R.id.iv_sku_disable)
        lateinit var mIvSkuDisable: ImageView

        @BindView(R.id.tv_pre_sell_stock_num)
        lateinit var mTvPreSellStockNum: TextView

        @BindView(R.id.tv_pre_buy_stock_num)
        lateinit var mTvPreBuyStockNum: TextView

        @BindView(R.id.tv_total_sale_num)
        lateinit var mtvTotalSaleNum: TextView

        @BindView(R.id.tv_total_purchase_num)
        lateinit var mtvTotalPurchaseNum: TextView

        @BindView(R.id.tv_onway_stock_num)
        lateinit var mTvOnwayStockNum: TextView

        @BindView(R.id.tv_sold_stock_num)
        lateinit var mTvSoldStockNum: TextView

        @BindView(R.id.tv_store_stock_num)
        lateinit var mTvStoreStockNum: TextView

        @BindView(R.id.tv_saleable_stock_num)
        lateinit var mTvSaleableStockNum: TextView

        @BindView(R.id.v_bottom_line)
        lateinit var mVBottomLine: View
    }

    /**
     * Holder for the totals row: a title and total view per stock column, the tappable totals
     * block, and the deleted-sku entry.
     */
    class AllItemViewHolder(itemView: View) :
        BaseRViewHolder(itemView) {
        @BindView(R.id.tv_pre_sell_stock_title)
        lateinit var mTvPreSellStockTitle: TextView

        @BindView(R.id.tv_pre_sell_stock_total)
        lateinit var mTvPreSellStockTotal: TextView

        @BindView(R.id.tv_pre_buy_stock_title)
        lateinit var mTvPreBuyStockTitle: TextView

        @BindView(R.id.tv_pre_buy_stock_total)
        lateinit var mTvPreBuyStockTotal: TextView

        @BindView(R.id.tv_total_num_title)
        lateinit var mTvTotalNumTitle: TextView

        @BindView(R.id.tv_total_sale)
        lateinit var mtvSaleTotal: TextView

        @BindView(R.id.tv_total_purchase_num_title)
        lateinit var mTvTotalPurchaseNumTitle: TextView

        @BindView(R.id.tv_total_Purchase)
        lateinit var mtvPurchaseTotal: TextView

        @BindView(R.id.tv_onway_stock_title)
        lateinit var mTvOnwayStockTitle: TextView

        @BindView(R.id.tv_onway_stock_total)
        lateinit var mTvOnwayStockTotal: TextView

        @BindView(R.id.tv_sold_stock_title)
        lateinit var mTvSoldStockTitle: TextView

        @BindView(R.id.tv_sold_stock_total)
        lateinit var mTvSoldStockTotal: TextView

        @BindView(R.id.tv_store_stock_title)
        lateinit var mTvStoreStockTitle: TextView

        @BindView(R.id.tv_store_stock_total)
        lateinit var mTvStoreStockTotal: TextView

        @BindView(R.id.tv_saleable_stock_title)
        lateinit var mTvSaleableStockTitle: TextView

        @BindView(R.id.tv_saleable_stock_total)
        lateinit var mTvSaleableStockTotal: TextView

        @BindView(R.id.ll_all_num)
        lateinit var mLLAllNum: LinearLayout

        @BindView(R.id.layout_sku_delete)
        lateinit var deleteSkuLayout: LinearLayout
    }

    /**
     * View type ids returned by getItemViewType; the -1 returned for positions past every block is
     * not among them.
     */
    companion object {
        private const val TYPE_ALL_ITEM: Int = 0
        private const val TYPE_SIX_STOCK_HEAD: Int = 1
        private const val TYPE_SIX_STOCK_ITEM: Int = 2
    }
}
