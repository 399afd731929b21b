/*
 * Renames a shop on the server and then refreshes the cached shop list, reporting one outcome to
 * the view. changeShop sends the rename request. Only after it succeeds does it update the local
 * name and start syncShops, and syncShops is what finally calls changeResult(true). A failed
 * rename reports false and skips the sync.
 */
package net.zennelia.admin.module.more.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.base.callback.OnSimpleRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.UserShopResponse

class ChangeShopPresenter : BasePresenter<ChangeShopView>() {

    fun changeShop(shopId: Long, shopName: String) {
        val observable = Zennelia.getInstance()
            .user()
            .changeShopName(
                ParamsBuilder()
                    .put("key", DataManager.getInstance().userKey)
                    .put("id", shopId)
                    .put("name", shopName)
                    .build()
            ).compose(RxUtils.applySchedulers())
        // On success the cached name is changed before the list is fetched again, so the local
        // name is already right even if that fetch fails.
        observable.subscribe(object : OnProgressRequestCallback<Response>(view) {
            override fun onFailed(code: Int, message: String) {
                super.onFailed(code, message)
                view.changeResult(false)
            }

            override fun onResponse(response: Response) {
                DataManager.getInstance().updateShopName(shopId, shopName)
                syncShops()
            }
        })
    }

    fun syncShops() {
        val observable = Zennelia.getInstance().user().getShopList(ParamsBuilder().apply {
            put("shop_with_sync", 0)
        }.build()).compose(RxUtils.applySchedulers())
        observable.subscribe(object : OnSimpleRequestCallback<UserShopResponse>(view) {
            // The rename has already succeeded by this point, so a failed refresh still reports
            // true.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.changeResult(true)
            }

            override fun onResponse(response: UserShopResponse) {
                DataManager.getInstance().syncShops(response.list)
                view.changeResult(true)
            }
        })
    }
}
