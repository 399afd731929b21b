/*
 * Holds a shared marker character, read as Symbol.FACTORY_TAG without an instance.
 */
package net.zennelia.lib.core.constant

public class Symbol {
    companion object {
        const val FACTORY_TAG = "✂"
    }
}
