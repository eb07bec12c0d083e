// Stands in for the tree-list demo code kept in the app (ProGuarded there as com.zhy.a.a, missing from the
// checkout): one node of the tree, built from a bean whose fields carry the TreeNode* annotations.
package com.zhy.tree.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {

    int id;
    int pId;
    String name;
    String showName;
    boolean hasChild;
    boolean expand;
    int icon = -1;
    Node parent;
    final List<Node> children = new ArrayList<Node>();
    Object data;

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    /** The label shown in the tree: the show name, or the name when there is none. */
    public String getShowName() {
        return showName == null || showName.length() == 0 ? name : showName;
    }

    /** Expand/collapse icon resource, or -1 for a leaf. */
    public int getIcon() {
        return icon;
    }

    /** The bean this node was built from. */
    public Object getData() {
        return data;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isLeaf() {
        return children.isEmpty() && !hasChild;
    }

    public boolean isExpand() {
        return expand;
    }

    boolean isParentExpand() {
        return parent == null || (parent.expand && parent.isParentExpand());
    }
}
