/*
 * Runs the endless read loop for LocationPushSocket, parsing each frame and handing every location
 * entry to the message listener. A frame is a two-byte unsigned length that counts the command and
 * body, then a two-byte command, then a protobuf MonitorResp body. Read errors raise the shared
 * failCount, may trigger a client reconnect and pause the loop for three seconds. A good frame
 * resets the count.
 */
package com.quavivio.app.car.grpc;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.activity.CarMainActivity;
import com.quavivio.app.car.grpc.proto.LocationPush;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;

class ReadTask implements Runnable {
    final LocationPushSocket owner;
    ReadTask(LocationPushSocket owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        while (true) { // loop forever
            if(owner.socket != null){
                try {
                    // The stream is created lazily for the current socket; closeStreams nulls it,
                    // so the next pass binds to the replacement socket.
                    if(owner.input == null){
                        owner.input = new DataInputStream(owner.socket.getInputStream());
                    }
                    int len = owner.input.readUnsignedShort();
                    // The length includes the two command bytes, so anything below 2 is malformed;
                    // a length of 12 means a 10-byte body.
                    if (len < 2) {
                        throw new IOException("invalid frame length: " + len);
                    }
                    short cmd = owner.input.readShort();
                    byte[] buffer = new byte[len - 2];
                    // The whole body is read before the frame is delivered.
                    owner.input.readFully(buffer);
                    int total = buffer.length;
                    if(total == len - 2){
                        // Each LocationInfo in the response is delivered separately, tagged with
                        // the frame's command.
                        LocationPush.MonitorResp response = LocationPush.MonitorResp.parseFrom(buffer);
                        if(response != null){
                            List<LocationPush.MonitorResp.LocationInfo> list = response.getInfoList();
                            if(list != null && !list.isEmpty()){
                                for (LocationPush.MonitorResp.LocationInfo info : list) {
                                    if(owner.messageListener != null){
                                        owner.messageListener.onMessage(cmd, info);
                                    }
                                }
                            }
                        }
                    }
                    synchronized (LocationPushSocket.class) {
                        owner.failCount = 0;
                    }
                } catch (SocketException e){
                    synchronized (LocationPushSocket.class){
                        owner.failCount ++;
                    }
                    // A reconnect is requested only from the fourth consecutive failure on, and
                    // only while the main activity is in the foreground and a device is online.
                    // With no incoming data, 5 s timeouts and 3 s pauses, the fourth failure comes
                    // about 29 s after the last frame.
                    if(owner.failCount > 3
                            && CarMainActivity.isForeground
                            && DeviceRepository.getInstance().hasOnlineDevices()){
                        LocationPushClient2.getInstance().reconnect();
                    }
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                } catch (IOException e){
                    // Handled like the SocketException branch; read timeouts and end of stream
                    // arrive here.
                    synchronized (LocationPushSocket.class){
                        owner.failCount ++;
                    }
                    if(owner.failCount > 3
                            && CarMainActivity.isForeground
                            && DeviceRepository.getInstance().hasOnlineDevices()){
                        LocationPushClient2.getInstance().reconnect();
                    }
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }
                catch (Exception e) {
                }
            }
        }
    }
}
