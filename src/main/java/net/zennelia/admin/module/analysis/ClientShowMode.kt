package net.zennelia.admin.module.analysis

/**
 * How the customers of a product are listed: every purchase (All) or one summed row per customer
 * (Sum); mode is the client_show_type the server is sent.
 */
enum class ClientShowMode(val mode: String) {
    All("all"),
    Sum("sum")
}
