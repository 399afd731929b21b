/*
 * FilterBean subtype with a mutable selected flag, false by default.
 */
package net.zennelia.lib.core.bean

class OrderTagBean(var selected:Boolean = false) : FilterBean()
