/*
 * Drives a list of community topics whose slot 0 may hold a list of adverts instead of a topic.
 * getItemViewType maps each position to one of three layouts, and getView builds or reuses the
 * matching row, keeping view holders in view tags. The advert slot becomes a header with an image
 * pager and a menu row. Taps on pages, menu buttons and topic rows reach separate listener
 * classes, which call back into openAdver or the topic screens using this adapter's context.
 * onPause starts a timer that posts a PagerAutoScroller to the newest pager every five seconds,
 * and onDestroy stops it.
 */
package com.quavivio.app.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BusAdverActivity;
import com.quavivio.app.car.activity.CommunityEssenceActivity;
import com.quavivio.app.car.activity.CommunitySectionActivityNew;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.bean.CommunityAttrib;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ImagePagerAdapter;
import com.quavivio.app.car.widget.MTextView;
import com.quavivio.app.car.widget.PictureMainlyView;
import com.quavivio.app.car.widget.TextMainlyView;
import com.quavivio.app.car.widget.TopicHeaderViewNew;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DensityUtils;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.MapPreferences;
import com.menu.MenuLinearLayout;
import com.viewpagerindicator.LoopCirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 圈子话题列表 adapter
 */
public class CommunityFeedAdapter extends CommunityTopicAdapter2 implements DeviceService.ResultCallback, View.OnClickListener {
    /**
     * Pager height as a fraction of screen width, used by buildAdverHeader both for the pager area
     * and for the image load size.
     */
    public static final float ADVER_HEIGHT_RATIO = 0.3f;

    /**
     * Replaced by the caller's list in the constructor; slot 0 holds either an advert list or a
     * topic, and later slots are expected to be topics.
     */
    private ArrayList<Object> items=new ArrayList<Object>();	//第一个元素是广告数据

    /**
     * Set to the pager of the most recently built header, and read by AdverRotationTask to decide
     * whether there is anything to post scrolling to.
     */
    ViewPager adViewPager=null;
    /**
     * Recreated on each onPause, because a cancelled java.util.Timer cannot schedule further
     * tasks; it is cancelled and cleared in onDestroy.
     */
    private   Timer	rotationTimer;
    /**
     * Serves as both the first delay and the period of the advert rotation, in milliseconds.
     */
    public static final int ROTATION_INTERVAL_MS=5000;
    /**
     * Passed to the essence screen when the section_essense view is clicked.
     */
    private CommunitySection section; // 话题版块
    /**
     * The activity is kept as the context for inflating rows, loading images and starting screens;
     * a null list is tolerated by getCount, which then reports zero rows.
     */
    public CommunityFeedAdapter(Activity c, ArrayList<Object> datas) {
        super(c);
        this.context = c;
        this.items = datas;
    }

    @Override
    public int getCount() {
        return items !=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // An out-of-range position or a null list is swallowed by the catch, so callers get null
        // instead of an exception.
        try {
            obj = items.get(position);
        } catch (Exception e) {
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final Object obj = getItem(position);

        int type = 0;
        // Type 0, the advert header, is only possible at position 0 when that slot is not a topic;
        // a null item there also counts as the header.
        if (position == 0 && (obj == null || !(obj instanceof CommunityTopic))) {
            // 第一行不是话题，则是广告头部
            type = 0;
        } else {
            // A topic with empty content gets type 2 and any other topic type 1; a non-topic past
            // position 0 also gets type 1, which getView turns into an empty TextView. Example:
            // items [adverList, topicWithText, topicWithoutText] give types 0, 1, 2.
            if (obj != null && obj instanceof CommunityTopic) {
                CommunityTopic topic = (CommunityTopic) obj;
                type = TextUtils.isEmpty(topic.getContent()) ? 2 : 1;
            } else {
                type = 1;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the values 0 to 2 that getItemViewType returns, since the list view keeps one
        // recycling pool per type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);
        View view = convertView;

        // A null list or a position at or past its end gets a bare placeholder View instead of an
        // exception.
        if (items == null || items.size() <= position) {
            view = new View(context);
            return view;
        }

        final Object obj = items.get(position);
        switch (itemType) {
            case 0:
                try {
                    // The element type is not checked here, so a list holding non-adverts fails
                    // inside buildAdverHeader, and the catch below turns that into an empty View.
                    if (obj instanceof ArrayList<?>) {
                        ArrayList<Adver> adverList = (ArrayList<Adver>) obj;
                        // convertView is passed in, but the header is always inflated afresh,
                        // which also replaces adViewPager.
                        view = buildAdverHeader(convertView, adverList);
                    } else {
                        view = new View(context);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    view = new View(context);
                }
                break;
            case 1: {
                // A non-topic that reached type 1 at a position above 0 is shown as an empty
                // TextView.
                if (!(obj instanceof  CommunityTopic)){
                    view = new TextView(context);
                    return view;
                }
                final CommunityTopic topic = (CommunityTopic) obj;
                if (topic != null) {
                    // Topics whose mark has a nonzero sp use the compact top layout whatever their
                    // content; others use the text layout with header and body.
                    if (topic.getMark() != null && topic.getMark().getSp() != 0) {
                        // 带有标记位
                        TopicTopTag tag = null;
                        // Holders are stored under the layout resource id as the tag key, so a
                        // recycled row from another layout has no holder under this key and is
                        // replaced by a fresh inflation.
                        if (view == null || view.getTag(R.layout.topic_top_layout) == null) {
                            tag = new TopicTopTag();
                            view = LayoutInflater.from(context).inflate(R.layout.topic_top_layout, null);
                            tag.typeText = (TextView) view.findViewById(R.id.topicTopType);
                            tag.contentText = (MTextView) view.findViewById(R.id.textViewTopContent);

                            view.setTag(R.layout.topic_top_layout, tag);
                        } else {
                            tag = (TopicTopTag) view.getTag(R.layout.topic_top_layout);
                        }

                        CommunityAttrib attrib = topic.getAttrib();
                        if (attrib != null) {
                            final CharSequence content = DisplayUtil.formatText(context,
                                    tag.contentText, attrib.title);
                            tag.contentText.setMText(content, 1);

                            // Label 1 shows the blue top badge and label 2 the orange extension
                            // badge; any other value hides the badge by clearing its text and
                            // background.
                            if (attrib.label == 1) {
                                tag.typeText.setBackgroundResource(R.drawable.rounded_corners_blue_topic);
                                tag.typeText.setText(R.string.topic_top);
                            } else if (attrib.label == 2) {
                                tag.typeText.setBackgroundResource(R.drawable.rounded_corners_orange_topic);
                                tag.typeText.setText(R.string.topic_extension);
                            } else {
                                tag.typeText.setBackgroundResource(R.color.transparent);
                                tag.typeText.setText("");
                            }
                        } else {
                            // label 没有
                            tag.contentText.setMText("");
                            // Blanking the row when there is no attrib keeps a recycled row from
                            // showing the previous topic's title or badge.
                            tag.typeText.setBackgroundResource(R.color.transparent);
                            tag.typeText.setText("");
                        }
                    } else {
                        TopicTextTag tag = null;
                        if (view == null || view.getTag(R.layout.topic_text_item) == null) {
                            view = LayoutInflater.from(context).inflate(R.layout.topic_text_item, null);
                            tag = new TopicTextTag();
                            tag.header = (TopicHeaderViewNew) view.findViewById(R.id.topic_header);
                            tag.contentView = (TextMainlyView) view.findViewById(R.id.topic_content);

                            view.setTag(R.layout.topic_text_item, tag);
                        } else {
                            tag = (TopicTextTag) view.getTag(R.layout.topic_text_item);
                            // A reused text row is reset before binding, so content from the topic
                            // it showed earlier does not linger.
                            tag.contentView.reset();
                        }
                        // 设置数据
                        tag.header.setData(topic);
                        tag.contentView.setData(topic);

                    }
                    // A new listener is set on every bind, so a tap opens the topic now shown, not
                    // the one the recycled view last displayed.
                    view.setOnClickListener(new TopicTextClickListener(this, topic));

                }
                break;
            }
            case 2:
                // Marked topics are handled the same way as in type 1; unmarked ones use the
                // picture layout instead of the text layout.
                if (!(obj instanceof  CommunityTopic)){
                    view = new TextView(context);
                    return view;
                }
                final CommunityTopic topic = (CommunityTopic) obj;
                if (topic != null) {
                    if (topic.getMark() != null && topic.getMark().getSp() != 0) {
                        // 带有标记位
                        TopicTopTag tag = null;
                        if (view == null || view.getTag(R.layout.topic_top_layout) == null) {
                            tag = new TopicTopTag();
                            view = LayoutInflater.from(context).inflate(R.layout.topic_top_layout, null);
                            tag.typeText = (TextView) view.findViewById(R.id.topicTopType);
                            tag.contentText = (MTextView) view.findViewById(R.id.textViewTopContent);

                            view.setTag(R.layout.topic_top_layout, tag);
                        } else {
                            tag = (TopicTopTag) view.getTag(R.layout.topic_top_layout);
                        }

                        CommunityAttrib attrib = topic.getAttrib();
                        if (attrib != null) {
                            final CharSequence content = DisplayUtil.formatText(context,
                                    tag.contentText, attrib.title);
                            tag.contentText.setMText(content, 1);

                            if (attrib.label == 1) {
                                tag.typeText.setBackgroundResource(R.drawable.rounded_corners_blue_topic);
                                tag.typeText.setText(R.string.topic_top);
                            } else if (attrib.label == 2) {
                                tag.typeText.setBackgroundResource(R.drawable.rounded_corners_orange_topic);
                                tag.typeText.setText(R.string.topic_extension);
                            } else {
                                tag.typeText.setBackgroundResource(R.color.transparent);
                                tag.typeText.setText("");
                            }
                        } else {
                            // label 没有
                            tag.contentText.setMText("");
                            tag.typeText.setBackgroundResource(R.color.transparent);
                            tag.typeText.setText("");
                        }
                    } else {
                        TopicPictureTag tag = null;
                        // A recycled view is reused only when it carries a TopicPictureTag under
                        // the default tag; otherwise a new view is inflated.
                        if (view == null || !(view.getTag() instanceof TopicPictureTag)) {
                            view = LayoutInflater.from(context).inflate(R.layout.topic_picture_item, null);
                            tag = new TopicPictureTag();

                            tag.header = (TopicHeaderViewNew) view.findViewById(R.id.topic_header2);
                            tag.pictureView = (PictureMainlyView) view.findViewById(R.id.topic_content2);

                            // Unlike the other two layouts, the picture holder sits in the default
                            // tag, which is what the instanceof check above relies on.
                            view.setTag(tag);
                        } else {
                            tag = (TopicPictureTag) view.getTag();
                            // Old pictures are cleared before setData so a recycled row does not
                            // keep the previous topic's images.
                            tag.pictureView.clearPictures();
                        }

                        // 设置数据
                        tag.header.setData(topic);
                        tag.pictureView.setData(topic);
                    }

                    // 设置监听响应函数
                    view.setOnClickListener(new TopicPictureClickListener(this, topic));
                }
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Adverts are split by type: 100 to 110 become pager pages, 5 to 9 become menu buttons, and
     * any other type is skipped. The pager area, menu area and divider start hidden and are shown
     * only when an advert of the matching kind appears; the divider shows for either kind.
     */
    private View buildAdverHeader(View convertView, ArrayList<Adver> adverList) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.top_layout, null);

        int screenWidth=CarOnlineApp.screenWidth;
        // Example: a screenWidth of 1080 gives a pageHeight of (int)(1080 * 0.3) = 324 pixels.
        int pageHeight = (int) ((float) CarOnlineApp.screenWidth * ADVER_HEIGHT_RATIO);
        ImageView imageView;
        Adver adver;
        // Both counters start at -1 so the first matching advert gets index 0; menu later serves
        // as each button's view id and insertion index.
        int page=-1,menu=-1;	//用数量来表示广告条数
        ArrayList<View> pageViews=new ArrayList<View>();

        //广告区域
        View cycleAreaLayout = view.findViewById(R.id.oneLayout);
        cycleAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, pageHeight));
        //菜单区域
        View menuAreaLayout=view.findViewById(R.id.twoLayout);
        // The menu row is 65 density-independent pixels high, for example 195 pixels at density 3.
        menuAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,(int) (65 * DensityUtils.getDensity()) ));

        // 分割条
        View divider = view.findViewById(R.id.divider);
        // Everything starts hidden, so a list with no usable advert types yields an empty header.
        cycleAreaLayout.setVisibility(View.GONE);
        menuAreaLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // Replacing the shared field means the rotation timer acts on this newest pager.
        adViewPager=(ViewPager)view.findViewById(R.id.adViewPager);
        LoopCirclePageIndicator indicator = (LoopCirclePageIndicator) view.findViewById(R.id.pager_indicator);
        MenuLinearLayout menuAreaView = (MenuLinearLayout ) view.findViewById(R.id.menusLayout);
        for(int i=0;adverList!=null&&i<adverList.size();i++){
            adver = adverList.get(i);
            if(adver.type >= 100 && adver.type <= 110){
                //广告条（广告滚动图片）
                if (divider.getVisibility() != View.VISIBLE) {
                    divider.setVisibility(View.VISIBLE);
                }
                page++;
                pageViews=addAdverItem(pageViews, cycleAreaLayout, li, adver,screenWidth,pageHeight, page+1);
            }else if(adver.type >= 5 && adver.type <= 9){
                //菜单
                if(menuAreaLayout.getVisibility()!=View.VISIBLE){
                    menuAreaLayout.setVisibility(View.VISIBLE);
                }
                if (divider.getVisibility() != View.VISIBLE) {
                    divider.setVisibility(View.VISIBLE);
                }

                menu++;

                View menuButtonLayout=li.inflate(R.layout.menu_layout, null);
                // Each button is a quarter of the screen wide, for example 270 pixels on a
                // 1080-pixel screen, and fills the row height, since -1 is MATCH_PARENT.
                menuButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(CarOnlineApp.screenWidth/4,-1));
                menuButtonLayout.setPadding(0, (int) (7 * DensityUtils.getDensity()), 0, (int) (7 * DensityUtils.getDensity()));
                imageView=(ImageView) menuButtonLayout.findViewById(R.id.menuButton);
                int imageViewSize=(int) (34 * DensityUtils.getDensity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(imageViewSize,imageViewSize));
                TextView menuText=(TextView) menuButtonLayout.findViewById(R.id.menuText);
                menuText.setTextSize(12*DensityUtils.getFontScale());
                // 设置广告图片
                int loadLen=imageViewSize;
                // Glide loads the icon at the same 34 dp square size as the image view,
                // centre-cropped, with placeholder and error drawables.
                com.bumptech.Glide.with(context).load(adver.adverUrl)
                        .override(loadLen, loadLen)
                        .placeholder(R.drawable.image_default)
                        .error(R.drawable.image_default_error)
                        .centerCrop()
                        .into(imageView);
                menuText.setText(adver.name);
                // The running counter doubles as the button id and its position in the menu row,
                // so the buttons keep the adverts' order.
                menuButtonLayout.setId(menu);
                menuButtonLayout.setTag(adver.adverJpumpUrl);
                menuAreaView.addView(menuButtonLayout,menu);
                // Clicks hand the advert itself to openAdver, while the jump url set as tag above
                // stays on the view.
                menuButtonLayout.setOnClickListener(new AdverMenuClickListener(this, adver));
            }
        }

        // The page count is taken before any duplication, so the indicator shows the real number
        // of adverts.
        int pageCount=pageViews.size();
        if(pageCount>0){
            // Copies are made from the advert tags that addAdverItem sets: two adverts become four
            // page views, while the indicator still counts two.
            if (pageViews.size()==2) {
                //如果广告条有两个，需要再各添加一份，使可以左右拉动
                pageViews = addAdverItem(pageViews, cycleAreaLayout, li, (Adver)pageViews.get(0).getTag(), screenWidth, pageHeight, 1);
                pageViews = addAdverItem(pageViews, cycleAreaLayout, li, (Adver)pageViews.get(1).getTag(), screenWidth, pageHeight, 2);
            }
            // The adapter receives the full page list, and its getStartPosition decides which page
            // is selected first below.
            ImagePagerAdapter imagePageAdapter = new ImagePagerAdapter(pageViews);
            adViewPager.setAdapter(imagePageAdapter);
            adViewPager.setOnPageChangeListener(new AdverPageChangeListener(this));
            //小圆点（广告页面数大于1时才显示指示器）
            if(pageCount>1){
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewsCount(pageCount);
                indicator.setViewPager(adViewPager);
            }else{
                indicator.setVisibility(View.GONE);
            }
            //默认选中起始项
            adViewPager.setCurrentItem(imagePageAdapter.getStartPosition());
        }

        // The menu listener is attached even when no menu buttons were added.
        menuAreaView.setonMenuItemSelectedListener(new MenuSelectionListener(this));
        return view;
    }


    /**
     * Shows the pager area on first use, inflates one image page sized to the full pager, tags it
     * with its advert and wires its click to openAdver. It appends to the same list it is given
     * and returns it.
     */
    private ArrayList<View> addAdverItem(ArrayList<View> pageViews,View cycleAreaLayout,LayoutInflater li,Adver adver,int screenWidth,int pageHeight,int page){
        if(cycleAreaLayout.getVisibility()!=View.VISIBLE){
            cycleAreaLayout.setVisibility(View.VISIBLE);
        }
        ImageView imageView=(ImageView)li.inflate(R.layout.viewpager_item, null);

        // 设置广告图片
        int loadWidth=screenWidth;
        int loadHeight=pageHeight;
        com.bumptech.Glide.with(context)
                .load(adver.adverUrl)
                .override(loadWidth, loadHeight)
                .placeholder(R.drawable.image_default)
                .error(R.drawable.image_default_error)
                .centerCrop()
                .into(imageView);

        // buildAdverHeader reads this advert tag back when duplicating a two-page set.
        imageView.setTag(adver);
        pageViews.add(imageView);

        imageView.setOnClickListener(new AdverClickListener2(this, adver));
        return pageViews;
    }

    /**
     * 打开广告
     * @param context
     * @param adver
     * @param isMenu 是否是菜单
     */
    final void openAdver(Context context, Adver adver, boolean isMenu) {
        // A missing advert or an empty jump url falls back to the activity list.
        if (adver == null || adver.adverJpumpUrl == null
                || adver.adverJpumpUrl.length() == 0) {
            // 没有内容
            AppUtils.openActivityList(context, false, -1);
            return;
        }

        // Any exception while parsing or opening is caught here, leaving the tap without effect.
        try {
            // 去空去空格处理
            String url = adver.adverJpumpUrl.trim().toLowerCase()
                    .replace("：", ":").replace("：", ":").replace("　", "").replace(" ", "");
            // The url is trimmed and lowercased, full-width colons become ':', and half- and
            // full-width spaces are removed. So ' Topic：12 3' becomes 'topic:123' and opens topic
            // id 123; ids are therefore lowercased too.
            if (url.startsWith("topic:")) {
                // 话题
                final String topicId = url.substring("topic:".length());
                CommunityTopic topic = new CommunityTopic();
                topic.setId(topicId);

                AppUtils.openTopicDetail(context, topic, false);
            } else if (url.startsWith("section:")) {
                // 进入版块
                final String sectionId = url.substring("section:".length());
                // The section is built from the id, an empty name and the current user's query
                // city.
                CommunitySection s = new CommunitySection(sectionId, "", CarOnlineApp.getCommunityUser().getQuerycity());

                Intent it = new Intent(context, CommunitySectionActivityNew.class);
                it.putExtra("sectionData", s);
                AppUtils.startActivity(context, it);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // 外跳到网页
                if (CarOnlineApp.getCommunityUser() != null) {
                    CarOnlineApp.getCommunityUser().getUid();
                }

                // Web links are reported to AdStatistics with the advert id, city code and ad
                // coordinates before BusAdverActivity opens.
                AdStatistics.reportAdverClick(hashCode(), adver.adverId, adver.cityCode, CarOnlineApp.adLat, CarOnlineApp.adLng,
                            MapPreferences.mapName, MapPreferences.mapName, 1);

                Intent it = new Intent(context, BusAdverActivity.class);
                it.putExtra("adver", adver);
                it.putExtra("from", "from_square");
                // This branch starts the screen on the given context directly rather than through
                // AppUtils.startActivity.
                context.startActivity(it);
            } else if (url.startsWith("activity")) {
                // 活动
                AppUtils.openActivityList(context, false, -1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        final String uid = user.getUid();
        // Starting at index 1 skips the header slot; every topic whose author uid equals the
        // current user's gets setListen(1), and the list is then refreshed.
        for (int i = 1; i < this.items.size(); ++i) {
            final Object o = this.items.get(i);
            if (o instanceof CommunityTopic) {
                CommunityTopic topic = (CommunityTopic) o;
                final CommunityUser communityUser = topic.getUser();
                if (uid.equals(communityUser.getUid())) {
                    communityUser.setListen(1);
                    continue;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the essence button is handled; other ids fall through and are ignored.
            case R.id.section_essense:
                // 跳转到精华页面
                Intent it = new Intent(context, CommunityEssenceActivity.class);
                it.putExtra("sectionData", section);
                AppUtils.startActivity(context, it);
                break;

            default:
                break;
        }
    }

    // 控制viewpager 的滚动
    @Override
    public void onPause() {
        // Any running timer is cancelled first, so two rotation schedules never overlap.
        if (rotationTimer != null) {
            rotationTimer.cancel();
        }
        rotationTimer=new Timer();
        // The first post comes after 5000 ms and then every 5000 ms at a fixed rate.
        rotationTimer.scheduleAtFixedRate(new AdverRotationTask(this), ROTATION_INTERVAL_MS, ROTATION_INTERVAL_MS);
    }

    @Override
    public void onDestroy() {
        if (rotationTimer != null) {
            rotationTimer.cancel();
            // Clearing the field lets a later onPause see there is no timer left to cancel.
            rotationTimer = null;
        }
    }

    //局部类：话题-文字
    static class TopicTextTag {
        /**
         * Filled once when the text layout is inflated and read back for recycled rows stored
         * under the topic_text_item key.
         */
        private TopicHeaderViewNew header;
        private TextMainlyView contentView;
    }

    //局部类：话题-图片
    static class TopicPictureTag {
        /**
         * Holder for the picture layout, kept in the default tag rather than under a key.
         */
        private TopicHeaderViewNew header;
        private PictureMainlyView pictureView;
    }

    //局部类：置顶话题
    class TopicTopTag {
        private TextView typeText;		//置顶、拓展
        private MTextView contentText;
    }
}
