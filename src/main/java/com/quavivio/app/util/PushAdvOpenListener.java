/*
 * Handles clicks on the ad picture. It opens DisclaimerActivity with the ad URL under the "URL"
 * extra, dismisses the dialog, and then recycles and clears the shared bitmap.
 */
package com.quavivio.app.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.quavivio.app.car.activity.DisclaimerActivity;

class PushAdvOpenListener implements View.OnClickListener {

	final PushAdvDialog owner;
	final String url;
	final AlertDialog dialog;
	
	PushAdvOpenListener(PushAdvDialog owner, String url, AlertDialog dialog) {
		this.owner = owner;
		this.url = url;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Intent adIntent=new Intent(owner.context,DisclaimerActivity.class);
		adIntent.putExtra("URL",url);
		owner.context.startActivity(adIntent);
		dialog.dismiss();
		// The bitmap is still null when the picture is clicked before the download has stored a
		// result.
		if(owner.bitmap!=null){
			owner.bitmap.recycle();
			owner.bitmap=null;
		}
	}

}
