/*
 * Wraps the list of payment ways in a response. The result and the list default to empty values,
 * though both types stay nullable.
 */
package net.zennelia.lib.core.bean

data class AggregatePayBean(val result: Result? = Result()) : Response() {
    data class Result(val payment_way: List<PaymentWay>? = emptyList()) {
        data class PaymentWay(val id: Long,
                              val name: String = "",
                              var enable: Int,
                              val need_auth:Int
        )
    }
}
