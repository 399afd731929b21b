// Stand-in for com.chad.library.adapter.base.BaseNodeAdapter (BaseRecyclerViewAdapterHelper 3.x, not served by
// any registry): shows a tree of BaseNodes as a flat list, one node provider per item type. Expanding a
// BaseExpandNode inserts its (flattened) children after it in data, collapsing removes them.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the flattened tree in the shared data list; unlike BRVAH's node adapter, it has no node
 * footers, no full-span or footer providers, and no expand-all, collapse-all or node add and
 * remove helpers.
 */
public abstract class BaseNodeAdapter extends BaseQuickAdapter<BaseNode, BaseViewHolder> {

    private final SparseArray<BaseNodeProvider> providers = new SparseArray<>();

    public BaseNodeAdapter(List<BaseNode> nodeList) {
        super(0, null);
        if (nodeList != null && !nodeList.isEmpty()) {
            getData().addAll(flatData(nodeList, null));
        }
    }

    public BaseNodeAdapter() {
        this(null);
    }

    /** The item type of data[position]; it must be the itemViewType of one added provider. */
    protected abstract int getItemType(List<BaseNode> data, int position);

    public void addNodeProvider(BaseNodeProvider provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    protected BaseNodeProvider getItemProvider(int viewType) {
        return providers.get(viewType);
    }

    /** Replaces the tree: the list's nodes are flattened as in the constructor. */
    @Override
    public void setList(Collection<? extends BaseNode> list) {
        super.setList(flatData(list == null ? new ArrayList<BaseNode>() : list, null));
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseNodeProvider provider = getItemProvider(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " no such provider found");
        }
        provider.setContext(parent.getContext());
        return provider.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void bindViewClickListener(BaseViewHolder holder, int viewType) {
        // Only a row click reaches the provider here; BRVAH's adapter also sends long clicks and
        // child-view clicks to the provider, and gives the row click to an item click listener
        // when one is set.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            position -= getHeaderLayoutCount();
            BaseNodeProvider provider = getItemProvider(holder.getItemViewType());
            if (provider != null && position >= 0 && position < getData().size()) {
                provider.onClick(holder, v, getData().get(position), position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseNode item) {
        BaseNodeProvider provider = getItemProvider(holder.getItemViewType());
        // A row whose type has no provider is left unbound here, where BRVAH's adapter fails with
        // a null dereference.
        if (provider != null) {
            provider.convert(holder, item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseNode item, List<Object> payloads) {
        BaseNodeProvider provider = getItemProvider(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item, payloads);
        }
    }

    /**
     * Flattens nodes depth first: each node, then the children of a node that is not an expand node
     * or is expanded. A non-null isExpanded also sets every expand node met to that state.
     */
    private List<BaseNode> flatData(Collection<? extends BaseNode> list, Boolean isExpanded) {
        List<BaseNode> result = new ArrayList<>();
        for (BaseNode node : list) {
            result.add(node);
            List<BaseNode> children = node.getChildNode();
            if (node instanceof BaseExpandNode) {
                BaseExpandNode expandNode = (BaseExpandNode) node;
                if (Boolean.TRUE.equals(isExpanded) || expandNode.isExpanded()) {
                    if (children != null && !children.isEmpty()) {
                        result.addAll(flatData(children, isExpanded));
                    }
                }
                if (isExpanded != null) {
                    expandNode.setExpanded(isExpanded);
                }
            } else if (children != null && !children.isEmpty()) {
                result.addAll(flatData(children, isExpanded));
            }
        }
        return result;
    }

    /**
     * No default arguments here; BRVAH's expand can be called with only a position, with animate
     * and notify defaulting to true.
     */
    public int expand(int position, boolean animate, boolean notify, Object parentPayload) {
        List<BaseNode> data = getData();
        if (position < 0 || position >= data.size()) {
            return 0;
        }
        BaseNode node = data.get(position);
        if (!(node instanceof BaseExpandNode) || ((BaseExpandNode) node).isExpanded()) {
            return 0;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        ((BaseExpandNode) node).setExpanded(true);
        List<BaseNode> children = node.getChildNode();
        if (children == null || children.isEmpty()) {
            notifyItemChanged(adapterPosition, parentPayload);
            return 0;
        }
        List<BaseNode> items = flatData(children, null);
        data.addAll(position + 1, items);
        if (notify) {
            if (animate) {
                notifyItemChanged(adapterPosition, parentPayload);
                notifyItemRangeInserted(adapterPosition + 1, items.size());
            } else {
                notifyDataSetChanged();
            }
        }
        return items.size();
    }

    public int collapse(int position, boolean animate, boolean notify, Object parentPayload) {
        List<BaseNode> data = getData();
        if (position < 0 || position >= data.size()) {
            return 0;
        }
        BaseNode node = data.get(position);
        if (!(node instanceof BaseExpandNode) || !((BaseExpandNode) node).isExpanded()) {
            return 0;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        ((BaseExpandNode) node).setExpanded(false);
        List<BaseNode> children = node.getChildNode();
        if (children == null || children.isEmpty()) {
            notifyItemChanged(adapterPosition, parentPayload);
            return 0;
        }
        // The rows shown for the children are the ones right after the node.
        int size = flatData(children, null).size();
        size = Math.min(size, data.size() - position - 1);
        // Removes a range by position, clamped to the end of data, where BRVAH's collapse removes
        // the flattened children with removeAll, by equality.
        data.subList(position + 1, position + 1 + size).clear();
        if (notify) {
            if (animate) {
                notifyItemChanged(adapterPosition, parentPayload);
                notifyItemRangeRemoved(adapterPosition + 1, size);
            } else {
                notifyDataSetChanged();
            }
        }
        return size;
    }

    public int collapse(int position, boolean animate, boolean notify) {
        return collapse(position, animate, notify, null);
    }

    public int expandOrCollapse(int position, boolean animate, boolean notify, Object parentPayload) {
        List<BaseNode> data = getData();
        if (position < 0 || position >= data.size()) {
            return 0;
        }
        BaseNode node = data.get(position);
        if (node instanceof BaseExpandNode) {
            if (((BaseExpandNode) node).isExpanded()) {
                return collapse(position, animate, notify, parentPayload);
            }
            return expand(position, animate, notify, parentPayload);
        }
        return 0;
    }

    /** The index in data of node's parent, or -1 when node is a root or not in data. */
    public int findParentNode(BaseNode node) {
        List<BaseNode> data = getData();
        int pos = data.indexOf(node);
        if (pos <= 0) {
            return -1;
        }
        for (int i = pos - 1; i >= 0; i--) {
            List<BaseNode> children = data.get(i).getChildNode();
            if (children != null && children.contains(node)) {
                return i;
            }
        }
        return -1;
    }
}
