/*
 * Inflates a fixed layout into itself and keeps five child views, which every setter reaches
 * directly; each constructor runs init first so these views exist. initActionbar sets up the whole
 * bar at once, while each single setter changes one part and shows it. The back image starts with
 * a listener that finishes the hosting activity. setLeftImageClickListener replaces that listener
 * rather than adding another.
 */
package com.quavivio.app.car.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;

/**
 * Title bar of a screen: an optional back image (and left text) on the left, the title in the
 * middle, and an optional text or image on the right. Unless a caller sets its own listener, the
 * back image closes the activity the bar sits in.
 */
public class MyActionbar extends RelativeLayout {

    private ImageView leftImage;
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;

    public MyActionbar(Context context) {
        super(context);
        init(context);
    }

    public MyActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true puts the layout's views straight into this RelativeLayout, so
        // findViewById below finds them as its children.
        LayoutInflater.from(context).inflate(R.layout.widget_my_actionbar, this, true);
        // A background set in XML wins; only a bar without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.widget_actionbar_bg);
        }
        // The bar never measures shorter than this dimension, even when its content is empty.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.widget_actionbar_height));
        leftImage = (ImageView) findViewById(R.id.widget_actionbar_left_image);
        leftText = (TextView) findViewById(R.id.widget_actionbar_left_text);
        titleText = (TextView) findViewById(R.id.widget_actionbar_title);
        rightText = (TextView) findViewById(R.id.widget_actionbar_right_text);
        rightImage = (ImageView) findViewById(R.id.widget_actionbar_right_image);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bar inflated with a context that is not an Activity, such as a wrapper around
                // one, does nothing when back is tapped.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * @param showBack      shows the back image on the left
     * @param title         title text
     * @param rightTextRes  string shown on the right, or 0 for none
     * @param rightImageRes image shown on the right, or 0 for none
     */
    public void initActionbar(boolean showBack, String title, int rightTextRes, int rightImageRes) {
        // Unlike the single setters, this hides whatever is not asked for, so calling it again
        // clears a right text or image set earlier. The left text is left untouched.
        leftImage.setVisibility(showBack ? View.VISIBLE : View.GONE);
        setTitle(title);
        // 0 means none, since Android resource ids are never 0.
        if (rightTextRes != 0) {
            setRightText(rightTextRes);
        } else {
            rightText.setVisibility(View.GONE);
        }
        if (rightImageRes != 0) {
            rightImage.setImageResource(rightImageRes);
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    public void initActionbar(boolean showBack, int titleRes, int rightTextRes, int rightImageRes) {
        // The string is resolved first; an unknown id throws Resources.NotFoundException.
        initActionbar(showBack, getContext().getString(titleRes), rightTextRes, rightImageRes);
    }

    /**
     * Another name for initActionbar with a title string.
     */
    public void setupActionbar(boolean showBack, String title, int rightTextRes, int rightImageRes) {
        initActionbar(showBack, title, rightTextRes, rightImageRes);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int titleRes) {
        titleText.setText(titleRes);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        // Setting an image also shows it, even if initActionbar hid it.
        leftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftImageClickListener(View.OnClickListener listener) {
        // Replaces the default listener that finishes the activity.
        leftImage.setOnClickListener(listener);
    }

    public ImageView getImageLeft() {
        return leftImage;
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
        // The left text is shown only here; initActionbar never shows or hides it.
        leftText.setVisibility(View.VISIBLE);
    }

    public void setLeftTextCLickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /** The text now shown on the right. */
    public String getRightTitle() {
        // Returns the last text set, even while the view is GONE, since hiding keeps the text.
        return rightText.getText().toString();
    }
}
