/*
 * Carries a wrapped RenewalInfo; result is lateinit and throws if read before it is set.
 */
package net.zennelia.lib.core.bean

class RenewalResponse : Response() {
    lateinit var result: DataWrapper<RenewalInfo>
}
