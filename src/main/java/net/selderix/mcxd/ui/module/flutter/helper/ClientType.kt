/*
 * Defines four fixed client kinds as plain enum constants with no data.
 */
package net.selderix.mcxd.ui.module.flutter.helper

enum class ClientType {
    Customer,
    Supplier,
    CustormerFromContact,
    SupplierFromContact
}
