/*
 * Builds the about screen: onCreate records an analytics event, fills the version and build
 * labels, and attaches handlers that open the store page, the two web links and the disclaimer,
 * copy text from several rows, open IdActivity and start a log upload. Clicks on the back button,
 * evaluate icon, update label, id row and log row all reach onClick, which picks an action by view
 * reference or id. The update label is clickable only when CarOnlineApp.gUpdateInfo offers an
 * update. A click then goes through cancelToast, which checks the network type before starting the
 * update, asking through a dialog, or closing.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.update.UpdateManager;
import com.quavivio.app.car.widget.TextViewEx;
import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.MapPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

public class AboutActivity extends BaseActivityY implements View.OnClickListener {
    private static final String TAG = AboutActivity.class.getSimpleName();
	private TextView titleText;
	private ImageButton leftButton;
	private TextView version;
	private TextView date;
	private TextView newVersion;
	private TextViewEx aliasTv;
    private TextViewEx udidTv;
	private RelativeLayout aliasLayout;
	private TextViewEx authorTv;
	private ImageView evaluateIcon;
    private RelativeLayout rateLayout;
	private ImageView extraIcon;
	private TextViewEx extraTv;
	private View webLayout;
	private TextView webUrl;
    private View officialWebLayout;
    private TextView officialWebUrl;
	private View aliasLine;
	private View stateLayout;
    private RelativeLayout wechatLayout;
    private TextViewEx wechatNameTv;
    private TextViewEx feedbackTv;
    private View wechatLine;
    private View feedbackLine;
    TextViewEx cidTv;
    TextViewEx qqTv1, qqTv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The event is sent before the layout is set, so it fires on every onCreate, recreation
		// included.
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("ev_function", "关于");
		MobclickAgent.onEvent(this, "ev_function", maps);
		setContentView(R.layout.activity_about);
        rateLayout = (RelativeLayout) findViewById(R.id.rate_layout);
        // This row and evaluateIcon both lead to openMarket.
        rateLayout.setOnClickListener(v -> openMarket());
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.about);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.icon_back);
		leftButton.setOnClickListener(this);
		evaluateIcon = (ImageView) findViewById(R.id.iv_evaluate);
		evaluateIcon.setOnClickListener(this);

		version = (TextView) findViewById(R.id.version);
		version.setText(DeviceUtils.getVersionName(this));
		date = (TextView) findViewById(R.id.date);
		date.setText(DeviceUtils.getBuildNumber(this));
        
		aliasLine = findViewById(R.id.aliasViewLine);
		aliasLayout = (RelativeLayout) findViewById(R.id.layoutLine);

		webLayout = findViewById(R.id.web_layout);
		webUrl = (TextView) findViewById(R.id.web_url);
		// The target is whatever text web_url holds at click time; any exception from parsing or
		// from startActivity, such as no app able to view the URI, is swallowed and the tap does
		// nothing.
		webLayout.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(webUrl.getText().toString());
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e){
                return;
            }
        });

        officialWebLayout = findViewById(R.id.official_web_layout);
        officialWebUrl = (TextView) findViewById(R.id.official_web_url);
        // Same pattern as the web row, reading official_web_url instead.
        officialWebLayout.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(officialWebUrl.getText().toString());
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e){
                return;
            }
        });

        wechatLayout = (RelativeLayout) findViewById(R.id.wechat_ll);
        wechatLine = findViewById(R.id.wechat_line);
        feedbackLine = findViewById(R.id.feedback_line);
        feedbackTv = (TextViewEx) findViewById(R.id.feedbackTv);
        // The toast appears only when the feedback text is non-empty at the time the view reports
        // a copy.
        feedbackTv.setOnCopyListener((v, copyText) -> {
            if(!TextUtils.isEmpty(feedbackTv.getText())) {
                showToast(getResources().getString(R.string.feed_back_qq_copy));
            }
        });
        wechatNameTv = (TextViewEx) findViewById(R.id.tv_wechat_name);
        // An empty WeChat name neither copies nor toasts.
        wechatLayout.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(wechatNameTv.getText())) {
                wechatNameTv.copyText();
                showToast(getResources().getString(R.string.wechat_name_copy));
            }
        });
		aliasTv = (TextViewEx) findViewById(R.id.aliasTv);
		aliasLayout.setOnClickListener(new CopyIdClickListener(this));
        cidTv = (TextViewEx) findViewById(R.id.cidTv);
        cidTv.setOnCopyListener(new AboutCopyListener(AboutActivity.this));

        udidTv = (TextViewEx) findViewById(R.id.udidTv);
        findViewById(R.id.udid_layout).setOnClickListener(this);

        qqTv1 = (TextViewEx) findViewById(R.id.tve_qq1);
        qqTv1.setOnCopyListener(new CopyTextListener(this));
        qqTv2 = (TextViewEx) findViewById(R.id.tve_qq2);
        qqTv2.setOnCopyListener(new AboutCopyListener2(this));

        authorTv = (TextViewEx) findViewById(R.id.authorTv);
        findViewById(R.id.log_layout).setOnClickListener(this);

		// The language comes from MapPreferences.language, not the device locale; only a value
		// containing "zh" shows the WeChat row and its divider, while the alias row and line are
		// visible in both branches.
		String language = MapPreferences.language;
		if (!TextUtils.isEmpty(language) && language.contains("zh")) {
			aliasLayout.setVisibility(View.VISIBLE);
			aliasLine.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            wechatLine.setVisibility(View.VISIBLE);
		} else {
			aliasLayout.setVisibility(View.VISIBLE);
			aliasLine.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            wechatLine.setVisibility(View.GONE);
		}
		aliasTv.setText("");
        // The id read from preferences is null when none was saved.
        cidTv.setText(getGpnsRegId(this));

		authorTv.setText(R.string.company_name);

		newVersion = (TextView) findViewById(R.id.new_version);
        // With the Bugly upgrade agent enabled this block is skipped, so the label keeps its
        // layout state and gets no listener.
        if(!CarOnlineApp.getAppConfig().isBuglyUpgradeAgent()){
            // Three cases: an offered update shows the version name, an icon and orange text;
            // known info without an update disables the label; no info hides it with INVISIBLE,
            // which still keeps its space.
            if (CarOnlineApp.gUpdateInfo != null && CarOnlineApp.gUpdateInfo.update) {
                newVersion.setText(getString(R.string.download_new_version_text) + CarOnlineApp.gUpdateInfo.verName);
                newVersion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_more_7, 0, 0, 0);
                newVersion.setTextColor(0xFFFF6600);
                // This is the only place the label gets a listener, so onClick's newVersion branch
                // runs only when an update was offered.
                newVersion.setOnClickListener(this);
            } else if (CarOnlineApp.gUpdateInfo != null && !CarOnlineApp.gUpdateInfo.update) {
                newVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                newVersion.setEnabled(false);
                newVersion.setText(getString(R.string.new_version_text));
            }else {
                newVersion.setText("");
                newVersion.setVisibility(View.INVISIBLE);
            }
        }
        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setOnClickListener(v -> openDisclaimer());
	}
    /**
     * 获取保存的REG_ID.
     *
     * @return REG_ID.
     */
    public String getRegId(Context context){
        String uniqueID;
        // The null default means the result is null when nothing was stored under this key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("REG_ID", Context.MODE_PRIVATE);
        uniqueID = sharedPreferences.getString("REG_ID",null);
        return uniqueID;
    }
    /**
     * 获取保存的GPNS_REG_ID.
     *
     * @return GPNS_REG_ID.
     */
    public String getGpnsRegId(Context context){
        String uniqueID;
        // Same lookup as getRegId but for GPNS_REG_ID; the value is also written to the error log
        // on each call.
        SharedPreferences sharedPreferences = context.getSharedPreferences("GPNS_REG_ID", Context.MODE_PRIVATE);
        uniqueID = sharedPreferences.getString("GPNS_REG_ID",null);
        Log.e(TAG, "uniqueID : " + uniqueID);
        return uniqueID;
    }
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			finish();
		} else if (v == newVersion) {
			cancelToast();
		} else if (v == evaluateIcon) {
            openMarket();
		}else if(v.getId() == R.id.udid_layout){
            Intent intent = new Intent(this, IdActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.log_layout){
            // LogUploadTask runs on a new thread, created for each tap, so the work stays off the
            // main thread.
            new Thread(new LogUploadTask(this)).start();
        }
	}

	private void cancelToast() {
		// Only three values are handled: 40 starts the update and closes the screen, 50 hands over
		// to the dialog and leaves the screen open, 0 shows a toast and closes; any other value
		// does nothing.
		int network_state = NetworkUtils.getNetworkType(getApplicationContext());
		if (network_state == 40) {
            if(!CarOnlineApp.getAppConfig().isBuglyUpgradeAgent()){
                // The update starts with true here, while the dialog's confirm button passes
                // false.
                UpdateManager.startUpdate(this, CarOnlineApp.gUpdateInfo, true);
            }
			finish();
		} else if (network_state == 50) {
			showMobileDialog();
		} else if (network_state == 0) {
			showToast("当前网络不可用，请稍候重试");
			finish();
		}
	}

	private void showMobileDialog() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before replacing the window content because an AlertDialog installs its own
		// layout when first shown, which would overwrite a layout set earlier.
		dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new AboutKeyListener(this));
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_mobile);

		View sureButton = window.findViewById(R.id.dialog_sure);
		// Both buttons dismiss the dialog and finish the activity; only confirm starts the update,
		// and only when the Bugly agent is off.
		sureButton.setOnClickListener(v -> {
            if(!CarOnlineApp.getAppConfig().isBuglyUpgradeAgent())
                UpdateManager.startUpdate(AboutActivity.this, CarOnlineApp.gUpdateInfo, false);
            dialog.dismiss();
            finish();
        });

		View cancelButton = window.findViewById(R.id.dialog_cancel);
		cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
	}
    private void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            showToast(getString(R.string.error_no_market));
        }
    }
    private void openDisclaimer() {

        String newUrl = "http://www.vendor.example/wx/disclaimer.html";

        // Unlike onCreate, this checks the device default locale; a language starting with "zh"
        // gets "?locale=zh-CN" appended, and any other keeps the plain URL.
        String language = Locale.getDefault().getLanguage();
        if(!TextUtils.isEmpty(language) && language.startsWith("zh")) {
            newUrl += "?locale=zh-CN";
        }
        AppUtils.openWebPage(this, newUrl, false, "");
    }
}
