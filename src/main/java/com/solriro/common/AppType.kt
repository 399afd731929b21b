/*
 * Lists three application variants that are told apart only by constant name.
 */
package com.solriro.common

enum class AppType {
    AIR_READ,
    AIR_BLACK,
    PRO
}
