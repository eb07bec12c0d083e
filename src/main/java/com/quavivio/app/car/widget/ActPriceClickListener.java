/*
 * Ties one price row to its data: each click hands the captured ActPrice, together with the
 * TextView passed in with it, to the owning ActRegisterView's onPriceClick, which decides what the
 * pick means.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.bean.ActPrice;

class ActPriceClickListener implements View.OnClickListener {
    final ActRegisterView actRegisterView;
    final ActPrice actPrice;
    final TextView priceView;

    ActPriceClickListener(ActRegisterView actRegisterView, ActPrice actPrice, TextView priceView) {
        this.actRegisterView = actRegisterView;
        this.actPrice = actPrice;
        this.priceView = priceView;
    }

    @Override
    public void onClick(View v) {
        actRegisterView.onPriceClick(actPrice, priceView);
    }
}
