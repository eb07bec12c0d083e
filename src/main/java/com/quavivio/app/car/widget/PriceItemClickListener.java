/*
 * Handles a choice in the price popup, which closes on every click. A position inside the price
 * rule list that the register view marks selectable becomes the price index. The text then shows
 * that rule's name, and the price change listener, if set, is notified.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavivio.app.car.bean.ActPrice;
import com.quavivio.app.car.bean.PriceRule;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
	final ActRegisterView registerView;
	final StringListDialog pricePopup;
	final ActPrice price;
	final TextView priceText;

	PriceItemClickListener(ActRegisterView registerView,StringListDialog pricePop,ActPrice thisPrice,TextView thistext) {
		this.registerView = registerView;
		this.pricePopup = pricePop;
		this.price = thisPrice;
		this.priceText = thistext;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pricePopup.dismiss();
		if (position >= 0 && position < price.getPrice_rule().size()) {
			if (registerView.isPriceSelectable(position)) {
				price.setPrice_index(position);
				// The cast to PriceRule lets getName be called on the list element.
				priceText.setText(((PriceRule) price.getPrice_rule().get(position))
						.getName());
				if(registerView.priceChangeListener!= null){
					registerView.priceChangeListener.onPriceChanged();
				}
			}
		}
	}

}
