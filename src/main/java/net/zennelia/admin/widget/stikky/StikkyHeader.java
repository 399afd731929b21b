// StikkyHeader: a header over the top of a list that scrolls away with the list down to a minimum height; an
// animator moves it.
package net.zennelia.admin.widget.stikky;

import android.view.View;
import android.view.ViewGroup;

/** A header kept over a list: measures it, pads the list under it and drives the animator. */
public abstract class StikkyHeader {

    protected final View header;
    protected final int minHeightHeader;
    protected final HeaderAnimator animator;
    /**
     * 0 until the posted measurement in measureHeaderHeight has run.
     */
    protected int heightHeader;

    protected StikkyHeader(View header, int minHeightHeader, HeaderAnimator animator) {
        this.header = header;
        this.minHeightHeader = minHeightHeader;
        // When no animator is given, a HeaderStikkyAnimator is created.
        this.animator = animator != null ? animator : new net.zennelia.admin.widget.stikky.animator.HeaderStikkyAnimator();
    }

    protected void measureHeaderHeight(final View list) {
        // Posted so that it runs after layout, when getHeight is known. If the height is still 0,
        // the header is measured at the list's exact width with unlimited height.
        header.post(() -> {
            heightHeader = header.getHeight();
            if (heightHeader == 0) {
                header.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                heightHeader = header.getMeasuredHeight();
            }
            // The subclass gets the height first, for example to pad the list, and then the
            // animator is set up. Example: height 200 and minimum 60 give maxTransaction -140.
            onHeaderMeasured(heightHeader);
            animator.setupAnimator(header, minHeightHeader, heightHeader, minHeightHeader - heightHeader);
        });
    }

    protected abstract void onHeaderMeasured(int height);

    protected void padTop(ViewGroup list, int height) {
        list.setPadding(list.getPaddingLeft(), height, list.getPaddingRight(), list.getPaddingBottom());
        // Turning off clipToPadding lets rows draw in the padded area, so they scroll up behind
        // the header instead of being cut off at the padding.
        list.setClipToPadding(false);
    }
}
