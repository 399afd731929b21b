/*
 * Binds a declaration's goods into rows with an image, item reference, formatted quantity, an
 * optional shop tag and a disabled mark. A row counts as active when dtime is exactly "0"; any
 * other value grays its name and quantity and strikes the name through. Tapping an active row
 * opens GoodsEditActivity in edit mode, unless showDisable reports the good as disabled, in which
 * case a toast says it cannot be edited. Taps on other rows do nothing.
 */
package net.zennelia.admin.module.declaration

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import java.math.BigDecimal

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.goods.GoodsEditActivity
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.widget.ABCDTextView
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.GoodsBean

/**
 * showShopId defaults to the environment's isMoreShopGoods setting and decides whether the shop
 * tag may appear at all.
 */
internal class DeclarationGoodAdapter(mContext: Context, list: List<GoodsBean>, var showShopId: Boolean = DataManager.getInstance().environment.isMoreShopGoods) : MRecyclerBaseAdapter<GoodsBean, DeclarationGoodAdapter.ViewHolder>(mContext, list) {
    override fun getLayoutId(): Int {
        return R.layout.item_declaration_good
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, goodsBean: GoodsBean, position: Int) {
        holder.image.loadView(ZenneliaUtil.getFixedImageUri(goodsBean.picUrl, true))
        val goodsShopId = goodsBean.goodsShopId
        // goodsShopId must be non-null and hold a JSON array, or this line throws; an empty array
        // hides the tag.
        val idArray = goodsShopId!!.asJsonArray
        if (idArray != null && idArray.size() > 0) {
            if (showShopId) {
                holder.shopId.setVisibility(View.VISIBLE)
                holder.shopId.setTagRadius(4)
                // Only the first id is shown, so an array ["A","B"] displays the tag A.
                holder.shopId.setTag(idArray[0].asString)
            } else {
                holder.shopId.setVisibility(View.GONE)
            }
        } else {
            holder.shopId.setVisibility(View.GONE)
        }
        holder.itemRef.text = goodsBean.itemRef


        // Quantity is passed through the shared QUANTITY precision rules instead of showing the
        // raw value.
        holder.tvNum.text = PrecisionStrategyHelper.stringToString(goodsBean.quantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY, true)


        val dtime = goodsBean.dtime
        // Despite the name, true means dtime is exactly "0", which draws normal black text and
        // allows editing; every other value, null included, gives gray struck-through text.
        val isStop = "0" == dtime
        // Check disable,whether product has disabled
        val hasDisable = goodsBean.showDisable()
        // INVISIBLE keeps the mark's space, so the row layout does not shift whether or not the
        // good is disabled.
        holder.unshelf.setVisibility(if (hasDisable) View.VISIBLE else View.INVISIBLE)
        var nameColor = ContextCompat.getColor(mContext, R.color.black)
        nameColor = if (!isStop) {
            ContextCompat.getColor(mContext, R.color.grayAF)
        } else {
            ContextCompat.getColor(mContext, R.color.black)
        }
        holder.itemRef.setTextColor(nameColor)
        holder.tvNum.setTextColor(nameColor)
        if (!isStop) {
            // Both branches set the flags explicitly so a recycled holder never keeps the previous
            // row's strike-through.
            holder.itemRef.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            holder.itemRef.getPaint().setFlags(0)
        }
    }

    override fun onItemClick(holder: ViewHolder, item: GoodsBean, position: Int) {
        val dtime = item.dtime
        val isStop = "0" == dtime
        val hasDisable = item.showDisable()
        if (isStop) {
            if (hasDisable) {
                ToastUtils.showShort(mContext, R.string.product_disableProductCannotEdit)
                return
            }
            // goods_id must be non-null here; it is copied into id, which is then passed as the
            // goods_id extra.
            item.id = item.goods_id!!
            val intent = Intent(mContext, GoodsEditActivity::class.java)
            GsonUtils.getInstance().beanToJson(item)
            intent.putExtra("goods_action", "action_edit")
            intent.putExtra("goods_id", item.id)
            mContext.startActivity(intent)
        }
    }


    class ViewHolder constructor(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.item_ref)
        lateinit var itemRef: TextView

        @BindView(R.id.tv_num)
        lateinit var tvNum: TextView

        @BindView(R.id.shop_id)
        lateinit var shopId: ABCDTextView

        @BindView(R.id.image)
        lateinit var image: FrescoImageView

        @BindView(R.id.unshelf_mark)
        lateinit var unshelf: ImageView
    }
}
