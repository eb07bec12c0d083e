/*
 * Edits the user's nickname; on confirm it sends the name through modifyUserInfo, then saves it
 * locally and returns it to the caller. The starting name comes from the meta extra. While typing,
 * the text is filtered and cut to 32 GBK bytes, and any change marks the screen as edited, which
 * lets onRightClick send. onRightClick checks the limits again before sending, and callback
 * applies the name from the input only when the response id matches.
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
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.dialog.OngoingDialog;
import com.quavivio.app.car.service.UserPrefsStore;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.KeyboardUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.util.TextFilter;

import java.net.URLEncoder;
import java.util.HashMap;

public class CommunityChooseNicknameActivity extends BaseCommunityActivity implements TextWatcher, OngoingDialog.ResultCallback {
    /**
     * Measured in GBK bytes, where an ASCII character takes one byte and a Chinese character two.
     * So 32 ASCII letters or 16 Chinese characters fit.
     */
    private static final int MAX_NAME_BYTES = 32;

    private EditText nameInput;
    private String originalName;
    /**
     * Becomes true on the first text change after the listener is attached; until then
     * onRightClick does nothing.
     */
    private boolean edited;

    private int colorNormal;
    private int colorChanged;

    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_nick_name_layout;
    }

    @Override
    protected void initViews() {
        // The colors are loaded here because initTitleBar reads colorNormal for the right button.
        edited = false;
        colorNormal = getResources().getColor(R.color.accomplish_setting_text_color_normal);
        colorChanged = getResources().getColor(R.color.accomplish_setting_text_color_changed);
        super.initViews();
        originalName = getIntent().getStringExtra("extra_community_account_setting_meta");
        // A missing or empty extra becomes "", so setText and setSelection in bindData get a
        // non-null value.
        if (StringUtils.isEmpty(originalName)) {
            originalName = "";
        }
        nameInput = (EditText) findViewById(R.id.edit);
    }

    @Override
    protected void initTitleBar() {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.choose_nick_name_title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(colorNormal);
        rightButton.setText(R.string.accomplish_setting_text);
    }

    @Override
    protected void bindData() {
        super.bindData();
        nameInput.setText(originalName);
        nameInput.setSelection(originalName.length());
        // The listener is attached after the initial setText, so filling in the original name does
        // not mark the screen as edited.
        nameInput.addTextChangedListener(this);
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
                    // The name saved and returned is the input's text at the moment the response
                    // arrives.
                    String name = nameInput.getText().toString();
                    UserPrefsStore.getInstance(context).saveName(CarOnlineApp.sAccount, name);
                    CarOnlineApp.getCommunityUser().setName(name);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("extra_community_account_setting_meta", name));
                    finish();
                } else {
                    // 3015 and 3011 get their own format and already-registered messages; every
                    // other failure shows the generic one.
                    switch (ret.statusCode) {
                        case 3015:
                            Toast.makeText(this, R.string.toast_nick_name_format_illegal, Toast.LENGTH_SHORT).show();
                            break;
                        case 3011:
                            Toast.makeText(this, R.string.toast_nick_name_already_registered, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(this, R.string.toast_set_failed, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        edited = true;
        // Switches the done button to the changed color on every edit, including the setText made
        // from onTextChanged.
        rightButton.setTextColor(colorChanged);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters the text with TextFilter, then drops trailing characters until it fits in 32 GBK
        // bytes. For example, 17 Chinese characters (34 bytes) lose one. Writing the result back
        // fires the watcher again, and the equality check ends the loop once filtering and
        // trimming leave the text unchanged.
        try {
            String input = TextFilter.filter(nameInput.getText().toString());
            while (input.getBytes("gbk").length > MAX_NAME_BYTES) {
                input = input.substring(0, input.length() - 1);
            }
            if (!nameInput.getText().toString().equals(input)) {
                nameInput.setText(input);
                nameInput.setSelection(input.length());
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onResult(boolean isComplete, DialogFragment fragment) {
        // Setting -1 keeps a response that arrives after the dialog reports its result from
        // passing the id check in callback.
        requestId = -1;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The limits are checked again on submit. Empty names, names starting with "goocar_" and
        // names over 32 GBK bytes are rejected with a toast, and nothing is sent.
        if (edited) {
            String name = nameInput.getText().toString();
            if (StringUtils.isEmpty(name)) {
                Toast.makeText(activity, R.string.toast_nick_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            if (name.startsWith("goocar_")) {
                Toast.makeText(activity, R.string.toast_nick_name_illegal, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // If the GBK check throws, the error is printed and the request is still sent.
                if (name.getBytes("gbk").length > MAX_NAME_BYTES) {
                    Toast.makeText(activity, getString(R.string.toast_nick_name_length_exceed, MAX_NAME_BYTES), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            KeyboardUtils.resetSoftInput(activity, nameInput);
            HashMap<String, Object> params = new HashMap<String, Object>();
            try {
                // URLEncoder encodes spaces as "+", so they are replaced with "%20": "a b" becomes
                // "a%20b". A literal plus is already encoded as "%2B", so the replace does not
                // touch it.
                params.put("name", URLEncoder.encode(name, "utf-8").replace("+", "%20"));
                params.put("ticket", URLEncoder.encode(CarOnlineApp.getCommunityUser().getTicket(), "utf-8"));
            } catch (Exception e) {
            }
            this.requestId = apiService.modifyUserInfo(hashCode(), params);
            OngoingDialog.showDialog(getSupportFragmentManager(), CommunityChooseNicknameActivity.this);
        }
    }
}
