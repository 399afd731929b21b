/*
 * Every level gets the same layout and a new FirstLevelNodeViewBinder that receives this factory,
 * the config and the check listener. Binders can therefore read searchMode and keyWord from the
 * factory. The screen changes those two values through the setters; the factory only keeps them
 * and does not refresh any row itself.
 */
package net.zennelia.admin.module.setting.adapter;

import android.view.View;

import net.zennelia.admin.R;
import net.zennelia.admin.module.setting.CategoryAdd1688Activity;
import net.zennelia.admin.widget.treeview.base.BaseNodeViewBinder;
import net.zennelia.admin.widget.treeview.base.BaseNodeViewFactory;

/**
 * Makes the rows of the 1688 category tree (every level uses FirstLevelNodeViewBinder) and holds
 * the search state the rows read: whether a search is on and its keyword.
 */
public class CategoryAddNodeViewFactory extends BaseNodeViewFactory {

    private final CategoryAddConfig categoryAddConfig;
    private final CategoryAdd1688Activity.TreeViewOnCheckListener treeViewOnCheckListener;
    private boolean searchMode;
    /**
     * Starts empty and never becomes null, because setKeyWord turns null into an empty string;
     * readers need no null check.
     */
    private String keyWord = "";

    public CategoryAddNodeViewFactory(CategoryAddConfig categoryAddConfig,
                                      CategoryAdd1688Activity.TreeViewOnCheckListener treeViewOnCheckListener) {
        this.categoryAddConfig = categoryAddConfig;
        this.treeViewOnCheckListener = treeViewOnCheckListener;
    }

    @Override
    public int getLayoutId(int level) {
        return R.layout.item_first_level;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        // A new binder per row view, each holding this factory rather than a copy of the search
        // state, so all binders share one searchMode and keyWord.
        return new FirstLevelNodeViewBinder(this, view, categoryAddConfig, treeViewOnCheckListener);
    }

    public boolean getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord == null ? "" : keyWord;
    }
}
