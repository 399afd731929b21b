/*
 * Resolves credentials and the language key while moving away from older storage. Each token
 * getter prefers the value in the shared user data object and otherwise falls back to the legacy
 * value held by DataManager.
 */
package net.zennelia.admin.helper

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.LanguageHelper

object CompatibleHelper {

    /**
     * token 兼容
     */
    fun checkToken(): String {
        if (DataCenterManager.userDataObject["token"].isNotEmpty()) {
            return DataCenterManager.userDataObject["token"]
        }
        // With no token in the shared user data, the legacy key is returned. When that key is
        // non-empty, DataManager's userKey is set to an empty string before returning; the read
        // goes through oldUserKey but the reset goes through userKey.
        val token = DataManager.getInstance().oldUserKey
        if (token.isNotEmpty()) {
            DataManager.getInstance().userKey = ""
        }
        return token
    }

    /**
     * account_token 兼容
     */
    fun checkAccountToken(): String {
        if (DataCenterManager.userDataObject["account_token"].isNotEmpty()) {
            return  DataCenterManager.userDataObject["account_token"]
        }
        // This follows the same fallback as checkToken: the legacy account key is returned and, if
        // it is non-empty, accountKey is reset to an empty string.
        val accountToken = DataManager.getInstance().oldAccountKey
        if (accountToken.isNotEmpty()) {
            DataManager.getInstance().accountKey = ""
        }
        return accountToken
    }

    /**
     * mask_token 兼容
     */
    fun checkMaskToken(): String {
        if (DataCenterManager.userDataObject["mask_token"].isNotEmpty()) {
            return  DataCenterManager.userDataObject["mask_token"]
        }
        val maskToken = DataManager.getInstance().oldMaskToken
        if (maskToken.isNotEmpty()) {
            DataManager.getInstance().maskToken = ""
        }
        return maskToken
    }

    /**
     * language_key 兼容
     */
    fun checkLanguageKey(): String {
        // The language key is returned even when empty. A non-empty value also clears the stored
        // Flutter language tag.
        val languageKey = LanguageHelper.getFlutterLanguage()
        if (languageKey.isNotEmpty()) {
            DataManager.getInstance().setFlutterLanguageTag("")
        }
        return languageKey
    }


}
