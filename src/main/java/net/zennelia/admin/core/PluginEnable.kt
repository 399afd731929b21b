/*
 * Wraps a single switch read from DataManager's stored string values by key.
 */
package net.zennelia.admin.core

/**
 * Holder of EnableHelper.pluginDetail: switches of plugin behaviour that screens read.
 */
class PluginEnable {

    /** A new product starts with the mixed color; off unless the setting holds "1". */
    fun isAddDefaultMixedColorEnable(): Boolean {
        // Kotlin's == is null-safe: a missing value, "0" or any text other than "1" all give
        // false.
        return "1" == DataManager.getInstance().getFlutterStringValue("add_default_mixed_color")
    }
}
