/*
 * A process-wide singleton that init fills from App.onCreate. Its lifecycle callbacks maintain the
 * activity stack and a started-activity count. The count drives isAPPForeground and, on return
 * from the background, the app lock. Registered receivers are remembered so unRegister can remove
 * them with the callbacks. Everything runs on the main thread through the callbacks and App, so
 * the stack is not synchronized. application and flutterEngineGroup are lateinit and throw if read
 * before init.
 */
package net.zennelia.admin

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.manager.VideoParam
import com.zennelia.multilanguage.manager.LanguageManager
import io.flutter.embedding.engine.FlutterEngineGroup
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.IZennelia
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.module.security.ValidateActivity
import net.zennelia.admin.util.CrashReportUtil
import net.zennelia.admin.util.CustomerServiceManager
import net.zennelia.admin.widget.GlobalQuickSwitchOverlayManager

/**
 * Keeps the stack of open activities and whether the app is in the foreground, starts what needs
 * the application (engine group, SDKs after privacy consent, short video) and holds the
 * application's broadcast receivers.
 */
object AppInitHelper {

    private lateinit var application: Application

    /** Engine group for the Flutter tab fragments (report, marketing). */
    lateinit var flutterEngineGroup: FlutterEngineGroup

    /**
     * Activities in creation order, so the last one is the newest (top) screen.
     */
    private val stack = ArrayList<Activity>()
    private val receivers = ArrayList<BroadcastReceiver>()
    /**
     * Rises on each start and falls on each stop, never below 0.
     */
    private var startedCount = 0
    /**
     * elapsedRealtime when the last activity stopped; 0 means the app has not gone to the
     * background since init.
     */
    private var backgroundSince = 0L
    private var privacyAgreed = false

    /** True while at least one activity is started. */
    @JvmStatic
    val isAPPForeground: Boolean
        get() = startedCount > 0

    @JvmStatic
    val isMainActivityOpened: Boolean
        get() = stack.any { it is MainActivity && !it.isFinishing }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Added on create and removed on destroy, so the stack holds created activities that
            // are not yet destroyed.
            stack.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            // Back from the background: the app lock applies after the chosen minutes.
            if (startedCount == 1 && backgroundSince > 0 && isMainActivityOpened && activity !is ValidateActivity) {
                // Integer minutes, rounded down. For example, 125000 ms in the background is 2
                // minutes, which triggers the lock when lockAppTime is 2 or less.
                val minutes = (SystemClock.elapsedRealtime() - backgroundSince) / 60000
                if (minutes >= DataManager.getInstance().lockAppTime) {
                    showValidate(activity)
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // The quick-switch overlay is a developer tool: only once it is turned on there.
            if (GlobalQuickSwitchOverlayManager.shouldEnableOverlay()) {
                GlobalQuickSwitchOverlayManager.onActivityResumed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount <= 0) {
                // Clamped, so an extra stop cannot push the count below 0 and hide the next return
                // from the background.
                startedCount = 0
                backgroundSince = SystemClock.elapsedRealtime()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            stack.remove(activity)
            // The overlay manager hears of every destroy, whether or not the overlay is enabled.
            GlobalQuickSwitchOverlayManager.onActivityDestroyed(activity)
        }
    }

    @JvmStatic
    fun init(app: Application) {
        // A new Application (e.g. the next test run in the same process) starts with a clean state.
        stack.clear()
        receivers.clear()
        startedCount = 0
        backgroundSince = 0L
        privacyAgreed = false
        application = app
        // A new engine group for each Application, tied to that app.
        flutterEngineGroup = FlutterEngineGroup(app)
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Registers an application receiver for broadcasts of this app; unRegister removes it.
     */
    @JvmStatic
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        // From Android 13 on, the receiver is not exported and gets only this app's broadcasts.
        // Earlier versions accept only senders holding IZennelia.PERMISSION_RECEIVE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            application.registerReceiver(receiver, filter, IZennelia.PERMISSION_RECEIVE, null)
        }
        // Kept so unRegister can remove it.
        receivers.add(receiver)
    }

    @JvmStatic
    fun unRegister() {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        for (receiver in receivers) {
            application.unregisterReceiver(receiver)
        }
        receivers.clear()
    }

    /**
     * Null when no activity is open.
     */
    @JvmStatic
    fun getActivityOfTop(): Activity? = stack.lastOrNull()

    /**
     * A copy, so callers can finish activities while looping without the callbacks changing the
     * list they iterate.
     */
    @JvmStatic
    fun getStack(): List<Activity> = ArrayList(stack)

    @JvmStatic
    fun finishAllActivity() {
        for (activity in getStack()) {
            activity.finish()
        }
    }

    @JvmStatic
    fun getAppContext(): Context = application.applicationContext

    @JvmStatic
    fun getApplication(): Application = application

    /**
     * Closes every screen but [activity]; the caller then opens MainActivity, which starts with
     * the new language or scale.
     */
    @JvmStatic
    fun simulationRestartApp(activity: Activity?) {
        for (item in getStack()) {
            // Compared by identity, so only that exact instance survives.
            if (item !== activity) {
                item.finish()
            }
        }
    }

    /**
     * Screens read their texts from the language map: reload it from what is stored when it is
     * empty.
     */
    @JvmStatic
    fun checkLanguage() {
        if (LanguageManager.getLanguageMap().isEmpty()) {
            LanguageManager.initPhilology(CustomTransformerFactory)
        }
    }

    /** The app lock: with an app password set, the PIN screen opens over [activity]. */
    @JvmStatic
    fun showValidate(activity: Activity) {
        // Does nothing when no app password is set.
        if (!DataManager.getInstance().isAppPasswordEmpty) {
            activity.startActivity(Intent(activity, ValidateActivity::class.java))
        }
    }

    @JvmStatic
    fun initAliVideo() {
        // Video settings come from DataManager at call time, so they reflect the current session.
        VideoManager.init(application, VideoParam.Builder()
                .setEnvironment(DataManager.getInstance().videoEnvironment)
                .setMaskToken(DataManager.getInstance().maskToken)
                .setForeign(AppTypeUtils.isForeign())
                .build())
    }

    /**
     * The SDKs that collect data (crash report, Umeng, share, push, customer service) start once the privacy
     * policy is agreed to: at start when it was agreed before, or when the user agrees.
     */
    @JvmStatic
    fun agreePrivacy() {
        if (privacyAgreed) {
            return
        }
        // Set before the SDK calls, so App.onCreate and a later agree from the user start them
        // only once per init.
        privacyAgreed = true
        CrashReportUtil.initBugly()
        SDKHelper.setUmengDebugMode()
        SDKHelper.initUmengShare()
        CustomerServiceManager.init()
        SDKHelper.initCustomerService(application)
    }
}
