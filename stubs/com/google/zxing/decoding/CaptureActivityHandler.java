// Stands in for the zxing Android sample's com.google.zxing.decoding.CaptureActivityHandler (copied into
// the app, missing from the checkout): runs the scan loop of CaptureBaseActivity - preview, autofocus,
// one frame at a time to the decode thread - and hands a decoded code to the activity.
package com.google.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.activity.CaptureBaseActivity;
import com.google.zxing.camera.CameraManager;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    static final int DECODE_SUCCEEDED = 10;
    static final int DECODE_FAILED = 11;
    /**
     * The message codes are fixed numbers here, while the zxing sample uses resource ids.
     */
    private static final int AUTO_FOCUS = 12;

    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureBaseActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureBaseActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // After a success nothing here restarts scanning, because this stub handles no
                // restart-preview message, unlike the zxing sample's handler.
                state = State.SUCCESS;
                Object[] answer = (Object[]) message.obj;
                activity.handleDecodeSuccess((Result) answer[0], (Bitmap) answer[1]);
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), DecodeThread.QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.refreshViewfinder();
        }
    }
}
