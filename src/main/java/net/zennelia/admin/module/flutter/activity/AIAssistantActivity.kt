/*
 * Shows a Flutter page with a transparent background and slides its content sideways by
 * contentOffset. The contentOffset setter and a pre-draw listener both call applyContentOffset.
 * That method shifts every direct decorView child except the floating handle and the shadow strip,
 * then places the strip just left of the shifted content. onCreate installs the strip before
 * registering the listener and reports to AIFloatingHandleManager; onDestroy reverses both.
 * buildIntent creates the launch Intent for a cached engine.
 */
package net.zennelia.admin.module.flutter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import net.zennelia.admin.module.flutter.base.FlutterContainerActivity
import net.zennelia.admin.module.flutter.base.FlutterProtocol
import net.zennelia.admin.widget.AIFloatingHandleManager
import net.zennelia.admin.widget.AIFloatingHandleView

/**
 * AI 助理的 Flutter 容器页：以透明背景打开，并按 [contentOffset] 水平平移 decorView 中的内容，
 * 同时在内容左侧显示一条渐变阴影。
 */
class AIAssistantActivity : FlutterContainerActivity() {

    override fun finish() {
        super.finish()
        // 关闭时不使用过渡动画
        overridePendingTransition(0, 0)
    }

    /**
     * Reapplies the offset before every draw, so decorView children attached or reset after the
     * setter ran are shifted too; returning true lets the draw go ahead.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        applyContentOffset()
        true
    }

    /**
     * The opaque end of the gradient; the strip's left end is fully transparent.
     */
    private val EDGE_SHADOW_COLOR = 0x40000000  //阴影颜色
    private val EDGE_SHADOW_OFFSET_DP = 3       //偏移
    private val EDGE_SHADOW_BLUR_DP = 8         //模糊半径

    /** 内容区左侧的渐变阴影条 */
    private var edgeShadowView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the listener is added, so edgeShadowView already exists on the first
        // pre-draw pass.
        installEdgeShadow()
        window.decorView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        AIFloatingHandleManager.onAssistantCreated(this)
    }

    override fun onDestroy() {
        AIFloatingHandleManager.onAssistantDestroyed(this)
        window.decorView.viewTreeObserver.apply {
            // Removing a listener from a ViewTreeObserver that is no longer alive throws, hence
            // the check.
            if (isAlive) removeOnPreDrawListener(preDrawListener)
        }
        super.onDestroy()
    }

    /** 内容区在水平方向的 X 偏移量 */
    var contentOffset: Float = 0f
        set(value) {
            // Skips a full pass over the children when the value does not change.
            if (field == value) return
            field = value
            applyContentOffset()
        }

    /** 对除浮标 View 和阴影 View 之外的所有直接子 View 设置 translationX，实现右推动效 */
    private fun applyContentOffset() {
        val decor = window?.decorView as? ViewGroup ?: return
        val count = decor.childCount
        for (i in 0 until count) {
            val child = decor.getChildAt(i)
            // Skipping the strip keeps it from taking the content offset and drifting off its own
            // position.
            if (child is AIFloatingHandleView || child == edgeShadowView) continue
            if (child.translationX != contentOffset) {
                child.translationX = contentOffset
            }
        }
        // 阴影条紧贴内容左侧：translationX = contentOffset - 阴影宽度；偏移为 0 或超出宽度时隐藏
        edgeShadowView?.let { shadow ->
            val decorWidth = decor.width
            // With decorWidth 1080, an offset of 300 shows the strip, while 0 or 1080 hides it;
            // before layout (width 0) any positive offset shows it.
            val shouldShow = contentOffset > 0f && (decorWidth == 0 || contentOffset < decorWidth)
            val targetVisibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
            if (shadow.visibility != targetVisibility) shadow.visibility = targetVisibility
            // At density 2 the strip is 22 px wide, so an offset of 300 gives translationX 278 and
            // the strip spans 278 to 300, ending at the content's left edge.
            val targetTx = contentOffset - shadow.layoutParams.width
            if (shadow.translationX != targetTx) shadow.translationX = targetTx
        }
    }

    /**
     * 在 decorView 里加一条竖向 View，用 GradientDrawable 绘制渐变条作为阴影。
     */
    private fun installEdgeShadow() {
        val decor = window?.decorView as? ViewGroup ?: return
        // Offset plus blur, converted from dp to px and truncated; (3 + 8) × 2.0 = 22 px.
        val widthPx = ((EDGE_SHADOW_OFFSET_DP + EDGE_SHADOW_BLUR_DP) * resources.displayMetrics.density).toInt()
        val shadow = View(this).apply {
            background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.TRANSPARENT, EDGE_SHADOW_COLOR)
            )
            visibility = View.INVISIBLE  // 初始隐藏，等 contentOffset 生效后再显示
            isClickable = false
            isFocusable = false
        }
        val lp = FrameLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP or Gravity.START)
        // Added after the existing children, so it draws above them.
        decor.addView(shadow, lp)
        edgeShadowView = shadow
    }

    companion object {
        @JvmStatic
        val ROUTE: String = FlutterProtocol.ROUTER_AI_ASSISTANT.protocol

        /**
         * 构建打开 AI 助理的 Intent。
         *
         * - 使用透明背景模式。
         * - destroyEngineWithActivity = false：页面关闭时不销毁 engine。
         */
        @JvmStatic
        fun buildIntent(context: Context, urlParams: Map<String, Any>?, uniqueId: String?): Intent {
            val builder: FlutterBoostActivity.CachedEngineIntentBuilder = FlutterBoostActivity.CachedEngineIntentBuilder(AIAssistantActivity::class.java)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .url(ROUTE)
                .urlParams(urlParams ?: HashMap<String, Any>())
            // An empty or null id leaves the builder's own uniqueId handling in place.
            if (!uniqueId.isNullOrEmpty()) builder.uniqueId(uniqueId)
            val intent = builder.build(context)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

}
