/*
 * Builds the tree from parent links and child lists: addChild, removeChild and removeAllChild keep
 * each child's parent field in step with the list it is in. Level is never derived from a node's
 * position in the tree, so callers set it. The expanded flag and the check state are plain fields
 * that TreeView reads and writes when it lists rows and passes checks along.
 */
package net.zennelia.admin.widget.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a TreeView: a value, its level (indent), its children, whether it is expanded, and its
 * check state: 0 unchecked, 1 some descendants checked, 2 checked.
 */
public class TreeNode {

    public static final int STATE_NONE = 0;
    public static final int STATE_PART = 1;
    public static final int STATE_CHECKED = 2;

    private Object value;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private int level;
    private boolean expanded;
    private int state = STATE_NONE;

    public TreeNode(Object value) {
        this.value = value;
    }

    /** The invisible root; its children are the first level. */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        // Level -1 together with a null parent is what isRoot tests for.
        root.level = -1;
        root.expanded = true;
        return root;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public TreeNode getParent() {
        return parent;
    }

    /**
     * Returns the live list: a child added to it directly keeps a stale or null parent.
     */
    public List<TreeNode> getChildren() {
        return children;
    }

    /**
     * Does not set the child's level or take it out of an earlier parent's list.
     */
    public void addChild(TreeNode child) {
        if (child == null) {
            return;
        }
        child.parent = this;
        children.add(child);
    }

    public void removeChild(TreeNode child) {
        // Matches by identity, as TreeNode keeps Object's equals; the parent is cleared only when
        // the child was actually in the list.
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public void removeAllChild() {
        for (TreeNode child : children) {
            child.parent = null;
        }
        children.clear();
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isRoot() {
        // A node removed from its parent has a null parent but keeps its level, so it does not
        // count as a root.
        return parent == null && level == -1;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelected() {
        return state == STATE_CHECKED;
    }

    public void setSelected(boolean selected) {
        // Unchecking always gives STATE_NONE and drops a STATE_PART as well; isSelected is false
        // for STATE_PART.
        state = selected ? STATE_CHECKED : STATE_NONE;
    }
}
