/*
 * Measures its height with an AT_MOST spec larger than any screen, whatever limit the parent gave,
 * so all rows are laid out and the parent does the scrolling.
 */
package com.solriro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that is as tall as all its rows, for lists inside a scrolling page.
 */
public class WithoutScrollRecyclerView extends RecyclerView {

    public WithoutScrollRecyclerView(Context context) {
        super(context);
    }

    public WithoutScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WithoutScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A MeasureSpec keeps its size in the low 30 bits, so MAX_VALUE >> 2 is the largest size
        // that leaves the mode bits alone.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
