/*
 * Screen for writing a community post: text with emoji, up to nine pictures, an optional section,
 * or a red-packet topic or reply. onCreate reads the launch extras first, then builds views,
 * adapters and listeners, so the later steps can rely on that state. Picked pictures are
 * compressed on a background task before ImageGridAdapter shows them. Sending either returns text
 * to the caller or queues a CommunityAddTopic with TopicUploadUtil and starts TopicService.
 * Section lists come from a per-city cache file and are refreshed through DeviceService, whose
 * results arrive in callback.
 */
package com.quavivio.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.EmojiPagerAdapter;
import com.quavivio.app.car.adapter.SectionTagAdapter;
import com.quavivio.app.car.bean.CommunityAddTopic;
import com.quavivio.app.car.bean.CommunityMark;
import com.quavivio.app.car.bean.CommunityTopicState;
import com.quavivio.app.car.bean.TopicUploadUtil;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.service.TopicService;
import com.quavivio.app.car.widget.CommunityVerticalScrollView;
import com.quavivio.app.car.widget.EmojiPanelBuilder;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunitySections;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.redpacket.activity.CreateRedPacketActivity;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ImageCompressor;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.util.ViewHelper;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.muzhi.camerasdk.view.ThumbnailImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommunityAddTopicActivity extends BaseActivityY implements View.OnClickListener, DeviceService.ResultCallback {
    @Override
    public void onClick(View v) {
        // The send button has two jobs. In red-packet mode it opens the red-packet screen as a
        // "next step"; otherwise it publishes the post.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.actionbar_left:
                finish();
                break;
            case R.id.actionbar_right:
                if (isRedPacketMode()) {
                    openRedPacket();
                } else {
                    sendTopic();
                }

                break;
            case R.id.addtopic_toemoji:
                // The emoji button toggles between the keyboard and the emoji panel and swaps its
                // icon to match. The panel is made visible in both branches; onBackPressed hides
                // it again only while in emoji mode.
                if (inputMode == INPUTMODE_EMOJI) {
                    inputMode = INPUTMODE_EDITTEXT;
                    toEmojiButton.setImageResource(R.drawable.sendmsg_toemoji);
                    showKeyboard();
                } else {
                    inputMode = INPUTMODE_EMOJI;
                    toEmojiButton.setImageResource(R.drawable.sendmsg_tokeyboard);
                    hideKeyboard();
                }
                emojiLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Set only after the login check in onCreate passes. It stays null when onCreate finishes
     * early, which is why onDestroy checks it.
     */
    private DeviceService communityRequester;
    /**
     * Id returned by requestSectionList. callback compares against it so it ignores results meant
     * for other requests on the shared DeviceService.
     */
    private int sectionRequestId;

    public InputMethodManager inputMethodManager;

    private TextView leftButton, rightButton;
    private View rootView;
    ImageView toEmojiButton;
    private ViewPager emojiPager;
    private EmojiPagerAdapter emojiAdapter;
    private CirclePageIndicator emojiIndicator;
    View emojiLayout;
    View emojiPagerLayout;

    EditText editText;
    private View sectionNameLayout;
    private TextView sectionNameText;
    CommunityVerticalScrollView tagScrollView;
    ImageGridAdapter picAdapter;
    SectionTagAdapter sectionAdapter;
    private View sectionLayout, actionBar;
    GridView picGridView;
    RedPacketInfo redPacketInfo;
    private CommunitySection communitySection;
    /**
     * Which input the user is in: INPUTMODE_EDITTEXT (keyboard) or INPUTMODE_EMOJI. It is changed
     * only by the emoji button in onClick.
     */
    int inputMode = INPUTMODE_EDITTEXT;
    private static final int INPUTMODE_EDITTEXT = 1;
    private static final int INPUTMODE_EMOJI = 2;

    private static final String SQUARE_NAME = "广场";

    /**
     * Set from EXTRA_FROM_WHERE. FROM_GROUP_AT turns the screen into a plain text editor whose
     * text goes back to the caller under RESULT_TEXT.
     */
    private int fromWhere = 0;
    public static final String EXTRA_FROM_WHERE = "from_where";
    public static final int FROM_GROUP_AT = 2;
    public static final int RESULT_TEXT = 1004;
    public static final int RESULT_TOPIC_CREATED = 1003;
    public static final int REQUEST_REDPACKET = 1005;
    public static final int RESULT_REDPACKET_REPLY = 1006;
    public static final String EXTRA_REPLY_CONTENT = "reply_content";
    public static final String EXTRA_REPLY_REDPACKET_INFO = "reply_redpacket_info";
    public static final String EXTRA_FROM_SECTION = "from_section";
    private String initialText;
    private ArrayList<String> initialPicUrls;

    private LoadingDialog loadingDialog;
    /**
     * Read from the "new_topic_type" extra. 0 is a normal topic, 1 a new red-packet topic, and 2 a
     * red-packet reply; isRedPacketMode is true for 1 and 2.
     */
    int newTopicType = 0;
    /**
     * When true, publishing only returns a result and does not open CommunitySectionActivityNew
     * itself.
     */
    private boolean fromSection = false;

    public static final String EXTRA_DATA_TEXT = "data_text";
    public static final String EXTRA_ADDTOPIC_TEXT = "intent_addtopic_text";
    public static final String EXTRA_ADDTOPIC_PIC_URL = "intent_addtopic_pic_url";
    private String atAllHint = "";
    private TextView titleView = null;

    int sendColor = AppUtils.getColor(R.color.community_addtopic_send);
    int textColor = AppUtils.getColor(R.color.color_text_l);

    /**
     * One parameter object reused for every picker launch. openPhotoPicker resets its fields each
     * time, and the picker hands it back in the result extras.
     */
    private CameraSdkParameterInfo cameraParams = new CameraSdkParameterInfo();
    /**
     * Registered at the very start of onCreate, before the login check. It is unregistered in
     * onDestroy, which still runs when onCreate finishes early.
     */
    private BroadcastReceiver redPacketReceiver = new TopicRedPacketReceiver(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_community_addtopic);

        registerRedPacketReceiver();
        // With no login ticket, getTicket2 shows a toast and opens the login screen, and this
        // screen closes.
        String ticket = getTicket2(true, true);
        if (ticket == null) {
            finish();
            return;
        }
        // Must run before initViews, because initViews reads communitySection and newTopicType,
        // which are taken from the launch intent here.
        cancelToast();
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        bindListeners();
        loadSections();
        // Prefilled text is run through DisplayUtil.formatText, and the cursor is placed after the
        // raw text's length.
        if (initialText != null) {
            editText.setText(DisplayUtil.formatText(this, editText, initialText));
            editText.setSelection(initialText.length());
        }
        if (initialPicUrls != null) {
            int picSize = initialPicUrls.size();
            if (picSize > 0) {
                ArrayList<CommunityImageInfo> picInfos = new ArrayList<CommunityImageInfo>();
                for (int i = 0; i < picSize; i++) {
                    CommunityImageInfo info = new CommunityImageInfo();
                    info.setAddButton(false);
                    info.setSource_image(initialPicUrls.get(i));
                    picInfos.add(info);
                }
                // Prefilled picture paths go through the same compression path as freshly picked
                // ones. picAdapter already exists because loadSections created it above.
                processImages(picInfos);
            }
        }

        communityRequester = DeviceService.getInstance(this);
        communityRequester.registerCallback(this);

        if (fromWhere == FROM_GROUP_AT) {
            picGridView.setVisibility(View.GONE);
            sectionLayout.setVisibility(View.GONE);
            editText.setLines(8);
            editText.setHint(atAllHint);
            titleView.setText(R.string.group_at_all);
        }

        // A section passed in by the caller is used as is. Only when none was passed is the
        // section list fetched, which needs communityRequester to be set above first.
        if (communitySection == null) {
            requestSections();
        }
    }

    private void cancelToast() {
        // Loads the launch extras into fields. In group-at mode only the hint is prepared;
        // otherwise the preset section, the from-section flag and the prefilled text and pictures
        // are read. newTopicType is read in both cases.
        Intent intent = getIntent();
        if (intent != null) {
            fromWhere = intent.getIntExtra(EXTRA_FROM_WHERE, 0);
            if (fromWhere == FROM_GROUP_AT) {
                atAllHint = getString(R.string.write_at_all_hint);
            } else {
                communitySection = (CommunitySection) getIntent().getSerializableExtra("sectionData");
                fromSection = getIntent().getBooleanExtra(EXTRA_FROM_SECTION, false);
                initialText = getIntent().getStringExtra(EXTRA_ADDTOPIC_TEXT);
                initialPicUrls = getIntent().getStringArrayListExtra(EXTRA_ADDTOPIC_PIC_URL);
            }

            newTopicType = intent.getIntExtra("new_topic_type", 0);
        }
    }

    private void initViews() {
        actionBar = findViewById(R.id.actionbar);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.community_addtopic_title);
        editText = (EditText) findViewById(R.id.addtopic_edittext);
        rootView = findViewById(R.id.rootView);
        leftButton = (TextView) findViewById(R.id.actionbar_left);
        rightButton = (TextView) findViewById(R.id.actionbar_right);
        // Starts disabled. ImageGridAdapter.getCount sets it again on every redraw, based on the
        // text and pictures.
        updateSendButton(false);
        picGridView = (GridView) findViewById(R.id.addtopic_pic_gridview);
        if (isRedPacketMode()) {
            picGridView.setVisibility(View.GONE);
        }
        sectionLayout = findViewById(R.id.addtopic_section_layout);
        tagScrollView = (CommunityVerticalScrollView) findViewById(R.id.addtopic_tag_scrollview);
        toEmojiButton = (ImageView) findViewById(R.id.addtopic_toemoji);
        emojiPager = (ViewPager) findViewById(R.id.addtopic_emoji_pager);
        emojiIndicator = (CirclePageIndicator) findViewById(R.id.addtopic_emoji_pager_indicator);
        emojiLayout = findViewById(R.id.addtopic_emoji_layout);
        emojiPagerLayout = findViewById(R.id.addtopic_emoji_pager_layout);
        sectionNameLayout = findViewById(R.id.addtopic_section_name_layout);
        sectionNameText = (TextView) findViewById(R.id.addtopic_section_name_tv);

        // A preset section is shown as a fixed name instead of the selectable tag list.
        if (communitySection != null) {
            sectionLayout.setVisibility(View.GONE);

            sectionNameLayout.setVisibility(View.VISIBLE);
            sectionNameText.setText(communitySection.getName());
        } else {
            sectionLayout.setVisibility(View.VISIBLE);
            sectionNameLayout.setVisibility(View.GONE);
        }

        if (newTopicType == 1) {
            titleView.setText(R.string.add_topic_redpacket);
            editText.setHint(R.string.redpacket_topic_hint);
            actionBar.setBackgroundColor(getResources().getColor(R.color.redpacket_red));
        } else if (newTopicType == 2) {
            titleView.setText(R.string.redpacket_topic_reply);
            editText.setHint(R.string.redpacket_topic_hint);
            actionBar.setBackgroundColor(getResources().getColor(R.color.redpacket_red));
        } else {
            titleView.setText(R.string.add_topic);
        }

        // Red-packet replies never show the tag list, even when no section was preset.
        if (newTopicType == 2) {
            sectionLayout.setVisibility(View.GONE);
        }
    }

    void updateSendButton(boolean enable) {
        // In red-packet mode the button always stays enabled as "next step", so an empty post can
        // still continue. Otherwise a disabled button uses white at alpha 0xB2 (178/255, about
        // 70%) instead of solid white.
        if (isRedPacketMode()) {
            rightButton.setText(getString(R.string.topic_redpacket_next_step));
            rightButton.setEnabled(true);
            rightButton.setTextColor(0xFFFFFFFF);
        } else {
            rightButton.setText(getString(R.string.send));
            rightButton.setEnabled(enable);
            rightButton.setTextColor(enable ? 0xFFFFFFFF : Color.argb(0xB2, 0xFF, 0xFF, 0xFF));
        }
    }

    private void setupSectionAdapter(CommunitySections sections) {
        // The last constructor argument is 1 for normal topics and 2 for red-packet modes. Any
        // other newTopicType leaves sectionAdapter untouched.
        if (newTopicType == 0) {
            sectionAdapter = new SectionTagAdapter(this, sections, 1);
        } else if (isRedPacketMode()) {
            sectionAdapter = new SectionTagAdapter(this, sections, 2);
        }
    }

    private void loadSections() {
        // The cached list lives in a file named by the query city plus "section_list.dat". If
        // reading it fails, the adapter is built from null and callback fills it in once the
        // network list arrives.
        CommunitySections sections = null;
        try {
            sections = (CommunitySections) AppUtils.readObject(this,
                    CarOnlineApp.getCommunityUser().getQuerycity() + "section_list.dat");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupSectionAdapter(sections);
        tagScrollView.setAdapter(sectionAdapter, sectionAdapter.getSelectedPosition());

        picAdapter = new ImageGridAdapter(this, null);
        picGridView.setAdapter(picAdapter);

        // TopicTitleTextWatcher and EmojiPanelBuilder both need editText, and initViews has
        // already found it.
        editText.addTextChangedListener(new TopicTitleTextWatcher(this));
        EmojiPanelBuilder.buildEmojiPages(this, editText, emojiPager, emojiAdapter, emojiIndicator);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        toEmojiButton.setOnClickListener(this);
        tagScrollView.setOnItemClickListener(new TopicScrollListener(this));
        // Both listeners react to layout passes. GridColumnWidthListener is given the activity,
        // and ImageGridAdapter.setThumbSize only draws real thumbnails once a size above 0 has
        // been set.
        picGridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridColumnWidthListener(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new TopicKeyboardListener(this));
    }

    /**
     * Lets the emoji panel's height be changed at run time by rewriting the LinearLayout params of
     * its container.
     */
    void setEmojiPagerHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emojiPagerLayout.getLayoutParams();
        lp.height = height;
        emojiPagerLayout.setLayoutParams(lp);

    }

    @Override
    public void callback(int requestId, Result result) {
        try {
            // A statusCode of -10 only shows a network-error toast and stops here.
            if (result.statusCode == -10) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }

            switch (result.apiCode) {
                case 2557: {
                    // When the request id matches, the adapter is rebuilt from the server list,
                    // and the list is written to the same city-keyed file that loadSections reads.
                    // The next launch then starts from this copy.
                    if (sectionRequestId == requestId) {
                        if (result != null && result.success) {
                            if (result.mResult != null) {
                                CommunitySections sections = (CommunitySections) result.mResult;
                                if (sections != null) {
                                    setupSectionAdapter(sections);
                                    tagScrollView.setAdapter(sectionAdapter, sectionAdapter.getSelectedPosition());
                                    AppUtils.saveObject(this,
                                            CarOnlineApp.getCommunityUser().getQuerycity()
                                                    + "section_list.dat", sections);
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The button is disabled before publishing so a second tap can't queue the post twice. If
     * publishing throws, the button is enabled again, a toast is shown and the exception goes to
     * the crash reporter.
     */
    final void sendTopic() {
        try {
            updateSendButton(false);
            publishTopic();
        } catch (Exception e) {
            updateSendButton(true);
            e.printStackTrace();
            Toast.makeText(this, this.getString(R.string.send_topic_fail), Toast.LENGTH_SHORT).show();
            CrashReport.postCatchedException(e);
        }
    }

    private void openRedPacket() {
        Intent intent = new Intent(this, CreateRedPacketActivity.class);
        // The display type passed on is 2 for a new red-packet topic and 4 for a red-packet reply.
        // The section id is added only when getSectionId finds one.
        if (newTopicType == 1) {
            intent.putExtra("extra_type_display", 2);
        } else if (newTopicType == 2) {
            intent.putExtra("extra_type_display", 4);
        }
        String sectionId = getSectionId();
        if (sectionId != null) {
            intent.putExtra("extra_specified_id", sectionId);
        }
        startActivity(intent);
    }

    private void requestSections() {
        // No toast and no login jump here. A missing ticket is sent as an empty string.
        String ticket = getTicket2(false, false);
        if (ticket == null) {
            ticket = "";
        }
        String citycode = CarOnlineApp.getCommunityUser().getQuerycity();
        // The latitude/longitude-like arguments are sent as 0.0 and "0" with 0L. The returned id
        // is kept so callback can pick out this response.
        sectionRequestId = communityRequester.requestSectionList(this.hashCode(), ticket, citycode, 0.0, "0", 0L);
    }

    @Override
    protected void onDestroy() {
        if (communityRequester != null) {
            communityRequester.unregisterCallback(this);
        }
        unregisterRedPacketReceiver();
        super.onDestroy();
    }

    private void showKeyboard() {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            }
            // All failures here are swallowed, so a missing input service never crashes the
            // screen.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    private void hideKeyboard() {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * A preset section wins. Otherwise the adapter's current selection is used, and null means
     * nothing is selected.
     */
    private String getSectionId() {
        CommunitySection section;
        if (communitySection == null) {
            section = sectionAdapter.getSelectedSection();
            if (section == null) {
                return null;
            }
        } else {
            section = communitySection;
        }
        return section.getId();
    }

    private boolean isRedPacketMode() {
        return newTopicType == 1 || newTopicType == 2;
    }

    /**
     * Ends a red-packet reply: hands the trimmed text and redPacketInfo back under
     * RESULT_REDPACKET_REPLY and closes the screen.
     */
    final void replyWithResult() {
        String content = editText.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REPLY_CONTENT, content);
        intent.putExtra(EXTRA_REPLY_REDPACKET_INFO, redPacketInfo);
        setResult(RESULT_REDPACKET_REPLY, intent);
        finish();
    }

    int selectedIndex = 0;

    private void publishTopic() {
        // Group-at mode skips all upload logic. It returns the trimmed text under RESULT_TEXT and
        // closes.
        if (fromWhere == FROM_GROUP_AT) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_TEXT, editText.getText().toString().trim());
            setResult(RESULT_TEXT, intent);
            finish();
        } else {
            CommunitySection section;
            if (communitySection == null) {
                section = sectionAdapter.getSelectedSection();
            } else {
                section = communitySection;
            }
            String content = editText.getText().toString().trim();
            ArrayList<CommunityImageInfo> images = picAdapter.getImages();
            long timeStamp = System.currentTimeMillis();
            // An empty post (no text and no pictures) is refused only outside red-packet mode. The
            // send button is enabled again because sendTopic disabled it.
            if (content.trim().length() <= 0 && images.size() <= 0 && !isRedPacketMode()) {
                Toast.makeText(this, "发布内容不能为空", Toast.LENGTH_SHORT).show();
                updateSendButton(true);
                return;
            }
            // With no section chosen, the post goes to a section built here: id "0", an empty name
            // and the user's query city.
            if (section == null) {
                section = new CommunitySection();
                section.setId("0");
                section.setName("");
                section.setCitycode(CarOnlineApp.getCommunityUser().getQuerycity());
            }

            String red_packet_id = redPacketInfo == null ? null : redPacketInfo.getRedpacket_id();
            // The millisecond timestamp is turned into a string and used as the post's id. The
            // creation time is passed separately, in seconds: for example, 1700000000123 ms gives
            // 1700000000.
            CommunityAddTopic addTopic = new CommunityAddTopic(timeStamp + "", "0", section.getId(), "0",
                    red_packet_id, CarOnlineApp.getCommunityUser().getQuerycity(), content, images,
                    System.currentTimeMillis() / 1000, CarOnlineApp.getCommunityUser(), section,
                    CommunityTopicState.SENDING);
            // With no network the post is queued already FAILED with one upload attempt counted,
            // so TopicService is not started for it below.
            if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                addTopic.setState(CommunityTopicState.FAILED);
                addTopic.setUploadTimes(1);
            }
            TopicUploadUtil.getInstance().addTopic(addTopic);
            if (addTopic.getState() == CommunityTopicState.SENDING) {
                try {
                    startService(new Intent(this, TopicService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            CommunityTopic topic = addTopic.getTopic();
            // Red-packet topics get a mark with redpacket set to 1 and carry redPacketInfo, so the
            // returned topic can show as a red packet right away.
            if (isRedPacketMode()) {
                CommunityMark mark = new CommunityMark();
                mark.setRedpacket(1);
                topic.setMark(mark);
                topic.setRedpacket_detail(redPacketInfo);
            }
            boolean isFromAddTopic;
            Intent intent = null;
            // A section with both an id and a name leads to CommunitySectionActivityNew, which is
            // opened here unless the caller came from a section. The fallback section built above
            // has an empty name. Otherwise the result is -1 (Activity.RESULT_OK) with the same
            // section and topic extras.
            if (!AppUtils.isEmpty(section.getId()) && !AppUtils.isEmpty(section.getName())) {
                intent = new Intent(this, CommunitySectionActivityNew.class);
                isFromAddTopic = false;
            } else {
                intent = new Intent();
                isFromAddTopic = true;
            }
            intent.putExtra("sectionData", section);
            intent.putExtra("topicData", topic);
            if (!isFromAddTopic) {
                setResult(RESULT_TEXT, intent);
                finish();
                if (!fromSection) {
                    AppUtils.startActivity(this, intent);
                }
            } else {
                setResult(-1, intent);
                finish();
            }

        }

    }

    final void openPhotoPicker() {
        cameraParams.setSingle_mode(false);
        cameraParams.setShow_camera(true);
        // The picker's limit is whatever is left of nine: with 4 pictures already added, at most 5
        // more can be picked.
        cameraParams.setMax_image(9 - picAdapter.getImages().size());
        cameraParams.setCroper_image(true);
        cameraParams.setFilter_image(false);

        Intent intent_pickphoto = new Intent();
        intent_pickphoto.setClassName(getApplication(), PhotoPickActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", cameraParams);
        intent_pickphoto.putExtras(bundle);
        startActivityForResult(intent_pickphoto, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 comes from openPhotoPicker and appends pictures. Code 300 returns a
        // full list that replaces the current one.
        if (requestCode == 200) {
            if (data != null) {
                this.handlePickedImages(data.getExtras(), true);
            }
        } else if (requestCode == 300) {
            if (data != null) {
                    this.handlePickedImages(data.getExtras(), false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handlePickedImages(Bundle extras, boolean isAdd) {
        if (extras != null) {
            ArrayList<CommunityImageInfo> picInfos = new ArrayList<CommunityImageInfo>();
            CameraSdkParameterInfo returnInfo = (CameraSdkParameterInfo) extras.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> files = returnInfo.getImage_list();
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    CommunityImageInfo info = new CommunityImageInfo();
                    // When replacing, an entry already in the grid with the same source path is
                    // reused. This keeps work already done by ImageCompressor on that entry
                    // instead of starting from a blank info.
                    if(!isAdd){
                        // reuse the already processed entry for the same file
                        for (int j = 0; j < picAdapter.getCount(); j++) {
                            if (picAdapter.getImageAt(j) != null && !picAdapter.getImageAt(j).isAddButton()
                                    && files.get(i).equals(picAdapter.getImageAt(j).getSource_image())) {
                                info = picAdapter.getImageAt(j);
                                break;
                            }
                        }
                    }
                    info.setSource_image(files.get(i));
                    picInfos.add(info);

                }
                // Only new picks are compressed, and they reach the grid later through
                // ImageCompressTask. Replacements go in directly.
                if (isAdd) {
                    processImages(picInfos);
                }
            }
            // Runs even when the returned list is null; in that case picInfos is empty and the
            // grid is left with only the add button.
            if(!isAdd){
                picAdapter.replaceImages(picInfos);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel while in emoji mode, and only otherwise leaves the
        // screen.
        if (emojiLayout.getVisibility() == View.VISIBLE && inputMode != INPUTMODE_EDITTEXT) {
            emojiLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog stays up until applyCompressedImages dismisses it after the background
     * compression.
     */
    private void processImages(ArrayList<CommunityImageInfo> images) {
        showLoading();
        new ImageCompressTask().execute(images);
    }

    public void showLoading() {
        loadingDialog = LoadingDialog.show(this, "", "图片处理中...", true, 30 * 1000,
                new TopicDialogListener(this));

    }

    /**
     * Grid of chosen pictures. The list always ends with one entry flagged as the add button:
     * ensureAddButton appends it, and getImages removes it before the list is used for upload.
     */
    class ImageGridAdapter extends BaseAdapter {
        final CommunityAddTopicActivity activity = CommunityAddTopicActivity.this;
        ArrayList<CommunityImageInfo> images = new ArrayList<CommunityImageInfo>();
        Context context;
        private int thumbSize;
        private AbsListView.LayoutParams itemLayoutParams;

        public ImageGridAdapter(Context ctx, ArrayList<CommunityImageInfo> images) {
            if (images != null) {
                this.images.addAll(images);
            }
            ensureAddButton();
            this.context = ctx;
            itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    AbsListView.LayoutParams.FILL_PARENT);
        }

        /**
         * Takes off the trailing add button, appends the new pictures, then adds the button back.
         * A null or empty list leaves the grid as it is.
         */
        public void appendImages(ArrayList<CommunityImageInfo> images) {
            if (images != null && !images.isEmpty()) {
                // 删除最后一项添加按钮
                if (this.images.get(this.images.size() - 1).isAddButton()) {
                    this.images.remove(this.images.size() - 1);
                }

                this.images.addAll(images);

                // 添加新的添加按钮
                this.ensureAddButton();

                this.notifyDataSetChanged();
            }
        }

        public ArrayList<CommunityImageInfo> getImages() {
            ArrayList<CommunityImageInfo> images = new ArrayList<CommunityImageInfo>();
            if (this.images != null && this.images.size() > 0) {
                images.addAll(this.images);
                // Remove Last AdButton
                if (images.get(images.size() - 1).isAddButton()) {
                    images.remove(images.size() - 1);
                }
            }
            return images;
        }

        public void replaceImages(ArrayList<CommunityImageInfo> images) {
            this.images.clear();
            if (images != null) {
                this.images.addAll(images);
            }
            this.ensureAddButton();
            this.notifyDataSetChanged();
        }

        private void ensureAddButton() {
            if (this.images.size() == 0 || !this.images.get(this.images.size() - 1).isAddButton()) {
                CommunityImageInfo imageInfo = new CommunityImageInfo();
                imageInfo.setAddButton(true);
                this.images.add(imageInfo);
            }
        }

        /**
         * Thumbnails are square cells of this side length. Layout params are rebuilt and the grid
         * redrawn only when the size actually changes.
         */
        public void setThumbSize(int thumbSize) {
            if (this.thumbSize != thumbSize) {
                this.thumbSize = thumbSize;
                itemLayoutParams = new AbsListView.LayoutParams(this.thumbSize, this.thumbSize);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Besides counting cells, this also sets the send button. With only the add button,
            // send depends on the trimmed text being non-empty; any picture enables it. The count
            // is capped at 9: 3 pictures plus the add button give 4 cells, but 9 pictures plus the
            // button give 9, so the button is hidden.
            int imageCount = 0;
            if (this.images == null || this.images.size() == 0
                    || (this.images.size() == 1 && this.images.get(0).isAddButton())) {
                imageCount = 1;
                // 没输入字就不能发布
                if (editText.getText().toString().trim().length() == 0) {
                    updateSendButton(false);
                } else {
                    updateSendButton(true);
                }
            } else if (this.images.size() >= 9) {
                updateSendButton(true);
                imageCount = 9;
            } else {
                updateSendButton(true);
                imageCount = this.images.size();
            }
            return imageCount;
        }

        public CommunityImageInfo getImageAt(int position) {
            // Out-of-range positions return null instead of throwing, which handlePickedImages
            // relies on when scanning.
            if (this.images == null || position < 0 || position > this.images.size() - 1) {
                return null;
            }
            return this.images.get(position);
        }

        @Override
        public Object getItem(int position) {
            return this.getImageAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position, so convertView is never reused.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_gridview_addtopic, null);
            final ThumbnailImageView imageView = (ThumbnailImageView) convertView
                    .findViewById(R.id.item_gridview_addtopic_iv);

            // 尺寸改变才赋值
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            // The cell size is set only when it differs from thumbSize, so cells get their square
            // size once it is known.
            if (layoutParams == null || layoutParams.height != this.thumbSize) {
                convertView.setLayoutParams(this.itemLayoutParams);
            }
            CommunityImageInfo info = null;
            if (position < images.size()) {
              info = images.get(position);
            }

            if (info != null && !info.isAddButton()) {
                // Until thumbSize is set, picture cells get no image loaded. After that, Glide
                // loads the local file cropped to a thumbSize square.
                if (this.thumbSize > 0) {
                    // 从本地取
                    try {
                        File file = new File(info.getSource_image());
                        imageView.setImageType(info.getSource_image());
                        Glide.with(context).load(file)
                                .placeholder(R.drawable.image_default)
                                .error(R.drawable.image_default_error).override(thumbSize, thumbSize).centerCrop()
                                .into(imageView.getImageView());

                    } catch (Exception e) {
                    }
                }
            } else {
                imageView.getImageView().setImageResource(R.drawable.sendmsg_addpic);
            }

            // Every cell, the add button included, gets a click listener that knows its position.
            imageView.setOnClickListener(new TopicImageClickListener(this, position));

            return convertView;
        }

        class GridItemHolder {
            ImageView imageView;
            ImageView overlayView;
        }
    }

    private class ImageCompressTask extends AsyncTask<ArrayList<CommunityImageInfo>, Integer, ArrayList<CommunityImageInfo>> {

        @Override
        protected ArrayList<CommunityImageInfo> doInBackground(
                ArrayList<CommunityImageInfo>... images) {
            return compressImages(images);
        }

        @Override
        protected void onPostExecute(ArrayList<CommunityImageInfo> result) {
            applyCompressedImages(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showCompressError(values);
        }

        /**
         * Each picture is compressed in order, and only those with a state of 0 or more are kept.
         * A negative state is reported to the UI thread with its index. For example, if picture 2
         * of 3 returns -3, the result holds pictures 1 and 3 and a toast reports picture 2.
         */
        @SafeVarargs
        protected final ArrayList<CommunityImageInfo> compressImages(ArrayList<CommunityImageInfo>... images) {
            // 如果某张图片没压缩成功,则跳过,不放入图片组内.
            ArrayList<CommunityImageInfo> result = new ArrayList<CommunityImageInfo>();
            List<CommunityImageInfo> images0 = images[0];
            int len = images0.size();
            long startTime = System.currentTimeMillis();
            int state = 0;
            for (int i = 0; i < len; i++) {
                state = ImageCompressor.compress(getApplicationContext(), images0.get(i));
                if (state >= 0) {
                    result.add(images0.get(i));
                } else {
                    this.publishProgress(state, i);
                }
            }
            return result;
        }

        protected void showCompressError(Integer... values) {
            if (CommunityAddTopicActivity.this.isFinishing()) {
                return;
            }
            super.onProgressUpdate(values);
            // values carry the failure state and the zero-based index, as sent by compressImages.
            // The toast shows the index plus one.
            int state = (int) values[0];
            int i = (int) values[1];
            String reason = null;
            switch (state) {
                case -2:
                    reason = getString(R.string.image_gif_too_large);
                    break;
                case -3:
                    reason = getString(R.string.image_path_null);
                    break;
                case -4:
                    reason = getString(R.string.image_compress_error);
                    break;
                default:
                    reason = getString(R.string.image_fail);
                    break;

            }
            Toast.makeText(CommunityAddTopicActivity.this,
                    String.format(getString(R.string.image_error_at), i + 1) + "," + reason, Toast.LENGTH_SHORT).show();
        }

        /**
         * Skipped once the activity is finishing. Otherwise the surviving pictures are appended
         * and the loading dialog closed.
         */
        protected void applyCompressedImages(ArrayList<CommunityImageInfo> result) {
            if (CommunityAddTopicActivity.this.isFinishing()) {
                return;
            }
            super.onPostExecute(result);
            picAdapter.appendImages(result);
            loadingDialog.dismiss();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch outside to dismiss input method
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ViewHelper.isTouchOutside(getCurrentFocus(), ev)) {
                hideKeyboard();
            }
        }
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    private void registerRedPacketReceiver() {
        if (redPacketReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.quavivio.car.app.redpacket.REDPACKET_PAYED_ACTION");
            registerReceiver(redPacketReceiver, intentFilter);
        }
    }

    private void unregisterRedPacketReceiver() {
        if (redPacketReceiver != null) {
            unregisterReceiver(redPacketReceiver);
        }
    }

    /**
     * Returns the community user's ticket when it is not empty. Otherwise it returns null,
     * optionally shows a no-login toast, and optionally starts the first non-null intent passed
     * in, or LoginActivity when none is given.
     */
    public String getTicket2(boolean showToast, boolean jumpToLogin, Intent... intent) {
        String ticket = null;
        if (!AppUtils.isEmpty(CarOnlineApp.getCommunityUser().getTicket())) {
            ticket = CarOnlineApp.getCommunityUser().getTicket();
        } else {
            if (showToast) {
                Toast.makeText(this, R.string.no_login, Toast.LENGTH_SHORT).show();
            }

            if (jumpToLogin) {
                if (intent != null && intent.length != 0 && intent[0] != null) {
                    try {
                        this.startActivity(intent[0]);
                    } catch (Exception e) {
                    }
                } else {
                    this.startActivity(new Intent(this, LoginActivity.class));
                }
            }
        }
        return ticket;
    }
}
