/*
 * TreeView wires the view found by getCheckableViewId only if it is Checkable; when
 * onNodeSelectedChanged runs, the subtree and the ancestors already hold their new states.
 */
package net.zennelia.admin.widget.treeview.base;

import android.view.View;

import net.zennelia.admin.widget.treeview.TreeNode;

/**
 * A row with a check box (getCheckableViewId). TreeView sets the node's check state from the box
 * before it calls onNodeSelectedChanged.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
    }
}
