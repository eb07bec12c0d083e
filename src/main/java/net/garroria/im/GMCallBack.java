/*
 * Callback for an IM call that may report progress and then ends in success or an error, with no
 * result value.
 */
package net.garroria.im;

/**
 * Result of an asynchronous IM call that carries no value (login, logout, a message's send status).
 */
public interface GMCallBack {
    void onSuccess();

    void onError(GMError error);

    void onProgress(int progress, String status);
}
