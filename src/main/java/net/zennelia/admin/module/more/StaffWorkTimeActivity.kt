/*
 * Lets an admin view and edit one staff member's work-time settings: an enable switch, the
 * selected workdays, and the start and end times. A WorkTimeBean arrives as JSON in the intent
 * extras and is wrapped in StaffWorkTimeBean. Each edit, whether from the switch, a time picker or
 * the workday screen's refresh event, sends the bean's current data to the presenter through
 * saveSetting. Workdays are edited in StaffWorkTimeWorkdayActivity, which gets the day list
 * through a sticky RxBus event. On finish, the latest bean is posted on RxBus.
 */
package net.zennelia.admin.module.more

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import butterknife.OnClick
import java.util.Calendar
import java.util.HashMap
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.module.more.modle.StaffWorkTimeBean
import net.zennelia.admin.module.more.presenter.StaffWorkTimePresenter
import net.zennelia.admin.util.AlertDialogHelper
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.WorkTimeBean

class StaffWorkTimeActivity : MvpBaseActivity<StaffWorkTimePresenter>(), StaffWorkTimePresenter.StaffWorkTimeView {

    @BindView(R.id.dk_toolbar)
    lateinit var toolbar: DKToolbar

    @BindView(R.id.ll_work_set_container)
    lateinit var mLLWorkSetContainer: LinearLayout

    @BindView(R.id.switcher)
    lateinit var mStaffWorkSwitcher: SwitchCompat

    @BindView(R.id.text)
    lateinit var mStaffWorkText: TextView

    @BindView(R.id.work_day)
    lateinit var mWorkDay: LinearLayout

    @BindView(R.id.work_day_begin)
    lateinit var mWorkDayUp: LinearLayout

    @BindView(R.id.work_day_end)
    lateinit var mWorkDayDown: LinearLayout

    @BindView(R.id.tv_apply_all_staffs)
    lateinit var mTvApplyAllStaffs: TextView

    /**
     * Stays null when there are no extras or the JSON does not parse. Every use goes through safe
     * calls, so a null bean means labels stay empty and nothing is saved.
     */
    private var staffWorkTimeBean: StaffWorkTimeBean? = null
    /**
     * -1 means no "staffModify" extra was given. afterOnCreate then skips initViews entirely.
     */
    private var staffId = -1L


    private fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // The extra is read as any type and turned into a string before it is parsed.
            val json = bundle.get("staff_work_time").toString()
            val workTimeBean = GsonUtils.getInstance().jsonToBean(json, WorkTimeBean::class.java)
            // Returning here also skips reading staffId, so it stays -1 and the views are never
            // set up.
            if (workTimeBean == null) return
            staffWorkTimeBean = StaffWorkTimeBean(workTimeBean)
        }

        staffId = intent.getLongExtra("staffModify", -1)
    }

    override fun getLayoutId(): Int = R.layout.activity_staff_work

    private fun initViews() {

        // The back arrow returns RESULT_OK with an empty map under "_flutter_result_". The
        // overridden finish() then also posts the bean event.
        toolbar.setLeftIconListener { v: View? ->
            val map = HashMap<String, Any>()
            val intent = Intent()
            intent.putExtra("_flutter_result_", map)
            setResult(RESULT_OK, intent)
            finish()
        }

        mStaffWorkText.setText(R.string.Option_workTimeSetting)
        val status = staffWorkTimeBean?.workTimeBean?.isEnable == true
        // The switch is set before its listener is attached, so restoring the stored state at
        // startup does not trigger a save.
        mStaffWorkSwitcher.isChecked = status
        // On a toggle, the status is written into the bean first, then saved, and then the
        // time-setting container is shown or hidden.
        mStaffWorkSwitcher.setOnCheckedChangeListener { buttonView, isChecked ->
            staffWorkTimeBean?.workTimeBean?.setStatus(isChecked)
            saveSetting(SetAll.NO_APPLY_ALL_STAFF.setAll)
            showTimeSettingView(isChecked)
        }
        showTimeSettingView(status)

        //背景色修改
        mWorkDay.setBackgroundColor(ResourceUtil.getColor(mContext, R.color.white))
        mWorkDayUp.setBackgroundColor(ResourceUtil.getColor(mContext, R.color.white))
        mWorkDayDown.setBackgroundColor(ResourceUtil.getColor(mContext, R.color.white))

        //label
        mWorkDay.findViewById<TextView>(R.id.text).setText(getString(R.string.Option_workDays))
        mWorkDayUp.findViewById<TextView>(R.id.text).setText(getString(R.string.Option_workTime))
        mWorkDayDown.findViewById<TextView>(R.id.text).setText(getString(R.string.Option_restTime))

        //value
        setWorkdayStr()
        mWorkDayUp.findViewById<TextView>(R.id.text1).text = staffWorkTimeBean?.getDefaultWorkingTime(mContext)
        mWorkDayDown.findViewById<TextView>(R.id.text1).text = staffWorkTimeBean?.getDefaultClosingTime(mContext)

        mWorkDay.setOnClickListener { v: View? ->
            val intent = Intent(mContext, StaffWorkTimeWorkdayActivity::class.java)
            // The list is posted as a sticky event before the screen starts, so that screen can
            // read it when it subscribes. Changes come back through
            // EVENT_STAFF_MANAGE_WORKDAY_LIST_REFRESH.
            RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_STAFF_MANAGE_WORKDAY_LIST, staffWorkTimeBean?.defaultWorkdayList))
            startActivity(intent)
        }
        mWorkDayUp.setOnClickListener { v: View? ->
            showTimePickerDialog(this, 0, mWorkDayUp.findViewById(R.id.text1), staffWorkTimeBean?.getDefaultWorkingTimeCalendar()
                    ?: Calendar.getInstance()) { view, hourOfDay, minute ->
                if (staffWorkTimeBean?.setDefaultWorkingTime("$hourOfDay:$minute") == true) {
                    mWorkDayUp.findViewById<TextView>(R.id.text1).text = staffWorkTimeBean?.getDefaultWorkingTime(mContext)
                    saveSetting(SetAll.NO_APPLY_ALL_STAFF.setAll)
                } else if (staffWorkTimeBean != null) {
                    showDialogTimeIsEquals()
                }
            }
        }
        mWorkDayDown.setOnClickListener { v: View? ->
            showTimePickerDialog(this, 0, mWorkDayDown.findViewById(R.id.text1), staffWorkTimeBean?.getDefaultClosingTimeCalendar()
                    ?: Calendar.getInstance()) { view, hourOfDay, minute ->
                if (staffWorkTimeBean?.setDefaultClosingTime("$hourOfDay:$minute") == true) {
                    mWorkDayDown.findViewById<TextView>(R.id.text1).text = staffWorkTimeBean?.getDefaultClosingTime(mContext)
                    saveSetting(SetAll.NO_APPLY_ALL_STAFF.setAll)
                } else if (staffWorkTimeBean != null) {
                    showDialogTimeIsEquals()
                }
            }
        }
    }

    /**
     * setAll carries the value of a SetAll entry to the presenter. Nothing is sent if the bean or
     * its last WorkTimeBean is null.
     */
    private fun saveSetting(setAll: Int) {
        val workTimeBean = staffWorkTimeBean?.getLastWorkTimeBean()
        if (workTimeBean == null) return
        mPresenter.setStaffWorkTime(staffId, workTimeBean, setAll)
    }

    /**
     * Builds the label from the selected days in list order, each name followed by a space, so two
     * selected days give "A B ". When exactly 7 are selected, the EveryDay text is shown instead.
     */
    private fun setWorkdayStr() {
        var selectedCount = 0
        val stringBuilder = StringBuilder()
        staffWorkTimeBean?.let {
            for (day in it.defaultWorkdayList) {
                if (day.isSelected) {
                    selectedCount++
                    stringBuilder.append(resources.getString(day.weekDay)).append(" ")
                }
            }
        }
        mWorkDay.findViewById<TextView>(R.id.text1).text = if (selectedCount == 7) ConstantKeyManager.getKeyText(
                R.string.EveryDay) else stringBuilder.toString()
    }


    private fun showDialogTimeIsEquals() {
        val builder = AlertDialog.Builder(mContext)
        builder.setCancelable(true)
        builder.setMessage(R.string.Option_workAndRestEqualDes)
        builder.setPositiveButton(R.string.Option_know, null)
        builder.show()
    }


    /**
     * Opens a 24-hour picker preset to the calendar's hour and minute. The result is handled only
     * by the given listener.
     */
    private fun showTimePickerDialog(activity: Activity, themeResId: Int, tv: TextView, calendar: Calendar, listener: TimePickerDialog.OnTimeSetListener) {
        TimePickerDialog(activity, android.app.AlertDialog.THEME_HOLO_LIGHT, listener, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true).show()
    }

    private fun showTimeSettingView(isEnable: Boolean) {
        mLLWorkSetContainer.visibility = if (isEnable) View.VISIBLE else View.GONE
    }


    @OnClick(R.id.tv_apply_all_staffs)
    fun applyAllStaffs() {
        // The first callback does nothing. The second saves with APPLY_ALL_STAFF.
        AlertDialogHelper.showAlertDialog(mContext, "", ConstantKeyManager.getKeyText(R.string.Option_applyToAllStaff), { _, _ -> }, { _, _ ->
            saveSetting(SetAll.APPLY_ALL_STAFF.setAll)
        }, true
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        super.afterOnCreate(savedInstanceState)
        // The event subscription is set up before the data and views, so a refresh event can be
        // handled once the screen is built.
        receiveEvent()
        initData()
        // Without a staff id, the views are never initialised and none of the listeners exist.
        if (staffId == -1L) return
        initViews()
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        when (eventCode) {
            // Sent back by the workday screen: the label is redrawn from the bean's list, then the
            // setting is saved.
            Event.EVENT_STAFF_MANAGE_WORKDAY_LIST_REFRESH -> {
                setWorkdayStr()
                saveSetting(SetAll.NO_APPLY_ALL_STAFF.setAll)
            }
        }
    }

    override fun finish() {
        // Runs on every finish, including the back arrow. It posts the latest WorkTimeBean under
        // code 136, or null when there is no bean.
        RxBus.getDefault().post(BaseEvent(136, staffWorkTimeBean?.getLastWorkTimeBean()))
        super.finish()
    }
}
