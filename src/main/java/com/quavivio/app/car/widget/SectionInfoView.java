/*
 * Inflates its layout into itself and fills the logo and description from a board. From init on, a
 * global layout listener that holds this view is registered on the view tree and stays there until
 * release is called. getViewHeight returns viewHeight as it was last written, which is 0 until
 * then; this class itself never writes it.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.util.SectionLogoView;

/**
 * The head of a board's page, above its topics: the board's logo, name and topic counts, and its
 * description. Its measured height is kept (viewHeight) for the sticky scrolling of the page.
 */
public class SectionInfoView extends LinearLayout {
    int viewHeight;
    private SectionLogoView logoView;
    private TextView descView;
    private SectionHeightMeasurer measurer;

    public SectionInfoView(Context context) {
        super(context);
        init(context);
    }

    public SectionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The orientation is set before inflating, so the layout's rows stack vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_section_info, this, true);
        logoView = (SectionLogoView) findViewById(R.id.section_info_logo);
        descView = (TextView) findViewById(R.id.section_info_desc);
        measurer = new SectionHeightMeasurer(this);
        // This listener fires on every global layout of the tree, not only the first, until it is
        // removed.
        getViewTreeObserver().addOnGlobalLayoutListener(measurer);
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setSection(CommunitySection section) {
        // A null board leaves the current content as it is.
        if (section == null) {
            return;
        }
        logoView.setData(section);
        // An empty description removes its row entirely (GONE), so the row takes no height.
        if (TextUtils.isEmpty(section.getDesc())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(section.getDesc());
        }
    }

    /** Stops measuring (the page is closing). */
    public void release() {
        getViewTreeObserver().removeGlobalOnLayoutListener(measurer);
    }
}
