/*
 * Builds the community tab's screen and switches it between three states: a progress view while
 * loading, a retry view when loading finished without a logged-in community user, and the square
 * list once the user is logged in. updateState() decides this from the loaded flag and
 * CarOnlineApp.getCommunityUser(), and is called on view creation, from setLoaded() and from
 * refresh(). The SquareFragment child is looked up in the list container or added on the first
 * logged-in state; it then receives refresh, scroll-to-top and new-topic calls.
 */
package com.quavivio.app.car.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.PopupMenu;
import com.quavivio.app.car.widget.PopupMenuLeft;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;

/**
 * Content of the community tab: a title bar with the community menu (boards, account, my page,
 * notices, events, wallet) and the publish menu (topic, red packet topic), the square of topics
 * below, and a retry view while the community user is not loaded.
 */
public class CommunityMainFragment extends Fragment {
    /** request code of the notices screen opened from the menu */
    public static final int infoRequestCode = 1004;
    /** unread comment notices, shown on the menu */
    public static int newCommentCount = 0;

    View topView;
    TopScrollLayout scrollLayout;
    View progressView;
    private View retryView;
    private TextView menuTipsView;
    private SquareFragment squareFragment;
    /**
     * Set by the tab through setLoaded(); until it is true the progress view shows, and neither
     * the retry view nor the square appears.
     */
    private boolean loaded;
    /**
     * Mirrors the last count passed to setUnreadCount(); the static newCommentCount holds the same
     * value for menus built later.
     */
    private int unreadCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.community_main_fragment, container, false);
        topView = root.findViewById(R.id.community_main_top);
        scrollLayout = (TopScrollLayout) root.findViewById(R.id.community_main_scroll);
        progressView = root.findViewById(R.id.community_main_progress);
        retryView = root.findViewById(R.id.community_main_retry);
        menuTipsView = (TextView) root.findViewById(R.id.community_main_menu_tips);
        root.findViewById(R.id.community_main_menu).setOnClickListener(new MainFragmentClickListener(this));
        root.findViewById(R.id.community_main_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishMenu();
            }
        });
        retryView.setOnClickListener(new TabSwitchClickListener(this));
        return root;
    }

    /** the community menu (menu button) */
    void handleViewClick() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The popup is built fresh on every tap and is given the static newCommentCount, so it
        // shows the latest number set through setUnreadCount().
        PopupMenuLeft menu = new PopupMenuLeft(activity, newCommentCount);
        menu.setListener(new MainMenuListener(this));
        menu.showAtAnchor(R.id.community_main_menu);
    }

    private void showPublishMenu() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(activity);
        menu.setListener(new PublishMenuListener(this));
        menu.showAtAnchor(R.id.community_main_publish);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up a child already in the list container first, so an existing square is reused
        // instead of a second one being added.
        if (squareFragment == null) {
            squareFragment = (SquareFragment) getChildFragmentManager().findFragmentById(R.id.community_main_list);
        }
        updateState();
    }

    /** false while the tab is asking the server for the community user */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        updateState();
    }

    /** shows the square once the community user is there, else the retry view */
    public void refresh() {
        updateState();
        // Only when a community user is logged in is the square asked to reload.
        if (squareFragment != null && isLoggedIn()) {
            squareFragment.refresh();
        }
    }

    private boolean isLoggedIn() {
        CommunityUser user = CarOnlineApp.getCommunityUser();
        return user != null && user.isLogin();
    }

    private void updateState() {
        // Views are null before onCreateView and after the view is destroyed; then only the fields
        // keep the state, and onViewCreated applies it later.
        if (getView() == null) {
            return;
        }
        progressView.setVisibility(loaded ? View.GONE : View.VISIBLE);
        boolean loggedIn = isLoggedIn();
        // For example, loaded true with no logged-in user gives progress GONE, retry VISIBLE and
        // no square; after a login, refresh() hides retry and adds the square.
        retryView.setVisibility(loaded && !loggedIn ? View.VISIBLE : View.GONE);
        if (loaded && loggedIn && squareFragment == null) {
            squareFragment = new SquareFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, where commit() would throw; the add may then be missing after a restore.
            getChildFragmentManager().beginTransaction().add(R.id.community_main_list, squareFragment)
                    .commitAllowingStateLoss();
        }
    }

    /** a second tap on the tab goes back to the top of the square */
    public void onTabReselected() {
        if (scrollLayout != null) {
            // The header layout's scroll is posted to run later on the UI thread, while the list
            // itself jumps to its first topic at once.
            scrollLayout.post(new ScrollToTopRunnable(this));
        }
        if (squareFragment != null) {
            squareFragment.scrollToTop();
        }
    }

    /** the tab's badge count: unread notices, shown beside the menu button */
    public void setUnreadCount(int count) {
        unreadCount = count;
        // Also writes the static count, so menus opened later, even from another instance of this
        // fragment, show this number.
        newCommentCount = count;
        if (menuTipsView != null) {
            // Zero or a negative count hides the badge; the text is set either way.
            menuTipsView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            menuTipsView.setText(String.valueOf(count));
        }
    }

    /**
     * True only when a community user exists and reports a WeChat binding; a missing user counts
     * as unbound.
     */
    boolean isWechatBound() {
        CommunityUser user = CarOnlineApp.getCommunityUser();
        return user != null && user.isWechatBinded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the notices screen clears the badge, whatever the result code.
        if (requestCode == infoRequestCode) {
            setUnreadCount(0);
        } else if (requestCode == 1003 && (resultCode == Activity.RESULT_OK || resultCode == 1004) && squareFragment != null) {
            // the topic being sent goes on top of the square, as a board adds it
            CommunityTopic topic = data == null ? null : (CommunityTopic) data.getSerializableExtra("topicData");
            // With no data intent or no topicData extra, the square falls back to a full reload
            // from the server.
            if (topic != null) {
                squareFragment.addTopic(topic);
            } else {
                squareFragment.refresh();
            }
        }
    }

    /**
     * The layout above the square; scrolls its header away by up to maxScrollY.
     */
    public static class TopScrollLayout extends LinearLayout {
        /**
         * Height of the first child, recomputed on every layout; with no children it is 0, which
         * pins the scroll at 0.
         */
        int maxScrollY;

        public TopScrollLayout(Context context) {
            super(context);
        }

        public TopScrollLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            View top = getChildCount() > 0 ? getChildAt(0) : null;
            maxScrollY = top == null ? 0 : top.getHeight();
        }

        @Override
        public void scrollBy(int x, int y) {
            // Clamps the target to the range 0 to maxScrollY; for example, with maxScrollY 200 and
            // scrollY 150, scrollBy(0, 80) lands at 200 and scrollBy(0, -300) lands at 0.
            int target = Math.max(0, Math.min(maxScrollY, getScrollY() + y));
            scrollTo(getScrollX(), target);
        }
    }
}
