/*
 * Holds a header string array with an action and notice text.
 */
package net.zennelia.admin.module.analysis

data class BundleData(var headStr: Array<String>, var action: String, var notice: String)
