/*
 * Data-class filter entry holding an optional pay_channel value, null by default.
 */
package net.zennelia.lib.core.bean

data class ChannelBean(
    var pay_channel:String? = null
):FilterBean()
