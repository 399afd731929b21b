// Stand-in for com.app.hubert.guide.listener.OnGuideChangedListener (NewbieGuide, not served by any registry).
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    /** The guide's first page is shown. */
    void onShowed(Controller controller);

    /** The guide is gone: its last page was dismissed or remove() was called. */
    void onRemoved(Controller controller);
}
