/*
 * Runs the pending task's connect again with its saved records, callback and scan count.
 */
package com.talvelio.api.lling.ble;

class DelayedCallRunnable implements Runnable {

    final DelayedRetryCallback owner;

    DelayedCallRunnable(DelayedRetryCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.pending.manager.connect(owner.pending.records, owner.pending.callback, owner.pending.scanCount);
    }
}
