/*
 * Shows a list of weekdays, received through a sticky RxBus event, as a vertical list with
 * dividers, and asks listeners to refresh the workday list when the screen closes. afterOnCreate
 * registers for events before it checks the list, so the list is shown only if
 * onReceiveStickyEvent has stored it by then. The adapter edits the selection flags on the same
 * WeekDayBean objects. When the screen is destroyed, the sticky event is removed so that it is not
 * delivered again.
 */
package net.zennelia.admin.module.more

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.module.more.adapter.StaffWorkTimeWorkdayAdapter
import net.zennelia.admin.module.more.modle.WeekDayBean
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.DividerItemDecoration

class StaffWorkTimeWorkdayActivity : BaseActivity() {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    private var defaultWorkdayList: MutableList<WeekDayBean>? = null

    override fun getLayoutId(): Int = R.layout.activity_staff_work_time_workday


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        super.afterOnCreate(savedInstanceState)
        receiveEvent()
        // If no list has been stored by this point, neither initData nor initViews runs, so the
        // RecyclerView gets no adapter.
        if (defaultWorkdayList == null) return
        initData()
        initViews()
    }

    private fun initData() {
    }

    private fun initViews() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        defaultWorkdayList?.let {

            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    DividerItemDecoration.VERTICAL_LIST,
                    1,
                    ContextCompat.getColor(mContext, R.color.line)
                )
            )

            recyclerView.adapter = StaffWorkTimeWorkdayAdapter(mContext, it)
        }
    }

    override fun finish() {
        // The refresh event is posted before super.finish, so the previous screen can reload after
        // any selection changes.
        RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_STAFF_MANAGE_WORKDAY_LIST_REFRESH))
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The sticky event is removed by its class so that a later subscriber does not receive
        // this list again.
        RxBus.getDefault().removeStickyEvent(BaseEventSticky::class.java)
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<*>) {
        when (eventCode) {
            // The event data is cast, not copied, so the adapter works on this same list; other
            // event codes are ignored.
            Event.EVENT_STAFF_MANAGE_WORKDAY_LIST ->
                defaultWorkdayList =
                    baseEvent.data as MutableList<WeekDayBean>

        }
    }
}
