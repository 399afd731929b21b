/*
 * A toolbar that reads its title, texts, icons and flags from XML attributes in the constructor
 * and then inflates either a full or an empty layout in setup. Only views with a given text or
 * icon are made visible, and with the back flag the left views finish the hosting Activity. To
 * clear the status bar, adjustContent pushes every child but the root layout down by the inset,
 * and a one-shot layout listener squares the image views, records the declared height in
 * initHeight and calls adjustHeight. Both adjustments run again on configuration changes.
 * setToolbarStyle switches among preset left and right button setups.
 */
package com.zennelia.moudle.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zennelia.moudle.product.R;
import com.solriro.common.widget.AlphaStateImageView;
import com.solriro.common.widget.StateButton;
import com.solriro.zennelia.common.utils.StatusBarUtils;

/**
 * Toolbar,用于适配全面屏及状态栏
 */

public class ToolbarCompat extends RelativeLayout {

    //类型1：返回，title
    public static final int TOOLBAR_STYLE_COMMON = 1000;
    //类型2：取消，完成，文字按钮
    public static final int TOOLBAR_STYLE_CANCEL_FINISH = 1001;
    //类型3：返回，title，完成文字按钮
    public static final int TOOLBAR_STYLE_COMMON_FINISH = 1002;
    //类型4：取消，下一步，文字按钮
    public static final int TOOLBAR_STYLE_CANCEL_NEXT = 1003;
    //类型5：返回，下一步，文字按钮
    public static final int TOOLBAR_STYLE_COMMON_NEXT = 1004;
    //类型6：返回，取消，文字按钮
    public static final int TOOLBAR_STYLE_DELETE = 1005;
    private AppCompatTextView mTitleTextView;
    private AlphaStateImageView mLeftImageView;
    private AlphaStateImageView mRightImageView;
    private StateButton mLeftButton;
    private StateButton mRightButton;
    private RelativeLayout toolbarContent;
    private String mTitle;
    private String mLeftText;
    private String mRightText;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    /**
     * When true, setup wires the left views to finish the Activity, and setLeftBackEnable then
     * adds nothing.
     */
    private boolean leftBackEnable;
    private boolean mTitleVisibility;
    private boolean mEmpty;
    private boolean mBottomLineEnable;
    private View mBottomLine;
    private View mStatusBar;
    /**
     * Declared height recorded once on first layout, before the inset is added.
     */
    private int initHeight;

    public ToolbarCompat(Context context) {
        this(context, null);
    }

    /**
     * The margin is assigned, not added, so repeated calls do not accumulate. Example: with a 72
     * px inset every child except the root layout gets topMargin 72; with no inset needed it is
     * reset to 0. Children must carry RelativeLayout.LayoutParams.
     */
    private void adjustContent() {
        int topMargin = StatusBarUtils.needInsert(getContext()) ? StatusBarUtils.getStatusBarHeight(getContext()) : 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.toolbar_root_layout) {
                continue;
            }
            RelativeLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.topMargin = topMargin;
            child.setLayoutParams(lp);
        }
    }

    /**
     * Sizes the status bar view to the inset and the toolbar to initHeight plus the inset, e.g.
     * 144 + 72 = 216 px. Because initHeight excludes the inset, repeated calls do not stack it.
     * A wrap_content or match_parent height is kept as declared: the content's top margin already
     * leaves room for the inset.
     */
    private void adjustHeight() {
        int statusBarHeight = StatusBarUtils.needInsert(getContext()) ? StatusBarUtils.getStatusBarHeight(getContext()) : 0;
        // 修正statusBar
        RelativeLayout.LayoutParams statusBarLp = (LayoutParams) mStatusBar.getLayoutParams();
        // A height of 0 collapses the status bar view when no inset is needed.
        statusBarLp.height = statusBarHeight;
        mStatusBar.setLayoutParams(statusBarLp);

        ViewGroup.LayoutParams rootLayoutLp = getLayoutParams();
        rootLayoutLp.height = initHeight < 0 ? initHeight : initHeight + statusBarHeight;
        setLayoutParams(rootLayoutLp);
    }

    /**
     * Both sides become text buttons and both images are hidden.
     */
    private void setCancelFinish() {
        setLeftBackEnable(true);
        setLeftText(getResources().getString(R.string.Cancel));
        setRightText("完成");
        setLeftButtonVisibility(VISIBLE);
        setRightButtonVisibility(VISIBLE);

        setLeftImageVisibility(GONE);
        setRightImageVisibility(GONE);

    }

    /**
     * The arrow image replaces the left text button.
     */
    private void setLeftArrowBackEnable() {
        setLeftButtonVisibility(GONE);
        setLeftImageVisibility(VISIBLE);
        setLeftDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.toolbar_ic_back));
        setLeftBackEnable(true);
    }

    /**
     * The left text button replaces the arrow image.
     */
    private void setLeftCancelBackEnable() {
        setLeftBackEnable(true);
        setLeftImageVisibility(GONE);
        setLeftButtonVisibility(VISIBLE);
        setLeftText(getResources().getString(R.string.Cancel));
    }

    /**
     * In the empty layout only the status bar and bottom line are bound; the other view fields
     * stay null, so every setter guarding on them does nothing.
     */
    private void setup() {

        // mEmpty must already be read from attributes, which is why the constructor reads them
        // before calling setup.
        int layoutResId = mEmpty ? R.layout.widget_toolbar_compat_empty : R.layout.widget_toolbar_compat;
        View outLayout = LayoutInflater.from(getContext()).inflate(layoutResId, this, true);

        mStatusBar = outLayout.findViewById(R.id.status_bar);
        mStatusBar.setVisibility(StatusBarUtils.needInsert(getContext()) ? VISIBLE : GONE);

        mBottomLine = outLayout.findViewById(R.id.toolbar_bottomLine);
        mBottomLineEnable = false;
        mBottomLine.setVisibility(mBottomLineEnable ? VISIBLE : GONE);

        if (!mEmpty) {
            toolbarContent = (RelativeLayout) outLayout.findViewById(R.id.toolbar_content);
            mTitleTextView = (AppCompatTextView) outLayout.findViewById(R.id.toolbar_title);
            mLeftImageView = (AlphaStateImageView) outLayout.findViewById(R.id.toolbar_leftImage);
            mRightImageView = (AlphaStateImageView) outLayout.findViewById(R.id.toolbar_rightImage);
            mLeftButton = (StateButton) outLayout.findViewById(R.id.toolbar_leftButton);
            mRightButton = (StateButton) outLayout.findViewById(R.id.toolbar_rightButton);

            mTitleTextView.setText(mTitle);
            mTitleTextView.setVisibility(mTitleVisibility ? VISIBLE : GONE);
            // A view is only made visible when its attribute was given; otherwise it keeps its
            // visibility from the layout XML.
            if (mLeftDrawable != null) {
                mLeftImageView.setVisibility(VISIBLE);
                mLeftImageView.setImageDrawable(mLeftDrawable);
            }
            if (!TextUtils.isEmpty(mLeftText)) {
                mLeftButton.setVisibility(VISIBLE);
                mLeftButton.setText(mLeftText);
            }

            if (mRightDrawable != null) {
                mRightImageView.setVisibility(VISIBLE);
                mRightImageView.setImageDrawable(mRightDrawable);
            }
            if (!TextUtils.isEmpty(mRightText)) {
                mRightButton.setVisibility(VISIBLE);
                mRightButton.setText(mRightText);
            }
            //左边返回
            if (leftBackEnable) {
                // The context must be an Activity for this cast to succeed.
                setOnLeftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) getContext()).finish();
                    }
                });
            }
        }
        //设置标题高度
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once, removing itself at the end, so later layouts do not repeat the sizing.
            @Override
            public void onGlobalLayout() {
                if (mLeftImageView != null) {
                    LayoutParams layoutParams = (LayoutParams) mLeftImageView.getLayoutParams();
                    // Makes each image square using its layout height, e.g. 48 px high becomes 48
                    // px wide.
                    layoutParams.width = layoutParams.height;
                    mLeftImageView.setLayoutParams(layoutParams);
                }
                if (mRightImageView != null) {
                    LayoutParams layoutParams = (LayoutParams) mRightImageView.getLayoutParams();
                    layoutParams.width = layoutParams.height;
                    mRightImageView.setLayoutParams(layoutParams);
                }
                // Must be read before adjustHeight, which adds the inset on top of it.
                initHeight = getLayoutParams().height;
                adjustHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public AlphaStateImageView getLeftImageView() {
        return mLeftImageView;
    }

    public AlphaStateImageView getRightImageView() {
        return mRightImageView;
    }

    public View getStatusBar() {
        return mStatusBar;
    }

    /**
     * Returns an empty string in the empty layout, where there is no title view.
     */
    public String getTitle() {
        return mTitleTextView != null ? mTitleTextView.getText().toString() : "";
    }

    public RelativeLayout getToolbarContent() {
        return toolbarContent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both adjustments need the status bar view that setup binds.
        if (mStatusBar == null) return;
        adjustContent();
        adjustHeight();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children declared inside this toolbar in XML have been added, so they get
        // the top margin as well.
        adjustContent();
    }

    /**
     * Passing false does nothing and does not remove an existing listener.
     */
    public void setLeftBackEnable(boolean enable) {
        if (!leftBackEnable && enable) {
            OnClickListener finisher = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            };
            if (mLeftImageView != null) mLeftImageView.setOnClickListener(finisher);
            if (mLeftButton != null) mLeftButton.setOnClickListener(finisher);
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        if (mLeftButton != null) mLeftButton.setVisibility(visibility);
    }

    public void setLeftDrawable(Drawable drawable) {
        // A null drawable is ignored, so this cannot clear the image.
        if (mLeftImageView != null && drawable != null) mLeftImageView.setImageDrawable(drawable);
    }

    public void setLeftImageVisibility(int visibility) {
        if (mLeftImageView != null) mLeftImageView.setVisibility(visibility);
    }

    public void setLeftText(CharSequence text) {
        if (mLeftButton != null) mLeftButton.setText(text);
    }

    /**
     * The same listener goes to both the left image and the left button, whichever is visible.
     */
    public void setOnLeftClickListener(OnClickListener listener) {
        if (mLeftImageView != null) mLeftImageView.setOnClickListener(listener);
        if (mLeftButton != null) mLeftButton.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        if (mRightImageView != null) mRightImageView.setOnClickListener(listener);
        if (mRightButton != null) mRightButton.setOnClickListener(listener);
    }

    public void setRightButtonVisibility(int visibility) {
        if (mRightButton != null) mRightButton.setVisibility(visibility);
    }

    public void setRightDrawable(Drawable drawable) {
        if (mRightImageView != null && drawable != null)
            mRightImageView.setImageDrawable(drawable);
    }

    public void setRightImageVisibility(int visibility) {
        if (mRightImageView != null) mRightImageView.setVisibility(visibility);
    }

    public void setRightText(CharSequence text) {
        if (mRightButton != null) mRightButton.setText(text);
    }

    public void setRightTextColor(int color) {
        if (mRightButton != null) mRightButton.setTextColor(color);
    }

    public void setTitle(CharSequence text) {
        if (mTitleTextView != null) mTitleTextView.setText(text);
    }

    /**
     * Unknown style values change nothing. Styles only set the left and right views; the title is
     * left as it is. Example: TOOLBAR_STYLE_COMMON_FINISH gives the back arrow on the left and a
     * "完成" text button on the right.
     */
    public void setToolbarStyle(int toolbarStyle) {
        if (toolbarStyle == TOOLBAR_STYLE_COMMON) {
            setLeftArrowBackEnable();
            setRightButtonVisibility(GONE);
            setRightImageVisibility(GONE);
        } else if (toolbarStyle == TOOLBAR_STYLE_CANCEL_FINISH) {
            setCancelFinish();
        } else if (toolbarStyle == TOOLBAR_STYLE_COMMON_FINISH) {
            setLeftArrowBackEnable();
            setRightImageVisibility(GONE);
            setRightText("完成");
            setRightButtonVisibility(VISIBLE);
        } else if (toolbarStyle == TOOLBAR_STYLE_CANCEL_NEXT) {
            setLeftCancelBackEnable();
            setRightImageVisibility(GONE);
            setRightText("下一步");
            setRightButtonVisibility(VISIBLE);
        } else if (toolbarStyle == TOOLBAR_STYLE_COMMON_NEXT) {
            setLeftArrowBackEnable();
            setRightImageVisibility(GONE);
            setRightText("下一步");
            setRightButtonVisibility(VISIBLE);
        } else if (toolbarStyle == TOOLBAR_STYLE_DELETE) {
            setLeftArrowBackEnable();
            setRightButtonVisibility(VISIBLE);
            setRightText("取消");
            setRightImageVisibility(GONE);
        }
    }

    public ToolbarCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.ToolbarCompat);

        mTitle = typedArray.getString(R.styleable.ToolbarCompat_toolbarTitle);
        mLeftText = typedArray.getString(R.styleable.ToolbarCompat_toolbarLeftText);
        mRightText = typedArray.getString(R.styleable.ToolbarCompat_toolbarRightText);
        mLeftDrawable = typedArray.getDrawable(R.styleable.ToolbarCompat_toolbarLeftIcon);
        mRightDrawable = typedArray.getDrawable(R.styleable.ToolbarCompat_toolbarRightIcon);
        leftBackEnable = typedArray.getBoolean(R.styleable.ToolbarCompat_toolbarLeftBackEnable, false);
        mTitleVisibility = typedArray.getBoolean(R.styleable.ToolbarCompat_toolbarTitleShow, true);
        mEmpty = typedArray.getBoolean(R.styleable.ToolbarCompat_toolbarEmpty, false);
        mBottomLineEnable = typedArray.getBoolean(R.styleable.ToolbarCompat_toolbarLineEnable, true);

        // The attribute values are copied into fields first, so the array can be recycled before
        // setup uses them.
        typedArray.recycle();
        setup();
    }

}
