/*
 * Passes every registered broadcast to WifiV3Connector.onSupplicantStateChanged, which filters the
 * action itself.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;

class WifiStateForwarder implements WifiStateListener {
    final WifiV3Connector owner;

    WifiStateForwarder(WifiV3Connector owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        owner.onSupplicantStateChanged(intent);
    }

}
