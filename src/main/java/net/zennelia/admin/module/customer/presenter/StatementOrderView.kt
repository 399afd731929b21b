/*
 * Declares the callbacks StatementOrderPresenter invokes after each request. It extends
 * IPullRefreshView, which the presenter's callback objects receive.
 */
package net.zennelia.admin.module.customer.presenter

import io.flutter.plugin.common.MethodChannel
import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.AttachmentResponse
import net.zennelia.lib.core.bean.OrderResponse
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.StatementGetResponse

interface StatementOrderView : IPullRefreshView {

    fun loadSuccess(response: StatementGetResponse)

    fun deleteSuccess()

    /**
     * Receives only the data of the later-page reply, unlike loadSuccess, which receives the full
     * first-page response.
     */
    fun moreSuccess(response: OrderResponse)

    fun setRemarkSuccess(response: Response)

    fun printMcOrder(message: String)

    /**
     * filePath is the saved PDF path returned by FileUtil.saveFile.
     */
    fun sharePdfFile(filePath: String?)

    fun addAttachMentSuccess(result: MethodChannel.Result?)

    fun delAttachMentSuccess(id: String?, result: MethodChannel.Result?)

    fun getAttachMentSuccess(response: AttachmentResponse, result: MethodChannel.Result?)
}
