/*
 * A plain FrameLayout with no behaviour of its own. The three constructors let it be created in
 * code or inflated from XML, with or without a default style.
 */
package com.solriro.common.floatBox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The floating box of the mask plugin (202) that screens place in their layouts (id float_box);
 * MaskFloatingBoxProcess fills it and handles its taps.
 */
public class FloatBoxView extends FrameLayout {

    public FloatBoxView(Context context) {
        super(context);
    }

    public FloatBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
