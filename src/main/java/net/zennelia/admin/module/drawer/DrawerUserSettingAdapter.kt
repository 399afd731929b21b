/*
 * Shows each saved DrawerUserSetting as a row with a checkable text, a selected marker and a
 * delete icon. Tapping the text makes that item the only selected one and reports it to the
 * listener. Tapping delete removes the item from the shared data list and then reports it.
 */
package net.zennelia.admin.module.drawer

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import net.zennelia.admin.R
import net.zennelia.admin.module.drawer.data.DrawerUserSetting

class DrawerUserSettingAdapter(data: MutableList<DrawerUserSetting>, var listener: OnDrawerUserSettingAdapterListener)
    : BaseQuickAdapter<DrawerUserSetting, BaseViewHolder>(R.layout.item_drawer_user_setting, data) {

    /**
     * 避免重复选中
     */
    fun resetSelect(drawerUserSetting: DrawerUserSetting) {
        // Uses != (equality), so any item equal to the argument keeps its old flag; the click
        // handler then sets the argument's own flag to true.
        for (userSetting in data) {
            if (userSetting != drawerUserSetting) {
                userSetting.isSelect = false
            }
        }
    }


    override fun convert(holder: BaseViewHolder, item: DrawerUserSetting) {
        val tvContent = holder.getView<CheckedTextView>(R.id.tv_content)
        tvContent.text = item.des
        tvContent.isChecked = item.isSelect
        holder.getView<ImageView>(R.id.iv_selected).visibility = if (item.isSelect) View.VISIBLE else View.GONE
        tvContent.setOnClickListener {
            //避免重复选中
            resetSelect(item)
            item.isSelect = true
            listener.onFilterClick(item)
            // A full refresh is needed because resetSelect may have cleared the check and marker
            // on other rows, not just this one.
            notifyDataSetChanged()
        }
        holder.getView<ImageView>(R.id.img_delete).setOnClickListener {
            data.remove(item)
            notifyItemRemoved(holder.position)
            // The empty check runs after the removal, so isDeleteAll is true exactly when the last
            // remaining row was deleted.
            listener.onFilterDeleteClick(holder.adapterPosition, item, data.isEmpty())
        }
    }
}
