// Stand-in for com.app.hubert.guide.listener.OnPageChangedListener (NewbieGuide, not served by any registry).
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    /** page (from 0) is now shown. */
    void onPageChanged(int page);
}
