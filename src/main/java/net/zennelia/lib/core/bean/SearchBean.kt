package net.zennelia.lib.core.bean

/**
 * The search entry at the top of a filter-menu section.
 */
class SearchBean(id: Long = -1L, name: String = "") : FilterBean(id, name)
