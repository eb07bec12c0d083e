/*
 * Sending runs in three stages: readForm checks the fields and builds the packet, a worker thread
 * uploads it through the shared DeviceService, and callback turns the answer into a WeChat
 * payment. sendRequestId ties an answer to the upload in flight and goes back to -1 once answered,
 * while count blocks repeat taps for a second. The payment's outcome reaches this screen only
 * through PayManager: its source is set to FROM_REDPACKET before launch and its paid flag is read
 * in onResume.
 */
package com.quavivio.app.redpacket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.activity.ExActivity;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.tabinfo.CustomDialog;
import com.quavivio.app.car.widget.PoiListDialog;
import com.quavivio.app.car.widget.StringListDialog;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.redpacket.util.CreateRedPacketInfo;
import com.quavivio.app.redpacket.util.RangeFormatter;
import com.quavivio.app.redpacket.util.RedPacketExtendInfo;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills in a red packet for a topic or a reply (extras "extra_type_display" 2 = topic, 4 = reply,
 * "extra_specified_id" = the board): the amount, how many, the wish, the range around the chosen
 * spot within which it can be opened, and the spot. Sending asks the server for the packet (api
 * 2588) and then the payment; back from a paid payment it broadcasts
 * com.quavivio.car.app.redpacket.REDPACKET_PAYED_ACTION with the packet, which the topic or reply
 * screen sends on.
 */
public class CreateRedPacketActivity extends ExActivity implements View.OnClickListener, DeviceService.ResultCallback {
    /** the ranges offered, in meters */
    final int[] rangeValues = {500, 1000, 3000, 5000, 10000};
    /**
     * Range in meters used for the packet; 0 means no range, which hides the spot row and leaves
     * the spot out.
     */
    int allocRange = 0;
    /** taps on send within a second; the reset handler clears it */
    int count = 0;
    boolean locationChosen = false;
    LatLng locationLatLng;
    String locationName;
    TextView locationTextView;
    TextView rangeTextView;
    PoiListDialog poiDialog;
    List poiItems;
    CreateRedPacketInfo redPacketData;
    DeviceService redPacketService;
    int sendRequestId = -1;
    RedPacketInfo redPacketInfo;

    private EditText amountEdit;
    private EditText countEdit;
    private EditText wishEdit;
    private int displayType;
    private final ResetHandler resetHandler = new ResetHandler(this);
    private final RedPacketMessageHandler messageHandler = new RedPacketMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_redpacket);
        // An absent extra defaults to 2, the topic case; only 4 switches the title to the reply
        // text.
        displayType = getIntent().getIntExtra("extra_type_display", 2);
        redPacketService = DeviceService.getInstance(this);
        redPacketService.registerCallback(this);

        findViewById(R.id.actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(displayType == 4
                ? R.string.redpacket_topic_reply : R.string.add_topic_redpacket);
        amountEdit = (EditText) findViewById(R.id.redpacket_amount);
        countEdit = (EditText) findViewById(R.id.redpacket_count);
        wishEdit = (EditText) findViewById(R.id.redpacket_wish);
        rangeTextView = (TextView) findViewById(R.id.redpacket_range);
        locationTextView = (TextView) findViewById(R.id.redpacket_location);
        rangeTextView.setOnClickListener(this);
        locationTextView.setOnClickListener(this);
        findViewById(R.id.redpacket_send).setOnClickListener(this);

        rangeTextView.setText(R.string.redpacket_range_none);
        RequestParams params = RequestParams.getInstance();
        // (0, 0) is taken as no fix: locationLatLng stays null, and readForm then sends no spot
        // even with a range.
        if (params.getLatitude() != 0 || params.getLongitude() != 0) {
            locationLatLng = new LatLng(params.getLatitude(), params.getLongitude());
        }
        locationName = getString(R.string.redpacket_def_loc_name);
        locationTextView.setText(locationName);
        // allocRange starts at 0, so the spot row begins hidden.
        onRangeChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_left) {
            finish();
        } else if (id == R.id.redpacket_range) {
            showRangeDialog();
        } else if (id == R.id.redpacket_location) {
            showLocationDialog();
        } else if (id == R.id.redpacket_send) {
            send();
        }
    }

    private void showRangeDialog() {
        ArrayList<String> items = new ArrayList<String>();
        // Items keep the order of rangeValues, so list position i stands for rangeValues[i]; for
        // example position 2 is 3000, shown as 3 with the kilometre unit.
        for (int range : rangeValues) {
            items.add(RangeFormatter.formatRange(this, range));
        }
        StringListDialog dialog = new StringListDialog(this, items);
        // The range label is filled with an empty string so it can serve as the title.
        dialog.setTitleText(getString(R.string.redpacket_range_label, ""));
        dialog.setOnItemClickListener(new RangeItemClickListener(this, dialog, items));
        dialog.show();
    }

    /** the spots near the user; with location off, the way to the location settings */
    private void showLocationDialog() {
        if (!AppUtils.isLocationEnabled(this)) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setText(R.string.redpacket_location_off);
            dialog.setSureListener(new LocationSettingsClickListener(this, dialog));
            dialog.show();
            return;
        }
        // A null or empty poiItems ends in a toast without opening the list.
        if (poiItems == null || poiItems.isEmpty()) {
            Toast.makeText(this, R.string.redpacket_no_poi, Toast.LENGTH_SHORT).show();
            return;
        }
        poiDialog = new PoiListDialog(this, (List<PoiItem>) poiItems);
        poiDialog.setOnItemClickListener(new PoiItemClickListener(this));
        poiDialog.show();
        locationChosen = true;
    }

    /** the range picked from the list */
    void onRangeSelected(String text) {
        rangeTextView.setText(text);
        onRangeChanged();
    }

    /** a spot matters only for a packet with a range */
    void onRangeChanged() {
        locationTextView.setVisibility(allocRange > 0 ? View.VISIBLE : View.GONE);
    }

    /** the packet as filled in, or null (with a toast) when something is missing */
    private CreateRedPacketInfo readForm() {
        double amount = 0;
        int num = 0;
        // Both parses share one try: if the amount parses but the count does not, amount keeps its
        // value and the count check refuses; if the amount fails, both stay 0.
        try {
            amount = Double.parseDouble(amountEdit.getText().toString().trim());
            num = Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // left at 0: refused below
        }
        if (amount <= 0) {
            Toast.makeText(this, R.string.redpacket_amount_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (num <= 0) {
            Toast.makeText(this, R.string.redpacket_count_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Each share must be at least 0.01; for example amount 1 with count 200 gives 0.005 and is
        // refused, while amount 1 with count 50 gives 0.02 and passes.
        if (amount / num < 0.01) {
            Toast.makeText(this, R.string.redpacket_amount_too_small, Toast.LENGTH_SHORT).show();
            return null;
        }
        CreateRedPacketInfo info = new CreateRedPacketInfo();
        info.total_amount = amount;
        info.total_count = num;
        String wish = wishEdit.getText().toString().trim();
        // An empty wish is replaced by the default wish string.
        info.wish = TextUtils.isEmpty(wish) ? getString(R.string.redpacket_default_wish) : wish;
        // getStringExtra gives null when the extra is absent, so package_id can be null.
        info.package_id = getIntent().getStringExtra("extra_specified_id");
        info.alloc_range = allocRange;
        // A spot is attached only with a range and a known position; latitude and longitude go as
        // strings along with the shown name.
        if (allocRange > 0 && locationLatLng != null) {
            info.extend_item = new RedPacketExtendInfo(String.valueOf(locationLatLng.latitude),
                    String.valueOf(locationLatLng.longitude), locationName);
        }
        return info;
    }

    private void send() {
        // While count is above 0 a tap does nothing; count is raised even when readForm refuses
        // the form, so a corrected form can only be sent after the one-second reset.
        if (count > 0) {
            return;
        }
        count++;
        resetHandler.sendEmptyMessageDelayed(0, 1000);
        redPacketData = readForm();
        if (redPacketData != null) {
            // The upload runs off the UI thread; its answer comes back through callback.
            new Thread(new SendRedPacketTask(this, this)).start();
        }
    }

    /** whether the packet may go to the server: filled in and none on its way */
    boolean canUpload() {
        return redPacketData != null && sendRequestId == -1;
    }

    @Override
    public void callback(int requestId, Result result) {
        // Answers whose id is not the current upload's are ignored, as is any answer once the
        // screen is finishing.
        if (requestId != sendRequestId || isFinishing()) {
            return;
        }
        // Reset first so canUpload allows another upload whatever the outcome.
        sendRequestId = -1;
        // Status codes 3043 and 3016 skip both the payment and the error toast and go to
        // messageHandler as message 10000.
        if (result.statusCode == 3043 || result.statusCode == 3016) {
            messageHandler.sendEmptyMessage(10000);
        } else if (result.success && result.mResult != null) {
            Gson gson = new Gson();
            // The answer is turned into one JSON tree so the packet fields and its wxpay member
            // are read from the same data.
            JsonObject data = gson.toJsonTree(result.mResult).getAsJsonObject();
            redPacketInfo = gson.fromJson(data, RedPacketInfo.class);
            // Whatever range the answer carries is replaced by the one chosen on this screen.
            redPacketInfo.setAlloc_range(allocRange);
            // setOrderFrom also clears the paid flag, so a success left from an earlier payment
            // cannot trigger the broadcast in onResume.
            PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_REDPACKET);
            JsonElement wxpay = data.get("wxpay");
            // Without a wxpay object no payment starts and the packet is never broadcast, since
            // onResume needs the paid flag.
            if (wxpay != null && wxpay.isJsonObject()) {
                new PayLauncher(this, PayLauncher.TYPE_WECHAT).startWechatPay(gson.fromJson(wxpay, RespPlatOrder.WxPayBean.class));
            } else {
                Toast.makeText(this, R.string.redpacket_pay_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, result.errorMessage != null ? result.errorMessage
                    : getString(R.string.redpacket_send_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /** back from WeChat pay: a paid packet goes to the topic or reply screen, which sends it on */
    @Override
    protected void onResume() {
        super.onResume();
        PayManager pay = PayManager.getInstance();
        // All three must hold: a packet was created here, the current payment is a red packet, and
        // it was reported paid.
        if (redPacketInfo != null && pay.getOrderFrom() == IQuavivioPay.ORDER_FROM.FROM_REDPACKET && pay.isPaySucceeded()) {
            // Clearing the flag before broadcasting keeps a later resume from sending the packet
            // twice.
            pay.setPaySucceeded(false);
            Intent intent = new Intent("com.quavivio.car.app.redpacket.REDPACKET_PAYED_ACTION");
            intent.putExtra("redpacket_data", redPacketInfo);
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops DeviceService from calling back into a destroyed screen; removing
        // messages drops any pending count reset.
        redPacketService.unregisterCallback(this);
        resetHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
