package net.zennelia.admin.module.flutter.methodHander

/**
 * Result of an image upload done by Flutter (FlutterImageMethodHandler.uploadNow / uploadSync).
 */
interface UpLoadImgListener {
    /** The uploaded images' keys, as Flutter returned them. */
    fun success(list: List<String>)

    /** Flutter's error code, or "notImplemented". */
    fun error(errorMsg: String)
}
