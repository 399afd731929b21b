/*
 * Edits a customer's address list, driven by bus events rather than fragment arguments. A sticky
 * EVENT_CUSTOMER_INFO event supplies the customer, and setUpAddress then wires the add button and
 * binds the list to CustomerAddressAdapter. Later add and edit results arrive as plain events and
 * reorder that same list in place, putting a new or edited default address first and clearing the
 * flag on all others. The query methods below read addressList, a lateinit, so they must not be
 * called before the info event arrives.
 */
package net.zennelia.admin.module.customer

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseFragment
import net.zennelia.admin.module.customer.adapter.CustomerAddressAdapter
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxViewUtils
import net.zennelia.admin.widget.DividerItemDecoration
import net.zennelia.admin.widget.StateButton
import net.zennelia.lib.core.bean.CustomerAddressUpload
import net.zennelia.lib.core.bean.CustomerInfoBean

class CusEditAddressFragment : BaseFragment() {
    @BindView(R.id.btn_add)
    lateinit var btnAdd: StateButton

    @BindView(R.id.address)
    lateinit var mRecyclerView: RecyclerView
    lateinit var info: CustomerInfoBean
    var addressAdapter: CustomerAddressAdapter? = null
    /**
     * This is the customer's own addressInfoList, not a copy, so every add, move and flag change
     * made here also changes info.
     */
    lateinit var addressList: MutableList<CustomerAddressUpload>
    /**
     * A shallow copy taken when the info arrives; it shares its address objects with addressList,
     * so later flag changes show in both.
     */
    var unmodifiableList: List<CustomerAddressUpload>? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_cus_edit_address
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<Any>) {
        super.onReceiveEvent(eventCode, baseEvent)
        when (eventCode) {
            Event.EVENT_CUSTOMER_ADD_ADDRESS_BACK -> {
                dealAdd(baseEvent.data as CustomerAddressUpload)
            }
            Event.EVENT_CUSTOMER_EDIT_ADDRESS_BACK -> {
                // The edit handler reads no event data; it takes the entry at the adapter's
                // editPosition, and only when the list is longer than that position.
                val editPos = addressAdapter?.editPosition
                if (addressList.size > (editPos ?: 0)) {
                    dealEdit(editPos!!, addressList[editPos])
                }
            }
        }
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<Any>) {
        super.onReceiveStickyEvent(eventCode, baseEvent)
        if (eventCode == Event.EVENT_CUSTOMER_INFO) {
            info = baseEvent.data as CustomerInfoBean
            setUpAddress()
        }
    }

    private fun dealEdit(editPos: Int, customerAddress: CustomerAddressUpload?) {
        // Only an edited default entry is moved. It is removed first so the clearing loop skips
        // it, then put back at index 0; non-default edits change neither order nor view.
        if (customerAddress != null && customerAddress.isDefault) {
            addressList.removeAt(editPos)
            for (customerAddressUpload in addressList) {
                customerAddressUpload.isDefault = false
            }
            addressList.add(0, customerAddress)
            addressAdapter?.notifyDataSetChanged()
        }
    }

    private fun dealAdd(customerAddress: CustomerAddressUpload?) {
        if (customerAddress != null) {
            // Example: [A default, B] plus a new default C gives [C default, A, B], while a
            // non-default C is appended to give [A default, B, C].
            if (customerAddress.isDefault) {
                for (customerAddressUpload in addressList) {
                    customerAddressUpload.isDefault = false
                }
                addressList.add(0, customerAddress)
            } else {
                addressList.add(customerAddress)
            }
            addressAdapter?.notifyDataSetChanged()
        }
    }

    private fun setUpAddress() {
        RxViewUtils.clicks(btnAdd).subscribe {
            // The sticky event carries the live list itself, the same object that dealAdd later
            // changes.
            RxBus.getDefault().postSticky(BaseEventSticky<Any>(Event.EVENT_CUSTOMER_ADD_ADDRESS, addressList))
            startActivity(Intent(mContext, CustomerAddAddressActivity::class.java))
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.addItemDecoration(DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 1, ContextCompat.getColor(mContext, R.color.line)))
        initAddress()
        // Each info event runs this again; the adapter is built only once, and later runs swap in
        // the new list and redraw.
        if (addressAdapter == null) {
            addressAdapter = CustomerAddressAdapter(mContext, addressList)
            mRecyclerView.adapter = addressAdapter
        } else {
            addressAdapter?.data = addressList
            addressAdapter?.notifyDataSetChanged()
        }
    }

    private fun initAddress() {
        addressList = info.addressInfoList
        unmodifiableList = ArrayList(addressList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiveEvent()
    }

    /**
     * True when no address has isSyncInvoice set, which includes an empty list; a single synced
     * address makes it false.
     */
    fun isNeedInvoiceAddress(): Boolean {
        if (addressList.isNotEmpty()) {
            for (customerAddressUpload in addressList) {
                val syncInvoice = customerAddressUpload.isSyncInvoice
                if (syncInvoice) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * True only if at least one address is flagged default, and false for an empty list.
     */
    fun hasDefaultAddress(): Boolean {
        if (addressList.isEmpty()) {
            return false
        }
        for (customerAddressUpload in addressList) {
            val isDefault = customerAddressUpload.isDefault
            if (isDefault) {
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return CusEditAddressFragment()
        }
    }
}
