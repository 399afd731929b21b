/*
 * Holds the status part of a server answer, which subclasses extend with payload fields.
 */
package com.zennelia.domain.response

import com.google.gson.annotations.SerializedName

/**
 * The envelope of the goods module's server answers: code 0 is success, message says why not.
 */
open class Response {
    /**
     * Read from either key; an answer with neither keeps 0 and so counts as a success.
     */
    @SerializedName(value = "code", alternate = ["err"])
    var code: Int = 0

    @SerializedName(value = "message", alternate = ["msg"])
    var message: String = ""

    open val isSuccess: Boolean
        get() = code == 0
}
