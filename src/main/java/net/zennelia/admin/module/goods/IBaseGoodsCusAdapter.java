/*
 * Lets the fragment drive its adapter through one type. getCheckList returns List<?>, so callers
 * get items of no fixed element type.
 */
package net.zennelia.admin.module.goods;

import java.util.List;

/**
 * The list adapter of a BaseGoodsCusFragment screen: its multi-select mode, select-all state and
 * the ids checked so far.
 */
public interface IBaseGoodsCusAdapter {

    void setMultiSelectMode(boolean multiSelectMode);

    boolean isAllSelect();

    void setAllSelect(boolean allSelect);

    List<?> getCheckList();

    void notifyDataSetChanged();
}
