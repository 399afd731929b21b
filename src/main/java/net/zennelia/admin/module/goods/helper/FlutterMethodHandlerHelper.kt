/*
 * Holds one shared instance of each Flutter method handler in a process-wide singleton. init
 * builds every handler on the DartExecutor of the FlutterBoost engine, and other code reads them
 * through these properties. Because most of them are lateinit, init has to run before any of those
 * properties are read.
 */
package net.zennelia.admin.module.goods.helper

import com.idlefish.flutterboost.FlutterBoost

import net.zennelia.admin.module.flutter.methodHander.FlutterAnnexMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterBaseMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterDataCenterUIMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterDataIncreaseUpdateMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterDataSyncMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterImageMethodHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterLoggerMethodHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterMoreMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterProductMethodHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterSystemMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterTaskTriggerMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterTriggerMethodCallHandler

/**
 * As a Kotlin object, its fields are shared by all callers in the process, and a later init call
 * replaces every stored handler.
 */
object FlutterMethodHandlerHelper {
    /**
     * The product, image and annex handlers are nullable and stay null until init runs, so callers
     * must check them for null.
     */
    var flutterProductMethodHandler: FlutterProductMethodHandler? = null
    var flutterImageMethodHandler: FlutterImageMethodHandler? = null
    /**
     * Reading any lateinit handler before init throws UninitializedPropertyAccessException rather
     * than returning null.
     */
    lateinit var flutterBaseMethodCallHandler: FlutterBaseMethodCallHandler
    lateinit var flutterMoreMethodCallHandler: FlutterMoreMethodCallHandler
    var flutterAnnexMethodHandler: FlutterAnnexMethodCallHandler? = null
    lateinit var flutterSystemMethodCallHandler: FlutterSystemMethodCallHandler
    lateinit var flutterDataSyncMethodCallHandler: FlutterDataSyncMethodCallHandler
    lateinit var flutterTriggerMethodCallHandler: FlutterTriggerMethodCallHandler
    lateinit var flutterDataIncreaseUpdateMethodCallHandler: FlutterDataIncreaseUpdateMethodCallHandler
    lateinit var flutterDataCenterUIMethodCallHandler: FlutterDataCenterUIMethodCallHandler
    lateinit var flutterTaskTriggerMethodCallHandler: FlutterTaskTriggerMethodCallHandler
    lateinit var flutterLoggerMethodHandler: FlutterLoggerMethodHandler

    /**
     * Needs FlutterBoost's engine to exist already, because each constructor below reads
     * FlutterBoost.instance().engine.dartExecutor. If a constructor throws partway, only the
     * handlers assigned before it are set.
     */
    fun init() {
        // Unlike the other handlers, this constructor takes a second argument, passed here as
        // null.
        flutterProductMethodHandler =
            FlutterProductMethodHandler(FlutterBoost.instance().engine.dartExecutor, null)
        flutterImageMethodHandler =
            FlutterImageMethodHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterBaseMethodCallHandler =
            FlutterBaseMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterMoreMethodCallHandler =
            FlutterMoreMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterAnnexMethodHandler =
            FlutterAnnexMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterSystemMethodCallHandler =
            FlutterSystemMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterDataSyncMethodCallHandler =
            FlutterDataSyncMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterTriggerMethodCallHandler =
            FlutterTriggerMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterDataIncreaseUpdateMethodCallHandler =
            FlutterDataIncreaseUpdateMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterDataCenterUIMethodCallHandler =
            FlutterDataCenterUIMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterTaskTriggerMethodCallHandler =
            FlutterTaskTriggerMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        // The logger handler is assigned last, so it is set only if every earlier constructor
        // succeeded.
        flutterLoggerMethodHandler =
            FlutterLoggerMethodHandler(FlutterBoost.instance().engine.dartExecutor)
    }
}
