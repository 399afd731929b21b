/*
 * Both callbacks get the tapped link's title and url as non-null Kotlin strings.
 */
package com.solriro.common.widget

/**
 * Taps on the service agreement and privacy policy links of ServerPrivacyLayout.
 */
interface OnServerPrivacyLayoutClickListener {
    fun onServerClick(title: String, url: String)
    fun onPrivacyClick(title: String, url: String)
}
