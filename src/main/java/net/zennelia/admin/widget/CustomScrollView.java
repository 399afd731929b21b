/*
 * ScrollView that takes over a touch gesture only when the gesture is mainly vertical, leaving
 * horizontal drags to its children. The nested YScrollDetector judges each scroll step and can
 * latch canScroll to false for the rest of the gesture, and onInterceptTouchEvent resets it on
 * ACTION_UP.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    /**
     * 控件的触摸监听
     */
    View.OnTouchListener mGestureListener;
    /**
     * 控制滑动控件的触摸事件
     */
    private GestureDetector mGestureDetector;
    /**
     * 控件是否可以滑动
     */
    private boolean canScroll;

    public static boolean getCanScroll(CustomScrollView customScrollView) {
        return customScrollView.canScroll;
    }

    public static void setCanScroll(CustomScrollView customScrollView, boolean canScroll) {
        customScrollView.canScroll = canScroll;
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        canScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }
        // Because of the short-circuit, the detector only sees events for which ScrollView already
        // wants to intercept, and interception needs both to agree.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    public class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (CustomScrollView.getCanScroll(CustomScrollView.this)) {
                // Example: distanceX 10 and distanceY 4 give false, and canScroll then stays false
                // until the next ACTION_UP even if later steps are vertical.
                setCanScroll(CustomScrollView.this,Math.abs(distanceY) >= Math.abs(distanceX));
            }
            return getCanScroll(CustomScrollView.this);
        }
    }
}
