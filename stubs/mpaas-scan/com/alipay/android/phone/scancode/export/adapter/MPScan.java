// Stand-in for mPaaS scan's com.alipay.android.phone.scancode.export.adapter.MPScan (vendor SDK not
// served here). There is no camera here: starting the scan page keeps the request and its callback,
// and a result reaches the callback only when a test hands one in with deliverResult.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {
    private static ScanRequest pendingRequest;
    private static MPScanCallbackAdapter pendingCallback;

    public static void startMPaasScanFullScreenActivity(Activity activity, ScanRequest request, MPScanCallbackAdapter callback) {
        // Ignores activity and opens no page, unlike mPaaS, which starts its scan screen. A second
        // call replaces the waiting callback without calling it.
        pendingRequest = request;
        pendingCallback = callback;
    }

    /** The request of the scan now waiting for a result, or null. */
    public static ScanRequest getPendingRequest() {
        return pendingRequest;
    }

    /**
     * Hands a scanned text to the waiting scan, as if the scan page (context) had read it. Returns
     * false when no scan is waiting. The scan stays waiting when the callback returns true.
     */
    public static boolean deliverResult(Context context, String text) {
        MPScanCallbackAdapter callback = pendingCallback;
        if (callback == null) {
            return false;
        }
        boolean keepOpen = callback.onScanFinish(context, new MPScanResult(text), new MPScanStarter());
        if (!keepOpen) {
            pendingCallback = null;
            pendingRequest = null;
        }
        return true;
    }
}
