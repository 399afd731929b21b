/*
 * Adds only a type on top of MRecyclerBaseAdapter; the context and list are passed on unchanged.
 */
package net.zennelia.admin.base.baseRecyclerAdapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a paged list: the screen keeps the list it shows and appends each loaded page to it
 * (RefreshUtils), so the adapter must be given that same list.
 */
public abstract class BasePageMRecyclerBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends MRecyclerBaseAdapter<T, VH> {

    public BasePageMRecyclerBaseAdapter(Context context, List<T> list) {
        // The list reference is handed over as is; the adapter does not make its own copy.
        super(context, list);
    }
}
