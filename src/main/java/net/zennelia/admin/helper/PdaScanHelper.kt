/*
 * Process-wide on/off flag for the hand-held scanner, marked @Volatile so a read on another thread
 * sees the latest toggle.
 */
package net.zennelia.admin.helper

/**
 * Whether the hand-held (PDA) scanner may deliver codes: screens that scan with the camera close
 * it while they are open and open it again when they close.
 */
object PdaScanHelper {

    @Volatile
    @JvmStatic
    var isScanOpen = true
        /**
         * The setter is private, so the flag changes only through openScan and closeScan.
         */
        private set

    @JvmStatic
    fun openScan() {
        isScanOpen = true
    }

    @JvmStatic
    fun closeScan() {
        isScanOpen = false
    }
}
