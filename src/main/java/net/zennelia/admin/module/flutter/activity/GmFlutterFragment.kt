/*
 * This FlutterFragment runs the normal view teardown first. If that throws, it uses reflection to
 * set the FlutterView's flutterEngine field to null, which cuts the view off from the engine.
 */
package net.zennelia.admin.module.flutter.activity

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterView
import java.lang.reflect.Field

class GmFlutterFragment : FlutterFragment() {

    override fun onDestroyView() {
        try {
            super.onDestroyView()
        } catch (e: Exception) {
            // 销毁失败时通过反射断开 FlutterView 与 engine 的关联
            val delegate = FlutterFragment::class.java.getDeclaredField("delegate")
            delegate.setAccessible(true)
            val delegateObj: Any = delegate.get(this)
            val flutterView: Field = delegateObj.javaClass.getDeclaredField("flutterView")
            flutterView.setAccessible(true)
            val flutterViewObj = flutterView.get(delegateObj) as FlutterView
            val flutterEngineField =
                flutterViewObj.javaClass.getDeclaredField("flutterEngine")
            flutterEngineField.setAccessible(true)
            flutterEngineField[flutterViewObj] = null
        }
    }
}
