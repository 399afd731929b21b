/*
 * Holds two shared URL constants, reached through the interface's companion object.
 */
package com.solriro.common

interface Contants {
    companion object{
        const val URL_PIVACY = "http://api.appvendor.example/privacy.html"
        const val URL_SERVER = "http://api.appvendor.example/userAgreement.html"
    }
}
