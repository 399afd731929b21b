/*
 * Serves Flutter method-channel calls that read device images and phone contacts and report
 * permission outcomes, replying through one stored MethodChannel.Result. That result must be
 * stored with GmUtilsDeleagete(result) before a request runs, because every reply goes through the
 * nullable result field and is dropped while it is null. getImages queries MediaStore on a worker
 * thread, saves the paths in path and hands off to handle, which replies on the handler's thread.
 * Contacts are read into list either directly by sendAddress or after a granted contacts
 * permission in onRequestPermissionsResult, which also answers PermissionUtils requests with the
 * requestResults map.
 */
package com.example.gm_utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.ContactsContract
import android.provider.MediaStore
import com.example.gm_utils.permission.PermissionUtils
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.TreeMap

class GmUtilsDeleagete(var activity: Activity) : PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Request code that onRequestPermissionsResult matches to run the contacts lookup.
     */
    val APP_READCONTACTS_PERMISSIONS = 1
    var result: MethodChannel.Result? = null

    /**
     * Tag placed in Message.arg1 so the handler callback replies only to messages posted by
     * getImages.
     */
    val HANDLER_MSG = 999
    /**
     * Latest image path list, written on the worker thread just before the message is posted, then
     * read by the handler.
     */
    var path =  arrayListOf<String>()

    /**
     * Contact rows, each a map with keys name and phoneNumber; refilled from scratch by
     * getAddress.
     */
    var list = arrayListOf<TreeMap<String, String>>()
    /**
     * Must be assigned before a PermissionUtils.REQUEST_CODE callback arrives, since that branch
     * writes into it without initialising it.
     */
    lateinit var requestResults: MutableMap<Int, String>


    /**
     * Stores the pending channel result; a later call replaces it, so only the most recent caller
     * gets the next reply.
     */
    fun GmUtilsDeleagete(result: MethodChannel.Result) {
        this.result = result
    }


    /**
     * Lists JPEG and PNG images, most recently modified first, off the main thread and replies
     * once through handle.
     */
    fun getImages(activity: Activity) {
        Thread(Runnable {
            val mImageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projImage = arrayOf(MediaStore.Images.Media._ID
                    , MediaStore.Images.Media.DATA
                    , MediaStore.Images.Media.SIZE
                    , MediaStore.Images.Media.DISPLAY_NAME)
            val list = arrayListOf<String>()
            val mCursor: Cursor? = activity.contentResolver.query(mImageUri,
                    projImage,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    arrayOf("image/jpeg", "image/png"),
                    MediaStore.Images.Media.DATE_MODIFIED + " desc")
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    val path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    val displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    println("displayName--------$displayName")
                    // Joins the DATA file's folder with DISPLAY_NAME, e.g. DATA /sdcard/DCIM/a.jpg
                    // and name a.jpg give /sdcard/DCIM/a.jpg.
                    list.add(File(path).parentFile.absolutePath+"/"+displayName)
                }
                mCursor.close()
            }
            // Assigned before the message is sent so the handler reads the finished list.
            this.path  = list
            val message: Message = Message()
            message.arg1 = HANDLER_MSG
            handle.sendMessage(message)


        }).start()

    }




    // 在主线程把图片路径回传给 Flutter
    val handle = Handler(Handler.Callback { msg ->
        if (msg.arg1 == HANDLER_MSG) {
            // Handler() without a looper argument binds to the looper of the thread that
            // constructs this object, so the reply runs there.
            result?.success(this.path)
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        false
    })

    /**
     * Reports every activity result as not consumed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        //特写的权限路由与权限回调
        if (requestCode == APP_READCONTACTS_PERMISSIONS) {
            // An empty grantResults array is treated as a denial.
            when (grantResults.getOrNull(0) ?: PackageManager.PERMISSION_DENIED) {
                PackageManager.PERMISSION_GRANTED -> {
                    // Loads contacts synchronously on this callback's thread before replying with
                    // the filled list.
                    getAddress(activity)
                    result?.success(list)
                }
                PackageManager.PERMISSION_DENIED -> {

                    // The denial reaches Flutter as error code "-1".
                    result?.error("-1", "未授权", null)
                }
            }
        } else if (requestCode == PermissionUtils.REQUEST_CODE) {
            // Pairs each permission with the grant code at the same index and stores the mapped
            // key and status; earlier entries stay in the map.
            permissions.indices.forEach { i ->
                val name = permissions[i]
                val status = grantResults[i]
                val mapKey = PermissionUtils.parseManifestName(name)
                val mapValue = PermissionUtils.toPermissionStatus(activity, name, status)
                requestResults[mapKey] = mapValue
            }

            result?.success(requestResults)
        }
        // Reports the event as not consumed in both branches.
        return false
    }

    /**
     * 将bitmap转为byteArray字节数组
     */
    private fun bitmapByteArray(bitmap: Bitmap): ByteArray? {
        return try {
            // 读取bitmap为图片流
            val stream = ByteArrayOutputStream()
            // Encodes as JPEG at quality 80; returns null if an IOException is raised.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            // 转换为字节数组
            stream.toByteArray()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Decodes an image file at reduced size, or returns null on a missing file, a read error or
     * data BitmapFactory cannot decode.
     */
    fun pathToBitmap(path: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val bis = BufferedInputStream(FileInputStream(path))
            val opts = BitmapFactory.Options()
            // A sample size of 2 halves each side, e.g. 4000x3000 decodes to 2000x1500, a quarter
            // of the pixels.
            opts.inSampleSize = 2
            bitmap = BitmapFactory.decodeStream(bis, null, opts)
            bis.close()

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }


    /**
     * Replaces the activity used by the permission callback and sendAddress; getImages takes its
     * own activity argument.
     */
    fun updateActivity(activity: Activity) {
        this.activity = activity
    }

    private fun getAddress(activity: Activity) {
        // Cleared first so repeated calls do not append duplicate rows.
        list.clear()
        try {
            var cursor: Cursor? = activity.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
            )
            if (cursor != null) {
                // Phone rows are one per number, so a contact with two numbers yields two entries
                // with the same name.
                while (cursor.moveToNext()) {
                    val treeMap = TreeMap<String, String>()
                    val name = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
                            ))
                    val phoneNumber = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DATA1))
                    treeMap["name"] = name
                    treeMap["phoneNumber"] = phoneNumber
                    list.add(treeMap)
                }
            }
        } catch (e: Exception) {
            // Any exception ends the scan, leaving list with the rows read so far.
            e.message
        }
    }

    /**
     * Reads contacts on the calling thread and replies at once; no permission check is made here.
     */
    fun sendAddress() {
        getAddress(activity)
        result?.success(list)
    }
}
