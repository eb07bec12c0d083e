/*
 * Generic list-adapter base that holds an optional item list and leaves row building to subclasses
 * through getView. The list stays null until setItems or replaceItems runs, and the count and item
 * lookups treat null as empty. appendItems adds to whatever list is currently held, so one of
 * those setters has to run first.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Set through setOnItemClickListener so subclasses can report row clicks by position.
     */
    protected OnItemClickListener itemClickListener = null;
    /**
     * Null until a setter runs; setItems keeps the caller's list itself, while replaceItems keeps
     * a private copy.
     */
    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View view, ViewGroup parent);

    public List<T> getItems() {
        return items;
    }

    /**
     * Because the caller's list is kept as is, later edits to it appear in the adapter on the next
     * refresh.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 替换当前数据
     */
    public void replaceItems(List<T> pItems) {
        // Copying keeps later edits to pItems out of the adapter; pItems must not be null.
        ArrayList<T> list1 = new ArrayList<T>(pItems.size());
        for (T item : pItems)
            list1.add(item);
        setItems(list1);
    }

    /**
     * 追加当前数据
     */
    public void appendItems(List<T> pItems) {
        if (pItems != null && pItems.size() > 0) {
            items.addAll(pItems);
        }
        // Refreshes even when nothing was appended.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        public abstract void onItemClick(int position);
    }

}
