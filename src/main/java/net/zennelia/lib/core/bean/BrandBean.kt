/*
 * Data holder that adds an optional, nullable description to whatever fields it inherits from
 * FilterBean.
 */
package net.zennelia.lib.core.bean

data class BrandBean(
    var desc: String? = null,
) : FilterBean()
