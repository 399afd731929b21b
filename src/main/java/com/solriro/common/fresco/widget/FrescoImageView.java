/*
 * Each loadView overload forwards to the matching FrescoExtend function, so the loading rules live
 * there. The String and Uri overloads mirror each other, and the single-image ones replace null
 * with an empty string or Uri.EMPTY before forwarding.
 */
package com.solriro.common.fresco.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * A Fresco image view that loads urls and Uris (with a placeholder, a low-res image or a scale
 * type) through the SimpleDraweeView extensions of FrescoExtend.
 */
public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadView(String url) {
        // A null url becomes an empty string; the overloads that take a low-res image pass their
        // values on unchanged.
        FrescoExtendKt.loadView(this, url == null ? "" : url);
    }

    public void loadView(String url, int defaultResID) {
        FrescoExtendKt.loadView(this, url == null ? "" : url, defaultResID);
    }

    /**
     * Loads url, showing lowUrl until it arrives.
     */
    public void loadView(String url, String lowUrl) {
        // Both requests are built by getImageRequest for this view and handed to setController
        // together.
        FrescoExtendKt.setController(this, FrescoExtendKt.getImageRequest(this, url),
                FrescoExtendKt.getImageRequest(this, lowUrl));
    }

    public void loadView(Uri uri) {
        FrescoExtendKt.loadView(this, uri == null ? Uri.EMPTY : uri);
    }

    public void loadView(Uri uri, int defaultResID) {
        FrescoExtendKt.loadView(this, uri == null ? Uri.EMPTY : uri, defaultResID);
    }

    /**
     * Loads uri, showing lowUri until it arrives.
     */
    public void loadView(Uri uri, Uri lowUri) {
        FrescoExtendKt.setController(this, FrescoExtendKt.getImageRequest(this, uri),
                FrescoExtendKt.getImageRequest(this, lowUri));
    }

    public void loadView(Uri uri, ScalingUtils.ScaleType scaleType) {
        // The scale type is set on the hierarchy before loading, so it also applies to later
        // images until it is changed.
        getHierarchy().setActualImageScaleType(scaleType);
        loadView(uri);
    }

    public void setResizeOptions(int width, int height) {
        // Sizes that are not positive are ignored and whatever was set before stays;
        // setResizeOptions(0, 200) does nothing.
        if (width > 0 && height > 0) {
            FrescoExtendKt.setResizeOptions(this, new ResizeOptions(width, height));
        }
    }
}
