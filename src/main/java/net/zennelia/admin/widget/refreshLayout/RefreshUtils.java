/*
 * Static helpers that apply one fetched page to a list backed by a BaseAdapter or a RecyclerView
 * adapter. Each helper then advances the page index in the config and ends the layout's refresh or
 * load-more animation. The refresh variants replace the list, and the load-more variants append to
 * it.
 */
package net.zennelia.admin.widget.refreshLayout;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RefreshUtils {
    public static <T> void refreshListView(RefreshConfig refreshConfig, RefreshLayout refreshLayout, List<T> arrayList, List<T> newList, BaseAdapter adapter) {
        // Replaces the whole list, leaving it empty when the page is null, and still advances the
        // page index, e.g. from 1 to 2.
        arrayList.clear();
        if (newList != null) arrayList.addAll(newList);
        refreshConfig.incrementAndGetPagerIndex();
        refreshLayout.finishRefreshing();
        adapter.notifyDataSetChanged();
    }

    public static <T> void loadMoreListView(RefreshConfig refreshConfig, RefreshLayout refreshLayout, List<T> arrayList, List<T> newList, BaseAdapter adapter) {
        // A null or empty page only stops the footer animation; the index is not advanced, so the
        // next load asks for the same page.
        if (newList == null || newList.size() == 0) {
            refreshLayout.finishLoadmore();
        } else {
            arrayList.addAll(newList);
            refreshConfig.incrementAndGetPagerIndex();
            refreshLayout.finishLoadmore();
            adapter.notifyDataSetChanged();
        }
    }

    public static <T> void refreshRecyclerView(RefreshConfig refreshConfig, RefreshLayout refreshLayout, List<T> arrayList, List<T> newList, RecyclerView.Adapter adapter) {
        arrayList.clear();
        if (newList != null) arrayList.addAll(newList);
        refreshConfig.incrementAndGetPagerIndex();
        refreshLayout.finishRefreshing();
        adapter.notifyDataSetChanged();
    }

    public static <T> void loadMoreRecyclerView(RefreshConfig refreshConfig, RefreshLayout refreshLayout, List<T> arrayList, List<T> newList, RecyclerView.Adapter adapter) {
        if (newList == null || newList.size() == 0) {
            refreshLayout.finishLoadmore();
        } else {
            // Position of the first appended row, taken before addAll. For example, with 20
            // existing rows and 10 new ones, inserts are reported at positions 20 to 29.
            int sizeIndex = arrayList.size() >= 0 ? arrayList.size() : 0;
            arrayList.addAll(newList);
            refreshConfig.incrementAndGetPagerIndex();
            refreshLayout.finishLoadmore();
            adapter.notifyItemRangeInserted(sizeIndex, newList.size());
        }
    }

}
