/*
 * Stacks four TextViews vertically in code and fills them from setData.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennelia.admin.R;

/**
 * One shop's line of a renewal bill: the shop, its old and new expiry dates, the days added and
 * the price.
 */
public class RenewalLayout extends LinearLayout {

    private final TextView shopView;
    private final TextView dateView;
    private final TextView daysView;
    private final TextView priceView;

    public RenewalLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only the LinearLayout; the child views get no styling from them.
     */
    public RenewalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shopView = new TextView(context);
        dateView = new TextView(context);
        daysView = new TextView(context);
        priceView = new TextView(context);
        addView(shopView);
        addView(dateView);
        addView(daysView);
        addView(priceView);
    }

    public void setData(String shopName, String date, String renewalDays, String price) {
        shopView.setText(shopName);
        dateView.setText(date);
        // Only the days go through a format resource, with renewalDays as its argument. The other
        // three strings are shown as passed.
        daysView.setText(getContext().getString(R.string.renewal_days_format, renewalDays));
        priceView.setText(price);
    }
}
