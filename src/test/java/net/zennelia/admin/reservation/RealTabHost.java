package net.zennelia.admin.reservation;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's ShadowTabHost calls the tab listener on every
 * setCurrentTab, even for the tab already current, which a device does not.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The TabSpec's own code, which the real TabHost needs (its indicator). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
