/*
 * Carries the inputs for creating an item from a recognised picture and lets Android pass them
 * between components as a Parcelable. writeToParcel flattens the twelve properties in a fixed
 * order. The Parcel constructor, reached through CREATOR.createFromParcel, reads them back in
 * exactly that order, so any added or reordered field must change both in step.
 */
package net.zennelia.lib.core.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class IdentifyPicCreateData(
    var itemRef: String,
    var stcRecogniseId: String,
    var productName: String? = null,
    var img: List<Uri>? = null,
    var colorArr: List<Color>? = null,
    var sizeArr: List<String>? = null,
    var mCat: InfoBean? = null,
    var season: InfoBean? = null,
    var year: InfoBean? = null,
    var brand: InfoBean? = null,
    var material: String? = null,
    var goodsFrom : Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "null",
        parcel.readString() ?: "null",
        parcel.readString(),
        parcel.createTypedArrayList(Uri.CREATOR),
        parcel.createTypedArrayList(Color.CREATOR),
        parcel.createStringArrayList(),
        parcel.readParcelable(InfoBean::class.java.classLoader),
        parcel.readParcelable(InfoBean::class.java.classLoader),
        parcel.readParcelable(InfoBean::class.java.classLoader),
        parcel.readParcelable(InfoBean::class.java.classLoader),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemRef)
        parcel.writeString(stcRecogniseId)
        parcel.writeString(productName)
        // A null list writes a marker that createTypedArrayList turns back into null, so absent
        // images survive the round trip.
        parcel.writeTypedList(img)
        parcel.writeTypedList(colorArr)
        parcel.writeStringList(sizeArr)
        // The constructor reads these back using InfoBean's class loader.
        parcel.writeParcelable(mCat, flags)
        parcel.writeParcelable(season, flags)
        parcel.writeParcelable(year, flags)
        parcel.writeParcelable(brand, flags)
        parcel.writeString(material)
        parcel.writeInt(goodsFrom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdentifyPicCreateData> {
        override fun createFromParcel(parcel: Parcel): IdentifyPicCreateData {
            return IdentifyPicCreateData(parcel)
        }

        override fun newArray(size: Int): Array<IdentifyPicCreateData?> {
            return arrayOfNulls(size)
        }
    }
}
