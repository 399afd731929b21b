/*
 * Drives the statement order screen. Each method builds a parameter map, sends one request through
 * Zennelia's order, download or attachment service composed with RxUtils.applySchedulers(), and
 * hands the result to the attached StatementOrderView through a callback object that also receives
 * that view. Every subscribe unwraps view with !!, so each call needs an attached view or it
 * throws. Paging state lives only in page, which load and more share. The PDF path runs
 * getMcStatementOrderPdfUrl, then downloadPdf, then sharePdfFile, and the attachment calls carry a
 * Flutter MethodChannel.Result through to the view.
 */
package net.zennelia.admin.module.customer.presenter

import android.os.Environment
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException
import net.zennelia.admin.App
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressCommonCallback
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.FileUtil
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.util.rxUtil.functions.RxFunction
import net.zennelia.lib.core.bean.AttachmentResponse
import net.zennelia.lib.core.bean.McStatementOrderPdfResponse
import net.zennelia.lib.core.bean.PrintResponse
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.StatementGetMoreResponse
import net.zennelia.lib.core.bean.StatementGetResponse
import okhttp3.ResponseBody

/**
 * Holds the last page loaded. load resets it to 1, and each more call advances it once its
 * page arrives.
 */
class StatementOrderPresenter : BasePresenter<StatementOrderView>() {

    /**
     * more reads this without resetting it, so calling more before any load asks for page 2.
     */
    var page = 1

    fun load(orderId: String, spinnerParams: HashMap<String, String>) {
        // The reset happens before the request, so a later more starts from page 1 even if this
        // load fails.
        page = 1
        val paramsBuilder = ParamsBuilder().put("page", page).put("id", orderId).putAll(spinnerParams)
        // The first page comes from getStatementDetail as a StatementGetResponse, while later
        // pages come from getStatementDoc, whose data is an OrderResponse.
        Zennelia.getInstance().order().getStatementDetail(paramsBuilder.build())
                .compose<StatementGetResponse>(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<StatementGetResponse>(view!!) {

                    override fun onResponse(detailResponse: StatementGetResponse) {
                        view.loadSuccess(detailResponse)
                    }
                })
    }


    /**
     * Sends only the id; deleteSuccess carries no payload, so the view learns nothing from the
     * server's reply.
     */
    fun delete(orderId: String) {
        val params = ParamsBuilder().put("id", orderId)
        Zennelia.getInstance().order().delStatement(params.build()).compose<Response>(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<Response>(view!!) {

                    override fun onResponse(response: Response) {
                        view.deleteSuccess()
                    }

                })
    }

    /**
     * Sends the next page and advances the counter only when it arrives. After load, the first
     * call sends 2 and the next sends 3.
     */
    fun more(orderId: String, spinnerParams: HashMap<String, String>) {

        val nextPage = page + 1
        val paramsBuilder = ParamsBuilder().put("page", nextPage).put("id", orderId).putAll(spinnerParams)
        Zennelia.getInstance().order().getStatementDoc(paramsBuilder.build())
                .compose<StatementGetMoreResponse>(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<StatementGetMoreResponse>(view!!) {

                    override fun onResponse(response: StatementGetMoreResponse) {
                        // Two more calls made before the first reply both send the same number:
                        // from page 1 both send 2, and both then set page to 2.
                        page = nextPage
                        view.moreSuccess(response.data)
                    }
                })
    }

    /**
     * The whole Response goes to the view without any status check here.
     */
    fun setRemark(orderId: String, remarkNew: String) {
        Zennelia.getInstance().order()
                .updateStatement(ParamsBuilder()
                        .put("id", orderId)
                        .put("remark", remarkNew)
                        .build())
                .compose<Response>(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<Response>(view!!) {
                    override fun onResponse(response: Response) {
                        view.setRemarkSuccess(response)
                    }
                })
    }

    /**
     * The id is sent under "doc_id" here, not "id", and only the reply message reaches the view.
     */
    fun printMcStatementOrder(orderId: String, spinnerParams: HashMap<String, String>) {
        Zennelia.getInstance().order().printMcStatementOrder(ParamsBuilder().put("doc_id", orderId).putAll(spinnerParams).build())
                .compose<PrintResponse>(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<PrintResponse>(view!!) {
                    override fun onResponse(response: PrintResponse) {
                        view.printMcOrder(response.message)
                    }
                })
    }


    fun getMcStatementOrderPdfUrl(orderId: String, spinnerParams: HashMap<String, String>) {
        Zennelia.getInstance().order().getMcStatementOrderPdfUrl(ParamsBuilder().put("id", orderId).putAll(spinnerParams).build())
                .compose<McStatementOrderPdfResponse>(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<McStatementOrderPdfResponse>(view!!) {
                    override fun onResponse(response: McStatementOrderPdfResponse) {
                        // On failure the server message is toasted and the view is not called.
                        if (response.isSuccess) {
                            val url = response.url
                            val filename = response.fileName

                            downloadPdf(url, filename)
                        } else {
                            ToastUtils.showShort(response.message)
                        }

                    }
                })
    }

    fun downloadPdf(url: String, fileName: String) {
        // When external storage is emulated, files go to <external files
        // dir>/statement/mcStatement, otherwise to <internal files dir>/mcStatement. The leading
        // separator still resolves under the parent directory.
        val cacheDir = if (Environment.isExternalStorageEmulated()) {
            File(App.getContext().getExternalFilesDir("statement"),
                    File.separator +"mcStatement"
            )
        } else {
            File(App.getContext().filesDir, File.separator + "mcStatement")
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // fileName comes from the server reply, so target may point anywhere until isInsideDir
        // checks it.
        val target = File(cacheDir, fileName)

        Zennelia.getInstance().fileDownLoad().downloadFileWithDynamicUrlAsync(url)
                .map(object : RxFunction<ResponseBody, String>() {
                    @Throws(Exception::class)
                    override fun apply(t: ResponseBody): String {
                        // The check runs inside map, on the download stream. A name such as
                        // "../x.pdf" resolves outside cacheDir, so the body is closed and an
                        // IOException is raised instead of writing the file.
                        if (!isInsideDir(cacheDir, target)) {
                            t.close()
                            throw IOException("Invalid file name: $fileName")
                        }
                        // The String that FileUtil.saveFile returns is what sharePdfFile receives.
                        return FileUtil.saveFile(t, target)
                    }
                })
                .compose<String>(RxUtils.applySchedulers())
                .subscribe(object : OnProgressCommonCallback<String>(view!!) {
                    override fun onResponse(response: String) {
                        view.sharePdfFile(response)
                    }
                })
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The added separator
     * stops a sibling from matching: with dir /d/mcStatement the prefix is /d/mcStatement/, so
     * /d/mcStatementX/a.pdf fails.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val dirPath = dir.canonicalPath
        val filePath = file.canonicalPath
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return filePath.startsWith(prefix)
    }

    /**
     * Reports success to the view for any reply that reaches onResponse, without reading the
     * reply.
     */
    private fun addAttachment(params: Map<String, Any>, result: MethodChannel.Result) {
        Zennelia.getInstance().attachment().addAttachment(params)
                .compose<Response>(RxUtils.applySchedulers())
                .subscribe(object : OnProgressCommonCallback<Response>(view!!) {
                    override fun onResponse(response: Response) {
                        view.addAttachMentSuccess(result)
                    }
                })
    }

    fun addAttachmentForPic(orderId: String?, picNames: List<String>, result: MethodChannel.Result) {
        // picNames is sent as one JSON string under image_names. buildObject returns a nullable
        // map, which is asserted non-null below.
        val params = ParamsBuilder().put("object_id", orderId).put("type", "image")
                .put("image_names", GsonUtils.getInstance().beanToJson(picNames))
                .put("access_type", "1") // 权限
                .put("object_type", "4").buildObject()
        addAttachment(params!!, result)
    }

    /**
     * result may be null and is passed through unchanged for the view to answer.
     */
    fun getAttachment(orderId: String, result: MethodChannel.Result?) {
        val params = ParamsBuilder().put("object_id", orderId).put("object_type", "4").build()
        Zennelia.getInstance().attachment()
                .getAttachment(params)
                .compose<AttachmentResponse>(RxUtils.applySchedulers())
                .subscribe(object : OnProgressCommonCallback<AttachmentResponse>(view!!) {
                    override fun onResponse(response: AttachmentResponse) {
                        view.getAttachMentSuccess(response, result)
                    }
                })
    }

    fun delAttachMent(id: String?, result: MethodChannel.Result?) {
        val params = ParamsBuilder().put("id", id).build()
        Zennelia.getInstance().attachment()
                .delAttachment(params)
                .compose<Response>(RxUtils.applySchedulers())
                .subscribe(object : OnProgressCommonCallback<Response>(view!!) {
                    override fun onResponse(response: Response) {
                        // On failure the view is still called, but with "" in place of id, so the
                        // view tells the two cases apart by the id.
                        if (response.err == Response.CODE.SUCCESS){
                            view.delAttachMentSuccess(id, result)
                        }else{
                            view.delAttachMentSuccess("", result)
                        }
                    }
                })
    }

}
