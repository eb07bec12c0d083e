/*
 * Shows one community topic with its paged replies and a bottom composer for answering the topic
 * or a single replier. The topic comes in as an intent extra; onCreate builds the views, wires
 * listeners and asks for a delayed list refresh when the topic id resolves, while reloadAll
 * fetches the topic detail and the reply page at the current cursor through DataRepository Rx
 * calls whose disposables go to addDisposable. Each reply page moves the readPointer/readId cursor
 * and merges into the replies list, which ReplyAdapter shares by reference and renders below a
 * header row. Sending uploads attached pictures one at a time through sendNextImage and
 * uploadImage, and only then posts the reply. Many small listener and callback objects receive
 * this activity and call back into its package-visible fields and methods.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.adapter.AddImageAdapter;
import com.quavivio.app.car.adapter.EmojiPagerAdapter;
import com.quavivio.app.car.bean.CommunityMark;
import com.quavivio.app.car.bean.CommunityShare;
import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.car.log.AppLogger;
import com.quavivio.app.car.share.UmengShareUtils;
import com.quavivio.app.car.widget.EmojiPanelBuilder;
import com.quavivio.app.car.widget.ReplyView;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.car.widget.TopicHeaderView;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.PopupHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.CommunityReply;
import com.quavivio.app.newbusiness.model.response.CommunityReplys;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.CommunityTopicSync;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.BitmapConverter;
import com.quavivio.app.util.BitmapLoader;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Owns the composer state (addressee, per-addressee drafts, picked images, send debounce) and the
 * reply-page cursor. Helper listener and subscriber classes are handed this instance and read or
 * change that state directly, so package-visible fields here are part of a shared contract, not
 * private detail.
 */
public class CommunityTopicDetailActivity extends BaseActivityY implements View.OnClickListener{

    // input modes
    private static final int MODE_NORMAL = 1;
    /**
     * Values for inputMode, which is 1 for plain typing. Within this class inputMode is only ever
     * set back to MODE_NORMAL: on send, in hideKeyboard and when an outside tap closes the
     * composer.
     */
    private static final int MODE_EMOTION = 2;
    private static final int MODE_PIC = 3;
    private static final int MODE_EXTEND = 4;

    /**
     * Values for loadMode, which onRepliesLoaded reads to merge a page: LOAD_REFRESH replaces the
     * whole list, LOAD_MORE appends after dropping lastPageReplies. loadReplies forces
     * LOAD_REFRESH whenever the cursor is back at 0.
     */
    public static final int LOAD_REFRESH = 0;
    public static final int LOAD_MORE = 1;

    /**
     * The topic shown; onBackPressed returns it to the caller, and addReplyCount and praiseTopic
     * change its counters in place.
     */
    CommunityTopic topic;
    /**
     * Author of the topic, taken from the topic in onCreate; it decides whether the more button
     * and the delete-topic menu are offered.
     */
    CommunityUser topicUser;
    /**
     * User named by the "userData" extra. When set and the viewer is logged in, the composer
     * starts addressed to them; it is cleared after the first reply page arrives, which also
     * scrolls the list.
     */
    private CommunityUser targetUser;

    PullToRefreshListView topicListView;
    /**
     * Latest reply page response; its read position becomes the cursor for the next page request.
     */
    private CommunityReplys replysResponse;

    /**
     * The same list object is handed to ReplyAdapter in findViews, so clear, removeAll and addAll
     * on this field change what the list shows once the adapter is notified.
     */
    ArrayList<CommunityReply> replies = new ArrayList<CommunityReply>();
    /**
     * Entries removed from replies before a LOAD_MORE page is appended; onRepliesLoaded empties it
     * after every page.
     */
    ArrayList<CommunityReply> lastPageReplies = new ArrayList<CommunityReply>();
    private TopicHeaderView headerView;
    TopicContentView contentView;
    private View praiseLayout;
    private LinearLayout praiserIconList;
    private TextView praiseCountView;
    /**
     * Praisers from the topic detail; bindTopic draws up to 7 of their avatars and
     * updatePraiseView hides the block while this is null or empty.
     */
    private ArrayList<CommunityUser> praiseUsers;

    int replyOffset = 0;

    private View replyInputLayout;
    EditText messageEdit;
    ImageView emotionButton;
    private ImageView picButton;
    ImageView extendButton;
    TextView sendButton;
    /** the id of the reply being deleted */
    String draftText;

    /**
     * Emoji pages are built once in onCreate by EmojiPanelBuilder, which inserts into messageEdit.
     */
    private ViewPager emotionPager;
    private EmojiPagerAdapter emojiPagerAdapter; // adapter for the pages
    private CirclePageIndicator emojiIndicator;

    /**
     * The emoji and picture panels sit under the input bar; hideKeyboard hides both, and
     * dispatchTouchEvent treats them as part of the composer when deciding what an outside tap is.
     */
    View emotionLayout;
    View picLayout;
    GridView picGridView;
    /**
     * Holds the picked reply images plus entries flagged isAddButton; handleImagesResult skips
     * those flagged entries when matching paths.
     */
    AddImageAdapter replyPicAdapter;

    int inputMode = MODE_NORMAL;
    /**
     * True only between onCreate and the first onResume, so that resume does not start a second
     * load next to the one onCreate already asked for.
     */
    private boolean justCreated = false;
    boolean firstLoad = true;
    /**
     * Read by dispatchTouchEvent: an outside tap only closes the composer when the keyboard was
     * open or a panel is visible.
     */
    boolean wasKeyboardOpen = false;
    /**
     * Drafts keyed by the addressee's uid, or "0" for a reply to the topic itself, so switching
     * the addressee keeps each half-typed text apart; submitComment empties it after a send.
     */
    private HashMap<String, String> draftsByUid = new HashMap<String, String>();
    /**
     * Set when an outside tap has just closed the composer, so the item click produced by that
     * same tap does not reopen it in onReplyClicked; any other ACTION_DOWN clears it.
     */
    private boolean suppressReply = false;
    /**
     * Fetched in onCreate; showKeyboard and hideKeyboard fetch it again if it is null.
     */
    private InputMethodManager inputMethodManager;

    boolean fromAd;

    ReplyAdapter replyAdapter;
    /**
     * One-shot flag from the "showKeyboard" extra; onRepliesLoaded opens the keyboard once after
     * the first page and clears it.
     */
    private boolean showKeyboardOnLoad;
    
    View rootView;
    CommunityReply pendingReply;
    private AdapterView.OnItemClickListener itemClickListener = new TopicImageItemClickListener(this);
    
    // The user to whom the user is replying
    CommunityUser replyToUser = null;

    /**
     * Snapshot of the reply grid's images taken at send time; sendNextImage walks it and
     * sendReplyWithImages reads its uploaded paths and sizes.
     */
    ArrayList<ImageInfo> selectedImages = null;
    /**
     * Index in selectedImages of the picture being uploaded, set by sendNextImage.
     */
    int imageIndex = 0;
    String replyText;
    int pendingCount;
    /**
     * Time of the last accepted send tap, in milliseconds; taps within 500 ms of it are dropped.
     */
    private long lastSendTime = 0;
    public int loadMode = LOAD_REFRESH;
    /**
     * Reply cursor: 0 requests the first page; after each page it holds the pointer and id
     * returned in the response's read position.
     */
    public double readPointer = 0;
    public String readId = "0";
    /**
     * Number of replies asked for per page.
     */
    public final int pageSize = 30;
    public ImageView backButton;
    public ImageView moreButton;
    public TextView titleView;
    /**
     * Picture prepared for sharing by RedpacketTask or ShareImageLoader on a worker thread;
     * recycled in onDestroy.
     */
    Bitmap shareBitmap = null;

    /**
     * Receives message 0 from both share loader tasks once their bitmap work is done.
     */
    Handler uiHandler = new RefreshHandler(this);

    /**
     * Sets justCreated first so the onResume that follows skips its reload. Views must be found
     * before listeners and emoji pages are attached, because both use the fields findViews fills;
     * hideKeyboard then also hides the two panels and resets inputMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        justCreated = true;
        
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // rootView is kept because the bottom popup menu is anchored to it and the keyboard layout
        // listener watches its tree.
        rootView = getLayoutInflater().inflate(R.layout.community_topic_detail_layout, null);
        setContentView(rootView);

        Intent intent = getIntent();
        // Without an intent, topic stays null, resolveTopicId decides nothing is loaded, and the
        // screen stays empty.
        if (intent != null) {
            topic = (CommunityTopic) intent.getSerializableExtra("topicData");
            showKeyboardOnLoad = intent.getBooleanExtra("showKeyboard", false);
            fromAd = intent.getBooleanExtra("isFromAd", false);
            targetUser = (CommunityUser) intent.getSerializableExtra("userData");
            if (topic != null) {
                topicUser = topic.getUser();
            }
        }
        
        findViews();
        hideKeyboard();
        messageEdit.clearFocus();
        setListeners();
        // 初始化表情
        EmojiPanelBuilder.buildEmojiPages(this, messageEdit, emotionPager, emojiPagerAdapter, emojiIndicator);
        
        // Opening addressed to a user saves the current empty draft under "0", sets the reply hint
        // and shows the keyboard.
        if(targetUser != null && AppUtils.isLoggedIn()){
            replyToUser(targetUser);
        }

        // The list refresh is only requested when the topic id can be resolved, which also gates
        // submitComment and reloadAll.
        if (CommunityHelper.resolveTopicId(topic)) {
            ViewHelper.refreshDelayed(topicListView);
        }
    }

    /**
     * Adds count to the topic's reply count, broadcasts the new total with the topic id so other
     * screens can update, and rebinds the content view without a line limit. Example: a count of 4
     * plus 1 broadcasts 5.
     */
    void addReplyCount(int count) {
        topic.setReplycount(topic.getReplycount() + count);
        CommunityBroadcastUtils.sendCommunityBroadcast(CommunityTopicDetailActivity.this,
                CommunityBroadcastUtils.OpType.UPDATE_TOPIC_COMMENT_NUM, CommunityBroadcastUtils.OpObj.TOPIC, topic.getId(),
                topic.getReplycount());
        contentView.setData(topic, Integer.MAX_VALUE);
    }

    /**
     * Shows the praise block only when the topic's praise count is above zero and at least one
     * praiser is known. Its text uses the topic's praise count, replacing the avatar-count text
     * bindTopic set; with 12 praises and 7 avatars drawn, it reads 12.
     */
    private void updatePraiseView() {
        if(topic.getPraisecount() > 0 && praiseUsers != null && praiseUsers.size() > 0){
            praiseCountView.setText(String.format(getString(R.string.praise_count), topic.getPraisecount()));
            praiseLayout.setVisibility(View.VISIBLE);
        }else {
            praiseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Header views are not found here: the adapter builds them through createHeaderView when row 0
     * is drawn, so contentView and the praise views stay null until the list first lays out.
     */
    private void findViews() {
        backButton = (ImageView)findViewById(R.id.actionbar_left);
        moreButton = (ImageView) findViewById(R.id.actionbar_right);
        moreButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(getText(R.string.topic));
        topicListView = (PullToRefreshListView) findViewById(R.id.topic_main);
        // At least a screen tall, so the list can be pulled up even when it holds only the header.
        topicListView.setMinimumHeight(CarOnlineApp.screenHeight);
        replyAdapter = new ReplyAdapter(this, replies);
        topicListView.setAdapter(replyAdapter);

        replyInputLayout = findViewById(R.id.reply_intput_layout);
        messageEdit = (EditText) findViewById(R.id.msgText);
        emotionButton = (ImageView) findViewById(R.id.addEmotion);
        extendButton = (ImageView) findViewById(R.id.extendImageVIew);
        sendButton = (TextView) findViewById(R.id.send);
        // Send starts disabled; handleImagesResult enables it after a picture is picked, and the
        // text watcher owns it while typing.
        ViewHelper.setButtonEnabled(sendButton, false);

        emotionPager = (ViewPager) findViewById(R.id.sendmsg_pager);
        emojiIndicator = (CirclePageIndicator) findViewById(R.id.sendmsg_pager_indicator);
        emotionLayout = findViewById(R.id.emotionLayout);
        picLayout = findViewById(R.id.picLayout); //图片选择布局
        picGridView = (GridView) findViewById(R.id.reply_pic_gridview); //网格布局

        // 获取高度
        picGridView.getViewTreeObserver().addOnGlobalLayoutListener(new TopicGridLayoutListener(this));

    }

    /**
     * Both pull directions are on at first; onRepliesLoaded drops pull-up after a refresh that
     * returns no replies.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        topicListView.setMode(PullToRefreshBase.Mode.BOTH);
        ViewHelper.setupLoadingLabels(topicListView);
        topicListView.setOnRefreshListener(new TopicDetailRefreshListener(this));
        topicListView.setOnItemClickListener(new ItemClickListener(this));
        setInputListeners();
    }

    /**
     * Own reply: the keyboard closes and the delete menu opens. Another user's reply: the composer
     * is addressed to them, or the login screen opens when logged out, unless the same tap just
     * closed the composer. Nothing happens for a negative position or while the topic reports no
     * replies.
     */
    public void onReplyClicked(int position) {
        if (position < 0 || hasNoReplies()) {
            return;
        }
        // position is passed straight to getReplyAt, which returns null outside the list, so an
        // out-of-range row does nothing.
        CommunityReply target = null;

        target = replyAdapter.getReplyAt(position);
        if (target != null && target.getReply_user() != null) {
            CommunityUser targetUser = target.getReply_user();
            if (AppUtils.isCurrentUser(targetUser)) {
                hideKeyboard();
                showReplyMenu(target);
            } else if (!suppressReply) {
            	if(!AppUtils.isLoggedIn()){
            		AppUtils.goToLogin(this);
            	}else {
            		replyToUser(targetUser);
				}
            }
        }
    }

    /**
     * Order matters: the current text is saved under the old addressee before replyToUser changes,
     * then the new addressee's draft is restored. Example: "hi" typed to the topic is kept under
     * "0"; switching to uid 42 shows 42's draft or an empty field, and switching back brings "hi"
     * back.
     */
    private void replyToUser(CommunityUser targetUser){
        saveDraft();
        replyToUser = targetUser;
        messageEdit.setHint(getString(R.string.reply) + targetUser.getName());
        showKeyboard();
        restoreDraft();
    }

    /**
     * Every listener object is given this activity; they drive inputMode, the panels and the send
     * button state from outside this class.
     */
    private void setInputListeners() {
        messageEdit.setOnEditorActionListener(new EditorActionListener(this));
        messageEdit.setOnClickListener(new EmojiToggleListener(this));
        messageEdit.setOnFocusChangeListener(new InputFocusListener(this));
        emotionButton.setOnClickListener(new KeyboardToggleListener(this));
        extendButton.setOnClickListener(new ExtendToggleListener(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        messageEdit.addTextChangedListener(new ReplyTextWatcher(this));
        picGridView.setOnItemClickListener(this.itemClickListener);
    }

    /**
     * Reads the binding flag of the community user held by CarOnlineApp.
     */
    final boolean isWechatBound() {
        return CarOnlineApp.getCommunityUser().isWechatBinded();
    }

    /**
     * Validation runs in order: no text and no images shows an empty-reply toast; more than 300
     * characters after trimming shows the limit; no network shows a network toast. Only then is
     * the composer cleared, all drafts dropped, send disabled and a progress shown. Without
     * pictures the reply posts at once; with pictures the upload chain starts at index 0, and if
     * no picture has a path it posts straight away. The keyboard is hidden whenever the topic id
     * resolves.
     */
    public synchronized void submitComment() {
        if (CommunityHelper.resolveTopicId(topic)) {
            replyText = messageEdit.getText().toString().trim();
            if(AppUtils.isLoggedIn()){
                // Reset so a send without the grid adapter does not reuse the previous send's
                // images.
                selectedImages = null;
                imageIndex = 0;
                if(replyPicAdapter != null) {
                    selectedImages = replyPicAdapter.getSelectedImages();
                }
                // 如果回复为空
                if (TextUtils.isEmpty(replyText) && (selectedImages == null || selectedImages.size() <= 0)) {
                    AppUtils.showToast(R.string.reply_is_empty);
                }else if (replyText.length() > 300) {
                    AppUtils.showToast(String.format(
                            getString(R.string.exceed_repley_lenght), 300));
                }
                else if(!NetworkUtils.getInstance().isNetworkAvailable()){
                    AppUtils.showToast(R.string.network_error);
                }else {
                    messageEdit.setHint("");
                    messageEdit.setText("");
                    draftsByUid.clear();

                    if (replyPicAdapter != null) {
                        replyPicAdapter.resetToAddButton();
                        extendButton.setImageResource(R.drawable.reply_to_extend);
                    }
                    ViewHelper.setButtonEnabled(sendButton, false);
                    // A section is needed because its id is sent with the reply.
                    if (topic != null && topic.getSection() != null) {
                        showLoading(getString(R.string.reply_ing));
                        if(selectedImages == null || selectedImages.size() <= 0){
                            sendReplyWithImages();
                        }else {
                            boolean success = sendNextImage(0);
                            if(!success){
                                sendReplyWithImages();
                            }
                        }
                    } else {
                        AppUtils.showToast(R.string.reply_failed);
                    }
                }
            }else {
				AppUtils.goToLogin(this);
            }
            hideKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycled here because the share tasks store their bitmap on this field; it is nulled so
        // nothing reuses the recycled bitmap.
        if(shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * The possibly changed topic is returned to the caller and kept in CommunityTopicSync.pendingTopic.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("topicData", topic);
        setResult(RESULT_OK, intent);

        CommunityTopicSync.pendingTopic = topic;
        finish();
    }

    @Override
    public void onClick(View v) {
        // The more button gives the author a menu with delete and topic options; anyone else goes
        // straight to the new-topic screen.
        switch (v.getId()) {
        case R.id.actionbar_left:
            onBackPressed();
            break;

        case R.id.actionbar_right:
            if(topicUser != null && AppUtils.isCurrentUser(topicUser)){ //自己
                showReplyMenu(null);
            }else {
                startAddTopicFromDetail();
            }
            break;
        case R.id.praiseLayout:
            Intent intent = new Intent(this, PraiseUsersActivity.class);
            intent.putExtra("topicData", topic);
            startActivity(intent);
            break;
        // Both input icons and inputMode are reset before the debounce check, so even a dropped
        // tap leaves the composer in its plain state.
        case R.id.send:
            inputMode = MODE_NORMAL;
            extendButton.setImageResource(R.drawable.reply_to_extend);
            emotionButton.setImageResource(R.drawable.reply_to_emoji);

            long now = System.currentTimeMillis();
            // Debounce: taps at 1000 ms and 1300 ms send once; lastSendTime only moves on an
            // accepted tap, so a third tap at 1600 ms sends again.
            if(now - lastSendTime > 500){
                lastSendTime = now;
                submitComment();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Passes the current section only when its id is non-empty and not "0". The 1003 result comes
     * back to onActivityResult, which on success forwards it as result 1004 and closes this
     * screen.
     */
    final void startAddTopic() {
        Intent intent = new Intent(this, CommunityAddTopicActivity.class);
        intent.putExtra("new_topic_type", 1);
        if(topic != null && topic.getSection() != null && !TextUtils.isEmpty(topic.getSection().getId()) && !topic.getSection().getId().equals("0")) {
            intent.putExtra("sectionData", topic.getSection());
        }
        startActivityForResult(intent, 1003);
    }

    /**
     * Same launch as startAddTopic without the new_topic_type extra, plus an analytics event.
     */
    final void startAddTopicFromDetail() {
        Intent intent = new Intent(this, CommunityAddTopicActivity.class);
        if (topic != null && topic.getSection() != null
                && !TextUtils.isEmpty(topic.getSection().getId())
                && !topic.getSection().getId().equals("0")) {
            intent.putExtra("sectionData", topic.getSection());
        }
        startActivityForResult(intent, 1003);

        MobclickAgent.onEvent(CommunityTopicDetailActivity.this, "addtopic_from_topic_detail");
    }

    /**
     * The first resume after onCreate is skipped because onCreate already starts the load. On
     * later resumes the follow state is copied from CommunityTopicSync.pendingUser when it is the same user as
     * the author, and the topic is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (justCreated) {
            justCreated = false;
        } else {
            // The pending user is matched to the author by uid before the follow flag is copied.
            if (topicUser != null
                    && (CommunityTopicSync.pendingUser != null
                    && CommunityTopicSync.pendingUser.getUid().equals(topicUser.getUid()))) {
                topicUser.setListen(CommunityTopicSync.pendingUser.getListen());
            }
            refreshTopic();
        }
    }

    /**
     * Posts the scroll runnable to run 500 ms after the call; used after the keyboard is shown and
     * after the first page for a targeted open.
     */
    final void scrollToTop() {
        topicListView.postDelayed(new TopicScrollToBottomRunnable(this), 500);
    }

    /**
     * Sets the panel's height to featureHeight but leaves it GONE; making it visible is up to the
     * caller.
     */
    void showPanel(View view, int featureHeight) {
        view.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = featureHeight;
        view.setLayoutParams(params);
    }

    /**
     * Stores text under the addressee's uid, or "0" for the topic. Empty text is only stored over
     * an existing entry, so clearing a draft overwrites the old one while switching away from an
     * empty field adds nothing.
     */
    final void saveDraft() {
        String query = "0";
        if (replyToUser != null) {
            query = replyToUser.getUid();
        }
        if (draftsByUid.containsKey(query) || !TextUtils.isEmpty(messageEdit.getText().toString())) {
            draftsByUid.put(query, messageEdit.getText().toString());
        }
    }

    /**
     * Restores the addressee's saved text through DisplayUtil.formatText and puts the cursor at
     * its end; with no saved or an empty draft, the field is cleared.
     */
    final void restoreDraft() {
        String uid = "0";
        if (replyToUser != null) {
            uid = replyToUser.getUid();
        }
        if (draftsByUid.containsKey(uid) && !TextUtils.isEmpty(draftsByUid.get(uid))) {
            messageEdit.setText(DisplayUtil.formatText(this, messageEdit, draftsByUid.get(uid)));
            messageEdit.setSelection(draftsByUid.get(uid).length());
            return;
        }
        messageEdit.setText("");
    }

    /**
     * Focuses the field, schedules the scroll, asks for a visible keyboard and sets the emoji icon
     * back. The extend icon shows a second variant when the grid holds an image. Exceptions are
     * swallowed.
     */
    final void showKeyboard() {
        try {
            messageEdit.requestFocus();
            scrollToTop();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.showSoftInput(messageEdit,
                    InputMethodManager.SHOW_FORCED);

            emotionButton.setImageResource(R.drawable.reply_to_emoji);
            if(replyPicAdapter != null && replyPicAdapter.hasImage()){
                extendButton.setImageResource(R.drawable.reply_to_extend2);
            } else {
                extendButton.setImageResource(R.drawable.reply_to_extend);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes the keyboard and both panels and resets inputMode. The window token of messageEdit is
     * used, so this works whatever view holds focus. Exceptions are swallowed.
     */
    final void hideKeyboard() {
        try {
            picLayout.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.GONE);
            inputMode = MODE_NORMAL;
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * applySchedulers comes before handleResult in every request chain of this class;
     * subscribeWith returns the callback itself, which is what gets registered as the disposable.
     */
    final void refreshTopic() {
        TopicDetailCallback subscriber = new TopicDetailCallback(this, this);
        addDisposable((Disposable) DataRepository.getCommunityApi().getTopicDetail(RequestParams.getInstance().getRequestParams(),
                topic.getId(), CommunityHelper.resolveTopicCity(topic), "GOOGLE")
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(subscriber));
    }

    /**
     * Moves the reply cursor back to the first page and the load mode to refresh.
     */
    public void cancelToast() {
        loadMode = LOAD_REFRESH;
        readPointer = 0;
        readId = "0";
    }

    /**
     * A zero pointer is sent as "0", anything else is formatted by AppUtils.formatDecimal with 6
     * decimals; readId and pageSize go along unchanged.
     */
    final void loadReplies() {
        if (readPointer == 0) {
            loadMode = LOAD_REFRESH;
        }
        TopicRepliesCallback subscriber = new TopicRepliesCallback(this, this);
        addDisposable((Disposable) DataRepository.getCommunityApi().getReplies(RequestParams.getInstance().getRequestParams(),
                topic.getId(), CommunityHelper.resolveTopicCity(topic),
                readPointer == 0 ? "0" : AppUtils.formatDecimal(readPointer, 6),
                readId, pageSize, "GOOGLE")
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(subscriber));
    }

    /**
     * The two requests run independently, so the topic and the reply page may arrive in either
     * order.
     */
    public void reloadAll(int loadMode) {
        if (CommunityHelper.resolveTopicId(topic)) {
            refreshTopic();
            loadReplies();
        }
    }

    /**
     * The more button is shown only to the topic's author and hidden when the author is unknown.
     */
    public void bindTopic() {
        if (topicUser == null) {
            moreButton.setVisibility(View.GONE);
        } else if (AppUtils.isCurrentUser(topicUser)) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setImageResource(R.drawable.more);
        } else {
            moreButton.setVisibility(View.GONE);
        }

        headerView.setData(topic, true);
        if(topicUser != null) {
        }

        // The picture grid is sized to the content view's current width before the topic is bound.
        contentView.setGridViewWidth(contentView.getWidth());
        contentView.setData(topic, Integer.MAX_VALUE);
        // Up to 7 avatars are drawn; updatePraiseView then sets the final text and visibility.
        if (topic.getPraise_user() != null) {
            praiseUsers = topic.getPraise_user();
            if (praiseUsers != null && praiseUsers.size() > 0) {
                ViewHelper.showAvatars(this, praiserIconList, praiseUsers, 7);
                praiseCountView.setText(String.format(getString(R.string.praise_count), praiseUsers.size()));
            }
        }
        updatePraiseView();
    }

    /**
     * Anything other than a CommunityReplys is ignored. The cursor always moves to the returned
     * read position, even for an empty page.
     */
    public void onRepliesLoaded(Object result) {
        if (!(result instanceof CommunityReplys)) {
            return;
        }
        replysResponse = (CommunityReplys) result;
        readPointer = replysResponse.getReadpos().getPointer();
        readId = replysResponse.getReadpos().getId();
        // This local list shadows the field; this.replies is the list the adapter shows.
        ArrayList<CommunityReply> replies = replysResponse.getReply();
        if (replies == null) {
            replies = new ArrayList<CommunityReply>();
        }
        // Refresh replaces everything; load-more first drops the entries in lastPageReplies and
        // then appends the page.
        if (loadMode == LOAD_REFRESH) {
            this.replies.clear();
        } else if (loadMode == LOAD_MORE && lastPageReplies.size() > 0) {
            this.replies.removeAll(lastPageReplies);
        }
        lastPageReplies.clear();
        if (replies.size() > 0) {
            this.replies.addAll(replies);
            replyAdapter.notifyDataSetChanged();
        }

        if (showKeyboardOnLoad) {
            showKeyboardOnLoad = false;
            showKeyboard();
        }
        
        // After a refresh, pull-up stays on only when there are replies; an empty load-more page
        // shows a no-more-data toast. Example: a refresh returning 30 replies keeps Mode.BOTH.
        if (loadMode == LOAD_REFRESH) {
            if (this.replies.size() == 0) {
                topicListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                topicListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else if (loadMode == LOAD_MORE) {
            if (replies.size() == 0) {
                Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
        }
        if (targetUser != null) {
            targetUser = null;
            scrollToTop();
        }
    }

    /**
     * With no reply and the author viewing: delete topic, plus add-topic and red-packet-topic
     * options when the topic's city is unknown or equals the user's query city; otherwise the
     * mismatch is logged and only delete is offered. For one's own reply: delete. textColor holds
     * a string resource id for the popup.
     */
    private void showReplyMenu(CommunityReply reply) {
        ArrayList<TextSet> items = new ArrayList<TextSet>();
        int textColor = 0;
        if (reply == null && AppUtils.isCurrentUser(topicUser)) {
            textColor = R.string.delete_topic_desc;
            items.add(new TextSet(R.string.delete, true, new ReplyToTopicClickListener(this)));

            String cityCode = CommunityHelper.resolveTopicCity(this.topic);
            if(cityCode == null || cityCode.equals(CarOnlineApp.getCommunityUser().getQuerycity())){
                TextSet item = new TextSet(R.string.add_topic, true, new TopicActionClickListener(this));
                TextSet item2 = new TextSet(R.string.new_topic_redpacket, true, new TopicHeaderClickListener(this));
                items.add(item);
                items.add(item2);
            } else
                AppLogger.getInstance().log("CommunityTopicDetailActivity","删帖，citycode equals return false, " +
                        "topic cityCode is " + cityCode + " userSelectedCityCode is " + CarOnlineApp.getCommunityUser().getQuerycity() + " topicId is " + this.topic.getId());
        } else if (reply != null && AppUtils.isCurrentUser(reply.getReply_user())) {
            textColor = R.string.delete_reply_desc;
            items.add(new TextSet(R.string.delete, true, new ReplyClickListener(this, reply)));
        }
        PopupHelper.showBottomPopup(this, rootView, textColor, items, true);
    }

    /**
     * Topic and reply deletion share one endpoint; isTopic tells the callback which was removed.
     */
    final void removeReply(final boolean isTopic, String topicId, String sectionId,
            String replyId, String replyUid) {
        DeleteCallback subscriber = new DeleteCallback(this, this, isTopic);
        addDisposable((Disposable) DataRepository.getCommunityApi().deleteTopicOrReply(RequestParams.getInstance().getRequestParams(),
                topicId, sectionId, replyId, replyUid,
                CommunityHelper.resolveTopicCity(topic))
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(subscriber));
    }

    /**
     * True only when a topic exists and its reply count is zero or less; it drives the no-reply
     * row.
     */
    private boolean hasNoReplies() {
        return topic != null && topic.getReplycount() <= 0;
    }
    
    /**
     * Logged-out users are sent to login. The viewer's own replies with an empty id are skipped.
     */
    void onReplyPraise(CommunityReply reply, ReplyView replyView) {
        if(!AppUtils.ensureLoggedIn(this)) return;

        if (AppUtils.isCurrentUser(reply.getReply_user()) && AppUtils.isEmpty(reply.getId())) {
            return;
        }
        praiseReply(reply, replyView);
    }

    /**
     * The reply and its view are toggled first, and the flag that results is sent, so the request
     * carries the new state.
     */
    private void praiseReply(CommunityReply reply, ReplyView replyView) {
        AppUtils.toggleReplyPraise(reply, replyView);

        ReplyDeleteCallback subscriber = new ReplyDeleteCallback(this, this, reply, replyView);
        addDisposable((Disposable) DataRepository.getCommunityApi().praise(RequestParams.getInstance().getRequestParams(), reply.getId(),
                reply.getPraiseFlag(),
                CommunityHelper.resolveTopicCity(topic))
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(subscriber));
    }

    /**
     * Called each time row 0 is drawn, so the header views and their listeners are rebuilt and the
     * header fields point to the newest copy. The fields must be set before bindTopic, which reads
     * them.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.topic_detail_info, null);
        headerView = (TopicHeaderView) view.findViewById(R.id.topicHeader);
        contentView = (TopicContentView)view.findViewById(R.id.topicContent);
        praiseLayout = view.findViewById(R.id.praiseLayout);
        praiserIconList = (LinearLayout) view.findViewById(R.id.praiserIconList);
        praiseCountView = (TextView) view.findViewById(R.id.praiseCount);
        contentView.setSectionLayout(true);
        contentView.contentText.setMaxLines(Integer.MAX_VALUE);
        contentView.setBottomLayoutFlag(2);
        contentView.contentText.setClickable(true);
        contentView.contentText.setBackgroundResource(R.drawable.topic_text_background);
        
        // set header content
        bindTopic();
        
        praiseLayout.setOnClickListener(this);
        contentView.setOnContentListener(null);
        contentView.setOnCommentClickListener(new CommentButtonClickListener(this));
        contentView.setOnPraiseClickListener(new TopicClickListener(this));
        contentView.setOnContentLongClickListener(new TopicLongClickListener(this));
        contentView.setShareClickListener(new RedpacketClickListener(this));

        return view;
    }

    /**
     * Same pattern as praiseReply: the topic and content view toggle first, and
     * topic.getPraise_flag() then carries the new state.
     */
    final void praiseTopic() {
        AppUtils.toggleTopicPraise(this.topic, contentView);

        TopicSaveSubscriber subscriber = new TopicSaveSubscriber(this, this);
        addDisposable((Disposable) DataRepository.getCommunityApi().praise(RequestParams.getInstance().getRequestParams(), topic.getId(),
                topic.getPraise_flag(), CommunityHelper.resolveTopicCity(topic))
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(subscriber));
    }
    
    /**
     * Bitmap choice falls through: the given bitmap, then the cached first picture, then its
     * cached thumbnail, then the app share icon. The text is the topic content, or the share
     * description when that is empty. When the share model gives no address, one is built from the
     * user's query city and the topic id.
     */
    void shareTopic(Bitmap bmp) {
        if (topic != null) {
            ArrayList<Picture> images = topic.getPictures();
            if(images != null && images.size() >0 && bmp == null){ //加载图片
                String url = images.get(0).getPicture();
                bmp = BitmapLoader.getCachedBitmap(url);
                if(bmp == null){
                    bmp = BitmapLoader.getCachedBitmap(images.get(0).getThumbnailUrl());
                }
            }


            if(bmp == null){
                bmp = BitmapConverter.drawableToBitmap(getResources().getDrawable(R.drawable.ic_share));
            }
            CommunityShare shareModel = topic.getShare();

            String content = "";
            String topic_url = "";
            String title_share = "";
            String weiboFlag = getString(R.string.share_weibo_flag);

            if(!TextUtils.isEmpty(topic.getContent())){
                content = topic.getContent();
            } else if(shareModel != null){
                content = shareModel.getDescription();
            }

            if(shareModel != null){
                topic_url = shareModel.getUrl();
                title_share = shareModel.getTitle();
            }

            if(TextUtils.isEmpty(topic_url)){
                topic_url = "http://community.example/post/#/?citycode="+CarOnlineApp.getCommunityUser().getQuerycity()+"&postid=" + topic.getId();
            }

            UmengShareUtils.share(this, title_share, content, content,
                    bmp, topic_url, weiboFlag);
        } else {
            Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked: a tap outside the focused view, the input bar and both
        // panels closes an open composer but keeps its text.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (ViewHelper.isTouchOutside(v, event) && ViewHelper.isTouchOutside(replyInputLayout, event)
                    && ViewHelper.isTouchOutside(emotionLayout, event)
                    && ViewHelper.isTouchOutside(picLayout, event)) {
                if (wasKeyboardOpen || emotionLayout.getVisibility() != View.GONE || picLayout.getVisibility() != View.GONE) {
                    // hideKeyboard does not clear the field, so saveDraft and restoreDraft around
                    // it keep the same text for the same addressee.
                    saveDraft();
                    suppressReply = true;
                    inputMode = MODE_NORMAL;

                    hideKeyboard();
                    restoreDraft();

                    emotionButton.setImageResource(R.drawable.reply_to_emoji);
                    if(replyPicAdapter != null && replyPicAdapter.hasImage()){
                        extendButton.setImageResource(R.drawable.reply_to_extend2);
                    } else {
                        extendButton.setImageResource(R.drawable.reply_to_extend);
                    }
                } else {
                    suppressReply = false;
                }
            } else {
                suppressReply = false;
            }
        }
        // The event is always passed on afterwards, so the closing tap still reaches the list;
        // suppressReply is what stops it reopening the composer.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Handles the 1005 result: the reply text and red packet info come from the extras. The
     * addressee is copied and cleared before posting, and the local reply is marked as carrying a
     * red packet.
     */
    private void handleReplyResult(Intent data){
    	if(!AppUtils.isLoggedIn()){
    		AppUtils.goToLogin(this);
    		return;
    	}
    	
        String content = data.getStringExtra("reply_content");
        RedPacketInfo redPacketInfo = (RedPacketInfo) data.getSerializableExtra("reply_redpacket_info");

        if(!NetworkUtils.getInstance().isNetworkAvailable()){
            AppUtils.showToast(R.string.network_error);
            return;
        }

        if (topic == null || topic.getSection() == null) {
            return;
        }

        String targetUid = "0"; // user id
        CommunityUser target = null;
        if (replyToUser != null) {
            target = new CommunityUser(replyToUser.getUid(), replyToUser.getName(),
                    replyToUser.getImg());
            targetUid = replyToUser.getUid();
            replyToUser = null;
        }

        postReply(topic.getId(),
                topic.getSection().getId(), targetUid, content, null, redPacketInfo.getRedpacket_id());
        CommunityMark mark = new CommunityMark();
        mark.setRedpacket(1);
        pendingReply = new CommunityReply("", content, CarOnlineApp.getCommunityUser(), mark, redPacketInfo);
        pendingReply.setTo_user(target);
    }

    /**
     * The reply text is sent as a multipart form field named "content"; the other values go as
     * request arguments, with postImages null for a red-packet reply.
     */
    private void postReply(String topicId, String sectionId, String uid, String content, final String postImages, String redpacketId) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("content", content).build();
        addDisposable((Disposable) DataRepository.getCommunityApi().postReply(RequestParams.getInstance().getRequestParams(), topicId, sectionId, uid,
                CommunityHelper.resolveTopicCity(topic), postImages, redpacketId, "GOOGLE", body)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(new ReplySubscriber(this, this)));
    }

    /**
     * When the preference flag is set, the tab activity is brought to the front before this screen
     * closes.
     */
    @Override
    public void finish() {
        if (PreferenceUtils.getBoolean("IS_STARTED_FROM_BOOT", false)) {
            Intent intent = new Intent();
            intent.setClass(this, TabActionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
        super.finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//选择多张图片（主题）or 选择多张照片（评论）
        if(requestCode == 200 || requestCode == 300){
            if (data != null) {
                Bundle bundle = data.getExtras();
                if(requestCode == 200) { //选择多张图片
                    handleImagesResult(bundle, true);
                } else {
                    handleImagesResult(bundle, false);
                }
            }
        } else if(requestCode == 1003) {
            if(resultCode == RESULT_OK) {//发布帖子成功
                if(data != null) {
                    setResult(1004, data);
                    finish();
                }
            }
        } else if(requestCode == 1005){ //回复
            if(data != null) {
            	handleReplyResult(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** the filtered picture is in the reply's grid: the progress ends and the grid shows it */
    void refreshPicGrid() {
        hideLoading();
        replyPicAdapter.notifyDataSetChanged();
    }

    /**
     * Reply mode reuses the grid's existing entry when the path matches an entry that is not the
     * add button, otherwise a new ImageInfo holds the path. Topic mode shows a progress and runs
     * ImageFilterTask on a new thread. Reply mode enables send when images came back and gives
     * only the first one to the adapter.
     */
    private void handleImagesResult(Bundle bundle, boolean TOPIC){
        if (bundle != null) {
            ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
            CameraSdkParameterInfo camera_parameter = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");

            ArrayList<String> photoList = camera_parameter.getImage_list();
            if(photoList != null){
                for (int index = 0; index < photoList.size(); index++) {
                    extendButton.setImageResource(R.drawable.reply_to_keyboard);
                    ViewHelper.setButtonEnabled(sendButton, true);

                    ImageInfo image = new ImageInfo();
                    if(!TOPIC){
                        for (int i = 0; i < replyPicAdapter.getCount(); i++) {
                            if (!replyPicAdapter.getImageInfoAt(i).isAddButton && photoList.get(index).equals(replyPicAdapter.getImageInfoAt(i).getSource_image())) {
                                image = replyPicAdapter.getImageInfoAt(i);
                                break;
                            }
                        }
                    }

                    image.setSource_image(photoList.get(index));
                    images.add(image);
                }
                if(TOPIC) {
                    // 进度提示
                    showLoading(getString(R.string.is_doing));
                    new Thread(new ImageFilterTask(this, images)).start();
                }
            }

            if(!TOPIC) {
                if (images != null && images.size() > 0) {
                    extendButton.setImageResource(R.drawable.reply_to_keyboard);
                    ViewHelper.setButtonEnabled(sendButton, true);
                } else {
                    extendButton.setImageResource(R.drawable.reply_to_keyboard);
                    ViewHelper.setButtonEnabled(sendButton, messageEdit == null || !AppUtils.isBlank(messageEdit.getText().toString()));
                }
                if (images.size() > 0) {
                    replyPicAdapter.setImageInfo(images.get(0));
                }
            }
        }
    }

    /**
     * Starts at position and uploads the first image with a non-empty path, recording its index.
     * Example: paths "" and "/a.jpg" with position 0 upload index 1 and set imageIndex to 1.
     * Returns false when none is left or there is no list.
     */
    boolean sendNextImage(int position) {
        if (selectedImages != null) {
            for (int index = position; index < selectedImages.size(); index++) {
                String pic = selectedImages.get(index).getSource_image();
                if (!AppUtils.isEmpty(pic)) {
                    imageIndex = index;
                    uploadImage(pic);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The file goes as a multipart part named "content" with its file name and a MIME type derived
     * from the path.
     */
    private void uploadImage(String sourceImagePath) {
        File file = new File(sourceImagePath);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).
                addFormDataPart("content", file.getName(), RequestBody.create(MediaType.parse(AppUtils.getMimeType(sourceImagePath)), file)).build();

        addDisposable((Disposable) DataRepository.getUploadApi().uploadImage(RequestParams.getInstance().getRequestParams(), body)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(new ImageInfoSubscriber(this, this)));
    }

    /**
     * Takes the addressee and clears it, then encodes the uploaded images. Example: p1 100x200 and
     * p2 300x400 give "p1,100,200|p2,300,400"; the trailing "|" is cut off. Each local Picture
     * joins domain and path. Needs topic and section, which submitComment checked.
     */
    final void sendReplyWithImages() {
        String uid = "0";
        CommunityUser target = null;
        if (replyToUser != null) {
            target = new CommunityUser(replyToUser.getUid(), replyToUser.getName(),
                    replyToUser.getImg());
            uid = replyToUser.getUid();
            replyToUser = null;
        }

        ArrayList<Picture> pictures = new ArrayList<>();
        StringBuilder builder = new StringBuilder("");
        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (ImageInfo image : selectedImages) {
                builder.append(image.getImg_path());
                builder.append(",").append(image.getWidth());
                builder.append(",").append(image.getHeight());
                builder.append("|");

                Picture picture = new Picture();
                picture.setPicture(image.getDomain()+image.getImg_path());
                picture.setWidth(image.getWidth());
                picture.setHeight(image.getHeight());
                pictures.add(picture);
            }
            int index = builder.lastIndexOf("|");
            if (index > 0) {
                builder.deleteCharAt(index);
            }
        }
        pendingReply = new CommunityReply("", this.replyText, CarOnlineApp.getCommunityUser(), pictures);
        pendingReply.setTo_user(target);
        postReply(topic.getId(), topic.getSection().getId(), uid, replyText, builder.toString(), null);
    }

    // Loads the red packet's picture for sharing a red packet topic and notifies the handler
    class RedpacketTask implements Runnable {
        /**
         * Sends message 0 even when the red packet has no image, so the handler always hears back.
         */
        @Override
        public void run() {
            RedPacketInfo info = topic.getRedpacket_detail();
            if (info != null && !TextUtils.isEmpty(info.getImg())) {
                shareBitmap = BitmapLoader.loadBitmap(info.getImg());
            }
            uiHandler.sendEmptyMessage(0);
        }
    }

    // Loads the first topic picture for sharing and notifies the handler
    class ShareImageLoader implements Runnable {
        /**
         * Sends message 0 only when the topic has at least one picture.
         */
        @Override
        public void run() {
            ArrayList<Picture> pictures = topic.getPictures();
            if (pictures != null && pictures.size() > 0) {
                String picture = pictures.get(0).getPicture();
                shareBitmap = BitmapLoader.loadBitmap(picture);
                uiHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Row 0 is always the header. Replies follow shifted by one; with none, a second "no reply"
     * row appears while the topic reports no replies. Example: 3 replies give 4 rows and row 2
     * shows the second reply.
     */
    class ReplyAdapter extends BaseAdapter{
        final CommunityTopicDetailActivity activity = CommunityTopicDetailActivity.this;
        private Context context;
        private ArrayList<CommunityReply> replies;

        @Override
        public Object getItem(int position) {
            return getReplyAt(position);
        }

        public ReplyAdapter(Context context,
                            ArrayList<CommunityReply> replies){
            this.context = context;
            this.replies = replies;
        }

        /**
         * Replaces the list reference, so the activity's own replies field no longer feeds this
         * adapter afterwards.
         */
        public void setReplies(ArrayList<CommunityReply> replies){
            this.replies = replies;
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {

            // Empty list: 2 rows when hasNoReplies is true (header and notice), otherwise 1.
            return replies != null && replies.size() > 0 ? replies.size() + 1 : (hasNoReplies() ? 2 : 1);
        }

        public CommunityReply getReplyAt(int position) {
            if (position >= 0 && replies != null && position < replies.size()) {
                return replies.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // A valid position returns the reply id converted by AppUtils.toLong; any other
            // position returns itself.
            return position < 0 || replies == null || replies.size() <= position ? position : AppUtils.toLong(replies.get(position).getId());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reply rows are recognised by a tag keyed on the reply layout id, so the untagged
            // header and notice views are never reused as reply rows.
            if (position == 0) {
                convertView = createHeaderView();
            } else if (position == 1 && hasNoReplies() && (replies == null || replies.size() == 0)) {
                TextView tv = new TextView(context);
                convertView = tv;
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.color_text_l));
                tv.setText(getString(R.string.no_reply));
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundColor(getResources().getColor(R.color.color_bg));
            } else if(replies != null && replies.size() > 0 && position -1 < replies.size()){
                // From here position indexes replies directly; the listeners get this shifted
                // index.
                position--;
                ReplyViewHolder holder = null;
                if (convertView == null || convertView.getTag(R.layout.reply_item) == null) {

                    holder = new ReplyViewHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.reply_item, null);
                    holder.replyView = (ReplyView) convertView;

                    convertView.setTag(R.layout.reply_item, holder);
                } else {
                    holder = (ReplyViewHolder) convertView.getTag(R.layout.reply_item);
                }

                final CommunityReply temp = replies.get(position);
                final int index = position;
                holder.replyView.setData(temp, topic);
                holder.replyView.setOnContentListener(new ReplyItemClickListener(this, index));
                holder.replyView.setOnPraiseClickListener(new ReplyActionListener(this, temp, holder));
            }

            return convertView;
        }

        class ReplyViewHolder{
            ReplyView replyView;
        }
    }
}
