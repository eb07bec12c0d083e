/*
 * Wraps an inflated layout holding a PictureView and two counters, and fills them from one
 * CommunityTopic. setData hands the topic's pictures to the PictureView and shows its praise and
 * reply counts. clearPictures lets a caller that reuses the view empty the images first.
 */
package com.quavivio.app.car.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;

public class PictureMainlyView extends LinearLayout implements View.OnClickListener {

    private PictureView pictureView;
    private TextView praiseView;
    public TextView titleView;
    private TextView commentView;

    public PictureMainlyView(Context context) {
        super(context);
        initViews(context);
    }

    public PictureMainlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public PictureMainlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor ends here, so the child views are looked up right after inflation into
     * this layout, and setData and clearPictures depend on those fields.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.picture_mainly_layout, this);
        pictureView = (PictureView) findViewById(R.id.pictureView);
        praiseView = (TextView) findViewById(R.id.praise);
        commentView = (TextView) findViewById(R.id.comment);
    }

    /**
     * A null topic leaves the previous pictures and counts as they were.
     */
    public void setData(CommunityTopic topicItem) {
        if(topicItem!=null) {
            pictureView.setData(topicItem.getPictures());
            // Appending an empty string turns the count into text, so the number is shown rather
            // than passed to the int overload of setText, which expects a resource id.
            praiseView.setText(topicItem.getPraisecount() + "");
            commentView.setText(topicItem.getReplycount() + "");
        }
    }
    
    public void clearPictures(){
        if(pictureView != null)
            pictureView.clearImages();
    }

    @Override
    public void onClick(View view) {
    }

}
