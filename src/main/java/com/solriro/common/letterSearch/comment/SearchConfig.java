/*
 * Collects the screen's settings into one object that only its Builder writes. The builder creates
 * the config up front, each setter writes one field and returns the builder, and build fills in
 * the default order before handing the object out. The screen then reads it through the getters,
 * with options never set left at false, null or 0. The item list and the listener go in through
 * unchecked casts, so the list's elements and the listener must use the same item type T.
 */
package com.solriro.common.letterSearch.comment;

import android.view.View;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * How a SearchActivity looks and behaves: the row layout, toolbar, search box, side bar, refresh and
 * load-more, the initial items, the sort orders and the listener that binds rows. Built with
 * {@link Builder}.
 */
public class SearchConfig<T> {

    /**
     * Options never set stay at Java's defaults (false, null or 0), which the getters treat as the
     * "off" or "none" value.
     */
    private int layoutId;
    private View headView;
    private boolean showSearchView;
    private String searchHint;
    private String title;
    private String rightTitle;
    private boolean searchItemFinish;
    private boolean searchDetailItemFinish;
    /**
     * Stored as given, not copied, so later changes to the caller's list show through getInitList.
     */
    private List<T> initList;
    private boolean showSideBar;
    private boolean canRefresh;
    private boolean canLoadMore;
    private View toolBarRightView;
    private boolean showLableFirstLetter;
    private boolean multiSelectMode;
    private int searchViewBackground;
    private int toolbarTitleTextColor;
    private int toolbarRightTitleTextColor;
    private int toolbarBackgroundColor;
    private int toolbarNavigationIcon;
    /**
     * Raw Comparator that stays null until build() supplies the fallback.
     */
    private Comparator defaultComparator;
    /**
     * Starts empty and is never replaced; addComparator appends in call order, and getComparators
     * returns this same list, so changes made through it reach the config.
     */
    private final List<Comparator> comparators = new ArrayList<>();
    private SearchListener<T> listener;

    /**
     * Private, so the Builder is the only way to make one.
     */
    private SearchConfig() {
    }

    /** Row layout, inflated for each item. */
    public int getLayoutId() {
        return layoutId;
    }

    /** A view shown above the list, or null. */
    public View getHeadView() {
        return headView;
    }

    public boolean isShowSearchView() {
        return showSearchView;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public String getTitle() {
        return title;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    /** Close the screen after a row of the unfiltered list is tapped. */
    public boolean isSearchItemFinish() {
        return searchItemFinish;
    }

    /** Close the screen after a row of a search result is tapped. */
    public boolean isSearchDetailItemFinish() {
        return searchDetailItemFinish;
    }

    /** The items the screen starts with; null when it loads them through getData. */
    public List<T> getInitList() {
        return initList;
    }

    public boolean isShowSideBar() {
        return showSideBar;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public View getToolBarRightView() {
        return toolBarRightView;
    }

    /** Show the group letter above the first row of each group. */
    public boolean isShowLableFirstLetter() {
        return showLableFirstLetter;
    }

    /** Rows toggle their own selection; a tap neither reports onItemClick nor closes the screen. */
    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    /** Colour resource of the search bar, 0 for none. */
    public int getSearchViewBackground() {
        return searchViewBackground;
    }

    /** Colour resource of the title, 0 for the default. */
    public int getToolbarTitleTextColor() {
        return toolbarTitleTextColor;
    }

    /** Colour value (not a resource) of the right title, 0 for the title's colour. */
    public int getToolbarRightTitleTextColor() {
        return toolbarRightTitleTextColor;
    }

    /** Colour resource of the toolbar, 0 for the default. */
    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    /** Drawable resource of the navigation (back) icon, 0 for none. */
    public int getToolbarNavigationIcon() {
        return toolbarNavigationIcon;
    }

    /** The order the list starts in: the one set, else A-Z by pinyin. */
    public Comparator getDefaultComparator() {
        return defaultComparator;
    }

    /** Further orders the screen may switch to. */
    public List<Comparator> getComparators() {
        return comparators;
    }

    public SearchListener<T> getListener() {
        return listener;
    }

    /**
     * Fluent builder: every setter writes one field and returns this, so calls chain and any
     * option can be skipped.
     */
    public static class Builder<T> {

        /**
         * Created with the builder and written field by field; build() hands out this same object,
         * so setters called after build() still change it and a second build() returns it again.
         */
        private final SearchConfig<T> config = new SearchConfig<>();

        public Builder<T> setLayoutId(int layoutId) {
            config.layoutId = layoutId;
            return this;
        }

        public Builder<T> setHeadView(View headView) {
            config.headView = headView;
            return this;
        }

        public Builder<T> showSearchView(boolean show) {
            config.showSearchView = show;
            return this;
        }

        public Builder<T> setSearchHint(String hint) {
            config.searchHint = hint;
            return this;
        }

        public Builder<T> setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder<T> setRightTitle(String rightTitle) {
            config.rightTitle = rightTitle;
            return this;
        }

        public Builder<T> setSearchItemFinish(boolean finish) {
            config.searchItemFinish = finish;
            return this;
        }

        public Builder<T> setSearchDetailItemFinish(boolean finish) {
            config.searchDetailItemFinish = finish;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder<T> setInitData(List<?> list) {
            // The cast checks nothing: the list's elements must already be of type T, because a
            // wrong element fails only where the screen reads it as T.
            config.initList = (List<T>) list;
            return this;
        }

        public Builder<T> showSideBar(boolean show) {
            config.showSideBar = show;
            return this;
        }

        public Builder<T> canRefresh(boolean canRefresh) {
            config.canRefresh = canRefresh;
            return this;
        }

        public Builder<T> canLoadMore(boolean canLoadMore) {
            config.canLoadMore = canLoadMore;
            return this;
        }

        public Builder<T> setToolBarRightView(View view) {
            config.toolBarRightView = view;
            return this;
        }

        public Builder<T> setShowLableFirstLetter(boolean show) {
            config.showLableFirstLetter = show;
            return this;
        }

        public Builder<T> setMultiSelectMode(boolean multiSelect) {
            config.multiSelectMode = multiSelect;
            return this;
        }

        public Builder<T> setSearchViewBackground(int colorRes) {
            config.searchViewBackground = colorRes;
            return this;
        }

        public Builder<T> setToolbarTitleTextColor(int colorRes) {
            config.toolbarTitleTextColor = colorRes;
            return this;
        }

        /**
         * Takes a resolved colour such as Color.RED, while the other colour setters take R.color
         * ids.
         */
        public Builder<T> setToolbarRightTitleTextColor(int color) {
            config.toolbarRightTitleTextColor = color;
            return this;
        }

        public Builder<T> setToolbarBackgroundColor(int colorRes) {
            config.toolbarBackgroundColor = colorRes;
            return this;
        }

        public Builder<T> setToolbarNavigationIcon(int drawableRes) {
            config.toolbarNavigationIcon = drawableRes;
            return this;
        }

        /**
         * Passing null leaves build() to fall back to PinyinComparator.
         */
        public Builder<T> setDefaultComparator(Comparator<?> comparator) {
            config.defaultComparator = comparator;
            return this;
        }

        /**
         * Each call adds one more order; duplicates are kept.
         */
        public Builder<T> addComparator(Comparator<?> comparator) {
            config.comparators.add(comparator);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder<T> setListener(SearchListener<? extends T> listener) {
            // A listener written for a subtype of T is stored as SearchListener<T>, so every item
            // passed to it must really be of that subtype.
            config.listener = (SearchListener<T>) listener;
            return this;
        }

        public SearchConfig<T> build() {
            // The fallback compares SortModel rows, by group letter and then by name.
            if (config.defaultComparator == null) {
                config.defaultComparator = new PinyinComparator();
            }
            return config;
        }
    }
}
