/*
 * Builds locale-based storage keys: for en_US and key "x", these give "en-USx" and "en-US-utimex".
 */
package com.zennelia.multilanguage.utils

import java.util.Locale

public fun Locale.getSaveKeyWord(key: String = ""):String{
    return "${language}-${country}${key}"
}

public fun Locale.getSaveUtimeKeyWord(key: String = "" ):String{
    return "${language}-${country}-utime${key}"
}
