package com.talvelio.api.lling.wifi;

import java.nio.ByteBuffer;

/**
 * Events DoorWebSocketClient relays. The message callbacks carry the door's reply.
 */
public interface WebSocketListener2 {
    void onError(Exception ex);

    void onOpen(org.a.f.h handshakedata);

    void onClose(int resultCode, String message, boolean remote);

    void onMessage(String message);

    void onBinaryMessage(ByteBuffer buffer);

}
