/*
 * Declares the callback that receives a type key and a data map to save.
 */
package net.selderix.mcxd.gmbase

interface DataCenterListener {
    fun saveData(type: String, data: Map<String, Any>)
}
