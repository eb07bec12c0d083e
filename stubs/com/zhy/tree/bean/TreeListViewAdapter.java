// Stands in for the tree-list demo code kept in the app (ProGuarded there as com.zhy.a.a, missing from the
// checkout): a ListView adapter over a tree built from annotated beans. A click expands or collapses the
// node and is passed to the listener; rows are indented by level and the selected node is marked.
package com.zhy.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavivio.app.car.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        /** byEvent is false for a click in the list. */
        void onClick(Node node, int position, boolean byEvent);
    }

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    /** All nodes in tree order. */
    protected List<Node> mAllNodes = new ArrayList<Node>();
    /** The nodes shown: those whose ancestors are all expanded. */
    protected List<Node> mNodes = new ArrayList<Node>();
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private int selectedId = -1;

    public TreeListViewAdapter(ListView listView, Context context, List<T> datas, int defaultExpandLevel) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        build(datas, defaultExpandLevel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index < 0 || index >= mNodes.size()) {
                    return;
                }
                Node node = mNodes.get(index);
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, index, false);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    /** Rebuilds the tree from new beans, expanded to the level and along the path to currentId. */
    public void setDatas(List<T> datas, int defaultExpandLevel, int currentId) {
        build(datas, defaultExpandLevel);
        for (Node node : mAllNodes) {
            if (node.id == currentId) {
                for (Node p = node.parent; p != null; p = p.parent) {
                    p.expand = true;
                }
            }
        }
        refresh();
    }

    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        if (position >= 0 && position < mNodes.size()) {
            setSelectedId(mNodes.get(position).id);
        }
    }

    /** Position of the node with this id among the shown rows, or -1. */
    public int getPositionById(int id) {
        for (int i = 0; i < mNodes.size(); i++) {
            if (mNodes.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (!node.isLeaf()) {
            node.expand = !node.expand;
            refresh();
        }
    }

    private void refresh() {
        List<Node> visible = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            if (node.isParentExpand()) {
                node.icon = node.isLeaf() ? -1 : (node.expand ? R.drawable.tree_ex : R.drawable.tree_ec);
                visible.add(node);
            }
        }
        mNodes = visible;
        notifyDataSetChanged();
    }

    private void build(List<T> datas, int defaultExpandLevel) {
        List<Node> nodes = new ArrayList<Node>();
        Map<Integer, Node> byId = new HashMap<Integer, Node>();
        for (T bean : datas) {
            Node node = toNode(bean);
            nodes.add(node);
            if (!byId.containsKey(node.id)) {
                byId.put(node.id, node);
            }
        }
        for (Node node : nodes) {
            Node parent = byId.get(node.pId);
            if (parent != null && parent != node) {
                node.parent = parent;
                parent.children.add(node);
            }
        }
        List<Node> ordered = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.parent == null) {
                addInOrder(ordered, node, defaultExpandLevel);
            }
        }
        mAllNodes = ordered;
        refresh();
    }

    private static void addInOrder(List<Node> out, Node node, int expandLevel) {
        node.expand = node.getLevel() < expandLevel;
        out.add(node);
        for (Node child : node.children) {
            addInOrder(out, child, expandLevel);
        }
    }

    private static Node toNode(Object bean) {
        Node node = new Node();
        node.data = bean;
        try {
            for (Field f : bean.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.isAnnotationPresent(TreeNodeId.class)) {
                    node.id = f.getInt(bean);
                } else if (f.isAnnotationPresent(TreeNodePid.class)) {
                    node.pId = f.getInt(bean);
                } else if (f.isAnnotationPresent(TreeNodeLabel.class)) {
                    node.name = (String) f.get(bean);
                } else if (f.isAnnotationPresent(TreeNodeShowName.class)) {
                    node.showName = (String) f.get(bean);
                } else if (f.isAnnotationPresent(TreeNodeHasChild.class)) {
                    node.hasChild = f.getBoolean(bean);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return node;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(),
                convertView.getPaddingBottom());
        convertView.setActivated(node.id == selectedId);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
