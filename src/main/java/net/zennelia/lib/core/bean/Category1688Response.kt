/*
 * Gson-mapped response that extends Response with a list of Data entries, and the list defaults to
 * empty. Each entry describes one category with its level, leaf flag, parent IDs and child
 * references.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class Category1688Response(
    @SerializedName("data") val data: List<Data> = emptyList()
) : Response() {
    /**
     * One category entry: parentIDs arrives as a single string, while children come both as bare
     * IDs and as id-name pairs.
     */
    data class Data(
        @SerializedName("categoryID") val categoryID: Long = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("level") val level: String = "",
        @SerializedName("isLeaf") val isLeaf: Boolean = false,
        @SerializedName("parentIDs") val parentIDs: String = "",
        @SerializedName("childIDs") val childIDs: List<Long> = emptyList(),
        @SerializedName("childCategorys") val childCategorys: List<ChildCategory> = emptyList()
    ) {
        /**
         * Child reference that carries only its numeric id and display name.
         */
        data class ChildCategory(
            @SerializedName("id") val id: Long = 0,
            @SerializedName("name") val name: String = ""
        )
    }
}
