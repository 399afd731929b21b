/*
 * Holds a fixed set of configuration values: a base URL, default request parameters, an OkHttp
 * interceptor, category, product and goods identifiers, a goods-source number and two listeners.
 * Values are set through chained Builder calls, and build copies them into the final fields of a
 * new ProductConfig, whose getters return them as stored. A setter left uncalled leaves its field
 * null, or zero for goodsFrom, and build checks none of them.
 */
package com.zennelia;

import com.zennelia.moudle.template.TemplateSelectListener;

import java.util.Map;

import okhttp3.Interceptor;

public class ProductConfig {

    private final ProductListener       listener;
    /**
     * The map is assigned by reference from the Builder, so the caller, the Builder and this
     * config share one map object and later changes to it show through getDefParams.
     */
    private final Map<String, String>   defParams;
    private final Interceptor           interceptor;
    private final String                baseUrl;
    private final String                categoryId;
    private final String                productId;
    private final TemplateSelectListener templateSelectListener;
    private final String                goodsId;
    private final int                   goodsFrom;


    /**
     * Private, so instances come only from Builder.build. It reads the builder's fields once, so
     * setter calls made on the Builder afterwards do not change a config already built.
     */
    private ProductConfig(Builder builder) {
        listener = builder.listener;
        defParams = builder.defParams;
        interceptor = builder.interceptor;
        baseUrl = builder.baseUrl;
        categoryId = builder.categoryId;
        productId = builder.productId;
        templateSelectListener = builder.templateSelectListener;
        goodsId = builder.goodsId;
        goodsFrom = builder.goodsFrom;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Map<String, String> getDefParams() {
        return defParams;
    }

    public int getGoodsFrom() {
        return goodsFrom;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public String getProductId() {
        return productId;
    }

    public ProductListener getProductListener() {
        return listener;
    }

    public TemplateSelectListener getTemplateSelectListener() {
        return templateSelectListener;
    }

    /**
     * Setters may be called in any order and more than once. The last value given wins, and each
     * returns this so calls can be chained.
     */
    public static class Builder {
        private ProductListener listener;
        private Map<String, String> defParams;
        private String baseUrl;
        private String categoryId;
        private String productId;
        private TemplateSelectListener templateSelectListener;
        private String goodsId;
        /**
         * Stays 0 unless goodsFrom is called.
         */
        private int goodsFrom;
        private Interceptor interceptor;

        public Builder interceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder defParams(Map<String, String> defParams) {
            this.defParams = defParams;
            return this;
        }

        public Builder productListener(ProductListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder categoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder templateSelectListener(TemplateSelectListener templateSelectListener) {
            this.templateSelectListener = templateSelectListener;
            return this;
        }

        public Builder goodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public Builder goodsFrom(int goodsFrom) {
            this.goodsFrom = goodsFrom;
            return this;
        }

        /**
         * Each call creates a new instance, so one Builder can produce several configs, each
         * reflecting the values set at that moment.
         */
        public ProductConfig build() {
            return new ProductConfig(this);
        }
    }

}
