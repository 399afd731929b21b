/*
 * Process-wide holder that TemplateSelectSession reads for the server address, the interceptor,
 * the ids and the default parameters.
 */
package com.zennelia

import android.content.Context

/**
 * Holds the product module's settings for the screens it starts (template choice, product
 * creation): set by init before either screen opens.
 */
object ProductManager {
    @JvmStatic
    var config: ProductConfig? = null
        private set

    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun init(config: ProductConfig, context: Context) {
        this.config = config
        // Keeps the application context when there is one, so a passed activity is not retained by
        // the singleton.
        this.context = context.applicationContext ?: context
    }
}
