/*
 * A single process-wide object holds one instance of each of fifteen data holders, created when
 * the object first loads and never replaced, since every field is a val. Callers reach a holder
 * either through its field or through the matching getX function, and both return the same
 * instance. updateObject is the one write path shown. It takes a string key and a map, picks the
 * holder for that key, and hands it the map through its setData. Because the instances are fixed,
 * any reference a caller keeps still points at the holder later updates go to.
 */
package net.selderix.mcxd.gmbase

import com.solriro.common.gmbase.bean.AccountDataObject
import com.solriro.common.gmbase.bean.AppBasicConfigObject
import com.solriro.common.gmbase.bean.AppDataObject
import com.solriro.common.gmbase.bean.AttributeConfigArray
import com.solriro.common.gmbase.bean.CountryArray
import com.solriro.common.gmbase.bean.DocSaleConfigArray
import com.solriro.common.gmbase.bean.H5ConfigArray
import com.solriro.common.gmbase.bean.PluginArray
import com.solriro.common.gmbase.bean.ServerDomainObject
import com.solriro.common.gmbase.bean.UploadFileObject
import com.solriro.common.gmbase.bean.UserPermissionArray
import net.selderix.mcxd.gmbase.bean.LanguageObject
import net.selderix.mcxd.gmbase.bean.RuleConfigObject
import net.selderix.mcxd.gmbase.bean.UserDataObject
import net.selderix.mcxd.gmbase.bean.UserSettingObject

object DataCenterManager {


    var mListener: DataCenterListener? = null

    @JvmField
    val appDataObject = AppDataObject()
    @JvmField
    val accountDataObject = AccountDataObject()
    @JvmField
    val languageObject = LanguageObject()
    @JvmField
    val userDataObject = UserDataObject()
    @JvmField
    val userSettingObject = UserSettingObject()
    @JvmField
    val serverDomainObject = ServerDomainObject()

    @JvmField
    val countryArray = CountryArray()
    @JvmField
    val pluginArray = PluginArray()
    @JvmField
    val attributeConfigArray = AttributeConfigArray()
    @JvmField
    val docSaleConfigArray = DocSaleConfigArray()
    @JvmField
    val uploadFileObject = UploadFileObject()
    @JvmField
    val userPermissionArray = UserPermissionArray()
    @JvmField
    val ruleConfigObject = RuleConfigObject()
    @JvmField
    val h5ConfigArray = H5ConfigArray()
    @JvmField
    val appBaseConfigObject = AppBasicConfigObject()

    /*
     * Getters of the holders: Kotlin callers use both forms, DataCenterManager.x and
     * DataCenterManager.getX(), so the holders are fields and these the getters.
     */
    fun getAppDataObject(): AppDataObject = appDataObject

    fun getAccountDataObject(): AccountDataObject = accountDataObject

    fun getLanguageObject(): LanguageObject = languageObject

    fun getUserDataObject(): UserDataObject = userDataObject

    fun getUserSettingObject(): UserSettingObject = userSettingObject

    fun getServerDomainObject(): ServerDomainObject = serverDomainObject

    fun getCountryArray(): CountryArray = countryArray

    fun getPluginArray(): PluginArray = pluginArray

    fun getAttributeConfigArray(): AttributeConfigArray = attributeConfigArray

    fun getDocSaleConfigArray(): DocSaleConfigArray = docSaleConfigArray

    fun getUploadFileObject(): UploadFileObject = uploadFileObject

    fun getUserPermissionArray(): UserPermissionArray = userPermissionArray

    fun getRuleConfigObject(): RuleConfigObject = ruleConfigObject

    fun getH5ConfigArray(): H5ConfigArray = h5ConfigArray

    fun getAppBaseConfigObject(): AppBasicConfigObject = appBaseConfigObject

    /**
     * Matches the key exactly and case-sensitively, then passes the whole map to that holder's
     * setData. For example, "plugin_array" reaches pluginArray.setData(map).
     */
    fun updateObject(type: String, map: Map<String, Any>) {

        // Used as a statement with no else branch, so a key outside these fifteen, such as
        // "App_Data_Object", matches nothing and the call does nothing. Note that
        // "app_basic_config_object" follows the type name AppBasicConfigObject, not the field name
        // appBaseConfigObject.
        when (type) {
            "app_data_object" -> appDataObject.setData(map)
            "account_data_object" -> accountDataObject.setData(map)
            "language_object" -> languageObject.setData(map)
            "user_data_object" -> userDataObject.setData(map)
            "user_setting_object" -> userSettingObject.setData(map)
            "server_domain_object" -> serverDomainObject.setData(map)
            "plugin_array" -> pluginArray.setData(map)
            "attribute_config_array" -> attributeConfigArray.setData(map)
            "doc_sale_config_array" -> docSaleConfigArray.setData(map)
            "country_array" -> countryArray.setData(map)
            "upload_file_object" -> uploadFileObject.setData(map)
            "user_permission_array" -> userPermissionArray.setData(map)
            "rule_config_object" -> ruleConfigObject.setData(map)
            "h5_config_array" -> h5ConfigArray.setData(map)
            "app_basic_config_object" -> appBaseConfigObject.setData(map)
        }
    }

}
