/*
 * Makes a LinearLayout act as a single-choice menu. Each added child gets a click listener. A
 * click records the child's id, paints every tracked child with that id cyan and all others
 * transparent, then passes the id to an optional listener. Selection matches on view id, so
 * children that share an id are highlighted together.
 */
package com.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MenuLinearLayout extends LinearLayout {

    /**
     * Mirrors the children in the order given by each addView index, so the repaint loop can reach
     * every menu item.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Id of the last clicked child, or -1 until the first click.
     */
    int selectedId = -1;

	public MenuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(final View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
        // a negative index means the view was appended
        if (index < 0) {
            views.add(child);
        } else {
            views.add(index, child);
        }

        // This replaces any click listener the child already had.
        child.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // The captured child is the same view as v, so either one supplies the id.
                selectedId = child.getId();
                changeViewsState(selectedId);
                if (mOnMenuItemSelectedListener != null) {
                    mOnMenuItemSelectedListener.onMenuItemSelected(selectedId);
                }
            }

        });
	}

    /**
     * Walks all tracked children, highlighting each one whose id equals selectedId. With ids 1, 2,
     * 3 and selectedId 2, only the second turns cyan. An id that no child has clears every
     * highlight.
     */
    final void changeViewsState(int selectedId) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getId() == selectedId) {
                view.setBackgroundColor(Color.CYAN);
            } else view.setBackgroundColor(Color.TRANSPARENT);
        }
	}

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(int id);
    }

    /**
     * Null until set; clicks still update the highlighting without a listener.
     */
    OnMenuItemSelectedListener mOnMenuItemSelectedListener;

    public void setonMenuItemSelectedListener(OnMenuItemSelectedListener listener){
        mOnMenuItemSelectedListener = listener;
    }

}
