/*
 * Response subtype whose name and address Gson fills, both defaulting to empty strings.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

class CheckVatResponse: Response() {

    @SerializedName("name")
    var name: String = ""
    @SerializedName("address")
    var address: String = ""
}
