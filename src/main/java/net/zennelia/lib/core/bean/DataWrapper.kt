/*
 * Generic holder of one nullable data value, seen by Java as a plain field.
 */
package net.zennelia.lib.core.bean

import kotlin.jvm.JvmField

class DataWrapper<T> {
    @JvmField
    var data: T? = null
}
