/*
 * Sends diagnostic logs along two routes. postJournalToService builds an UploadErrorBean from
 * DataManager state and sends it to the Ali log service. The other methods hand messages to the
 * Flutter logger through postToFlutterLog. The bad-network and wtf variants first serialize an
 * UploadErrorBean to JSON, filled with company, staff and language values from DataCenterManager.
 */
package net.zennelia.admin.helper

import com.solriro.common.alilog.AliLogManager
import com.solriro.common.gmbase.bean.FlutterLogBean

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.LanguageHelper
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.UploadErrorBean
import net.zennelia.lib.core.bean.UploadJournalType

object JournalHelper {

    /**
     * 上传指定日志到 AliLogManager
     */
    fun postJournalToService(msg: String = "", type: String = UploadJournalType.JOURNAL_NET.key) {
        val url = DataManager.getInstance().aliNativeLogType
        // A null or empty log endpoint from DataManager makes the upload a no-op.
        if (url.isNullOrEmpty()) return
        val env = DataManager.getInstance().environment
        val token = DataManager.getInstance().maskToken
        val companyId = env.id.toString()
        val staffId = env.staffId.toString()
        // The version and app type are fixed literals here, and the same values are repeated in
        // the two Flutter methods below.
        val appVersion = "2.82.1"
        val appType = "41"
        // A null language becomes an empty string, so the bean always receives a non-null value.
        val languageKey = LanguageHelper.getLanguage() ?: ""

        val aliLog = UploadErrorBean(type, msg, token, companyId, staffId, appVersion, appType, languageKey)
        AliLogManager.sendLog(aliLog, url)
    }

    /**
     * 上传 弱网日志到 flutter 日志
     *
     */
    fun postBadNetLog(msg: String = "") {
        val type = UploadJournalType.JOURNAL_NET.key//日志类型
        val token = DataManager.getInstance().maskToken
        val companyId = DataCenterManager.userDataObject["company_id"]
        val staffId = DataCenterManager.userDataObject["staff_id"]
        val version = "2.82.1"
        val appType = "41"
        val language = DataCenterManager.appDataObject["language_key"]
        val data = UploadErrorBean(type, msg, token, companyId, staffId, version, appType, language)
        val logDataJson = GsonUtils.getInstance().beanToJson(data)
        // The bean's type stays JOURNAL_NET, while the Flutter tag is JOURNAL_BAD_NET_RECORD and
        // the level is "optd".
        postToFlutterLog(logDataJson, UploadJournalType.JOURNAL_BAD_NET_RECORD.key, "optd")
    }


    /**
     * 上传 info 类型日志到 flutter
     *
     */
    fun postInfoLog(msg: String = "") {
        // The raw message goes to Flutter as it is, without the user and app fields that the other
        // two methods add.
        postToFlutterLog(msg, UploadJournalType.JOURNAL_INFO.key, "i")
    }

    /**
     * 上传 wtf 级别日志到 flutter 日志
     *
     */
    fun postWtfLog(msg: String = "") {
        val type = UploadJournalType.JOURNAL_NET.key//日志类型
        val token = DataManager.getInstance().maskToken
        val companyId = DataCenterManager.userDataObject["company_id"]
        val staffId = DataCenterManager.userDataObject["staff_id"]
        val version = "2.82.1"
        val appType = "41"
        val language = DataCenterManager.appDataObject["language_key"]
        val data = UploadErrorBean(type, msg, token, companyId, staffId, version, appType, language)
        val logDataJson = GsonUtils.getInstance().beanToJson(data)
        // Unlike the bad-network log, the Flutter tag here is the same JOURNAL_NET type stored in
        // the bean, sent at level "wtf".
        postToFlutterLog(logDataJson, type, "wtf")
    }

    /**
     * 调用 flutter 日志记录类写入日志
     */
    fun postToFlutterLog(msg: String = "", tag: String = UploadJournalType.JOURNAL_NET.key, level: String = "i") {
        // The arguments are wrapped in the order level, message, tag.
        val log = FlutterLogBean(level, msg, tag)
        FlutterMethodHandlerHelper.flutterLoggerMethodHandler.writeLog(log)
    }
}
