/*
 * Parcelable wrapper that carries one string paired with a map of nullable values.
 */
package net.zennelia.admin.module.flutter.base

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class MapParams(val pair: Pair<String, Map<String, Any?>>): Parcelable
