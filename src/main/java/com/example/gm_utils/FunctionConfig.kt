/*
 * Parcelable popup settings read by FunctionPopDelegate: a message, an image URL, a type, and the
 * text and colors of two buttons. isCancelable is forwarded to CommonConfig. Empty strings leave
 * the layout's defaults in place.
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class FunctionConfig(
    override var isCancelable: Boolean = false,
    var msg: String,
    var leftButtonText: String,
    var leftButtonBackgroundColor: String,
    var leftButtonTextColor: String,
    var rightButtonText: String,
    var rightButtonBackgroundColor: String,
    var rightButtonTextColor: String,
    var type: String,
    var imageUrl: String
) : CommonConfig(isCancelable)
