/*
 * Posted after a successful door opening; when it runs, it hides the image held by its
 * DoorOpenCallback.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.view.View;

class HideDelayRunnable implements Runnable {
    final DoorOpenCallback callback;

    HideDelayRunnable(DoorOpenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.view.setVisibility(View.GONE);
    }
}
