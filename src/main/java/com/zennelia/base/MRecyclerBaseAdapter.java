/*
 * Extends the app's recycler adapter, exposing its list as getDataList and forwarding rxClick to
 * the shared view extension. Subclasses use these from their binding code instead of reaching into
 * the parent directly.
 */
package com.zennelia.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solriro.zennelia.common.kotlinExtend.ViewExtendKt;

import java.util.List;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The goods-module form of the app's recycler adapter: the same rows, plus the list as dataList
 * and throttled clicks for the rows' views.
 */
public abstract class MRecyclerBaseAdapter<T, VH extends RecyclerView.ViewHolder>
        extends net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter<T, VH> {

    public MRecyclerBaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * Another name for getList, for callers written against dataList.
     */
    public List<T> getDataList() {
        return getList();
    }

    /**
     * Runs block on clicks of view, the first of each burst only.
     */
    public Disposable rxClick(View view, Function0<Unit> block) {
        // The Disposable from the view extension is handed back so the caller can end the click
        // subscription together with the screen, for example through a presenter's addDisposable.
        return ViewExtendKt.rxClick(view, block);
    }
}
