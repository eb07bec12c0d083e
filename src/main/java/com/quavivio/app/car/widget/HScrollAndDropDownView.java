/*
 * Builds its whole view tree in code as three stacked rows: a 44dp bar with a sideways scrolling
 * tab strip and an arrow, a hidden head row with a label and a fold arrow, and a hidden ListView
 * of the same categories. The categories list is shared by the tabs and the ArrayAdapter, so
 * setCategories rebuilds both from one list. selectedPosition is the only selection state:
 * setCategoryIndex colours the tabs from it and getSelectedCategory reads it. Tab and list picks,
 * both arrows and the show and hide fades go through small listener objects, each of which is
 * handed this view.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ActCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The category bar of the event list: the categories as a strip of tabs that scrolls sideways,
 * and an arrow that drops the whole list down (the strip then gives way to a title). Picking a
 * category, in either, reports it to the listener.
 */
public class HScrollAndDropDownView extends LinearLayout implements View.OnClickListener {

    public interface OnCategorySelectedListener {
        void onCategorySelected(ActCategory category);
    }

    /** the head of the dropped-down list: its label and the fold-up arrow (expandView) */
    View collapseView;
    View expandView;
    /** the strip of tabs (the bar while the list is folded up) */
    View titleView;
    /** the drop-down arrow of the bar */
    ImageView arrowView;
    ListView listView;
    ArrayAdapter<ActCategory> categoryAdapter;
    /**
     * Index into categories of the chosen tab. setCategories clamps it to the last index, or to 0
     * when the list is empty.
     */
    int selectedPosition = 0;
    private LinearLayout tabsLayout;
    /**
     * Shared with categoryAdapter, which reads this same list. Being final, it is only cleared and
     * refilled, never swapped for another list.
     */
    private final List<ActCategory> categories = new ArrayList<ActCategory>();
    private OnCategorySelectedListener listener;
    /**
     * True while the list is dropped down. setPanelShown sets it and onClick flips it.
     */
    private boolean panelShown;

    public HScrollAndDropDownView(Context context) {
        this(context, null);
    }

    public HScrollAndDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        // The row height in pixels: at density 2.0 it is 88. It is used for both rows and as the
        // width of each arrow, so the arrows are square.
        int height = (int) (44 * density);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(HORIZONTAL);
        scroller.addView(tabsLayout);
        titleView = scroller;
        // Width 0 with weight 1 lets the strip take all the space the fixed-size arrow leaves.
        bar.addView(scroller, new LayoutParams(0, height, 1));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.act_category_more);
        arrowView.setScaleType(ImageView.ScaleType.CENTER);
        arrowView.setOnTouchListener(new HScrollTouchListener(this));
        bar.addView(arrowView, new LayoutParams(height, height));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LinearLayout head = new LinearLayout(context);
        head.setOrientation(HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText(R.string.act_all_categories);
        label.setPadding((int) (12 * density), 0, 0, 0);
        head.addView(label, new LayoutParams(0, height, 1));
        ImageView foldView = new ImageView(context);
        foldView.setImageResource(R.drawable.act_category_fold);
        foldView.setScaleType(ImageView.ScaleType.CENTER);
        foldView.setOnTouchListener(new HScrollTouchListener(this));
        head.addView(foldView, new LayoutParams(height, height));
        expandView = foldView;
        collapseView = head;
        // The head starts hidden; setPanelShown shows it in place of the strip.
        head.setVisibility(GONE);
        addView(head, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        listView = new ListView(context);
        listView.setVisibility(GONE);
        // The adapter is built on the categories field itself, so notifyDataSetChanged after a
        // refill is all the ListView needs.
        categoryAdapter = new ArrayAdapter<ActCategory>(context, android.R.layout.simple_list_item_1, categories);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(new HScrollItemClickListener(this));
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A null list counts as empty. The tabs are rebuilt from scratch, and each click listener gets
     * its index and category. The old selection is kept if it is still in range: selectedPosition
     * 5 with 3 new categories becomes min(5, 2) = 2, and an empty list gives 0.
     */
    public void setCategories(List<ActCategory> list) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        categoryAdapter.notifyDataSetChanged();
        tabsLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < categories.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(categories.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            tab.setOnClickListener(new CategoryClickListener(this, i, categories.get(i)));
            tabsLayout.addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setCategoryIndex(Math.min(selectedPosition, Math.max(0, categories.size() - 1)));
    }

    public ActCategory getSelectedCategory() {
        // This gives null when nothing is loaded. After setCategories with an empty list,
        // selectedPosition is 0 but categories is empty.
        return selectedPosition >= 0 && selectedPosition < categories.size() ? categories.get(selectedPosition) : null;
    }

    /** marks the tab at position as the chosen one */
    void setCategoryIndex(int position) {
        selectedPosition = position;
        // Only the tab colours change here. The strip is not scrolled and no listener is told.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabsLayout.getChildAt(i);
            tab.setTextColor(i == position ? getResources().getColor(R.color.register_blue) : Color.DKGRAY);
        }
    }

    /** scrolls the strip to the chosen tab */
    void notifyCategoryChanged(int position) {
        // An index outside the current tabs is ignored.
        if (position >= 0 && position < tabsLayout.getChildCount()) {
            final View tab = tabsLayout.getChildAt(position);
            // The scroll is posted so that it runs after pending layout, when tab.getLeft() holds
            // the tab's laid-out position. It scrolls until the tab's left edge meets the strip's
            // left edge.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    ((HorizontalScrollView) titleView).smoothScrollTo(tab.getLeft(), 0);
                }
            });
        }
    }

    /**
     * Nothing happens without a listener. position is not used here and selectedPosition is not
     * changed, so the highlight moves only through setCategoryIndex.
     */
    void onCategorySelected(ActCategory category, int position) {
        if (listener != null) {
            listener.onCategorySelected(category);
        }
    }

    /** drops the whole list down (the strip gives way to its head), or folds it up */
    void setPanelShown(boolean show) {
        // panelShown is set at once, before the 200 ms fade ends, so a second toggle during the
        // fade already sees the new state.
        panelShown = show;
        if (show) {
            // Showing: the strip is hidden and the list and head become visible at once; only the
            // head fades in.
            titleView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            Animation in = new AlphaAnimation(0f, 1f);
            in.setDuration(200);
            in.setAnimationListener(new CollapseAnimationListener(this));
            collapseView.setVisibility(VISIBLE);
            collapseView.startAnimation(in);
        } else {
            // Hiding: the head goes at once and the list fades out. This branch itself neither
            // hides the list nor brings the strip back.
            collapseView.setVisibility(GONE);
            Animation out = new AlphaAnimation(1f, 0f);
            out.setDuration(200);
            out.setAnimationListener(new ExpandAnimationListener(this));
            listView.startAnimation(out);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bar arrow and the head's fold arrow toggle the panel; a click on any other view
        // is ignored.
        if (v == arrowView || v == expandView) {
            setPanelShown(!panelShown);
        }
    }
}
