/*
 * Subclass of FilterBean that adds no members, so it only narrows the type.
 */
package net.zennelia.lib.core.bean

class OrderStatusBean : FilterBean()
