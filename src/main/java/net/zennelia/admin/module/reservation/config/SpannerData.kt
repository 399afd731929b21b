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
) : Serializable {
        /**
         * The form the shipping, receiving and reservation configs build entries with: the sort
         * field and its direction value ("0" max first, "1" min first).
         */
        constructor(name: String, orderFields: String, value: String) : this(name, orderValue = orderFields, isascValue = value)
}
