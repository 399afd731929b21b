/*
 * Goods analysis item showing a goods picture, a color name and a table of size rows ending in a
 * color total row. Set analysisHandler and call initView before setMutableSizeItem, because
 * initView binds the views and creates the rows. setMutableSizeItem fills each row from the
 * handler and wires taps on size rows. onGoodsSaleDetailClick then opens either a Flutter page or
 * GoodsAnalysisDetailActivity, depending on the handler's action and the config flags.
 */
package net.zennelia.admin.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.config.ConfigCenterManager
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.analysis.GoodsAnalysisDetailActivity
import net.zennelia.admin.module.analysis.handler.GoodsAnalysisHandler
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.SixStockSku

class GoodsAnalysisSalesWithSizeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    @BindView(R.id.fiv_pic) lateinit var mFivPic: FrescoImageView
    @BindView(R.id.tv_color_name) lateinit var mTvColorName: TextView
    @BindView(R.id.container) lateinit var mContainer: LinearLayout
    /**
     * Supplies the id and item ref for detail screens; when null, "-1" is sent as the id.
     */
    var goods: GoodsBean? = null
    /**
     * Must be set before setMutableSizeItem or any row tap. It supplies the cell texts and the
     * action that picks the detail screen.
     */
    lateinit var analysisHandler: GoodsAnalysisHandler
    var shopId: Long = 0
    /**
     * Uses the handler action as the intent action. The sku_id and middle_name extras are added
     * only when a sku is given.
     */
    private fun jumpToNativeDetail(v: View, action: String?, sku: SixStockSku?) {
        val intent = Intent(v.context, GoodsAnalysisDetailActivity::class.java)
        intent.setAction(action)
        intent.putExtra("title", goods?.getItemRef())
        intent.putExtra("shop_id", shopId)
        intent.putExtra("good_id", goods?.getId() ?: "-1")
        if (sku != null) {
            intent.putExtra("sku_id", sku.getId())
            //此处设置中间种类（颜色/厂商/..）名
            intent.putExtra("middle_name", sku.getColorName())
        }
        v.getContext().startActivity(intent)
    }

    private fun onGoodsSaleDetailClick(v: View, sku: SixStockSku?) {
        val action = analysisHandler.getAction()
        // Sales and purchase actions go to a Flutter page when their config flag is on, and return
        // right after so the native screen is not opened too. Every other case uses the native
        // screen.
        if ("view.sales.goods.analysis.detail" == action) {
            if (ConfigCenterManager.flutterRefactor.isGoodsSaleStatisticsDetailUseFlutter()) {
                FlutterJumpHelper.jumpGoodsSaleStatisticsDetail(
                    context,
                    goods?.getId()?.toString() ?: "-1",
                    shopId,
                    sku?.getId(),
                    GoodsManager.getInstance().getType(),
                    GoodsManager.getInstance().getSDaySeconds(),
                    GoodsManager.getInstance().getEDaySeconds(),
                    goods?.getItemRef(),
                    DataManager.getInstance().getShopNameById(shopId) ?: "",
                    sku?.getColorName()
                )
                return
            }
            jumpToNativeDetail(v, action, sku)
        } else if ("view.purchase.goods.analysis.detail" == action) {
            if (ConfigCenterManager.flutterRefactor.isGoodsPurchaseStatisticsDetailUseFlutter()) {
                FlutterJumpHelper.jumpGoodsPurchaseStatisticsDetail(
                    context,
                    goods?.getId()?.toString() ?: "-1",
                    shopId,
                    sku?.getId(),
                    GoodsManager.getInstance().getType(),
                    GoodsManager.getInstance().getSDaySeconds(),
                    GoodsManager.getInstance().getEDaySeconds(),
                    goods?.getItemRef(),
                    DataManager.getInstance().getShopNameById(shopId) ?: "",
                    sku?.getColorName()
                )
                return
            }
            jumpToNativeDetail(v, action, sku)
        } else {
            jumpToNativeDetail(v, action, sku)
        }
    }

    fun setOnImgClickListener(l: OnClickListener) {
        mFivPic.setOnClickListener(l)
    }

    /**
     * Inflates the container plus row + 1 size rows; the last row shows the color total.
     */
    fun initView(row: Int) {
        // Clears earlier content so a second initView rebuilds the table instead of stacking
        // another one.
        removeAllViews()
        val rootView: View = inflate(context, R.layout.item_goods_analysis_sales_with_size_container, this)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        rootView.setLayoutParams(lp)
        // Binding must follow the inflate, since the @BindView targets exist only in the inflated
        // container.
        ButterKnife.bind(this, rootView)
        // 0..row is inclusive: row = 3 adds 4 rows, three for sizes and one for the total.
        for (i in 0..row) {
            inflate(context, R.layout.item_goods_analysis_sales_with_size, mContainer)
        }
    }

    fun loadView(uri: Uri?) {
        mFivPic.loadView(uri)
    }

    fun setTextWithColorName(colorName: String) {
        mTvColorName.text = colorName
    }

    /**
     * Size row i reads skus[i], so skus needs at least one entry per size row; the total row reads
     * skus[0].
     */
    fun setMutableSizeItem(skus: List<SixStockSku>?) {
        if (skus == null) return
        for (i in 0 until mContainer.getChildCount()) {
            val isLast = i == mContainer.getChildCount() - 1
            val child = mContainer.getChildAt(i)
            val tvSizeName = child.findViewById<TextView>(R.id.tv_size_name)
            val ivSkuDisable = child.findViewById<ImageView>(R.id.iv_sku_disable)
            val tvContent1 = child.findViewById<TextView>(R.id.tv_content_1)
            val tvContent2 = child.findViewById<TextView>(R.id.tv_content_2)
            val tvContent3 = child.findViewById<TextView>(R.id.tv_content_3)
            if (isLast) {
                tvSizeName.text = ConstantKeyManager.getKeyText(R.string.Product_smallAdd)
                ivSkuDisable.visibility = View.GONE
                // The total row takes all three values from the first sku through the handler's
                // color-total methods.
                tvContent1.text = analysisHandler.getColorTotalContent1(skus.get(0))
                tvContent2.text = analysisHandler.getColorTotalContent2(skus.get(0))
                tvContent3.text = analysisHandler.getColorTotalContent3(skus.get(0))
                // The total row gets no tap action.
                child.setOnClickListener(null)
            } else {
                val sku = skus[i]
                tvSizeName.text = sku.getSizeName()
                ivSkuDisable.visibility = if (sku.showSkuDisable()) View.VISIBLE else View.GONE
                tvContent1.text = analysisHandler.getContent1(sku)
                tvContent2.text = analysisHandler.getContent2(sku)
                tvContent3.text = analysisHandler.getContent3(sku)
                // Each listener captures its own sku, so a tap opens the detail for that size.
                child.setOnClickListener { v -> onGoodsSaleDetailClick(v, sku) }
            }
        }
    }
}
