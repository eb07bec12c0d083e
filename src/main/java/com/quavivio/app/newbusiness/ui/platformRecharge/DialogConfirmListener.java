package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener{

    final PlatRechargeDetailActivity activity;

    DialogConfirmListener(PlatRechargeDetailActivity activity) {
        this.activity = activity;
    }


    /**
     * Dismisses the dialog before handing cancelToast()'s result to the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.onConfirmDialog(activity.cancelToast());
    }

}
