/*
 * Static helpers for the location permission and for dialogs that send the user to system
 * settings. On API 23 and above, the Activity overload of checkLocationPermission requests the
 * permission at runtime, while the Fragment overload shows the location hint dialog instead. Below
 * 23, both overloads show the hint when the app's current location is missing or has a zero
 * coordinate. showLocationHintDialog wires DismissClickListener and LocationSettingsClickListener
 * into a PermissionDialog.
 */
package com.quavivio.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

public class PermissionUtil {

    /**
     * Either fine or coarse location is enough. Below API 23, permissions are granted at install
     * time, so the result is true.
     */
    public static boolean hasLocationPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 ||
            PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
            PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return Build.VERSION.SDK_INT < 23 ||
                PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean requestLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Asks only for fine location. The answer arrives in the activity's
            // onRequestPermissionsResult with request code 123.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            return true;
        }
        return false;
    }

    public static void checkLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtil.hasLocationPermission(activity)) {
                PermissionUtil.requestLocationPermission(activity);
            }
        } else {
            // Below API 23 a permission cannot be missing at runtime, so a null location or a zero
            // longitude or latitude is treated as having no usable location.
            if (CarOnlineApp.getCurrentLocation() == null ||
                    CarOnlineApp.getCurrentLocation().getLongitude() == 0 ||
                    CarOnlineApp.getCurrentLocation().getLatitude() == 0) {
                showLocationHintDialog(activity);
            }
        }
    }

    public static void checkLocationPermission(Fragment fragment) {
        // Returns without doing anything for a fragment that is not attached, whose getActivity
        // could be null.
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtil.hasLocationPermission(activity)) {
                // Unlike the Activity overload, this does not request the permission; it shows the
                // dialog that leads to location settings.
                showLocationHintDialog(activity);
            }
        } else {
            if (CarOnlineApp.getCurrentLocation() == null ||
                    CarOnlineApp.getCurrentLocation().getLongitude() == 0 ||
                    CarOnlineApp.getCurrentLocation().getLatitude() == 0) {
                showLocationHintDialog(activity);
            }
        }
    }

    public static void showLocationHintDialog(Activity activity) {
        PermissionDialog dialog = new PermissionDialog(activity, activity.getString(R.string.location_permission_hint));
        // The first listener only dismisses; the second opens location settings and then
        // dismisses.
        dialog.setOnButtonClickListeners(new DismissClickListener(dialog), new LocationSettingsClickListener(activity, dialog));
        dialog.show();
    }

    public static void showPermissionDialog(Context mContext, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setPositiveButton("去授权", listener)
                .setNegativeButton("取消", null);
        // Back presses and outside taps do not close these dialogs, so only a button can close
        // them. A null negative listener just closes the dialog.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showPermissionDialogDefault(Context mContext, String message, DialogInterface.OnClickListener listener) {
        // Uses the settings-button labels and leaves the cancel button without a listener.
        showSettingsDialog(mContext, message, listener, null);
    }

    public static void showSettingsDialog(Context mContext, String message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setPositiveButton("去设置", listener)
                .setNegativeButton("取消", cancelListener);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public interface PermissionDialogListener {

        void onConfirm();

        void onCancel();
    }

    public static void openAppSettings(Context mContext) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open this package's app-details screen through a "package:" URI; older
        // releases target the settings app's component directly.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        mContext.startActivity(intent);
    }


}
