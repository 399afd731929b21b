/*
 * Shows a fixed list of lock-delay choices and marks the one whose time equals the value stored in
 * DataManager. onCreate runs afterOnCreate, which calls receiveEvent and then initViews, so the
 * selection flags are set before LockAppTimeAdapter receives the list.
 */
package net.zennelia.admin.module.security

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import android.os.Bundle

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.widget.DividerItemDecoration

class LockAppTimeActivity : BaseActivity() {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    /**
     * The offered times; 0 gets its own label in LockTimeBean, and every other value is formatted
     * as a number.
     */
    private var lockTimes: MutableList<LockTimeBean> = mutableListOf(
        LockTimeBean(0, false),
        LockTimeBean(1, false),
        LockTimeBean(2, false),
        LockTimeBean(3, false),
        LockTimeBean(4, false),
        LockTimeBean(5, false),
        LockTimeBean(10, false)
    )

    private fun initViews() {
        // If the stored value matches no entry, for example 7, no row starts selected.
        val lockTime: Int = DataManager.getInstance().getLockAppTime()
        for (lockTimeBean in lockTimes) {
            if (lockTimeBean.time == lockTime) {
                lockTimeBean.isSelected = true
            }
        }
        recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        if (lockTimes != null) {
            val color: Int = ContextCompat.getColor(mContext, R.color.line)
            recyclerView.addItemDecoration(DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 1, color))
            // The adapter gets this same list instance, so the flags set above are what it draws.
            recyclerView.adapter = LockAppTimeAdapter(mContext, lockTimes)
        }
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        super.afterOnCreate(savedInstanceState)
        receiveEvent()
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lock_app_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)
    }
}
