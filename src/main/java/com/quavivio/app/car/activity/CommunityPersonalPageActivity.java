/*
 * Shows another community user's profile, using the user passed in the launching intent under
 * "userData". The title and head view are filled from that user, a PersonalFragment is added into
 * the inner scroll container, and each refresh fetches the user again by uid and refreshes the
 * fragment. The head icon action can open a full-screen preview of the avatar through openPreview.
 * The results of the user request go to PersonalPageUserCallback.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.community.PersonalFragment;
import com.quavivio.app.car.widget.UserHeadView;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.CommunityTopicSync;
import com.quavivio.app.util.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.muzhi.camerasdk.PreviewActivity;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.zhy.view.StickyNavLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityPersonalPageActivity extends BaseActivityY implements View.OnClickListener,
		StickyNavLayout.OnRefreshListener {

	// top
	private StickyNavLayout stickyNavLayout;
	private View contentView;
	private Context context;
	private View titleBar;
	private View moreView;
	private TextView titleText;
	private View backView;
	private ProgressBar refreshIcon;

	private UserHeadView headView;

	// content
	private PersonalFragment personalFragment;

	/**
	 * Starts as an empty user, but is replaced by the intent extra, which becomes null when the
	 * extra is absent; showUserInfo and onRefresh both check for null.
	 */
	CommunityUser user = new CommunityUser();

	final private static int UNUSED_FLAG = 1;

	/**
	 * Sent to the preview screen as its "HintTopType" extra.
	 */
	final private static int TOP_TYPE_HINT = 0;
	private int pendingAction = -1;

	private int pendingType = -1;
	private int pendingPosition = -1;

	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView = getLayoutInflater().inflate(R.layout.community_personal_page, null);
		setContentView(contentView);

		titleBar = findViewById(R.id.titleBar);
		titleText = (TextView)findViewById(R.id.titleTv);
		backView = findViewById(R.id.backView);
		moreView = findViewById(R.id.moreView);
		refreshIcon = (ProgressBar)findViewById(R.id.refreshIcon);

		moreView.setVisibility(View.GONE);

		backView.setOnClickListener(this);

		stickyNavLayout = (StickyNavLayout)findViewById(R.id.id_stickynavlayout_rootview);
		stickyNavLayout.setTitleView(titleBar, titleText);
		stickyNavLayout.setOnRefreshListener(this);

		headView = (UserHeadView)findViewById(R.id.id_stickynavlayout_topview);

		Intent in = getIntent();
		if (in != null) {
			user = (CommunityUser)in.getSerializableExtra("userData");

			showUserInfo();
		}

		personalFragment = PersonalFragment.newInstance(user);
		personalFragment.setRefreshListener(this);
		// commitAllowingStateLoss lets the add go through even if the activity state has already
		// been saved.
		getSupportFragmentManager().beginTransaction()
			.add(R.id.id_stickynavlayout_innerscrollview, personalFragment)
			.commitAllowingStateLoss();

		cancelToast();

		// refreshing
		onRefresh();
	}

	private void cancelToast() {

		headView.setIconAction(new PersonalPageClickListener(this));
	}

	/**
	 * Opens the preview at position 0 with a one-image list holding the avatar URL, whose
	 * thumbnail map points the URL at itself; any failure in the zoom transition is only logged.
	 */
	final void openPreview() {
		Intent intent = new Intent();
		intent.setClass(context, PreviewActivity.class);
		Bundle bundle = new Bundle();
		CameraSdkParameterInfo cameraPara = new CameraSdkParameterInfo();
		cameraPara.setPosition(0);
		ArrayList<String> image_list = new ArrayList<>();
		HashMap<String, String> thumbnail_map = new HashMap<>();
		image_list.add(user.getImg());
		thumbnail_map.put(user.getImg(), user.getImg());
		cameraPara.setImage_list(image_list);
		bundle.putSerializable("extra_camerasdk_parameter", cameraPara);
		intent.putExtras(bundle);
		intent.putExtra("HintTopType", TOP_TYPE_HINT);
		intent.putExtra("ShowIcon", true);
		intent.putExtra("intent_thumbnail_map", thumbnail_map);
		context.startActivity(intent);
		try {
			overridePendingTransition(R.anim.zoom_enter, 0);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the fragment's innerScrollView, so the fragment's view has to exist by the time
		// the activity resumes.
		stickyNavLayout.setInnerScrollView(personalFragment.innerScrollView);
		CommunityTopicSync.applyFragmentUpdates(personalFragment);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// OnClickListener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backView :
				onBackPressed();
				break;
			case R.id.moreView :
				// Only signed-in users reach the more action; everyone else is sent to login.
				if (AppUtils.isLoggedIn()) {
					onMoreAction(context, contentView, user.getListen());
				} else {
					AppUtils.goToLogin(context);
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the stored context, so openPreview must not run after this point.
		context = null;
		if (headView != null)
			headView.detachService();
	}

	@Override
	public void onRefresh() {
		// Does nothing without a user, and any exception during the refresh is swallowed.
		try {
			if (user != null) {
				setRefreshing(true);

				addDisposable(DataRepository.getCommunityApi().getUserInfo(RequestParams.getInstance().getRequestParams(), user.getUid())
					.compose(RxSchedulers.applySchedulers())
					.compose(RxSchedulers.handleResult())
					.subscribeWith(new PersonalPageUserCallback(this, this)));

				personalFragment.refresh();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onRefreshCompleted() {
		setRefreshing(false);
	}

	public void setRefreshing(boolean refresh) {
		if (refresh) {
			// The more view stays hidden whether or not a refresh is running.
			refreshIcon.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.GONE);
		} else {
			refreshIcon.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
		}
	}

	final void showUserInfo() {
		if (user != null) {
			titleText.setText(user.getName());
			headView.setData(user);
		}
	}

	private void onMoreAction(Context context, View view, int listen) {
	}

	private void onPendingAction(int pending) {
	}
}
