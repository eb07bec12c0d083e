/*
 * Shows a pull-to-refresh list of community comment and like entries, paged through
 * `DeviceService` and cached per user id in a local file. `onCreate` builds the views, shows the
 * cached list, registers this activity as the service callback, zeroes the stored unread count and
 * starts a refresh. `loadComments` chooses the next request from the last response's read position
 * and the `isNewComment` flag, and records the choice in `loadMode`. `callback` then replaces or
 * appends adapter rows by that mode and updates footers and hints. `loadedCount` records whether
 * any successful response arrived, and `onBackPressed` only sends the clean notification once it
 * has.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityComment;
import com.quavivio.app.car.bean.CommunityComments;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.MTextView;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NotificationBroadcaster;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.EmptyHintHelper;
import com.quavivio.app.util.PullToRefreshUtil;
import com.quavivio.app.util.TimeUtil;
import com.quavivio.app.util.ViewHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

public class CommunityCommentListActivity extends BaseActivityY implements OnClickListener, DeviceService.ResultCallback {
	/**
	 * Intent extra read in `onCreate`; when true the list first pages through unread entries and
	 * adds the "view earlier messages" footer.
	 */
	public final static String EXTRA_IS_NEW_COMMENT="intent_isnewcomment";
	private DeviceService requestService;
	/**
	 * Load modes record which kind of request `loadComments` sent, so `callback` knows whether to
	 * replace the adapter rows (`REFRESH`) or append to them (`MORE`, `UNREAD_MORE`).
	 */
	private final static int LOAD_MODE_REFRESH = 1;
	private final static int LOAD_MODE_MORE = 2;
	private final static int LOAD_MODE_UNREAD_REFRESH = 3;	//下拉刷新读取未读消息
	private final static int LOAD_MODE_UNREAD_MORE = 4; 	//读取未读消息尾部消息
	PullToRefreshListView pullRefreshListView;
	CommentAdapter adapter;
	/** 空数据提示帮助类 */
	EmptyHintHelper statusHelper;
	private TextView rightActionText;
	private View footerView;
	private TextView footerTextView;
	boolean isNewComment=false;//上次读到消息尾，这次收到新消息通知，如果打开这个列表页面，则需要先读取一页未读消息。
	/**
	 * Holds only the latest response page, not the accumulated rows; its read position and unread
	 * count decide what `loadComments` requests next.
	 */
	private CommunityComments comments;
	private ListView listView;
	private View emptyFooterView;
	/**
	 * Id returned by the latest request; a response with any other id skips the result handling
	 * and does not end the refresh animation.
	 */
	private int requestId;
	private final int pageSize=15;
	int loadMode=LOAD_MODE_REFRESH;
	/**
	 * -1 means no successful response yet; `onBackPressed` sends the clean notification only once
	 * this is 0 or more.
	 */
	private int loadedCount = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentlist);

		if (getIntent() != null) {
			isNewComment = getIntent().getBooleanExtra(EXTRA_IS_NEW_COMMENT, false);
		}
		// Must run before `setupList`, which uses the list views found here.
		cancelToast();
		setupList();
		
		// Runs after `setupList` so the adapter exists; any failure is logged and the list keeps
		// the rows `setupList` gave it.
		try {
			comments=(CommunityComments) AppUtils.readObject(this, CarOnlineApp.getCommunityUser().getUid()+"commentlist.dat");
			adapter.setComments(comments.getComment());
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		requestService = DeviceService.getInstance(this);
		requestService.registerCallback(this);
		// 清零未读消息数
		PreferenceUtils.putLong("unread_num_comment", 0l);
		// do refreshing
		ViewHelper.refreshDelayed(pullRefreshListView);
	}
	
	/** 初始化标题栏和列表控件 */
	private void cancelToast() {
		findViewById(R.id.actionbar_left).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.comment_and_praise);

		rightActionText = (TextView) findViewById(R.id.actionbar_right);
		rightActionText.setText(R.string.clear_data_text);
		rightActionText.setOnClickListener(this);
		rightActionText.setVisibility(View.GONE);

		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.commentlist_listview);
		listView = pullRefreshListView.getRefreshableView();
		// Hints are drawn over the inner `ListView`, not over the pull-to-refresh wrapper.
		statusHelper = new EmptyHintHelper(this, pullRefreshListView.getRefreshableView());
	}
	
	private void setupList() {
		// `BOTH` lets the user pull from the top and from the bottom of the list.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ViewHelper.setupLoadingLabels(pullRefreshListView);
		registerForContextMenu(listView);
		try {
			// The "view earlier messages" footer is only added when opened with the new-comment
			// flag; its inner view is hidden and only the text row shows.
			if (isNewComment) {
				if (footerView == null) {
					footerView = LayoutInflater.from(this).inflate(R.layout.item_commonlist_footer, null);
					footerTextView = (TextView) footerView.findViewById(R.id.item_commonlist_footer_tv);
					footerView.findViewById(R.id.item_commonlist_footer_view).setVisibility(View.GONE);
					footerTextView.setText(R.string.lookup_early_msg_text);
					footerView.setOnClickListener(new CommentListRetryListener(this));
				}
				listView.addFooterView(footerView);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		pullRefreshListView.setOnRefreshListener(new CommentListRefreshListener(this));
		pullRefreshListView.setOnItemClickListener(new CommentListItemClickListener(this));
		// On the `onCreate` path `comments` is still null here, so the adapter starts empty until
		// the cache read fills it.
		if (comments==null) {
			comments=new CommunityComments();
		}
		adapter=new CommentAdapter(this, comments.getComment());		
		pullRefreshListView.setAdapter(adapter);
	}

	/**
	 * Example: the last page ended the list (`getEnd` true) and `isNewComment` is false, so
	 * nothing is requested; with `isNewComment` true, 20 unread entries and 15 rows shown, one
	 * more page of type 1 is fetched.
	 */
	final void loadComments() {
		try {
			// Drops the "view earlier messages" footer before loading; nulling the field means
			// `setupList` would inflate a new one.
			if (listView != null && footerView != null) {
				listView.removeFooterView(footerView);
				footerView = null;
			}
		} catch (Exception e) {
		}
		if (comments!=null && comments.getReadpos()!=null) {
			// Nothing is left to load, so no request is sent; a non-selectable empty footer is
			// added, and the refresh is completed after 100 ms so the pull indicator can close.
			if (comments.getReadpos().getEnd() && !(isNewComment && comments.getUnread_count()>adapter.getCount())) {
				//没有未读信息，也不专门加载更早消息。
				PullToRefreshUtil.toggleRefreshMode(pullRefreshListView);
				removeFooterView();
				pullRefreshListView.getRefreshableView().addFooterView(getFooterView(), null, false);
				new Handler().postDelayed(new CommentListRefreshCompleter(this),100);
			}else if (isNewComment && comments.getUnread_count()>adapter.getCount()) {
				//上次读到消息尾，这次收到新消息通知，如果打开这个列表页面，则需要先读取一页未读消息。
				requestComments(comments.getReadpos().getPointer(), 0, pageSize, 1);
				loadMode=LOAD_MODE_UNREAD_MORE;
			}else {
				requestComments(comments.getReadpos().getPointer(), 0, pageSize, 0);
				loadMode=LOAD_MODE_MORE;
			}
		}else {
			// With no read position yet, the request starts at 0 and the reply replaces all rows.
			requestComments(0, 0, pageSize, 0);
			loadMode = LOAD_MODE_REFRESH;
		}
	}
	
	@Override
	protected void onDestroy() {
		if (requestService != null) {
			requestService.unregisterCallback(this);
		}
		super.onDestroy();
	}
	
	/**
	 * Passes this activity's hash code and the login ticket, which is null when not logged in
	 * because both flags are false. Keeps the returned id so `callback` can match the reply.
	 */
	void requestComments(double start, double before, int limit, int type) {
		this.requestId = requestService.requestCommentList(this.hashCode(), getTicketOrLogin(false,false),start,before,limit,type);
	}

	@Override
	public void callback(int requestId, Result result) {
		try {
			if (result == null) {
				return;
			}

			// Clears the hint when it is the no-network hint (flag 10000) or when the list already
			// has rows.
			if (statusHelper != null && (10000 == statusHelper.getCurrentHintId() || (adapter != null && adapter.getCount() > 0))) {
				statusHelper.hideHint();
			}

			// 网络错误
			if (result.statusCode == -10) {
				if (adapter == null || adapter.getCount() == 0) {// 列表为空
					statusHelper.showHintWithFlags(R.drawable.icon_hint_no_net, R.string.hint_no_net, new int[] { 10000 });
					footerTextView.setVisibility(View.GONE);
				} else {// 列表已有数据
					AppUtils.showToast(R.string.network_error);
				}
				return;
			}
			// Only API 2541 replies to the latest request update the list.
			if (result.apiCode == 2541&&this.requestId==requestId) {
				pullRefreshListView.onRefreshComplete();
				if (result != null && result.success) {
					if (result.mResult != null) {
						// Replaces the saved page with this reply; the adapter keeps the
						// accumulated rows.
						comments= (CommunityComments)result.mResult;
						switch (loadMode) {
						case LOAD_MODE_REFRESH:
							adapter.setComments(comments.getComment());
							AppUtils.saveObject(this, CarOnlineApp.getCommunityUser().getUid()+"commentlist.dat", comments);
							if (footerTextView != null) {
								footerTextView.setVisibility(View.GONE);
							}
							// Only the first refresh counts: 15 entries give -1 + 16 = 15.
							if (loadedCount == -1 && comments.getComment()!=null) {
								loadedCount += comments.getComment().size() + 1;
							}
							break;
						case LOAD_MODE_MORE:
							adapter.appendComments(comments.getComment());
							if (footerTextView != null) {
								footerTextView.setVisibility(View.GONE);
							}
							// Each appended page adds its size plus one: 15 + (15 + 1) = 31.
							if (comments.getComment()!=null) {
								loadedCount += comments.getComment().size() + 1;
							}
							break;
						case LOAD_MODE_UNREAD_REFRESH:
							adapter.setComments(comments.getComment());
							AppUtils.saveObject(this, CarOnlineApp.getCommunityUser().getUid()+"commentlist.dat", comments);
							if (footerTextView != null) {
								// 显示查看早消息提示
								if (isNewComment&&comments.getUnread_count()<=adapter.getCount()) {
									footerTextView.setVisibility(View.VISIBLE);
									isNewComment=false;
								}else {
									footerTextView.setVisibility(View.GONE);
								}
							}
							if (loadedCount == -1 && comments.getComment()!=null) {
								loadedCount += comments.getComment().size() + 1;
							}
							break;
						case LOAD_MODE_UNREAD_MORE:
							adapter.appendComments(comments.getComment());
							if (footerTextView != null) {
								// 显示查看早消息提示
								if (isNewComment&&comments.getUnread_count()<=adapter.getCount()) {
									footerTextView.setVisibility(View.VISIBLE);
									isNewComment=false;
								}else {
									footerTextView.setVisibility(View.GONE);
								}
							}
							if (comments.getComment()!=null) {
								loadedCount += comments.getComment().size() + 1;
							}
							break;
						default:
							break;
						}
					}
					// Any successful reply, even one with no payload or no list, lifts
					// `loadedCount` to at least 0 and so enables the clean notification.
					if (loadedCount < 0) {
						loadedCount = 0;
					}
				}
				
				// 评论消息为空
				if (adapter.getCount() == 0) {
					statusHelper.showHint(-1, R.string.hint_no_msg);
					footerTextView.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
		} finally {
			// Ends the refresh animation for the matching request on every path, including the
			// early returns and swallowed exceptions.
			if (pullRefreshListView != null&&this.requestId==requestId) {
				pullRefreshListView.onRefreshComplete();
			}
		}		
	}
	
	/**
	 * Keeps its own list of rows; `addAll` copies the element references out of the list it is
	 * given.
	 */
	class CommentAdapter extends BaseAdapter {
		ArrayList<CommunityComment> items = new ArrayList<CommunityComment>();
		LayoutInflater inflater;

		public CommentAdapter(Context context, ArrayList<CommunityComment> comments) {
			inflater = LayoutInflater.from(context);
			if (comments != null) {
				items.addAll(comments);
			}
		}

		public CommunityComment getComment(int position) {
			return position >= 0 && position < items.size() ? items.get(position) : null;
		}

		public void clear() {
			items.clear();
			notifyDataSetChanged();
		}

		/**
		 * A null list keeps the current rows but limits pulling to the top, so no further page can
		 * be pulled from the bottom.
		 */
		public void setComments(ArrayList<CommunityComment> comments) {
			if (comments != null) {
				items.clear();
				items.addAll(comments);
				notifyDataSetChanged();
				// 有数据时移除空提示footer
				removeFooterView();
				pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		public void appendComments(ArrayList<CommunityComment> comments) {
			if (comments != null) {
				items.addAll(comments);
				notifyDataSetChanged();
			}
		}

		public void prependComments(ArrayList<CommunityComment> comments) {
			if (comments != null) {
				items.addAll(0, comments);
				notifyDataSetChanged();
			}
		}

		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public CommunityComment getCommentAt(int location) {
			return (items != null && location < items.size()) ? items.get(location) : null;
		}

		public Object getItem(int location) {
			return getCommentAt(location);
		}

		public long getItemId(int location) {
			return location;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			// The holder is stored under the layout id as its tag key and reused for recycled
			// rows.
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = inflater.inflate(R.layout.item_commentlist_list, null);
				holder.userIcon = (ImageView) convertView.findViewById(R.id.item_commentlist_user_icon);
				holder.topicImage = (ImageView) convertView.findViewById(R.id.item_commentlist_topic_image);
				holder.topicContent = (TextView) convertView.findViewById(R.id.item_commentlist_topic_content);
				holder.userName = (TextView) convertView.findViewById(R.id.item_commentlist_user_name);
				holder.commentContent = (TextView) convertView.findViewById(R.id.item_commentlist_comment_content);
				holder.commentContentMText=(MTextView)convertView.findViewById(R.id.item_commentlist_comment_content_mtextview);
				holder.commentTime = (TextView) convertView.findViewById(R.id.item_commentlist_comment_time);
				holder.dividerLine=convertView.findViewById(R.id.viewline);
				convertView.setTag(R.layout.item_commentlist_list,holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag(R.layout.item_commentlist_list);
			}
			
			// The divider height is rounded up so that a fractional thin separator, such as 0.5
			// px, becomes 1 px rather than truncating to 0.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dividerLine.getLayoutParams();
			float seperatorHeight = getResources().getDimension(R.dimen.seperator_thin);
			params.height = (int) Math.ceil(seperatorHeight);
			holder.dividerLine.setLayoutParams(params);
			
			CommunityComment item = items.get(position);
			if (item != null) {
				try {
					// Shows a square thumbnail of the topic's first picture, sized by `space_20x`,
					// and clears the topic text. A failure such as a missing topic is logged and
					// the row is left as it was.
					if (item.getTopic().getPictures()!=null&&!item.getTopic().getPictures().isEmpty()) {
						String picUrl=item.getTopic().getPictures().get(0).getPicture();
						int size=(int) getResources().getDimensionPixelOffset(R.dimen.space_20x);
						picUrl = AppUtils.getThumbnailUrl(picUrl,size,size);
						holder.topicImage.setVisibility(View.VISIBLE);
						Glide.with(CommunityCommentListActivity.this)
						.load(picUrl)
						.override(size,size)
						.placeholder(R.drawable.image_default)
						.error(R.drawable.image_default_error)
						.centerCrop()
						.into(holder.topicImage);
						holder.topicContent.setText("");
					}else {
						holder.topicImage.setImageDrawable(null);
						// `INVISIBLE` keeps the image's space in the layout while the topic text
						// is shown instead.
						holder.topicImage.setVisibility(View.INVISIBLE);
						holder.topicContent.setText(DisplayUtil.formatText(CommunityCommentListActivity.this, holder.topicContent, item.getTopic().getContent()));
					}					
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				
				try {
					// A user with no image URL gets the default login icon without a load request.
					if (item.getUser().getImg()== null) {
						holder.userIcon.setImageResource(R.drawable.login_icon);
					}else {
						Glide.with(CommunityCommentListActivity.this)
						.load(item.getUser().getImg())
						.override(100,100)
						.placeholder(R.drawable.login_icon)
						.error(R.drawable.login_icon)
						.centerCrop()
						.into(holder.userIcon);
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				
				if (item!=null&&item.getUser()!=null) {
					holder.userName.setText(item.getUser().getName());
				}
				// Type 2 entries are likes: they show fixed text with the praised icon. Other
				// entries show their content in the `MTextView`.
				if (item.getType()==2) {
					holder.commentContent.setVisibility(View.VISIBLE);
					holder.commentContentMText.setVisibility(View.GONE);
					holder.commentContent.setText(R.string.post_liked_by_others_text);
					holder.commentContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_praised, 0);
				}else {
					holder.commentContent.setVisibility(View.GONE);
					holder.commentContentMText.setVisibility(View.VISIBLE);
					// An entry with no text gets the `reply_pic` string.
					if (item.getContent()==null||item.getContent().isEmpty()) {
						holder.commentContentMText.setMText(getString(R.string.reply_pic));//没有文字内容
					}else {
						holder.commentContentMText.setMText(DisplayUtil.formatText(CommunityCommentListActivity.this, holder.commentContentMText, item.getContent()),1);	
					}
					// Clears the praise icon a recycled row may still carry.
					holder.commentContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				// The timestamp is treated as seconds; the `1000L` factor makes the product a
				// long, so 1,700,000,000 becomes 1,700,000,000,000 ms.
				holder.commentTime.setText(TimeUtil.formatTime(new Date(item.getTimestamp()*1000L)));
			}
			return convertView;
		}

		class CommentViewHolder {
			ImageView userIcon;
			ImageView topicImage;
			TextView topicContent;
			TextView userName;
			TextView commentContent;
			MTextView commentContentMText;
			TextView commentTime;
			View dividerLine;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The clean notification is only sent after at least one successful load.
		if (loadedCount >= 0) {
			NotificationBroadcaster.sendCleanNotification(this, 1000000);
		}
		super.onBackPressed();
	}
	
	/**
	 * Created lazily; `removeFooterView` nulls the field, so the next call creates a new view.
	 */
	private View getFooterView() {
		if (emptyFooterView == null) {
			emptyFooterView = EmptyHintHelper.createFooterView(this);
		}
		return emptyFooterView;
	}
	
	private void removeFooterView(){
		if(emptyFooterView!=null){
			listView.removeFooterView(emptyFooterView);
			emptyFooterView=null;
		}
	}
	
	/**
	 * Returns the community user's ticket when it is non-empty. Otherwise it optionally toasts and
	 * optionally opens the first given intent, falling back to the login screen, then returns
	 * null.
	 */
	public String getTicketOrLogin(boolean toastMsg,boolean gotoLogin, Intent... param) {
		if (!AppUtils.isEmpty(CarOnlineApp.getCommunityUser().getTicket())) {
			return CarOnlineApp.getCommunityUser().getTicket();
		} else {
			if (toastMsg) {
				Toast.makeText(this, R.string.no_login, Toast.LENGTH_SHORT).show();
			}
			if (gotoLogin) {
				if (param != null && param.length != 0 && param[0] != null) {
					try {
						startActivity(param[0]);
					} catch (Exception e) {
					}
				}else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			}
			return null;
		}
	}
}
