/*
 * Loading-dialog listener for the add-topic screen. Its dismiss and cancel callbacks are both
 * empty, so closing the dialog triggers nothing here.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class TopicDialogListener implements com.quavivio.app.framework.widget.LoadingDialog.DialogListener {

    final CommunityAddTopicActivity activity;

    TopicDialogListener(CommunityAddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
