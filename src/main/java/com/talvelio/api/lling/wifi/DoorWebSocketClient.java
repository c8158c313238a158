/*
 * WebSocket client from the Java-WebSocket library that logs each event and forwards it to a
 * WebSocketListener2 when one is set. Text messages go to onMessage and binary messages to
 * onBinaryMessage, while the base class drives the connection itself.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.util.BleLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

public class DoorWebSocketClient extends WebSocketClient {

    /**
     * May be null; every callback checks it before forwarding.
     */
    private WebSocketListener2 listener;

    public DoorWebSocketClient(URI serverURI, WebSocketListener2 listener2) {
        super(serverURI);
        this.listener = listener2;
    }

    @Override
    public void onClose(int arg0, String arg1, boolean arg2) {
        BleLog.info("onClose");
        if (listener != null) {
            listener.onClose(arg0, arg1, arg2);
        }
    }

    @Override
    public void onError(Exception arg0) {
        BleLog.info("onError");
        if (listener != null) {
            listener.onError(arg0);
        }

    }

    @Override
    public void onMessage(String message) {
    	BleLog.info("<#######################################>");
    	BleLog.info("onMessage=***"+message);
    	if (listener != null) {
            listener.onMessage(message);
        }
    	BleLog.info("<#######################################>");
  
    }

    @Override
	public void onMessage(ByteBuffer paramByteBuffer) {
		// The base class handler runs before the binary payload is forwarded.
		super.onMessage(paramByteBuffer);
    	BleLog.info("<#######################################>");
        if (listener != null) {
            listener.onBinaryMessage(paramByteBuffer);
        }
	}

	@Override
    public void onOpen(ServerHandshake arg0) {
        BleLog.info("onOpen");
        if (listener != null) {
            listener.onOpen(arg0);
        }
    }


}
