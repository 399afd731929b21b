// Stand-in for mPaaS scan's com.alipay.android.phone.scancode.export.adapter.MPScanCallbackAdapter
// (vendor SDK not served here): told when the scan page found a code.
package com.alipay.android.phone.scancode.export.adapter;

import android.content.Context;

public abstract class MPScanCallbackAdapter {
    /** Return true to keep the scan page open. */
    public boolean onScanFinish(Context context, MPScanResult result, MPScanStarter starter) {
        return false;
    }
}
