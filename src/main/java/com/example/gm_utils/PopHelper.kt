/*
 * Shows and hides three kinds of centred popups built by PopupWindowFactory on the activity's
 * decor view, holding their references in this singleton. APopupWindow is a dialog that is given
 * the channel result, PPopupWindow a single progress dialog updated in place, and
 * tCustomPopupWindows a queue of timed windows linked through next. Timed windows are walked from
 * the head: each unfinished one is shown, dismissed after its delay, flagged isShowed, and then
 * the next one is shown. hideTDialog tears down both the progress dialog and the timed queue.
 */
package com.example.gm_utils

import android.app.Activity
import android.os.Handler
import android.view.Gravity
import android.view.View
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedList
import kotlin.jvm.JvmStatic


object PopHelper {

    private var APopupWindow: CustomPopupWindow? = null

    private val tCustomPopupWindows = LinkedList<CustomPopupWindow>()
    private var PPopupWindow: CustomPopupWindow? = null


    @JvmStatic
    fun hideTDialog() {
        // Closes the progress dialog as well as the timed windows.
        PPopupWindow?.dismiss()
        PPopupWindow = null
        if (tCustomPopupWindows.isNotEmpty()) {
            // Walks the chain from the head so every linked window is reached.
            hideTDialogOneByOne(tCustomPopupWindows.first)
        }
        tCustomPopupWindows.clear()
    }

    @JvmStatic
    fun hideTDialogDelay(delayMillis: Long) {
        // The Handler binds to the calling thread's looper, so the hide runs on that thread after
        // the delay.
        Handler().postDelayed({ hideTDialog() }, delayMillis)
    }

    @JvmStatic
    private fun hideTDialogOneByOne(tWindow: CustomPopupWindow) {
        // isShowed is set only after a window has been dismissed by its timer, so flagged windows
        // are skipped while the walk continues to next.
        if (!tWindow.isShowed) {
            tWindow.dismiss()
            val next = tWindow.next
            if (next != null) {
                hideTDialogOneByOne(next)
            }
        } else {
            val next = tWindow.next
            if (next != null) {
                hideTDialogOneByOne(next)
            }
        }
    }

    @JvmStatic
    fun initShowFunctionDialog(activity: Activity, config: CommonConfig, result: MethodChannel.Result) {
        // Hands the result to the factory before the window is built.
        PopupWindowFactory.setMethodResult(result)
        val context = activity.applicationContext
        APopupWindow = PopupWindowFactory.createPopupWindow(context, config)
        APopupWindow?.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    @JvmStatic
    fun initShowPDialog(activity: Activity, config: CommonConfig) {
        val context = activity.applicationContext
        // Overwrites any previous progress-window reference.
        PPopupWindow = PopupWindowFactory.createPopupWindow(context, config)
        PPopupWindow?.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    @JvmStatic
    fun initShowTDialog(activity: Activity, config: CommonConfig, delayMillis: Long) {
        // Dismisses the progress dialog and every queued timed window and empties the queue before
        // the new window is added.
        hideTDialog()
        synchronized(PopHelper::class.java) {
            val context = activity.applicationContext
            val tWindow = PopupWindowFactory.createPopupWindow(context, config)
            tWindow.delayMillis = delayMillis
            if (tCustomPopupWindows.isNotEmpty()) {
                // Links the new window after the current tail so showOneByOne can follow the chain
                // from the head.
                tCustomPopupWindows.last.next = tWindow
            }
            tCustomPopupWindows.add(tWindow)
            val decorView = activity.window.decorView
            showOneByOne(decorView, tCustomPopupWindows.first)
        }
    }

    @JvmStatic
    private fun showOneByOne(decorView: View, tWindow: CustomPopupWindow) {
        if (!tWindow.isShowed) {
            tWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0)
            // With a delay of zero or less the window stays up and its next window is never shown
            // from here.
            if (tWindow.delayMillis > 0) {
                Handler().postDelayed(
                        {
                            tWindow.dismiss()
                            // Chains the windows in sequence: delays of 2000 and 1500 show the
                            // first from 0 to 2000 ms and the second from 2000 to 3500 ms.
                            tWindow.isShowed = true
                            val next = tWindow.next
                            next?.let { showOneByOne(decorView, it) }
                        },
                        tWindow.delayMillis)
            }
        } else {
            val next = tWindow.next
            next?.let { showOneByOne(decorView, it) }
        }
    }

    @JvmStatic
    fun updateShowPDialogProgress(activity: Activity, config: CommonConfig, current: Float) {
        // Builds the progress window on the first call; while it exists, later configs are
        // ignored.
        if (PPopupWindow == null) {
            initShowPDialog(activity, config)
        }
        PPopupWindow?.let {
            // The callback clears the reference when the factory invokes it, so the next update
            // builds a fresh window.
            PopupWindowFactory.updateViewCurrentPresent(it, current
            ) { PPopupWindow = null }

        }
    }

    @JvmStatic
    fun updateShowPDialogProgress(activity: Activity, config: CommonConfig, current: Float, msg: String) {
        if (PPopupWindow == null) {
            initShowPDialog(activity, config)
        }
        PPopupWindow?.let {
            // Same as the overload above, but also passes msg to the factory along with the
            // progress value.
            PopupWindowFactory.updateViewCurrentPresent(it, current, msg
            ) { PPopupWindow = null }
        }
    }
}
