/*
 * Filter entry carrying one optional category string, null when unset.
 */
package net.zennelia.lib.core.bean

class CategoryBean(
    var category: String? = null
) : FilterBean()
