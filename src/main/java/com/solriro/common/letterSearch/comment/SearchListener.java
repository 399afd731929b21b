package com.solriro.common.letterSearch.comment;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * What a screen built on SearchActivity says about its items: how a row is bound, what a tap does,
 * the text an item sorts and is searched by, and the key that tells two items apart.
 */
public abstract class SearchListener<T> {

    /**
     * A row was tapped. fromSearch is true while a search text filters the list; position is the
     * row's index in the shown list.
     */
    public abstract void onItemClick(T data, boolean fromSearch, int position);

    /**
     * Binds itemView (inflated from the config's layout) to item. searchKey is the current search
     * text, isSearch whether the list is filtered by it.
     */
    public abstract void setItemView(View itemView, T item, int position, String searchKey, boolean isSearch,
                                     BaseAdapter adapter);

    /** The key that identifies an item: addOrUpdateItem replaces, and removeItem drops, the row with the same key. */
    public abstract String checkedUniqueness(T data);

    /** The text the item is named, grouped (by its first letter) and searched by. */
    public abstract String sortBy(T data);
}
