/*
 * Parcelable settings for the ad popup: image URLs, size in dp, and where the close and image
 * buttons sit.
 */
package com.example.gm_utils

import kotlinx.android.parcel.Parcelize

@Parcelize
class AdConfig(
        override var isCancelable: Boolean = false,
        var imageUrl: String,
        var closeGravityType: GravityType,
        var width: Float,
        var height: Float,
        var imgButtonUrl: String,
        var imgGravityType: GravityType,
) : CommonConfig(isCancelable)
