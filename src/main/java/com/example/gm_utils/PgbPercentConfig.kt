/*
 * Parcelable CommonConfig carrying only isCancelable, which defaults to false.
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class PgbPercentConfig constructor(
        override var isCancelable: Boolean = false
) : CommonConfig(isCancelable)
