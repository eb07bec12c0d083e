/*
 * Lets the user pick a gender from a list and saves it to the server, to local prefs and to the
 * in-memory community user. The current sex selects the initial row. Choosing a row stores the
 * position and its label, shows the ongoing dialog and sends modifyUserInfo. callback applies the
 * change and returns the label only when the response id matches the stored one.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.GenderAdapter;
import com.quavivio.app.car.dialog.OngoingDialog;
import com.quavivio.app.car.service.UserPrefsStore;
import com.quavivio.app.framework.app.Result;

import java.net.URLEncoder;
import java.util.HashMap;

public class CommunityChooseGenderActivity extends BaseCommunityActivity implements
        GenderAdapter.OnGenderSelectedListener, OngoingDialog.ResultCallback {

    private ListView listView;
    private GenderAdapter adapter;

    private String[] genders;
    private String selectedValue;
    private String meta;
    private int sex;

    private int requestId;
    private int spareRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because bindData builds the adapter from the gender array and
        // the current sex that initData loads.
        initData();
        bindData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        meta = getIntent().getStringExtra("extra_community_account_setting_meta");
        listView = (ListView) findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_gender_layout;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.choose_gender_title);
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        genders = getResources().getStringArray(R.array.gender_list);
        sex = CarOnlineApp.getCommunityUser().getSex();
    }

    @Override
    protected void bindData() {
        super.bindData();
        adapter = new GenderAdapter(this, genders, sex);
        adapter.setOnSelectedListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onSelected(int selectedPosition, String selectedValue) {
        // The list position is what gets sent and saved as sex. Both the position and the label
        // are kept in fields for the success branch of callback.
        this.sex = selectedPosition;
        this.selectedValue = selectedValue;
        OngoingDialog.showDialog(getSupportFragmentManager(), CommunityChooseGenderActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // If encoding throws, the exception is swallowed and the request goes out without a
            // ticket.
            params.put("ticket", URLEncoder.encode(CarOnlineApp.getCommunityUser().getTicket(),
                    "UTF-8"));
        } catch (Exception e) {
        }
        params.put("sex", selectedPosition);
        this.requestId = apiService.modifyUserInfo(hashCode(), params);
    }

    @Override
    public void onResult(boolean isComplete, DialogFragment fragment) {
        // Setting -1 makes a response that arrives after the dialog reports its result fail the id
        // check in callback, so it is ignored.
        requestId = -1;
    }

    @Override
    public void callback(int requestId, Result ret) {
        super.callback(requestId, ret);
        if (!isFinishing()) {
            // A status of -10 shows only the network toast, whatever request it belongs to.
            if (ret.statusCode == -10) {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            } else if (ret.apiCode == 2537 && this.requestId == requestId) {
                OngoingDialog.hideDialog(getSupportFragmentManager());
                if (ret.success) {
                    // Saved under the current account and also set on the community user, so both
                    // the stored prefs and the in-memory user hold the new value.
                    UserPrefsStore.getInstance(context).saveSex(CarOnlineApp.sAccount, sex);
                    CarOnlineApp.getCommunityUser().setSex(sex);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("extra_community_account_setting_meta", selectedValue));
                    finish();
                } else {
                    Toast.makeText(activity, R.string.toast_modify_gender_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

}
