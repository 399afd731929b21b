/*
 * Lists weekdays with read-only checkboxes; tapping a row toggles the day's selection. The state
 * lives in WeekDayBean.isSelected, and the checkbox mirrors it. The adapter refuses any change
 * that would leave no day selected: it reverts the change and shows an alert instead.
 */
package net.zennelia.admin.module.more.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox

import butterknife.BindView

import com.wansir.lib.logger.Logger

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.module.more.modle.WeekDayBean

class StaffWorkTimeWorkdayAdapter : MRecyclerBaseAdapter<WeekDayBean, StaffWorkTimeWorkdayAdapter.ViewHolder> {

    constructor(context: Context, list: MutableList<WeekDayBean>) : super(context, list)

    override fun getLayoutId(): Int = R.layout.item_staff_work_time_workday

    override fun getHolder(convertView: View): ViewHolder = ViewHolder(convertView)

    override fun getItemView(holder: ViewHolder, item: WeekDayBean, position: Int) {

        // weekDay holds a string resource id, which is resolved through the row's own context.
        holder.mTvLeftText.text = holder.mTvLeftText.context.getString(item.weekDay)
        holder.checkBox.isChecked = item.isSelected
        // The checkbox is disabled so it cannot be toggled directly; every change goes through
        // onItemClick and setCheck.
        holder.checkBox.isEnabled = false

    }

    override fun onItemClick(holder: ViewHolder, item: WeekDayBean, position: Int) {
        super.onItemClick(holder, item, position)

        // The new state is the opposite of the checkbox, which getItemView set from
        // item.isSelected.
        setCheck(!holder.checkBox.isChecked, holder, item)
    }

    private fun setCheck(isChecked: Boolean, holder: ViewHolder, item: WeekDayBean) {
        // The change is applied before the check so checkIsLastSelect sees the list as it would
        // be. Example: only Monday is selected and the user taps Monday; Monday becomes false, so
        // no day is selected, the check returns true, the dialog shows, and Monday is set back to
        // true.
        item.isSelected = isChecked
        if (checkIsLastSelect()) {
            showAlertDialog()
            item.isSelected = !isChecked
            holder.checkBox.isChecked = !isChecked
        } else {
            holder.checkBox.isChecked = isChecked
        }

        Logger.e("isCheck: $isChecked")
    }

    /**
     * Returns true when no item in the list is selected; an empty list also returns true.
     */
    private fun checkIsLastSelect(): Boolean {
        list.forEach {
            if (it.isSelected) {
                return false
            }
        }
        return true
    }

    private fun showAlertDialog() {
        // The dialog can be cancelled, and its single button has no listener, so tapping it only
        // closes the dialog.
        val builder = AlertDialog.Builder(mContext)
        builder.setCancelable(true)
        builder.setTitle("")
        builder.setMessage(ConstantKeyManager.getKeyText(R.string.Option_alert_setWorkTime))
        builder
            .setPositiveButton(
                ConstantKeyManager
                    .getKeyText(R.string.Option_know), null
            )
        builder.show()
    }


    class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {

        @BindView(R.id.tv_left_text)
        lateinit var mTvLeftText: TextView

        @BindView(R.id.checkBox)
        lateinit var checkBox: AppCompatCheckBox
    }

}
