// Stands in for com.muzhi.camerasdk.view.ThumbnailImageView (muzhi photo-picker SDK, not served): an
// image with a small "GIF" mark when the image it shows is a GIF, and optionally the number of pictures.
package com.muzhi.camerasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ThumbnailImageView extends FrameLayout {

    private final ImageView imageView;
    private final TextView typeView;
    private final TextView countView;

    public ThumbnailImageView(Context context) {
        this(context, null);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        typeView = new TextView(context);
        typeView.setText("GIF");
        typeView.setTextSize(10);
        typeView.setTextColor(0xFFFFFFFF);
        typeView.setBackgroundColor(0x99000000);
        typeView.setVisibility(View.GONE);
        addView(typeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
        countView = new TextView(context);
        countView.setTextSize(12);
        countView.setTextColor(0xFFFFFFFF);
        countView.setBackgroundColor(0x99000000);
        countView.setVisibility(View.GONE);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.BOTTOM));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Shows the GIF mark when the path or URL names a GIF. */
    public void setImageType(String url) {
        boolean gif = url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
        typeView.setVisibility(gif ? View.VISIBLE : View.GONE);
    }

    /** Shows the total number of pictures ("共N张") over this one. */
    public void setImageCountText(int count) {
        countView.setText("共" + count + "张");
        countView.setVisibility(View.VISIBLE);
    }
}
