/*
 * One WebSocket exchange on a dedicated thread. run builds a DoorWebSocketClient bound to a
 * WebSocketSenderListener for this sender. That listener sends payload on open and clears running
 * on a reply, error or close, which ends the loop, and run then closes the socket. Each start call
 * launches a new thread.
 */
package com.talvelio.api.lling.wifi;

import java.net.URI;
import java.net.URISyntaxException;

import com.talvelio.api.lling.util.BleLog;

/**
 * Connects once, sends payload on open, and keeps the thread polling every 500 ms until a message,
 * error or close clears running.
 */
public class WebSocketSender implements Runnable {
    /**
     * Written by the listener callbacks and read by the wait loop in run.
     */
    boolean running = true;
    DoorWebSocketClient socket = null;
    private String url;
    byte[] payload;
    WebSocketListener2 listener = null;
    private Thread thread = null;

    public WebSocketSender(byte[] payload, String url,
                           WebSocketListener2 listener) {
        this.url = url;
        this.payload = payload;
        this.listener = listener;
    }

    public void start() {
        thread = new Thread(this, "LLING_WS");
        thread.start();
    }

    @Override
    public void run() {
        try {
            socket = new DoorWebSocketClient(new URI(this.url), new WebSocketSenderListener(this));
            // connect returns before the handshake finishes, so the loop below keeps this thread
            // alive until a callback clears running.
            socket.connect();
            while (running) {
                Thread.sleep(500);
            }
            socket.close();
        } catch (NullPointerException e) {
            BleLog.error(e.getMessage());
        } catch (URISyntaxException e) {
            this.listener.onError(e);
        } catch (Exception e) {
            BleLog.error(e.getMessage());
        } catch (Throwable e) {
            BleLog.error(e.getMessage());
        }
    }

}
