// HeaderStikkyAnimator: a header over the top of a list that scrolls away with the list down to a minimum
// height; an animator moves it.
package net.zennelia.admin.widget.stikky.animator;

import net.zennelia.admin.widget.stikky.HeaderAnimator;
import net.zennelia.admin.widget.stikky.StikkyCompat;

/** Moves the header up with the list until only its minimum height shows. */
public class HeaderStikkyAnimator extends HeaderAnimator {

    private float translatedRatio;

    @Override
    public void onScroll(int offset) {
        if (getHeader() == null) {
            return;
        }
        float translation = Math.max(offset, getMaxTransaction());
        StikkyCompat.setTranslationY(getHeader(), translation);
        translatedRatio = getMaxTransaction() == 0 ? 0f : translation / getMaxTransaction();
    }

    /** How far the header has moved, from 0 (shown in full) to 1 (at its minimum height). */
    public float getBoundedTranslatedRatio() {
        return Math.max(0f, Math.min(1f, translatedRatio));
    }

    /** The furthest the header moves (negative). */
    public float getMaxTranslation() {
        return getMaxTransaction();
    }
}
