/*
 * Rebuilds a category tree under root from a flat list of Data, starting at the entry with
 * categoryId "10166" and following each node's childIds, and records every leaf it attaches.
 * getShowLeafs keeps only the leaves whose id is among the "m_category" categories in DataManager.
 * It prunes the other leaves and any parents left empty, then checks the leaf that matches the
 * first given category. removeTreeNode prunes the leaves that match the given categories. Both
 * calls change the shared root tree.
 */
package net.zennelia.admin.module.setting

import java.util.ArrayList
import java.util.LinkedList

import net.zennelia.admin.core.DataManager
import net.zennelia.admin.widget.treeview.TreeNode
import net.zennelia.lib.core.bean.Category
import net.zennelia.lib.core.bean.Category1688V2Response.Data

class Category1688DataProcess(dataArray: List<Data>, val root: TreeNode) {
    /**
     * showLeafs and removeLeafs are filled by getShowLeafs and never cleared, so a second call
     * appends the same nodes again.
     */
    private val showLeafs: MutableList<TreeNode> =
        ArrayList<TreeNode>()
    private val removeLeafs: MutableList<TreeNode> =
        ArrayList<TreeNode>()
    private val leafs: MutableList<TreeNode> =
        ArrayList<TreeNode>()

    init {
        // The old children are cleared so that a rebuild on the same root does not add duplicates.
        root.removeAllChild()
        val list: LinkedList<Data> =
            LinkedList<Data>()
        for (values in dataArray) {
            list.offer(values)
        }
        loopQueue(list, "10166", root, 0)
    }

    /**
     * Looks at no more than the queue's starting size of entries. A match is removed from the
     * queue and attached; a non-match goes back to the tail. For [A,B,C] searching B: A is moved
     * to the tail, then B is attached and its children are searched in what remains. Entries that
     * no path reaches are never attached.
     */
    private fun loopQueue(queue: LinkedList<Data>, matchId: String, root: TreeNode, level: Int) {
        val size = queue.size
        var loop = 0
        while (queue.peek() != null && loop++ < size) {
            val data = queue.poll()
            if (data.categoryId == matchId) {
                val node = TreeNode(data)
                node.setLevel(level)
                root.addChild(node)
                if (!data.isLeaf) {
                    // A non-leaf Data must carry childIds; null throws here.
                    for (childId in data.childIds!!) {
                        loopQueue(queue, childId.toString() + "", node, level + 1)
                    }
                } else {
                    leafs.add(node)
                }
            } else {
                queue.add(data)
            }
        }
    }

    /**
     * Detaches the node and walks upward, removing each ancestor that becomes childless. Example:
     * root→A→B; removing B empties A, so A leaves root. The walk stops at a node with no parent,
     * so root itself stays.
     */
    private fun removeChildIfParentExist(treeNode: TreeNode?) {
        if (treeNode == null) {
            return
        }
        val parent: TreeNode? = treeNode.getParent()
        if (parent != null) {
            parent.removeChild(treeNode)
            if (parent.getChildren().size == 0) {
                removeChildIfParentExist(parent)
            }
        }
    }

    fun getShowLeafs(categorys: List<Category>?): TreeNode? {
        val list: LinkedList<TreeNode> =
            LinkedList<TreeNode>()
        for (treeNode in leafs) {
            list.offer(treeNode)
        }
        // Must not be null, because of the !! below.
        val localCategories = DataManager.getInstance().getCategories("m_category")
        var isLead: Boolean
        while (list.peek() != null) {
            isLead = false
            val node: TreeNode = list.poll()
            val categoryId = (node.value as Data).categoryId
            for (localCategory in localCategories!!) {
                if (localCategory.categoryId == categoryId) {
                    isLead = true
                }
            }
            if (isLead) {
                showLeafs.add(node)
            } else {
                removeLeafs.add(node)
            }
        }
        // Pruning waits until every leaf has been sorted, so the walk above sees the whole tree.
        for (treeNode in removeLeafs) {
            removeChildIfParentExist(treeNode)
        }
        var defaultNode: TreeNode? = null
        for (treeNode in showLeafs) {
            val leafData: Data = treeNode.value as Data
            // Only the first category is compared. A null list leaves every leaf unchecked; if
            // several leaves share the id, all are checked and the last one is returned.
            if (categorys?.get(0)?.categoryId == leafData.categoryId) {
                treeNode.setState(TreeNode.STATE_CHECKED)
                defaultNode = treeNode
            }
        }
        // Null when no kept leaf matches.
        return defaultNode
    }

    /**
     * Checks every category against every recorded leaf and prunes each match with its emptied
     * ancestors; a null list does nothing.
     */
    fun removeTreeNode(categorys: List<Category>?) {
        if (categorys == null) {
            return
        }
        for (category in categorys) {
            for (treeNode in leafs) {
                val data: Data = treeNode.value as Data
                if (data.categoryId == category.categoryId) {
                    removeChildIfParentExist(treeNode)
                }
            }
        }
    }

}
