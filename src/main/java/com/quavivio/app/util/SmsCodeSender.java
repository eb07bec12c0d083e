/*
 * Sends a phone verification SMS through two chained requests, then runs the button countdown.
 * sendCode checks the number and requestSmsCode fetches a random value. RandomResponseObserver
 * hands that value to sendSmsWithSign, which builds the encrypted payload and sends it, and
 * SmsSendObserver then starts CountdownTicker. The ticker and both observers share this object's
 * package-level button, handler, activity and seconds counter. The activity must be a
 * BaseActivity, because it holds the request disposables.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.RequestParams;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.Random;
import com.quavivio.crypto.SecretCodec;

import io.reactivex.disposables.Disposable;

public class SmsCodeSender
{

    private static final int DEFAULT_COUNTDOWN = 60;

    TextView codeButton;
    int countdownSeconds = DEFAULT_COUNTDOWN;
    /**
     * A no-argument Handler binds to the constructing thread's looper, so the ticker runs on the
     * thread that built this sender.
     */
    Handler handler = new Handler();
    Activity activity;

    Runnable countdownRunnable = new CountdownTicker(this);

    public SmsCodeSender(TextView button, Activity activity)
    {
        codeButton = button;
        this.activity = activity;
    }

    public void sendCode(String phone)
    {
        if (TextUtils.isEmpty(phone))
        {
            Toast.makeText(activity, "请输入手机号！", Toast.LENGTH_SHORT).show();
        } else
        {
            if (!isValidPhone(phone))
            {
                Toast.makeText(activity, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
            } else
            {
                requestSmsCode(phone);
            }
        }
    }

    /**
     * Cancels pending ticks only; the counter and the button's text and enabled state stay as they
     * are.
     */
    public void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }

    private void requestSmsCode(String phone) {
        // The subscription is added to the activity's disposables so it ends with the activity.
        Disposable disposable = DataRepository.getInstance()
                .getRandom(RequestParams.getInstance().getAccessToken())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new RandomResponseObserver(this, phone));

        ((BaseActivity) activity).addDisposable(disposable);
    }

    final void sendSmsWithSign(Random random, String phone) {
        // The key is hashed from the current Unix time in seconds joined with a fixed string, so
        // it changes every second.
        String md5AndKey = DeviceUtils.md5HexNullSafe((System.currentTimeMillis() / 1000) + "SIGN_SALT_PLACEHOLDER");
        // The plain text is the phone and the random value joined by '|'; a random value of 42
        // gives the phone followed by "|42".
        String encryptedData = new SecretCodec().encrypt(phone + "|" + random.random, md5AndKey, "3.7.0");

        Disposable subscribe = DataRepository.getInstance()
                .sendSmsCode(phone, encryptedData, RequestParams.getInstance().getAccessToken())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SmsSendObserver(this));
        ((BaseActivity) activity).addDisposable(subscribe);
    }

    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // Matches the whole string: 11 characters beginning with 1, the last nine of them
            // digits.
            String regex = "^1[3|4|5|6|7|8|9][0-9]\\d{8}$";
            return phone.matches(regex);
        }
    }
}
