/*
 * A ViewPager whose swipe handling is gated by the scanScroll flag, and whose one-argument
 * setCurrentItem always jumps without animation.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages only through setCurrentItem unless swiping is allowed with
 * setScanScroll(true).
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scanScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the user may swipe between pages.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scanScroll false, both touch methods return false. The pager never moves by touch,
        // and events still reach the page's own views.
        return scanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is redirected; setCurrentItem(item, true) still animates.
        super.setCurrentItem(item, false);
    }
}
