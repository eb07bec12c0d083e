/*
 * When submit is tapped, builds a query from the main screen's fields and, only if the screen's
 * validation accepts it, saves the entry to the database and opens the result screen with the
 * query attached.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cheshouye.api.client.json.CarInfo;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.WeiZhang;

class SubmitClickListener implements View.OnClickListener {
	final WeiZhangMainActivity weizhangActivity;

	SubmitClickListener(WeiZhangMainActivity weiZhangMainActivity) {
		this.weizhangActivity = weiZhangMainActivity;
	}

	@Override
	public void onClick(View view) {
		CarInfo queryInfo = new CarInfo();
		String shortNameStr = weizhangActivity.shortNameText.getText().toString().trim();
		String numberPart = weizhangActivity.plateNumberEdit.getText().toString().trim();
		if (null != weizhangActivity.cityText.getText() && (!weizhangActivity.cityText.getText().equals(""))) {
			weizhangActivity.cityText.getText().toString().trim();
		}
		
		// The city id comes from the city view's tag, not its text, and stays unset when the tag
		// is null or empty.
		if (null != weizhangActivity.cityText.getTag() && (!weizhangActivity.cityText.getTag().equals(""))) {
			queryInfo.setCity_id(Integer.parseInt(weizhangActivity.cityText.getTag().toString().trim()));
		}

		String frameNumStr = weizhangActivity.frameNumberEdit.getText().toString().trim();
		String engineNumStr = weizhangActivity.engineNumberEdit.getText().toString().trim();
		Intent intent = new Intent();
		queryInfo.setChejia_no(frameNumStr);
		// Both the queried plate and the saved plate are the short name followed by the typed
		// number part.
		queryInfo.setChepai_no(shortNameStr + numberPart);
		queryInfo.setEngine_no(engineNumStr);
		Bundle bundle = new Bundle();
		// The query travels as a serializable extra under the key carInfo.
		bundle.putSerializable("carInfo", queryInfo);
		intent.putExtras(bundle);
		if (weizhangActivity.validateQuery(queryInfo)) {
			WeiZhang addWeizhang = new WeiZhang(shortNameStr, shortNameStr + numberPart, frameNumStr, engineNumStr);
			CarOnlineApp.mDb.saveWeiZhang(addWeizhang);
			intent.setClass(weizhangActivity, WeizhangResult.class);
			weizhangActivity.startActivity(intent);
		}
	}
}
