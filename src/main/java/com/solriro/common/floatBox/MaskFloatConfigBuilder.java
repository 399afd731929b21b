/*
 * Config built in two steps: Builder collects three values through chained setters, and build()
 * copies them into final fields. Later changes to the builder therefore do not reach a built
 * config.
 */
package com.solriro.common.floatBox;

import com.google.gson.JsonObject;

/**
 * What MaskFloatingBoxProcess needs for one floating box: the view, the server's bubble data
 * (may be null) and the mask type of the screen.
 */
public class MaskFloatConfigBuilder {

    /**
     * Not checked for null; MaskFloatingBoxProcess sets its click listener, so a config passed
     * there needs a view.
     */
    private final FloatBoxView floatBoxView;
    private final JsonObject maskFloatBean;
    private final int maskType;

    /**
     * Private, so a config can only be made through Builder.build().
     */
    private MaskFloatConfigBuilder(Builder builder) {
        floatBoxView = builder.floatBoxView;
        maskFloatBean = builder.maskFloatBean;
        maskType = builder.maskType;
    }

    public FloatBoxView getFloatBoxView() {
        return floatBoxView;
    }

    public JsonObject getMaskFloatBean() {
        return maskFloatBean;
    }

    public int getMaskType() {
        return maskType;
    }

    public static class Builder {
        private FloatBoxView floatBoxView;
        private JsonObject maskFloatBean;
        /**
         * Defaults when not set: null view, null bean and maskType 0.
         */
        private int maskType;

        public Builder setFloatBoxView(FloatBoxView floatBoxView) {
            this.floatBoxView = floatBoxView;
            return this;
        }

        public Builder setMaskFloatBean(JsonObject maskFloatBean) {
            this.maskFloatBean = maskFloatBean;
            return this;
        }

        public Builder setMaskType(int maskType) {
            this.maskType = maskType;
            return this;
        }

        public MaskFloatConfigBuilder build() {
            return new MaskFloatConfigBuilder(this);
        }
    }
}
