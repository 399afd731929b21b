// Stand-in for com.app.hubert.guide.util.ScreenUtils (NewbieGuide, not served by any registry).
package com.app.hubert.guide.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
