/*
 * When onEnabled is called, posts a DelayedCallRunnable on the manager's handler to rerun connect
 * 100 ms later.
 */
package com.talvelio.api.lling.ble;

class DelayedRetryCallback implements EnableCallback {
    final ScanStartTask pending;

    DelayedRetryCallback(ScanStartTask pending) {
        this.pending = pending;
    }

    public void onEnabled() {
        this.pending.manager.handler.postDelayed(new DelayedCallRunnable(this), 100);
    }
}
