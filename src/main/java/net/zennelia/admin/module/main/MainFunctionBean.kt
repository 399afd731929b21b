/*
 * One main tab: its Function, layout resource and optional title.
 */
package net.zennelia.admin.module.main

data class MainFunctionBean @JvmOverloads constructor(
    val function: Function,
    val tabLayoutId: Int,
    val tabTitle: String? = null
)
