/*
 * Parcelable base holding the cancelable flag, which AdConfig overrides and passes up.
 */
package com.example.gm_utils

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class CommonConfig(open var isCancelable: Boolean = false) : Parcelable
