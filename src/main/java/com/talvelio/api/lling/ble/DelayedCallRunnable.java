package com.talvelio.api.lling.ble;

class DelayedCallRunnable implements Runnable {

    final DelayedRetryCallback owner;

    DelayedCallRunnable(DelayedRetryCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.pending.manager.startScan(owner.pending.device, owner.pending.state, owner.pending.flag);
    }
}
