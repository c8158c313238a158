/*
 * Broadcast handler that WifiConnector registers after joining the device network. Once the
 * network reports CONNECTED it calls connectWifi again, which then finds the matching SSID and
 * sends the open command.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.talvelio.api.lling.util.BleLog;

class WifiStateReceiver implements WifiStateListener {
    final WifiConnector connector;

    WifiStateReceiver(WifiConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        String action = intent.getAction();
        BleLog.info("WifiStateChangeReceiver.onReceive action=" + action);
        Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Intents without network info, other actions and non-CONNECTED states are ignored.
        if (null != parcelableExtra) {
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                BleLog.info("接收连接");
                if (state == NetworkInfo.State.CONNECTED) {
                    BleLog.info("连接成功");
                    connector.connectWifi();
                }
            }
        }
    }
}
