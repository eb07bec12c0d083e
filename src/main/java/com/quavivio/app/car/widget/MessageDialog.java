/*
 * Shows a message dialog with optional blocks (loginConfirmPressView, loginModifyLayout,
 * newUserLayout, gpsLayout) that start hidden and are revealed by the show methods. Views are
 * looked up only in onCreate, which Android runs when the dialog is first shown or created. Until
 * then the fields are null, so setMessage and the show methods skip them and must be called after
 * the dialog has been shown. Each button gets a small listener class that forwards to the
 * MessageDialogListener passed to the constructor; the one-argument constructor leaves it null, so
 * every button is inert.
 */
package com.quavivio.app.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme, MessageDialogListener l) {
        super(context, theme);
        listener = l;
        // Touching outside closes the dialog by default. showModifyPassword turns this off, and
        // nothing in this class turns it back on.
        setCanceledOnTouchOutside(true);
    }

    MessageDialogListener listener;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window features only before content is set, so this call must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal_layout);
        // initViews needs the inflated layout, so it runs after setContentView.
        initViews();
    }

    private Button positiveButton;
    private TextView messageView;
    private TextView message2View;
    private View loginConfirmPressView;
    private View lineView;
    private View lineView2;
    private View message3View;

    private View loginModifyLayout;
    private Button loginModifyButton;
    private Button cancelModifyButton;

    private View newUserLayout;
    private Button newUserButton;
    private Button cancelNewUserButton;

    private View gpsLayout;
    private Button gpsButton;
    private Button cancelGpsButton;

    private void initViews() {
        // Replaces the default window background with a BitmapDrawable that has no bitmap and
        // draws nothing, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        positiveButton = (Button) findViewById(R.id.positiveButton);
        messageView = (TextView) findViewById(R.id.message);
        message2View = (TextView) findViewById(R.id.message2);
        loginConfirmPressView = findViewById(R.id.loginConfirmPressView);
        // The optional parts start hidden here. lineView uses INVISIBLE and keeps its space, while
        // the button blocks use GONE.
        loginConfirmPressView.setVisibility(View.GONE);
        lineView = findViewById(R.id.lineView);
        lineView.setVisibility(View.INVISIBLE);
        lineView2 = findViewById(R.id.lineView2);
        message3View = findViewById(R.id.message3);

        loginModifyLayout = findViewById(R.id.ll_loginModifyPassword);
        loginModifyLayout.setVisibility(View.GONE);
        loginModifyButton = (Button) findViewById(R.id.bt_loginModifyPassword);
        cancelModifyButton = (Button) findViewById(R.id.bt_cancelModifyPassword);

        newUserLayout = findViewById(R.id.ll_newUserIndication);
        newUserLayout.setVisibility(View.GONE);
        newUserButton = (Button) findViewById(R.id.bt_newUserIndication);
        cancelNewUserButton = (Button) findViewById(R.id.bt_cancelNewUserIndication);

        gpsLayout = findViewById(R.id.ll_gpsIndication);
        gpsLayout.setVisibility(View.GONE);
        gpsButton = (Button) findViewById(R.id.bt_gpsIndication);
        cancelGpsButton = (Button) findViewById(R.id.bt_cancelGpsIndication);

        // Button-to-callback mapping: positive and cancelNewUser both reach onPositiveClick, and
        // cancelGps reaches onCancelGpsClick through RegisterClickListener. Each remaining button
        // reaches the callback matching its name.
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        loginModifyButton.setOnClickListener(new ModifyPasswordClickListener(this));
        cancelModifyButton.setOnClickListener(new CancelModifyPasswordClickListener(this));
        newUserButton.setOnClickListener(new NewUserClickListener(this));
        cancelNewUserButton.setOnClickListener(new CancelNewUserClickListener(this));
        gpsButton.setOnClickListener(new GpsClickListener(this));
        cancelGpsButton.setOnClickListener(new RegisterClickListener(this));
    }

    public void setMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
        }
        // The second message, lineView2 and message3View are hidden together but checked only
        // through message2View, so this assumes all three exist in the layout.
        if (message2View != null) {
            message2View.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
            message3View.setVisibility(View.GONE);
        }
    }

    /**
     * Left-aligns the main message and shows the second one. Unlike setMessageWithDetails, it
     * leaves message3View and lineView2 as they were.
     */
    public void setMessageWithSub(String msg, String msg2) {
        if (messageView != null) {
            messageView.setText(msg);
            messageView.setGravity(Gravity.LEFT);
        }
        if (message2View != null) {
            message2View.setVisibility(View.VISIBLE);
            message2View.setText(msg2);
        }
    }

    public void setMessageWithDetails(String msg, String msg2, String msg3) {
        if (messageView != null) {
            messageView.setText(msg);
            messageView.setGravity(Gravity.LEFT);
        }
        if (message2View != null) {
            message2View.setVisibility(View.VISIBLE);
            message2View.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            message2View.setText(msg2);
        }
        // message3View gets no text here; whatever the layout gives it is shown along with
        // lineView2.
        if (message3View != null) {
            lineView2.setVisibility(View.VISIBLE);
            message3View.setVisibility(View.VISIBLE);
        }
    }

    public void showLoginConfirm() {
        if (lineView != null) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (loginConfirmPressView != null) {
            loginConfirmPressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the dialog open on outside touches from now on, hides lineView and shows the password
     * block. None of the show methods hide blocks shown earlier, so several can be visible at
     * once.
     */
    public void showModifyPassword() {
        setCanceledOnTouchOutside(false);
        if (lineView != null) {
            lineView.setVisibility(View.GONE);
        }
        if (messageView != null) {
            messageView.setGravity(Gravity.LEFT);
        }
        if (loginModifyLayout != null) {
            loginModifyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showNewUserIndication() {
        if (lineView != null) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (newUserLayout != null) {
            newUserLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showGpsIndication() {
        if (lineView != null) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (gpsLayout != null) {
            gpsLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface MessageDialogListener {
        public void onPositiveClick();

        public void onModifyPasswordClick();

        public void onCancelModifyPasswordClick();

        public void onNewUserClick();

        public void onGpsClick();

        public void onCancelGpsClick();
    }
}
