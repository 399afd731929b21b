package net.zennelia.admin.widget

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import net.zennelia.admin.module.flutter.activity.AIAssistantActivity
import java.lang.ref.WeakReference

/**
 * Puts a drag handle on the open AI assistant page: dragging it right pushes the page's content
 * aside (contentOffset); letting go past half the screen closes the page, otherwise the content
 * springs back.
 */
object AIFloatingHandleManager {

    private var assistant: WeakReference<AIAssistantActivity>? = null

    @JvmStatic
    fun onAssistantCreated(activity: AIAssistantActivity) {
        assistant = WeakReference(activity)
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val density = activity.resources.displayMetrics.density
        val handle = AIFloatingHandleView(activity)
        handle.onDrag = { dx -> activity.contentOffset = dx.coerceAtLeast(0f) }
        handle.onRelease = { dx ->
            if (dx > decor.width / 2f) {
                activity.finish()
            } else {
                activity.contentOffset = 0f
            }
        }
        val params = FrameLayout.LayoutParams((24 * density).toInt(), (96 * density).toInt())
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        decor.addView(handle, params)
    }

    @JvmStatic
    fun onAssistantDestroyed(activity: AIAssistantActivity) {
        if (assistant?.get() === activity) {
            assistant = null
        }
    }
}
