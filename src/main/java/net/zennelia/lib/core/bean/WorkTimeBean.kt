/*
 * Parcelable, Gson-mapped work schedule holding a private integer status code, exposed as a
 * Boolean through several accessors, plus seven nullable per-day Weekday slots.
 */
package net.zennelia.lib.core.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WorkTimeBean(
    @SerializedName("status")
    private var statusCode: Int = 0,
        @SerializedName("weekday1")
    var weekday1: Weekday? = null,
        @SerializedName("weekday2")
    var weekday2: Weekday? = null,
        @SerializedName("weekday3")
    var weekday3: Weekday? = null,
        @SerializedName("weekday4")
    var weekday4: Weekday? = null,
        @SerializedName("weekday5")
    var weekday5: Weekday? = null,
        @SerializedName("weekday6")
    var weekday6: Weekday? = null,
        @SerializedName("weekday7")
    var weekday7: Weekday? = null,
) : Parcelable {
    /**
     * True only when the stored code is exactly 1, so 0, 2 or -1 all read as disabled.
     */
    val isEnable: Boolean
        get() = statusCode == 1

    /**
     * The same switch as a Boolean property, for callers that assign it.
     */
    var status: Boolean
        get() = statusCode == 1
        /**
         * Renamed on the JVM so this setter does not clash with setStatus(Boolean) below.
         */
        @JvmName("setStatusValue")
        set(value) {
            statusCode = if (value) 1 else 0
        }

    /**
     * Same mapping as the property setter: true stores 1, false stores 0.
     */
    fun setStatus(enable: Boolean) {
        statusCode = if (enable) 1 else 0
    }
}
