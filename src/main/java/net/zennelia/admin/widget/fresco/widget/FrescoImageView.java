// FrescoImageView: the same view as com.solriro.common.fresco.widget.FrescoImageView.
package net.zennelia.admin.widget.fresco.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

/**
 * Adds one method, lazyLoadView, to its parent; every constructor only passes its arguments to the
 * parent.
 */
public class FrescoImageView extends com.solriro.common.fresco.widget.FrescoImageView {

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

    /**
     * Loads url with its corners rounded by radiusDp (the drawer's filter icons).
     */
    public void lazyLoadView(String url, float radiusDp) {
        // dp converted to pixels: 4 dp at density 3 gives 12 px.
        float px = radiusDp * getResources().getDisplayMetrics().density;
        // Set on the view's hierarchy, so the rounding also stays for later loads on this view. It
        // is set before loadView so the image appears already rounded.
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(px));
        loadView(url);
    }
}
