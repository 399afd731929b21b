/*
 * Carries the toolbar styling for the pay screens and the OkHttp interceptor that PayManager adds
 * when it builds its client. Like PayCashConfig, it is made only through its Builder, whose create
 * returns the one object it has been filling.
 */
package com.solriro.zennelia.pay;

import android.graphics.drawable.Drawable;

import okhttp3.Interceptor;

/**
 * What every pay screen and request shares: the toolbar's look and the interceptor the requests go
 * through (it adds the shop's headers and handles session errors).
 */
public class PayCommonConfig {

    private Drawable toolBarDrawable;
    private int toolBarTitleTextColor;
    private int leftBackIconRes;
    /**
     * PayManager reads this when it first builds its client after setPayCommonConfig. Setting it
     * through the Builder afterwards therefore does not change a client that is already built.
     */
    private Interceptor interceptor;

    private PayCommonConfig() {
    }

    public Drawable getToolBarDrawable() {
        return toolBarDrawable;
    }

    public int getToolBarTitleTextColor() {
        return toolBarTitleTextColor;
    }

    public int getLeftBackIconRes() {
        return leftBackIconRes;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public static class Builder {
        private final PayCommonConfig config = new PayCommonConfig();

        public Builder setToolBarDrawable(Drawable drawable) {
            config.toolBarDrawable = drawable;
            return this;
        }

        public Builder setToolBarTitleTextColor(int color) {
            config.toolBarTitleTextColor = color;
            return this;
        }

        public Builder setLeftBackIconRes(int res) {
            config.leftBackIconRes = res;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            config.interceptor = interceptor;
            return this;
        }

        public PayCommonConfig create() {
            return config;
        }
    }
}
