package callback;

/**
 * The result of TabServiceManager.execute: what came back on success, else the error message.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(String error);
}
