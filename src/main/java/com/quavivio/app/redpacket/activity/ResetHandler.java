/*
 * Resets the create activity's count field to 0 when a message with what 0 arrives. Every message
 * is then passed on to the base Handler.
 */
package com.quavivio.app.redpacket.activity;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {  
    final CreateRedPacketActivity activity;

    ResetHandler(CreateRedPacketActivity activity) {
        super();
        this.activity = activity;
    }  
  
  
    @Override  
    public void handleMessage(Message msg) {  
    	if (msg.what == 0) {
    		activity.count = 0;  
    	}
        super.handleMessage(msg);  
    }  
}
