/*
 * Extends the refresh layout with three extras: a bottom label that shows a total row count and
 * slides in and out with scrolling, a centered status view that stands in for the inner content
 * during loading, empty and error states, and holders for paging and status configuration.
 * dispatchTouchEvent sees every touch before passing it on. It computes the focal point of all
 * pointers and turns the stream into down, scroll, fling and up calls on the listener field, much
 * like a gesture detector. The default listener hides the label when the finger moves up and shows
 * it on a fast downward fling or a header pull. initFloatView has to run before setFloatNum can
 * show anything.
 */
package net.zennelia.admin.widget.refreshLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.zennelia.admin.R;
import net.zennelia.admin.util.DensityUtil;

public class RefreshContainer extends RefreshLayout {
    /**
     * Status codes for setStatus: NORMAL shows the inner view, and the other three hide it behind
     * the status view.
     */
    public static final int STATUS_NORMAL = 1000;
    public static final int STATUS_LOADING = 1001;
    public static final int STATUS_EMPTY = 1002;
    public static final int STATUS_ERROR = 1003;

    @IntDef({
            STATUS_NORMAL,
            STATUS_LOADING,
            STATUS_EMPTY,
            STATUS_ERROR,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    /**
     * Styles for setRefreshStyle: COMMON gives a header plus an auto load-more footer, and
     * PULL_DOWN gives a header only, with load-more off.
     */
    public static final int STYLE_COMMON = 100;
    public static final int STYLE_PULL_DOWN = 101;

    /**
     * When true, hideFloatView does nothing and setFloatNum shows the label even for a count of
     * zero or less.
     */
    private boolean isAlwaysShowFloatView = false;
    private int totalNum = 0;//总条数
    /**
     * Whether the label is shown now, so show and hide only animate on a real change.
     */
    private boolean floatShow = false;

    //以下为全局滚动监听属性
    private VelocityTracker mVelocityTracker;
    /**
     * Velocities of the last up event in pixels per second, capped at the maximum fling speed.
     */
    private float velocityX;
    private float velocityY;
    /**
     * True from a down event until the focal point first moves beyond the touch slop; while true,
     * small moves are not reported as scrolls.
     */
    private boolean mAlwaysInTapRegion;
    /**
     * Copy of the latest down event, passed as the first event to onScroll and onFling; each new
     * down recycles the previous copy.
     */
    private MotionEvent mCurrentDownEvent;
    private float mLastFocusX;
    private float mLastFocusY;
    private float mDownFocusX;
    private float mDownFocusY;
    private final int mTouchSlop;
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;
    /**
     * The slop is squared so the distance test can compare squared lengths without taking a root.
     */
    private int mTouchSlopSquare;
    /**
     * Fling threshold for the default onFling: 500dp converted to pixels and compared against a
     * velocity in pixels per second.
     */
    public float minFliScrollY;
    /**
     * Smallest upward scroll step, 6dp in pixels, at which the default onScroll hides the label.
     */
    public float minScrollY;

    private int mStatus;
    View mInnerView;
    /**
     * Created by setStatus on its first real change and added centered over the content.
     */
    StatusView mStatusView;
    RefreshConfig refreshConfig;
    StatusConfig statusConfig;


    private TextView tvFloatView;
    /**
     * Distance the label slides down when hidden. initFloatView reads it from getHeight before the
     * label is added or laid out, and a view reports 0 at that point.
     */
    private int tvFloatViewHeight;
    /**
     * Keeps the label from being added to this layout more than once.
     */
    private boolean hasAddFloat = false;

    public RefreshContainer(@NonNull Context context) {
        this(context, null);
    }

    public RefreshContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minFliScrollY = DensityUtil.dip2px(getContext(), 500);
        minScrollY = DensityUtil.dip2px(getContext(), 6);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mMaximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        mMinimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
        setup();
    }

    /**
     * Builds the total-rows label: full width, wrap height, pinned to the parent bottom by a
     * RelativeLayout rule, with small gray text on a white background.
     */
    private TextView createTextView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvFloatView = new TextView(getContext());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvFloatView.setLayoutParams(params);
        tvFloatView.setGravity(Gravity.CENTER);
        tvFloatView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_99));
        tvFloatView.setTextSize(10);
        tvFloatView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        return tvFloatView;
    }

    /**
     * Starts in NORMAL status with a default paging config. setRefreshConfig ignores null, so
     * refreshConfig stays non-null from here on.
     */
    private void setup() {
        mStatus = STATUS_NORMAL;
        refreshConfig = RefreshConfig.getDefaultConfig();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The tracker is recycled on up and cancel, so a new one is obtained at the start of each
        // gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        // On a pointer-up, the finger that leaves is left out of the focal point. For example,
        // with fingers at y 100 and 300 and the second lifting, count is 2, div is 1 and focusY is
        // 100.
        final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;


        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets both the last and the down focal points and re-arms the tap
                // region.
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                mAlwaysInTapRegion = true;
                // listener is called on every down, scroll and up, so it must be non-null whenever
                // touches arrive.
                listener.onDown(ev);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Adding or removing a finger moves the focal point, so the reference points are
                // reset; otherwise that jump would be reported as a scroll.
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                // Check the dot product of current velocities.
                // If the pointer that left was opposing another velocity vector, clear.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final int upIndex = ev.getActionIndex();
                final int id1 = ev.getPointerId(upIndex);
                final float x1 = mVelocityTracker.getXVelocity(id1);
                final float y1 = mVelocityTracker.getYVelocity(id1);
                for (int i = 0; i < count; i++) {
                    if (i == upIndex) continue;

                    final int id2 = ev.getPointerId(i);
                    final float x = x1 * mVelocityTracker.getXVelocity(id2);
                    final float y = y1 * mVelocityTracker.getYVelocity(id2);

                    final float dot = x + y;
                    if (dot < 0) {
                        mVelocityTracker.clear();
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are last minus current, so a finger moving up gives a positive scrollY.
                final float scrollX = mLastFocusX - focusX;
                final float scrollY = mLastFocusY - focusY;
                if (mAlwaysInTapRegion) {
                    // Distance from the down point, truncated to int. With a slop of 8 the square
                    // is 64: a move of (5, 6) scores 61 and stays a tap, while (6, 6) scores 72
                    // and starts scrolling.
                    final int deltaX = (int) (focusX - mDownFocusX);
                    final int deltaY = (int) (focusY - mDownFocusY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > mTouchSlopSquare) {
                        listener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                        mLastFocusX = focusX;
                        mLastFocusY = focusY;
                        mAlwaysInTapRegion = false;
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    listener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
                    mLastFocusX = focusX;
                    mLastFocusY = focusY;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Velocity is read for the first pointer only, capped at the maximum fling speed,
                // and only the vertical speed decides whether this counts as a fling.
                final int pointerId = ev.getPointerId(0);
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                velocityY = mVelocityTracker.getYVelocity(pointerId);
                velocityX = mVelocityTracker.getXVelocity(pointerId);

                boolean fling = Math.abs(velocityY) > mMinimumFlingVelocity;
                if (fling) {
                    listener.onFling(mCurrentDownEvent, ev, velocityX, velocityY);
                }

                listener.onUp(ev, fling);

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports neither up nor fling; the down copy is kept until
                // the next down replaces it.
                mAlwaysInTapRegion = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gesture callbacks fed by dispatchTouchEvent. onScroll gets the step since the last report,
     * and onFling gets velocities in pixels per second, where positive y means the finger moved
     * down.
     */
    public interface ScrollListener {
        void onDown(MotionEvent e);

        void onScroll(MotionEvent e1, MotionEvent e2, float x, float y);

        void onFling(MotionEvent e1, MotionEvent e2, float x, float y);

        void onUp(MotionEvent e, boolean isFling);
    }

    /**
     * Creates the label but does not add it to the layout; the first setFloatNum call adds it.
     */
    public void initFloatView() {
        tvFloatView = createTextView();
        tvFloatViewHeight = tvFloatView.getHeight();
        setScrolltListener(listener);
    }

    @SuppressLint("StringFormatMatches")
    public void setFloatNum(int totalNum) {
        this.totalNum = totalNum;
        if (tvFloatView != null) {
            if (!hasAddFloat) {
                addView(tvFloatView);
                hasAddFloat = true;
            }
            if (totalNum <= 0 && !isAlwaysShowFloatView) {
                hideFloatView();
                return;
            }
            // If formatting the resource string with the count throws, the unformatted string is
            // shown instead.
            try {
                tvFloatView.setText(String.format(getContext().getString(R.string.public_total_row), totalNum));
            } catch (Exception e) {
                tvFloatView.setText(getContext().getString(R.string.public_total_row));
            }

            showFloatView();
        }
    }

    /**
     * Any running slide is cancelled first so that a pending hide cannot finish after this show.
     * The label becomes visible at once and slides to offset 0 over 300 ms.
     */
    public void showFloatView() {
        if (tvFloatView != null && !floatShow) {
            floatShow = true;
            tvFloatView.animate().cancel();
            tvFloatView.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            tvFloatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while always-show is on. Visibility switches to INVISIBLE at once, so the 300
     * ms slide toward tvFloatViewHeight is not drawn.
     */
    public void hideFloatView() {
        if (!isAlwaysShowFloatView && tvFloatView != null && floatShow) {
            floatShow = false;
            tvFloatView.animate().cancel();
            tvFloatView.animate().translationY(tvFloatViewHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            tvFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void setAlwaysShowFloatView(boolean alwaysShowFloatView) {
        isAlwaysShowFloatView = alwaysShowFloatView;
    }

    public boolean getFloatShow() {
        return floatShow;
    }

    /**
     * Default gesture handling: an upward finger step over minScrollY hides the label, and a
     * downward fling faster than minFliScrollY shows it, but only when a positive total was set.
     * Replacing it through setScrolltListener drops this behavior.
     */
    ScrollListener listener = new ScrollListener() {
        @Override
        public void onDown(MotionEvent e) {

        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
            if (y > minScrollY) {
                hideFloatView();
            }
        }

        @Override
        public void onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
            if (y > minFliScrollY && totalNum > 0) {
                showFloatView();
            }
        }

        @Override
        public void onUp(MotionEvent e, boolean isFling) {
        }
    };

    public void setScrolltListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPullDown(float y) {
        super.onPullDown(y);
        showFloatView();
    }

    public boolean isRefreshing() {
        // Exposes the refresh flag kept by the library base class.
        return isRefreshing;
    }

    /**
     * Unknown style values change nothing. COMMON installs a progress header and the
     * LoadingMoreView footer with auto load-more, which in RefreshLayout also turns overscroll on.
     * PULL_DOWN installs only the header and disables load-more. Both styles set the overscroll
     * height to 0 and enable float refresh.
     */
    public void setRefreshStyle(int style) {
        if (style == STYLE_COMMON) {
            setHeaderView(new ProgressLayout(getContext()));
            setBottomView(new LoadingMoreView(getContext()));
            setOverScrollHeight(0);
            setFloatRefresh(true);
            setAutoLoadMore(true);
        } else if (style == STYLE_PULL_DOWN) {
            setHeadView(new ProgressLayout(getContext()));
            setOverScrollHeight(0);
            setAutoLoadMore(false);
            setEnableLoadMore(false);
            setFloatRefresh(true);
        }
    }


    /**
     * The view that setStatus swaps with the status view; if it is never set, setStatus only
     * toggles the status view.
     */
    public void setInnerView(View innerView) {
        this.mInnerView = innerView;
    }

    public void setStatus(int status) {
        // Repeating the current status is a no-op, so the config is not applied again. Because
        // mStatus starts at NORMAL, a first call with NORMAL returns here and creates no status
        // view.
        if (mStatus == status) return;
        if (mStatusView == null) {
            mStatusView = new StatusView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mStatusView, params);
        }
        // Passes the current statusConfig, which is null unless setStatusConfig was called
        // earlier.
        mStatusView.setStatusConfig(statusConfig);
        this.mStatus = status;
        switch (status) {
            case STATUS_NORMAL:
                mStatusView.setVisibility(GONE);
                if (mInnerView != null) mInnerView.setVisibility(VISIBLE);
                // NORMAL hides the status view without calling its setStatus.
                return;
            case STATUS_LOADING:
            case STATUS_EMPTY:
            case STATUS_ERROR:
                if (mInnerView != null) mInnerView.setVisibility(GONE);
                mStatusView.setVisibility(VISIBLE);
                mStatusView.setStatus(status);
                break;
        }
    }

    public void setStatusConfig(StatusConfig statusConfig) {
        this.statusConfig = statusConfig;
    }

    public void setRefreshConfig(RefreshConfig refreshConfig) {
        // Null is ignored, and the current config is kept.
        if (refreshConfig != null) this.refreshConfig = refreshConfig;
    }

    public RefreshConfig getRefreshConfig() {
        return refreshConfig;
    }

    public StatusConfig getStatusConfig() {
        return statusConfig;
    }
}
