/*
 * Writes one monitor-request frame to the socket, using the same length-and-command framing that
 * ReadTask parses.
 */
package com.quavivio.app.car.grpc;

import com.quavivio.app.car.grpc.proto.LocationPush;

import java.io.DataOutputStream;

class SendTask implements Runnable {
    final LocationPushSocket owner;
    final LocationPush.MonitorReq request;
    SendTask(LocationPushSocket owner, LocationPush.MonitorReq request){
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            byte[] body = request.toByteArray();
            // Each send wraps a new output stream around the current socket and stores it on the
            // owner, so closeStreams can close it.
            owner.output = new DataOutputStream(owner.socket.getOutputStream());
            // 除去剩余长度字段（两个字节）, 包体总长度
            owner.output.writeShort(body.length + 2);
            // 消息命令, 0:监听请求
            owner.output.writeShort(0);
            // For a 20-byte body, the frame is 24 bytes: length 22, command 0, then the body.
            owner.output.write(body);
            owner.output.flush();
        } catch (Exception e) {
        }
    }
}
