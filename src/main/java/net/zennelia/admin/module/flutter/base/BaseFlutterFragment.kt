/*
 * Base class for FlutterBoost fragments. receiveEvent subscribes to normal and sticky RxBus events
 * and passes each one to an overridable hook. The subscriptions are held in a CompositeDisposable
 * that is created lazily and cleared in onDestroyView. Back presses are not consumed, and the
 * status bar is styled when system overlays update.
 */
package net.zennelia.admin.module.flutter.base

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zennelia.base.IActivityBackPressed
import com.solriro.zennelia.common.rxBus.BaseEvent
import com.solriro.zennelia.common.rxBus.RxUtils
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.reactivex.disposables.CompositeDisposable
import net.zennelia.admin.R
import net.zennelia.admin.util.StatusBarUtils

abstract class BaseFlutterFragment : FlutterBoostFragment(), IActivityBackPressed {
    private var mDisposables: CompositeDisposable? = null
    val disposables: CompositeDisposable
        get() {
            // Created on first access. After onDestroyView sets it to null, the next access
            // creates a new container.
            if (mDisposables == null) {
                mDisposables = CompositeDisposable()
            }
            return mDisposables!!
        }

    var isClickAddress = false //客户地址的跳转

    /** The host activity (null when detached), as the app's other fragments call it. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    /**
     * Returning false leaves back handling to the host; subclasses override this to consume the
     * press.
     */
    override fun onActivityBackPressed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes every subscription added through receiveEvent, so no events reach hooks
        // after the view is gone.
        if (mDisposables != null) {
            mDisposables!!.clear()
            mDisposables = null
        }
    }

    /**
     * lifecycleActivity!! throws NullPointerException if this runs while the fragment is detached.
     */
    override fun onUpdateSystemUiOverlays() {
        StatusBarUtils.setStatusBar(
            lifecycleActivity!!.window,
            ContextCompat.getColor(requireContext(), R.color.gray_nav_bar),
            Color.LTGRAY,
            false
        )
    }

     open fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {}
     open fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEvent<*>) {}
     /**
      * Each call adds two new subscriptions. Calling it twice delivers every event twice until
      * onDestroyView clears them.
      */
     fun receiveEvent() {
         val eventDisposable = RxUtils.receiverEvent { baseEvent: BaseEvent<*> ->
             onReceiveEvent(
                 baseEvent.eventCode,
                 baseEvent
             )
         }
         val stickyEventDisposable = RxUtils.receiverStickyEvent { baseEvent: BaseEvent<*> ->
             onReceiveStickyEvent(
                 baseEvent.eventCode,
                 baseEvent
             )
         }
         disposables.add(eventDisposable)
         disposables.add(stickyEventDisposable)
    }

}
