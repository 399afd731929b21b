/*
 * Holds one detail row: its view type, a title string resource id, the content text and a phone
 * flag.
 */
package net.zennelia.admin.module.customer.adapter

data class CustomerDetailSectionBean @JvmOverloads constructor(
    var itemViewType: Int,
    var leftTitle: Int = -1,
    var rightContent: String? = "",
    var isPhone: Boolean = false
)
