/*
 * Lists the community account's settings as typed rows and edits them through child screens and
 * network calls. buildAccountItems turns the current user into rows, setupAdapter binds them, and
 * onAccountAction acts on a tapped row by its type, remembering that row in item and itemHolder so
 * later results can update it in place. Replies from apiService come back through callback,
 * matched by api code and by the request id saved when each call was made. Changing the avatar is
 * a chain: camera or album pick, crop into a cache file, image upload, then profile update, with
 * each step started by the one before.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.AccountSettingAdapter;
import com.quavivio.app.car.bean.CommunityAccountBean;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.car.dialog.OngoingDialog;
import com.quavivio.app.car.service.UserPrefsStore;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NotificationHelper;
import com.quavivio.app.framework.util.PopupHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AccountCleaner;
import com.quavivio.app.util.ImageCropper;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.muzhi.camerasdk.utils.FileUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户信息
 * 
 */
public class CommunityAccountSettingActivity extends BaseCommunityActivity implements
		AccountSettingAdapter.OnAccountActionListener, OngoingDialog.ResultCallback {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "CommunityAccountSettingActivity";
	/**
	 * Rows shown by the adapter, rebuilt from scratch on every buildAccountItems call.
	 */
	private List<CommunityAccountBean> accountItems;
	/**
	 * The most recently tapped row and its holder. callback and updateDescFromResult change and
	 * rebind this row, so the result of an edit lands on whichever row was tapped last.
	 */
	private AccountSettingAdapter.ItemHolder itemHolder;
	private CommunityAccountBean item;
	private AccountSettingAdapter adapter;

	private CommunityUser user;

	private ListView listView;

	/**
	 * Set from the community user in initViews and again from the refresh result; it decides
	 * whether a refresh row appears and is passed to each editable row's constructor.
	 */
	private boolean loggedIn;

	/**
	 * Id of the last refresh request; callback uses it to tell refresh replies and refresh network
	 * failures apart from other requests.
	 */
	private int refreshRequestId;

	// -----------------------------QQ
	int unbindRequestId;
	String qqOpenId;
	LoadingDialog loadingDialog;

	// -----------------------------修改头像

	private Uri avatarCacheUri;
	/**
	 * Full address of the uploaded avatar, the upload's domain joined to its image path; it is
	 * saved on the user and returned to the caller once the profile update succeeds.
	 */
	private String avatarUrl;

	/**
	 * Camera output file made in launchCameraCapture; onCameraResult crops it on success and
	 * deletes it on cancel.
	 */
	private File cameraFile;

	/**
	 * Ids of the image upload and of the profile update that follows it; both are reset to -1 when
	 * the progress dialog reports a result.
	 */
	private int uploadRequestId;
	private int submitAvatarRequestId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// buildAccountItems and setupAdapter read user, loggedIn and listView from initViews, so
		// initViews must have run before them.
		super.onCreate(savedInstanceState);
		trackAccountInfo();

		buildAccountItems();
		setupAdapter();

		qqOpenId = PreferenceUtils.getString("qqOpenID", "");
	}

	// ------------------------------------------------------------------------------------------------------
	// ActivityLifeCycle

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the most recent crop target is deleted; cache files made by earlier
		// createAvatarCacheUri calls are left in place.
		if (avatarCacheUri != null) {
			new File(avatarCacheUri.getPath()).delete(); // 删除图片缓存
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.community_activity_account_setting_layout;
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView = (ListView) findViewById(android.R.id.list);
		user = CarOnlineApp.getCommunityUser();
		// user is read once here, and every rebuilt list shows this same object.
		loggedIn = user.isLogin();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.community_account_setting_title);
		rightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void buildAccountItems() {
		super.buildAccountItems();
		accountItems = new ArrayList<CommunityAccountBean>();
		// A refresh row comes first only while logged out; tapping it calls requestAccountRefresh.
		if (!loggedIn) {
			CommunityAccountBean refreshItem = new CommunityAccountBean(
					10, true);
			accountItems.add(refreshItem);
		}

		CommunityAccountBean progress = new CommunityAccountBean(
				4);
		accountItems.add(progress);

		CommunityAccountBean space = new CommunityAccountBean(8);
		accountItems.add(space);

		// The avatar row and each type-2 row take loggedIn; type-2 rows also carry the activity
		// class and current value that onAccountAction passes on.
		CommunityAccountBean avatarItem = new CommunityAccountBean(1,
				loggedIn);
		avatarItem
				.setTip(getString(R.string.account_setting_item_avatar_tip));
		avatarItem.setIconPath(user.getImg());
		accountItems.add(avatarItem);

		CommunityAccountBean twospace = new CommunityAccountBean(8);
		accountItems.add(twospace);

		CommunityAccountBean fourspace = new CommunityAccountBean(8);
		accountItems.add(fourspace);

		CommunityAccountBean nicknameItem = new CommunityAccountBean(
				2, loggedIn);
		nicknameItem
				.setTip(getString(R.string.account_setting_item_nickname_tip));
		nicknameItem.setDesc(user.getName());
		nicknameItem
				.setActivityClass(CommunityChooseNicknameActivity.class);
		accountItems.add(nicknameItem);

		CommunityAccountBean oneSpace = new CommunityAccountBean(7);
		accountItems.add(oneSpace);

		// The phone row exists only for the default account name that switchAccount resets to.
		if("体验用户".equals(CarOnlineApp.sAccount)) {
			CommunityAccountBean bindPhoneItem = new CommunityAccountBean(
					2, loggedIn);
			bindPhoneItem.setTip(getString(R.string.bindphone_phonenum));
			String phoneStar =  StringUtils.formatPhone(context,CarOnlineApp.getCommunityUser().getTel());
			boolean isPhoneBinded = false;
			// A formatted value of exactly 11 characters beginning with 1 counts as bound and
			// leads to the rebind screen; anything else, including an empty value, leads to the
			// bind screen.
			if (phoneStar.length()== 11&&phoneStar.startsWith("1")){
				isPhoneBinded = true;
			}

			if(isPhoneBinded) {
				bindPhoneItem
						.setActivityClass(CommunityRebindPhoneActivity.class);
			}else{
				bindPhoneItem
						.setActivityClass(CommunityBindPhoneActivity.class);
			}
			bindPhoneItem.setDesc(phoneStar);
			accountItems.add(bindPhoneItem);

			CommunityAccountBean result = new CommunityAccountBean(7);
			accountItems.add(result);
		}

		CommunityAccountBean genderItem = new CommunityAccountBean(
				2, loggedIn);
		genderItem.setTip(getString(R.string.account_setting_item_gender_tip));
		genderItem.setDesc(StringUtils.getGenderText(context,user.getSex()));
		genderItem.setActivityClass(CommunityChooseGenderActivity.class);
		accountItems.add(genderItem);

		CommunityAccountBean threespace = new CommunityAccountBean(7);
		accountItems.add(threespace);
		
		CommunityAccountBean signContainer = new CommunityAccountBean(2, loggedIn);
		signContainer.setTip(getString(R.string.account_setting_item_signature_tip));
		// An empty signature shows the not-set text, and that text is also what the signature
		// screen receives as its current value.
		if(StringUtils.isEmpty(user.getLabel())) { 
			signContainer.setDesc(getResources().getString(R.string.account_setting_item_signature_notset));
		}else {
			signContainer.setDesc(user.getLabel());
		}
		signContainer.setActivityClass(CommunityChooseSignatureActivity.class);
		accountItems.add(signContainer);
		
		CommunityAccountBean fivespace = new CommunityAccountBean(8);
		accountItems.add(fivespace);
	}

	@Override
	protected void setupAdapter() {
		super.setupAdapter();
		adapter = new AccountSettingAdapter(this, accountItems);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is the crop started through ImageCropper.crop, 3 the type-2 edit
		// screens, 4 the camera and 200 the album picker.
		switch (requestCode) {
		case 1: // 裁剪后的回传
			onPhotoCropped(resultCode);
			break;
		case 3:
			updateDescFromResult(resultCode, data);
			break;
		case 4: // 拍照后的回传
			onCameraResult(resultCode);
			break;
		case 200: // 相册选择后的回传
			handlePickedImages(resultCode, data);
			break;
		default:
			break;
		}
	}

	// ------------------------------------------------------------------------------------------------------
	// OnAccountActionListener

	@Override
	public void onAccountAction(AccountSettingAdapter.ItemHolder holder, CommunityAccountBean item) {
		// 修改账户，头像、昵称跳转到相应activity，返回显示结果
		this.itemHolder = holder;
		this.item = item;
		switch (item.getType()) {
		case 10:
			// The refresh row is disabled and redrawn before the request so it cannot be tapped
			// twice; callback re-enables it on a -10 status and otherwise replaces it by
			// rebuilding the list.
			item.setClickable(false);
			this.itemHolder.bind();
			requestAccountRefresh();
			break;
		case 1:
			showAvatarChangeDialog();
			break;
		case 2: {
			// The row's current text goes to its edit screen under the same key that
			// updateDescFromResult reads back under request code 3.
			Intent intent = new Intent(this, item.getActivityClass()).putExtra(
					"extra_community_account_setting_meta", item.getDesc());
			startActivityForResult(intent, 3);
		}
		default:
			// do nothing
		}
	}

	// ------------------------------------------------------------------------------------------------------
	// Callback

	@Override
	public void callback(int requestId, Result result) {
		// Replies that arrive once the activity is finishing are dropped before any view is
		// touched.
		if (isFinishing()) {
			return;
		}

		if(loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismiss();
		}

		// Branches are checked in order. A -10 status is handled first, whatever the api code;
		// each other branch needs both its api code and the matching saved request id, so replies
		// to stale or unrelated requests fall through.
		if (result.statusCode == -10) {
			if (refreshRequestId == requestId) { // 网络问题导致刷新失败
				item.setClickable(true);
				itemHolder.bind();
			} else {
				Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		} else if (result.apiCode == 1084 && requestId == unbindRequestId) {
			if (result.statusCode == 1) {
				Toast.makeText(this, R.string.toast_unbind_qq_success, Toast.LENGTH_SHORT).show();
				// After a successful unbind the user is sent to BootActivity and every activity is
				// finished; manual_logout is recorded only for accounts other than the default
				// one.
				if (!CarOnlineApp.sAccount.equals("体验用户")) {
					PreferenceUtils.putBoolean("manual_logout", true); // 用户手动退出
				}
				CarOnlineApp.qqNickName = "";
				// 注销登录
				Intent intent = new Intent(CommunityAccountSettingActivity.this, BootActivity.class);
				intent.putExtra("start_program", false);
				startActivity(intent);
				finish();

				ActivityStateManager.finishAll();
			}else{
				Toast.makeText(this, R.string.toast_unbind_qq_failed, Toast.LENGTH_SHORT).show();
			}
		} else if (result.apiCode == 2571 && refreshRequestId == requestId) {
			// 刷新结果
			if (result.success) {
				loggedIn = true;
				CarOnlineApp.loginGMIm(getApplicationContext()); // 登录聊天
			} else {
				loggedIn = false;
			}
			// Whatever the refresh outcome, the rows and adapter are rebuilt so that the refresh
			// row and each row's loggedIn flag match the new state.
			buildAccountItems();
			setupAdapter();
		} else if (result.apiCode == 2559 && uploadRequestId == requestId) {// 上传图像
			if (result.success) {
				CommunityImageInfo imageInfo = (CommunityImageInfo) result.mResult;
				if (imageInfo != null) {
					String img_path = imageInfo.getImg_path();
					// For example, a domain d/ and an image path p.jpg give the avatar address
					// d/p.jpg, while only the bare path is sent on to uploadAvatar.
					avatarUrl = imageInfo.getDomain() + img_path;
					uploadAvatar(img_path);
				} else {
					Toast.makeText(this, R.string.toast_mdf_failed, Toast.LENGTH_SHORT).show();
					OngoingDialog.hideDialog(getSupportFragmentManager());
				}
			} else {
				Toast.makeText(this, R.string.toast_mdf_failed, Toast.LENGTH_SHORT).show();
				OngoingDialog.hideDialog(getSupportFragmentManager());
			}
		} else if (result.apiCode == 2537 && submitAvatarRequestId == requestId) {
			if (result.success) {// 头像上传成功
				CarOnlineApp.getCommunityUser().setImg(avatarUrl);
				UserPrefsStore.getInstance(CarOnlineApp.mApp.getApplicationContext()).saveAvatar(CarOnlineApp.sAccount, avatarUrl); // 存储用户头像
				// item is the avatar row remembered from the tap that started the change.
				item.setIconPath(avatarUrl);
				itemHolder.bind();
				setResult(RESULT_OK, new Intent().putExtra("extra_avatar_address", avatarUrl)); // 通知返回修改的头像路径
			} else {// 头像上传失败
				Toast.makeText(this, R.string.toast_mdf_failed, Toast.LENGTH_SHORT).show();
			}
			OngoingDialog.hideDialog(getSupportFragmentManager());
		}
	}

	// ------------------------------------------------------------------------------------------------------
	// OngoingDialog.ResultCallback

	@Override
	public void onResult(boolean cancelled, DialogFragment dialogFragment) {
		// Clearing both ids makes callback ignore replies to the upload chain once the dialog has
		// reported a result.
		uploadRequestId = -1;
		submitAvatarRequestId = -1;
	}

	// ------------------------------------------------------------------------------------------------------
	// Internal Methods

	private void trackAccountInfo() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("ev_function", "账户信息");
		MobclickAgent.onEvent(this, "ev_function",map);
	}

	private void switchAccount() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("ev_function", "切换账户");
		MobclickAgent.onEvent(this, "ev_function",map);
		
		// Both logout calls are sent before local account data is cleared, and nothing waits for
		// their replies.
		apiService.deleteImToken(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount); // 删除GMin token
		apiService.logoutCommunity(hashCode(), CarOnlineApp.getCommunityUser().getTicket(), CarOnlineApp.channelId(CarOnlineApp.mApp)); // 删除GMClient token
		AccountCleaner.clear(this);
		
		NotificationHelper.cancelNotification(context); // 清除通知栏
		
		Intent intent = new Intent(CommunityAccountSettingActivity.this, LoginActivity.class);
		intent.putExtra("fromBoot", false);
		startActivity(intent);
		// manual_logout is checked against the account before the next line resets it to the
		// default, so these two steps must stay in this order.
		if (!CarOnlineApp.sAccount.equals("体验用户")) {
			PreferenceUtils.putBoolean("manual_logout", true); // 用户手动退出
		}
		CarOnlineApp.sAccount = "体验用户"; // 重置为默认账户
		CarOnlineApp.pushAccount = null;
		CarOnlineApp.pushPassword = null;

		ActivityStateManager.finishAll();
		
	}

	private void showUnbindQqDialog() {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle(R.string.unbind_qq_title)
				.setMessage(R.string.unbind_qq_message)
				.setNegativeButton(R.string.cancel_btn_text, new DismissDialogListener(this))
				.setPositiveButton(R.string.Ok, new UnbindQqConfirmListener(this)).create().show();
	}

	private void openModifyPassword() {
		if (CarOnlineApp.sAccount != null && CarOnlineApp.sAccount.equals("体验用户")) {
			Toast.makeText(CommunityAccountSettingActivity.this, getString(R.string.modify_warm), Toast.LENGTH_SHORT).show();
		} else {
			Map<String,String> map = new HashMap<String, String>();
			map.put("ev_function", "修改密码");
			MobclickAgent.onEvent(this, "ev_function",map);
			
			Intent intent1 = new Intent(CommunityAccountSettingActivity.this, ModifyPwdActivity.class);
			startActivity(intent1);
		}

	}

	// ---------------------------------------修改头像---------------------------------------------//
	private void createAvatarCacheUri() {
		// Each call names a new file from the current time in milliseconds followed by
		// headicon.jpg, for example <millis>headicon.jpg, inside the external cache directory.
		avatarCacheUri = Uri.fromFile(new File(activity.getExternalCacheDir().getPath() + File.separator
				+ System.currentTimeMillis() + "headicon.jpg"));
	}

	private void showAvatarChangeDialog() {
		// Two-option bottom popup; the action for each choice lives in the listener passed with
		// its text.
		TextSet photograph = new TextSet(R.string.change_from_camera, false,
				new AccountSettingClickListener(this));
		TextSet selectOne = new TextSet(R.string.change_from_album, false, new AccountRefreshClickListener(
				this));
		PopupHelper.showBottomPopupPair(context, getWindow().getDecorView(),
				R.string.change_headicon_hint, photograph, selectOne, true);
	}

	void launchCameraCapture(int requestCode) {
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture intent is sent only when some app can handle it; otherwise a no-camera
		// message is shown and cameraFile keeps its previous value.
		if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
			// 指定拍照路径
			cameraFile = FileUtils.createTmpFile(CommunityAccountSettingActivity.this);
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(imageCaptureIntent, requestCode);
		} else {
			Toast.makeText(CommunityAccountSettingActivity.this, R.string.camerasdk_msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	final void openPhotoPicker() {
		CameraSdkParameterInfo cameraSdkParameterInfo = new CameraSdkParameterInfo();
		// The picker is set to return a single image with no crop or filter of its own, because
		// the app crops afterwards with ImageCropper.
		cameraSdkParameterInfo.setSingle_mode(true);
		cameraSdkParameterInfo.setShow_camera(true);
		cameraSdkParameterInfo.setMax_image(1);
		cameraSdkParameterInfo.setCroper_image(false);
		cameraSdkParameterInfo.setFilter_image(false);
		Intent intent = new Intent();
		intent.setClassName(activity, PhotoPickActivity.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_camerasdk_parameter", cameraSdkParameterInfo);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}

	private void handlePickedImages(int resultCode, Intent data) {
		// Only the first picked path is used; it is cropped into a fresh cache file under request
		// code 1, and any exception there shows a failure message instead.
		if (data == null || data.getExtras().isEmpty())
			return;
		if (data != null && data.getExtras() != null) {
			CameraSdkParameterInfo result = (CameraSdkParameterInfo) data.getExtras().getSerializable(
					"extra_camerasdk_parameter");
			ArrayList<String> mSelectPath = result.getImage_list();
			try {
				createAvatarCacheUri();
				ImageCropper.crop(this, Uri.fromFile(new File(mSelectPath.get(0))), 1, avatarCacheUri);
			} catch (Exception e) {
				Toast.makeText(CommunityAccountSettingActivity.this, R.string.toast_change_avatar_failed, Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
	}

	private void onCameraResult(int resultCode) {
		if (resultCode == RESULT_OK) {
			// On success the photo is cropped into a fresh cache file, which leads to
			// onPhotoCropped under request code 1.
			if (cameraFile != null) {
				createAvatarCacheUri();
				ImageCropper.crop(this, Uri.fromFile(cameraFile), 1, avatarCacheUri);
			}
		} else {
			if (null != cameraFile && cameraFile.exists()) {
				// 如果拍照取消，删除预先创建的文件
				cameraFile.delete();
			}
		}
	}

	private void onPhotoCropped(int resultCode) {
		if (resultCode == RESULT_OK) {
			// A missing crop target is reported to the crash reporter instead of being uploaded.
			if (avatarCacheUri == null) {
				CrashReport.postCatchedException(new Exception(
						"CommunityAccountSettingActivity　onPhotoCroped　mAvatarCacheUri == null"));
			} else {
				CommunityImageInfo imageInfo = new CommunityImageInfo();
				imageInfo.setSource_image(avatarCacheUri.getPath());

				String imgPath = imageInfo.getSource_image();
				String filename = StringUtils.getFileName(imgPath);
				// The upload's id is saved before the progress dialog is shown so callback can
				// match the reply; the dialog stays open until a branch in callback hides it.
				uploadRequestId = apiService.uploadImage(hashCode(), CarOnlineApp.getCommunityUser().getTicket(), imgPath, filename);
				OngoingDialog.showDialog(getSupportFragmentManager(), this);
			}
		}
	}

	private void uploadAvatar(String img_path) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			// Both values are URL-encoded as UTF-8 before modifyUserInfo receives them.
			params.put("img", URLEncoder.encode(img_path, "UTF-8"));
			params.put("ticket", URLEncoder.encode(CarOnlineApp.getCommunityUser().getTicket(), "UTF-8"));
		} catch (Exception e) {
		}
		submitAvatarRequestId = apiService.modifyUserInfo(hashCode(), params);
	}

	// ------------------------------更新描述--------------------
	private void updateDescFromResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The edit screen returns the new text under the same key it was given, and the
			// remembered row shows it at once.
			item.setDesc(data.getStringExtra("extra_community_account_setting_meta"));
			itemHolder.bind();
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	private void requestAccountRefresh() {
		// The returned id lets callback recognise this refresh's reply and its network failure.
		refreshRequestId = apiService.refreshAccount(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.channelId(this),
				CarOnlineApp.sAccount);
	}

}
