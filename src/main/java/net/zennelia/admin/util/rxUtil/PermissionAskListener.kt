/*
 * Callbacks that receive the permissions a request granted or denied.
 */
package net.zennelia.admin.util.rxUtil

interface PermissionAskListener {
    //允许
    fun doAfterGrand(vararg permission: String)

    //拒绝
    fun doAfterDenied(vararg permission: String)
}
