package net.zennelia.lib.core.bean

import java.io.Serializable

/**
 * The registered address of a company found by the company search.
 */
data class MicroAddress(
    val street: String? = null,
    val city: String? = null,
    val postCode: String? = null,
    /** The whole address in one line. */
    val simpleValue: String? = null
) : Serializable
