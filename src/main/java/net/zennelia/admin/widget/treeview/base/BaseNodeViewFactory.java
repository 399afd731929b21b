/*
 * TreeView passes each row's node level, which it also uses as view type, to both methods.
 */
package net.zennelia.admin.widget.treeview.base;

import android.view.View;

/**
 * Gives TreeView the row layout and the view binder of each level.
 */
public abstract class BaseNodeViewFactory {

    public abstract int getLayoutId(int level);

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
