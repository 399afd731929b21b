/*
 * Parcelable popup settings for a gif: a cancel flag and a gifType that defaults to "report".
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class GifConfig(override var isCancelable: Boolean = false, var gifType: CharSequence="report") : CommonConfig(isCancelable)
