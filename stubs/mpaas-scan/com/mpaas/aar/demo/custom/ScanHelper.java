// Stand-in for the mPaaS scan demo's com.mpaas.aar.demo.custom.ScanHelper (vendor code not served
// here). There is no camera here: scan() keeps the callback, and a result reaches it only when a test
// hands one in with deliverResult.
package com.mpaas.aar.demo.custom;

import android.content.Context;
import android.content.Intent;

public class ScanHelper {
    private static final ScanHelper instance = new ScanHelper();
    private ScanCallback pending;

    public interface ScanCallback {
        void onScanResult(boolean isProcessed, Intent result);
    }

    private ScanHelper() {
    }

    public static ScanHelper getInstance() {
        return instance;
    }

    public void scan(Context context, ScanCallback callback) {
        this.pending = callback;
    }

    /**
     * Hands a scan result (its data Uri holds the code) to the waiting scan. Returns false when no
     * scan is waiting.
     */
    public static boolean deliverResult(boolean isProcessed, Intent result) {
        ScanCallback callback = instance.pending;
        if (callback == null) {
            return false;
        }
        instance.pending = null;
        callback.onScanResult(isProcessed, result);
        return true;
    }
}
