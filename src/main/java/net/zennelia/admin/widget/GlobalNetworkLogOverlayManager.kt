/*
 * Keeps one floating panel of network request logs on top of whichever activity is resumed, by
 * adding an inflated overlay to that activity's decor view and moving it when another activity
 * resumes while the switches are on. The lifecycle hooks decide between attachTo and
 * detachIfHostedBy; attachTo reparents the overlay, registers with the log store, and after a
 * posted delay restores the panel's bounds and binds the current logs. Touch listeners on the
 * header, anchor and resize handles turn finger movement into desired bounds for updatePosition,
 * which clamps them into the container fields and writes layout margins; persistCurrentState saves
 * those fields to preferences. Views are held only through weak references that are cleared
 * together on detach, while the bounds and mode flags stay in memory across attaches.
 */
package net.zennelia.admin.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solriro.zennelia.common.utils.ClipboardUtils

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.base.preference.PreferenceManager
import net.zennelia.admin.core.NetworkRequestLogItem
import net.zennelia.admin.core.NetworkRequestLogStore
import net.zennelia.admin.module.debug.NetworkRequestLogBottomSheetFragment
import net.zennelia.admin.util.ToastUtils

/**
 * 快捷切换菜单中的“悬浮日志”入口使用全局开关，
 * 面板本身是挂在当前页面 decorView 上的 overlay。
 */
object GlobalNetworkLogOverlayManager : NetworkRequestLogStore.OnLogsChangedListener {
    /**
     * Window for the title double tap, compared against the gap between two wall-clock timestamps
     * in handleTitleDoubleTap.
     */
    private const val TITLE_DOUBLE_TAP_TIMEOUT_MS = 300L
    /**
     * Delay before a header press that has not started dragging turns into a long press.
     */
    private const val HEADER_LONG_PRESS_TIMEOUT_MS = 600L
    /**
     * Durations of the anchor edge-snap animation and of the list expand/collapse height
     * animation.
     */
    private const val SNAP_ANIM_DURATION = 160L
    private const val TOGGLE_ANIM_DURATION = 180L

    /**
     * All sizes below are in dp and are turned into pixels with dp(); at density 3, for example,
     * 320 becomes 960 px.
     */
    private const val DEFAULT_WIDTH_DP = 320
    private const val DEFAULT_HEIGHT_DP = 176
    private const val MIN_WIDTH_DP = 220
    private const val MIN_HEIGHT_DP = 140
    private const val DEFAULT_TOP_DP = 120
    private const val HORIZONTAL_MARGIN_DP = 12
    private const val ANCHOR_SIZE_DP = 44

    /**
     * Host identity is compared by reference in detachIfHostedBy, so only the activity that
     * currently holds the overlay can detach it.
     */
    private var hostActivityRef: WeakReference<Activity>? = null
    /**
     * Every view reference is set in bindOverlay and nulled together in clearViewRefs; the getters
     * at the end return null when a reference is cleared or collected, and callers then just skip
     * their work.
     */
    private var overlayRootRef: WeakReference<View>? = null
    private var cardRef: WeakReference<View>? = null
    private var headerRef: WeakReference<View>? = null
    private var contentRef: WeakReference<View>? = null
    private var detailRef: WeakReference<TextView>? = null
    private var clearRef: WeakReference<TextView>? = null
    private var closeRef: WeakReference<TextView>? = null
    private var titleRef: WeakReference<TextView>? = null
    private var toggleRef: WeakReference<TextView>? = null
    private var minimizeRef: WeakReference<TextView>? = null
    private var emptyRef: WeakReference<TextView>? = null
    private var recyclerRef: WeakReference<RecyclerView>? = null
    private var anchorRef: WeakReference<TextView>? = null

    private var resizeRightRef: WeakReference<View>? = null
    private var resizeBottomRef: WeakReference<View>? = null
    private var resizeCornerRef: WeakReference<View>? = null

    /**
     * Created in bindOverlay with the copy and share callbacks; bindLogs feeds it each new log
     * list.
     */
    private var adapter: FloatingNetworkLogAdapter? = null

    /**
     * Panel bounds in pixels inside the overlay: left and top become the margins of both the card
     * and the anchor, while width and height are the expanded card size kept even while the card
     * is collapsed or minimized.
     */
    internal var containerLeft = 0
    internal var containerTop = 0
    internal var containerWidth = 0
    internal var containerHeight = 0

    /**
     * Mode flags that survive detach; positionInitialized is set once in ensurePosition and never
     * reset here, so later attaches reuse the in-memory bounds instead of reading preferences
     * again.
     */
    private var resizeMode = false
    private var minimized = false
    private var logListExpanded = true
    private var positionInitialized = false

    /**
     * Zero means no pending first tap; the first tap then always fails the window test because the
     * gap to zero is large.
     */
    private var lastTitleTapAt = 0L
    /**
     * Holds only the expand/collapse height animation so a new toggle can cancel one still
     * running.
     */
    private var sizeAnimator: ValueAnimator? = null

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        // Both switch checks lead to the same result: the overlay is removed only if this activity
        // is hosting it, so a resume elsewhere never detaches another host.
        if (!GlobalQuickSwitchOverlayManager.shouldEnableOverlay()) {
            detachIfHostedBy(activity)
            return
        }
        if (!GlobalQuickSwitchOverlayManager.isNetworkLogEnabled() || !isEnabled()) {
            detachIfHostedBy(activity)
            return
        }
        // When the switches allow it, attaching moves the existing overlay off the previous host's
        // decor view and onto this one.
        attachTo(activity)
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        // A destroyed activity that is not the host leaves the overlay where it is.
        detachIfHostedBy(activity)
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        // Defaults to off when the preference has never been written.
        return PreferenceManager.isDebugQuickSwitchFloatingNetworkLogEnabled(false)
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        // Only writes the preference; the close button pairs it with detachCurrent, and otherwise
        // the change takes effect on the next resume.
        PreferenceManager.setDebugQuickSwitchFloatingNetworkLogEnabled(enabled)
    }

    private fun attachTo(activity: Activity) {
        // Returns without change if the activity has no window or its decor view is not a
        // ViewGroup.
        val hostDecor = activity.window?.decorView as? ViewGroup ?: return
        val overlay = ensureOverlay(activity)
        val overlayParent = overlay.parent as? ViewGroup
        // A view may have only one parent, so the overlay is removed from its old decor before
        // being added here; when it is already on this decor, nothing is re-added.
        if (overlayParent !== hostDecor) {
            overlayParent?.removeView(overlay)
            hostDecor.addView(
                overlay,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        hostActivityRef = WeakReference(activity)
        // Removing before adding avoids a second registration when the same overlay is re-attached
        // on every resume.
        NetworkRequestLogStore.removeListener(this)
        NetworkRequestLogStore.addListener(this)
        // Posting runs this later on the main thread, after the newly added overlay has had a
        // chance to be measured, so the clamping in ensurePosition sees real overlay sizes rather
        // than zero.
        overlay.post {
            ensurePosition(overlay)
            bindLogs(NetworkRequestLogStore.getLogs())
        }
    }

    /**
     * Unregisters from the store, removes the overlay and drops all view references, so the next
     * attach inflates a fresh overlay; bounds and mode flags are kept.
     */
    private fun detachCurrent() {
        NetworkRequestLogStore.removeListener(this)
        val overlay = overlayRoot()
        if (overlay != null) {
            val parent = overlay.parent as? ViewGroup
            parent?.removeView(overlay)
        }
        hostActivityRef = null
        clearViewRefs()
    }

    private fun detachIfHostedBy(activity: Activity) {
        // Reference equality, so a different instance of the same activity class does not match.
        if (hostActivityRef?.get() === activity) {
            detachCurrent()
        }
    }

    /**
     * Besides the view references, resets the pending title tap and drops the adapter and animator
     * so they are rebuilt with the next overlay.
     */
    private fun clearViewRefs() {
        overlayRootRef = null
        cardRef = null
        headerRef = null
        contentRef = null
        detailRef = null
        clearRef = null
        closeRef = null
        titleRef = null
        toggleRef = null
        minimizeRef = null
        emptyRef = null
        recyclerRef = null
        anchorRef = null
        resizeRightRef = null
        resizeBottomRef = null
        resizeCornerRef = null
        lastTitleTapAt = 0L
        adapter = null
        sizeAnimator = null
    }

    private fun ensureOverlay(activity: Activity): View {
        // Reuses the overlay while its weak reference is still alive, which is the case between
        // attaches until clearViewRefs runs.
        overlayRootRef?.get()?.let { return it }

        // Inflated with no parent and without attaching, so attachTo adds it itself with full-size
        // layout params.
        val overlay = LayoutInflater.from(activity)
            .inflate(R.layout.layout_floating_network_log_overlay, null, false)
        bindOverlay(overlay)
        return overlay
    }

    /**
     * Caches each child view, sets up the list and wires every gesture and button; the final UI
     * sync applies flags that may be left over from an earlier overlay.
     */
    private fun bindOverlay(overlay: View) {
        overlayRootRef = WeakReference(overlay)
        cardRef = WeakReference(overlay.findViewById(R.id.layout_floating_network_log_card))
        headerRef = WeakReference(overlay.findViewById(R.id.layout_floating_network_log_header))
        contentRef = WeakReference(overlay.findViewById(R.id.layout_floating_network_log_content))
        detailRef = WeakReference(overlay.findViewById(R.id.tv_floating_network_log_detail))
        clearRef = WeakReference(overlay.findViewById(R.id.tv_floating_network_log_clear))
        closeRef = WeakReference(overlay.findViewById(R.id.tv_floating_network_log_close))
        titleRef = WeakReference(overlay.findViewById(R.id.tv_floating_network_log_title))
        toggleRef = WeakReference(overlay.findViewById(R.id.tv_floating_network_log_toggle))
        minimizeRef = WeakReference(overlay.findViewById(R.id.tv_floating_network_log_minimize))
        emptyRef = WeakReference(overlay.findViewById(R.id.tv_floating_network_log_empty))
        recyclerRef = WeakReference(overlay.findViewById(R.id.recycler_floating_network_logs))
        anchorRef = WeakReference(overlay.findViewById(R.id.iv_floating_network_log_anchor))

        resizeRightRef =
            WeakReference(overlay.findViewById(R.id.view_floating_network_log_resize_right))
        resizeBottomRef =
            WeakReference(overlay.findViewById(R.id.view_floating_network_log_resize_bottom))
        resizeCornerRef =
            WeakReference(overlay.findViewById(R.id.view_floating_network_log_resize_corner))

        // Returning here also skips every listener and UI sync below, so without this recycler in
        // the layout the panel has no controls.
        val logRecycler = recyclerView() ?: return
        logRecycler.layoutManager = LinearLayoutManager(overlay.context)
        logRecycler.addItemDecoration(
            DividerItemDecoration(
                DividerItemDecoration.VERTICAL_LIST,
                1,
                ContextCompat.getColor(overlay.context, R.color.line)
            )
        )
        // The first callback copies the item's request URL, the second opens the share chooser for
        // it.
        val localAdapter = FloatingNetworkLogAdapter(
            { item -> copyRequestUrl(item.requestUrl) },
            { item -> shareRequestUrl(item.requestUrl) }
        )
        adapter = localAdapter
        logRecycler.adapter = localAdapter

        headerView()?.setOnTouchListener(createDragListener(overlay))
        anchorView()?.setOnTouchListener(createAnchorDragListener(overlay))
        titleView()?.setOnClickListener { handleTitleDoubleTap() }

        resizeRightHandle()?.setOnTouchListener(
            createResizeListener(overlay, ResizeDirection.RIGHT)
        )
        resizeBottomHandle()?.setOnTouchListener(
            createResizeListener(overlay, ResizeDirection.BOTTOM)
        )
        resizeCornerHandle()?.setOnTouchListener(
            createResizeListener(overlay, ResizeDirection.CORNER)
        )

        // The toggle button animates; the double tap on the title and the minimize button both end
        // in setMinimized(true).
        toggleEntry()?.setOnClickListener { toggleLogListExpanded(true) }
        minimizeEntry()?.setOnClickListener { setMinimized(true) }
        detailEntry()?.setOnClickListener { showNetworkLogBottomSheet() }
        clearEntry()?.setOnClickListener { confirmClearLogs() }
        // Closing turns the preference off, restores the card so the next showing is not
        // minimized, removes the overlay, and tells the quick switch manager its config changed.
        closeEntry()?.setOnClickListener {
            setEnabled(false)
            setMinimized(false)
            detachCurrent()
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged()
        }

        updateResizeModeUi()
        updateToggleUi()
        updateMinimizedUi()
    }

    /**
     * Shows the empty label or the list, never both, based on whether the new list has entries.
     */
    private fun bindLogs(logs: List<NetworkRequestLogItem>) {
        adapter?.submitList(logs)
        val logRecycler = recyclerView() ?: return
        val empty = emptyView()
        empty?.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
        logRecycler.visibility = if (logs.isEmpty()) View.GONE else View.VISIBLE
        // Scrolling to position 0 only while the list cannot scroll further up keeps a user
        // already at the top pinned there and leaves a scrolled-down position untouched.
        if (logs.isNotEmpty() && !logRecycler.canScrollVertically(-1)) {
            logRecycler.scrollToPosition(0)
        }
    }

    /**
     * Header gesture: a move beyond a small threshold drags the panel, while holding still past
     * the long-press timeout expands the list and enters resize mode for the rest of the gesture.
     */
    private fun createDragListener(overlay: View): View.OnTouchListener {
        return object : View.OnTouchListener {
            private var startLeft = 0
            private var startTop = 0
            private var downRawX = 0f
            private var downRawY = 0f
            private var dragging = false
            private var longPressed = false

            // 长按标题栏：展开列表并进入调整大小模式
            private val longPressRunnable = Runnable {
                // Runs only if the threshold was not crossed; it expands without animation and
                // sets longPressed so the remaining moves of this gesture do not drag the panel.
                if (!dragging) {
                    setLogListExpanded(true, false)
                    longPressed = true
                    setResizeMode(true)
                }
            }

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Start bounds and raw screen coordinates are snapshotted, so deltas stay
                        // correct while the panel moves under the finger; the long-press timer
                        // restarts on each down.
                        startLeft = containerLeft
                        startTop = containerTop
                        downRawX = event.rawX
                        downRawY = event.rawY
                        dragging = false
                        longPressed = false
                        v.removeCallbacks(longPressRunnable)
                        v.postDelayed(longPressRunnable, HEADER_LONG_PRESS_TIMEOUT_MS)
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = (event.rawX - downRawX).toInt()
                        val deltaY = (event.rawY - downRawY).toInt()
                        // Threshold is 4 dp; at density 2.75 that is 11 px, so a 10 px jitter
                        // neither drags nor cancels the long press.
                        if (!dragging &&
                            (abs(deltaX) > dp(overlay, 4) || abs(deltaY) > dp(overlay, 4))
                        ) {
                            dragging = true
                            v.removeCallbacks(longPressRunnable)
                        }
                        // No movement below the threshold, in resize mode, or after a long press;
                        // the event is still consumed.
                        if (!dragging || resizeMode || longPressed) {
                            return true
                        }
                        // Position comes from the snapshot plus the total delta, e.g. start left
                        // 36 and a move of +100 gives a desired left of 136 before clamping.
                        updatePosition(overlay, startLeft + deltaX, startTop + deltaY)
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.removeCallbacks(longPressRunnable)
                        // Only a real drag is saved; a plain tap or a long press writes nothing
                        // here.
                        if (dragging) {
                            persistCurrentState()
                        }
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * Handle gesture: the direction picks which dimensions follow the finger while left and top
     * stay at their current values.
     */
    private fun createResizeListener(
        overlay: View,
        direction: ResizeDirection
    ): View.OnTouchListener {
        return object : View.OnTouchListener {
            private var startWidth = 0
            private var startHeight = 0
            private var downRawX = 0f
            private var downRawY = 0f

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        startWidth = containerWidth
                        startHeight = containerHeight
                        downRawX = event.rawX
                        downRawY = event.rawY
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = (event.rawX - downRawX).toInt()
                        val deltaY = (event.rawY - downRawY).toInt()
                        // For CORNER, a start of 960x528 and a delta of (+60, -40) gives 1020x488,
                        // which updatePosition then clamps to its minimum and maximum.
                        val nextWidth = when (direction) {
                            ResizeDirection.RIGHT, ResizeDirection.CORNER -> startWidth + deltaX
                            ResizeDirection.BOTTOM -> startWidth
                        }
                        val nextHeight = when (direction) {
                            ResizeDirection.BOTTOM, ResizeDirection.CORNER -> startHeight + deltaY
                            ResizeDirection.RIGHT -> startHeight
                        }
                        updatePosition(
                            overlay = overlay,
                            desiredLeft = containerLeft,
                            desiredTop = containerTop,
                            desiredWidth = nextWidth,
                            desiredHeight = nextHeight
                        )
                        return true
                    }

                    // Every release or cancel saves and leaves resize mode, so each long press
                    // allows a single resize gesture.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        persistCurrentState()
                        setResizeMode(false)
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * Minimized-anchor gesture: a tap restores the card, a drag moves the anchor and then snaps it
     * to the nearest side edge.
     */
    private fun createAnchorDragListener(overlay: View): View.OnTouchListener {
        return object : View.OnTouchListener {
            private var startLeft = 0
            private var startTop = 0
            private var downRawX = 0f
            private var downRawY = 0f
            private var dragging = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        startLeft = containerLeft
                        startTop = containerTop
                        downRawX = event.rawX
                        downRawY = event.rawY
                        dragging = false
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = (event.rawX - downRawX).toInt()
                        val deltaY = (event.rawY - downRawY).toInt()
                        if (!dragging &&
                            (abs(deltaX) > dp(overlay, 4) || abs(deltaY) > dp(overlay, 4))
                        ) {
                            dragging = true
                        }
                        if (!dragging) {
                            return true
                        }
                        updatePosition(overlay, startLeft + deltaX, startTop + deltaY)
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // A cancel without a drag does nothing, so only a real tap restores the
                        // card.
                        if (!dragging && event.actionMasked == MotionEvent.ACTION_UP) {
                            setMinimized(false)
                        } else if (dragging) {
                            snapAnchorToEdge(overlay)
                        }
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * No-op when unchanged; otherwise refreshes the title and handle visibility.
     */
    internal fun setResizeMode(enabled: Boolean) {
        if (resizeMode == enabled) return
        resizeMode = enabled
        updateResizeModeUi()
    }

    private fun updateResizeModeUi() {
        titleView()?.text = if (resizeMode) {
            "悬浮日志（调整大小中）"
        } else {
            "悬浮日志"
        }
        // Handles show only in resize mode while the card is visible.
        resizeRightHandle()?.visibility =
            if (resizeMode && !minimized) View.VISIBLE else View.GONE
        resizeBottomHandle()?.visibility =
            if (resizeMode && !minimized) View.VISIBLE else View.GONE
        resizeCornerHandle()?.visibility =
            if (resizeMode && !minimized) View.VISIBLE else View.GONE
    }

    /**
     * Uses wall-clock time; taps at 1000 and 1250 ms differ by 250, within 300, so the second one
     * minimizes and the timestamp resets so a third tap starts a new pair.
     */
    private fun handleTitleDoubleTap() {
        val now = System.currentTimeMillis()
        if (now - lastTitleTapAt <= TITLE_DOUBLE_TAP_TIMEOUT_MS) {
            lastTitleTapAt = 0L
            setMinimized(true)
            return
        }
        lastTitleTapAt = now
    }

    private fun toggleLogListExpanded(animated: Boolean) {
        setLogListExpanded(!logListExpanded, animated)
    }

    /**
     * Returns early only when the state is unchanged and no animation is asked for; an animated
     * call with the same state still animates the card toward the target height.
     */
    internal fun setLogListExpanded(expanded: Boolean, animated: Boolean) {
        if (logListExpanded == expanded && !animated) {
            updateToggleUi()
            return
        }

        val card = cardView() ?: return
        val content = contentView() ?: return
        val overlay = overlayRoot() ?: return
        // Uses the laid-out height, else the layout-param height; a value of zero or less sends
        // the change down the immediate path below.
        val currentHeight = card.height.takeIf { it > 0 } ?: card.layoutParams.height
        val collapsedHeight = getCollapsedHeight(overlay)
        // The expanded target is the fixed default height in dp, and the collapsed target is the
        // header height.
        val targetHeight = if (expanded) {
            dp(overlay, DEFAULT_HEIGHT_DP)
        } else {
            collapsedHeight
        }

        // Cancelling a running animator also runs its end listener, which applies that animator's
        // final visibility; the steps below then override it with the new state.
        sizeAnimator?.cancel()
        logListExpanded = expanded
        updateToggleUi()

        // Applies the change at once when no animation is requested, when the height is unknown,
        // or when there is nothing to animate.
        if (!animated || currentHeight <= 0 || currentHeight == targetHeight) {
            val params = card.layoutParams as? FrameLayout.LayoutParams
            content.visibility = if (expanded) View.VISIBLE else View.GONE
            content.alpha = if (expanded) 1f else 0f
            params?.height = targetHeight
            card.layoutParams = params
            updatePosition(overlay, containerLeft, containerTop)
            return
        }

        // Expanding shows the content transparent so it can fade in; collapsing keeps it visible
        // until the end.
        if (expanded) {
            content.visibility = View.VISIBLE
            content.alpha = 0f
        }

        sizeAnimator = ValueAnimator.ofInt(currentHeight, targetHeight).apply {
            duration = TOGGLE_ANIM_DURATION
            // Each frame writes the height and the current margins, and alpha follows the
            // fraction, e.g. 0.25 into a collapse gives alpha 0.75.
            addUpdateListener { animator ->
                val height = animator.animatedValue as Int
                val params = card.layoutParams as? FrameLayout.LayoutParams ?: return@addUpdateListener
                params.height = height
                params.leftMargin = containerLeft
                params.topMargin = containerTop
                card.layoutParams = params
                val progress = animator.animatedFraction
                content.alpha = if (expanded) progress else 1f - progress
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
                // Sets the final visibility and alpha, then re-clamps the bounds for the new
                // height.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    content.visibility = if (expanded) View.VISIBLE else View.GONE
                    content.alpha = if (expanded) 1f else 0f
                    updatePosition(overlay, containerLeft, containerTop)
                }
            })
            start()
        }
    }

    private fun updateToggleUi() {
        toggleEntry()?.text = if (logListExpanded) "收起" else "展开"
    }

    /**
     * No-op when unchanged; restoring the card also leaves resize mode, then bounds are re-clamped
     * for the new size and saved.
     */
    internal fun setMinimized(value: Boolean) {
        if (minimized == value) return
        minimized = value
        if (!value) {
            setResizeMode(false)
        }
        updateMinimizedUi()
        val overlay = overlayRoot()
        if (overlay != null) {
            updatePosition(overlay, containerLeft, containerTop, containerWidth, containerHeight)
        }
        persistCurrentState()
    }

    /**
     * Card and anchor are shown one at a time; handles are hidden while minimized and otherwise
     * follow resize mode.
     */
    private fun updateMinimizedUi() {
        cardView()?.visibility = if (minimized) View.GONE else View.VISIBLE
        anchorView()?.visibility = if (minimized) View.VISIBLE else View.GONE
        if (minimized) {
            resizeRightHandle()?.visibility = View.GONE
            resizeBottomHandle()?.visibility = View.GONE
            resizeCornerHandle()?.visibility = View.GONE
        } else {
            updateResizeModeUi()
        }
    }

    /**
     * Picks the left or right edge by comparing containerLeft with the midpoint of the allowed
     * range; with overlay width 1080, anchor 132 and margin 36, maxLeft is 912, the midpoint 474,
     * so a left of 300 snaps to 36.
     */
    internal fun snapAnchorToEdge(overlay: View) {
        val anchor = anchorView() ?: return
        val anchorWidth = anchor.width.takeIf { it > 0 } ?: dp(overlay, ANCHOR_SIZE_DP)
        val margin = dp(overlay, HORIZONTAL_MARGIN_DP)
        val maxLeft = (overlay.width - anchorWidth - margin).coerceAtLeast(margin)
        val midX = (maxLeft - margin) / 2 + margin
        val targetLeft = if (containerLeft < midX) margin else maxLeft

        if (targetLeft == containerLeft) {
            persistCurrentState()
            return
        }

        // The anchor slides by translation first; the end action clears the translation and
        // commits the same spot as margins through updatePosition, so it does not jump.
        anchor.animate().cancel()
        anchor.animate()
            .translationX((targetLeft - containerLeft).toFloat())
            .setDuration(SNAP_ANIM_DURATION)
            .withEndAction {
                anchor.translationX = 0f
                updatePosition(overlay, targetLeft, containerTop, containerWidth, containerHeight)
                persistCurrentState()
            }
            .start()
    }

    /**
     * Central clamp for all moves and resizes: it stores the clamped bounds in the container
     * fields and writes them to the card and anchor layout params.
     */
    internal fun updatePosition(
        overlay: View,
        desiredLeft: Int,
        desiredTop: Int,
        desiredWidth: Int = containerWidth,
        desiredHeight: Int = containerHeight
    ) {
        val card = cardView() ?: return
        val anchor = anchorView()
        val params = card.layoutParams as? FrameLayout.LayoutParams ?: return

        val margin = dp(overlay, HORIZONTAL_MARGIN_DP)
        val minWidth = dp(overlay, MIN_WIDTH_DP)
        val minHeight = dp(overlay, MIN_HEIGHT_DP)
        // Maximums are raised to at least the minimums because coerceIn throws when its minimum
        // exceeds its maximum, which could happen on a very small overlay.
        val maxWidth = (overlay.width - margin * 2).coerceAtLeast(minWidth)
        // Height leaves a 48 dp band at the top and whatever the bottom inset currently covers.
        val maxHeight = (overlay.height - dp(overlay, 48) - getBottomInset(overlay))
            .coerceAtLeast(minHeight)

        containerWidth = desiredWidth.coerceIn(minWidth, maxWidth)
        containerHeight = desiredHeight.coerceIn(minHeight, maxHeight)

        // A collapsed card is only as tall as its header, while containerHeight keeps the expanded
        // size for later.
        val intrinsicHeight = if (logListExpanded) {
            containerHeight
        } else {
            getCollapsedHeight(overlay)
        }
        // When minimized, position limits use the anchor size, so the anchor can reach edges the
        // larger card could not.
        val targetWidth = if (minimized) dp(overlay, ANCHOR_SIZE_DP) else containerWidth
        val targetHeight = if (minimized) dp(overlay, ANCHOR_SIZE_DP) else intrinsicHeight
        // At density 3 with a 1080x2340 overlay, a 960x528 card and no inset: maxLeft is 84 and
        // maxTop 1812, so left is clamped to 36..84 and top to 144..1812.
        val maxLeft = (overlay.width - targetWidth - margin).coerceAtLeast(margin)
        val maxTop = (overlay.height - targetHeight - getBottomInset(overlay)).coerceAtLeast(dp(overlay, 48))

        containerLeft = desiredLeft.coerceIn(margin, maxLeft)
        containerTop = desiredTop.coerceIn(dp(overlay, 48), maxTop)

        params.width = containerWidth
        params.height = intrinsicHeight
        params.leftMargin = containerLeft
        params.topMargin = containerTop
        card.layoutParams = params

        // The anchor shares the card's top-left corner, so restoring the card puts it where the
        // anchor was.
        anchor?.let {
            val anchorParams = it.layoutParams as? FrameLayout.LayoutParams
            if (anchorParams != null) {
                anchorParams.leftMargin = containerLeft
                anchorParams.topMargin = containerTop
                it.layoutParams = anchorParams
            }
        }
    }

    /**
     * Saves the five values that ensurePosition reads back on the first attach.
     */
    internal fun persistCurrentState() {
        PreferenceManager.setDebugQuickSwitchFloatingNetworkLogLeft(containerLeft)
        PreferenceManager.setDebugQuickSwitchFloatingNetworkLogTop(containerTop)
        PreferenceManager.setDebugQuickSwitchFloatingNetworkLogWidth(containerWidth)
        PreferenceManager.setDebugQuickSwitchFloatingNetworkLogHeight(containerHeight)
        PreferenceManager.setDebugQuickSwitchFloatingNetworkLogMinimized(minimized)
    }

    /**
     * Header height if laid out, else its measured height, else 42 dp.
     */
    private fun getCollapsedHeight(overlay: View): Int {
        val header = headerView() ?: return dp(overlay, 42)
        return header.height.takeIf { it > 0 } ?: header.measuredHeight.takeIf { it > 0 }
        ?: dp(overlay, 42)
    }

    /**
     * The part of the overlay below the visible display frame; an overlay 2340 px tall with a
     * visible bottom at 1500 gives 840. Never negative.
     */
    private fun getBottomInset(overlay: View): Int {
        val visibleFrame = Rect()
        overlay.getWindowVisibleDisplayFrame(visibleFrame)
        val bottomInset = overlay.height - visibleFrame.bottom
        return bottomInset.coerceAtLeast(0)
    }

    private fun ensurePosition(overlay: View) {
        // After the first run the in-memory bounds are re-clamped against this host overlay's size
        // and saved again.
        if (positionInitialized) {
            updatePosition(overlay, containerLeft, containerTop)
            persistCurrentState()
            updateToggleUi()
            updateMinimizedUi()
            return
        }

        val margin = dp(overlay, HORIZONTAL_MARGIN_DP)
        val defaultTop = dp(overlay, DEFAULT_TOP_DP)
        // Default width is the overlay width minus both margins, capped at 320 dp and at least 220
        // dp; at density 2 on a 720 px overlay, 672 against 640 gives 640.
        val defaultWidth = ((overlay.width - margin * 2).coerceAtMost(dp(overlay, DEFAULT_WIDTH_DP)))
            .coerceAtLeast(dp(overlay, MIN_WIDTH_DP))
        val defaultHeight = dp(overlay, DEFAULT_HEIGHT_DP)

        // Preferences are read only on this first run, with the defaults above used for missing
        // values.
        minimized = PreferenceManager.isDebugQuickSwitchFloatingNetworkLogMinimized(false)
        containerLeft = PreferenceManager.getDebugQuickSwitchFloatingNetworkLogLeft(margin)
        containerTop = PreferenceManager.getDebugQuickSwitchFloatingNetworkLogTop(defaultTop)
        containerWidth = PreferenceManager.getDebugQuickSwitchFloatingNetworkLogWidth(defaultWidth)
        containerHeight = PreferenceManager.getDebugQuickSwitchFloatingNetworkLogHeight(defaultHeight)
        positionInitialized = true

        updatePosition(overlay, containerLeft, containerTop, containerWidth, containerHeight)
        persistCurrentState()
        updateToggleUi()
        updateMinimizedUi()
    }

    private fun confirmClearLogs() {
        // The dialog needs the host activity as its context; without one nothing is shown.
        val activity = hostActivityRef?.get() ?: return
        AlertDialog.Builder(activity)
            .setTitle(R.string.public_tips)
            .setMessage("确定清空当前网络请求日志吗？")
            .setPositiveButton(R.string.Product_clear) { _, _ ->
                NetworkRequestLogStore.clear()
            }
            .setNegativeButton(R.string.Cancel, null)
            .show()
    }

    private fun copyRequestUrl(requestUrl: String) {
        // Uses the application context, so copying works even after the host activity is gone.
        ClipboardUtils.copyText(App.getContext(), requestUrl)
        ToastUtils.showShort(App.getContext(), R.string.copy_success)
    }

    private fun shareRequestUrl(requestUrl: String) {
        val activity = hostActivityRef?.get() ?: return
        // Any exception from starting the chooser is caught and reported with a toast.
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, requestUrl)
            }
            activity.startActivity(Intent.createChooser(intent, "分享请求链接"))
        } catch (_: Exception) {
            ToastUtils.showShort("无法分享该请求链接")
        }
    }

    private fun showNetworkLogBottomSheet() {
        // Only an AppCompatActivity host can show the sheet; the tag check stops a second sheet
        // from stacking on an open one.
        val activity = hostActivityRef?.get() as? AppCompatActivity ?: return
        val tag = "NetworkRequestLogBottomSheet"
        if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
            NetworkRequestLogBottomSheetFragment().show(activity.supportFragmentManager, tag)
        }
    }

    internal fun dp(view: View, value: Int): Int {
        // Truncates toward zero, e.g. 4 dp at density 2.625 is 10.5, giving 10 px.
        return (value * view.resources.displayMetrics.density).toInt()
    }

    override fun onLogsChanged(logs: List<NetworkRequestLogItem>) {
        // Store callback; it is registered only while the overlay is attached.
        bindLogs(logs)
    }

    /**
     * Each getter returns null once its view is collected or the references are cleared, and
     * callers treat that as nothing to do.
     */
    private fun overlayRoot(): View? = overlayRootRef?.get()
    private fun cardView(): View? = cardRef?.get()
    private fun headerView(): View? = headerRef?.get()
    private fun contentView(): View? = contentRef?.get()
    private fun detailEntry(): TextView? = detailRef?.get()
    private fun clearEntry(): TextView? = clearRef?.get()
    private fun closeEntry(): TextView? = closeRef?.get()
    private fun titleView(): TextView? = titleRef?.get()
    private fun toggleEntry(): TextView? = toggleRef?.get()
    private fun minimizeEntry(): TextView? = minimizeRef?.get()
    private fun emptyView(): TextView? = emptyRef?.get()
    private fun recyclerView(): RecyclerView? = recyclerRef?.get()
    private fun anchorView(): TextView? = anchorRef?.get()
    private fun resizeRightHandle(): View? = resizeRightRef?.get()
    private fun resizeBottomHandle(): View? = resizeBottomRef?.get()
    private fun resizeCornerHandle(): View? = resizeCornerRef?.get()

}
