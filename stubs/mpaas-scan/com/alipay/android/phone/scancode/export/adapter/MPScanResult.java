// Stand-in for mPaaS scan's com.alipay.android.phone.scancode.export.adapter.MPScanResult (vendor SDK
// not served here): the text of a scanned code.
package com.alipay.android.phone.scancode.export.adapter;

public class MPScanResult {
    private final String text;

    public MPScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
