/*
 * Carries a name and id pair across Android components as a Parcel; CREATOR rebuilds each instance
 * through the Parcel constructor.
 */
package net.zennelia.lib.core.bean

import android.os.Parcel
import android.os.Parcelable

data class InfoBean(var name: String = "", var id: String = "-1") : Parcelable {
    /**
     * Reads name then id, the order writeToParcel writes them; a null read becomes the text
     * "null".
     */
    constructor(parcel: Parcel) : this(parcel.readString().toString(), parcel.readString().toString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InfoBean> {
        override fun createFromParcel(parcel: Parcel): InfoBean {
            return InfoBean(parcel)
        }

        override fun newArray(size: Int): Array<InfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
