/*
 * Renders rows for a tree list view on top of TreeListViewAdapter. The node for each row arrives
 * as the first argument of getConvertView, and mInflater is inherited. Each row shows the node's
 * icon and display name and reuses its views through a holder kept in the row's tag.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;

import java.util.List;

public class TreeNodeAdapter<T> extends com.zhy.tree.bean.TreeListViewAdapter<T> {

    public TreeNodeAdapter(ListView listView, Context context, List<T> datas, int layoutId) {
        super(listView, context, datas, layoutId);

    }

    @Override
    public View getConvertView(com.zhy.tree.bean.Node holder, int position, View convertView, ViewGroup parent) {
        NodeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_treeview_item, parent, false);
            viewHolder = new NodeViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.id_treenode_label);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NodeViewHolder) convertView.getTag();
        }

        // An icon of -1 means no icon. INVISIBLE rather than GONE keeps the icon's space so labels
        // line up across rows, and either branch resets a recycled row.
        if (holder.getIcon() == -1) {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(holder.getIcon());
        }

        viewHolder.labelView.setText(holder.getShowName());
        return convertView;
    }

    private final class NodeViewHolder {
        ImageView iconView;
        TextView labelView;
    }

}
