/*
 * On message 0 from PushAdvImageLoader, puts the owner's downloaded bitmap into the owner's
 * picture view, on the handler's looper.
 */
package com.quavivio.app.util;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PushAdvImageHandler extends Handler {

	final PushAdvDialog owner;
	
	PushAdvImageHandler(PushAdvDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==0){
			((ImageView)owner.picView).setImageBitmap(owner.bitmap);
		}
	}

			
}
