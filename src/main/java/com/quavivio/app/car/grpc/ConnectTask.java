/*
 * Opens a fresh TCP connection for LocationPushSocket on its executor, closing any previous socket
 * and its streams first. The host and port come from the stored preferences under the client's
 * keys, with the client's defaults as fallback. After a successful connect, the optional callback
 * is queued as a separate task on the same executor.
 */
package com.quavivio.app.car.grpc;

import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.util.PreferenceUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class ConnectTask implements Runnable {
    final LocationPushSocket owner;
    final Runnable callback;
    ConnectTask(LocationPushSocket owner, Runnable callback){
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        String host = BaseApiClient.redirectHost(PreferenceUtils.getString(LocationPushClient.KEY_GRPC_HOST, LocationPushClient.DEFAULT_HOST));
        int port = PreferenceUtils.getInt(LocationPushClient.KEY_GRPC_PORT, LocationPushClient.DEFAULT_PORT);
        try {
            if(owner.socket != null){
                owner.closeStreams();
            }

            owner.socket = new Socket();
            owner.socket.setKeepAlive(true);
            // The connect and every later read each wait at most 5000 ms; a read that times out
            // counts as one failure in ReadTask.
            owner.socket.setSoTimeout(5000);
            owner.socket.connect(new InetSocketAddress(host, port), 5000);

            if(owner.socket.isConnected() && callback != null){
                owner.executor.execute(callback);
            }
        }catch (IOException e){
        }catch (Exception e){
        }
    }
}
