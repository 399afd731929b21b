/*
 * Adds no members of its own; everything it has comes from FilterBean.
 */
package net.zennelia.lib.core.bean

class AddressInfoBean() : FilterBean() {
}
