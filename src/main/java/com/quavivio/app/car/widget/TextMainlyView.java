/*
 * Shows one community topic as a list row: its text, up to two replies, praise and reply counts,
 * and, when the topic has pictures, a thumbnail of the first one with a count badge. The row width
 * is split into 4.76 shares, one for the square image and 3.76 for text. updateSizes derives these
 * sizes from the laid-out width, or from the screen-based fallback in getTheWidth, and it runs
 * both from a global layout listener and from setData. setData then sets the text limits, loads
 * the picture and fills in the replies, while reset and clear empty the row before it is reused.
 */
package com.quavivio.app.car.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunityReply;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.CommunityViewBinder;
import com.quavivio.app.util.DensityUtils;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ViewHelper;
import com.quavivio.app.util.MoneyUtil;
import com.quavivio.app.util.ScreenUtil;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.util.ArrayList;

public class TextMainlyView extends LinearLayout {

    /**
     * Side length of the square thumbnail in pixels. It stays 0 until updateSizes succeeds, and
     * the layout listener keeps running until it is positive.
     */
    int imageHeight;
    private int maxTextWidth;
    private Context context;
    private View leftLayout;
    private TextView contentView;
    private View commentLayout;
    private TextView firstCommentView;
    private TextView secondCommentView;
    private View imageLayout;
    private ThumbnailImageView imageView;
    private TextView imageNumView;
    private TextView praiseView;
    private TextView commentCountView;
    private CommunityTopic topic;
    /**
     * Set only when updateSizes finishes without an exception, so setData retries the sizing while
     * this is still false.
     */
    private boolean sizeReady = false;


    public TextMainlyView(Context context) {
        super(context);
        init(context);
    }

    public TextMainlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public TextMainlyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void updateSizes() {
        try {
            // Four density pixels are taken off and the rest is split into 4.76 shares, one of
            // which is the image: a 1080 px row at density 3 gives (1080 - 12) / 4.76 = 224.
            imageHeight = (int) ((getTheWidth() - DensityUtils.getDensity() * 4) / 4.76f);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = imageHeight;
            imageView.setLayoutParams(params);
            leftLayout.setMinimumHeight(imageHeight);
            // The text gets the other 3.76 shares, 224 * 3.76 = 842 in the same example.
            maxTextWidth = (int) (imageHeight * 3.76f);
            sizeReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.text_mainly_layout, this);

        leftLayout = findViewById(R.id.leftLayout);

        commentLayout = findViewById(R.id.commentLayout);
        contentView = (TextView) findViewById(R.id.content);

        firstCommentView = (TextView) findViewById(R.id.comment0);
        secondCommentView = (TextView) findViewById(R.id.comment1);

        imageLayout = findViewById(R.id.imageLayout);
        imageView = (ThumbnailImageView) findViewById(R.id.imageView);
        imageNumView = (TextView) findViewById(R.id.imageNumView);

        praiseView = (TextView) findViewById(R.id.praise);
        commentCountView = (TextView) findViewById(R.id.comment);

        // Waits for a real layout pass so the sizes use the measured width; once imageHeight is
        // positive the listener removes itself, and until then it recomputes on every pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWidth();
                if (imageHeight > 0) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    updateSizes();
                }
            }
        });
    }

    /**
     * Uses whatever maxTextWidth currently holds, so it must run after setData has recomputed that
     * value.
     */
    private void limitCommentWidth() {
        firstCommentView.setMaxWidth(maxTextWidth);
        secondCommentView.setMaxWidth(maxTextWidth);
    }

    /**
     * Unlike reset, this also drops the thumbnail drawable and hides the whole image block, but it
     * leaves the counts and the visibility of each reply view unchanged.
     */
    public void clear() {
        contentView.setText("");
        firstCommentView.setText("");
        secondCommentView.setText("");
        commentLayout.setVisibility(GONE);
        imageLayout.setVisibility(GONE);
        imageView.getImageView().setImageDrawable(null);
    }

    /**
     * 控件还未加载到界面上时宽度未0，所以需要根据包含控件的宽度进行计算
     */
    public int getTheWidth() {
        int width = 0;
        if (getWidth() > 0) {
            //如果当前的left列表项被加载到界面上了，则直接指定宽度
            width = getWidth();
        } else {
            //否则用屏幕宽度减去两侧占用的宽度
            width = CarOnlineApp.screenWidth - ScreenUtil.getReservedWidth();
        }
        return width;
    }

    /** Empties the row before it shows another topic. */
    public void reset() {
        // Leaves imageLayout and any loaded drawable in place; setData decides their visibility
        // again.
        contentView.setText("");
        firstCommentView.setVisibility(GONE);
        secondCommentView.setVisibility(GONE);
        commentLayout.setVisibility(GONE);
        imageNumView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        praiseView.setText("");
        commentCountView.setText("");
    }

    public void setData(CommunityTopic topic) {
        if (topic == null) {
            return;
        }
        // Covers rows bound before any layout pass, when the sizes come from the screen-width
        // fallback.
        if (!sizeReady) {
            updateSizes();
        }
        this.topic = topic;
        imageNumView.setVisibility(GONE);

        // Five density pixels of spacing, which is 15 px at density 3.
        int spacing = (int) (DensityUtils.getDensity() * 5);
        boolean useImage = false;
        if (this.topic.getPictures() != null && this.topic.getPictures().size() > 0) {
            useImage = true;
        }
        if (useImage) {
            imageLayout.setVisibility(VISIBLE);
            // Same split as updateSizes, minus the spacing: at width 1080 and density 3, 1068 /
            // 4.76 * 3.76 = 843, and subtracting 15 gives 828.
            maxTextWidth = (int) ((getTheWidth() - DensityUtils.getDensity() * 4) / 4.76f * 3.76f) - spacing;
            // One share, 224 in that example, is passed as both sides of the requested thumbnail,
            // so it loads square.
            int width = (int) ((getTheWidth() - DensityUtils.getDensity() * 4) / 4.76f * 1f);

            ViewHelper.loadPictureThumb(context, imageView, this.topic.getPictures().get(0), width, width);
            imageView.setVisibility(VISIBLE);

            // imageHeight here is whatever the last successful updateSizes set, or 0 if none has
            // succeeded.
            leftLayout.setMinimumHeight(imageHeight);

            int imageNum = this.topic.getPictures().size();
            // The count badge appears only for two or more pictures. setTwoSizeText gets the index
            // of that character in the formatted text and the sizes 11 and 10 density pixels.
            if (imageNum > 1) {
                imageNumView.setText(MoneyUtil.formatString(R.string.picture_num, imageNum));
                imageNumView.setVisibility(View.VISIBLE);
                ViewHelper.setTwoSizeText(imageNumView, imageNumView.getText().toString().indexOf("张"), 11 * DensityUtils.getDensity(), 10 * DensityUtils.getDensity());
            }
        } else {
            // Without a picture, the text may span the whole width less spacing on both sides:
            // 1080 - 30 = 1050.
            maxTextWidth = getTheWidth() - spacing * 2;
            imageLayout.setVisibility(GONE);
            // The small heights let the row shrink to its text once the image block is gone.
            imageView.getImageView().setMaxHeight(10);
            leftLayout.setMinimumHeight(10);
            imageView.setVisibility(GONE);
        }
        limitCommentWidth();
        ((MTextView) contentView).setMText(DisplayUtil.formatText(context, contentView, this.topic.getContent()), 4);
        ArrayList<CommunityReply> replyList = this.topic.getReplyList();
        // Both reply views start hidden, so a reused row shows no leftover reply.
        firstCommentView.setVisibility(GONE);
        secondCommentView.setVisibility(GONE);
        if (replyList != null && replyList.size() > 0) {
            commentLayout.setVisibility(VISIBLE);
            firstCommentView.setVisibility(VISIBLE);
            // With two or more replies, the last two are shown, the older one in the first view; a
            // single reply goes only to the first view.
            if (replyList.size() >= 2) {
                secondCommentView.setVisibility(VISIBLE);
                ViewHelper.showReplyText(context, replyList.get(replyList.size() - 2), firstCommentView, maxTextWidth);
                ViewHelper.showReplyText(context, replyList.get(replyList.size() - 1), secondCommentView, maxTextWidth);
            } else {
                ViewHelper.showReplyText(context, replyList.get(0), firstCommentView, maxTextWidth);
            }
        } else {
            commentLayout.setVisibility(GONE);
        }
        // The counts become strings by appending an empty string.
        praiseView.setText(topic.getPraisecount() + "");
        commentCountView.setText(topic.getReplycount() + "");
    }
}
