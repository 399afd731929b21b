/*
 * Pre-sell and pre-buy management list on BaseReservationFragment with ReservationPresenter. Each
 * request and search picks client_type from the action: 1 for pre.sell.manage, 2 for
 * pre.buy.manage, and none for any other action. Item taps post goods_id, client_type and
 * contains_finish as a sticky filter event and open ReservationGoodsDetailActivity. Search instead
 * posts the full list params and passes sort, filter and title extras to SearchActivity.
 */
package net.zennelia.admin.module.reservation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.drawer.DrawerBaseActivity
import net.zennelia.admin.module.main.MainHelper
import net.zennelia.admin.module.reservation.presenter.ReservationPresenter
import net.zennelia.admin.module.search.SearchActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ReservationInfo

class ReservationManageFragment : BaseReservationFragment<ReservationPresenter>() {

    /**
     * This event holds only these three keys, not the list's date or sort params. contains_finish
     * is read from a fresh build of the list params.
     */
    override fun itemClick(info: ReservationInfo) {
        val paramsBuilder = ParamsBuilder()
        paramsBuilder.put("goods_id", info.goodsId)
        if ("pre.sell.manage" == action) {
            paramsBuilder.put("client_type", 1)
        } else if ("pre.buy.manage" == action) {
            paramsBuilder.put("client_type", 2)
        }
        paramsBuilder.put("contains_finish", MainHelper.getContainsFinishValue(paramsBuilds.build()))
        val intent = Intent(lifecycleActivity, ReservationGoodsDetailActivity::class.java)
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilder.build()))
        intent.action = action
        startActivity(intent)

    }

    override fun search() {
        // The local copy matters because the base getter builds a new ParamsBuilder on every read.
        // Capturing it once keeps client_type in the same builder that is posted.
        val paramsBuilds = paramsBuilds
        val intent = Intent(lifecycleActivity, SearchActivity::class.java)
        intent.action = action
        if ("pre.sell.manage" == action) {
            paramsBuilds.put("client_type", 1)
        } else if ("pre.buy.manage" == action) {
            paramsBuilds.put("client_type", 2)
        }
        intent.putExtra("customer_id", customerId)
        // Sort, filter and title extras are added only under a DrawerBaseActivity host.
        if (context is DrawerBaseActivity<*>) {
            val activity = (context as DrawerBaseActivity<*>)
            intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
            intent.putExtra("search_filter_params", GsonUtils.getInstance()
                .beanToJson(activity.getCurrentParams()))
            intent.putExtra("search_filter_title", activity.getShowTitle())

        }
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilds.build()))
        startActivity(intent)
    }

    /**
     * Example: pre.buy.manage sends the list params plus client_type 2, while an unrecognised
     * action sends no client_type.
     */
    override fun refresh() {
        val paramsBuilds = paramsBuilds
        if ("pre.sell.manage" == action) {
            paramsBuilds.put("client_type", 1)
        } else if ("pre.buy.manage" == action) {
            paramsBuilds.put("client_type", 2)
        }
        mPresenter.refresh(paramsBuilds.build())
    }

    override fun loadMore() {
        val paramsBuilds = paramsBuilds
        if ("pre.sell.manage" == action) {
            paramsBuilds.put("client_type", 1)
        } else if ("pre.buy.manage" == action) {
            paramsBuilds.put("client_type", 2)
        }
        mPresenter.loadMore(paramsBuilds.build())
    }

    override fun refreshResult(response: ReservationGoodsResponse) {
        refresh(response)
    }

    override fun loadMoreResult(response: ReservationGoodsResponse) {
        loadMoreList(response)
    }

    companion object{

        /**
         * The bundle becomes the arguments the base reads in afterOnCreate. Without them, the list
         * view is never initialised.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): Fragment {
            val fragment: Fragment = ReservationManageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
