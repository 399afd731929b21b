/*
 * Shows a list of staff grouped under shop-name headers and returns the one the user picks.
 * onCreate reads the current choice and an optional client group id from the intent. It then fills
 * mList and only after that creates the adapter, which shares that list and the current choice.
 * The result intent carries the picked Staff, or no extra at all when the selection was cleared.
 */
package net.zennelia.admin.module.shop

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.widget.LineDivider
import net.zennelia.lib.core.bean.Staff

class ShopStaffSelectActivity : BaseActivity() {
    @BindView(R.id.recyclerview)
    lateinit var recyclerview: RecyclerView

    /**
     * Preselected staff, decoded from the JSON string in the CHOOSE_STAFF extra.
     */
    private var chooseStaff: Staff? = null
    /**
     * A value of 0 means shops are not filtered by client group.
     */
    private var clientGroupId: Long = 0
    /**
     * Mixed rows: Staff entries and String shop headers.
     */
    private val mList = mutableListOf<Any>()
    private fun initAdapter() {
        val adapter = ShopStaffSelectAdapter(this, mList)
        recyclerview.adapter = adapter
        recyclerview.addItemDecoration(LineDivider(this, RecyclerView.VERTICAL))
        adapter.setListener(object : ShopStaffSelectAdapter.OnStaffClickListener {
            override fun onStaffClick(staff: Staff?) {
                val intent = Intent()
                // When staff is null, the result is RESULT_OK with no CHOOSE_STAFF extra.
                staff?.let {
                    intent.putExtra(CHOOSE_STAFF, staff)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }, chooseStaff)

    }

    private fun initData() {
        val shops = DataManager.getInstance().shops
        val staffs = DataManager.getInstance().staffs
        // The first row is always an "unassigned" Staff with id 0.
        val staff = Staff()
        staff.id = 0
        staff.name = getString(R.string.Client_Unassigned)
        mList.add(staff)
        for (shop in shops) {
            // Skips shops that are not in the requested client group.
            if (clientGroupId != 0L && clientGroupId != shop.clientGroupId) {
                continue
            }
            mList.add(shop.getName())
            // index is the list size right after the header is added, so the header sits at index
            // - 1.
            var index = mList.size
            for (i in staffs.indices) {
                val shopStaff: Staff = staffs[i]
                if (shopStaff.shopId == shop.id) {
                    mList.add(shopStaff)
                }
            }
            // Drop the shop header again when the shop has no staff
            if (index == mList.size) {
                // Example: with mList holding [unassigned], adding "A" makes index 2. If no staff
                // match, the size stays 2 and removeAt(1) removes "A".
                mList.removeAt(index - 1)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_staff_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = intent.getStringExtra(CHOOSE_STAFF)
        // A missing "customer.shop.id" extra defaults to 0, which means no filter.
        clientGroupId = intent.getLongExtra("customer.shop.id", 0)
        chooseStaff = if (TextUtils.isEmpty(json)) null else GsonUtils.getInstance().jsonToBean<Staff>(json, Staff::class.java)
        // The list must be filled and chooseStaff set before initAdapter hands both to the
        // adapter.
        initData()
        initAdapter()
    }

    companion object {
        const val CHOOSE_STAFF = "CHOOSE_STAFF"
    }
}
