/*
 * Feeds a ViewPager a fixed list of ready-made views and reuses each view for every page it stands
 * for, rather than creating new ones. Because one view serves many page numbers, shownAt remembers
 * which page each view is on now. A late destroy for an older page therefore cannot pull the view
 * off a newer page.
 */
package com.quavivio.app.car.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of an ad banner or a menu pager: one ready view per page. With more than one view the
 * pages loop: the pager counts without end and page i shows view i % size.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<View> views;
    /** the page each view is shown on at present */
    private final Map<View, Integer> shownAt = new IdentityHashMap<View, Integer>();

    public ImagePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        int size = views == null ? 0 : views.size();
        // With one view or none, the count is the real size, so a single page does not loop.
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    /** a page in the middle that shows the first view, so the loop can run both ways from it */
    public int getStartPosition() {
        int size = views == null ? 0 : views.size();
        // The middle is rounded down to a multiple of size so that it shows view 0. For size 3:
        // MAX_VALUE / 2 = 1073741823, / 3 = 357913941, * 3 = 1073741823.
        return size > 1 ? Integer.MAX_VALUE / 2 / size * size : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 7 with 3 views shows view 1. The view may still sit at another page, so it is first
        // detached from any parent before it is added.
        View view = views.get(position % views.size());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        shownAt.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        Integer shown = shownAt.get(view);
        // The view is removed only when it is still on the page being destroyed, or was never
        // recorded. If view 0 has moved from page 3 to page 6, destroyItem for page 3 is ignored.
        if (shown == null || shown == position) {
            container.removeView(view);
            shownAt.remove(view);
        }
    }
}
