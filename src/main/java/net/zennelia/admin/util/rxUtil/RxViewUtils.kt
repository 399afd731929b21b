/*
 * Wraps RxBinding click and text streams with time-based rate limiting, measured in milliseconds.
 * Click streams use throttleFirst, so repeats inside the window are dropped. Text streams use
 * throttleLast or debounce, so they pass on the newest change.
 */
package net.zennelia.admin.util.rxUtil

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object RxViewUtils {

    /**
     * Default delay in milliseconds for the overloads that take a default argument.
     */
    private const val DEFAULT_DELAY: Long = 200

    @JvmOverloads
    @JvmStatic
    fun clicks(view: View, timeDelay: Long = DEFAULT_DELAY): Observable<Any> {
        // throttleFirst passes the first click and drops the rest for the window: with 200 ms,
        // taps at 0, 50 and 250 ms give 0 and 250.
        return RxView.clicks(view).throttleFirst(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmOverloads
    @JvmStatic
    fun longClicks(view: View, timeDelay: Long = DEFAULT_DELAY): Observable<Any> {
        return RxView.longClicks(view).throttleFirst(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmOverloads
    @JvmStatic
    fun textAfterChanged(view: TextView, timeDelay: Long = DEFAULT_DELAY): Observable<TextViewAfterTextChangeEvent> {
        // throttleLast emits the newest event at the end of each window, so a burst of typing
        // yields at most one event per window.
        return RxTextView.afterTextChangeEvents(view).throttleLast(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmOverloads
    fun textAfterChangedByDebounce(view: TextView, timeDelay: Long = DEFAULT_DELAY): Observable<TextViewAfterTextChangeEvent> {
        // debounce emits only after input pauses for the full delay, so steady typing emits
        // nothing until it stops.
        return RxTextView.afterTextChangeEvents(view).debounce(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun textChanged(view: TextView, timeDelay: Long): Observable<TextViewTextChangeEvent> {
        // Emit only the most recent change within each time window.
        return RxTextView.textChangeEvents(view).throttleLast(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun textChanges(editText: EditText): Observable<CharSequence> {
        // Uses a fixed 200 ms and moves delivery to the scheduler from RxUtils.mainThread(); the
        // overload below does not switch threads.
        return textChanges(editText, 200).observeOn(RxUtils.mainThread())
    }

    @JvmStatic
    fun textChanges(editText: EditText, timeDelay: Long): Observable<CharSequence> {
        return RxTextView.textChanges(editText).throttleLast(timeDelay, TimeUnit.MILLISECONDS)
    }
}
