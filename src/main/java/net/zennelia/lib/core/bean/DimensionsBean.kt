/*
 * Adds no members to FilterBean, giving it a separate type name.
 */
package net.zennelia.lib.core.bean

class DimensionsBean : FilterBean() {


}
