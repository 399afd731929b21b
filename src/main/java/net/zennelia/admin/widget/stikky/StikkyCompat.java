// StikkyCompat: a header over the top of a list that scrolls away with the list down to a minimum height; an
// animator moves it.
package net.zennelia.admin.widget.stikky;

import android.view.View;

public class StikkyCompat {
    public static void setTranslationY(View view, float translationY) {
        // A null view is ignored, so callers can use it even while an animator's header is still
        // unset.
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }
}
