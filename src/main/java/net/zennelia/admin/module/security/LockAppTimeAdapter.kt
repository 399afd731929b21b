/*
 * Draws each LockTimeBean as a row with a label and a read-only checkbox, and highlights the
 * selected row. A tap saves that row's time through DataManager and, when the host is
 * LockAppTimeActivity, returns RESULT_OK and closes the screen.
 */
package net.zennelia.admin.module.security

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.core.DataManager

class LockAppTimeAdapter(context: Context, list: MutableList<LockTimeBean>) :
    MRecyclerBaseAdapter<LockTimeBean, LockAppTimeAdapter.ViewHolder>(context, list) {
    override fun getLayoutId(): Int {
        return R.layout.item_lock_app_time
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: LockTimeBean, position: Int) {
        // lockTime is computed from string resources on every bind.
        holder.mTvLeftText.setText(item.lockTime)
        holder.checkBox.isChecked = item.isSelected
        // The row click, not the checkbox, makes the choice; the box only mirrors isSelected.
        holder.checkBox.isEnabled = false
        holder.mTvLeftText.setTextColor(
            ContextCompat.getColor(
                mContext,
                if (item.isSelected) R.color.primaryBlueDark else R.color.black
            )
        )
    }

    override fun onItemClick(holder: ViewHolder, item: LockTimeBean, position: Int) {
        super.onItemClick(holder, item, position)
        // Saved before finishing, so a caller reacting to RESULT_OK reads the new time.
        DataManager.getInstance().setLockAppTime(item.time)
        // Under any other host only the stored value changes; the isSelected flags in the list are
        // not updated here.
        if (mContext is LockAppTimeActivity) {
            (mContext as LockAppTimeActivity).setResult(Activity.RESULT_OK)
            (mContext as LockAppTimeActivity).finish()
        }
    }

    class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.tv_left_text)
        lateinit var mTvLeftText: TextView

        @BindView(R.id.checkBox)
        lateinit var checkBox: AppCompatCheckBox
    }
}
