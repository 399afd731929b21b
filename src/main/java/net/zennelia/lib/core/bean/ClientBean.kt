/*
 * Data-class filter entry with an optional pay_type, null unless set.
 */
package net.zennelia.lib.core.bean

data class ClientBean(
    var pay_type:String?=null
):FilterBean()
