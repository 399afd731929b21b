/*
 * Receives the data of a successful scan as a string from the scan permission listener.
 */
package net.zennelia.admin.helper

interface ScanResultCallback {
    fun scanResult(result: String)
}
