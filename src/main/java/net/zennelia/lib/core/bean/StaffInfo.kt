/*
 * Pairs two mutable, required strings; neither has a default value.
 */
package net.zennelia.lib.core.bean

data class StaffInfo(
    // 员工ID
    var id: String,
    // 员工名称
    var name: String
)
