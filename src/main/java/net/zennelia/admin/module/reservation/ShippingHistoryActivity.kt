/*
 * Shows one customer's shipping history as a paged list backed by ShippingPresenter. Before every
 * refresh and loadMore it chains client_type 1 and the customer's client_id onto the shared
 * paramsBuilds filter. When the build is not a foreign one, a toolbar menu offers print, search
 * and share; print and share use the same filter with the page key removed. Tapping an item opens
 * a goods detail screen or a Flutter order statistics page, depending on skuId. Filters reach the
 * next screen through a sticky RxBus event, and share results come back through startShare.
 */
package net.zennelia.admin.module.reservation

import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.widget.PopupMenu

import com.zennelia.multilanguage.utils.MenuStringSetHelper
import com.google.gson.JsonObject

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.customer.PrintTemplateChooseActivity
import net.zennelia.admin.module.more.Option
import net.zennelia.admin.module.reservation.bottomsheet.CustomerShippingHistoryShareBottomSheet
import net.zennelia.admin.module.reservation.presenter.ShippingPresenter
import net.zennelia.admin.module.search.SearchActivity
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ReservationInfo
import net.zennelia.lib.core.bean.ShareUrlResponse

class ShippingHistoryActivity : BaseReservationActivity<ShippingPresenter>(), ShippingPresenter.ShippingView{
    /**
     * Rebuilt on every read by converting paramsWithoutPage to a JsonObject with Gson; print sends
     * it as a string in the json extra.
     */
    private val jsonData: JsonObject
        get() {
            val json = GsonUtils.getInstance().beanToJsonElement(paramsWithoutPage)
            return json.asJsonObject
        }

    /**
     * Removing page keeps the print and share requests from being tied to one page of the list,
     * while still carrying the customer keys that refresh and loadMore add.
     */
    private val paramsWithoutPage: Map<String, String>
        get() {
            return paramsBuilds
                .put("client_type", 1)
                .put("client_id", customerId)
                .remove("page")
                .build()
        }

    private fun moreOptions() {
        val menu = PopupMenu(this, mDKToolbar.mIvRight)
        menu.inflate(R.menu.customer_ship_history_item)
        MenuStringSetHelper.setString(menu.menu, R.string.Order_print, R.string.Menu_share, R.string.Search)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_print -> print()
                R.id.action_search -> search()
                R.id.action_share -> share()
            }
            // Returning false reports the click as not consumed to PopupMenu; the chosen action
            // has already run by then.
            false
        }
        menu.show()
    }

    private fun print() {
        // Guards against a quick second tap launching the template chooser twice.
        if (AndroidUtil.isFastDoubleClick())
            return

        val intent = Intent(this, PrintTemplateChooseActivity::class.java)
        // The action string marks this launch as a customer shipping history print, and the filter
        // goes along as the json extra.
        intent.action = "customer.shipping.history.print"
        intent.putExtra("json", jsonData.toString())
        startActivity(intent)
    }

    private fun share() {
        val bottomSheetWrapper = CustomerShippingHistoryShareBottomSheet(this) { _, option ->
            when (option.itemId) {
                // startShare compares the type it receives against the same "wechat" literal;
                // "native" falls to its other branch.
                Option.FUNCTION_SHARE -> mPresenter.shareShippingHistory(paramsWithoutPage, "wechat")
                Option.FUNCTION_SHARE_MORE -> mPresenter.shareShippingHistory(paramsWithoutPage, "native")
            }
        }
        bottomSheetWrapper.show()
    }
    /**
     * 返回当前筛选的店铺名称，未筛选店铺时返回"全部店铺"文案
     */
    fun getCurrentShopName():String{
        val shops = DataManager.getInstance().shops
        var shopName = ""
        // Without a shop_id key the filter covers all shops, so the localized all-shops text is
        // returned at once.
        val builds = paramsBuilds.build()
        if (builds != null) {
            val shopId = builds["shop_id"]
            if (shopId == null) {
                //全部店铺
                shopName = ConstantKeyManager.getKeyText(R.string.Option_chose_allShop)
                return shopName
            } else {
                //按 shop_id 匹配店铺
                for (shop in shops) {
                    // Ids are compared as strings because the built params map holds string
                    // values. If no shop matches, the empty string is returned; if several match,
                    // the last one wins.
                    if (shop.id.toString() == shopId) {
                        shopName = shop.name
                    }
                }
            }
        }
        return shopName
    }
    override fun initToolBar() {
        super.initToolBar()
        // The more icon is only added here, so in foreign builds moreOptions cannot be reached.
        if (!AppTypeUtils.isForeign()) {
            mDKToolbar.setRightSecondIconMoreResource()
            mDKToolbar.setRightSecondIconListener { moreOptions() }
        }
    }

    override fun itemClick(info: ReservationInfo) {
        val paramsBuilder = paramsBuilds
        val builder = StringBuilder()
        paramsBuilder.put("client_id", customerId)
        paramsBuilder.put("goods_id", info.goodsId)
        paramsBuilder.put("client_type", 1)
        val intent: Intent
        // A skuId of "0" takes the goods-level detail screen; any other value takes the sku-level
        // statistics page, which also gets sku_id.
        if (info.skuId == "0") {
            intent = Intent(this, ReservationHistoryGoodsDetailActivity::class.java)
            intent.putExtra("title", info.itemRef)
            intent.putExtra("timeFormat", timeFormat)
            intent.action = action
            // Posted before startActivity, carrying the filter plus client_id, goods_id and
            // client_type for the detail screen.
            RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilder.build()))
            startActivity(intent)
        } else {
            intent = Intent(this, ReservationManagerCorrelationOrderActivity::class.java)
            paramsBuilder.put("sku_id", info.skuId)
            // The title is shop, colour and size, and the time format, joined by dots. For
            // example, shop "Main Store", colour "Red" and size "XL" give "Main Store.RedXL."
            // followed by timeFormat.
            builder.append(getCurrentShopName())
            builder.append(".")
            builder.append(info.colorName)
            builder.append(info.sizeName)
            builder.append(".")
            builder.append(timeFormat)
            intent.putExtra("title", builder.toString())
            FlutterJumpHelper.jumpOrderStatistics(mContext, action,
                    builder.toString(), paramsBuilder.build())
        }
        intent.putExtra("title", builder.toString()) //发货记录sku页面的头部信息
    }

    override fun loadMore() {
        // Same customer keys as paramsWithoutPage, but page is kept so the presenter can fetch the
        // next page.
        mPresenter.loadMore(paramsBuilds
                .put("client_type", 1)
                .put("client_id", customerId).build())
    }

    override fun loadMoreResult(response: ReservationGoodsResponse?) {
        loadMoreList(response)
    }


    override fun refresh() {
        mPresenter.refresh(paramsBuilds
                .put("client_type", 1)
                .put("client_id", customerId).build())
    }

    override fun refreshResult(response: ReservationGoodsResponse?) {
        refresh(response)
    }

    override fun search() {
        // A fresh builder, so only client_id, type "all" and client_type travel in the sticky
        // event; the current filter and sort go to SearchActivity as JSON extras.
        val params = ParamsBuilder()
        params.put("client_id", customerId)
        params.put("type", "all")
        val intent = Intent(this, SearchActivity::class.java)
        intent.action = action
        intent.putExtra("customer_id", customerId)
        params.put("client_type", 1)
        intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(orderMap))
        intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getCurrentParams()))
        intent.putExtra("search_filter_title", getShowTitle())
        RxBus.getDefault().postSticky(BaseEventSticky(Event.EVENT_RESERVATION_FILTER_PARAMS, params.build()))
        startActivity(intent)
    }

    override fun startShare(response: ShareUrlResponse, type: String) {
        if (TextUtils.equals(type, "wechat")) {
            mPresenter.share(response)

        } else {
            // Every type other than "wechat" goes to native sharing; the flag is true only when
            // the type is "receipt_png".
            mPresenter.nativeShare(this, response, "receipt_png" == type)
        }
    }
}
