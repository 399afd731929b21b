/*
 * Subclasses FilterBean without adding members, giving it a separate type.
 */
package net.zennelia.lib.core.bean

class SupplierBean : FilterBean() {
}
