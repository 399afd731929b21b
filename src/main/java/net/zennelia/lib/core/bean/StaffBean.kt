/*
 * Staff entry that reuses FilterBean as is, passing id and name through.
 */
package net.zennelia.lib.core.bean

class StaffBean(id: Long = -1L, name: String = "") : FilterBean(id, name)
