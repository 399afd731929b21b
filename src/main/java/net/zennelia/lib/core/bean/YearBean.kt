/*
 * A FilterBean subtype carrying one optional description, null by default.
 */
package net.zennelia.lib.core.bean

data class YearBean(
    var desc:String?=null
) : FilterBean()
