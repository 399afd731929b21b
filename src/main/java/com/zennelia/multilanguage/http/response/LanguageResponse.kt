/*
 * Model that Gson fills from the getLanguageFile response.
 */
package com.zennelia.multilanguage.http.response

import com.google.gson.annotations.SerializedName

/**
 * The translation server's answer: err 0 is success; info maps keys to texts, utime marks the
 * version to ask from next time.
 */
class LanguageResponse {
    var err: Int = 0
    @SerializedName("msg")
    var message: String = ""
    /**
     * Stays null when the answer carries no info field.
     */
    var info: HashMap<String, String>? = null
    var utime: String? = null

    val isSuccess: Boolean
        get() = err == 0
}
