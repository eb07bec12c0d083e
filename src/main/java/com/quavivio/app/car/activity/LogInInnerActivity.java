/*
 * Provides a login screen that sends a name and code through DeviceService, opens the home tab
 * screen on success and remembers each newly successful account in SharedPreferences. onCreate
 * registers the activity as the service's result callback, and onDestroy removes it. login stores
 * the returned request id so that callback ignores replies to other requests. Saved accounts are
 * kept as indexed key pairs plus a count, and are reloaded into the users list. That list is shown
 * in a full-screen dialog whose rows can log in again through fillAccount.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.framework.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LogInInnerActivity extends ExActivity implements View.OnClickListener, DeviceService.ResultCallback {
	private ImageButton backButton;
	private Button rightButton;
	EditText nameInput;
	private EditText codeInput;
	TextView confirmView;
	private LoadingDialog loadingDialog = null;
	private DeviceService loginService = null;
	/**
	 * Id returned by innerLogin for the latest request; callback acts only when its reqId equals
	 * this value, and it stays 0 until the first login is sent.
	 */
	private int requestId = 0;
	Dialog userListDialog = null;
	/**
	 * Saved accounts in newest-first order, rebuilt from preferences by loadSavedUsers and read
	 * directly by the adapter.
	 */
	List<SavedUser> users = new ArrayList<SavedUser>();

    /**
     * Accounts are stored as user_name<i> and user_pwd<i> for i from 0 to user_count minus 1, so a
     * new entry is addressed by suffixing the current count to the key.
     */
    private final String prefName = "inner_user";
    private final String countKey = "user_count";
    private final String nameKey = "user_name";
    private final String pwdKey = "user_pwd";
    /**
     * Stored count as last read by getUserCount; getView uses it to find the final row.
     */
    private int userCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_login);
		loginService = DeviceService.getInstance((Context) this);
		// This registration must be matched by unregisterCallback in onDestroy, so results stop
		// reaching this activity once it is destroyed.
		loginService.registerCallback(this);

		initViews();
	}

	@Override
	protected void onDestroy() {
		if (loginService != null) {
			loginService.unregisterCallback(this);
		}
		super.onDestroy();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.actionbar_left);
		rightButton = (Button) findViewById(R.id.actionbar_right);

		nameInput = (EditText) findViewById(R.id.login_name);
		codeInput = (EditText) findViewById(R.id.login_code);
		confirmView = (TextView) findViewById(R.id.login_confirm);
		// The confirm view starts disabled, and onClick ignores confirm taps until something
		// enables it, such as fillAccount.
		confirmView.setEnabled(false);

		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		confirmView.setOnClickListener(this);

		nameInput.addTextChangedListener(textWatcher);

        // The right button's colour shows whether any saved account exists; saveUser applies the
        // same white when the first account is stored.
        if (getUserCount() > 0) {
            rightButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            rightButton.setTextColor(getResources().getColor(R.color.color_text_h));
        }
	}

	private void showLoadingDialog() {
		loadingDialog = LoadingDialog.show(this, "", "登录中...", true, 60,
				new EmptyDialogListener(this));
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowingDialog()) {
			loadingDialog.dismiss();
		}
	}

	private void login(String name, String code) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_error));
		} else {
			showLoadingDialog();
			// The returned id is kept so callback can match the reply; the loading dialog stays up
			// until callback dismisses it.
			requestId = loginService.innerLogin(hashCode(), name, code, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		// This id belongs to the back button inside the user list dialog, which showTestUserList
		// wires to this listener.
		case R.id.actionbar_left_list:
			if (userListDialog != null && userListDialog.isShowing()) {
				userListDialog.dismiss();
			}
			break;
		case R.id.actionbar_right:	
            if (getUserCount() > 0) {
                showTestUserList();
            } else {
                showToast("不在历史登录账户！");
            }
			break;
		case R.id.login_confirm:
			if (confirmView.isEnabled()) {
				String name = nameInput.getText().toString();
				String code = codeInput.getText().toString();
				// An empty name sends nothing, while an empty code is still sent.
				if (name.length() > 0) {
					login(name, code);
				}
			}
			break;
		}
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void callback(int reqId, Result result) {
		switch (result.apiCode) {
		case 2573: {
			// Replies for other requests are ignored and leave any loading dialog open.
			if (requestId == reqId) {
				if (result != null && result.success) {
					CommunityUser cu = (CommunityUser) result.mResult;
					
					Intent openHome = new Intent(this, TabActionActivity.class);
					openHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					openHome.putExtra("fromBoot", false);
					openHome.putExtra("extra_launch_from_notification", false);
					startActivity(openHome);
					finish();
					showToast("登录成功");
					// Only a successful login is remembered, using the text in the inputs at this
					// point: either what the user typed or what fillAccount set.
					saveUser(nameInput.getText().toString(), codeInput.getText().toString());
					dismissLoadingDialog();
				} else {
					dismissLoadingDialog();
					showToast("登录失败，请重试");
				}
			}
			break;
		}
		default:
			break;
		}
	}

	class UserListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserViewHolder holder = null;
			if (convertView == null) {
				holder = new UserViewHolder();
				convertView = LayoutInflater.from(LogInInnerActivity.this).inflate(R.layout.innner_user_layout, null);
				holder.lineView = convertView.findViewById(R.id.lineView);
				holder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
				// The holder is stored with the layout id as its tag key, so the same key must be
				// used to read it back from a recycled row.
				convertView.setTag(R.layout.innner_user_layout, holder);
			} else {
				holder = (UserViewHolder) convertView.getTag(R.layout.innner_user_layout);
			}
			if (position < users.size()) {
				holder.nameView.setText(users.get(position).name);
			}
            // The row at userCount minus 1 gets a full-width thick divider, and every other row
            // gets a thin divider inset by space_4x on both sides. For example, with userCount 3,
            // position 2 gets the thick one.
            if (userCount > 0 &&  position == (userCount - 1)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.line_height10));
                layoutParams.setMargins(0, 0, 0, 0);
                holder.lineView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.line_height1));
                int space = getResources().getDimensionPixelSize(R.dimen.space_4x);
                layoutParams.setMargins(space, 0, space, 0);
                holder.lineView.setLayoutParams(layoutParams);
            }

			return convertView;
		}
		
	}
	
	class UserViewHolder {
		private TextView nameView;
		private View lineView;
	}

	private void showTestUserList() {
		userListDialog = new Dialog(this, R.style.MyDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_test_user_list, null);
		userListDialog.setContentView(view);
		userListDialog.show();
		
		WindowManager.LayoutParams lp = userListDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		userListDialog.getWindow().setAttributes(lp);
		
		//数据获取
		loadSavedUsers();
		
		ListView listView = (ListView) view.findViewById(R.id.listView_uers);
		ImageButton	backButton = (ImageButton) view.findViewById(R.id.actionbar_left_list);
		backButton.setOnClickListener(LogInInnerActivity.this);
		
		// users was reloaded just above, so the adapter shows the accounts currently in
		// preferences.
		UserListAdapter adapter = new UserListAdapter();
		listView.setAdapter(adapter);
		// Row taps are handled by ItemClickListener2, which is given this activity.
		listView.setOnItemClickListener(new ItemClickListener2(this));
		
	}

	/**
	 * 登陆内测用户保存
	 * @param name
	 * @param code
     */
	private void saveUser(String name, String code) {

        // Reloading first lets the duplicate check see every stored name. A name match skips
        // saving even when the code differs, so the first stored code for a name is kept.
        loadSavedUsers();
        for (int i = 0;i < users.size();i++) {
            if (users.get(i).name.equals(name)) {
                return;
            }
        }

        SharedPreferences sp = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        int count = sp.getInt(countKey, 0);
        // Example: with count 2 the pair goes to user_name2 and user_pwd2, and the count becomes
        // 3. Each put is committed separately, so the count is raised only after both strings are
        // written.
        sp.edit().putString(nameKey + count, name).commit();
        sp.edit().putString(pwdKey + count, code).commit();
        sp.edit().putInt(countKey,count + 1).commit();

        if (count == 0) {
            rightButton.setTextColor(getResources().getColor(R.color.white));
        }

	}

    private int getUserCount() {
        SharedPreferences sp = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        userCount = sp.getInt(countKey, 0);
        // Returns the stored count plus the current size of users. With count 2, this is 4 after
        // loadSavedUsers and 2 before any load; callers only test it against zero.
        return userCount + users.size();
    }

	private void loadSavedUsers() {
        SharedPreferences sp = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        int count = sp.getInt(countKey, 0);
        users.clear();
        // Each entry is inserted at index 0, so keys 0, 1, 2 give the list order 2, 1, 0. A
        // missing name falls back to a placeholder, and a missing code falls back to an empty
        // string.
        for (int i = 0;i < count;i++) {
            SavedUser aUser = new SavedUser();
            aUser.name = sp.getString(nameKey + i, "不存在");
            aUser.password = sp.getString(pwdKey + i, "");
            // newest saved user goes to the top of the list
            users.add(0, aUser);
        }
	}
	
	void fillAccount(SavedUser aUser) {
		if (aUser != null) {
			nameInput.setText(aUser.name);
			codeInput.setText(aUser.password);
			// Enabling is required because onClick only logs in while confirmView is enabled; the
			// onClick call then starts the login straight away.
			confirmView.setEnabled(true);
			onClick(confirmView);
		}
	}


	private TextWatcher textWatcher = new EnableOnTextWatcher(this);

	/**
	 * Simple holder for one stored name and code; only code inside this activity can construct it.
	 */
	class SavedUser{
		private String name;
		private String password;

		private SavedUser() {}
	}
}
