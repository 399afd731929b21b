/*
 * Holds the settings for one share request: link, title, description, image URLs, share types, a
 * channel number and a popup dismiss listener. ShareConfig itself exposes only getters, so its
 * private fields are filled solely by the nested Builder, whose build() copies each collected
 * value into a new instance. The string constants are share-type values that callers can pass to
 * setShareTypes.
 */
package net.zennelia.admin.util.emptyFragment;

import android.widget.PopupWindow;

public class ShareConfig {
    /***
     * 分享类型
     */
    public static final String SHARE_TYPE_LONG_PIC = "receipt_png";

    /***
     * 分享类型
     */
    public static final String SHARE_TYPE_MINI_PROGRAM = "mini_program";
    /**
     * Like the constants above, these are values meant for setShareTypes.
     */
    public static final String SHARE_TYPE_WECHAT = "wechat";
    public static final String SHARE_TYPE_NATIVE = "native";
    /**
     * This is the same array the builder received, so later changes to that array show through
     * getShareTypes.
     */
    private String[] shareTypes;
    private String url;
    private String title;
    private String description;
    private String imgUrl;
    private String imgThumbUrl;
    /**
     * Stays 0 when the builder never calls setShareChannel.
     */
    private int shareChannel;
    private PopupWindow.OnDismissListener onDismissListener;

    /**
     * Returns the listener set by setOndismiss, or null if none was set.
     */
    public PopupWindow.OnDismissListener getOnDismiss() {
        return onDismissListener;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public String getDescription() {
        return description;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored array itself, or null when setShareTypes was never called; calling it
     * with no arguments gives an empty array instead.
     */
    public String[] getShareTypes() {
        return shareTypes;
    }

    /**
     * Collects values through chained setters; unset fields stay null or 0, and build() may be
     * called repeatedly, each time producing a new ShareConfig from the current values.
     */
    public static class Builder {
        private String[] shareTypes;
        private String url;
        private String title;
        private String description;
        private String imgUrl;
        private String imgThumbUrl;
        private PopupWindow.OnDismissListener onDismissListener;
        private int shareChannel;

        /**
         * Copies field by field; the shareTypes array reference is shared, not cloned.
         */
        public ShareConfig build() {
            ShareConfig config = new ShareConfig();
            config.url = this.url;
            config.title = this.title;
            config.description = this.description;

            config.imgUrl = this.imgUrl;
            config.shareTypes = this.shareTypes;
            config.shareChannel = this.shareChannel;
            config.imgThumbUrl = this.imgThumbUrl;
            config.onDismissListener = this.onDismissListener;
            return config;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImgThumbUrl(String imgThumbUrl) {
            this.imgThumbUrl = imgThumbUrl;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        /**
         * Stores the listener that getOnDismiss later returns.
         */
        public Builder setOndismiss(PopupWindow.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setShareChannel(int shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }

        /**
         * Accepts several strings or one array; a later call replaces the earlier list rather than
         * extending it.
         */
        public Builder setShareTypes(String... shareTypes) {
            this.shareTypes = shareTypes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

}
