/*
 * Parcelable CommonConfig with message text, empty by default, and isCancelable, default false.
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class PgbCommonConfig constructor(
        var msg: CharSequence = "",
        override var isCancelable: Boolean = false
) : CommonConfig(isCancelable)
