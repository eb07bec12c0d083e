/*
 * Message handler for DeviceCutActivity with two message codes. Code 1 queries the cut state from
 * a packed string. Code 2 retries and then schedules a status query. Other codes are ignored.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

class CutMessageHandler extends Handler {
    final DeviceCutActivity activity;

            CutMessageHandler(DeviceCutActivity activity) {
                this.activity = activity;
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // msg.obj must be a String holding two comma-separated values; for example
                        // "A,B" gives "A" and "B". With no comma, strings[1] throws.
                        String[] strings = ((String) msg.obj).split(",");
                        activity.queryCutState(strings[0], strings[1]);
                        break;
                    case 2:
                        activity.retryQuery();
                        activity.scheduleStatusQuery();
                        break;
                }
            }
        }
