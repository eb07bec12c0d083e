/*
 * Shows a pull-to-refresh list of community users whose layout, empty hints and loading path are
 * chosen by listType, set through the constructors. onCreateView finds the views and builds two
 * UserAdapters, one for the main list and one for search results. It also registers this fragment
 * as a DeviceService callback. requestUsers records the id of the request it issues, and callback
 * accepts only matching replies, replacing or appending rows according to loadMode. Broadcasts
 * reach the adapters through removeUser and updateUserMarker, and onDestroy unregisters both the
 * service callback and the receiver.
 */
package com.quavivio.app.car.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityUsers;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.TopicHeaderView;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.CommunityListUtils;
import com.quavivio.app.util.EmptyHintHelper;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.util.PullToRefreshUtil;
import com.quavivio.app.util.ViewHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.view.StickyNavLayout;

import java.util.ArrayList;

public class UserListFragment extends Fragment implements View.OnClickListener, DeviceService.ResultCallback {

    /**
     * callback replaces all rows when loadMode is MODE_REFRESH and appends rows when it is
     * MODE_LOAD_MORE.
     */
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    /**
     * Used as the limit for each refresh, so the first page asks for 15 users.
     */
    private final int pageSize = 15;
    /**
     * Pull mode restored after a refresh that returns rows. setupAdapters forces it to DISABLED
     * for TYPE_INVITE.
     */
    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;
    private CommunityTopic topic;

    private StickyNavLayout.OnRefreshListener refreshListener;
    private ILoadingLayout loadingLayout;

    private View headerView;
    private View footerView;

    /**
     * Defaults to TYPE_ATTENTION when the no-argument constructor is used.
     */
    int listType = TYPE_ATTENTION;
    public static final int TYPE_ATTENTION = 0;
    public static final int TYPE_FANS = 1;
    public static final int TYPE_COMMUNITY_USERS = 2;
    public static final int TYPE_SECTION_USERS = 3;
    public static final int TYPE_TOPIC_USERS = 4;
    public static final int TYPE_INVITE = 5;
    public static final int TYPE_BLACKLIST = 6;
    public static final int TYPE_NEW_FANS = 7;

    private DeviceService userService;
    private Button searchButton;
    EditText searchEditText;
    private TextView newFansCountText;
    ImageView clearImage;
    PullToRefreshListView userListView;
    ListView searchResultList;
    UserAdapter searchResultAdapter;
    UserAdapter userAdapter;
    private View inviteUserView;

    /**
     * Id returned by the last getTopicUsers call. callback processes list data only for this id,
     * and ends the pull indicator only for this id.
     */
    private int requestId;
    /**
     * callback dismisses the query dialog when a reply's actionId equals this value.
     * dismissQueryDialog resets it to 0.
     */
    private int dialogRequestId;
    private int pendingRequestId;

    /** the keyword last searched */
    String cursor = "";
    private EmptyHintHelper listEmptyHelper;
    private EmptyHintHelper searchEmptyHelper;

    private int loadOffset;
    /**
     * search removes any pending message of this kind from handler before continuing.
     */
    private static final int MSG_SEARCH_TIMEOUT = 11;
    String searchText = "";
    @SuppressLint("HandlerLeak")
    Handler handler = new UserSearchHandler(this);
    private LoadingDialog queryDialog;
    int loadMode;
    /**
     * Holds the last non-null user list received, and supplies the initial rows of
     * searchResultAdapter in setupAdapters.
     */
    CommunityUsers communityUsers;//服务器返回的数组
    private CommunitySection section;
    /**
     * Passed as an extra location argument only when refresh runs for TYPE_NEW_FANS.
     */
    double distance;
    private String keyword;

    public UserListFragment() {
        loadMode = MODE_REFRESH;
    }

    /**
     * Java picks this overload over the varargs one for a call such as (TYPE_NEW_FANS, 5.0).
     */
    public UserListFragment(int listType, double distance) {
        loadMode = MODE_REFRESH;
        this.listType = listType;
        this.distance = distance;
    }

    /**
     * The first extra argument is cast to CommunityTopic for topic lists or to CommunitySection
     * for section lists. A wrong type throws ClassCastException, which is swallowed and leaves the
     * field null, and a null topic makes requestUsers send nothing.
     */
    public UserListFragment(int listType, Object... objects) {
        loadMode = MODE_REFRESH;
        this.listType = listType;
        if (objects != null && objects.length > 0) {
            try {
                switch (listType) {
                    case TYPE_TOPIC_USERS:
                        topic = (CommunityTopic) objects[0];
                        break;
                    case TYPE_SECTION_USERS:
                        section = (CommunitySection) objects[0];
                        break;
                    default:
                }
            } catch (Exception e) {
            }
        }
    }

    public void setRefreshListener(StickyNavLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    /**
     * Called from callback's finally block once the reply for requestId arrives, so the sticky
     * layout can end its refresh state.
     */
    public void notifyRefreshCompleted() {
        if (refreshListener != null) {
            refreshListener.onRefreshCompleted();
        }
    }
    
    public void setRefreshMode(PullToRefreshBase.Mode refreshMode) {
    	this.refreshMode = refreshMode;
    }
    
    /**
     * Always loads the first page: offset 0, tag "0", limit pageSize. loadMode is then set so the
     * reply replaces the current rows.
     */
    public void refresh() {
    	if (listType == TYPE_NEW_FANS) {
    		requestUsers(0, "0", pageSize, distance);
    	} else {
    		requestUsers(0, "0", pageSize);
    	}
    	loadMode = MODE_REFRESH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here and unregistered in onDestroy.
        broadcastReceiver = new UserBroadcastReceiver(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes are not resolved
        // against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_list, null);
        clearImage = (ImageView) view.findViewById(R.id.clear_image);
        searchButton = (Button) view.findViewById(R.id.search_button);
        userListView = (PullToRefreshListView) view.findViewById(R.id.user_list);
        searchResultList = (ListView) view.findViewById(R.id.search_result_list);
        searchEditText = (EditText) view.findViewById(R.id.search_editText);
        inviteUserView = view.findViewById(R.id.invite_user);
        // setupAdapters needs userListView and searchResultList already found, because it sets
        // their modes and adapters. The empty-hint helpers are created after it.
        setupAdapters();
        bindSearchListeners();
        listEmptyHelper = new EmptyHintHelper(getActivity(), userListView.getRefreshableView());
        searchEmptyHelper = new EmptyHintHelper(getActivity(), searchResultList);
        // Only TYPE_INVITE shows the search bar and the invite row. Attention, fans and
        // community-user lists leave the search bar as the layout defines it and get no item click
        // listeners.
        switch (listType) {
            case TYPE_SECTION_USERS:
                view.findViewById(R.id.search_layout).setVisibility(View.GONE);
                bindItemListeners();
                break;
            case TYPE_TOPIC_USERS:
                view.findViewById(R.id.search_layout).setVisibility(View.GONE);
                bindItemListeners();
                break;
            case TYPE_INVITE:
                view.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
                inviteUserView.setVisibility(View.VISIBLE);
                inviteUserView.setOnClickListener(this);
                bindItemListeners();
                break;
            case TYPE_BLACKLIST:
                view.findViewById(R.id.search_layout).setVisibility(View.GONE);
                bindItemListeners();
                break;
            case TYPE_NEW_FANS:
                view.findViewById(R.id.search_layout).setVisibility(View.GONE);
                bindItemListeners();
                break;
            default:

        }
        // Registers only once, and only while attached to an activity, so that DeviceService
        // replies reach callback.
        if (userService == null && getActivity() != null) {
            userService = DeviceService.getInstance(getActivity());
            userService.registerCallback(this);
        }
        
        ViewHelper.refreshDelayed(userListView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private CommunityBroadcastUtils broadcastReceiver;

    /**
     * Each adapter that holds rows drops the first user with this uid and then refreshes its view
     * and empty hint. Empty adapters are skipped.
     */
    void removeUser(String uid) {
        if (searchResultAdapter != null && searchResultAdapter.getUsers() != null && !searchResultAdapter.getUsers().isEmpty()) {
            searchResultAdapter.removeUserByUid(uid);
        }
        if (userAdapter != null && userAdapter.getUsers() != null && !userAdapter.getUsers().isEmpty()) {
            userAdapter.removeUserByUid(uid);
        }
    }

    /**
     * Unlike removeUser, this appends to each adapter even when its list is empty.
     */
    private void addUser(CommunityUser user) {
        if (searchResultAdapter != null && searchResultAdapter.getUsers() != null) {
            searchResultAdapter.addUser(user);
        }
        if (userAdapter != null && userAdapter.getUsers() != null) {
            userAdapter.addUser(user);
        }
    }

    /**
     * Sets the marker on the users with this uid in each non-empty adapter, then redraws that
     * adapter.
     */
    void updateUserMarker(String uid, int userMarker) {
        if (searchResultAdapter != null && searchResultAdapter.getUsers() != null && !searchResultAdapter.getUsers().isEmpty()) {
            CommunityListUtils.setUserMarkerByUid(searchResultAdapter.getUsers(), uid, userMarker);
            searchResultAdapter.notifyDataSetChanged();
        }
        if (userAdapter != null && userAdapter.getUsers() != null && !userAdapter.getUsers().isEmpty()) {
            CommunityListUtils.setUserMarkerByUid(userAdapter.getUsers(), uid, userMarker);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the list types that call this get row click handling, on both the main list and the
     * search list.
     */
    private void bindItemListeners() {
        userListView.setOnItemClickListener(new UserListItemClickListener(this));
        searchResultList.setOnItemClickListener(new UserSearchItemClickListener(this));
    }

    private void bindSearchListeners() {
        clearImage.setOnClickListener(this);
        searchEditText.setOnKeyListener(new UserSearchKeyListener(this));
        searchEditText.setOnEditorActionListener(new UserSearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new UserSearchTextWatcher(this));
        searchButton.setOnClickListener(this);
    }

    /**
     * A null or blank query returns at once. The toast is shown only when checkKeywordNull is
     * true, which the search button passes.
     */
    void search(String query, boolean checkKeywordNull) {
        if (query == null || "".equals(query.trim())) {
            if (checkKeywordNull && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.toast_search_no_keywords, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
        	// A new loading dialog is created only when none is already showing. Its cancel is
        	// handled by UserDialogCancelListener.
        	if (getActivity() != null && (queryDialog == null || !queryDialog.isDialogShowing())) {
				queryDialog = LoadingDialog.show(getActivity(), "", "",
						true, 5,
						new UserDialogCancelListener(this));
				queryDialog.setMessage(getString(
						R.string.query_ing));
			}
            handler.removeMessages(MSG_SEARCH_TIMEOUT);
            // Each branch below ends by dismissing the dialog. An exception is caught and
            // dismisses it too.
            if (CarOnlineApp.getCommunityUser() != null && !AppUtils.isEmpty(CarOnlineApp.getCommunityUser().getTicket())) {
			String ticket = CarOnlineApp.getCommunityUser().getTicket();
            switch (listType) {
            	case TYPE_SECTION_USERS:
            		dismissQueryDialog();
            		break; 
            	case TYPE_TOPIC_USERS:
            		dismissQueryDialog();
            		break;
            	default:
            		dismissQueryDialog();
            		break;

                }
            } else {
                dismissQueryDialog();
            }

        } catch (Exception ignored) {
        	dismissQueryDialog();
        }
    }

    /**
     * Every row gets right-button type 30, whatever the list type and the user data.
     */
    private void configureItemView(TopicHeaderView peopleItem, int listType, CommunityUser data) {
        peopleItem.setRightButtonType(30);
    }

    /**
     * Cached in each row view's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TopicHeaderView peopleItem;
        View dividerView;
    }

    /**
     * Each adapter keeps its own list: the constructor copies the given users into it. Every
     * change goes through refreshView, which redraws the list and then updates the empty hint for
     * this adapter's listType.
     */
    class UserAdapter extends BaseAdapter {

        ArrayList<CommunityUser> users = new ArrayList<CommunityUser>();
        LayoutInflater inflater = null;
        private int listType;

        public UserAdapter(Context context, ArrayList<CommunityUser> users, int userListViewType) {
            super();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (users != null) {
                this.users.addAll(users);
            }
            listType = userListViewType;
        }

        public void clearUsers() {
            this.users.clear();
            refreshView();
        }

        public ArrayList<CommunityUser> getUsers() {
            return users;
        }

        /**
         * Removes only the first user whose uid equals the argument, then stops. It returns false
         * only when an exception occurs, so with users [a, b] and uid "c" nothing is removed and
         * true is returned.
         */
        public boolean removeUserByUid(String uid) {
            boolean flag = true;
            try {
                if (users != null) {
                    int len = users.size();
                    for (int i = 0; i < len; i++) {
                        if (users.get(i) != null) {
                            if (users.get(i).getUid() != null) {
                                if (users.get(i).getUid().equals(uid)) {
                                    users.remove(i);
                                    refreshView();
                                    break;
                                }
                            }
                        }
                    }
                }
             } catch (Exception e) {
                flag = false;
            }
            return flag;
        }

        /**
         * A null list is ignored and the view is not refreshed.
         */
        public void appendUsers(ArrayList<CommunityUser> members) {
            if (members != null) {
                this.users.addAll(members);
                refreshView();
            }
        }

        public void addUser(CommunityUser data) {
            if (data != null) {
                this.users.add(data);
                refreshView();
            }
        }

        /**
         * A null list leaves the current rows untouched, so a reply without users keeps the old
         * rows.
         */
        public void replaceUsers(ArrayList<CommunityUser> members) {
            if (members != null) {
                this.users.clear();
                this.users.addAll(members);
                refreshView();
            }
        }

        private void refreshView() {
            this.notifyDataSetChanged();
            updateEmptyView();
        }

        /**
         * When rows exist, it hides the hint of whichever list is visible, checking the main list
         * first. When there are no rows, the main list is visible and no hint is showing, it picks
         * a hint by listType. Community-user lists and unknown types hide the hint instead. The
         * search list never gets a hint here.
         */
        private void updateEmptyView() {
            if (this.getCount() > 0) {
                if (userListView.getVisibility() == View.VISIBLE
                        && listEmptyHelper != null
                        && listEmptyHelper.isHintShowing()) {
                    listEmptyHelper.hide();
                } else if (searchResultList.getVisibility() == View.VISIBLE
                        && searchEmptyHelper != null
                        && searchEmptyHelper.isHintShowing()) {
                    searchEmptyHelper.hide();
                }
            } else if (userListView.getVisibility() == View.VISIBLE
                    && listEmptyHelper != null && !listEmptyHelper.isHintShowing()) {
                switch (listType) {

                	case TYPE_FANS:
                    listEmptyHelper.showHint(R.drawable.icon_hint_no_fans,
                            R.string.hint_no_fans);
                    break;
                	case TYPE_BLACKLIST:
                    listEmptyHelper.showHint(R.drawable.icon_hint_no_attention,
                            R.string.hint_no_blacklist);
                    break;
	                case TYPE_ATTENTION:
	                	    listEmptyHelper.showHint(R.drawable.icon_hint_no_attention,
	                                R.string.hint_no_attention);
	                    break;
                	case TYPE_NEW_FANS:
                    listEmptyHelper.showHint(R.drawable.icon_hint_no_fans,
                            R.string.hint_no_newfans);
                    break;
	                case TYPE_COMMUNITY_USERS:
	                	default:
                        listEmptyHelper.hide();
	                	break;
                }
            }
        }

        @Override
        public int getCount() {
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        /**
         * Returns null instead of throwing for an out-of-range position.
         */
        public CommunityUser getUser(int position) {
            CommunityUser user = null;
            try {
                user = users.get(position);
            } catch (Exception ignored) {
            }
            return user;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            CommunityUser data;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.people_list_item,
                        parent, false);
                holder.peopleItem = (TopicHeaderView) convertView.findViewById(R.id.people_item);
                holder.dividerView = convertView.findViewById(R.id.viewline);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The divider height is rounded up on every bind, so a thin separator of 0.5 px
            // becomes 1 px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
            params.height = (int) Math.ceil(getResources().getDimension(R.dimen.seperator_thin));
            holder.dividerView.setLayoutParams(params);

            if (users != null || users.size() > position) {
                data = users.get(position);
                holder.peopleItem.setVisibility(View.VISIBLE);
                holder.peopleItem.setData(data);
                configureItemView(holder.peopleItem, listType, data);
            }

            return convertView;
        }
    }

    /**
     * dialogRequestId is cleared even when no dialog is showing.
     */
    final void dismissQueryDialog() {
        dialogRequestId = 0;
        if (queryDialog != null && queryDialog.isDialogShowing()) {
            queryDialog.dismiss();
        }
    }

    /**
     * Section and topic lists proceed without a logged-in user; every other type needs a community
     * user with a non-empty ticket. Only a topic list with a topic set sends a request, using a
     * null ticket when no one is logged in. Every other path just ends the pull indicator.
     */
    void requestUsers(double offset, String tag, long limit, double... loc) {
        if ((listType == TYPE_SECTION_USERS || listType == TYPE_TOPIC_USERS) || CarOnlineApp.getCommunityUser() != null && !AppUtils.isEmpty(CarOnlineApp.getCommunityUser().getTicket())) {
            String ticket = CarOnlineApp.getCommunityUser() != null ? CarOnlineApp.getCommunityUser().getTicket() : null;
            switch (listType) {
                case TYPE_TOPIC_USERS:
                    if (topic != null) {
                        // Passes this fragment's hashCode and stores the returned id, so callback
                        // can match the reply.
                        requestId = userService.getTopicUsers(hashCode(), ticket, CommunityHelper.resolveTopicCity(topic), topic.getId(), offset, tag, limit);
                    }
                    break;
                default:
                    userListView.onRefreshComplete();
                    break;
            }
        } else {
            userListView.onRefreshComplete();
        }
    }

    /**
     * Runs for every DeviceService reply, including replies to other callers. Its work goes in
     * this order: clear stale hints, handle a network failure, apply matching list data, then in
     * finally dismiss the dialog and end refresh for matching ids.
     */
    @Override
    public void callback(int actionId, Result result) {

        try {
            // A hint tagged 10000 is the no-network hint set below. It is cleared on any reply, as
            // is any hint on a list that has rows.
            if (listEmptyHelper != null
                    && (10000 == listEmptyHelper.getHintTag() || userAdapter.getCount() > 0)) {
                listEmptyHelper.hide();
            }

            if (searchEmptyHelper != null
                    && (10000 == searchEmptyHelper.getHintTag() || searchResultAdapter.getCount() > 0)) {
                searchEmptyHelper.hide();
            }

            // A statusCode of -10 shows the no-network hint on whichever visible list is empty,
            // with the main list checked first. If neither is both visible and empty, a toast is
            // shown instead.
            if (result.statusCode == -10) {
                if (userListView.getVisibility() == View.VISIBLE
                        && userAdapter.getCount() == 0) {
                    listEmptyHelper.showHint(R.drawable.icon_hint_no_net,
                            R.string.hint_no_net,
                            new int[]{10000});
                } else if (searchResultList.getVisibility() == View.VISIBLE
                        && searchResultAdapter.getCount() == 0) {
                    searchEmptyHelper.showHint(R.drawable.icon_hint_no_net,
                            R.string.hint_no_net,
                            new int[]{10000});
                } else {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            } else if (result.apiCode == 2542
                    && requestId == actionId) {
            	userListView.onRefreshComplete();
    			if (result != null && result.success) {
					CommunityUsers users = (CommunityUsers) result.mResult;
					if (users != null) {
						communityUsers = users;// for inner use to maintain the last user list.
						if (loadMode == MODE_REFRESH) {
							userAdapter.replaceUsers(users.getUsers());
							// replaceUsers may just have shown the empty hint through
							// updateEmptyView; this hides it again for an empty refresh.
							if (userAdapter.getCount() == 0) {
	    	            		listEmptyHelper.hide();
	    	                }
							// A refresh drops the end-of-list footer, so a later empty page can
							// add it again.
							removeFooterView5();
							// An empty first page switches pull mode through PullToRefreshUtil;
							// otherwise the configured refreshMode is restored.
							if (userAdapter.getCount() == 0) {
								PullToRefreshUtil.toggleRefreshMode(userListView);
	                		} else {
			    					userListView.setMode(refreshMode);
	    	            	}
							if (listType == TYPE_FANS && newFansCountText != null) {
								if (users.getNew_fans_count() > 0) {
									newFansCountText.setText(getString(R.string.personal_info_new_fans_count_text, users.getNew_fans_count()));
								} else {
									newFansCountText.setText("");
								}
							}
						} else if (loadMode == MODE_LOAD_MORE) {
							// A null page counts as empty. For example, a load-more reply with 0
							// users switches pull mode and adds the footer.
							ArrayList<CommunityUser> userArray = users.getUsers();
							if (userArray == null) {
								userArray = new ArrayList<CommunityUser>();
							}
							userAdapter.appendUsers(users.getUsers());
							if (userArray.size() == 0) {
			    				PullToRefreshUtil.toggleRefreshMode(userListView);
			    				userListView.getRefreshableView().addFooterView(getFooterView());
			    			}
                		}
                	}
                } else {
                	// A failed refresh toasts only when the list has no rows. A failed load-more
                	// is silent.
                	if (userAdapter.getCount() == 0 && loadMode == MODE_REFRESH) {
                		Toast.makeText(getActivity(), R.string.hint_no_net, Toast.LENGTH_SHORT).show();
                	}
                }
            }
        } catch (Exception ignored) {
        } finally {
            // The finally block runs even when processing threw, so a matching dialog and pull
            // indicator are closed in every case.
            if (dialogRequestId == actionId) dismissQueryDialog();
            if (this.requestId == actionId) {
            	userListView.onRefreshComplete();
            	this.notifyRefreshCompleted();
            }
        }
    }

	/**
	 * Creates the footer on first use and reuses it until removeFooterView5 detaches it and clears
	 * the field.
	 */
	final View getFooterView() {
		if (footerView == null) {
			footerView = EmptyHintHelper.createFooterView(getActivity());
		}
		return footerView;
	}

	private void removeFooterView5() {
		if (footerView != null) {
			userListView.getRefreshableView().removeFooterView(footerView);
			footerView = null;
		}
	}

    /**
     * Unregistering stops DeviceService from calling into this destroyed fragment. Errors from
     * unregistering the receiver are printed and do not stop onDestroy.
     */
    @Override
    public void onDestroy() {
    	if (userService != null) {
    		userService.unregisterCallback(this);
    	}
        try {
            broadcastReceiver.unregisterCommunityReceiver();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDestroy();
    }

    /**
     * The condition lists all eight list types, so the DISABLED branch is reached only for an
     * unknown listType.
     */
    private void setupAdapters() {
        if (listType == TYPE_ATTENTION
                || listType == TYPE_FANS
                || listType == TYPE_COMMUNITY_USERS
                || listType == TYPE_SECTION_USERS
        		|| listType == TYPE_TOPIC_USERS
        		|| listType == TYPE_INVITE
        		|| listType == TYPE_BLACKLIST
        		|| listType == TYPE_NEW_FANS) {
        	if (listType == TYPE_INVITE) {
            	refreshMode = PullToRefreshBase.Mode.DISABLED;
        	}
            userListView.setMode(refreshMode);
            ViewHelper.setupLoadingLabels(userListView);
            userListView.setOnRefreshListener(new UserListRefreshListener(this));
        } else {
            userListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Create the adapters we will use to display the loaded data.
        if (communityUsers == null) {
        	communityUsers = new CommunityUsers();
        }
        // The search adapter starts with the last loaded users, or none when communityUsers was
        // just created here. The main adapter starts empty.
        searchResultAdapter = new UserAdapter(getActivity(), communityUsers.getUsers(), listType);
        searchResultList.setAdapter(searchResultAdapter);
        userAdapter = new UserAdapter(getActivity(), null, listType);
        userListView.setAdapter(userAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_image:
                searchEditText.setText("");
                break;
            case R.id.search_button:
            	long temptime = System.currentTimeMillis();
				// Search clicks are debounced by 500 ms. With lastClickTime at 1000, a click at
				// 1300 is ignored, and a click at 1600 runs because 600 > 500. Since lastClickTime
				// starts at 0, the first click always runs.
				if (temptime - lastClickTime > 500) {
					lastClickTime = temptime;
					search(searchEditText.getText().toString().trim(), true);
				}
				break;
            default:
                break;
        }
    }
    
    long lastClickTime;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
