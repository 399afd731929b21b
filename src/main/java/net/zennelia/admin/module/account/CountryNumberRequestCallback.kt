/*
 * Request callback for a country-number request that calls the optional listener's success()
 * whether the request fails or succeeds.
 */
package net.zennelia.admin.module.account

import net.zennelia.admin.base.callback.OnSimpleNonPorgressRequestCallback
import net.zennelia.lib.core.bean.CountryNumberResponse

class CountryNumberRequestCallback(private val listener: CountrySelectListener?) :
    OnSimpleNonPorgressRequestCallback<CountryNumberResponse>() {
    public override fun onFailed(code: Int, message: String) {
        listener?.success()
        // The listener hears first, then the base class does its own failure handling.
        super.onFailed(code, message)
    }

    public override fun onResponse(response: CountryNumberResponse) {
        listener?.success()
    }
}
