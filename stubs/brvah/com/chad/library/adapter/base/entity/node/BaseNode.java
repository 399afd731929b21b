// Stand-in for com.chad.library.adapter.base.entity.node.BaseNode (BaseRecyclerViewAdapterHelper 3.x, not
// served by any registry): a node of the tree a BaseNodeAdapter shows flattened.
package com.chad.library.adapter.base.entity.node;

import java.util.List;

public abstract class BaseNode {
    /** The node's children, or null for a leaf. */
    public abstract List<BaseNode> getChildNode();
}
