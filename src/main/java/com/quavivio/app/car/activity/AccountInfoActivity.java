/*
 * Loads the account's dealer with one request and fills the screen from the first dealer in the
 * answer. refresh hides the retry row and shows loading before the call; an empty answer or a
 * request error shows the retry row again, and that row is wired to AccountInfoClickListener. The
 * phone row goes through a CALL_PHONE permission request before dialling, and the address row is
 * wired to CopyAddressClickListener.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.widget.TextViewEx;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespDealer;
import com.quavivio.app.util.PermissionUtil;

/**
 * "汽车管家": the service provider (dealer) of the account, with contact, phone (tap to call),
 * renewal note and address (tap to copy). A failed load shows a retry row.
 */
public class AccountInfoActivity extends BaseActivity {

    TextViewEx addressView;
    private TextView nameView;
    private TextView contactView;
    private TextView phoneView;
    private TextView renewalView;
    private View contentLayout;
    private View retryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.mine_item_title_sp);
        findViewById(R.id.left_button).setOnClickListener(new AccountInfoCloseListener(this));
        nameView = (TextView) findViewById(R.id.tv_dealer_name);
        contactView = (TextView) findViewById(R.id.tv_dealer_contact);
        phoneView = (TextView) findViewById(R.id.tv_dealer_phone);
        renewalView = (TextView) findViewById(R.id.tv_dealer_renewal);
        addressView = (TextViewEx) findViewById(R.id.tv_dealer_address);
        contentLayout = findViewById(R.id.content_layout);
        retryLayout = findViewById(R.id.retry_layout);
        retryLayout.setOnClickListener(new AccountInfoClickListener(this));
        findViewById(R.id.address_layout).setOnClickListener(new CopyAddressClickListener(this));
        // The number is read from the view at tap time, so before a load it is empty and
        // callDealer ignores the tap.
        findViewById(R.id.phone_layout).setOnClickListener(v -> callDealer(phoneView.getText().toString()));
        refresh();
    }

    void refresh() {
        // Hidden at the start so that a retry does not leave the row showing while the new call
        // runs.
        retryLayout.setVisibility(View.GONE);
        showLoading();
        // The request carries the common parameters plus the account's access token.
        addDisposable(DataRepository.getApi().getDealerInfo(RequestParams.getInstance().getRequestParams(),
                CarOnlineApp.sToken.access_token)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiSubscriber<RespDealer>() {
                    @Override
                    public void onNext(RespDealer resp) {
                        dismissLoading();
                        // A null or empty dealer list is treated like a failure but shows no
                        // toast.
                        if (resp.getData() == null || resp.getData().isEmpty()) {
                            retryLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Only the first dealer is shown; any others in the list are ignored.
                        RespDealer.DealerBean dealer = resp.getData().get(0);
                        // Content becomes visible only on success; a later failed retry does not
                        // hide it again.
                        contentLayout.setVisibility(View.VISIBLE);
                        nameView.setText(dealer.name);
                        contactView.setText(dealer.contact);
                        phoneView.setText(dealer.phone);
                        renewalView.setText(dealer.renewal);
                        addressView.setText(dealer.addr);
                    }

                    @Override
                    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
                        dismissLoading();
                        retryLayout.setVisibility(View.VISIBLE);
                        // An error shows the retry row and also a toast with the error's code
                        // message.
                        showToast(t.getErrCodeMessage());
                    }
                }));
    }

    private void callDealer(String phone) {
        // An empty number ends here, before any permission prompt.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // requestEach reports the outcome of the permission request for CALL_PHONE.
        rxPermissions.requestEach(android.Manifest.permission.CALL_PHONE).subscribe(permission -> {
            if (permission.granted) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            } else if (permission.shouldShowRequestPermissionRationale) {
                PermissionUtil.showPermissionDialogDefault(this, getString(R.string.per_call_hint),
                        new DialogConfirmListener2(this));
            }
        });
    }
}
