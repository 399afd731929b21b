/*
 * A FilterBean subtype that adds only an optional desc, which is null by default.
 */
package net.zennelia.lib.core.bean

data class SeasonBean(var desc: String? = null) : FilterBean()
