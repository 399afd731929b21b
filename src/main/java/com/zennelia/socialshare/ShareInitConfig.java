/*
 * Holds the app key, the app type and the per-platform WeChat and QQ credentials and switches used
 * to set up sharing. It is built once through the nested Builder and read back through getters.
 * Every field is final, so a built config cannot change.
 */
package com.zennelia.socialshare;

public class ShareInitConfig {

    /**
     * Exposed as a public field rather than through a getter like the other values.
     */
    public final int appType;
    private final String appKey;
    private final boolean wechatNeed;
    private final String wechatAppId;
    private final String wechatAppKey;
    private final boolean qqNeed;
    private final String qqAppId;
    private final String qqAppKey;
    /**
     * Stored as given; this class does not check it against wechatNeed or any other field.
     */
    private final String wechatFileProvider;

    /**
     * Copies each builder field once, without validating or deriving any value.
     */
    public ShareInitConfig(Builder builder) {
        this.appType = builder.appType;
        this.appKey = builder.appKey;
        this.wechatNeed = builder.wechatNeed;
        this.wechatAppId = builder.wechatAppId;
        this.wechatAppKey = builder.wechatAppKey;
        this.wechatFileProvider = builder.wechatFileProvider;
        this.qqNeed = builder.qqNeed;
        this.qqAppId = builder.qqAppId;
        this.qqAppKey = builder.qqAppKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isWechatNeed() {
        return wechatNeed;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppKey() {
        return wechatAppKey;
    }

    public String getWechatFileProvider() {
        return wechatFileProvider;
    }

    public boolean isQqNeed() {
        return qqNeed;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    /**
     * Setters chain by returning this and do no checks. Any value left unset keeps its Java
     * default, so wechatNeed and qqNeed are false, appType is 0 and every string is null.
     */
    public static class Builder {
        private int appType;
        private String appKey;
        private boolean wechatNeed;
        private String wechatAppId;
        private String wechatAppKey;
        private boolean qqNeed;
        private String qqAppId;
        private String qqAppKey;
        private String wechatFileProvider;

        public Builder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setWechatNeed(boolean needWechat) {
            this.wechatNeed = needWechat;
            return this;
        }

        public Builder setWechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        public Builder setWechatAppKey(String wechatAppKey) {
            this.wechatAppKey = wechatAppKey;
            return this;
        }

        public Builder setWechatFileProvider(String wechatFileProvider) {
            this.wechatFileProvider = wechatFileProvider;
            return this;
        }

        public Builder setQqNeed(boolean needQq) {
            this.qqNeed = needQq;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setQqAppKey(String qqAppKey) {
            this.qqAppKey = qqAppKey;
            return this;
        }

        /**
         * Takes the builder's current values into a new config, so later setter calls affect only
         * configs built afterwards.
         */
        public ShareInitConfig build() {
            return new ShareInitConfig(this);
        }
    }
}
