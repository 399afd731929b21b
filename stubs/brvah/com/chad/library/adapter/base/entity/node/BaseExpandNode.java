// Stand-in for com.chad.library.adapter.base.entity.node.BaseExpandNode (BaseRecyclerViewAdapterHelper 3.x, not
// served by any registry): a node whose children are shown only while it is expanded (expanded by default).
package com.chad.library.adapter.base.entity.node;

public abstract class BaseExpandNode extends BaseNode {

    private boolean expanded = true;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
