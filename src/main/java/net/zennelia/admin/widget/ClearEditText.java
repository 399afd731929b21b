/*
 * EditText that shows a clear icon in the right compound-drawable slot while it holds text, and
 * empties the field when that icon is tapped. Text changes reach onTextChanged through the
 * listener added in init, and only a switch between empty and non-empty calls doChange, which
 * drives setClearIconVisible. That method fades the icon in or out with a ValueAnimator on its
 * alpha; the isInFadeIn and isInFadeOut flags it shares with the listeners and onTouchEvent block
 * taps while a fade runs. The public setCompoundDrawables drops any right drawable, so internal
 * code writes through super, and release on detach undoes all of this.
 */
package net.zennelia.admin.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Null until setDrawable is called; while it is null, no clear icon is shown or hit-tested.
     */
    private Drawable mClearDrawable = null;
    private boolean isAnimationEnable = true;
    private boolean isInFadeOut = false;
    private boolean isInFadeIn = false;
    private ValueAnimator fadeIn, fadeOut;

    /**
     * Fade length in milliseconds, used for both directions.
     */
    private int mDuration = 120;

    /**
     * Text length captured in beforeTextChanged, so onTextChanged can tell when the field crosses
     * between empty and non-empty.
     */
    private int mPreviousLength = 0;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * 监听文本变化以控制清除图标的显示
     */
    private void init() {
        addTextChangedListener(this);
    }

    private void doChange() {
        // The icon is shown exactly when the current text is non-empty.
        setClearIconVisible(getText().toString().length() > 0);
    }

    private void release() {
        if (mClearDrawable != null) {
            // Restores full opacity before dropping the reference, so a drawable removed mid-fade
            // is not left partly transparent.
            mClearDrawable.setAlpha(255);
            mClearDrawable = null;
            final Drawable[] drawables = getCompoundDrawables();
            // Keeps the left, top and bottom drawables and empties only the right slot.
            super.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        }
        if (fadeIn != null) {
            // Both animators are stopped and stripped of listeners, since those listeners read
            // mClearDrawable, which is already null at this point.
            fadeIn.cancel();
            fadeIn.removeAllUpdateListeners();
            fadeIn = null;
        }
        if (fadeOut != null) {
            fadeOut.cancel();
            fadeOut.removeAllUpdateListeners();
            fadeOut = null;
        }
        isInFadeIn = false;
        isInFadeOut = false;
    }

    /**
     * 设置清除图标是否显示
     *
     * @param visible 是否显示
     */
    private void setClearIconVisible(boolean visible) {
        final Drawable[] CompoundDrawables = getCompoundDrawables();

        // Any running fade is cancelled first so two animators never write the drawable's alpha at
        // once, and the new state starts with its flag cleared.
        if (fadeIn != null && isInFadeIn) {
            fadeIn.cancel();
            isInFadeIn = false;
        }
        if (fadeOut != null && isInFadeOut) {
            fadeOut.cancel();
            isInFadeOut = false;
        }

        if (visible) {
            if (mClearDrawable != null) {
                if (isAnimationEnable) {
                    // Starts fully transparent so the fade-in does not show the icon at full
                    // opacity for a frame.
                    mClearDrawable.setAlpha(0);
                    super.setCompoundDrawables(CompoundDrawables[0], CompoundDrawables[1],
                            mClearDrawable, CompoundDrawables[3]);
                    isInFadeIn = true;

                    // Alpha runs from 0 to 255 over mDuration; the listener clears isInFadeIn when
                    // the last value, 255, arrives, which makes the icon tappable again.
                    fadeIn = ValueAnimator.ofInt(0, 255);
                    fadeIn.setDuration(mDuration);
                    fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int alpha = (int) animation.getAnimatedValue();
                            getClearDrawable(ClearEditText.this).setAlpha(alpha);
                            if (alpha == 255) {
                                setInFadeIn(ClearEditText.this,false);
                            }
                        }
                    });
                    fadeIn.start();
                } else {
                    isInFadeIn = false;
                    super.setCompoundDrawables(CompoundDrawables[0], CompoundDrawables[1],
                            mClearDrawable, CompoundDrawables[3]);
                }
                // Returning here keeps a show request out of the hide branch; if mClearDrawable is
                // null, neither value changes anything.
                return;
            }
        }


        if (!visible) {
            if (mClearDrawable != null) {
                if (isAnimationEnable) {
                    isInFadeOut = true;

                    // The icon stays attached until the fade reaches 0, and only then is the right
                    // slot cleared; if a fade-in cancels this fade, the slot is not cleared here
                    // and the fade-in sets it again.
                    fadeOut = ValueAnimator.ofInt(255, 0);
                    fadeOut.setDuration(mDuration);
                    fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int alpha = (int) animation.getAnimatedValue();
                            getClearDrawable(ClearEditText.this).setAlpha(alpha);
                            if (alpha == 0) {
                                setInFadeOut(ClearEditText.this, false);
                                // Uses the compound drawables captured when the hide began, so
                                // changes made to the other slots during the fade are overwritten.
                                ClearEditText.super.setCompoundDrawables(CompoundDrawables[0], CompoundDrawables[1],
                                        null, CompoundDrawables[3]);
                            }
                        }
                    });
                    fadeOut.start();
                } else {
                    isInFadeOut = false;
                    super.setCompoundDrawables(CompoundDrawables[0], CompoundDrawables[1],
                            null, CompoundDrawables[3]);
                }
            }
        }
    }

    /**
     * 右侧图标由清除图标控制，忽略传入的右侧drawable
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Outside callers can never set the right slot; the clear icon goes in only through
        // setDrawable.
        super.setCompoundDrawables(left, top, null, bottom);
    }

    /**
     * 设置清除图标
     */
    public void setDrawable(Drawable drawable, int width, int height) {
        // Ignores null and the drawable already in use, so setting the same icon twice does not
        // restart a fade.
        if (drawable == null || (mClearDrawable != null && drawable == mClearDrawable)) {
            return;
        }

        mClearDrawable = drawable;
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
        // from the given width and height.
        mClearDrawable.setBounds(0, 0, width, height);
        // Applies the icon at once to match the current text.
        doChange();
    }

    /**
     * Static accessor used by the animator listeners to reach the current drawable.
     */
    public static Drawable getClearDrawable(ClearEditText clearEditText) {
        return clearEditText.mClearDrawable;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Example: "ab" to "" has previous length 2 and new length 0, so the icon hides; "a" to
        // "ab" matches neither case and nothing changes.
        if ((mPreviousLength == 0 && text.length() > 0) || (mPreviousLength > 0 && text.length() == 0)) {
            doChange();
        }

    }

    /**
     * 点击清除图标区域时清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Taps during a fade are ignored.
            if (!isInFadeIn && !isInFadeOut) {
                if (mClearDrawable != null) {
                    // The hit area is a strip that ends at the right padding and is as wide as the
                    // drawable's intrinsic width, not the width given to setDrawable. For example,
                    // width 600, right padding 20 and intrinsic width 48 clear the text for x
                    // strictly between 532 and 580; the vertical position is not checked.
                    boolean isClean = (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()))
                            && (event.getX() < (getWidth() - getPaddingRight()));
                    if (isClean)
                        setText("");
                }
            }
        }
        // The event is still passed on, so normal cursor and focus handling also runs for the tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int after) {
        // Runs before onTextChanged for each edit, giving it the old length.
        mPreviousLength = text.length();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 是否开启动画效果
     */
    public boolean isAnimationEnable() {
        return isAnimationEnable;
    }

    /**
     * 设置是否开启动画
     */
    public void setAnimationEnable(boolean animationEnable) {
        // Takes effect on the next show or hide; a fade already running continues.
        isAnimationEnable = animationEnable;
    }

    /**
     * 设置动画时长
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public static void setInFadeOut(ClearEditText clearEditText, boolean inFadeOut) {
        clearEditText.isInFadeOut = inFadeOut;
    }

    public static void setInFadeIn(ClearEditText clearEditText, boolean inFadeIn) {
        clearEditText.isInFadeIn = inFadeIn;
    }
}
