/*
 * Static entry points that turn low-level client events into calls on the handlers held by the
 * GMClient singleton. Session events fetch the client, login, anonymous-login or logout callback
 * and call it if one is set. Task responses look up a GMValueCallBack in the client's taskCallback
 * by task id, deliver success or error, and then remove the entry so that each task is answered
 * once. Push notifications are rebroadcast as an Android intent when a context is available. A
 * missing handler or an unknown task id means the method only logs.
 */
package net.garroria.im.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.garroria.im.GMCallBack;
import net.garroria.im.GMClientCallback;
import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.util.GMLog;

public class GMClientCallbackJni {
    private static final String TAG = GMClientCallbackJni.class.getSimpleName();

    public static void autoLoginDidCompleteWithError(int error) {
        Log.i(TAG, "autoLoginDidCompleteWithError error=" + error);
        GMClientCallback callback = GMClient.getInstance().getClientCallback();
        if (callback != null) callback.autoLoginDidCompleteWithError(error);
    }

    public static void connectionStateDidChange(int connectionState) {
        Log.i(TAG, "connectionStateDidChange state=" + connectionState);
        if (GMClient.getInstance().getConnListener() != null) GMClient.getInstance().getConnListener().onConnStateChanged(connectionState);
    }

    public static void onGetPushServiceEnableFromServerRsp(int taskid, int switchType, boolean isEnable, int errorCode) {
        GMLog.i(TAG, "onGetPushServiceEnableFromServerRsp taskid=" + taskid + ", switchType=" + switchType + ", enable=" + isEnable + ", errorCode=" + errorCode);
        // The callback is looked up in the client's task map, so only callbacks registered there
        // under this id are answered. The entry is dropped after either outcome.
        GMValueCallBack callback = GMClient.getInstance().taskCallback.get(taskid);
        if (callback != null) {
            if (errorCode == 0) {
                callback.onSuccess(isEnable);
            } else {
                callback.onError(new GMError(errorCode));
            }
            GMClient.getInstance().taskCallback.remove(taskid);
        }
    }

    public static void onHttpResponse(int taskid, String json, int error) {
        GMLog.i(TAG, "onHttpResponse error=" + error);
        GMClientCallback callback = GMClient.getInstance().getClientCallback();
        // The raw JSON string and error code are passed to the client callback unchanged.
        if (callback != null) callback.onHttpResponse(taskid, json, error);
    }

    public static void onLogin(int error) {
        Log.i(TAG, "onLogin error=" + error);
        GMCallBack callback = GMClient.getInstance().getLoginCallback();
        if (callback != null) {
            // Both 0 and 200 count as a successful login; any other code becomes a GMError.
            if (error == 0 || error == 200) {
                callback.onSuccess();
            } else {
                callback.onError(new GMError(error));
            }
        }
    }

    public static void onLoginAnoymous(int error) {
        GMLog.i(TAG, "onLoginAnoymous error=" + error);
        GMCallBack callback = GMClient.getInstance().getAnoymousLoginCallback();
        if (callback != null) {
            if (error == 0 || error == 200) {
                callback.onSuccess();
                // After reporting success, anonymous login also asks the client to fetch the
                // anonymous user's info.
                GMClient.getInstance().getAnoymousUserInfo();
            } else {
                callback.onError(new GMError(error));
            }
        }
    }

    public static void onLogout(int error) {
        GMLog.i(TAG, "onLogout error=" + error);
        GMCallBack callback = GMClient.getInstance().getLogoutCallback();
        if (callback != null) {
            // Unlike login, only 0 counts as success here.
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(new GMError(error));
            }
        }
    }

    public static void onPushNotification(byte[] content) {
        // The bytes are decoded with the platform default charset before logging and broadcasting.
        String msg = new String(content);
        GMLog.i(TAG, "onPushNotification content=" + msg);
        Context context = GMClient.getInstance().getContext();
        // Without a context, the notification is logged and then dropped.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.quavivio.app.ON_PUSH_NOTIFICATION");
            intent.putExtra("im_push_msg", msg);
            context.sendBroadcast(intent);
        }
    }

    public static void onSetPushNotificationSwitchToServerRsp(int taskid, int errorCode) {
        GMLog.i(TAG, "onSetPushNotificationSwitchToServerRsp taskid=" + taskid + ", error=" + errorCode);
        GMValueCallBack callback = GMClient.getInstance().taskCallback.get(taskid);
        if (callback != null) {
            if (errorCode == 0) {
                // Success still passes a GMError, built from code 0, as the callback's value.
                callback.onSuccess(new GMError(errorCode));
            } else {
                callback.onError(new GMError(errorCode));
            }
            GMClient.getInstance().taskCallback.remove(taskid);
        }
    }

    public static void onUpdateGPSInfoRsp(int taskid, int errCode, int nextType, long nextTime) {
        GMLog.i(TAG, "onUpdateGPSInfoRsp taskid=" + taskid + ", errCode=" + errCode + ", nextType=" + nextType + ", nextTime=" + nextTime);
        GMValueCallBack callback = GMClient.getInstance().taskCallback.get(taskid);
        if (callback != null) {
            if (errCode == 0) {
                // GMGPSResponse maps the integer precision type onto its enum. An unrecognized
                // value leaves nextType null on this fresh object.
                GMGPSResponse response = new GMGPSResponse();
                response.setNextType(nextType);
                response.setNextTime(nextTime);
                callback.onSuccess(response);
            } else {
                callback.onError(new GMError(errCode));
            }
            GMClient.getInstance().taskCallback.remove(taskid);
        }
    }

    public static void userAccountDidRemoveFromServer() {
        Log.i(TAG, "userAccountDidRemoveFromServer");
        GMClientCallback callback = GMClient.getInstance().getClientCallback();
        if (callback != null) callback.userAccountDidRemoveFromServer();
    }

    public static void userDidForbidByServer() {
        Log.i(TAG, "userDidForbidByServer");
        GMClientCallback callback = GMClient.getInstance().getClientCallback();
        if (callback != null) callback.userDidForbidByServer();
    }
}
