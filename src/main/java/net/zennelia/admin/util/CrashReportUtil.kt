/*
 * Sets up Bugly crash reporting and wraps its logging calls in static helpers. initBugly builds a
 * strategy whose crash callback reads the shared requestBody and responseBody fields at crash
 * time. It limits uploading to the main process, sets the Walle channel, and uses the
 * environment's company name both as the user id and to pick develop mode. The other methods
 * forward non-fatal exceptions, logs, user data and scene tags to Bugly.
 */
package net.zennelia.admin.util

import android.content.Context
import android.os.Process
import com.solriro.zennelia.common.kotlinExtend.then
import com.meituan.android.walle.WalleChannelReader
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.wansir.lib.logger.Logger
import net.zennelia.admin.App
import net.zennelia.admin.SDKHelper
import net.zennelia.admin.core.DataManager
import java.nio.charset.Charset
import java.util.LinkedHashMap

class CrashReportUtil {

    companion object {
        /**
         * Shared mutable state: whatever was assigned last is what a crash report carries, and
         * null is sent as an empty string.
         */
        @JvmField
        var requestBody:String?=null

        @JvmField
        var responseBody:String?=null

        @JvmStatic
        fun getChannelName(context: Context): String {
            // Falls back to "ShopZennelia" when the APK carries no Walle channel.
            val channel = WalleChannelReader.getChannel(context.applicationContext,"ShopZennelia")
            return channel ?: "ShopZennelia"
        }

        @JvmStatic
         fun initBugly() {

            val context = App.getContext()
            val packageName = context.packageName
            val processName  = SystemUtils.getProcessName(Process.myPid())

            val strategy = getStrategy(context)

            // 设置是否为上报进程
            strategy.isUploadProcess =
                    processName == null || processName == packageName
            strategy.setAppChannel(getChannelName(context))

            // If the environment has no company name, a fixed fallback string is used. That same
            // value then becomes the Bugly user id.
            val companyName =DataManager.getInstance().environment.companyName ?: "2.82.1"
            val isDevelopMode = getDevelopMode(companyName)

            Logger.e("""company:$companyName isDevelopMode:$isDevelopMode""")

            if(isDevelopMode) {

                //bugly开发设备设置
                CrashReport.setIsDevelopmentDevice(context, false)
            }
            //初始化
            Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy)
            CrashReport.setUserId(context, String.format("%s",companyName) );
            val channel = WalleChannelReader.getChannel(App.getContext())
            CrashReport.setAppChannel(App.getContext(), channel.then("official"));
            putUserData(context,"VERSION_CODE", String.format("%s", "1601"))
            putUserData(context,"DEBUG", String.format("%s", "false"))
            SDKHelper.setBuglyDevelopment()
        }

        /**
         * Returns true only for the three names listed in the first branch. Every other name gives
         * false, including the one with its own branch.
         */
        private fun getDevelopMode(companyName:String): Boolean {

           return when(companyName){
                "测试部一库多店","测试部多库多店", "测试部居士科技" ->{
                    true
                }
                "多客测试店1" -> {
                    false
                }else -> {
                    false
                }
            }

        }

        private fun getPhoneMsg(): Map<String, String> {
            val msgMap = LinkedHashMap<String, String>()

            msgMap["requestBody"] = requestBody?: ""
            msgMap["responseBody"] =responseBody?: ""

            return msgMap
        }


        /**
         * Bugly calls the callback while it handles a crash and attaches the returned bytes as
         * extra data. Example: requestBody "a" and responseBody null give "request:a response: ".
         * An exception while encoding returns null, so no extra data is attached.
         */
        private fun getStrategy(context: Context): BuglyStrategy {
            val strategy = CrashReport.UserStrategy(context)
            strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
                public override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): ByteArray? {

                    return try {

                       "request:${requestBody ?:""} response: ${responseBody ?:""}".toByteArray(Charset.forName("UTF-8"))

                    } catch (e: Exception) {
                        null
                    }
                }
            })

            return strategy
        }

        @JvmStatic
        fun loge( any: Any,  responseBody: String){
            BuglyLog.e(any.javaClass.simpleName,responseBody);
        }

        @JvmStatic
        fun putUserData(context: Context,useKey:String,userValue:String){

                CrashReport.putUserData(context,  useKey, userValue)

        }

        @JvmStatic
        fun  recErrorMsg(e: Throwable){

            CrashReport.postCatchedException(e)
            BuglyLog.i("recErrorMsg",  e.message);
        }

        @JvmStatic
        fun  recErrorMsg(msg:String){
            recErrorMsg(Exception(msg))
        }

        @JvmStatic
        fun  setUserSceneTag(context: Context,scene:Int){

            CrashReport.setUserSceneTag(context,scene)
        }

        private fun setLocalPluginStatus(map:LinkedHashMap<String,String>,key:String,value:Int)
        {

            map[key] = if (DataManager.getInstance().isLocalPluginEnable(value)) "1" else "0"
        }

    }
}
