/*
 * Settings handed to BaseReservationFilterAdapter: the address list, whether to show a finished
 * item and its field key, and two label string resource ids.
 */
package net.zennelia.admin.module.reservation.config

import androidx.annotation.StringRes
import net.zennelia.lib.core.bean.CustomerAddressUpload

data class ShipReceFilterConfig(
        var addressList: ArrayList<CustomerAddressUpload>? = null,
        var showFinishItem: Boolean,
        var finishFieldKey: String? = null,
        @StringRes
        var noCompleteRes: Int,
        @StringRes
        var completeRes: Int
)
