/*
 * Connects a Flutter method channel named "gm_utils" to Android features: OS version queries, the
 * app settings screen, contacts and runtime permissions, a set of progress, status and alert
 * dialogs drawn by PopHelper, and Aliyun VOD video download. onMethodCall switches on the method
 * name; most branches unpack call.arguments, call a private helper and reply success(null), while
 * the alert, ad and save branches hand the Result on to be answered later. The activity lifecycle
 * callbacks keep activity, activityBinding and the delegate in step: bindActivity registers the
 * delegate as a permission and activity-result listener, and clearActivityBinding removes it.
 * Branches that need an Activity go through requireActivity, which answers NO_ACTIVITY when none
 * is attached; without an Activity the dialog helpers draw nothing.
 */
package com.example.gm_utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.source.VidAuth
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.gm_utils.permission.PermissionUtils

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/** GmUtilsPlugin */
class GmUtilsPlugin: FlutterPlugin, MethodCallHandler,ActivityAware {
  /**
   * Created in onAttachedToEngine and cleared in onDetachedFromEngine.
   */
  private var channel : MethodChannel? = null
  /**
   * Kept across a configuration-change detach and dropped only on a full detach from the activity
   * or engine; while bound it is registered for permission and activity results.
   */
  private var deleagete: GmUtilsDeleagete? = null

  private var activity: Activity? = null

  private var activityBinding: ActivityPluginBinding? = null

  /**
   * Request code sent with the READ_CONTACTS request; the answer comes back through the listener
   * added in bindActivity.
   */
  private val APP_READCONTACTS_PERMISSIONS: Int = 0x0001;


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "gm_utils")
    channel!!.setMethodCallHandler(this)

    val filesPath = flutterPluginBinding.flutterAssets.toString()
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    val resultWrapper = MethodResultWrapper(result)
    // Each call gives the delegate a new wrapper around this call's Result, whose replies are
    // posted to the main thread; with no delegate bound, this step is skipped.
    deleagete?.GmUtilsDeleagete(resultWrapper)
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    }else if (call.method == "getVersion") {
      result.success(android.os.Build.VERSION.RELEASE)
    }
    //打开应用详情设置页
    else if (call.method == "goToAddressBooks") {
      // requireActivity has already replied with an error when it returns null, so the branch only
      // has to stop.
      val ac = requireActivity(result, call.method) ?: return
      val mIntent = Intent()
      mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      // Opens the system details page for this app; the data Uri is built as
      // package:<packageName>.
      mIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
      mIntent.data = Uri.fromParts("package", ac.packageName, null)

      ac.startActivity(mIntent)
      result.success(null)
    }
    //获取通讯录
    else if (call.method == "getAddressBooks") {
      val ac = requireActivity(result, call.method) ?: return
      // When permission is granted the delegate sends the contacts; otherwise the system
      // permission dialog is shown with request code 1, and its outcome reaches the delegate
      // through its listener.
      var hasContactsPermission:Boolean = havaReadContacts(ac)
      if(hasContactsPermission){
        deleagete?.sendAddress()
      } else {
        ActivityCompat.requestPermissions(ac, arrayOf(Manifest.permission.READ_CONTACTS),APP_READCONTACTS_PERMISSIONS)
      }
    }
    else if (call.method == "requestPermissions") {
      val ac = requireActivity(result, call.method) ?: return
      val delegate = deleagete
      // Permission results are delivered only to the delegate, so without one the call is answered
      // with NO_DELEGATE straight away.
      if (delegate == null) {
        result.error(
          "NO_DELEGATE",
          "gm_utils 当前未绑定权限回调，无法执行 ${call.method}",
          null
        )
        return
      }
      var param =  call.arguments.toString()
      // The raw arguments are passed on unchanged, and the outcome is left to the delegate.
      PermissionUtils.RequestPermission(ac,call.arguments,delegate)
    }
    //获取权限状态
    else if(call.method == "checkPermissionStatus"){
      // The argument must be an Int, or the cast throws.
      val permission = call.arguments as Int
      val activity = activity
      // With no Activity attached this branch replies STATUS_UNKNOWN as a success rather than an
      // error, unlike the branches that use requireActivity.
      if (activity == null) {
        result.success(PermissionUtils.STATUS_UNKNOWN)
        return
      }
      val permissionStatus = PermissionUtils.determinePermissionStatus(activity, permission)
      result.success(permissionStatus)

    }
    //自定义弹窗
    else if (call.method == "show") {
      // A missing key or a value of the wrong type makes these casts throw.
      val map = call.arguments as Map<String, Any>
      show(
        cancelable = map["cancelable"] as Boolean,
        delayMillis = (map["delayMillis"] as Int),
      )
      result.success(null)
    }
    else if (call.method == "dismiss") {
      dismiss()
      result.success(null)
    }
    else if (call.method == "dismissWithDelay") {
      dismissWithDelay(call.arguments as Int)
      result.success(null)
    }
    else if (call.method == "showWithGif") {
      val map = call.arguments as Map<String, Any>
      showWithGif(
        cancelable = map["cancelable"] as Boolean,
        delayMillis = (map["delayMillis"] as Int),
        gifType = (map["gifType"].toString()),
      )
      result.success(null)
    }
    else if (call.method == "showWithStatus") {
      val map = call.arguments as Map<String, Any>
      showWithStatus(
        msg = map["msg"].toString(),
        cancelable = map["cancelable"] as Boolean,
        delayMillis = (map["delayMillis"] as Int),
      )
      result.success(null)
    }
    else if (call.method == "showProgress") {
      // Dart doubles arrive as Double and are narrowed to Float; this dialog is never cancelable.
      showProgress(
        current = (call.arguments as Double).toFloat(),
        cancelable = false,
      )
      result.success(null)
    }
    else if (call.method == "showProgressWithStatus") {
      val map = call.arguments as Map<String, Any>
      showProgressWithStatus(
        msg = map["msg"].toString(),
        current = ((map["progress"]) as Double).toFloat(),
        cancelable =  false,
      )
      result.success(null)
    }
    else if (call.method == "showSuccessWithStatus") {
      val map = call.arguments as Map<String, Any>
      // Here cancelable is read through toString().toBoolean(), so a missing key ("null") gives
      // false and only "true", in any letter case, gives true.
      showSuccessWithStatus(
        msg = map["msg"].toString(),
        cancelable = (map["cancelable"].toString()).toBoolean(),
        delayMillis = (map["delayMillis"] as Int),
      )
      result.success(null)
    }
    else if (call.method == "showErrorWithStatus") {
      val map = call.arguments as Map<String, Any>
      showErrorWithStatus(
        msg = map["msg"].toString(),
        cancelable = (map["cancelable"].toString()).toBoolean(),
        delayMillis = (map["delayMillis"] as Int),
      )
      result.success(null)
    }
    else if (call.method == "showInfoWithStatus") {
      val map = call.arguments as Map<String, Any>
      showInfoWithStatus(
        msg = map["msg"].toString(),
        cancelable =  (map["cancelable"].toString()).toBoolean(),
        delayMillis = (map["delayMillis"] as Int),
      )
      result.success(null)
    }
    else if (call.method == "showWithAdAlert") {
      val map = call.arguments as Map<String, Any>
      val imageUrl = map["imageUrl"].toString()
      val typeIndex:Int = map["closeGravity"] as Int
      // The index is taken as an ordinal of GravityType; 0 picks the first declared constant, and
      // an index past the end throws.
      val closeGravityType = GravityType.values()[typeIndex]
      val buttonsList: ArrayList<Any> = map["buttons"] as ArrayList<Any>
      var imgButtonUrl = ""
      var imgGravityType = GravityType.LEFT_TOP
      // Only the first entry of buttons is used; with an empty list the image URL stays "" and the
      // gravity stays LEFT_TOP.
      if (buttonsList.size > 0) {
        val firstButton = buttonsList[0] as HashMap<String, Any>
        imgButtonUrl = firstButton["imageUrl"].toString()
        val gravityTypeIndex = firstButton["gravity"] as Int
        imgGravityType = GravityType.values()[gravityTypeIndex]
      }
      // The Activity is checked only after all arguments are parsed, so bad arguments throw before
      // any NO_ACTIVITY reply.
      val ac = requireActivity(result, call.method) ?: return
      // Default size, used when there is no image URL or when the image fails to load.
      var height = 360f
      var width = 282f
      // An empty URL skips Glide and shows the alert at the default 360 by 282 size.
      if (imageUrl == ""){
        showAdAlertStatus(imageUrl,closeGravityType,height,width,imgButtonUrl,imgGravityType,result)
        return
      }
      Glide.with(ac.applicationContext)
              .asBitmap()
              .load(imageUrl)
              .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                  // The bitmap's pixel size becomes the dialog size, with at least 36 on each
                  // side; a 20 by 500 image gives width 36 and height 500.
                  width = if ((resource.width.toFloat()) > 36f) {
                    (resource.width).toFloat()
                  } else {
                    36f
                  }

                  height = if ((resource.height.toFloat()) > 36f) {
                    (resource.height).toFloat()
                  } else {
                    36f
                  }
                  showAdAlertStatus(imageUrl,closeGravityType,height,width,imgButtonUrl,imgGravityType,result)
                }

                // A failed load still shows the alert, using the default size.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                  showAdAlertStatus(imageUrl,closeGravityType,height,width,imgButtonUrl,imgGravityType,result)
                }
              })
    }
    else if (call.method == "showWithAlert") {
      val map = call.arguments as Map<String, Any>
      val msg = map["msg"].toString()
      val leftButtonBackgroundColor = map["leftButtonBackgroundColor"].toString()
      val leftButtonText = map["leftButtonText"].toString()
      val leftButtonTextColor = map["leftButtonTextColor"].toString()
      val rightButtonBackgroundColor = map["rightButtonBackgroundColor"].toString()
      val rightButtonText = map["rightButtonText"].toString()
      val rightButtonTextColor = map["rightButtonTextColor"].toString()
      val imageUrl = map["imageUrl"].toString()
      val type = map["type"].toString()
      // Nothing replies here; the Result goes to PopHelper together with the dialog config.
      showFunctionStatus(
        msg,
        leftButtonBackgroundColor,
        leftButtonText,
        leftButtonTextColor,
        rightButtonBackgroundColor,
        rightButtonText,
        rightButtonTextColor,
        imageUrl,
        type,
        result
      )
    }
    else if (call.method == "save") {
      val ac = requireActivity(result, call.method) ?: return
      val auth = VidAuth()
      val map = call.arguments as Map<String, String>
      auth.vid = map["vid"]
      auth.playAuth = map["playAuth"]
      // The region is fixed, and downloadVideo builds its own VidAuth from the vid and playAuth
      // again.
      auth.setRegion("cn-shanghai")
      downloadVideo(ac,auth.vid,auth.playAuth,result)
    }
    else {
      result.notImplemented()
    }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    bindActivity(binding)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // The delegate is kept so that reattaching can point it at the new Activity through
    // updateActivity.
    clearActivityBinding(detachDelegate = false)
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    bindActivity(binding)
  }

  override fun onDetachedFromActivity() {
    clearActivityBinding(detachDelegate = true)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    clearActivityBinding(detachDelegate = true)
    channel?.setMethodCallHandler(null)
    channel = null
  }

  private fun bindActivity(binding: ActivityPluginBinding) {
    // Clearing first removes the delegate's listeners from any earlier binding, so they are never
    // left on an old Activity.
    clearActivityBinding(detachDelegate = false)
    activityBinding = binding
    activity = binding.activity
    val delegate = deleagete
    if (delegate == null) {
      // The first bind creates the delegate; later binds only retarget the existing one.
      deleagete = GmUtilsDeleagete(binding.activity)
    } else {
      delegate.updateActivity(binding.activity)
    }
    val activeDelegate = deleagete
    if (activeDelegate != null) {
      binding.addRequestPermissionsResultListener(activeDelegate)
      binding.addActivityResultListener(activeDelegate)
    }
  }

  /**
   * Listeners are removed from the old binding before the reference to it is dropped.
   */
  private fun clearActivityBinding(detachDelegate: Boolean) {
    val binding = activityBinding
    val delegate = deleagete
    if (binding != null && delegate != null) {
      binding.removeRequestPermissionsResultListener(delegate)
      binding.removeActivityResultListener(delegate)
    }
    activityBinding = null
    activity = null
    if (detachDelegate) {
      deleagete = null
    }
  }

  /**
   * Returns null after sending the NO_ACTIVITY error, so each caller must return at once and must
   * not reply again.
   */
  private fun requireActivity(result: Result, methodName: String): Activity? {
    val ac = activity
    if (ac == null) {
      result.error(
        "NO_ACTIVITY",
        "gm_utils 当前未绑定 Activity，无法执行 $methodName",
        null
      )
    }
    return ac
  }

  //视频下载
  private fun downloadVideo(ac: Activity, vid: String, playAuth: String, result: Result) {
    // 阿里云视频保存
    val downloader = AliDownloaderFactory.create(ac)
    // 定义文件保存的路径
    val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            .absolutePath+"/solriro_videos"
    try {
      // Target directory under the public Movies folder, created if it is missing.
      val outFile = File(filePath)
      if (!outFile.exists()) {
        outFile.mkdirs()
      }
    } catch (e: Exception) {
      e.message
    }
    downloader.setSaveDir(filePath)
    val vidAuth = VidAuth()
    vidAuth.vid = vid
    vidAuth.playAuth = playAuth
    vidAuth.setRegion("cn-shanghai")
    // Once preparation succeeds the prepared listener picks a track and starts the download; the
    // call is answered only by the error or completion listener.
    downloader.prepare(vidAuth)
    // 设置准备成功监听器
    downloader.setOnPreparedListener { mediaInfo ->
      val selectIndex = mediaInfo.trackInfos[0].index
      // 选择需要下载的清晰度的index，选择后开始下载
      downloader.selectItem(selectIndex)
      // The index of the first entry in trackInfos is chosen, and the download starts right after
      // it is selected.
      downloader.start()
    }
    // 设置进度监听器
    downloader.setOnProgressListener(object : AliMediaDownloader.OnProgressListener {
      // Progress is not forwarded to Flutter; the call gets exactly one reply, on error or on
      // completion.
      override fun onDownloadingProgress(percent: Int) {
        // 当进度变化时，Alisdk会调用这个方法
      }

      override fun onProcessingProgress(percent: Int) {
        // 当转码进度发生变化时，Alisdk会调用这个方法
      }
    })
    // 设置错误监听器
    downloader.setOnErrorListener { errorInfo ->
      val errorMsg = errorInfo.msg
      // On error the downloader is stopped and released, then the reply map carries is_success "0"
      // and the SDK message.
      downloader.stop()
      downloader.release()
      val map:MutableMap<String,String> = HashMap()
      map["is_success"] = "0"
      map["msg"] = errorMsg
      result.success(map)
    }
    // 设置完成监听器
    downloader.setOnCompletionListener{
            // On completion the downloader is released and the reply carries is_success "1" with
            // an empty msg.
            downloader.stop()
            downloader.release()
            val map:MutableMap<String,String> = HashMap()
            map["is_success"] = "1"
            map["msg"] = ""
      try {
        // Asks the media scanner to index the save directory as video; its callback does nothing.
        MediaScannerConnection.scanFile(ac, arrayOf(filePath), arrayOf("video/*")
        ) { path, uri -> }
      } catch (e: java.lang.Exception) {
        e.message
      }
            result.success(map)
    }
  }

  //检测通讯录权限
  private fun havaReadContacts(ac: Activity): Boolean {

    // True only when READ_CONTACTS is currently granted.
    return ContextCompat.checkSelfPermission(
      ac,
      Manifest.permission.READ_CONTACTS
    ) == PackageManager.PERMISSION_GRANTED;

  }

  //自定义弹窗
  private fun show(
    cancelable: Boolean = false,
    delayMillis: Int = 0,
  ) {
    // With no Activity nothing is shown, though the caller has already replied success.
    activity?.let { ac ->
      PopHelper.initShowTDialog(ac, PgbCommonConfig(isCancelable = cancelable), delayMillis.toLong())
    }
  }

  private fun dismiss() {
    // Hiding needs no Activity, so it works even after a detach.
    PopHelper.hideTDialog()
  }

  private fun dismissWithDelay(delay: Int) {
    // The delay is converted from Int to the Long PopHelper expects.
    PopHelper.hideTDialogDelay(delayMillis = delay.toLong())
  }

  private fun showWithGif(
    cancelable: Boolean = false,
    delayMillis: Int = 0,
    gifType: String = ""
  ) {
    activity?.let { ac ->
      PopHelper.initShowTDialog(
        ac,
        GifConfig(isCancelable = cancelable, gifType = gifType),
        delayMillis.toLong()
      )
    }
  }

  private fun showWithStatus(
    msg: String,
    cancelable: Boolean = false,
    delayMillis: Int = 0,
  ) {
    activity?.let { ac ->
      PopHelper.initShowTDialog(ac, PgbCommonConfig(msg, isCancelable = cancelable), delayMillis.toLong())
    }
  }

  private fun showProgress(
    current: Float,
    cancelable: Boolean = false,
  ) {
    // Each progress call updates the same percent dialog through updateShowPDialogProgress and
    // passes the new value.
    activity?.let { ac ->
      PopHelper.updateShowPDialogProgress(ac, PgbPercentConfig(isCancelable = cancelable), current)
    }
  }

  private fun showProgressWithStatus(
    msg: String = "",
    current: Float,
    cancelable: Boolean = false,
  ) {
    activity?.let { ac ->
      PopHelper.updateShowPDialogProgress(ac, PgbPercentConfig(isCancelable = cancelable), current, msg)
    }
  }

  private fun showSuccessWithStatus(
    msg: String,
    cancelable: Boolean = false,
    delayMillis: Int = 0,
  ) {
    // The success, error and info helpers differ only in the mipmap icon given to ImgTextConfig.
    activity?.let { ac ->
      PopHelper.initShowTDialog(
        ac,
        ImgTextConfig(R.mipmap.ic_svstatus_success, msg, cancelable),
        delayMillis.toLong()
      )
    }
  }

  private fun showErrorWithStatus(
    msg: String,
    cancelable: Boolean = false,
    delayMillis: Int = 0,
  ) {
    activity?.let { ac ->
      PopHelper.initShowTDialog(
        ac,
        ImgTextConfig(R.mipmap.ic_svstatus_error, msg, cancelable),
        delayMillis.toLong()
      )
    }
  }

  private fun showInfoWithStatus(
    msg: String,
    cancelable: Boolean = false,
    delayMillis: Int = 0,
  ) {
    activity?.let { ac ->
      PopHelper.initShowTDialog(
        ac,
        ImgTextConfig(R.mipmap.ic_svstatus_info, msg, cancelable),
        delayMillis.toLong()
      )
    }
  }

  private fun showFunctionStatus(
    msg: String,
    leftButtonBackgroundColor: String,
    leftButtonText: String,
    leftButtonTextColor: String,
    rightButtonBackgroundColor: String,
    rightButtonText: String,
    rightButtonTextColor: String,
    imageUrl: String,
    type: String,
    result: Result
  ) {
    // The dialog is never cancelable, and the Result is passed to PopHelper so it can reply later;
    // with no Activity the call is left unanswered.
    activity?.let { ac ->
      PopHelper.initShowFunctionDialog(
        ac, FunctionConfig(
          isCancelable = false,
          msg = msg,
          leftButtonBackgroundColor = leftButtonBackgroundColor,
          leftButtonText = leftButtonText,
          leftButtonTextColor = leftButtonTextColor,
          rightButtonBackgroundColor = rightButtonBackgroundColor,
          rightButtonText = rightButtonText,
          rightButtonTextColor = rightButtonTextColor,
          type = type,
          imageUrl = imageUrl), result
      )
    }
  }

  private fun showAdAlertStatus(
    imageUrl: String,
    closeGravityType: GravityType,
    height: Float,
    width: Float,
    imgButtonUrl: String,
    imgGravityType: GravityType,
    result: Result
  ) {
    // AdConfig gets the measured or default size and the gravities; as with showFunctionStatus,
    // the Result is passed to PopHelper and is left unanswered when no Activity is attached.
    activity?.let { ac ->
      PopHelper.initShowFunctionDialog(
        ac, AdConfig(
          isCancelable = false,
          imageUrl = imageUrl,
          closeGravityType = closeGravityType,
          height = height,
          width = width,
          imgButtonUrl = imgButtonUrl,
          imgGravityType = imgGravityType), result
      )
    }
  }

  //将结果回调切换到主线程
  class MethodResultWrapper(result: Result) : Result {
    /**
     * The wrapped Result; every reply is forwarded to it from the main looper.
     */
    private val methodResult: Result
    private val handler: Handler

    override fun success(result: Any?) {
      // Posting through the main-looper Handler lets replies be sent from any thread, such as SDK
      // callback threads.
      handler.post { methodResult.success(result) }
    }

    override fun error(
      errorCode: String, errorMessage: String?, errorDetails: Any?
    ) {
      handler.post { methodResult.error(errorCode, errorMessage, errorDetails) }
    }

    override fun notImplemented() {
      handler.post { methodResult.notImplemented() }
    }

    init {
      methodResult = result
      // Bound to the main looper when the wrapper is created.
      handler = Handler(Looper.getMainLooper())
    }
  }

  companion object {
    /**
     * Tag string for this plugin.
     */
    const val TAG = "GmUtilsPlugin"
  }
}
