// Stand-in for mPaaS scan's com.alipay.android.phone.scancode.export.adapter.MPScanStarter (vendor SDK
// not served here): lets a callback restart the scan; there is no camera to restart here.
package com.alipay.android.phone.scancode.export.adapter;

public class MPScanStarter {
    public void restart() {
    }
}
