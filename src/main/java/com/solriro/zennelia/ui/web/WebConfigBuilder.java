/*
 * Holds settings for WebFragment that cannot change once built. They are filled through the nested
 * Builder, and WebFragment.newInstance then copies them into the fragment's arguments.
 */
package com.solriro.zennelia.ui.web;

/**
 * What a {@link WebFragment} shows: the page url and whether pull-to-refresh reloads it. Made with
 * {@link Builder}.
 */
public class WebConfigBuilder {

    private final String url;
    private final boolean refreshEnable;

    /**
     * The values are copied when build runs, so later Builder calls do not change an instance
     * already built.
     */
    private WebConfigBuilder(Builder builder) {
        this.url = builder.url;
        this.refreshEnable = builder.refreshEnable;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    public static class Builder {

        /**
         * Unless set, url stays null and refreshEnable stays false. In that case the fragment
         * loads no page and ignores pull-to-refresh.
         */
        private String url;
        private boolean refreshEnable;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder refreshEnable(boolean refreshEnable) {
            this.refreshEnable = refreshEnable;
            return this;
        }

        public WebConfigBuilder build() {
            return new WebConfigBuilder(this);
        }
    }
}
