/*
 * Checks whether the system downloads provider package is enabled. If it is not, it shows a dialog
 * that can only be left through its button. That button opens the package's settings page, or the
 * general application list if that page cannot be opened.
 */
package com.quavivio.app.car.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * download manager utility
 */
public class DownloadManagerUtils {

    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

    /**
     * check download manager is enabled.
     */
    public static boolean ensureDownloadManagerEnabled(Context context) {
        // Returns the state found before the dialog appears. The dialog does not block, so callers
        // should stop on false instead of waiting for the user.
        boolean enabled = isDownloadManagerEnabled(context);
        if (!enabled) {
            AlertDialog dialog = buildEnableDialog(context);
            dialog.show();
        }

        return enabled;
    }

    private static boolean isDownloadManagerEnabled(Context context) {

        // The platform throws IllegalArgumentException if this package is not installed, and
        // nothing here catches it.
        int state = context.getPackageManager()
                .getApplicationEnabledSetting(DOWNLOADS_PACKAGE);

        boolean enabled = true;

        // Above SDK 18 the disabled-until-used state also counts as disabled; at 18 and below,
        // only the two plain disabled states do. Any other state, including default, counts as
        // enabled.
        if (Build.VERSION.SDK_INT > 18) {
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                enabled = false;
            }

        } else {

            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                enabled = false;
            }
        }

        return enabled;
    }

    private static AlertDialog buildEnableDialog(Context context) {

        TextView view = new TextView(context);
        view.setTextSize(16.0f);
        view.setText("请打开下载管理器");

        // Not cancelable, so Back or an outside touch cannot dismiss it; the positive button is
        // the only way out.
        AlertDialog dlg = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", new OpenDownloadSettingsListener(context))
                .setCancelable(false).create();

        return dlg;
    }

    static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + DOWNLOADS_PACKAGE));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ThrowableExtension.printStackTrace(ex);
            context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

}
