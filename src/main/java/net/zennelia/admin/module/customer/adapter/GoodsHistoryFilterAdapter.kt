/*
 * A goods filter adapter that adds an address section to the usual sections. Its section indexes
 * are shops 0, categories 1, brands 2, years 3, seasons 4 and addresses 9. The address choice in
 * section 9 is added to the request parameters under "add_id".
 */
package net.zennelia.admin.module.customer.adapter

import android.content.Context

import net.zennelia.admin.module.main.GoodsFilterAdapter
import net.zennelia.lib.core.bean.CustomerAddressUpload
import net.zennelia.lib.core.bean.FilterBean

open class GoodsHistoryFilterAdapter(
    context: Context,
    isSupportCustomerAttribute: Boolean,
    private val addressList: ArrayList<CustomerAddressUpload>?
) : GoodsFilterAdapter(context, isSupportCustomerAttribute) {
    init {
        prepare()
    }

    override fun addParams(params: Map<String, String>?) {
        super.addParams(params)
        // Key 9 has to match the index given to addAddressInfo in addSection.
        addParams<FilterBean>(9, "add_id", params)
    }

    override fun addSection() {
        filterData.addShops(0)
        filterData.addCategories(1)
        filterData.addBrands(2)
        filterData.addYears(3)
        filterData.addSeasons(4)
        filterData.addAddressInfo(9, addressList)
    }
}
