// Stands in for com.tbruyelle.rxpermissions2.RxPermissions (not served): answers each permission from
// Android's checkSelfPermission, without showing the system request dialog.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    /** One Permission per name, in order. */
    public Observable<Permission> requestEach(String... permissions) {
        // The checks run here, when requestEach is called, not on subscription as in the library,
        // so later subscribers all get these same answers.
        List<Permission> result = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = isGranted(name);
            boolean rationale = !granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(name);
            result.add(new Permission(name, granted, rationale));
        }
        return Observable.fromIterable(result);
    }
}
