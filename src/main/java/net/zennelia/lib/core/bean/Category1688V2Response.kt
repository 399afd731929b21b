/*
 * Models a category response parsed by Gson: each Data entry holds names, parent and child
 * category IDs, a leaf flag and nested Data entries.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

//分类详情接口
data class Category1688V2Response(
    @SerializedName("data")
    val data: List<Data> = emptyList()
) : Response() {

    /**
     * The inner data list lacks SerializedName, so Gson maps it by its field name.
     */
    data class Data(
        @SerializedName("fullName")
        val fullName: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("categoryId")
        val categoryId: String = "0",
        @SerializedName("parentIds")
        val parentIds:List<Long> = emptyList(),
        @SerializedName("childIds")
        val childIds:List<Long> = emptyList(),
        @SerializedName("isLeaf")
        val isLeaf: Boolean = false,
        val data: List<Data> = emptyList()
    ) {
        /**
         * Checks the first of parentIds; with the default empty list this
         * returns false.
         */
        fun isTopLevel(): Boolean {
            return parentIds.firstOrNull() == 0L
        }

        /**
         * String conversion of an entry yields only fullName, which is empty by default.
         */
        override fun toString(): String {
            return fullName
        }

    }
}
