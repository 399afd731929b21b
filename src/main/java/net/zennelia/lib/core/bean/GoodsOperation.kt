/*
 * Pairs an Operation with a name; as a data class, equality compares both values.
 */
package net.zennelia.lib.core.bean

data class GoodsOperation(val operation: Operation, val name:String)
