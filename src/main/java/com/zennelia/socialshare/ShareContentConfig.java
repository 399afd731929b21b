/*
 * Carries the content and display options for one share action, filled in through the nested
 * Builder and then read through getters. Most fields are fixed at construction. sharePlatform
 * starts null and is filled in later through setSharePlatform, and the dismiss listener can be
 * replaced after building. getDesc joins category, platform and a channel label into one summary
 * string.
 */
package com.zennelia.socialshare;

import android.widget.PopupWindow;

public class ShareContentConfig {

    private final String contentCategory;
    private final String title;
    private final String description;
    private final String url;
    private final String imgUrl;
    private final int shareChannel;
    private final String imgThumbUrl;
    private final byte[] imgdata;
    private final String[] shareTypes;
    /**
     * Not taken from the Builder, so it stays null until setSharePlatform is called.
     */
    private String sharePlatform;
    /**
     * Not final, but only the constructor assigns it.
     */
    private String module;
    private PopupWindow.OnDismissListener onDismissListener;

    public ShareContentConfig(Builder builder) {
        this.url = builder.url;
        this.title = builder.title;
        this.description = builder.description;
        this.imgUrl = builder.imgUrl;
        // Arrays are stored by reference and not copied, so later writes to the caller's array
        // show through getShareTypes and getImgdata.
        this.shareTypes = builder.shareTypes;
        this.shareChannel = builder.shareChannel;
        this.imgThumbUrl = builder.imgThumbUrl;
        this.module = builder.module;
        this.imgdata = builder.imgdata;
        this.contentCategory = builder.contentCategory;
        this.onDismissListener = builder.onDismissListener;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String[] getShareTypes() {
        return shareTypes;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public String getModule() {
        return module;
    }

    public void setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public String getSharePlatform() {
        return sharePlatform;
    }

    public byte[] getImgdata() {
        return imgdata;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public PopupWindow.OnDismissListener getOndismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Builds a summary of the form category->platform->label. The label is the image or link text
     * matching the share channel and is empty for any other channel. With no platform set, Java
     * string concatenation writes null, giving for example news->null-> when the channel matches
     * neither constant.
     */
    public String getDesc() {
        String channelDesc = "";
        if (ShareManager.ShareChannel.IMAGE == getShareChannel()) {
            channelDesc = "图片";
        } else if (ShareManager.ShareChannel.URL == getShareChannel()) {
            channelDesc = "链接";
        }
        return getContentCategory() + "->" + getSharePlatform() + "->" + channelDesc;
    }


    /**
     * Collects values through chained setters, each returning this. Fields left unset reach the
     * config as null, or as 0 for shareChannel.
     */
    public static class Builder {
        private String url;
        private String title;
        private String description;
        private String imgUrl;
        private byte[] imgdata;
        private String[] shareTypes;
        private int shareChannel;
        private String imgThumbUrl;
        private String module;
        private String contentCategory;
        /**
         * Public, unlike the other fields, so it can be assigned directly as well as through
         * setOnDismiss.
         */
        public PopupWindow.OnDismissListener onDismissListener;


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setOnDismiss(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setImgUrl(String url) {
            this.imgUrl = url;
            return this;
        }

        public Builder setImgThumbUrl(String url) {
            this.imgThumbUrl = url;
            return this;
        }

        public Builder setImageData(byte[] imgByteArray) {
            this.imgdata = imgByteArray;
            return this;
        }

        public Builder setShareTypes(String... shareTypes) {
            this.shareTypes = shareTypes;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setContentCategory(String contentCategory) {
            this.contentCategory = contentCategory;
            return this;
        }

        /**
         * 设置分享的链接-1
         * img-2
         */
        public Builder setShareChannel(int shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ShareContentConfig build() {
            return new ShareContentConfig(this);
        }
    }
}
