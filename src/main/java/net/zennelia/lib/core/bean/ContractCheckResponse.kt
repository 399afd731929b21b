/*
 * Response whose result wraps a ContractCheck; reading result before it is assigned throws.
 */
package net.zennelia.lib.core.bean

//是否拿到有效签名结果
class ContractCheckResponse : Response() {
    lateinit var result:DataWrapper<ContractCheck>
}
