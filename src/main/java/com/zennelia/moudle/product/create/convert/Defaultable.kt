/*
 * Lets code find the starting choice in any list by filtering on isDefault.
 */
package com.zennelia.moudle.product.create.convert

/**
 * An option that may start out chosen.
 */
interface Defaultable {
    fun isDefault(): Boolean
}
