/*
 * Result of adding a size: the Response base plus the new id.
 */
package net.zennelia.lib.core.bean

data class SizeAddResponse(
    val id: Long
) : Response() {

}
