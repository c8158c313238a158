/*
 * Receiver of DoorWebSocketClient events; WifiSocketListener implements it to turn the door's
 * reply or an error into an open result.
 */
package com.talvelio.api.lling.wifi;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

public interface WebSocketListener2 {
    void onError(Exception ex);

    void onOpen(ServerHandshake handshakedata);

    void onClose(int resultCode, String message, boolean remote);

    void onMessage(String message);

    void onBinaryMessage(ByteBuffer buffer);

}
