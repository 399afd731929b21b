/*
 * Gson-mapped package group whose fold, id and name are all kept as strings.
 */
package net.zennelia.admin.module.account.bean

import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("fold")
    val fold: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
)
