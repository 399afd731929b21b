/*
 * Passes each constructor straight to the base ClearEditText, so layouts can name this class while
 * all behaviour, including clearing, stays in the base.
 */
package com.solriro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search field with a clear button; the same as the app's.
 */
public class ClearEditText extends net.zennelia.admin.widget.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
