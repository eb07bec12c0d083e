// Stands in for com.muzhi.camerasdk.PhotoPickActivity (muzhi photo-picker SDK, not served): no gallery is
// browsed; it answers at once with the images it is given - the request's image_list and the intent's
// data URI, if any - up to max_image. With none it answers "cancelled" without data.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

public class PhotoPickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        CameraSdkParameterInfo info = null;
        if (request.getExtras() != null) {
            info = (CameraSdkParameterInfo) request.getExtras().getSerializable(CameraSdkParameterInfo.EXTRA_PARAMETER);
        }
        if (info == null) {
            info = new CameraSdkParameterInfo();
        }
        ArrayList<String> images = new ArrayList<String>();
        if (info.getImage_list() != null) {
            images.addAll(info.getImage_list());
        }
        Uri data = request.getData();
        if (data != null && data.getPath() != null) {
            images.add(data.getPath());
        }
        while (images.size() > Math.max(info.getMax_image(), 1)) {
            images.remove(images.size() - 1);
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            info.setImage_list(images);
            Intent result = new Intent();
            result.putExtra(CameraSdkParameterInfo.EXTRA_PARAMETER, info);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
