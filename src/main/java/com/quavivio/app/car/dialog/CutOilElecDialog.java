/*
 * Builds a centered dialog, not cancelled by outside touches, that offers to cut oil and
 * electricity, with texts chosen by isForce. The constructor inflates the layout, wires close and
 * cancel to dismiss and hands the confirm button to the caller's listener; show then sizes the
 * window. create only constructs, so show must still be called.
 */
package com.quavivio.app.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class CutOilElecDialog {

    private Activity activity;
    private Dialog dialog;

    public CutOilElecDialog(Activity activity, View.OnClickListener listener, boolean isForce) {
        this.activity = activity;

        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_cut_oil_elec, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        TextView infoView = (TextView) contentView.findViewById(R.id.tv_info);
        View closeView = contentView.findViewById(R.id.iv_close);
        // Close and cancel both route to dismiss, which does nothing when the dialog is not
        // showing.
        closeView.setOnClickListener(v -> this.dismiss());

        View cancelView = contentView.findViewById(R.id.btn_cancel_cut);
        cancelView.setOnClickListener(v -> this.dismiss());

        Button okView = (Button) contentView.findViewById(R.id.btn_cut_oil_elec);
        // Only the caller's listener runs on this button; this class does not dismiss after it.
        okView.setOnClickListener(listener);

        if (isForce) {
            titleView.setText(R.string.cut_do_oil_elec_title_tip);
            infoView.setText(R.string.cut_oil_elec_tips);
            okView.setText(R.string.cut_force_oil_elec);
        } else {
            titleView.setText(R.string.cut_do_oil_elec_title);
            String text = this.activity.getString(R.string.cut_oil_elec_alert);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan span = new ForegroundColorSpan(-65536);
            ForegroundColorSpan span2 = new ForegroundColorSpan(-65536);
            // Span offsets are fixed character positions in the alert string, so that string must
            // be at least 14 characters long or setSpan throws IndexOutOfBoundsException; the
            // second span covers the six characters before the last one.
            builder.setSpan(span, 8, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(span2, text.length() - 7, text.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            infoView.setText(builder);
            okView.setText(R.string.cut_check_oil_elec);
        }

        dialog = new Dialog(this.activity, R.style.dialog_date_time_style);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.AnimPopScale);
        }

        dialog.setContentView(contentView);
    }

    @RequiresApi(api = 17)
    public void show() {
        // show does nothing once the activity is destroyed or while the dialog is already showing;
        // isDestroyed needs API 17, hence the annotation.
        if (!activity.isDestroyed() && dialog != null && !dialog.isShowing()) {
            dialog.show();
            if (dialog.getWindow() != null) {
                // Sized after show: 85% of the display width, so a 1080-pixel display gives 918
                // pixels, with the height wrapping the content.
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = (int) ((double) activity.getWindowManager().getDefaultDisplay().getWidth() * 0.85D);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
            }
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static CutOilElecDialog create(Activity activity, View.OnClickListener listener, boolean isForce) {
        return new CutOilElecDialog(activity, listener, isForce);
    }
}
