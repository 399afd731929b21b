// StikkyHeaderBuilder: a header over the top of a list that scrolls away with the list down to a minimum
// height; an animator moves it.
package net.zennelia.admin.widget.stikky;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Use: stickTo picks the kind of list, the setters fill the fields, and build creates the matching
 * StikkyHeader. The fields are read only inside build, so the setters can be called in any order.
 */
public abstract class StikkyHeaderBuilder {

    protected View header;
    /**
     * Defaults to 0, so the header can scroll fully out of view (maxTransaction becomes minus its
     * height).
     */
    protected int minHeight;
    /**
     * Left null unless set, and StikkyHeader then creates its default animator.
     */
    protected HeaderAnimator animator;

    /**
     * Each stickTo returns an anonymous builder that captures the list and reads header, minHeight
     * and animator only when build is called.
     */
    public static StikkyHeaderBuilder stickTo(final RecyclerView list) {
        return new StikkyHeaderBuilder() {
            @Override
            public StikkyHeader build() {
                return new StikkyHeaderRecyclerView(list, header, minHeight, animator);
            }
        };
    }

    public static StikkyHeaderBuilder stickTo(final ListView list) {
        return new StikkyHeaderBuilder() {
            @Override
            public StikkyHeader build() {
                return new StikkyHeaderListView(list, header, minHeight, animator);
            }
        };
    }

    public static StikkyHeaderBuilder stickTo(final ScrollView scrollView) {
        return new StikkyHeaderBuilder() {
            @Override
            public StikkyHeader build() {
                return new StikkyHeaderScrollView(scrollView, header, minHeight, animator);
            }
        };
    }

    public StikkyHeaderBuilder setHeader(View header) {
        this.header = header;
        return this;
    }

    /**
     * In pixels, the same unit StikkyHeader compares with the header's measured height.
     */
    public StikkyHeaderBuilder minHeightHeader(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public StikkyHeaderBuilder animator(HeaderAnimator animator) {
        this.animator = animator;
        return this;
    }

    public abstract StikkyHeader build();
}
