/*
 * Shows the signed-in community user's own profile page: a sticky header with the user head view,
 * a tab indicator over a view pager, and a refresh spinner in the title bar. onCreate wires the
 * views, builds the pager around one PersonalFragment, fills the header and tab titles from the
 * app-wide community user, and then starts a refresh that reloads user info and the current page.
 * Image changes arrive through onActivityResult: a photo is captured or picked, optionally cropped
 * to a fixed cache file, then compressed and uploaded as a multipart form, and the outcome goes to
 * a callback object. A flag makes the first onResume after onCreate do nothing, so the data is not
 * loaded twice.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.adapter.CommunityFragmentPagerAdapter;
import com.quavivio.app.car.community.PersonalFragment;
import com.quavivio.app.car.community.UserListFragment;
import com.quavivio.app.car.widget.UserHeadView;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.CommunityTopicSync;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DensityUtils;
import com.quavivio.app.util.ImageCompressor;
import com.quavivio.app.util.ImageCropper;
import com.quavivio.app.util.ViewHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.muzhi.camerasdk.utils.FileUtils;
import com.zhy.view.SimpleViewPagerIndicator;
import com.zhy.view.StickyNavLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommunityMyPageActivity extends BaseActivityY implements View.OnClickListener,
		StickyNavLayout.OnRefreshListener {

	// title
	private StickyNavLayout stickyNavLayout;
	private View titleBar;
	private TextView titleText;
	private View backView;

	/**
	 * Shown by setRefreshing(true) when a refresh starts and hidden again through
	 * onRefreshCompleted.
	 */
	private ProgressBar refreshIcon;

	// top
	UserHeadView headView;
	private SimpleViewPagerIndicator indicator;

	// content
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private PersonalFragment personalFragment;

	// 拍照
	final public int REQUEST_CAPTURE = 1000;
	final public int REQUEST_CROP_CAPTURE = 1001;

	final public int REQUEST_PICK = 1002;
	final public int REQUEST_PICK_CROP = 1003;
	final public int REQUEST_CROP = 1005;

	/**
	 * Temporary camera output file created in takePhoto; it must survive until onActivityResult,
	 * which uploads it or deletes it when the capture is cancelled.
	 */
	File photoFile;
	/**
	 * Holds the source path for ImageCompressor, and uploadImage reads the path back from it
	 * afterwards, so the compressed file is the one that gets uploaded; it is cleared when reading
	 * a picked image fails.
	 */
	CommunityImageInfo communityImageInfo;
	ArrayList<Picture> pictures;
	public InputMethodManager inputMethodManager;

	View contentView;
	/**
	 * Set in onCreate so that the onResume that immediately follows does not repeat the
	 * loadUserInfo call that onRefresh has already made.
	 */
	private boolean skipNextResume = false;

	/**
	 * One title each for the topic, follow and fans counts, filled by updateIndicatorTitles.
	 */
	private String[] indicatorTitles = new String[3];

	/**
	 * 1 for a compressed direct upload, 2 for the cropped head icon; the same value is also handed
	 * to the upload callback.
	 */
	int uploadType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skipNextResume = true;
		this.contentView = getLayoutInflater().inflate(R.layout.community_my_page, null);
		setContentView(contentView);

		titleBar = findViewById(R.id.titleBar);
		titleText = (TextView)findViewById(R.id.titleTv);
		backView = findViewById(R.id.backView);
		refreshIcon = (ProgressBar)findViewById(R.id.refreshIcon);

		backView.setOnClickListener(this);

		stickyNavLayout = (StickyNavLayout)findViewById(R.id.id_stickynavlayout_rootview);
		stickyNavLayout.setTitleView(titleBar, titleText);
		stickyNavLayout.setOnRefreshListener(this);

		headView = (UserHeadView)findViewById(R.id.id_stickynavlayout_topview);
		// Installs the head view's back, icon and background listeners, so it must run after
		// headView has been looked up.
		cancelToast();

		// Must come before indicator.setViewPager, because viewPager is only assigned inside
		// initViewPager.
		initViewPager();

		indicator = (SimpleViewPagerIndicator)findViewById(R.id.id_stickynavlayout_indicator);
		indicator.setViewPager(viewPager);

		// Converts 14 scaled pixels to device pixels; for example, a scaled density of 2.0 gives a
		// text size of 28px.
		float textSize = 14.0F * DensityUtils.getScaledDensity();
		int colorSelect = AppUtils.getColor(R.color.color_text_h);
		int colorUnselect = AppUtils.getColor(R.color.color_text_l);
		float indicateSize = 15.0F * DensityUtils.getDensity();
		indicator.setParams(textSize, colorSelect, colorUnselect, indicateSize);

		// Shows the cached user right away, and onRefresh then fetches fresh data from the server.
		refreshUserInfo();

		onRefresh();
	}

	/**
	 * Returns the community ticket when it is non-empty; otherwise it can show a toast, can start
	 * target[0] (or LoginActivity when no usable target is given), and returns null. Any exception
	 * thrown while starting the target is swallowed.
	 */
	public String getTicketOrLogin(boolean showToast, boolean doLogin, Intent... target) {
		if (!AppUtils.isEmpty(CarOnlineApp.getCommunityUser().getTicket())) {
			return CarOnlineApp.getCommunityUser().getTicket();
		}

		if (showToast) {
			Toast.makeText(this, R.string.no_login, Toast.LENGTH_SHORT).show();
		}

		if (doLogin) {
			if (target != null && target.length != 0 && target[0] != null) {
				try {
					startActivity(target[0]);
				} catch (Exception e) {
				}
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
		}
		return null;
	}

	private void cancelToast() {

		headView.setBackAction(new MyPageBackListener(this));
		headView.setIconAction(new MyPageHeadIconClickListener(this));
		headView.setOnClickListener(new MyPageBackgroundClickListener(this));
		headView.setMoreVisibility(View.GONE);
		headView.setRightFlag(2);
	}

	final void refreshUserInfo() {
		if (CarOnlineApp.getCommunityUser() != null) {
			titleText.setText(CarOnlineApp.getCommunityUser().getName());
			headView.setData(CarOnlineApp.getCommunityUser());
		}

		updateIndicatorTitles();
	}

	private void initViewPager() {
		// Builds the pager only once; the list holds a single PersonalFragment, so page 0 is the
		// only page, and the offscreen limit of 2 keeps neighbouring pages alive if more are
		// added.
		if (viewPager == null || fragments == null) {
			viewPager = (ViewPager)findViewById(R.id.id_stickynavlayout_viewpager);
			fragments = new ArrayList<Fragment>();
			personalFragment = PersonalFragment.newInstance(CarOnlineApp.getCommunityUser());
			personalFragment.setRefreshListener(this);
			fragments.add(personalFragment);

			viewPager.setAdapter(new CommunityFragmentPagerAdapter(getSupportFragmentManager(), fragments));
			viewPager.setCurrentItem(0);
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every later resume, pending topic changes are applied to the fragment and the user
		// info is fetched again.
		if (skipNextResume) {
			skipNextResume = false;
		} else {
			CommunityTopicSync.applyFragmentUpdates(personalFragment);

			loadUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (headView != null) {
			// Releases the head view's service binding when the activity is destroyed.
			headView.detachService();
		}
	}

	@Override
	public void onRefresh() {
		setRefreshing(true);
		loadUserInfo();
		// Refreshes the page currently shown; any page that is not a PersonalFragment is cast to
		// UserListFragment, so adding a page of another type would throw ClassCastException.
		Fragment f = fragments.get(viewPager.getCurrentItem());
		if (f instanceof PersonalFragment) {
			((PersonalFragment)f).refresh();
		} else {
			((UserListFragment)f).refresh();
		}
	}

	@Override
	public void onRefreshCompleted() {
		setRefreshing(false);
	}

	public void setRefreshing(boolean refresh) {
		if (refresh) {
			refreshIcon.setVisibility(View.VISIBLE);
		} else {
			refreshIcon.setVisibility(View.GONE);
		}
	}

	private void loadUserInfo() {
		// The response goes to MyPageUserCallback, and the subscription is registered through
		// addDisposable.
		addDisposable(DataRepository.getCommunityApi().getUserInfo(RequestParams.getInstance().getRequestParams(), "0")
			.compose(RxSchedulers.applySchedulers())
			.compose(RxSchedulers.handleResult())
			.subscribeWith(new MyPageUserCallback(this, this)));
	}

	/**
	 * Each title is a format string filled with one count from the community user, and all three
	 * are pushed to the indicator together.
	 */
	private void updateIndicatorTitles() {
		indicatorTitles[0] = getString(R.string.personal_info_topic_indicator,
			CarOnlineApp.getCommunityUser().getTopic_count());
		indicatorTitles[1] = getString(R.string.personal_info_follow_indicator,
			CarOnlineApp.getCommunityUser().getFollow_count());
		indicatorTitles[2] = getString(R.string.personal_info_fans_indicator,
			CarOnlineApp.getCommunityUser().getFans_count());

		indicator.setTitles(indicatorTitles);
	}

	// OnClickListener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backView :
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CAPTURE :
				// A completed capture is compressed and uploaded as type 1; a cancelled capture
				// removes the empty temp file.
				if (resultCode == Activity.RESULT_OK) {
					if (photoFile != null) {
						uploadImage(photoFile.getPath(), true, 1);
					}
				} else {
					if (photoFile != null && photoFile.exists()) {
						photoFile.delete();
					}
				}
				break;
			case REQUEST_CROP_CAPTURE :
				if (resultCode == Activity.RESULT_OK) {
					if (photoFile != null) {
						// Crops into headicon.jpg in the external cache, the same path that the
						// REQUEST_CROP branch uploads.
						ImageCropper.startCrop(this, Uri.fromFile(photoFile), REQUEST_CROP,
							Uri.fromFile(new File(CarOnlineApp.mApp.getExternalCacheDir().getPath() + File.separator
								+ "headicon.jpg")));
					}
				} else {
					if (photoFile != null && photoFile.exists()) {
						photoFile.delete();
					}
				}
				break;
			case REQUEST_PICK :
				// The result code is not checked here; the first path in the picker's parameter
				// object is used, and any failure (a missing parameter or an empty list) clears
				// the image state and shows a toast.
				if (data != null && data.getExtras() != null) {
					try {
						CameraSdkParameterInfo cameraPara = (CameraSdkParameterInfo)data.getExtras().getSerializable("extra_camerasdk_parameter");
						String path = cameraPara.getImage_list().get(0);
						uploadImage(path, true, 1);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						communityImageInfo = null;
						pictures = null;
						Toast.makeText(this, R.string.toast_mdf_failed, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case REQUEST_PICK_CROP :
				if (data != null && data.getExtras() != null) {
					try {
						CameraSdkParameterInfo cameraPara = (CameraSdkParameterInfo)data.getExtras().getSerializable("extra_camerasdk_parameter");
						String path = cameraPara.getImage_list().get(0);
						ImageCropper.startCrop(this, Uri.fromFile(new File(path)), REQUEST_CROP,
							Uri.fromFile(new File(CarOnlineApp.mApp.getExternalCacheDir().getPath() + File.separator
								+ "headicon.jpg")));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						communityImageInfo = null;
						pictures = null;
						Toast.makeText(this, R.string.toast_mdf_failed, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case REQUEST_CROP :
				if (resultCode == Activity.RESULT_OK) {
					// The cropped head icon is uploaded without compression, as type 2.
					uploadImage(CarOnlineApp.mApp.getExternalCacheDir().getPath() + File.separator + "headicon.jpg", false,
						2);
				}
				break;
		}
	}

	/**
	 * With checkSize, the image is compressed first and a negative returned width aborts with a
	 * toast; otherwise the file at path is sent as it is. The request is a form with one "content"
	 * part, whose MIME type comes from the path, so for example "a.jpg" is sent under the name
	 * "a.jpg".
	 */
	private void uploadImage(String path, boolean checkSize, int _uploadType) {
		if (checkSize) {
			communityImageInfo = new CommunityImageInfo();
			communityImageInfo.setSource_image(path);

			int width = ImageCompressor.compress(CommunityMyPageActivity.this, communityImageInfo);
			if (width < 0) {
				Toast.makeText(this, R.string.toast_compress_image_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			path = communityImageInfo.getSource_image();
		}
		uploadType = _uploadType;
		File file = new File(path);
		MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
			.addFormDataPart("content", file.getName(), RequestBody.create(MediaType.parse(AppUtils.getMimeType(path)), file))
			.build();
		addDisposable(DataRepository.getUploadApi().uploadImage(RequestParams.getInstance().getRequestParams(), requestBody)
			.compose(RxSchedulers.applySchedulers())
			.compose(RxSchedulers.handleResult())
			.subscribeWith(new MyPageImageCallback(this, this, _uploadType)));
	}

	/**
	 * Opens the photo picker in single mode, with at most one image and no cropping or filtering;
	 * req decides whether onActivityResult uploads the image directly or crops it first.
	 */
	public void launchPhotoPicker(boolean showCamera, int req) {
		CameraSdkParameterInfo cameraPara = new CameraSdkParameterInfo();
		cameraPara.setSingle_mode(true);
		cameraPara.setShow_camera(showCamera);
		cameraPara.setMax_image(1);
		cameraPara.setCroper_image(false);
		cameraPara.setFilter_image(false);

		Intent intent = new Intent();
		intent.setClassName(this, "com.muzhi.camerasdk.PhotoPickActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_camerasdk_parameter", cameraPara);
		intent.putExtras(bundle);
		startActivityForResult(intent, req);
	}

	/**
	 * Starts the camera only when some activity can handle the capture intent, and stores the
	 * output file in photoFile for the matching onActivityResult branch.
	 */
	void takePhoto(int request) {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (i.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			photoFile = FileUtils.createTmpFile(this);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(i, request);
		} else {
			Toast.makeText(this, R.string.camerasdk_msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Keeps the indicator in step with the pager, updating the selected title and sliding its
	 * marker by the scroll offset.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			indicator.changeTitleSelectedState(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			indicator.scroll(position, positionOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Sends the given fields to updateUserInfo, and the result goes to MyPageBackgroundCallback.
	 */
	void uploadParams(HashMap<String, Object> params) {
		addDisposable(DataRepository.getCommunityApi().updateUserInfo(RequestParams.getInstance().getRequestParams(), params)
			.compose(RxSchedulers.applySchedulers())
			.compose(RxSchedulers.handleResult())
			.subscribeWith(new MyPageBackgroundCallback(this, this)));
	}

	/**
	 * Exceptions are swallowed, which covers the case where no view has focus and getCurrentFocus
	 * returns null.
	 */
	private void hideKeyboard() {
		try {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			}
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down outside the focused view hides the soft keyboard before the event is
		// dispatched.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View mCurrentFocus = this.getCurrentFocus();
			if (ViewHelper.isTouchOutside(mCurrentFocus, ev)) {
				hideKeyboard();
			}
		}
		// Dispatches to the window first and falls back to onTouchEvent when nothing consumes the
		// event.
		return (this.getWindow().superDispatchTouchEvent(ev)) || onTouchEvent(ev);
	}
}
