/*
 * Parcelable CommonConfig carrying resImg, message text and isCancelable, default false.
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class ImgTextConfig constructor(
        var resImg: Int,
        var msg: CharSequence,
        override var isCancelable: Boolean = false
) : CommonConfig(isCancelable)
