/*
 * Lets the user rename the enterprise tied to the current account. The name field is prefilled
 * from the cached CarOnlineApp.sToken. The save label's color follows whether the field holds
 * non-blank text, and tapping save validates the trimmed name before sending it with the session
 * token, account and user id. A successful reply writes the new name into the cached token so the
 * next prefill shows it, and a failure shows the server's error message.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserManager;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.garroria.gpns.utils.StringUtils;

public class ModifyEnterpriseActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditView nameInput;
    private TextView saveView,titleView,extraView;

    private void initView() {
        findViewById(R.id.imageViewLeft).setOnClickListener(this);

        nameInput = (ClearEditView)findViewById(R.id.editTextView);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Prefilled from the cached account, so CarOnlineApp.sToken must be set before
        // this screen opens.
        nameInput.setText(CarOnlineApp.sToken.name);
        saveView = (TextView)findViewById(R.id.textViewSave);
        saveView.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.textViewTitle);
        // The shared layout's extra text view is hidden because this screen only needs the title
        // and the save label.
        titleView.setText("设置名称");
        extraView = (TextView)findViewById(R.id.textViewExtra);
        extraView.setVisibility(View.GONE);

        // Added after the prefill, so the color tracks only later edits; until the first edit the
        // save label keeps its layout color.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (hasName()) {
                    saveView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    saveView.setTextColor(getResources().getColor(R.color.dark_gray));
                }
            }
        });
    }

    private boolean hasName() {
        // Whitespace-only text counts as no name: "   " turns the save label dark gray.
        return !StringUtils.isBlank(nameInput.getText().toString());
    }

    private void saveName() {
        String enterpriseName = nameInput.getText().toString().trim();
        // The bounds apply to the trimmed text and are inclusive: "ab" is rejected, "  abc  "
        // becomes "abc" and passes, and 21 characters are rejected. The save label is never
        // disabled, so a blank name is stopped here.
        if (enterpriseName.length() < 3 || enterpriseName.length() > 20) {
            showToast("长度在 3 到 20 个字符");
            return;
        }

        if (!InputValidator.hasNoSpecialChars(enterpriseName)) {
            showToast("不能包含特殊字符");
            return;
        }

        int uid = UserManager.getInstance().getUid();
        // The user id goes to the service as a decimal string. The ioToMain step comes before the
        // subscriber, and the callbacks below show toasts from it.
        addDisposable(ApiClient.getService()
                .modifyEnterpriseName(UserSession.getInstance().getToken(),UserSession.getInstance().getAccount(),uid+"",enterpriseName)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable e) {
                        showToast(e.getErrMessage());
                    }

                    @Override
                    public void onNext(RespBase respBase) {
                        postToast("设置成功");
                        // Only the local cache changes here, because the field already shows the
                        // new name; the screen stays open after success.
                        CarOnlineApp.sToken.name=enterpriseName;
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_update);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen without saving, so unsaved text is dropped.
        switch (view.getId()) {
            case R.id.imageViewLeft:
                finish();
                break;
            case R.id.textViewSave:
                saveName();
                break;
        }

    }
}
