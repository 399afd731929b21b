/*
 * Holds a declaration list; isLast is true only when is_last is exactly 1.
 */
package net.zennelia.lib.core.bean

class DeclarationResponse(val list: List<Declaration>? = emptyList(), val is_last: Int) :
    Response() {

    val isLast: Boolean
        get() = is_last == 1
}
