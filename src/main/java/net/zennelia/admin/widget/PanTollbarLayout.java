/*
 * Shows a 40dp toolbar with two toggle buttons, a number ("x1") toggle and a "plus" toggle, and
 * can shrink itself to zero height. Each click flips a boolean, swaps the button's background
 * between blue and plain drawables, and notifies the OnNumClickListener registered through
 * numberClick. The plus state is also written to the DataManager singleton. addOnLayoutChangeLis
 * shows or hides the toolbar when another container's bottom edge moves, except on tab 0.
 * decimalPerformClick and simulationCheckClick reset the number state before clicking, so the
 * click always leaves it selected.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;

import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.util.DensityUtil;

public class PanTollbarLayout extends FrameLayout {

    private Consumer<String> action;
    //标识当前x1 是否是选中状态
    private boolean isShowX1 = false;
    //标识当前数量是否叠加
    private boolean isNumPlus = false;

    @BindView(R.id.pan_toolbar_container)
    RelativeLayout mPanToolbarContainer;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_plus)
    TextView mTvPlus;
    private OnNumClickListener clickListener;
    //当前tab
    int position;

    public PanTollbarLayout(Context context) {
        this(context, null);
    }

    public PanTollbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_pan_toolbar, this);
        ButterKnife.bind(this);

        mTvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener is called, so the listener receives the
                // new value.
                isShowX1 = !isShowX1;
                if (clickListener != null) {
                    clickListener.onClick(v, isShowX1);
                }
                if (isShowX1) {
                    mTvNumber.setBackgroundResource(R.drawable.round_disable_blue);
                } else {
                    mTvNumber.setBackgroundResource(R.drawable.round_disable);
                }
            }
        });
        mTvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNumPlus = !isNumPlus;
                // The shared DataManager is updated before the listener runs, so the listener
                // already sees the new plus state there.
                DataManager.getInstance().setGoodsNumPlus(isNumPlus);
                if (clickListener != null) {
                    clickListener.onChangePlusStatus();
                }
                if (isNumPlus) {
                    mTvPlus.setBackgroundResource(R.drawable.round_disable_blue);
                } else {
                    mTvPlus.setBackgroundResource(R.drawable.round_disable);
                }
            }
        });
    }

    public void addOnLayoutChangeLis(LinearLayout mLlContainer) {

        mLlContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Tab 0 is skipped, so its toolbar height is controlled only through
                // showContainer.
                if (position == 0) {
                    return;
                }
                // Changes of 1px or less in either direction are ignored. Example: a bottom going
                // from 1800 to 1000 gives -800, which shows the toolbar; going back from 1000 to
                // 1800 gives +800, which collapses it to height 0.
                int bot = bottom - oldBottom;
                if (bot < -1) {
                    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(getContext(), 40)));//显示
                } else if (bot > 1) {
                    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));//隐藏
                }
            }
        });
    }

    public void numberClick(OnNumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the state and background without calling the listener. The null check lets this be
     * called even when mTvNumber was not bound.
     */
    public void setShowX1(boolean showX1) {
        isShowX1 = showX1;
        if (mTvNumber == null) {
            return;
        }
        if (showX1) {
            mTvNumber.setBackgroundResource(R.drawable.round_disable_blue);
        } else {
            mTvNumber.setBackgroundResource(R.drawable.round_disable);
        }
    }

    public void setNumberEnable(boolean enable) {
        mTvNumber.setEnabled(enable);
    }

    public void showContainer(boolean show) {
        if (show) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(getContext(), 40)));//显示
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));//隐藏
        }
    }

    public void decimalPerformClick(boolean point) {
        if (mTvNumber == null) {
            return;
        }
        // Setting false before performClick means the click handler flips it to true, so the
        // listener is always called with true and the button turns blue. When point is false,
        // nothing happens.
        if (point) {
            isShowX1 = false;
            mTvNumber.performClick();
        }
    }

    public void setCurrentTab(int position) {
        this.position = position;
    }

    //模拟点击x1，使其变为选中状态
    public void simulationCheckClick() {
        // Same reset-then-click sequence as decimalPerformClick, but it runs every time and has no
        // null check on mTvNumber.
        isShowX1 = false;
        mTvNumber.performClick();
    }

    public interface OnNumClickListener {
        void onClick(View view, boolean isShowX1);

        void onChangePlusStatus();
    }
}
