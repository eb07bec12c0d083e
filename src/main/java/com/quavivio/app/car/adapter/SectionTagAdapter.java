/*
 * Supplies button views for a tag panel, one per CommunitySection in the held CommunitySections,
 * and tracks a single selected position. getView styles each button by the style given at
 * construction, labels it with the section name, and marks it selected when its position matches
 * selectedIndex. setSelectedIndex toggles that index, while getSection and getSelectedSection
 * bound-check before indexing. setSelectedIndex notifies nothing, so the caller must redraw the
 * panel.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunitySections;

import java.util.ArrayList;

public class SectionTagAdapter implements ViewProvider {
    public static final int STYLE_BLUE = 1;
    public static final int STYLE_RED = 2;

    private CommunitySections sections;
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no tag is selected.
     */
    private int selectedIndex = -1;
    // 暂时只给两个枚举值
    private int style;

    public SectionTagAdapter(Context context, CommunitySections sections, int style) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sections = sections;
        this.selectedIndex = -1;
        this.style = style;
    }

    public CommunitySection findSectionByName(String name) {
        // A null name or a missing section set yields null; otherwise the first section whose name
        // equals it exactly is returned.
        if (name == null || sections == null) {
            return null;
        }
        ArrayList<CommunitySection> sectionList = sections.getSections();
        for (int i = 0; i < sectionList.size(); i++) {
            if (name.equals(sectionList.get(i).getName())) {
                return sectionList.get(i);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Zero tags when either the wrapper or its list is missing.
        if (sections != null && sections.getSections() != null) {
            return sections.getSections().size();
        }
        return 0;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TagViewHolder holder;
        // A recycled view carries its holder in its tag, so the button lookup runs only once per
        // view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tagview, null);
            holder = new TagViewHolder();
            holder.button = (Button) view.findViewById(R.id.tag_btn);
            view.setTag(holder);
        } else {
            holder = (TagViewHolder) view.getTag();
        }
        // A style value other than the two constants leaves whatever background the layout or a
        // recycled view already had.
        if (style == STYLE_BLUE) {
            holder.button.setBackgroundResource(R.drawable.rounded_corners_tag_blue);
        } else if (style == STYLE_RED) {
            holder.button.setBackgroundResource(R.drawable.rounded_corners_tag_red);
        }
        CommunitySection section = getSection(position);
        // An out-of-range position gets an empty label instead of failing.
        holder.button.setText(section == null ? "" : section.getName());
        if (position == selectedIndex) {
            holder.button.setSelected(true);
        } else {
            holder.button.setSelected(false);
        }
        return view;
    }

    public CommunitySection getSection(int position) {
        if ((sections != null) && (sections.getSections() != null)) {
            if (position >= 0 && position < sections.getSections().size()) {
                return sections.getSections().get(position);
            }
        }
        return null;
    }

    /**
     * 设置选中的ViewPosition，重复设置同一位置时取消选中
     */
    public void setSelectedIndex(int pos) {
        // With 3 selected, passing 3 gives -1 and passing 5 gives 5.
        if (selectedIndex == pos) {
            selectedIndex = -1;
        } else {
            selectedIndex = pos;
        }
    }

    /**
     * 获取选中项的ViewPosition
     */
    public long getSelectedIndex() {
        // The same int as getSelectedPosition, widened to long.
        return selectedIndex;
    }

    /** the selected position as an int (-1 = none), for the tag panel */
    public int getSelectedPosition() {
        return selectedIndex;
    }

    /**
     * 获取选中的section
     */
    public CommunitySection getSelectedSection() {
        if ((sections != null) && (sections.getSections() != null)) {
            // Yields null for -1 or for an index that is past the end of the current list.
            if (selectedIndex >= 0 && selectedIndex < sections.getSections().size()) {
                return sections.getSections().get(selectedIndex);
            }
        }
        return null;
    }

    private class TagViewHolder {
        Button button;
    }
}
