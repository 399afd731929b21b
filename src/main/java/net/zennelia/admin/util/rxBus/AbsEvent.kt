/*
 * Base for bus events: a mutable integer code, 10000 by default, and optional data.
 */
package net.zennelia.admin.util.rxBus

abstract class AbsEvent<T>(
        var eventCode: Int = 10000,
        var data: T? = null
): Event
