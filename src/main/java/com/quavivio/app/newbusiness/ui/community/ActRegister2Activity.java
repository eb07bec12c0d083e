/*
 * Builds a sign-up form at run time from the event's display items, checks it, and posts it to the
 * server. onCreate adds a label and an input for each item and stores the inputs in fieldViews in
 * the same order as detail.getDisplay(); readForm pairs them by that index. submit() saves the
 * values in form, then either sends them at once or starts a worker thread that uploads pictures.
 * onImagesUploaded switches back to the UI thread and sends the saved form, and
 * RegisterActObserver reports to onRegisterSuccess or showError.
 */
package com.quavivio.app.newbusiness.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.activity.MyOrderInfoActivity;
import com.quavivio.app.car.bean.ActCommitItem;
import com.quavivio.app.car.bean.ActCommitItemOption;
import com.quavivio.app.car.bean.CommunityActDetail;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespRegisterAct;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Signs up for an event with its own form (extra "act_detailinfo", whose display lists the
 * fields; extra "sign_type" 3 makes it a pre-sign-up): a text box per text field and a choice per choice field. Pictures of the form go up
 * first (ImageUploadTask), then the form; an order to pay opens the order screen.
 */
public class ActRegister2Activity extends BaseActivityY implements View.OnClickListener {
    private CommunityActDetail detail;
    /**
     * Parallel to detail.getDisplay(): entry i is the Spinner or EditText built for item i.
     */
    private final ArrayList<View> fieldViews = new ArrayList<View>();
    private final ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_register2);
        detail = (CommunityActDetail) getIntent().getSerializableExtra("act_detailinfo");
        // Without the event or its field list there is nothing to build, so the screen closes at
        // once.
        if (detail == null || detail.getDisplay() == null) {
            finish();
            return;
        }
        findViewById(R.id.actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.register_now);
        ((TextView) findViewById(R.id.act_register_title)).setText(detail.getTitle());
        LinearLayout fields = (LinearLayout) findViewById(R.id.act_register_fields);
        for (ActCommitItem item : detail.getDisplay()) {
            TextView label = new TextView(this);
            label.setText(item.getName());
            label.setPadding(24, 24, 24, 4);
            fields.addView(label);
            View input;
            // An item with at least one option becomes a dropdown whose entries are the option
            // objects, so the selected item is the option itself. Null or empty options give a
            // free-text box.
            if (item.getOptions() != null && !item.getOptions().isEmpty()) {
                Spinner spinner = new Spinner(this);
                spinner.setAdapter(new ArrayAdapter<ActCommitItemOption>(this, android.R.layout.simple_spinner_dropdown_item,
                        item.getOptions()));
                input = spinner;
            } else {
                EditText edit = new EditText(this);
                edit.setHint(item.getName());
                input = edit;
            }
            fields.addView(input);
            fieldViews.add(input);
        }
        findViewById(R.id.act_register_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_left) {
            finish();
        } else if (v.getId() == R.id.act_register_submit) {
            submit();
        }
    }

    /** the fields as filled in, or null (with a toast) when a required one is empty */
    private Map<String, Object> readForm() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Stops at the first required field that is empty, so setValue may already have run on the
        // items before it.
        for (int i = 0; i < fieldViews.size(); i++) {
            ActCommitItem item = detail.getDisplay().get(i);
            View view = fieldViews.get(i);
            String value;
            if (view instanceof Spinner) {
                ActCommitItemOption option = (ActCommitItemOption) ((Spinner) view).getSelectedItem();
                // A choice is sent as its option id, not its label. No selection gives an empty
                // string, which fails the required check.
                value = option == null ? "" : String.valueOf(option.getId());
            } else {
                value = ((EditText) view).getText().toString().trim();
            }
            if (item.isRequired() && TextUtils.isEmpty(value)) {
                showToast(getString(R.string.act_register_field_empty, item.getName()));
                return null;
            }
            item.setValue(value);
            // An item without a key is sent under "field" plus its index, e.g. the third item (i =
            // 2) becomes field2. A repeated key keeps only the later value.
            params.put(TextUtils.isEmpty(item.getKey()) ? "field" + i : item.getKey(), value);
        }
        return params;
    }

    /**
     * Kept between submit() and onImagesUploaded(), because the pictures may upload on another
     * thread before the form is sent.
     */
    private Map<String, Object> form;

    private void submit() {
        form = readForm();
        if (form == null) {
            return;
        }
        // The loading dialog is closed by onRegisterSuccess or by showError.
        showLoading(getString(R.string.please_wait));
        if (images.isEmpty()) {
            onImagesUploaded();
        } else {
            new Thread(new ImageUploadTask(this, images, CarOnlineApp.mApiClient)).start();
        }
    }

    /** uploads one picture of the form (worker thread); false when it failed */
    boolean uploadImage(AdverRegistry uploadService, ImageInfo image) {
        // A picture already on the server is skipped, and a successful upload marks it as on the
        // server, so calling this twice for one picture uploads it once.
        if (image.isNet()) {
            return true;
        }
        Result result = uploadService.uploadPicture(AppUtils.getTicket(), image.getSource_image(),
                AppUtils.getFileTag(image.getSource_image()));
        // A missing result, a failure flag or a payload of another type all count as failure, and
        // the picture stays marked as local.
        if (result == null || !result.success || !(result.mResult instanceof CommunityImageInfo)) {
            return false;
        }
        CommunityImageInfo info = (CommunityImageInfo) result.mResult;
        image.setDomain(info.getDomain());
        image.setImg_path(info.getImg_path());
        image.setNet(true);
        return true;
    }

    /** the pictures are up (any thread): send the form */
    void onImagesUploaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder pictures = new StringBuilder();
                for (ImageInfo image : images) {
                    // Joins the server paths with a vertical bar and puts no bar before the first,
                    // e.g. a.jpg and b.jpg give a.jpg|b.jpg.
                    pictures.append(pictures.length() > 0 ? "|" : "").append(image.getImg_path());
                }
                if (pictures.length() > 0) {
                    form.put("pictures", pictures.toString());
                }
                // An event without a price sends -1 as the price index.
                long priceIndex = detail.getPrice() == null ? -1L : detail.getPrice().getPrice_index();
                // sign_type is 0 when the extra is absent.
                addDisposable((Disposable) ApiClient.getInstance()
                        .registerAct(UserSession.getInstance().getToken(), getIntent().getIntExtra("sign_type", 0),
                                detail.getId(), priceIndex, form)
                        .compose(RxSchedulers.ioToMain())
                        .compose(RxSchedulers.handleResult())
                        .subscribeWith(new RegisterActObserver(ActRegister2Activity.this, ActRegister2Activity.this)));
            }
        });
    }

    /** signed up: an order to pay opens the order screen */
    void onRegisterSuccess(RespRegisterAct.RegisterData data) {
        hideLoading();
        showToast(getString(R.string.register_success));
        // Only a positive order id opens the order screen. In every case this screen then closes.
        if (data != null && data.getOrder_id() > 0) {
            Intent intent = new Intent(this, MyOrderInfoActivity.class);
            intent.putExtra("activityId", detail.getId());
            intent.putExtra("order_detail_or_pay", 1);
            intent.putExtra("order_id", data.getOrder_id());
            intent.putExtra("order_from_signed", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showError(String msg) {
        // Overridden so that any failure reported here also closes the loading dialog opened by
        // submit().
        hideLoading();
        super.showError(msg);
    }
}
