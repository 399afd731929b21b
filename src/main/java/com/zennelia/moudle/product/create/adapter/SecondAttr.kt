/*
 * Holds one selectable sub-attribute; its title and hook flag can change.
 */
package com.zennelia.moudle.product.create.adapter

data class SecondAttr(val id: Long?, var title: String?, val value: Any?, var isShowHook: Boolean)
