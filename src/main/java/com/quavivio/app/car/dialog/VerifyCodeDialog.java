/*
 * Shows a centred dialog that asks for a code sent to a given phone number and hands the entered
 * code to a listener. The constructor inflates and wires everything, including an SmsCodeSender
 * bound to the get-code label. show sizes the window after displaying it, and dismiss stops the
 * sender's countdown before closing. The listener fires each time the code field reports 6
 * characters, and the dialog does not close itself on that event.
 */
package com.quavivio.app.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.appWidget.CodeEditText;
import com.quavivio.app.util.SmsCodeSender;

public class VerifyCodeDialog {
    private Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private TextView phoneView;
    private CodeEditText codeEdit;
    private TextView getCodeView;

    private VerifyCodeListener listener;
    /**
     * Sends codes and runs the countdown shown on getCodeView; dismiss stops it.
     */
    private SmsCodeSender countdown;

    public VerifyCodeDialog(@NonNull Activity context, String phone, VerifyCodeListener listener) {
        this.activity = context;
        this.listener = listener;

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_verify_code_layout, null);
        titleView = (TextView) layout.findViewById(R.id.tv_title);
        titleView.setText("输入验证码强制断油电");
        phoneView = (TextView) layout.findViewById(R.id.pay_code_num);
        codeEdit = (CodeEditText) layout.findViewById(R.id.pay_code_edit);
        getCodeView = (TextView) layout.findViewById(R.id.tv_get_code);

        layout.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());

        phoneView.setText(activity.getString(R.string.pay_code_send_phone, phone));
        codeEdit.setOnTextFinishListener((s, length) -> {
            // Only a length of exactly 6 triggers the callback, which receives the
            // construction-time phone and the trimmed code.
            if (length == 6) {
                this.listener.onCodeEntered(phone, s.toString().trim());
            }
        });
        countdown = new SmsCodeSender(getCodeView, activity);
        // Each tap asks the sender to send a code to the same phone number given at construction.
        getCodeView.setOnClickListener(v -> countdown.sendCode(phone));

        dialog = new Dialog(activity, R.style.dialog_date_time_style);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.AnimPopScale);
        }
        dialog.setContentView(layout);
    }

    public void show(){
        if(dialog!=null) {
            dialog.show();
            if(dialog.getWindow()!=null){
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The width is 85% of the display width, so 1080 px gives 918 px; the cast drops
                // any fraction.
                params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.85);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);        // 重新设置了dialog大小，该方法必须放在后面
            }

        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // The countdown is stopped only when the dialog was showing; on a hidden dialog the
            // call does nothing.
            countdown.stopCountdown();
            dialog.dismiss();
        }
    }

    public static interface VerifyCodeListener {
        void onCodeEntered(String phone, String code);
    }

    public static VerifyCodeDialog create(Activity context, String phone, VerifyCodeListener listener) {
        return new VerifyCodeDialog(context, phone, listener);
    }
}
