/*
 * Keeps one Aliyun log producer client per log type and sends records through those clients.
 * createClient must run for a type before sendLog is called for that type; otherwise the record is
 * built and then dropped. Each record gets the shared fields from baseMap, then the device info
 * and an MD5 of it, then the payload: a map payload is split into separate JSON fields, and any
 * other object goes into a single content field. The private builder sets the batching, buffer,
 * persistence and timeout options, and it reports each successful send to an optional listener.
 */
package com.solriro.common.alilog

import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.solriro.zennelia.common.utils.JsonUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AliLogManager {
    private val logMap: MutableMap<String, LogProducerClient> = mutableMapOf()
    private var baseMap: Map<String, Any?> = mutableMapOf()
    fun createClient(context: Context, logConfig: AliLogConfig, type: String, listener: LogSuccessListener?) {
        // An existing client for the type wins, so a second call with a different config or
        // listener is ignored.
        val client = logMap[type]
        if (client != null) {
            return
        }
        logMap[type] = createClient(context,type, logConfig,listener)
    }

    /**
     * 获取所有日志client集合
     */
    fun getLogMap():Map<String,LogProducerClient>{
        return logMap
    }

    /**
     * 获取日志基本信息，对于所有日志是相同的
     */
    fun getBaseMap()=baseMap

    /**
     * Replaces the shared fields instead of merging them; setBaseInfo below does the same.
     */
    fun setBaseMap(baseMap: Map<String, Any?>) {
        this.baseMap = baseMap
    }

    /**
     * 获取md5值
     * @param str String
     * @return String
     */
    fun md5(str: String): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            instance.update(str.toByteArray())
            val bytes = instance.digest()
            val stringBuilder = StringBuilder()
            // Each byte is masked to the range 0..255 and padded to two hex digits. For example,
            // 0x0A gives "a", which is padded to "0a", so a 16-byte digest yields 32 characters.
            for (b in bytes) {
                val s = Integer.toHexString(b.toInt() and 0xff)
                if (!TextUtils.isEmpty(s) && s.length == 1) {
                    stringBuilder.append("0")
                }
                stringBuilder.append(s)
            }
            return stringBuilder.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only when the MD5 algorithm is unavailable, and callers then get an empty
        // string.
        return ""
    }

    /**
     * 发送日志
     * @param obj Any
     * @param type String : 日志种类
     */
    fun sendLog(obj: Any, type: String) {
        val log = Log()
        val client = logMap[type]
        //添加日志基础信息
        if (baseMap.isNotEmpty()) {
            // String values are stored as they are; any other value is serialized with JsonUtils.
            baseMap.forEach {
                if (it.value is String) {
                    log.putContent(it.key, it.value as String)
                } else {
                    log.putContent(it.key, JsonUtils.toJson(it.value))
                }
            }
        }
        // Without a registered client, the record is discarded silently, including the base fields
        // already added to it.
        if (client != null) {
            log.putContent("phoneInfo", mobileDeviceInfo)
            //唯一标识, md5(手机品牌+手机型号+API版本+系统版本)
            log.putContent("unique_code", md5(mobileDeviceInfo))
            if (obj is Map<*, *>) {
                // bean2Map flattens a map payload into one field per key, with each value
                // JSON-encoded; any other object is stored whole under content.
                val fields = JsonUtils.bean2Map(obj)
                for ((key, value) in fields) {
                    log.putContent(key, JsonUtils.toJson(value))
                }
            } else {
                log.putContent("content", JsonUtils.toJson(obj))
            }
            client.addLog(log, 1)
        }
    }

    /**
     * 获取当前手机品牌, 型号, 系统版本等信息
     * @return String
     */
    private val mobileDeviceInfo: String
        get() {
            // Brand, model, API level and release are joined into one string; sdkName has no
            // leading newline, so it ends up on the same line as the model.
            val builder = StringBuilder()
            val brand = "手机品牌: " + Build.BRAND // 手机品牌
            val model = "\n手机型号: " + Build.MODEL // 手机型号
            val sdkName = "API版本: " + Build.VERSION.SDK_INT // API版本
            val sysName = "\n系统版本: " + Build.VERSION.RELEASE // 系统版本
           builder.append(brand).append(model).append(sdkName).append(sysName)
            return builder.toString()
        }


    /**
     * 创建阿里日志client
     * @param context Context
     * @param logConfig AliLogConfig
     * @return LogProducerClient
     */
    private fun createClient(context: Context, type: String,logConfig: AliLogConfig,listener: LogSuccessListener?): LogProducerClient {
        val config: LogProducerConfig =
            LogProducerConfig(context, logConfig.endpoint, logConfig.project, logConfig.logstore, logConfig.accesskeyid,
                logConfig.accesskeysecret, logConfig.securityToken)
        config.setTopic("test_topic")
        config.addTag("test", "test_tag")

        // 设置发送日志的触发条件：
        // （1）日志数达到1024条；（2）缓存日志的大小达到1MB；（3）日志缓存时间达到3秒。
        config.setPacketLogBytes(1024 * 1024)
        config.setPacketLogCount(1024)
        config.setPacketTimeout(3000)

        // 设置缓存区日志的最大值：64MB
        config.setMaxBufferLimit(64 * 1024 * 1024)

        // 设置发送并发数最大值：1；日志最大时长：1周。
        config.setSendThreadCount(1)
        config.setMaxLogDelayTime(604800) // 7 * 86400 s == 1 week
        config.setDropDelayLog(0) //  0: false; 1: true
        config.setDropUnauthorizedLog(0) // 0: false; 1: true

        // 多个sdk实例存储日志的目录需要区分
        config.setPersistent(0) //  0: false; 1: true
        // Putting the type in the path keeps the clients apart; for example, type "play" writes
        // under filesDir/play/log.dat.
        config.setPersistentFilePath("${context.filesDir}/$type/log.dat")
        config.setPersistentForceFlush(1) //  0: false; 1: true
        config.setPersistentMaxFileCount(10)
        config.setPersistentMaxFileSize(1 * 1024 * 1024) // 1MB
        config.setPersistentMaxLogCount(64 * 1024) // 64K

        // 设置链接日志服务的超时时间，单位秒
        config.setConnectTimeoutSec(10)
        config.setSendTimeoutSec(10)
        config.setDestroyFlusherWaitSec(2)
        config.setDestroySenderWaitSec(2)

        config.setNtpTimeOffset(3)

        config.setCompressType(1)
        // The callback receives a result code, two strings and two ints, and prints all of them.
        // It calls listener.onSuccess only when the code maps to an OK result.
        return LogProducerClient(config) { i: Int, s: String, s1: String, i1: Int, i2: Int ->
            System.out.printf(
                "%s %s %s %s %s%n",
                LogProducerResult.fromInt(i),
                s,
                s1,
                i1,
                i2
            )
            if(LogProducerResult.fromInt(i).isLogProducerResultOk()&&listener!=null){
                listener.onSuccess()
            }
        }
    }

    fun setBaseInfo(map:Map<String,Any?>){
        baseMap=map
    }
}
