/*
 * Edits the user's signature, shows how many of the 30 allowed characters remain, and on confirm
 * sends it through modifyUserInfo. Text longer than 30 characters is cut while typing. Each change
 * recomputes whether the text differs from the original, and onRightClick sends only when it does.
 * callback saves the input's text locally and returns it, or a not-set placeholder when it is
 * empty, only when the response id matches.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.dialog.OngoingDialog;
import com.quavivio.app.car.service.UserPrefsStore;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.KeyboardUtils;
import com.quavivio.app.framework.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;

public class CommunityChooseSignatureActivity extends BaseCommunityActivity implements TextWatcher, OngoingDialog.ResultCallback {

    /**
     * Counted in Java chars as String.length reports them, so a character outside the basic plane
     * counts as two.
     */
    private static final int MAX_LENGTH = 30;

    private EditText input;
    private TextView countTip;

    private String originalSignature;
    /**
     * Recomputed against the original on every edit; onRightClick sends only when it is true.
     */
    private boolean changed;

    private int requestId;

    private int colorNormal;
    private int colorChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_signature_layout;
    }

    @Override
    protected void initViews() {
        // The colors are loaded before the title bar is set up, because initTitleBar reads
        // colorNormal.
        changed = false;
        colorNormal = getResources().getColor(R.color.accomplish_setting_text_color_normal);
        colorChanged = getResources().getColor(R.color.accomplish_setting_text_color_changed);
        super.initViews();
        originalSignature = getIntent().getStringExtra("extra_community_account_setting_meta");
        // A null or empty extra becomes "", so the length calls in bindData get a non-null value.
        if (StringUtils.isEmpty(originalSignature)) {
            originalSignature = "";
        }
        input = (EditText) findViewById(R.id.input);
        countTip = (TextView) findViewById(R.id.count_tip);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.choose_signature_title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(colorNormal);
        rightButton.setText(R.string.accomplish_setting_text);
    }

    @Override
    protected void bindData() {
        super.bindData();
        input.setText(originalSignature);
        input.setSelection(originalSignature.length());
        // Shows the count left for the original text; a 12-character signature shows 18.
        countTip.setText(remainingCount(originalSignature.length()));
        // The listener is attached after the initial setText, so loading the original does not
        // count as a change.
        input.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed text that matches a non-empty original counts as unchanged, so "hi " against
        // "hi" sends nothing. With an empty original or empty trimmed text, any edit counts as a
        // change, including clearing the field. The done button switches to the changed color
        // either way.
        if (!StringUtils.isEmpty(originalSignature)
                && !StringUtils.isEmpty(s.toString().trim())) {
            if (originalSignature.equals(s.toString().trim())) {
                changed = false;
            } else {
                changed = true;
            }
        } else {
            changed = true;
        }
        // The untrimmed length is used, so spaces count against the limit.
        countTip.setText(remainingCount(s.toString().length()));
        rightButton.setTextColor(colorChanged);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps only the first 30 characters. Writing the cut text back fires the watcher again,
        // which finds it short enough and stops. Exceptions here are swallowed.
        try {
            String curInput = input.getText().toString();
            if (curInput.length() > MAX_LENGTH) {
                curInput = curInput.substring(0, MAX_LENGTH);
            }
            if (!input.getText().toString().equals(curInput)) {
                input.setText(curInput);
                input.setSelection(curInput.length());
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (changed) {
            KeyboardUtils.resetSoftInput(activity, input);
            HashMap<String, Object> params = new HashMap<String, Object>();
            try {
                // Spaces are sent as "%20" instead of the "+" URLEncoder produces. The ticket is
                // encoded as well, and an encoding error leaves the map with whatever was put
                // before it.
                params.put("label", URLEncoder.encode(input.getText().toString(), "utf-8").replace("+", "%20"));
                params.put("ticket", URLEncoder.encode(CarOnlineApp.getCommunityUser().getTicket(), "utf-8"));
            } catch (Exception e) {
            }
            this.requestId = apiService.modifyUserInfo(hashCode(), params);
            OngoingDialog.showDialog(getSupportFragmentManager(), CommunityChooseSignatureActivity.this);
        }
    }

    @Override
    public void callback(int requestId, Result ret) {
        super.callback(requestId, ret);
        if (!isFinishing()) {
            if (ret.statusCode == -10) {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            } else if (ret.apiCode == 2537 && this.requestId == requestId) {
                OngoingDialog.hideDialog(getSupportFragmentManager());
                if (ret.success) {
                    String label = input.getText().toString();
                    UserPrefsStore.getInstance(context).saveLabel(CarOnlineApp.sAccount, label);
                    CarOnlineApp.getCommunityUser().setLabel(label);
                    // An empty label is returned to the caller as the
                    // account_setting_item_signature_notset string instead of a blank value.
                    String metaValue = StringUtils.isEmpty(label) ? getResources()
                                    .getString(R.string.account_setting_item_signature_notset)
                            : label;
                    setResult(Activity.RESULT_OK,
                            new Intent().putExtra("extra_community_account_setting_meta", metaValue));
                    finish();
                } else {
                    Toast.makeText(activity, R.string.toast_modify_signature_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResult(boolean isComplete, DialogFragment fragment) {
        // Setting -1 keeps a response that arrives after the dialog reports its result from
        // passing the id check in callback.
        requestId = -1;
    }

    /**
     * Returns the number of characters left, as text. It is negative only when len exceeds 30.
     */
    private String remainingCount(int len) {
        return String.valueOf(MAX_LENGTH - len);
    }
}
