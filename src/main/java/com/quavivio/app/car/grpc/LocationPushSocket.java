/*
 * Owns the single process-wide push socket and a four-thread executor on which connecting, sending
 * and the endless read loop all run. runWhenConnected is the entry point. With a live socket and a
 * callback, it just queues the callback. Otherwise it queues a ConnectTask that runs the callback
 * after connecting, and starts ReadTask on the first attempt. Package classes replace socket,
 * input and output directly, and failCount changes under the class lock.
 */
package com.quavivio.app.car.grpc;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.grpc.proto.LocationPush;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocationPushSocket {
    public static final String TAG = "【LocationPushClient】";
    private static LocationPushSocket instance;
    public static LocationPushSocket getInstance(){
        if (instance == null) {
            synchronized (LocationPushSocket.class) {
                if (instance == null) {
                    instance = new LocationPushSocket();
                }
            }
        }
        return instance;
    }

    volatile Socket socket = null;
    /**
     * Created lazily on the first runWhenConnected call; ReadTask permanently occupies one of its
     * four threads.
     */
    ThreadPoolExecutor executor;
    volatile DataOutputStream output;
    volatile DataInputStream input;
    /**
     * Set on the first connect attempt and never cleared in this class, so the read loop is
     * started only once.
     */
    private boolean connecting = false;
    /**
     * Counts consecutive read failures; each good frame and each new send resets it.
     */
    volatile int failCount = 0;
    MessageListener messageListener;

    public interface MessageListener{
        void onMessage(short cmd, Object message);
    }

    public void connect() {
        runWhenConnected(null);
    }

    public void runWhenConnected(Runnable callback){
        if(executor == null){
            executor = new ThreadPoolExecutor(4, 4,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        // A null callback, as from connect(), always goes through ConnectTask, so connect()
        // replaces even a live socket.
        if(socket != null && socket.isConnected() && callback != null){
            executor.execute(callback);
        }else{
            executor.execute(new ConnectTask(this, callback));

            if(!connecting){
                connecting = true;
                startReadLoop();
            }
        }
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void sendMonitorRequest(LocationPush.MonitorReq req) {
        if(req == null)
            return;

        // Every send drops the current connection first, so the request goes out on a fresh socket
        // from ConnectTask; ReadTask then opens a new input stream on that socket.
        closeStreams();

        synchronized (LocationPushSocket.class) {
            failCount = 0;
        }

        runWhenConnected(new SendTask(this, req));
    }

    public void startReadLoop() {
        executor.execute(new ReadTask(this));
    }

    public boolean hasSocket() {
        return socket != null;
    }

    public boolean isConnected() {
        return socket == null ? false : socket.isConnected();
    }

    final void closeStreams(){
        if(output != null){
            try {
                output.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            output = null;
        }
        if(input != null){
            try {
                input.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            input = null;
        }
        if(socket != null){
            try {
                socket.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            socket=null;
        }
    }
}
