// Stand-in for org.jetbrains.anko.runOnUiThread (Anko commons, not served by any registry).
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

object ContextHelper {
    val handler = Handler(Looper.getMainLooper())
}

/** Runs f on the main thread: at once when called there, else posted to it. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) {
        f()
    } else {
        ContextHelper.handler.post { f() }
    }
}
