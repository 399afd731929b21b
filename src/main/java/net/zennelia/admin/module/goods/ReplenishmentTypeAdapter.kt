/*
 * Recycler adapter that shows Category items with the item_replenishment_type layout. Its
 * ViewHolder exposes a text view and a checkbox, both bound with ButterKnife.
 */
package net.zennelia.admin.module.goods

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import butterknife.BindView
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.lib.core.bean.Category

class ReplenishmentTypeAdapter(context: Context, list: MutableList<Category>) : MRecyclerBaseAdapter<Category, ReplenishmentTypeAdapter.ViewHolder>(context, list) {
    /**
     * Nothing is written to the holder's views here, so each row shows only what the layout itself
     * defines.
     */
    override fun getItemView(holder: ViewHolder, item: Category, position: Int) {

    }


    override fun getLayoutId(): Int {
        return R.layout.item_replenishment_type
    }

     /**
      * The lateinit fields hold no value until ButterKnife binding runs, and reading them earlier
      * throws.
      */
     class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.tv_left_text)
        lateinit var mTvLeftText: TextView

        @BindView(R.id.checkBox)
        lateinit var checkBox: AppCompatCheckBox
    }

    /**
     * Wraps an inflated row view in a ViewHolder so that its bound views can be reached.
     */
    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }
}
