/*
 * Each method forwards to the same-named companion method of GsonFactoryKotlin and returns its
 * Gson unchanged, so whether each call gives a new instance is decided there.
 */
package com.solriro.zennelia.common.gsonConverter;

import com.google.gson.Gson;

/**
 * Static access for Java callers to the Gson variants that GsonFactoryKotlin builds.
 */
public class GsonFactory {

    public static Gson createGson() {
        return GsonFactoryKotlin.Companion.createGson();
    }

    public static Gson createGsonFixMap() {
        return GsonFactoryKotlin.Companion.createGsonFixMap();
    }

    public static Gson createGsonMapTypeOriginal() {
        return GsonFactoryKotlin.Companion.createGsonMapTypeOriginal();
    }
}
