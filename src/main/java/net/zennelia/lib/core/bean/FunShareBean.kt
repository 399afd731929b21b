/*
 * Holds three string identifiers, receiptsID, receiptsType and docID, all non-null.
 */
package net.zennelia.lib.core.bean

data class FunShareBean (val receiptsID: String, val receiptsType: String, val docID: String)
