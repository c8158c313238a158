/*
 * Forwards one broadcast to the connector's stateListener. The listener is checked when the task
 * runs, not when the broadcast arrived, so clearing it in between means nothing is delivered.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;

class StateReceiverTask implements Runnable {
    final StateReceiverWrapper owner;
    final Context context;
    final Intent intent;

    StateReceiverTask(StateReceiverWrapper stateReceiverWrapper, Context context, Intent intent) {
        this.owner = stateReceiverWrapper;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (owner.owner.stateListener != null) {
            owner.owner.stateListener.onReceive(context, intent);
        }

    }
}
