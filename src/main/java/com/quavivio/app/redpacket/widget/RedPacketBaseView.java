/*
 * Base of a clickable red packet card. A click goes to RedPacketActionListener, and fetchRedPacket
 * starts a worker thread running RedPacketFetchRunnable. Its answer reaches the main thread as a
 * ResultRunnable, which clears the loading flag and then does one of three things: it opens
 * DetailRedPacketActivity, shows RedPacketDialog, or toasts the error. The loading flag allows one
 * fetch at a time. showDetail carries refresh's choice through to the answer.
 */
package com.quavivio.app.redpacket.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.redpacket.activity.DetailRedPacketActivity;
import com.quavivio.app.redpacket.util.RedPacketInfo;

/**
 * A red packet card (in a topic, a reply or a chat): tapping it asks the server for the packet at
 * the user's location (off the main thread) and shows the open dialog. Opening needs WeChat bound
 * and the location; an expired login refreshes the token first. Subclasses inflate their own card
 * in initViews().
 */
public abstract class RedPacketBaseView extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected View rootView;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView hintView;
    protected TextView explainView;
    protected RedPacketInfo redPacketInfo;
    /** the chat room the card is in ("0" outside chat) */
    protected String roomId;
    /** the id of the red packet asked for */
    String requestId;
    /** whether the packet has been sent (paid); only a sent one can be opened */
    boolean sended;
    Handler handler;
    private boolean loading;
    private boolean showDetail;

    public RedPacketBaseView(Context context, AttributeSet attrs, int defStyle, String roomId) {
        super(context, attrs, defStyle);
        this.context = context;
        this.roomId = roomId;
        this.inflater = LayoutInflater.from(context);
        // The handler and the click listener are both set here, before any tap can need them.
        // initViews is called from this constructor, so a subclass's own field initializers have
        // not run yet when it executes; it should fill the protected views here.
        this.handler = new RedPacketMessageHandler(this);
        initViews();
        setOnClickListener(new RedPacketActionListener(this));
    }

    protected abstract void initViews();

    public void setRedPacketId(String redPacketId) {
        this.requestId = redPacketId;
    }

    public void setRedPacketSended(boolean sended) {
        this.sended = sended;
    }

    boolean isWechatBound() {
        return CarOnlineApp.getCommunityUser() != null && CarOnlineApp.getCommunityUser().isWechatBinded();
    }

    boolean isLocationReady() {
        RequestParams params = RequestParams.getInstance();
        // Either coordinate being non-zero counts as ready; only the exact point 0,0 is taken as
        // having no location.
        return params.getLatitude() != 0 || params.getLongitude() != 0;
    }

    /** Asks the server for the packet (a worker thread); the answer comes back as ResultRunnable. */
    void fetchRedPacket() {
        // A null id means setRedPacketId was never called. A fetch already under way is not
        // started twice.
        if (loading || requestId == null) {
            return;
        }
        loading = true;
        // A subclass's card may have no hint text, so the loading text is set only when one
        // exists.
        if (hintView != null) {
            hintView.setText(R.string.redpacket_loading);
        }
        new Thread(new RedPacketFetchRunnable(this)).start();
    }

    /**
     * Fetches again; detail (the dialog's detail link) asks even while a fetch is under way and
     * opens the packet's detail screen with the answer instead of the dialog.
     */
    void refresh(boolean detail) {
        // Clearing loading lets the detail request start even while another fetch is pending. Both
        // answers then arrive, and whichever comes back first sees showDetail and opens the detail
        // screen.
        if (detail) {
            loading = false;
        }
        showDetail = detail;
        fetchRedPacket();
    }

    void hideProgress() {
        loading = false;
    }

    void startTokenRefresh(Context context) {
        new Thread(new TokenRefreshRunnable(this, context)).start();
    }

    /** the server's answer about the packet, on the main thread */
    class ResultRunnable implements Runnable {
        final Result result;

        ResultRunnable(Result result) {
            this.result = result;
        }

        @Override
        public void run() {
            // Cleared before anything else, so a failed answer also lets the next tap fetch again.
            hideProgress();
            // Only a successful result carrying a RedPacketInfo opens anything; every other
            // answer, null included, takes the toast branch.
            if (result != null && result.success && result.mResult instanceof RedPacketInfo) {
                redPacketInfo = (RedPacketInfo) result.mResult;
                if (showDetail) {
                    // Reset before leaving so that the next plain tap shows the dialog again.
                    showDetail = false;
                    Intent intent = new Intent(context, DetailRedPacketActivity.class);
                    intent.putExtra(DetailRedPacketActivity.EXTRA_REDPACKET_INFO, redPacketInfo);
                    context.startActivity(intent);
                    return;
                }
                RedPacketDialog dialog = new RedPacketDialog(context, redPacketInfo);
                dialog.setOnDismissListener(new DialogDismissListener(RedPacketBaseView.this, dialog));
                dialog.show();
            } else {
                // A null result, or one with no message, falls back to the generic open-failed
                // text.
                String message = result == null || result.errorMessage == null
                        ? context.getString(R.string.redpacket_open_failed) : result.errorMessage;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
