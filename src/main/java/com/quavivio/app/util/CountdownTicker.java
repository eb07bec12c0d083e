/*
 * Drives the SMS button countdown by reading and writing SmsCodeSender's shared fields, reposting
 * itself every second while seconds remain.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.R;

class CountdownTicker implements Runnable {
    final SmsCodeSender owner;

    CountdownTicker(SmsCodeSender smsCodeSender) {
        this.owner = smsCodeSender;
    }

    @Override
   public void run()
    {
        // It reposts before checking, so the last run cancels the post it just queued via
        // removeCallbacks. That works because SmsCodeSender's countdownRunnable is this same
        // instance.
        owner.handler.postDelayed(this, 1000);
        if (owner.countdownSeconds > 0)
        {
            owner.codeButton.setEnabled(false);
            owner.countdownSeconds--;
            owner.codeButton.setText(owner.countdownSeconds + "秒");
            return;
        }
        owner.codeButton.setEnabled(true);
        owner.codeButton.setText(R.string.pay_code_get);
        // Resetting to 60 makes the next send start a full countdown.
        owner.countdownSeconds = 60;
        owner.handler.removeCallbacks(owner.countdownRunnable);
    }
}
