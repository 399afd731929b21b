/*
 * A two-value enum that tells Integer apart from Decimal.
 */
package net.zennelia.admin.util

enum class Type {
    Integer, Decimal
}
