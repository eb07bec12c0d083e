/*
 * Shows the remaining time of an Android countdown in a TextView as mm:ss, with an optional
 * suffix, on every tick. When the countdown ends, it calls the finish callback if one is set;
 * otherwise it writes 00:00 itself. The suffix and listener are read at each tick or at the
 * finish, so set them before start() to affect the first ticks.
 */
package com.quavivio.app.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

public class CountdownTextTimer extends CountDownTimer
{
    private TextView timerText;
    private FinishCallback listener;
    private String suffix;

    public void setFinishListener(FinishCallback callback)
    {
        listener = callback;
    }

    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    public CountdownTextTimer(long millisInFuture, long countDownInterval, TextView view)
    {
        super(millisInFuture, countDownInterval);
        timerText = view;
    }

    /**
     * Ticks once a second.
     */
    public CountdownTextTimer(long totalMillis, TextView view)
    {
        super(totalMillis, 1000);
        timerText = view;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division drops the partial second, so 59999 ms shows as 00:59.
        timerText.setText(formatTime(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish()
    {
        if (listener != null)
        {
            listener.onCountdownFinish();
        }
        else
        {
            timerText.setText("00:00");
        }
    }

    private String formatTime(long totalSeconds)
    {
        // For example, 125 s gives 2 minutes and 5 seconds, shown as 02:05. Minutes are not
        // capped, so 6000 s shows as 100:00.
        long minutes = (int) (totalSeconds / 60);
        long seconds = (int) (totalSeconds - 60 * minutes);
        StringBuilder builder = new StringBuilder();
        builder.append(minutes < 10 ? "0" + minutes : minutes);
        builder.append(":");
        builder.append(seconds < 10 ? "0" + seconds : seconds);
        if (!TextUtils.isEmpty(suffix))
        {
            builder.append(" ").append(suffix);
        }
        return builder.toString();
    }

    public interface FinishCallback
    {
        void onCountdownFinish();
    }
}
