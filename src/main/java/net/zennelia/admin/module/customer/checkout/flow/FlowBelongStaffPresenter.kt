/*
 * Loads staff for the staff picker and shapes them into list rows. getPortList requests the staff
 * list, filtered by shop and order when those ids are given, and hands the rows to the view.
 * transfer2FlowBelongStaffList turns the flat response into header rows that carry shop names and
 * staff rows that carry a trimmed name and a selected flag.
 */
package net.zennelia.admin.module.customer.checkout.flow

import io.reactivex.disposables.Disposable

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.FlowStaffBelongBean
import net.zennelia.lib.core.bean.PortResponse

class FlowBelongStaffPresenter : BasePresenter<FlowBelongStaffView>() {

    // Inserts a shop header row (type 0) before the first staff row (type 1) of each shop.
    private fun transfer2FlowBelongStaffList(selectStaffId: String?, response: PortResponse): List<FlowStaffBelongBean> {
        val flowStaffBelongBeanList = ArrayList<FlowStaffBelongBean>()
        // Holds the shop names that already have a header. A header is added only the first time a
        // name appears, so with staff ordered by shop A, B, A, the third staff row comes after B's
        // header rather than A's.
        val set = HashSet<String>()
        for (bean in response.list) {
            if (!set.contains(bean.shopName)) {
                set.add(bean.shopName)
                val shopBean = FlowStaffBelongBean()
                shopBean.type = 0
                shopBean.leftName = bean.shopName
                flowStaffBelongBeanList.add(shopBean)
            }
            bean.type = 1

            bean.leftName = bean.name.trim()
            selectStaffId?.let {
                    if (selectStaffId == bean.id.toString()) {
                        bean.isSelect = true
                    }
            }
            flowStaffBelongBeanList.add(bean)
        }
        return flowStaffBelongBeanList
    }


    fun getPortList(shopId: String?, orderId: String?, selectStaffId: String?) {
        val builder = ParamsBuilder()
        // Null ids are left out of the request. selectStaffId is never sent and only marks the
        // matching row.
        shopId?.let {  builder.put("shop_id", shopId) }
        orderId?.let { builder.put("doc_id", orderId) }
        Zennelia.getInstance().account()
                .getPortList(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<PortResponse>(view!!) {

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        super.onSubscribe(d)
                    }

                    override fun onResponse(response: PortResponse) {
                        for (bean in response.list) {
                            bean.type = 1
                            selectStaffId?.let {
                                if (selectStaffId == bean.id.toString()) {
                                    bean.isSelect = true
                                }
                            }
                        }
                        // The view clears its list on each call, so the rows left on screen are
                        // those from the second call, which include the shop headers.
                        view.onGetPortSuccess(response.list)
                        view.onGetPortSuccess(transfer2FlowBelongStaffList(selectStaffId, response))
                    }
                })
    }

}
