/*
 * Callback from the product module to the host app; loadWebUrl may receive null.
 */
package com.zennelia

/**
 * What the product module reports back to the app: whether the product was created, and a web
 * page to open.
 */
interface ProductListener {
    fun actionState(state: Boolean)
    fun loadWebUrl(url: String?)
}
