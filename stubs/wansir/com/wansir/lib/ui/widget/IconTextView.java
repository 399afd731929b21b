// Stand-in for com.wansir.lib.ui.widget.IconTextView (the wansir utility library, not served by any registry).
// A TextView that shows its glyph text (the icon-font string it is given) like any other text.
package com.wansir.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
