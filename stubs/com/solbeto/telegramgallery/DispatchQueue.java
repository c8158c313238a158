// Stand-in for com.solbeto.telegramgallery.DispatchQueue (the Telegram gallery's work queue): a named thread that
// runs a Looper, so work can be posted to it.
package com.solbeto.telegramgallery;

import android.os.Looper;

public class DispatchQueue extends Thread {

    public DispatchQueue(String threadName) {
        setName(threadName);
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        Looper.prepare();
        Looper.loop();
    }
}
