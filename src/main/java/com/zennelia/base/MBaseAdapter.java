/*
 * Subclasses the app's list adapter under the module's package with the same constructor, with its
 * rows bound to the module's BaseViewHolder.
 */
package com.zennelia.base;

import android.content.Context;

import java.util.List;

/**
 * The list adapter of the goods module; the same as the app's.
 */
public abstract class MBaseAdapter<T, VH extends BaseViewHolder>
        extends net.zennelia.admin.base.baseAdapter.MBaseAdapter<T, VH> {

    public MBaseAdapter(List<T> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }
}
