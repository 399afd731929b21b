/*
 * Presenter for the shipping list: it loads and pages shipping goods, and it shares a shipping
 * history natively or through WeChat. `attach` must run before `share`, since it creates the
 * WeChat helper that `share` uses. A history share runs in three steps. `shareShippingHistory`
 * asks the server for a share URL. `dealSharePic` then tries to download the share picture into
 * the response. Last, `view.startShare` lets the view pick `nativeShare` or `share`. The network
 * results are delivered through callbacks built on the attached view.
 */
package net.zennelia.admin.module.reservation.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import io.reactivex.Observable
import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnCommonCallback
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.FileUtil
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.util.rxUtil.functions.RxPredicate
import net.zennelia.admin.wxapi.WXShare
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ShareUrlResponse

class ShippingPresenter : BasePresenter<ShippingPresenter.ShippingView>() {

    private var wxShare: WXShare? = null

    /**
     * A new `WXShare` is created on each attach, replacing any earlier one.
     */
    override fun attach(view: ShippingView?) {
        super.attach(view)
        wxShare = WXShare()
    }

    /**
     * `refresh` and `loadMore` send the same request; only the view method that gets the result
     * differs. The page is set by the caller's map.
     */
    fun refresh(build: Map<String, String>) {
        Zennelia.getInstance().analysis().getShippingGoods(build)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<ReservationGoodsResponse>(view!!) {
                    override fun onResponse(response: ReservationGoodsResponse) {
                        view.refreshResult(response)
                    }
                });

    }
    fun loadMore(build: Map<String, String>) {
        Zennelia.getInstance().analysis().getShippingGoods(build)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<ReservationGoodsResponse>(view!!) {
                    override fun onResponse(response: ReservationGoodsResponse) {
                        view.loadMoreResult(response)
                    }
                });
    }

    /**
     * Builds the chooser title from the localized format. For example, doc_number "A12" and
     * customer_name "Lee" give "# A12 Lee" inside it.
     */
    fun nativeShare(activity: Activity, response: ShareUrlResponse, isSharePic: Boolean) {
        val title = ConstantKeyManager.getKeyText(R.string.Order_orderShareTitle)
        val shareTitle = String.format(title, String.format("# %s %s", response.doc_number, response.customer_name))
        val intent = Intent(Intent.ACTION_SEND);
        if (isSharePic) {
            intent.type = "image/png";
            // The picture path saves the bitmap to a file first and sends that as the stream.
            intent.putExtra(Intent.EXTRA_STREAM, FileUtil.saveBitmap(response.bitmap, "sale_native_share", false))
        } else {
            intent.type = "text/plain";
            intent.putExtra(Intent.EXTRA_TEXT, "$shareTitle ${response.url}")
        }
        activity.startActivity(Intent.createChooser(intent, shareTitle))
    }

    fun share(response: ShareUrlResponse) {
        // Combines the localized client label, the customer name and the date, with a
        // whitespace-only block from the trimmed raw string between the name and the date. The
        // result overwrites `response.desc` before sharing.
        val customerRemark = "${ConstantKeyManager.getKeyText(R.string.Client)}:${response.customer_name}${"\n    \n    ${String.format("%s", "")}\n    ".trimIndent()}${response.date}"
        response.desc = customerRemark
        share(response.url, response.title, response.desc, response.bitmap)
    }

    /**
     * A null url, title or description throws at `!!`. If `attach` has not run, `wxShare` is null
     * and nothing is shared.
     */
    fun share(url: String?, title: String?, desc: String?, thumbImage: Bitmap?) {
        val builder = WXShare.Builder()
        builder.webPageUrl = url!!
        builder.title = title!!
        builder.description = desc!!
        builder.setThumbData(thumbImage)
        wxShare?.build(builder)
    }

    /**
     * `share_type` is put before `putAll`, so a `share_type` key in `map` can replace it.
     */
    fun shareShippingHistory(map: Map<String, String>, shareType: String) {
        val builder = ParamsBuilder()
        builder.put("share_type", shareType)
                .putAll(map)

        Zennelia.getInstance().order().shareShippingHistory(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<ShareUrlResponse>(view!!) {

                    override fun onResponse(response: ShareUrlResponse) {
                        dealSharePic(response, shareType)
                    }

                    override fun onFailed(code: Int, message: String) {
                        view.showDialogMessage(message)
                    }

                })
    }

    /**
     * Downloads the optional share picture into `response.bitmap`, then hands the response to the
     * view to start sharing.
     */
    private fun dealSharePic(response: ShareUrlResponse, type: String) {

        // A null URL becomes empty, and the filter then drops it, so the stream emits no bitmap.
        Observable.just(response.sharePicUrl ?: "")
                .filter(object : RxPredicate<String>() {
                    override fun call(sharePicUrl: String): Boolean {
                        return !TextUtils.isEmpty(sharePicUrl)
                    }
                })
                .flatMap { FileUtil.saveImageFromUrl(it, App.getContext()) }
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnCommonCallback<Bitmap>(view!!) {

                    // Sharing starts here rather than in `onResponse`. This lets it go ahead
                    // without a bitmap when no picture was emitted.
                    override fun onFinish() {
                        super.onFinish()
                        view.startShare(response, type)
                    }

                    // Download errors are not reported to the view.
                    override fun onException(message: String) {
                    }

                    override fun onResponse(bitmap: Bitmap) {
                        response.bitmap = bitmap
                    }

                });
    }

    /**
     * Extends the reservation view with the hook that chooses how to share a prepared response.
     */
    interface ShippingView : ReservationPresenter.ReservationView {
        fun startShare(response: ShareUrlResponse, type: String)
    }
}
