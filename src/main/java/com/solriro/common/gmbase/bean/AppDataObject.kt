/*
 * Holds app-level data such as version, font scale, language and device information. After each
 * parse it sends the network line type to NetworkLineManager, and AppBasicConfigObject reads the
 * same key when it updates the channel configuration.
 */
package com.solriro.common.gmbase.bean

import com.solriro.common.network.NetworkLineManager
import net.selderix.mcxd.gmbase.bean.GMBaseObject

/**
 *
 * 应用数据信息
 *
 */
class AppDataObject : GMBaseObject<String>("app_data_object") {

    companion object {
        const val APP_VERSION = "app_version"
        const val FONT_SCALE = "font_scale"
        const val LANGUAGE_KEY = "language_key"
        const val MOBILE_INFO = "mobile_info"
        const val SCENE = "scene"
        const val APP_PID = "app_pid"
        const val SERVER_ENV = "server_env"
        const val TROJAN_VERSION = "trojan_version"
        const val TABBAR_HEIGHT = "tabbar_height"
        const val DEVICE_SN = "device_sn"
        const val SYSTEM_LANG= "system_lang"
        const val SYSTEM_REGION = "system_region"
        const val NETWORK_LINE_TYPE = "network_line_type"
    }

    /**
     * get runs after super.translateData, so it reads whatever the base parsing has just stored.
     */
    override fun translateData(json: String?) {
        super.translateData(json)
        //将通道类型更新到网络层
        NetworkLineManager.applyLine( get(NETWORK_LINE_TYPE))
    }
}
