/*
 * Defines the string keys under which Flutter passes each kind of business data as key-value
 * pairs. The keys are constants in the companion of a source-retained annotation, and the shown
 * data classes pass the same strings to their base constructors (for example "account_data_object"
 * in AccountDataObject). Values ending in "_object" pair with GMBaseObject subclasses and values
 * ending in "_array" with GMBaseArray subclasses.
 */
package com.solriro.common.gmbase

import kotlin.annotation.AnnotationRetention

/**
 *
 * flutter数据类型
 * flutter通过kv的方式来传递各类型的业务数据，此类定义key
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FlutterDataType {
    /**
     * The annotation has SOURCE retention and no members, so it leaves nothing at runtime; these
     * constants are compile-time constants inlined at each use.
     */
    companion object {
        //账户信息
        const val ACCOUNT_DATA = "account_data_object"

        //用户信息
        const val USER_DATA = "user_data_object"

        //应用数据
        const val APP_DATA = "app_data_object"

        //应用的默认配置
        const val APP_BASIC_CONFIG_OBJECT = "app_basic_config_object"

        // 服务器域名
        const val SERVER_DOMAIN = "server_domain_object"
        //app任务id列表
        const val APP_TASK = "app_task_array"
        //国家
        const val COUNTRY_ARRAY = "country_array"
        //语言地区信息
        const val LANGUAGE = "language_object"
        //自定义翻译
        const val LANGUAGE_REPLACE = "language_replace_rule_object"
        //语言列表
        const val LANGUAGE_TYPE = "language_type_array"
        //文件上传相关
        const val UPLOAD_FILE_OBJECT = "upload_file_object"
        //用户的个人设置
        const val USER_SETTING_OBJECT = "user_setting_object"
        //用户的权限
        @Deprecated(message = "use USER_PERMISSION_ARRAY")
        const val USER_PERMISSION_OBJECT = "user_permission_object"

        //规则配置
        const val RULE_CONFIG_OBJECT = "rule_config_object"

        /**
         * 单据配置
         */
        const val DOC_SALE_CONFIG_ARRAY = "doc_sale_config_array"

        /**
         * H5配置
         */
        const val H5_CONFIG_ARRAY = "h5_config_array"

        /**
         * 属性配置
         */
        const val ATTRIBUTE_CONFIG_ARRAY = "attribute_config_array"


        //用户的权限
        const val USER_PERMISSION_ARRAY = "user_permission_array"

        /*
         * 插件列表
         * */
        const val PLUGIN_ARRAY = "plugin_array"
    }
}
