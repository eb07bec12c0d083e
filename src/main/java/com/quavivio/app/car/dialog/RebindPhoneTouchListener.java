/*
 * Consumes every ACTION_DOWN on the code area so the press does not reach views beneath; every
 * other action returns false.
 */
package com.quavivio.app.car.dialog;

import android.view.MotionEvent;
import android.view.View;

class RebindPhoneTouchListener implements View.OnTouchListener {
    final RebindPhoneSmsDialog dialog;

    RebindPhoneTouchListener(RebindPhoneSmsDialog rebindPhoneSmsDialog){
        this.dialog = rebindPhoneSmsDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
