/*
 * Wraps a map of DrawerBean entries, keyed by string, in a Response.
 */
package net.zennelia.lib.core.bean

class DrawerResponse(bean: MutableMap<String, DrawerBean>) : Response() {
    var data: MutableMap<String, DrawerBean> = LinkedHashMap<String, DrawerBean>()
        get() = field

    init {
        this.data = bean
    }
}
