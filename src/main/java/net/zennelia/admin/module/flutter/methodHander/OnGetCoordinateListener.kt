/*
 * Three outcomes of a coordinate lookup. Only success carries data, the Coordinate found; the
 * other two tell the caller to retry or give up.
 */
package net.zennelia.admin.module.flutter.methodHander

import net.zennelia.admin.module.flutter.bean.Coordinate

/**
 * Answer of FlutterMoreMethodCallHandler.getSettingCoordinate.
 */
interface OnGetCoordinateListener {
    /** The Flutter page is not laid out yet: ask again. */
    fun getCoordinateNotReady()

    fun getCoordinateSuccess(coordinate: Coordinate)

    /** No such entry (or too many retries). */
    fun getCoordinateNone()
}
