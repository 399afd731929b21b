// HeaderAnimator: a header over the top of a list that scrolls away with the list down to a minimum height;
// an animator moves it.
package net.zennelia.admin.widget.stikky;

import android.view.View;

/** Moves a sticky header as its list scrolls: onScroll gets the list's offset (0 or negative). */
public abstract class HeaderAnimator {

    /**
     * Null until setupAnimator runs, so subclasses should not use getHeader before
     * onAnimatorAttached.
     */
    private View header;
    private int minHeightHeader;
    private int heightHeader;
    /**
     * Zero or negative: the furthest the header may move up. Example: height 200 and minimum 60
     * give -140.
     */
    private int maxTransaction;

    /** Called by StikkyHeader once the header is measured; maxTransaction is minHeight - height. */
    public void setupAnimator(View header, int minHeightHeader, int heightHeader, int maxTransaction) {
        this.header = header;
        this.minHeightHeader = minHeightHeader;
        this.heightHeader = heightHeader;
        this.maxTransaction = maxTransaction;
        // Called after every field is set, so an override can read all the getters.
        onAnimatorAttached();
    }

    /**
     * Does nothing by default.
     */
    protected void onAnimatorAttached() {
    }

    public abstract void onScroll(int offset);

    public View getHeader() {
        return header;
    }

    public int getMinHeightHeader() {
        return minHeightHeader;
    }

    public int getHeightHeader() {
        return heightHeader;
    }

    public int getMaxTransaction() {
        return maxTransaction;
    }
}
