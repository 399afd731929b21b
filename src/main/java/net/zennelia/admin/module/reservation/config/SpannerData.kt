package net.zennelia.admin.module.reservation.config

import java.io.Serializable

/**
 * order and isasc default to key names; each *Value field holds the value paired with its key.
 */
data class SpannerData(
        var name: String,
        var order: String = "order",
        var orderValue: String,
        var isasc: String = "isasc",
        var isascValue: String
) : Serializable
