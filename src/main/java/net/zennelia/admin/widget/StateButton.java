/*
 * Adds nothing to the common StateButton it extends; the three constructors only forward, so it
 * can be built from code or inflated from layout XML.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's state button; the same as the common one.
 */
public class StateButton extends com.solriro.common.widget.StateButton {

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
