/*
 * Autofills vehicle fields from the screen's saved record list once the plate field holds exactly
 * six characters.
 */
package com.quavivio.app.car.weizhang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavivio.app.car.bean.WeiZhang;

class PlateTextWatcher implements TextWatcher {
	final WeiZhangMainActivity weizhangActivity;

	PlateTextWatcher(WeiZhangMainActivity weiZhangMainActivity) {
		this.weizhangActivity = weiZhangMainActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Without saved records, no field is touched.
		if ((weizhangActivity.weizhangList == null) || (weizhangActivity.weizhangList.size() <= 0)) {
			return;
		}
		if (editable.toString().length() == 6) {
			String shortName = "";
			String carFrame = "";
			String engineNumber = "";
			for (WeiZhang oldWeizhang : weizhangActivity.weizhangList) {
				// The first record whose stored plate contains the typed text wins, so a
				// short-name prefix on the stored plate does not block a match.
				if (oldWeizhang.chepai_number.contains(editable.toString().trim())) {
					shortName = oldWeizhang.short_name;
					carFrame = oldWeizhang.chejia_number;
					engineNumber = oldWeizhang.engine_number;
					break;
				}
			}
			// With no match these become empty, which clears any earlier autofill.
			weizhangActivity.shortNameText.setText(shortName);
			weizhangActivity.frameNumberEdit.setText(carFrame);
			weizhangActivity.engineNumberEdit.setText(engineNumber);
		}
	}
}
