// Stands in for com.muzhi.camerasdk.PreviewActivity (muzhi photo-picker SDK, not served): shows the
// images of the request one at a time from "position" (a tap shows the next one), and on leaving answers
// with the same images.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

public class PreviewActivity extends Activity {

    private CameraSdkParameterInfo info;
    private ImageView imageView;
    private TextView indexView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            info = (CameraSdkParameterInfo) getIntent().getExtras().getSerializable(CameraSdkParameterInfo.EXTRA_PARAMETER);
        }
        if (info == null) {
            info = new CameraSdkParameterInfo();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        indexView = new TextView(this);
        indexView.setTextColor(0xFFFFFFFF);
        root.addView(indexView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position + 1);
            }
        });
        show(info.getPosition());

        Intent result = new Intent();
        result.putExtra(CameraSdkParameterInfo.EXTRA_PARAMETER, info);
        setResult(RESULT_OK, result);
    }

    private void show(int index) {
        int count = info.getImage_list() == null ? 0 : info.getImage_list().size();
        if (count == 0) {
            indexView.setText("0/0");
            return;
        }
        position = ((index % count) + count) % count;
        indexView.setText((position + 1) + "/" + count);
        Glide.with(this).load(info.getImage_list().get(position)).into(imageView);
    }
}
