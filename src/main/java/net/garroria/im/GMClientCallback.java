/*
 * Receives client-level IM events: the auto-login result, HTTP responses tagged with a task id,
 * and the server removing or banning the account.
 */
package net.garroria.im;

/**
 * Client-wide events that the IM service reports outside of any single call.
 */
public interface GMClientCallback {
    void autoLoginDidCompleteWithError(int error);

    void onHttpResponse(int taskId, String json, int error);

    void userAccountDidRemoveFromServer();

    void userDidForbidByServer();
}
