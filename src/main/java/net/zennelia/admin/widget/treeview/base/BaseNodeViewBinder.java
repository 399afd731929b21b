/*
 * TreeView calls bindView on every bind, after it has wired the toggle and any check box.
 * getToggleTriggerViewId picks the row view whose click toggles the node, and onNodeToggled hears
 * the new expanded state before the rows are rebuilt.
 */
package net.zennelia.admin.widget.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.widget.treeview.TreeNode;

/**
 * Holds and fills the view of one tree row. A click on the toggle trigger view (the whole row when
 * it is 0) expands or collapses a node that has children.
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    public int getToggleTriggerViewId() {
        return 0;
    }

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
