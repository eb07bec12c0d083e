/*
 * Callback for an IM call that ends with either one typed value or an error.
 */
package net.garroria.im;

/**
 * Result of an asynchronous IM call that answers a value (chat-room info, member pages, switches).
 */
public interface GMValueCallBack<T> {
    void onSuccess(T value);

    void onError(GMError error);
}
