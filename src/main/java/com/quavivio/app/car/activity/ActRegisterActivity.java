/*
 * Checks the phone, posts the sign-up with the event id and its price index, and on success hands
 * off to the chat room and order screens before finishing. Both inputs share one
 * RegisterFieldsWatcher, and updateSubmitState enables submit from the two filled flags. With a
 * room, joinChatRoom is handed a RegisterRoomCallback, and onChatRoomJoined fetches the room's
 * settings on a new thread. A receiver for the two-devices confirm action is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.bean.CommunityActDetail;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespRegisterAct;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.ViewHelper;

import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMChatRoomManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Signs up for an event that asks only a name and a phone (extra "act_detailinfo"): submit is
 * enabled once both are filled. After the sign-up the user joins the event's chat room, if it has
 * one, and an order to pay opens the order screen.
 */
public class ActRegisterActivity extends BaseActivityY implements View.OnClickListener {
    EditText firstInput;
    EditText secondInput;
    /**
     * Both start false, so the button starts disabled; updateSubmitState enables submit only when
     * both are true.
     */
    boolean firstFilled;
    boolean secondFilled;
    private TextView submitButton;
    private CommunityActDetail detail;
    private final RegisterTwoDevicesReceiver twoDevicesReceiver = new RegisterTwoDevicesReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_register);
        detail = (CommunityActDetail) getIntent().getSerializableExtra("act_detailinfo");
        // Without the extra the screen closes before any view is wired or the receiver registered.
        if (detail == null) {
            finish();
            return;
        }
        findViewById(R.id.actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.register_now);
        ((TextView) findViewById(R.id.act_register_title)).setText(detail.getTitle());
        firstInput = (EditText) findViewById(R.id.act_register_name);
        secondInput = (EditText) findViewById(R.id.act_register_phone);
        submitButton = (TextView) findViewById(R.id.act_register_submit);
        RegisterFieldsWatcher watcher = new RegisterFieldsWatcher(this);
        firstInput.addTextChangedListener(watcher);
        secondInput.addTextChangedListener(watcher);
        submitButton.setOnClickListener(this);
        // Applies the starting state once, before any text is typed.
        updateSubmitState();
        registerReceiver(twoDevicesReceiver, new IntentFilter("com.quavivio.car.app.TWO_DEVICES_CONFIRM_ACTION"));
    }

    void updateSubmitState() {
        ViewHelper.setButtonEnabled(submitButton, firstFilled && secondFilled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_left) {
            finish();
        } else if (v.getId() == R.id.act_register_submit) {
            submit();
        }
    }

    private void submit() {
        String phone = secondInput.getText().toString().trim();
        // The trimmed text must be 11 digits starting with 1: "13812345678" passes, while
        // "1381234567" (ten digits) and "+8613812345678" fail.
        if (!phone.matches("1\\d{10}")) {
            showToast(getString(R.string.act_register_phone_error));
            return;
        }
        showLoading(getString(R.string.please_wait));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", firstInput.getText().toString().trim());
        params.put("phone", phone);
        // -1 is sent when the event has no price.
        long priceIndex = detail.getPrice() == null ? -1L : detail.getPrice().getPrice_index();
        addDisposable((Disposable) ApiClient.getInstance()
                .registerAct(UserSession.getInstance().getToken(), 0, detail.getId(), priceIndex, params)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespRegisterAct>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        hideLoading();
                        showToast(e.getErrMessage());
                    }

                    @Override
                    public void onNext(RespRegisterAct resp) {
                        hideLoading();
                        onRegistered(resp);
                    }
                }));
    }

    private void onRegistered(RespRegisterAct resp) {
        // Raises the static refresh flags of the event-detail and my-activity screens.
        CommActDetailActivity.needsRefresh = true;
        MyActivityActivity.needRefresh = true;
        // A room id of 0 or less means no chat room, so the success toast is shown here; with a
        // room, no success toast is shown here.
        if (detail.getRoom_id() > 0) {
            GMChatRoomManager manager = GMClient.getInstance().chatroomManager();
            RequestParams params = RequestParams.getInstance();
            // The join sends the position held in RequestParams and two empty strings.
            manager.joinChatRoom(detail.getRoom_id(), params.getLatitude(), params.getLongitude(), "", "",
                    new RegisterRoomCallback(this, detail.getRoom_id()));
        } else {
            showToast(getString(R.string.register_success));
        }
        // An order id above 0 opens the order screen in pay mode; finish runs either way, so this
        // screen never stays on the back stack.
        if (resp.getData() != null && resp.getData().getOrder_id() > 0) {
            Intent intent = new Intent(this, MyOrderInfoActivity.class);
            intent.putExtra("activityId", detail.getId());
            intent.putExtra("order_detail_or_pay", 1);
            intent.putExtra("order_id", resp.getData().getOrder_id());
            intent.putExtra("order_from_signed", true);
            startActivity(intent);
        }
        finish();
    }

    /** joined the event's chat room: fetch its settings */
    void onChatRoomJoined(long roomId) {
        GMChatRoomManager manager = GMClient.getInstance().chatroomManager();
        // The settings fetch runs on a new thread, off the main thread.
        new Thread(new ChatRoomFetchRunnable(this, manager, roomId)).start();
    }

    @Override
    protected void onDestroy() {
        // When onCreate finished early for a missing extra, the receiver was never registered and
        // unregistering throws the exception caught here.
        try {
            unregisterReceiver(twoDevicesReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // finished before registering
        }
        super.onDestroy();
    }
}
