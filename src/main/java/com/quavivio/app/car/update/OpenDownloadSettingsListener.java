/*
 * Positive-button handler of the enable-download-manager dialog. It ignores the dialog and the
 * button index and opens the downloads provider's settings via openAppSettings.
 */
package com.quavivio.app.car.update;

import android.content.Context;
import android.content.DialogInterface;

final class OpenDownloadSettingsListener implements DialogInterface.OnClickListener {

    final Context context;

    OpenDownloadSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManagerUtils.openAppSettings(context);
    }
}
