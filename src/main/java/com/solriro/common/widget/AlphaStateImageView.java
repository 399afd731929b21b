/*
 * Recomputes its alpha each time the framework updates its drawable state: 0.5 while pressed or
 * disabled, 1 otherwise.
 */
package com.solriro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shows half transparent while pressed or disabled.
 */
public class AlphaStateImageView extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.5f;

    public AlphaStateImageView(Context context) {
        super(context);
    }

    public AlphaStateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaStateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Alpha is rewritten on every state change, so an alpha set from outside lasts only until
        // the next press, release, enable or disable.
        setAlpha(isPressed() || !isEnabled() ? PRESSED_ALPHA : 1f);
    }
}
