/*
 * Converts between group numbers and manifest permission names, reads a group's current state with
 * ContextCompat and starts the system dialog. RequestPermission resets the delegate's
 * requestResults and stores each group it can answer without asking. It then either replies at
 * once through delegate.result or leaves the reply to the request-code callback. A group number
 * can be requested only if getManifestNames has a list for it.
 */
package com.example.gm_utils.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.gm_utils.GmUtilsDeleagete

/**
 * 权限工具：flutter 侧以权限组编号请求/查询权限，结果以状态字符串回传
 * (组编号与状态值与 flutter 侧 permission_handler 约定一致)
 */
object PermissionUtils {
    // 权限组
    const val GROUP_CALENDAR = 0
    /**
     * Numbers are not contiguous: 10 and 16 to 19 have no constant, and any number without a list
     * in getManifestNames counts as unknown.
     */
    const val GROUP_CAMERA = 1
    const val GROUP_CONTACTS = 2
    const val GROUP_LOCATION = 3
    const val GROUP_LOCATION_ALWAYS = 4
    const val GROUP_LOCATION_WHEN_IN_USE = 5
    const val GROUP_MEDIA_LIBRARY = 6
    const val GROUP_MICROPHONE = 7
    const val GROUP_PHONE = 8
    const val GROUP_PHOTOS = 9
    const val GROUP_REMINDERS = 11
    const val GROUP_SENSORS = 12
    const val GROUP_SMS = 13
    const val GROUP_SPEECH = 14
    const val GROUP_STORAGE = 15
    const val GROUP_UNKNOWN = 20

    // 权限状态
    const val STATUS_DENIED = "0"
    const val STATUS_GRANTED = "1"
    const val STATUS_RESTRICTED = "2"
    const val STATUS_UNKNOWN = "3"
    const val STATUS_NEVER_ASK_AGAIN = "4"

    /** GmUtilsDeleagete.onRequestPermissionsResult answers this request code. */
    const val REQUEST_CODE = 24

    /**
     * The permission group of a manifest permission name.
     */
    fun parseManifestName(permission: String): Int {
        // Mapping a name to its group and back can widen it: GET_ACCOUNTS gives GROUP_CONTACTS,
        // whose list holds READ_CONTACTS and WRITE_CONTACTS but not GET_ACCOUNTS itself.
        return when (permission) {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> GROUP_CALENDAR
            Manifest.permission.CAMERA -> GROUP_CAMERA
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS -> GROUP_CONTACTS
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> GROUP_LOCATION
            Manifest.permission.RECORD_AUDIO -> GROUP_MICROPHONE
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE -> GROUP_PHONE
            Manifest.permission.BODY_SENSORS -> GROUP_SENSORS
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS -> GROUP_SMS
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> GROUP_STORAGE
            else -> GROUP_UNKNOWN
        }
    }

    /**
     * The manifest permissions of a group; empty for a group Android has no permission for.
     */
    fun getManifestNames(group: Int): List<String> {
        // Several groups share one list: the three location groups all give fine and coarse
        // location, speech gives the microphone's RECORD_AUDIO, and photos and media library give
        // the storage pair.
        return when (group) {
            GROUP_CALENDAR -> listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            GROUP_CAMERA -> listOf(Manifest.permission.CAMERA)
            GROUP_CONTACTS -> listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
            GROUP_LOCATION, GROUP_LOCATION_ALWAYS, GROUP_LOCATION_WHEN_IN_USE ->
                listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            GROUP_MICROPHONE, GROUP_SPEECH -> listOf(Manifest.permission.RECORD_AUDIO)
            GROUP_PHONE -> listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
            GROUP_SENSORS -> listOf(Manifest.permission.BODY_SENSORS)
            GROUP_SMS -> listOf(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
            GROUP_PHOTOS, GROUP_STORAGE, GROUP_MEDIA_LIBRARY ->
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            else -> listOf()
        }
    }

    /**
     * The status of one answered permission: refused without "ask again" reads as never ask again.
     */
    fun toPermissionStatus(activity: Activity, permissionName: String, grantResult: Int): String {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            return STATUS_GRANTED
        }
        // Only reached on refusal: a rationale flag of true gives "0", and false gives "4".
        return if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName))
            STATUS_DENIED else STATUS_NEVER_ASK_AGAIN
    }

    /**
     * The current status of a group: granted only when all of its permissions are.
     */
    fun determinePermissionStatus(activity: Activity, group: Int): String {
        // No names means Android has nothing to grant, for example for reminders (11), so the
        // answer is unknown, never denied.
        val names = getManifestNames(group)
        if (names.isEmpty()) {
            return STATUS_UNKNOWN
        }
        // Stops at the first name not granted: SMS with SEND_SMS and RECEIVE_SMS held but READ_SMS
        // not held is denied.
        for (name in names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                return STATUS_DENIED
            }
        }
        // This method only ever returns unknown, denied or granted; never-ask-again comes only
        // from toPermissionStatus.
        return STATUS_GRANTED
    }

    /**
     * Requests the groups listed in arguments (a list of group numbers). Groups already granted, or
     * without Android permissions, are answered at once; the others by the system dialog, whose
     * result reaches the delegate under REQUEST_CODE. The delegate replies with the group → status map.
     */
    @JvmStatic
    fun RequestPermission(activity: Activity, arguments: Any?, delegate: GmUtilsDeleagete) {
        // A fresh map per call, so groups from an earlier request are not reported again.
        delegate.requestResults = mutableMapOf()
        val toRequest = arrayListOf<String>()
        (arguments as? List<*>)?.forEach {
            val group = (it as Number).toInt()
            val status = determinePermissionStatus(activity, group)
            // Denied groups go to the dialog and the rest are answered now. For example, [1, 11]
            // with the camera granted replies {1: "1", 11: "3"} without any dialog.
            if (status == STATUS_DENIED) {
                toRequest.addAll(getManifestNames(group))
            } else {
                delegate.requestResults[group] = status
            }
        }
        // When something is requested, this method sends no reply, and the map holds only the
        // groups answered so far.
        if (toRequest.isEmpty()) {
            delegate.result?.success(delegate.requestResults)
        } else {
            ActivityCompat.requestPermissions(activity, toRequest.toTypedArray(), REQUEST_CODE)
        }
    }
}
