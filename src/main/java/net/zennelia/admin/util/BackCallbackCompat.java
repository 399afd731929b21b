/*
 * Casts any object to the platform back-invoked callback type, unchecked at compile time.
 */
package net.zennelia.admin.util;

import android.window.OnBackInvokedCallback;

public final class BackCallbackCompat {
    public static OnBackInvokedCallback toCallback(Object runnable) {
        return (OnBackInvokedCallback) runnable;
    }
}
