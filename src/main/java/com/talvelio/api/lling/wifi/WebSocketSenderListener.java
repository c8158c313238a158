/*
 * Bridges DoorWebSocketClient events to WebSocketSender. Each event is forwarded to the sender's
 * optional outer listener. On open, the stored payload is sent. Every other event clears running
 * so the sender's thread stops waiting, and onError also closes the socket, logging any exception
 * from close.
 */
package com.talvelio.api.lling.wifi;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

import com.talvelio.api.lling.util.BleLog;

/**
 * Ends the sender's wait loop after the first reply, error or close.
 */
class WebSocketSenderListener implements WebSocketListener2 {
    final WebSocketSender owner;

    WebSocketSenderListener(WebSocketSender owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
        BleLog.info("onError");
        BleLog.error(e.getMessage());
        e.printStackTrace();
        // The outer listener is told first; then running is cleared so the sender's loop ends.
        if (null != owner.listener)
            owner.listener.onError(e);
        owner.running = false;
        try {
            owner.socket.close();
        } catch (Exception ex) {
            BleLog.info("onError:" + ex.getMessage());
        }
    }

    @Override
    public void onMessage(String msg) {
        BleLog.info("onMessage");
        if (null != owner.listener)
            owner.listener.onMessage(msg);
        // The first text reply ends the wait; after that, run closes the socket.
        owner.running = false;
    }

    @Override
    public void onBinaryMessage(ByteBuffer msg) {
        BleLog.info("onMessage");
        if (null != owner.listener)
            owner.listener.onBinaryMessage(msg);
        owner.running = false;
    }

    @Override
    public void onClose(int code, String reason, boolean isRemote) {
        BleLog.info("onClose");
        if (null != owner.listener)
            owner.listener.onClose(code, reason, isRemote);
        owner.running = false;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        BleLog.info("onOpen");
        // The payload goes out before the outer onOpen runs, so that listener sees a request
        // already sent.
        owner.socket.send(owner.payload);
        if (null != owner.listener)
            owner.listener.onOpen(handshakedata);
    }
}
