/*
 * Binds a customer's editable address list to a RecyclerView and works on the caller's data list
 * directly. Each row shows the name, the phone and a one-line address. A long press opens a dialog
 * whose single delete entry removes that address from data. The default check box sets isDefault
 * and reports the change on the RxBus, with editPosition carrying which row it was.
 */
package net.zennelia.admin.module.customer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.zennelia.admin.R
import net.zennelia.admin.dialog.LongClickData
import net.zennelia.admin.dialog.LongClickDialog
import net.zennelia.admin.dialog.OnLongClickDialogListener
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.CustomerAddressUpload

/**
 * A customer's addresses in the edit screen. Making a row the default records its position in
 * editPosition and posts event 110, on which the fragment moves it to the top. A long press offers
 * to delete the address from the list; the edit screen sends the dropped ones with is_del 1.
 */
class CustomerAddressAdapter(private val context: Context, var data: MutableList<CustomerAddressUpload>) :
    RecyclerView.Adapter<CustomerAddressAdapter.AddressHolder>() {

    /**
     * Adapter position of the row last made default; it stays 0 until a check box is ticked.
     */
    var editPosition = 0
    private val longClickDialog = LongClickDialog(context)

    class AddressHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvPhone: TextView = view.findViewById(R.id.tv_phone)
        val tvAddress: TextView = view.findViewById(R.id.tv_address)
        val cbDefault: CheckBox = view.findViewById(R.id.cb_default)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressHolder {
        return AddressHolder(LayoutInflater.from(context).inflate(R.layout.item_customer_address, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: AddressHolder, position: Int) {
        val address = data[position]
        holder.tvName.text = address.companyName ?: ""
        holder.tvPhone.text = address.phone ?: ""
        // Null and empty parts are skipped, so no double spaces appear; for example address "Main
        // St 1", city "Lyon" and zip "" give "Main St 1 Lyon".
        holder.tvAddress.text = listOfNotNull(address.address, address.city, address.zip, address.country)
            .filter { it.isNotEmpty() }.joinToString(" ")
        holder.itemView.setOnLongClickListener {
            longClickDialog.showDialog(it, listOf(LongClickData("delete", context.getString(R.string.Login_Admin_delete))),
                object : OnLongClickDialogListener {
                    override fun onClick(data: String) {
                        // Removes by the address object captured at bind time, so the right entry
                        // goes even if positions have shifted since.
                        this@CustomerAddressAdapter.data.remove(address)
                        notifyDataSetChanged()
                    }
                })
            true
        }
        // The listener is cleared before isChecked is set. Otherwise, binding a recycled holder
        // would fire the previous row's listener and could mark the wrong address as default.
        holder.cbDefault.setOnCheckedChangeListener(null)
        holder.cbDefault.isChecked = address.isDefault
        holder.cbDefault.setOnCheckedChangeListener { _, checked ->
            if (checked && !address.isDefault) {
                address.isDefault = true
                // adapterPosition is read at click time rather than taken from the bound position,
                // so it stays current after earlier rows were removed.
                editPosition = holder.adapterPosition
                RxBus.getDefault().post(BaseEvent<Any?>(Event.EVENT_CUSTOMER_EDIT_ADDRESS_BACK))
            } else if (!checked && address.isDefault) {
                // The default is changed by choosing another address.
                holder.cbDefault.isChecked = true
            }
        }
    }
}
