/*
 * Renders one community topic's body: its text, then either a red-packet card or an image grid,
 * then a bottom bar with praise and comment counts. init inflates the layout and selects the
 * left-style bar. setBottomLayoutFlag shows one of four bar layouts and rebinds praiseView and
 * commentView to that layout's views, so it must run before setData and before the listener
 * setters that use them. setData stores the topic, which the click handlers and listener setters
 * later read, sizes the grid from the picture count, and hands the pictures to the inner
 * PictureAdapter. Grid width, gap and cell size are computed lazily and cached in fields;
 * setGridViewWidth and setImageSize overwrite these cached values, and the new values are used by
 * later setData calls.
 */
package com.quavivio.app.car.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.Glide;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.redpacket.widget.RedPacketTopicView;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.DensityDimens;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ViewHelper;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 显示话题内容的控件，可以用在ListView 中。
 */
public class TopicContentView extends LinearLayout implements View.OnClickListener {
    public static final int LAYOUT_CENTER = 0;//底部样式普通的
    public static final int LAYOUT_RIGHT = 1;//右部样式带按钮
    public static final int LAYOUT_LEFT = 2;//左部样式三个按钮
    public static final int LAYOUT_SHARE = 3;//中间样式分享按钮
    Context context;
    public TextView contentText;
    private CommunityGridView imageGrid;//里面显示图片的GRID
    private int spacing;//图片之间的空隙像素
    private int gridGap;//图片之间的宽度
    private int imageSize;//图片的显示的像素

    private int gridWidth;//整个显示图片区域的宽度

    private TextView praiseView, commentView;//赞和评论

    private View shareView;//分享ButtonView
    private LinearLayout root;

    private View footer;//底部栏，始终隐藏
    private TextView section, sectionPrefix;

    private View centerLayout, rightLayout, leftLayout, centerShareLayout;

    private TextView sectionLeftView;//左边的分区

    private boolean inList = false;//是否在列表里面

    /**
     * Square size in pixels requested for the server thumbnail of a GIF that needs no downscaling.
     */
    private final int fixedSize = 200;
    /**
     * Selects the time-shaft width formulas in getContentWidth and getGridWidth, and lets
     * four-picture posts use two columns even inside a list.
     */
    private boolean inTimeShaft;

    public void setTimeShaft(boolean timeShaft) {
        inTimeShaft = timeShaft;
    }

    public TopicContentView(Context context) {
        super(context);
        init(context);
    }

    public TopicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public TopicContentView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A stored 0 means "not computed", so the spacing falls back to the 18dp dimension and 0 can
     * never be kept as a real spacing.
     */
    private int getSpacing() {
        if (spacing == 0) {
            spacing = DensityDimens.SIZE_18_DP;
        }
        return spacing;
    }

    /**
     * Width available for content, recomputed on every call. Normally it is the screen width minus
     * the topic horizontal padding on both sides. In time-shaft mode it is the screen width minus
     * space_2x, space_4x, time_shaft and one topic padding. setData passes the result to
     * PictureAdapter.
     */
    private int getContentWidth() {
        int width = 0;
        if (!inTimeShaft) {
            width = CarOnlineApp.screenWidth - getContext().getResources().getDimensionPixelSize(R.dimen.topic_horizon_padding) * 2;
        } else {
            width = CarOnlineApp.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.space_2x) - context.getResources().getDimensionPixelSize(R.dimen.space_4x) - context.getResources().getDimensionPixelSize(R.dimen.time_shaft) - context.getResources().getDimensionPixelSize(R.dimen.topic_horizon_padding);
        }
        return width;
    }

    /**
     * Total horizontal gap across one row, equal to spacing times (columns - 1); a 54px spacing
     * with 3 columns gives 108px. The first result is cached, so a later call with a different
     * column count returns that first value.
     */
    private int getGridGap(int numColumns) {
        if (gridGap == 0) {
            gridGap = getSpacing() * (numColumns - 1);
        }
        return gridGap;
    }

    public void setImageSize(int size) {
        imageSize = size;
    }

    /**
     * Cell edge for a three-column grid, using integer division: a 1000px grid with a 108px gap
     * gives (1000 - 108) / 3 = 297px. The value is cached once it is non-zero.
     */
    private int getImageSize() {
        if (imageSize == 0) {
            imageSize = (getGridWidth() - getGridGap(3)) / 3;
        }
        return imageSize;
    }

    /**
     * Computed only while the field is 0. In time-shaft mode it is the screen width minus half the
     * picture size, the margin and this view's horizontal padding; otherwise it is the screen
     * width minus the picture size. The grid's horizontal and vertical spacing is applied only on
     * this path, not when setGridViewWidth supplies the width.
     */
    private int getGridWidth() {
        if (gridWidth == 0) {
            if (inTimeShaft) {
                gridWidth = CarOnlineApp.screenWidth - (CommunityHelper.getPictureSize() / 2) - CommunityHelper.getMargin() - getHorizontalPadding();
            } else {
                gridWidth = CarOnlineApp.screenWidth - CommunityHelper.getPictureSize();
            }
            imageGrid.setHorizontalSpacing(getSpacing());
            imageGrid.setVerticalSpacing(getSpacing());
        }
        return gridWidth;
    }

    /**
     * Non-positive widths are ignored. Padding is subtracted and the cell size is rounded to the
     * nearest pixel: width 1040, padding 40 and gap 108 give (1000 - 108) / 3 = 297.33, stored as
     * 297.
     */
    public void setGridViewWidth(int width) {
        if (width > 0) {
            gridWidth = width - getHorizontalPadding();
            imageSize = (int) ((gridWidth - getGridGap(3)) / 3.0f + 0.5f);
        }
    }

    private int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    /**
     * The layout is inflated into this view itself, so root is this LinearLayout. Text size is set
     * in raw pixels from a precomputed dimension. The final setBottomLayoutFlag call binds
     * praiseView and commentView, so later setters find them non-null.
     */
    private void init(Context context) {
        this.context = context;
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_topic_content, this);
        contentText = (TextView) root.findViewById(R.id.content);
        imageGrid = (CommunityGridView) root.findViewById(R.id.totpic_images);
        redPacketView = (RedPacketTopicView) root.findViewById(R.id.topic_content_redpacket);
        footer = findViewById(R.id.topic_footer);
        sectionPrefix = (TextView) root.findViewById(R.id.section_prefix);
        section = (TextView) root.findViewById(R.id.section);

        contentText.setOnClickListener(this);
        section.setOnClickListener(this);
        // Taps on empty grid space go to TopicImageClickListener until setOnContentListener
        // removes that listener.
        imageGrid.setOnClickBlankPositionListener(new TopicImageClickListener(this, context));

        rightLayout = root.findViewById(R.id.rightLayout);
        centerLayout = root.findViewById(R.id.centerLayout);
        leftLayout = root.findViewById(R.id.leftLayout);
        centerShareLayout = root.findViewById(R.id.centerShareLayout);

        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityDimens.SIZE_45_DP);//按像素设置
        contentText.setTextColor(getResources().getColor(R.color.topic_name_content_color));

        setBottomLayoutFlag(LAYOUT_LEFT);
    }

    /**
     * Replaces the default content tap, which opens topic detail through onClick, and also drops
     * the grid's blank-area listener.
     */
    public void setOnContentListener(OnClickListener listener) {
        contentText.setOnClickListener(listener);
        imageGrid.setOnClickBlankPositionListener(null);
    }

    /**
     * Reads topic, so call it after setData. When CommunityHelper.resolveTopicId returns false,
     * the praise view is left with no listener.
     */
    public void setOnPraiseClickListener(OnClickListener listener) {
        if (CommunityHelper.resolveTopicId(topic)) {
            praiseView.setOnClickListener(listener);
        } else {
            praiseView.setOnClickListener(null);
        }
    }

    public void setOnContentLongClickListener(OnLongClickListener listener) {
        contentText.setOnLongClickListener(listener);
    }

    /**
     * Uses the same topic check as praise. When the comment view is already clickable, its
     * existing listener is cleared before the new one is attached.
     */
    public void setOnCommentClickListener(OnClickListener listener) {
        if (CommunityHelper.resolveTopicId(topic)) {
            if (commentView.isClickable()) {
                commentView.setOnClickListener(null);
            }
            commentView.setOnClickListener(listener);
        } else {
            commentView.setOnClickListener(null);
        }
    }

    /**
     * Called from setData. A comment view left non-clickable (the center and right layouts do
     * this) gets this view's onClick, which opens detail or login. setOnClickListener makes the
     * view clickable, so this wiring happens once after each layout switch.
     */
    private void restoreCommentClick() {
        if (commentView != null && !commentView.isClickable()) {
            if (CommunityHelper.resolveTopicId(topic)) {
                commentView.setOnClickListener(this);
            }
        }
    }

    /**
     * Needs topic from setData. Shows the topic's current praise count; a positive flag also plays
     * the scale-alpha animation and marks the view selected.
     */
    public void setPraiseFlag(int praise_flag) {
        if (praise_flag > 0) {
            praiseView.setText("" + topic.getPraisecount());
            praiseView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_alpha_ani));
        } else {
            praiseView.setText("" + topic.getPraisecount());
        }
        praiseView.setSelected(praise_flag > 0);
    }

    public void setSetionPrefixView(String text) {
        sectionPrefix.setText(text);
    }

    /**
     * Read by setData to decide whether the left section label may appear.
     */
    private boolean sectionVisible = false;

    /**
     * The footer ends up hidden whichever value is passed. Only the left section label follows
     * isShow, and only after the left layout has looked it up.
     */
    public void setSectionLayout(boolean isShow) {
        sectionVisible = isShow;
        if (isShow) {
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.GONE);
        }

        if (sectionLeftView != null) {
            sectionLeftView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unhooks the old praise listener, then shows one of the four bar layouts and points
     * praiseView and commentView at its views; any unrecognised flag uses the right layout.
     * sectionLeftView is assigned only by the left layout and keeps its value after switching
     * away. Click listeners must be set again after a switch.
     */
    public void setBottomLayoutFlag(int flag) {
        if (praiseView != null) {
            praiseView.setOnClickListener(null);
        }

        if (flag == LAYOUT_CENTER) {//底部样式
            centerLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            centerShareLayout.setVisibility(View.GONE);

            praiseView = (TextView) root.findViewById(R.id.center_praise);
            commentView = (TextView) root.findViewById(R.id.center_comment);
            // Leaving it non-clickable marks the comment view for restoreCommentClick to wire to
            // onClick on the next setData.
            commentView.setClickable(false);

        } else if (LAYOUT_LEFT == flag) {
            centerLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            centerShareLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);

            praiseView = (TextView) root.findViewById(R.id.left_praise);
            commentView = (TextView) root.findViewById(R.id.left_comment);
            shareView = root.findViewById(R.id.left_share);
            // Share stays hidden until setShareClickListener supplies a listener.
            shareView.setVisibility(View.GONE);
            sectionLeftView = (TextView) root.findViewById(R.id.left_section);
            sectionLeftView.setOnClickListener(this);
        } else if (LAYOUT_SHARE == flag) {
            centerShareLayout.setVisibility(View.VISIBLE);
            centerLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            shareView = (ImageView) root.findViewById(R.id.imageViewShareIcon);
            praiseView = (TextView) root.findViewById(R.id.textCenterPraise);
            commentView = (TextView) root.findViewById(R.id.textCenterComment);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            centerLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            centerShareLayout.setVisibility(View.GONE);

            praiseView = (TextView) root.findViewById(R.id.right_praise);
            commentView = (TextView) root.findViewById(R.id.right_comment);
            commentView.setClickable(false);
        }

    }

    /**
     * Last topic given to setData, null before that; the section cases in onClick check for null.
     */
    CommunityTopic topic;

    private RedPacketTopicView redPacketView;

    /**
     * Line limit passed to MTextView; it keeps the last value given to the two-argument setData.
     */
    private int maxLines = 4;

    public void setData(CommunityTopic topic, int maxLines) {
        this.maxLines = maxLines;
        setData(topic);
    }

    /**
     * In-list mode caps the adapter at three cells, badges the third one, and keeps four-picture
     * posts at three columns unless time-shaft mode is on. The adapter reads this flag at draw
     * time.
     */
    public void setInListStatus(boolean inlist) {
        this.inList = inlist;
    }

    /**
     * Binds the text (hidden when empty), the left section label, praise state and counts, then
     * either the red-packet card or the picture grid. A negative count is shown as empty text.
     */
    public void setData(CommunityTopic topic) {
        this.topic = topic;

        // contentText is cast to MTextView here, so the layout's content view must be that type.
        if (!TextUtils.isEmpty(this.topic.getContent())) {
            contentText.setVisibility(View.VISIBLE);
            ((MTextView) contentText).setMText(DisplayUtil.formatText(context, contentText, this.topic.getContent()), this.maxLines);
        } else {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
        }

        restoreCommentClick();
        if (sectionVisible) {
            // A section id of "0" or an empty name hides the label. Any exception while reading
            // the section, such as a null section, also hides the label instead of failing the
            // bind.
            try {
                CommunitySection mSection = this.topic.getSection();
                String sectionText = mSection.getName();
                if (sectionLeftView != null)//左部的分区
                {
                    if ("0".equals(mSection.getId()) || TextUtils.isEmpty(sectionText)) {
                        sectionLeftView.setVisibility(View.GONE);
                    } else {
                        sectionLeftView.setText(sectionText);
                        sectionLeftView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                if (sectionLeftView != null)//左部的分区
                {
                    sectionLeftView.setVisibility(View.GONE);
                }
            }
        } else {
            if (sectionLeftView != null) {
                sectionLeftView.setVisibility(View.GONE);
            }
        }

        footer.setVisibility(View.GONE);

        if (this.topic.getPraise_flag() > 0) {
            praiseView.setSelected(true);
        } else {
            praiseView.setSelected(false);
        }

        int praiseCount = this.topic.getPraisecount();
        if (praiseCount >= 0) {
            praiseView.setText("" + praiseCount);
        } else {
            praiseView.setText("");
        }

        int replyCount = this.topic.getReplycount();
        if (replyCount >= 0) {
            commentView.setText("" + replyCount);
        } else {
            commentView.setText("");
        }

        // A non-zero redpacket mark shows the card and hides the grid. When the detail is null,
        // the card keeps whatever data it had before.
        if (topic.getMark() != null && topic.getMark().getRedpacket() != 0) {//是红包
            redPacketView.setVisibility(View.VISIBLE);
            RedPacketInfo redPacketInfo = topic.getRedpacket_detail();
            if (redPacketInfo != null) {
                redPacketView.setData(redPacketInfo);
            }
            imageGrid.setVisibility(View.GONE);
        } else {//是普通图文
            redPacketView.setVisibility(View.GONE);
            ArrayList<Picture> pictures = this.topic.getPictures();

            if (pictures == null || pictures.size() == 0) {
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = imageGrid.getLayoutParams();
                // Columns depend on the count: 1 picture uses one column sized two cells plus one
                // gap; 2 pictures use three columns; 4 use two columns outside lists or in
                // time-shaft mode; other counts use three. With a 297px cell and 54px spacing,
                // three columns give 297 * 3 + 108 = 999px.
                if (pictures.size() == 1) {
                    imageGrid.setNumColumns(1);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.width = (int) (getImageSize() * 2 + 1.0 * getSpacing());
                } else if (pictures.size() == 2) {
                    imageGrid.setNumColumns(3);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.width = (int) (getImageSize() * 3 + 2.0 * getSpacing());
                } else if ((inTimeShaft || !inList) && pictures.size() == 4) {//四张图片按两列显示
                    imageGrid.setNumColumns(2);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.width = (int) (getImageSize() * 2 + 1.0 * getSpacing());
                } else if (pictures.size() > 0) {
                    imageGrid.setNumColumns(3);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.width = (int) (getImageSize() * 3 + 2.0 * getSpacing());
                }
                imageGrid.setLayoutParams(lp);
                // Each bind creates a new adapter and a new item click listener over the same
                // pictures list.
                PictureAdapter pictureAdapter = new PictureAdapter(pictures, this.getContentWidth());
                imageGrid.setAdapter(pictureAdapter);
                imageGrid.setOnItemClickListener(new TopicItemClickListener(this, pictures));
            }
        }
    }

    public void setShareClickListener(OnClickListener listener) {
        if (shareView != null) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(listener);
        }
    }

    public void setOnSectionClickListener(OnClickListener listener) {
        if (sectionLeftView != null) {
            if (CommunityHelper.resolveTopicId(topic)) {
                sectionLeftView.setOnClickListener(listener);
            } else {
                sectionLeftView.setOnClickListener(null);
            }
            section.setOnClickListener(new DelegatingClickListener(this, listener));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    long lastTime = 0;

    /**
     * Supplies one ThumbnailImageView per picture to the grid. It reads the outer inList,
     * inTimeShaft and cached sizes each time it is called, not when it is constructed.
     */
    public class PictureAdapter extends BaseAdapter {
        private ArrayList<Picture> pictures;
        private int itemWidth = CarOnlineApp.screenWidth;

        public PictureAdapter(ArrayList<Picture> pictures, int gridWidth) {
            this.pictures = pictures;
            itemWidth = gridWidth;
        }

        @Override
        public int getCount() {
            // In a list it returns at most three cells, so seven pictures give 3. A null list
            // gives 0.
            if (pictures != null) {
                if (inList) {//在列表里面则只显示三张图片
                    int size = pictures.size();
                    if (size > 3) {
                        size = 3;
                    }
                    return size;
                } else {
                    return pictures.size();
                }
            }
            return 0;
        }

        /**
         * Returns null for a null list or a position at or past the end, instead of throwing.
         */
        public Picture getPicture(int position) {
            Picture picture = null;
            if (pictures != null && pictures.size() > position) {
                picture = pictures.get(position);
            }
            return picture;
        }

        @Override
        public Object getItem(int position) {
            return getPicture(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbnailHolder tholder = null;

            if (pictures != null && pictures.size() > position) {
                Picture picture = pictures.get(position);

                if (convertView == null) {
                    tholder = new ThumbnailHolder();
                    tholder.thumbView = new ThumbnailImageView(context);
                    tholder.thumbView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    convertView = tholder.thumbView;
                    convertView.setTag(R.layout.custom_topic_content, tholder);
                } else {
                    tholder = (ThumbnailHolder) convertView.getTag(R.layout.custom_topic_content);
                }


                int width = 0;
                int height = 0;

                // Multi-picture cells are squares of getImageSize. A single picture is sized by
                // ViewHelper.computeTopicSize within a bound of two cells plus one gap.
                if (pictures.size() > 1) {//多张图片时每张都按单元格大小显示
                    if (pictures.size() == 2 || ((inTimeShaft || !inList) && pictures.size() == 4)) {
                        width = height = getImageSize();
                    } else {
                        width = height = getImageSize();
                    }
                } else {
                    int[] pictureSize = ViewHelper.computeTopicSize(context, picture, getImageSize() * 2 + getSpacing());
                    width = pictureSize[0];
                    height = pictureSize[1];
                }

                // A non-positive side falls back to one third of the screen width and one third of
                // the screen height.
                if (width <= 0 || height <= 0) {
                    width = CarOnlineApp.screenWidth / 3;
                    height = CarOnlineApp.screenHeight / 3;
                }

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);

                tholder.thumbView.setLayoutParams(params);

                String url = picture.getPicture();
                if (!TextUtils.isEmpty(url)) {
                    // When the list view truncates, the third cell receives the total count, e.g.
                    // 5 for five pictures.
                    if (inList && pictures.size() > 3 && position == 2) {//第三张上显示图片总数
                        tholder.thumbView.setImageCountText(pictures.size());
                    }
                    tholder.thumbView.setImageType(url);

                    File file = new File(url);
                    // Existing local files are loaded directly. Any other URL is treated as a
                    // remote or just-uploaded path.
                    if (file.exists() && file.isFile()) {
                        Glide.with(context).load(file)
                                .override(width, height)//输出图片的尺寸
                                .centerCrop()//裁剪方式
                                .placeholder(R.drawable.image_default)
                                .error(R.drawable.image_default_error)
                                .into(tholder.thumbView.getImageView());
                    } else {
                        // A non-http path found in uploadedPictureUrls is swapped for its uploaded
                        // URL and written back into the Picture, so later binds use that URL.
                        if (!url.startsWith("http")) {
                            if (CommunityHelper.uploadedPictureUrls.get(url) != null) {
                                url = CommunityHelper.uploadedPictureUrls.get(url);
                                picture.setPicture(url);
                                CommunityHelper.uploadedPictureUrls.remove(url);
                            }
                        }

                        // A source larger than the cell requests a server thumbnail of the cell
                        // size; for example, a 1200x900 picture in a 297px cell asks for 297x297.
                        // A GIF that fits the cell asks for a fixedSize square instead.
                        if (picture.getWidth() > width || picture.getHeight() > height) {//需要截取
                            url = AppUtils.getThumbnailUrl(url, width, height);
                        } else if (url.endsWith(".gif")) {
                            url = AppUtils.getThumbnailUrl(url, fixedSize, fixedSize);
                        }
                        Glide.with(context).load(url)
                                .override(width, height)
                                .centerCrop().placeholder(R.drawable.image_default)
                                .error(R.drawable.image_default_error)
                                .into(tholder.thumbView.getImageView());
                        // Records the URL actually loaded, thumbnail or not, on the picture.
                        picture.setThumbnailUrl(url);
                    }
                } else {
                    tholder.thumbView.getImageView().setImageResource(R.drawable.image_default_error);
                }
            }
            return convertView;
        }

        class ThumbnailHolder {
            private ThumbnailImageView thumbView;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content:
                AppUtils.openTopicDetail(context, topic, false);
                break;
            case R.id.right_comment:
            case R.id.center_comment:
                if (AppUtils.isLoggedIn()) {
                    AppUtils.openTopicDetail(context, topic, true);
                } else {
                    AppUtils.goToLogin(context);
                }

                break;
            case R.id.section:
                if (topic != null) {
                    AppUtils.openSection(context, topic.getSection());
                }
                break;
            case R.id.left_comment:
                AppUtils.openTopicDetail(context, topic, false);
                break;
            case R.id.left_section:

                if (topic != null) {
                    AppUtils.openSection(context, topic.getSection());
                }

                break;
            default:
                break;
        }
    }

}
