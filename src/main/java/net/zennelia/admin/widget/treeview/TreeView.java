/*
 * Flattens the tree into the visible list, which the inner Adapter serves to the RecyclerView this
 * class owns; refreshTreeView rebuilds that list and rebinds every row after any change. Expansion
 * methods set the expanded flags of whole subtrees before refreshing. A check box click gives the
 * whole subtree the new value through check, then recomputes the ancestors from the bottom up with
 * updateParents. The factory supplies a layout and a binder for each node level, and the adapter
 * uses that level as the view type.
 */
package net.zennelia.admin.widget.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.widget.treeview.base.BaseNodeViewBinder;
import net.zennelia.admin.widget.treeview.base.BaseNodeViewFactory;
import net.zennelia.admin.widget.treeview.base.CheckableNodeViewBinder;

/**
 * A tree shown in a RecyclerView: the rows are the root's descendants whose ancestors are all
 * expanded. Checking a node checks its descendants and updates the state of its ancestors.
 */
public class TreeView {

    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final RecyclerView recyclerView;
    private final Adapter adapter = new Adapter();
    /**
     * Rows in display order; an adapter position indexes this list directly.
     */
    private final List<TreeNode> visible = new ArrayList<>();

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
        // The RecyclerView is created here; callers place getView() in their own layout.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshTreeView();
    }

    public View getView() {
        return recyclerView;
    }

    public void refreshTreeView() {
        // The root itself is never a row, since collecting starts at its children.
        // notifyDataSetChanged rebinds every row, so a node change made from outside shows only
        // after a call here.
        visible.clear();
        collect(root);
        adapter.notifyDataSetChanged();
    }

    public void expandAll() {
        // Integer.MAX_VALUE lets every node's level pass the test, so all nodes are expanded,
        // leaves included.
        setExpanded(root, Integer.MAX_VALUE);
        refreshTreeView();
    }

    /** Expands the nodes up to and including the given level, collapses the deeper ones. */
    public void expandLevel(int level) {
        // Depends on levels set by the caller: with levels 0, 1 and 2, expandLevel(0) expands the
        // level-0 nodes and collapses levels 1 and 2, so rows of levels 0 and 1 show.
        setExpanded(root, level);
        refreshTreeView();
    }

    /** Expands the ancestors of every checked node, so each checked node is shown. */
    public void showNode() {
        List<TreeNode> all = new ArrayList<>();
        descendants(root, all);
        for (TreeNode node : all) {
            if (node.isSelected()) {
                // The walk reaches the root as well; nodes that are not ancestors of a checked
                // node keep their flags.
                for (TreeNode p = node.getParent(); p != null; p = p.getParent()) {
                    p.setExpanded(true);
                }
            }
        }
        refreshTreeView();
    }

    public List<TreeNode> getSelectedNodes() {
        // Lists nodes in pre-order regardless of expansion; partly checked nodes are left out.
        List<TreeNode> all = new ArrayList<>();
        descendants(root, all);
        List<TreeNode> selected = new ArrayList<>();
        for (TreeNode node : all) {
            if (node.isSelected()) {
                selected.add(node);
            }
        }
        return selected;
    }

    private void collect(TreeNode node) {
        // Depth-first: a child is added before its subtree, and a collapsed child's subtree is
        // skipped even if nodes inside it are expanded.
        for (TreeNode child : node.getChildren()) {
            visible.add(child);
            if (child.isExpanded()) {
                collect(child);
            }
        }
    }

    private static void descendants(TreeNode node, List<TreeNode> into) {
        for (TreeNode child : node.getChildren()) {
            into.add(child);
            descendants(child, into);
        }
    }

    private static void setExpanded(TreeNode node, int level) {
        for (TreeNode child : node.getChildren()) {
            // Each child's flag depends only on its own level compared with the given one.
            child.setExpanded(child.getLevel() <= level);
            setExpanded(child, level);
        }
    }

    private static void check(TreeNode node, boolean selected) {
        // Overwrites every descendant, including partial states, with the clicked value.
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) {
            check(child, selected);
        }
    }

    private static void updateParents(TreeNode node) {
        // Stops before the root, whose state is never set; each ancestor is computed from its
        // children after the lower ancestors have been updated.
        for (TreeNode p = node.getParent(); p != null && !p.isRoot(); p = p.getParent()) {
            int checked = 0;
            boolean part = false;
            for (TreeNode c : p.getChildren()) {
                if (c.getState() == TreeNode.STATE_CHECKED) {
                    checked++;
                } else if (c.getState() == TreeNode.STATE_PART) {
                    part = true;
                }
            }
            // For a parent with three children: all three checked gives STATE_CHECKED; one checked
            // gives STATE_PART; none checked but one partial gives STATE_PART; otherwise
            // STATE_NONE.
            p.setState(checked == p.getChildren().size() ? TreeNode.STATE_CHECKED
                    : (checked > 0 || part) ? TreeNode.STATE_PART : TreeNode.STATE_NONE);
        }
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

        @Override
        public int getItemViewType(int position) {
            // Using the level as view type hands it to onCreateViewHolder, and holders are reused
            // only between rows of the same level.
            return visible.get(position).getLevel();
        }

        @NonNull
        @Override
        public BaseNodeViewBinder onCreateViewHolder(@NonNull ViewGroup parent, int level) {
            // The level parameter is the view type from getItemViewType.
            View view = LayoutInflater.from(context).inflate(factory.getLayoutId(level), parent, false);
            return factory.getNodeViewBinder(view, level);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseNodeViewBinder holder, int position) {
            final TreeNode node = visible.get(position);
            int toggleId = holder.getToggleTriggerViewId();
            // An id of 0 means the whole row; a non-zero id that is not found in the row leaves
            // the row without a toggle.
            View toggle = toggleId == 0 ? holder.itemView : holder.itemView.findViewById(toggleId);
            if (toggle != null) {
                // Listeners are set again on every bind and capture this node, because a reused
                // holder may have shown another node.
                toggle.setOnClickListener(v -> {
                    // Clicks on a leaf do nothing; onNodeToggled runs after the flag changes and
                    // before the rows are rebuilt.
                    if (node.hasChild()) {
                        boolean expand = !node.isExpanded();
                        node.setExpanded(expand);
                        holder.onNodeToggled(node, expand);
                        refreshTreeView();
                    }
                });
            }
            if (holder instanceof CheckableNodeViewBinder) {
                final CheckableNodeViewBinder checkable = (CheckableNodeViewBinder) holder;
                View box = holder.itemView.findViewById(checkable.getCheckableViewId());
                if (box instanceof Checkable) {
                    ((Checkable) box).setChecked(node.isSelected());
                    box.setOnClickListener(v -> {
                        // For a CompoundButton such as CheckBox, the click has already flipped the
                        // box, so isChecked gives the new value.
                        boolean selected = ((Checkable) v).isChecked();
                        check(node, selected);
                        updateParents(node);
                        checkable.onNodeSelectedChanged(node, selected);
                        // Rebinding all rows makes the ancestors' new partial or checked states
                        // visible.
                        refreshTreeView();
                    });
                }
            }
            // Called last, after the listeners and check state are set, so the binder's own
            // changes to the row take effect over them.
            holder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return visible.size();
        }
    }
}
