/*
 * A Parcelable contact entry with a mutable selection flag that starts unselected.
 */
package net.zennelia.lib.core.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddressBookBean(val name: String, val phone: String, var selectedItem:Boolean = false):Parcelable
