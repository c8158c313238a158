/*
 * A broadcast receiver owned by BaseWifiConnector. Each intent is moved onto a fresh thread, so
 * work in the listener does not hold up onReceive and broadcasts may be handled concurrently.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StateReceiverWrapper extends BroadcastReceiver {
    final BaseWifiConnector owner;

    StateReceiverWrapper(BaseWifiConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // call back is in a new thread
        new Thread(new StateReceiverTask(this, context, intent),
                "THREAD_V3_STATE_RECEIVER").start();
    }
}
