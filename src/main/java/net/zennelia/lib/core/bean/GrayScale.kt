/*
 * Holds two mutable strings, an address version and current environment, without defaults.
 */
package net.zennelia.lib.core.bean

class GrayScale(
    var addressVersion: String,
    var currentENV: String
)
